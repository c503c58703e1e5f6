/*
 * Renders the centered tip shown when someone joins a group through a recommendation, the
 * nearby-groups list or a search, and builds the matching conversation-list summary. Both bindView
 * and getContentSummary copy every cached friend from the default Realm into parallel id and name
 * lists. They swap in the friend's cached name when the member id matches, then pick the sentence
 * from the message's search type. bindView also makes the member's name a tappable span that opens
 * that member's profile for this group, using the context stored by the last newView call.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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
 * Registers this provider for TipInviteFromSeaMessageSend and draws it as a centered tip with no
 * portrait, progress, read state, name-prefixed summary or warning icon.
 */
@ProviderTag(messageContent = TipInviteFromSeaMessageSend.class, showPortrait = false, centerInHorizontal = true, showProgress = false,showReadState = false,showSummaryWithName = false,showWarning =false)
public class TipInviteFromSeaMessageReceive extends IContainerItemProvider.MessageProvider<TipInviteFromSeaMessageSend> {

    /**
     * Set in newView and read later by the click and draw callbacks, so a row must be created
     * through newView before its spans are tapped or drawn.
     */
    private Context mContext;
    /**
     * Inflates the tip layout and caches its TextView in a ViewHolder on the view tag, which
     * bindView reads back.
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.invite_tip = view.findViewById(R.id.invite_tip);

        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int i, final TipInviteFromSeaMessageSend content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();

        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        // RealmResults can no longer be read after close, so ids and names are copied into plain
        // lists first; the id is turned into a String so it can be compared with the message's
        // string member id.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
        for (int j = 0; j < results.size(); j++) {
            userIds.add(results.get(j).getUserId() + "");
            userNames.add(results.get(j).getUserName());
        }
        realm.close();
  // When the joined member is the logged-in user, read from the "user_id" preference with "" as
  // default, the tip is the fixed "you joined the group chat" text with no clickable part.
  if (content.getMemberId().equals(PreferencesUtils.getString(view.getContext(), "user_id", ""))){
      holder.invite_tip.setText("你已加入群聊");
  }else {
      String memberName = content.getMemberName();
      // A cached friend's name replaces the name carried in the message, so member id "42" cached
      // as "Amy" shows "Amy" whatever member_name was sent.
      if (userIds.contains(content.getMemberId())) {
          String name = userNames.get(userIds.indexOf(content.getMemberId()));
          memberName  = name;
      }
      // Search type "6" gives the recommended-group sentence, "7" the nearby-group sentence, and
      // any other value the search sentence below.
      if (content.getSearchType().equals("6")){  //通过推荐群
          final SpannableString mSpannableString = new SpannableString(memberName+"通过推荐群加入该群");
          // The span covers only the leading name, from 0 to memberName.length(); for "Amy" it
          // spans characters 0 to 3 and leaves the rest of the sentence plain.
          mSpannableString.setSpan(new ClickableSpan() {
              @Override
              public void onClick(View view) {
                  // Opens the member's profile with type "6" and a group id made from the
                  // conversation target id without its first character, so "g123" becomes "123".
                  mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                          .putExtra("userId",content.getMemberId()).putExtra("type","6")
                          .putExtra("groupId",message.getTargetId().substring(1, message.getTargetId().length())));
              }

              @Override
              public void updateDrawState(TextPaint ds) {
                  super.updateDrawState(ds);
                  ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                  ds.setUnderlineText(false);  //去掉下划线
              }
          }, 0, memberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          // The TextView ignores taps on a ClickableSpan unless LinkMovementMethod is set.
          holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());  //实现点击
          holder.invite_tip.setText(mSpannableString);
      }else if (content.getSearchType().equals("7")){
          final SpannableString mSpannableString = new SpannableString(memberName+"通过附近的群加入该群");
          // Same span, colors and click target as the recommended-group case; only the sentence
          // differs.
          mSpannableString.setSpan(new ClickableSpan() {
              @Override
              public void onClick(View view) {
                  mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                          .putExtra("userId",content.getMemberId()).putExtra("type","6")
                          .putExtra("groupId",message.getTargetId().substring(1, message.getTargetId().length())));
              }

              @Override
              public void updateDrawState(TextPaint ds) {
                  super.updateDrawState(ds);
                  ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                  ds.setUnderlineText(false);  //去掉下划线
              }
          }, 0, memberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());  //实现点击
          holder.invite_tip.setText(mSpannableString);
      }else {
          String searchTypeName = "";
          // Search type "3" names group-number search; every other value, including an empty type,
          // names keyword search.
          if (content.getSearchType().equals("3")){
              searchTypeName= "群号";
          }else {
              searchTypeName= "群关键词";
          }
          final SpannableString mSpannableString = new SpannableString(memberName+"通过搜索"+searchTypeName+"加入该群");
          mSpannableString.setSpan(new ClickableSpan() {
              @Override
              public void onClick(View view) {
                  mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                          .putExtra("userId",content.getMemberId()).putExtra("type","6")
                          .putExtra("groupId",message.getTargetId().substring(1, message.getTargetId().length())));
              }

              @Override
              public void updateDrawState(TextPaint ds) {
                  super.updateDrawState(ds);
                  ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                  ds.setUnderlineText(false);  //去掉下划线
              }
          }, 0, memberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());  //实现点击
          holder.invite_tip.setText(mSpannableString);
      }
  }


    }

    /**
     * Builds the plain conversation-list summary with the same name lookup and sentence choice as
     * bindView but without spans, reading the logged-in user with the current activity as context.
     */
    @Override
    public Spannable getContentSummary(TipInviteFromSeaMessageSend tipInviteFromSeaMessageSend) {

        if (tipInviteFromSeaMessageSend.getMemberId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))){
             return  new SpannableString("你已加入群聊");
        }else {
            List<String> userIds = new ArrayList<>();
            List<String> userNames = new ArrayList<>();
            Realm realm = Realm.getDefaultInstance();
            RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
            for (int j = 0; j < results.size(); j++) {
                userIds.add(results.get(j).getUserId() + "");
                userNames.add(results.get(j).getUserName());
            }
            realm.close();
            String memberName = tipInviteFromSeaMessageSend.getMemberName();
            if (userIds.contains(tipInviteFromSeaMessageSend.getMemberId())) {
                String name = userNames.get(userIds.indexOf(tipInviteFromSeaMessageSend.getMemberId()));
                memberName  = name;
            }
            if (tipInviteFromSeaMessageSend.getSearchType().equals("6")){  //通过推荐群
                return new SpannableString(memberName+"通过推荐群加入该群");
            }else if (tipInviteFromSeaMessageSend.getSearchType().equals("7")){
                return  new SpannableString(memberName+"通过附近的群加入该群");
            }else {
                String searchTypeName = "";
                if (tipInviteFromSeaMessageSend.getSearchType().equals("3")){
                    searchTypeName= "群号";
                }else {
                    searchTypeName= "群关键词";
                }
                return  new SpannableString(memberName+"通过搜索"+searchTypeName+"加入该群");
            }
        }

    }

    /**
     * Tapping the row itself does nothing; only the name span inside the text reacts.
     */
    @Override
    public void onItemClick(View view, int i, TipInviteFromSeaMessageSend tipInviteFromSeaMessageSend, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView invite_tip;
    }
}
