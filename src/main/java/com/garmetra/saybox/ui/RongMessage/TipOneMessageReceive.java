/*
 * Renders "achat:tipone" content as a centred tip telling the user that the other side requires a
 * friend request before chatting. bindView shows fixed text whose last four characters are
 * coloured as a link-like prompt. A tap anywhere on the text opens a popup for sending a
 * verification request to the conversation's target. getContentSummary always gives the fixed
 * "[好友验证]" preview, whatever the content holds.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.PopUpWindow.SendFriReqPopupAdd;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = TipOneMessageSend.class, showReadState = false, showSummaryWithName = false, showWarning = false, showProgress = false, showPortrait = false,centerInHorizontal = true)
public class TipOneMessageReceive extends IContainerItemProvider.MessageProvider<TipOneMessageSend> {
    /**
     * Set in newView and used by the click handler to build the popup, so newView must have run
     * before bindView.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_messge_tipone, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_tipone = (TextView) view.findViewById(R.id.tv_tipone);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final TipOneMessageSend content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String tip = "对方开启了好友请求，请先发送验证请求，对方通过验证后即可聊天" + "发送验证";
        // The prefix before "发送验证" is exactly 30 characters, and the whole text is 34, so the span
        // from 30 to tip.length() colours only the four characters of "发送验证". Editing the prefix
        // text without updating 30 would colour the wrong characters.
        SpannableString spanStr = new SpannableString("对方开启了好友请求，请先发送验证请求，对方通过验证后即可聊天" + "发送验证");
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#3F71E7")), 30, tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_tipone.setText(spanStr);
        // The listener is on the whole TextView, not just the coloured span, so a tap anywhere on
        // the tip opens the popup.
        holder.tv_tipone.setOnClickListener(v1 -> {
            // The target id is passed to the popup without its first character; autoOpenSoftInput
            // brings up the keyboard as soon as the popup shows.
            new XPopup.Builder(mContext).autoOpenSoftInput(true).asCustom(new SendFriReqPopupAdd(mContext, message.getTargetId().substring(1, message.getTargetId().length()), "0", "0", 0, "", "", "")).show();
        });
    }

    @Override
    public Spannable getContentSummary(TipOneMessageSend data) {
        // Content fields are ignored here; the preview is always the same fixed label.
        return new SpannableString("[好友验证]");
    }

    @Override
    public void onItemClick(View view, int position, TipOneMessageSend content, UIMessage message) {
    }

    class ViewHolder {
        TextView tv_tipone;
    }
}
