/*
 * Renders QR-code invite tip messages as one centered line of text and also provides their
 * plain-text summary. newView inflates the row and keeps a ViewHolder in its tag. bindView loads
 * the cached friend list from Realm and prefers cached names over the names in the message. When
 * the joined member is the current user, it shows a fixed 你已加入群聊 line with no links; otherwise the
 * member and inviter names each get a ClickableSpan that opens that user's home page.
 * getContentSummary returns the same sentences as plain text and skips the Realm lookup for the
 * current user.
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
 * Binds this provider to TipInviteFromQrcodeMessageSend contents and draws them centered, with no
 * portrait, read state, warning or progress indicator.
 */
@ProviderTag(messageContent = TipInviteFromQrcodeMessageSend.class, showReadState = false, showWarning = false, showProgress = false, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class TipInviteFromQrcodeMessageReceive extends IContainerItemProvider.MessageProvider<TipInviteFromQrcodeMessageSend> {

    /**
     * Set in newView and read by the span callbacks, so the row must have passed through newView
     * first.
     */
    private Context mContext;

    /**
     * Stored in the view's tag by newView so bindView can reuse the TextView on recycled rows.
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
    public void bindView(View view, int i, TipInviteFromQrcodeMessageSend data, final UIMessage message) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // id and name are filled in parallel, so matching indexes pair an id with its cached name;
        // indexOf finds the first entry for a repeated id.
        final List<String> id = new ArrayList();
        final List<String> name = new ArrayList();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> favoritesCache = realm
                .where(FriendsCache.class).findAll();
        for (int index = 0; index < favoritesCache.size(); index++) {
            // Appending "" turns the stored id into a String so it compares equal to the message's
            // String ids.
            id.add(favoritesCache.get(index).getUserId() + "");
            name.add(favoritesCache.get(index).getUserName());
        }
        // The values are already copied out, because Realm results cannot be read after the
        // instance closes.
        realm.close();
        String invitor_name = data.getInvitorName();
        if(id.contains(data.getInvitorId())) {
            invitor_name = name.get(id.indexOf(
                    data.getInvitorId()));
        }
        String member_name = data.getMemberName();
        if(id.contains(data.getMemberId())) {
            member_name = name.get(id.indexOf(
                    data.getMemberId()));
        }
        String showName = "";

        // Compares the joined member with the user id saved in preferences; a missing setting
        // reads as "".
        if (data.getMemberId().equals(PreferencesUtils.getString(view.getContext(), "user_id", ""))) {
            showName = "你已加入群聊";
            // This branch sets plain text with no spans, so nothing in it is clickable.
            holder.invite_tip.setText(showName);
        } else {
            // No quotes surround the names here, so the member name starts at 0 and the inviter
            // name follows the two characters 通过.
            showName = member_name + "通过" + invitor_name + "分享的二维码进入了群聊";
            final TipInviteFromQrcodeMessageSend finalTipContent = data;
            SpannableString spannableString = new SpannableString(showName);
            // The member span covers 0 to the member length; for "Ann" it spans 0 to 3.
            spannableString.setSpan(new ClickableSpan() {
                // Opens the joined member's page; groupId is the target id without its first
                // character, so "x123" becomes "123".
                @Override
                public void onClick(View widget) {
                    // 二维码被邀请人
                    mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                            .putExtra("userId", finalTipContent.getMemberId())
                            .putExtra("type","6")
                            .putExtra("groupId",message.getTargetId().
                                    substring(1,message.getTargetId().length())));
                }

                // Draws the name in the invite_tip_username color without an underline, instead of
                // the default link style.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, 0, member_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The inviter span starts at member length + 2; for "Ann" and "Tom" it covers
            // characters 5 to 8.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 二维码分享人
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
            }, member_name.length() + 2, member_name.length() + 2 + invitor_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod lets taps on the TextView reach the ClickableSpans.
            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            holder.invite_tip.setText(spannableString);
        }


    }

    /**
     * Gives the bindView sentences as plain text without spans. For the current user it returns
     * early, before any Realm access, and reads the user id with
     * AppManager.AppManager.currentActivity() as the context.
     */
    @Override
    public Spannable getContentSummary(TipInviteFromQrcodeMessageSend data) {

        if (data.getMemberId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
            String showName = "你已加入群聊";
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
        String invitor_name = data.getInvitorName();
        if(id.contains(data.getInvitorId())) {
            invitor_name = name.get(id.indexOf(
                    data.getInvitorId()));
        }
        String member_name = data.getMemberName();
        if(id.contains(data.getMemberId())) {
            member_name = name.get(id.indexOf(
                    data.getMemberId()));
        }
        String showName = member_name + "通过" + invitor_name + "分享的二维码进入了群聊";
        SpannableString spannableString = new SpannableString(showName);
        return spannableString;
    }

    /**
     * Taps on the row itself do nothing; navigation happens only through the name spans set for
     * other members in bindView.
     */
    @Override
    public void onItemClick(View view, int i, TipInviteFromQrcodeMessageSend person, UIMessage message) {

    }
}
