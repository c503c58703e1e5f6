/*
 * Shows TipGroupNoFriMessageSend as a centered tip in which each listed member name is a colored,
 * clickable link. bindView splits the comma-joined ids and the names joined with "、", puts the
 * whole names string at the start of the tip sentence, and attaches one ClickableSpan per name by
 * moving a running offset through it. newView stores the Context in a field that the spans use on
 * click and when drawing. It also stores the ViewHolder as the view's tag for bindView, so newView
 * must run before bindView for a given view. getContentSummary returns the same sentence as plain
 * text.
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
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 群聊邀请提示：列出已不是好友、无法邀请入群的成员，居中显示。
 * Each name opens that member's page in the group.
 */
@ProviderTag(messageContent = TipGroupNoFriMessageSend.class, showReadState = false, showPortrait = false, showProgress = false, showWarning = false, showSummaryWithName = false, centerInHorizontal = true)
public class TipGroupNoFriMessageReceive extends IContainerItemProvider.MessageProvider<TipGroupNoFriMessageSend> {

    /**
     * Overwritten on every newView call and shared by all spans this provider creates.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.invite_tip = (TextView) view.findViewById(R.id.invite_tip);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TipGroupNoFriMessageSend content, final UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // ids are joined with "," and names with "、", paired by position
        String[] ids = content.getInviteMemberIds().split(",");
        String[] names = content.getInviteMemberNames().split("、");
        String joined = content.getInviteMemberNames();
        // The names string sits at offset 0, so the span offsets count from zero.
        SpannableString spannableString = new SpannableString(joined + "与你不是好友关系，无法邀请入群");
        int start = 0;
        // Stops at the shorter array, so names without a matching id stay plain text. Example:
        // names "Ann、Bob" with ids "7,9" give a span over [0,3) for user 7 and one over [4,7) for
        // user 9.
        for (int k = 0; k < names.length && k < ids.length; k++) {
            // Copied into a final local so each anonymous span captures the id from its own
            // iteration.
            final String userId = ids[k];
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens nothing when the target id is empty; otherwise the group id passed on
                    // is the target id without its first character.
                    if (uiMessage.getTargetId().length() > 0) {
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId", userId)
                                .putExtra("type", "6")
                                .putExtra("groupId", uiMessage.getTargetId().substring(1)));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colors the link and turns off the underline that ClickableSpan draws by
                    // default.
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, start, start + names[k].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // skip the name and its "、" separator
            start = start + names[k].length() + 1;
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the spans.
        viewHolder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.invite_tip.setText(spannableString);
    }

    @Override
    public Spannable getContentSummary(TipGroupNoFriMessageSend content) {
        // Same sentence as the row text, but without spans.
        return new SpannableString(content.getInviteMemberNames() + "与你不是好友关系，无法邀请入群");
    }

    /**
     * Empty, so only taps on the name links do anything.
     */
    @Override
    public void onItemClick(View view, int i, TipGroupNoFriMessageSend content, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView invite_tip;
    }
}
