/*
 * Renders link-invite tip messages as one centered line of text in the chat and also supplies
 * their plain-text summary. newView inflates the row and stores a ViewHolder in its tag. bindView
 * and getContentSummary each load the cached friend list from Realm and prefer a friend's cached
 * name over the name carried in the message. When the joined member is the current user, the
 * sentence is in the second person and names only the inviter; otherwise it names both. In
 * bindView every shown name becomes a ClickableSpan that opens that user's home page with the
 * group id.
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
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds this provider to TipInviteFromLinkMessageSend contents and draws them centered, with no
 * portrait, read state, warning or progress indicator.
 */
@ProviderTag(messageContent = TipInviteFromLinkMessageSend.class, showReadState = false, showWarning = false, showProgress = false, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class TipInviteFromLinkMessageReceive extends IContainerItemProvider.MessageProvider<TipInviteFromLinkMessageSend> {

    /**
     * Set in newView and read later by the span click and draw callbacks, so a row must pass
     * through newView before its spans are drawn or tapped.
     */
    private Context mContext;

    /**
     * Kept in the inflated view's tag so bindView can reach the TextView on recycled rows without
     * another lookup.
     */
    class ViewHolder {
        TextView invite_tip;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.invite_tip = view.findViewById(R.id.invite_tip);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, TipInviteFromLinkMessageSend content, final UIMessage message) {
        // Relies on newView having stored the holder in the tag; a view that came from anywhere
        // else would fail this cast.
        final ViewHolder holder = (ViewHolder) view.getTag();

        // id and name are filled in parallel, so the same index gives a user's id and cached name;
        // if an id repeats, indexOf returns the first match.
        final List<String> id = new ArrayList();
        final List<String> name = new ArrayList();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> favoritesCache = realm
                .where(FriendsCache.class).findAll();
        for (int index = 0; index < favoritesCache.size(); index++) {
            // Appending "" turns the stored user id into a String so it can be compared with the
            // String ids in the message.
            id.add(favoritesCache.get(index).getUserId() + "");
            name.add(favoritesCache.get(index).getUserName());
        }
        // Every value is copied into plain lists before this point because Realm results cannot be
        // read once the instance is closed.
        realm.close();

        final TipInviteFromLinkMessageSend finalTipContent = content;
        // Compares the joined member with the current user id saved in preferences. A missing
        // setting reads as "", which still matches when memberId was left at its "" default.
        if (content.getMemberId().equals(PreferencesUtils.getString(view.getContext(), "user_id", ""))) {
            String invitor_name = content.getInvitorName();
            // A friend's cached name replaces the name sent in the message; anyone not in the
            // cache keeps the sent name.
            if(id.contains(content.getInvitorId())) {
                invitor_name = name.get(id.indexOf(
                        content.getInvitorId()));
            }
            String showName = "你通过了\"" + invitor_name + "\"分享的群链接进入群聊";
            SpannableString spannableString = new SpannableString(showName);
            // The span starts at 5, the length of the prefix 你通过了 plus the opening quote, and
            // covers exactly the inviter name; for "Tom" it spans characters 5 to 8.
            spannableString.setSpan(new ClickableSpan() {
                // Opens the inviter's home page; the groupId extra is the conversation target id
                // with its first character dropped, so "x123" becomes "123".
                @Override
                public void onClick(View widget) {
                    // 群链接分享人
                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                            .putExtra("userId",finalTipContent.getInvitorId())
                            .putExtra("type","6")
                            .putExtra("groupId",message.getTargetId().
                                    substring(1,message.getTargetId().length())));
                }

                // Replaces the default link look: the name is drawn in the invite_tip_username
                // color and its underline is removed.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, 5, 5 + invitor_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            holder.invite_tip.setText(spannableString); }
        else {
            String member_name = content.getMemberName();
            if(id.contains(content.getMemberId())) {
                member_name = name.get(id.indexOf(
                        content.getMemberId()));
            }
            String invitor_name = content.getInvitorName();
            if(id.contains(content.getInvitorId())) {
                invitor_name = name.get(id.indexOf(
                        content.getInvitorId()));
            }
            String showName = "\"" + member_name + "\"通过\"" + invitor_name + "\"分享的群链接进入群聊";
            SpannableString spannableString = new SpannableString(showName);
            // The member span starts at 1, just after the opening quote; for "Ann" it covers
            // characters 1 to 4.
            spannableString.setSpan(new ClickableSpan() {
                // Opens the joined member's home page with the same trimmed groupId.
                @Override
                public void onClick(View widget) {
                    // 群链接被邀请人
                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                            .putExtra("userId",finalTipContent.getMemberId())
                            .putExtra("type","6")
                            .putExtra("groupId",message.getTargetId().
                                    substring(1,message.getTargetId().length())));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, 1, 1 + member_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The inviter name follows the quote, the member name and four more characters
            // (closing quote, 通, 过, opening quote), so it starts at member length + 5; for "Ann"
            // and "Tom" it spans 8 to 11.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 群链接分享人
                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                            .putExtra("userId",finalTipContent.getInvitorId())
                            .putExtra("type","6")
                            .putExtra("groupId",message.getTargetId().
                                    substring(1,message.getTargetId().length())));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, member_name.length() + 5, member_name.length() + 5 + invitor_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            holder.invite_tip.setText(spannableString);
        }

    }

    /**
     * Builds the same sentences as bindView, but as plain text without spans. The current user id
     * is read with AppManager.AppManager.currentActivity() as the context instead of a view's
     * context.
     */
    @Override
    public Spannable getContentSummary(TipInviteFromLinkMessageSend data) {

        // Each branch opens, reads and closes its own Realm instance, repeating the friend-name
        // lookup from bindView.
        if (data.getMemberId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
            final List<String> id = new ArrayList();
            final List<String> name = new ArrayList();
            Realm realm = Realm.getDefaultInstance();
            RealmResults<FriendsCache> favoritesCache = realm
                    .where(FriendsCache.class).findAll();
            for (int index = 0; index < favoritesCache.size(); index++) {
                id.add(favoritesCache.get(index).getUserId() + "");
                name.add(favoritesCache.get(index).getUserName());
            }
            realm.close();
            String invitor_name = data.getInvitorName();
            if(id.contains(data.getInvitorId())) {
                invitor_name = name.get(id.indexOf(
                        data.getInvitorId()));
            }
            String showName = "你通过了\"" + invitor_name + "\"分享的群链接进入群聊";
            SpannableString spannableString = new SpannableString(showName);
            return spannableString;
        }
        final List<String> id = new ArrayList();
        final List<String> name = new ArrayList();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> favoritesCache = realm
                .where(FriendsCache.class).findAll();
        for (int index = 0; index < favoritesCache.size(); index++) {
            id.add(favoritesCache.get(index).getUserId() + "");
            name.add(favoritesCache.get(index).getUserName());
        }
        realm.close();
        String member_name = data.getMemberName();
        if(id.contains(data.getMemberId())) {
            member_name = name.get(id.indexOf(
                    data.getMemberId()));
        }
        String invitor_name = data.getInvitorName();
        if(id.contains(data.getInvitorId())) {
            invitor_name = name.get(id.indexOf(
                    data.getInvitorId()));
        }
        String showName = "\"" + member_name + "\"通过\"" + invitor_name + "\"分享的群链接进入群聊";
        SpannableString spannableString = new SpannableString(showName);
        return spannableString;
    }

    /**
     * Taps on the row itself do nothing; the only navigation is through the name spans set in
     * bindView.
     */
    @Override
    public void onItemClick(View view, int i, TipInviteFromLinkMessageSend person, UIMessage message) {

    }
}
