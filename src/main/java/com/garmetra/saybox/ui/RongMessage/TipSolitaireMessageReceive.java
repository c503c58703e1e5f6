/*
 * Renders the centered tip for a solitaire event in a group chat, where a member joined, edited or
 * deleted an entry, based on the isEdit flag of a TipSolitaireMessageSend. bindView builds a
 * sentence whose middle part, the solitaire type, is a clickable span. Tapping the span or the
 * whole item opens a detail screen chosen by selfSolitaireFlag, passing the solitaire id as the id
 * extra. getContentSummary produces a plain-text version with fixed labels. The click handlers and
 * span styling depend on the context saved by newView.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.CommonSolDetailActivity;
import com.garmetra.saybox.kotlin.activity.CustomSolDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(
        messageContent = TipSolitaireMessageSend.class,
        showPortrait = false,
        centerInHorizontal = true,
        showProgress = false,
        showReadState = false,
        showSummaryWithName = false,
        showWarning = false)
public class TipSolitaireMessageReceive extends IContainerItemProvider.MessageProvider<TipSolitaireMessageSend> {

    /**
     * Saved by newView and used later by the span's click and draw callbacks, which start
     * activities and resolve colors from it.
     */
    private Context mContext;

    @Override
    public View newView(final Context context, ViewGroup viewGroup) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder holder = new ViewHolder();
        holder.invite_tip = (TextView) view.findViewById(R.id.invite_tip);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final TipSolitaireMessageSend data, final UIMessage message) {

        final ViewHolder holder = (ViewHolder) v.getTag();

        // isEdit "1" gives the edited wording, "2" the deleted wording, and any other value,
        // including empty, the joined wording. The three branches differ only in that verb.
        if (data.getIsEdit().equals("1")){
            //修改
            SpannableString string = new SpannableString(data.getJoinUserNickName()+"修改了"+ data.getSolitaireType() +":" + data.getJoinUserSolitaireContent());
            string.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    //点击后的动作
                    if (data.getSelfSolitaireFlag().equals("1")){
                        mContext.startActivity(new Intent(mContext, CustomSolDetailActivity.class)
                                .putExtra("id", data.getGroupSolitaireId()));
                    }else{
                        mContext.startActivity(new Intent(mContext, CommonSolDetailActivity.class)
                                .putExtra("id", data.getGroupSolitaireId()));
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colors the span text and removes the default link underline, so the type
                    // reads as highlighted text rather than a link.
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);
                }
            }, data.getJoinUserNickName().length()+3, string.toString().length()-data.getJoinUserSolitaireContent().length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan; without
            // it the span is drawn but never fires.
            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            holder.invite_tip.setText(string);
        }else if(data.getIsEdit().equals("2")){
            //删除
            SpannableString string = new SpannableString(data.getJoinUserNickName()+"删除了"+ data.getSolitaireType() +":" + data.getJoinUserSolitaireContent());
            string.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    //点击后的动作
                    if (data.getSelfSolitaireFlag().equals("1")){
                        mContext.startActivity(new Intent(mContext, CustomSolDetailActivity.class)
                                .putExtra("id", data.getGroupSolitaireId()));
                    }else{
                        mContext.startActivity(new Intent(mContext, CommonSolDetailActivity.class)
                                .putExtra("id", data.getGroupSolitaireId()));
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);
                }
            }, data.getJoinUserNickName().length()+3, string.toString().length()-data.getJoinUserSolitaireContent().length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            holder.invite_tip.setText(string);
        }else{
            SpannableString string = new SpannableString(data.getJoinUserNickName()+"已参加"+ data.getSolitaireType() +":" + data.getJoinUserSolitaireContent());
            string.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    //点击后的动作
                    if (data.getSelfSolitaireFlag().equals("1")){
                        mContext.startActivity(new Intent(mContext, CustomSolDetailActivity.class)
                                .putExtra("id", data.getGroupSolitaireId()));
                    }else{
                        mContext.startActivity(new Intent(mContext, CommonSolDetailActivity.class)
                                .putExtra("id", data.getGroupSolitaireId()));
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);
                }
            }, data.getJoinUserNickName().length()+3, string.toString().length()-data.getJoinUserSolitaireContent().length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            holder.invite_tip.setText(string);
        }
    }

    /**
     * Unlike bindView, the summary ignores the solitaire type. It uses fixed labels followed by
     * the solitaire content, then the member's entry after a colon.
     */
    @Override
    public Spannable getContentSummary(TipSolitaireMessageSend data) {
        if (data.getIsEdit().equals("1")){
            return new SpannableString(data.getJoinUserNickName()+"修改了"+ "接龙回复" +data.getSolitaireContent()+ ":" + data.getJoinUserSolitaireContent());
        }else if (data.getIsEdit().equals("2")){
            return new SpannableString(data.getJoinUserNickName()+"删除了"+ "接龙回复" +data.getSolitaireContent()+ ":" + data.getJoinUserSolitaireContent());
        }else{
            return new SpannableString(data.getJoinUserNickName() + "已参加"+ "接龙" + data.getSolitaireContent()+ ":" + data.getJoinUserSolitaireContent());
        }
    }

    /**
     * Tapping anywhere on the item opens the same detail screen as the span, using the same flag
     * test.
     */
    @Override
    public void onItemClick(View view, int position, TipSolitaireMessageSend data, UIMessage message) {
        if (data.getSelfSolitaireFlag().equals("1")){
            mContext.startActivity(new Intent(mContext, CustomSolDetailActivity.class)
                    .putExtra("id", data.getGroupSolitaireId()));
        }else{
            mContext.startActivity(new Intent(mContext, CommonSolDetailActivity.class)
                    .putExtra("id", data.getGroupSolitaireId()));
        }
    }

    /**
     * Stored on the inflated view with setTag so bindView can reach the TextView directly.
     */
    class ViewHolder {
        TextView invite_tip;
    }
}
