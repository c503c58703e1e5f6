/*
 * Renders the centered tip for a group invitation and builds its conversation-list summary. Both
 * methods split the invitees' "、"-separated names and ","-separated ids, prefer each invitee's
 * cached friend name, drop the trailing separator, and resolve the inviter's name the same way.
 * The sentence then depends on whether the logged-in user is the inviter, an invitee, or neither.
 * In bindView the listed invitee names and, when someone else invited, the inviter's name become
 * tappable spans that open that person's profile for this group, so span offsets must track the
 * exact text built.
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
import java.util.Arrays;
import java.util.List;

/**
 * Same centered, portrait-free tip style as the search-join tip, bound to TipInviteMessageSend.
 */
@ProviderTag(messageContent = TipInviteMessageSend.class, showPortrait = false, centerInHorizontal = true, showProgress = false,showReadState = false,showSummaryWithName = false,showWarning =false)
public class TipInviteMessageReceive extends IContainerItemProvider.MessageProvider<TipInviteMessageSend> {
    /**
     * Stored by newView and used by every click and draw callback created in bindView.
     */
    private Context mContext;
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.invite_tip = view.findViewById(R.id.invite_tip);

        view.setTag(viewHolder);
        return view;
    }

    /**
     * Fills one invitation tip; friend names are re-read from the default Realm on each bind and
     * copied into lists before the instance is closed.
     */
    @Override
    public void bindView(View view, int i, final TipInviteMessageSend content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
        for (int j = 0; j < results.size(); j++) {
            userIds.add(results.get(j).getUserId() + "");
            userNames.add(results.get(j).getUserName());
        }
        realm.close();

        // Names and ids are paired by position, so the name at index j belongs to the id at index
        // j; when the name list runs short, later ids get no name unless a cached friend name is
        // found.
        String[] realName = content.getGroupInvitememberNames().split("、");
        String[] groupId = content.getGroupInvitememberIds().split(",");

        // A list view of the ids used for indexOf; with duplicate ids indexOf returns the first
        // position, so every copy picks the first name.
        List<String> groupIdList = Arrays.asList(groupId);

        String[] chengyuanName = content.getGroupMemberNames().split("、");
        String[] chengyuanId = content.getGroupMemberIds().split(",");
        //在这判断有哪些好友，如果好友有，用好友名字替换此id对应的名字

        String[] name = new String[groupId.length];
        // name[j] holds the text shown for invitee j, or null when no name was found, and
        // joinMessage gets the same names each followed by "、", so span offsets can later be
        // computed from name alone.
        StringBuilder joinMessage = new StringBuilder();
        for (int j = 0; j < groupId.length; j++) {

            if (userIds.contains(groupId[j])) {

                // A friend whose cached name is empty falls back to the name sent in the message,
                // like a non-friend.
                if (!userNames.get(userIds.indexOf(groupId[j])).equals("")) {
                    name[j] = userNames.get(userIds.indexOf(groupId[j]));
                    joinMessage.append(userNames.get(userIds.indexOf(groupId[j])));
                    joinMessage.append("、");

                }  else {
                    // Guards against a name list shorter than the id list; such invitees stay null
                    // in name and are left out of the text.
                    if (groupIdList.indexOf(groupId[j]) < realName.length) {
                        name[j] = realName[groupIdList.indexOf(groupId[j])];
                        joinMessage.append(realName[groupIdList.indexOf(groupId[j])]);
                        joinMessage.append("、");
                    }
                }

            } else {
                try {
                    if (groupIdList.contains(groupId[j])) {
                        if (groupIdList.indexOf(groupId[j]) < realName.length) {
                            name[j] = realName[groupIdList.indexOf(groupId[j])];
                            joinMessage.append(realName[groupIdList.indexOf(groupId[j])]);
                            joinMessage.append("、");
                        }
                    }
                } catch (Exception e) {

                }


            }

        }
        // Strips the single trailing "、", so "Ann、Bo、" becomes "Ann、Bo"; with no names the list
        // part stays empty.
        String moren = "";
        if (!joinMessage.toString().equals("")) {

            moren = joinMessage.toString().substring(0, joinMessage.toString().length() - 1);
        }

        // The inviter's cached friend name wins only when it is non-empty; otherwise the name sent
        // in the message is shown.
        String invitorName = "";
        if (userIds.contains(content.getInvitorId())) {
            if (!userNames.get(userIds.indexOf(content.getInvitorId())).equals("")) {
                invitorName = userNames.get(userIds.indexOf(content.getInvitorId()));
            } else {
                invitorName = content.getInvitorName();
            }

        } else {
            invitorName = content.getInvitorName();

        }
        String isInvitor = content.getInvitorId();

        //显示信息的逻辑
        if (isInvitor.equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {  //邀请人是自己
            //邀请人自己邀请
            final SpannableString mSpannableString = new SpannableString("你邀请" + moren + "加入了群聊");
            //截断点击
            int start = 3;
            // Spans start at 3, the length of the "你邀请" prefix, and each advances by the name
            // length plus 1 for the "、" separator. For names "Ann" and "Bo" the text is
            // "你邀请Ann、Bo加入了群聊" and the spans cover 3 to 6 and 7 to 9.
            for(int j = 0; j < groupId.length; j++ ) {
                  // Skipping null entries keeps offsets aligned, because those invitees were never
                  // appended to the text either.
                  if (name[j] == null) continue;
                  // Copied into an effectively final local so the click callback captures this
                  // invitee's own id.
                  String id = groupId[j];
                mSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                        // Passes type "6" and the target id without its first character as the
                        // group id, as in the other profile links.
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId", id).putExtra("type","6")
                        .putExtra("groupId",message.getTargetId().substring(1, message.getTargetId().length())));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));
                        ds.setUnderlineText(false);  //去掉下划线
                    }
                },start, start + name[j].length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = start + name[j].length() + 1;
            }

            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());  //实现点击
            holder.invite_tip.setText(mSpannableString);
        } else {
            // Splits the invitee ids again to test whether the logged-in user is among them.
            String[] first = content.getGroupInvitememberIds().split(",");
            //看自己是否受邀者

            List<String> f = new ArrayList<>();
            f.addAll(Arrays.asList(first));   //这样就不会出现java.lang.UnsupportedOperationException

            // Neither inviter nor invitee: the inviter's name leads the sentence and is clickable,
            // followed by each invitee name.
            if (!f.contains(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {  //自己既不是邀请人也不是被邀请人
                //别人邀请别人
                final SpannableString mSpannableString = new SpannableString(invitorName + "邀请" + moren + "加入了群聊");

                // The inviter span runs from 0 to the inviter name's length and opens the
                // inviter's profile.
                mSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId",content.getInvitorId()).putExtra("type","6")
                                .putExtra("groupId",message.getTargetId().substring(1, message.getTargetId().length())));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));

                        ds.setUnderlineText(false);  //去掉下划线
                    }
                }, 0, invitorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //截断点击
                int start = invitorName.length() + "邀请".length();
                // Invitee spans begin after the inviter name plus the two characters of "邀请", so
                // inviter "Kim" puts the first invitee at offset 5; each then advances by name
                // length plus 1 as in the branch above.
                for(int j = 0; j < groupId.length; j++ ) {
                    if (name[j] == null) continue;
                    String id = groupId[j];
                    mSpannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                    .putExtra("userId",id).putExtra("type","6")
                            .putExtra("groupId",message.getTargetId().substring(1, message.getTargetId().length())));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));

                            ds.setUnderlineText(false);  //去掉下划线
                        }
                    },start, start + name[j].length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = start + name[j].length() +1 ;
                }

                holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());  //实现点击
                holder.invite_tip.setText(mSpannableString);

            } else {   //自己是被邀请人
                //邀请人邀请自己

                final SpannableString mSpannableString = new SpannableString(invitorName + "邀请你加入群聊");
                // When the user is an invitee, only the inviter's name is clickable and the
                // invitee list is not shown.
                mSpannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class)
                                .putExtra("userId",content.getInvitorId()).putExtra("type","6")
                                .putExtra("groupId",message.getTargetId().substring(1, message.getTargetId().length())));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));

                        ds.setUnderlineText(false);  //去掉下划线
                    }
                }, 0, invitorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());  //实现点击
                holder.invite_tip.setText(mSpannableString);
            }

        }

    }

    /**
     * Builds the plain summary with the same three sentence cases as bindView but no spans. Unlike
     * bindView, the fallback name for a non-friend or an empty-named friend is taken at loop
     * position j rather than at the id's first position, and the third-person sentence wraps the
     * inviter name in double quotes.
     */
    @Override
    public Spannable getContentSummary(TipInviteMessageSend tipInviteMessageSend) {

        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
        for (int j = 0; j < results.size(); j++) {
            userIds.add(results.get(j).getUserId() + "");
            userNames.add(results.get(j).getUserName());
        }
        realm.close();

        String[] realName = tipInviteMessageSend.getGroupInvitememberNames().split("、");
        String[] groupId = tipInviteMessageSend.getGroupInvitememberIds().split(",");

        String[] chengyuanName = tipInviteMessageSend.getGroupMemberNames().split("、");
        String[] chengyuanId = tipInviteMessageSend.getGroupMemberIds().split(",");
        //在这判断有哪些好友，如果好友有，用好友名字替换此id对应的名字

        StringBuilder joinMessage = new StringBuilder();
        // Each id contributes its own entry followed by "、", so a duplicated id is listed twice.
        for (int j = 0; j < groupId.length; j++) {

            if (userIds.contains(groupId[j])) {

                if (!userNames.get(userIds.indexOf(groupId[j])).equals("")) {
                    //这里被邀请人显示名字，有备注显示备注
                    joinMessage.append(userNames.get(userIds.indexOf(groupId[j])));
                    joinMessage.append("、");

                }  else {
                    // An id past the end of the name list is skipped when it has no usable friend
                    // name.
                    if (j < realName.length) {
                        joinMessage.append(realName[j]);
                        joinMessage.append("、");
                    }

                }

            } else {
                if (j < realName.length) {
                    joinMessage.append(realName[j]);
                    joinMessage.append("、");
                }

            }

        }
        String moren = "";
        if (!joinMessage.toString().equals("")) {

            moren = joinMessage.toString().substring(0, joinMessage.toString().length() - 1);
        }

        String invitorName = "";
        if (userIds.contains(tipInviteMessageSend.getInvitorId())) {
            if (!userNames.get(userIds.indexOf(tipInviteMessageSend.getInvitorId())).equals("")) {
                invitorName = userNames.get(userIds.indexOf(tipInviteMessageSend.getInvitorId()));
            } else {
                invitorName = tipInviteMessageSend.getInvitorName();
            }

        } else {
            invitorName = tipInviteMessageSend.getInvitorName();

        }
        String isInvitor = tipInviteMessageSend.getInvitorId();

        //显示信息的逻辑
        if (isInvitor.equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {  //邀请人是自己
            //邀请人自己邀请

            return  new SpannableString( "你邀请" + moren + "加入了群聊");


        } else {
            // Same invitee test as bindView, on a mutable copy of the split ids.
            String[] first = tipInviteMessageSend.getGroupInvitememberIds().split(",");
            //看自己是否受邀者

            List<String> f = new ArrayList<>();
            f.addAll(Arrays.asList(first));   //这样就不会出现java.lang.UnsupportedOperationException

            // Only this third-person summary puts double quotes around the inviter's name.
            if (!f.contains(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {  //自己既不是邀请人也不是被邀请人
                //别人邀请别人
                return  new SpannableString("\"" + invitorName + "\"邀请" + moren + "加入了群聊");

            } else {   //自己是被邀请人
                //邀请人邀请自己

                return  new SpannableString(invitorName + "邀请你加入群聊");

            }

        }
    }

    /**
     * Tapping the row itself does nothing; only the name spans inside the text react.
     */
    @Override
    public void onItemClick(View view, int i, TipInviteMessageSend tipInviteMessageSend, UIMessage uiMessage) {

    }

    /**
     * Holds the tip's TextView so bindView avoids a findViewById on every bind.
     */
    class ViewHolder {
        TextView invite_tip;
    }
}
