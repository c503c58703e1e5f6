/*
 * Renders a group-creation tip as one centered line such as "X邀请A、B加入了群聊". Each member name, and
 * the inviter when someone else did the inviting, is a colored link with no underline that opens
 * that user's home page. bindView and getContentSummary both start by copying the Realm friend
 * cache into two parallel lists of ids and names. They then resolve each member id to the friend's
 * cached name or, failing that, to the name at the same position in the message's name list.
 * bindView must run after newView on the same provider, since it reads the ViewHolder tag and the
 * links use the context stored there.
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

//群聊创建提示消息
@ProviderTag(messageContent = TipGroupCreateMessageSend.class,  centerInHorizontal = true, showProgress = false, showReadState=false, showPortrait = false, showWarning = false, showSummaryWithName = false)
public class TipGroupCreateMessageReceive extends IContainerItemProvider.MessageProvider<TipGroupCreateMessageSend> {
    /**
     * Set in newView and read later by the link click handlers and color lookups, so it holds
     * whichever context last inflated a row.
     */
    private Context mContext;
    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder holder = new ViewHolder();
        holder.invite_tip = view.findViewById(R.id.invite_tip);
        // The holder is stored as the view tag so bindView can reach the TextView without another
        // findViewById.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final TipGroupCreateMessageSend content, final UIMessage data) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        // Parallel lists: index i of uids and of unames describe the same cached friend, so
        // indexOf on uids gives the index into unames.
        final List<String> uids = new ArrayList<>();
        final List<String> unames = new ArrayList<>();
        // The cache is copied into plain lists and the Realm instance is closed before any lookup,
        // so nothing later touches Realm objects.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> friendsCaches = realm.where(FriendsCache.class).findAll();
        for (int i = 0; i < friendsCaches.size(); i++) {
            // Ids are turned into strings so they compare with the ids split out of the message.
            uids.add(friendsCaches.get(i).getUserId() + "");
            unames.add(friendsCaches.get(i).getUserName());
        }
        realm.close();
        String groupMemberNames = content.getGroupMemberNames();
        // Names are split on "、" and ids on ","; the code pairs them by position, so the name for
        // the k-th id is nic[k].
        String[] nic = groupMemberNames.split("、");

        String groupMemberIds = content.getGroupMemberIds();
        final String[] uid = groupMemberIds.split(",");
        List<String> listuid = Arrays.asList(uid);
        int uidLength = uid.length;
        // chageName[i] receives exactly the text appended to str for uid[i], or stays null when
        // nothing was appended; this keeps the span offsets below in step with pr.
        final String[] chageName = new String[uidLength];
        StringBuilder str = new StringBuilder();
        // Example: ids "11,22,33", names "A、B、C" and friend 22 cached as "Bob" give chageName [A,
        // Bob, C] and str "A、Bob、C、".
        for (int i1 = 0;i1<uid.length; i1++){
            if (uids.contains(uid[i1])){//如果用本地id包含该id
                // A non-empty cached friend name wins; an empty one falls back to the message name
                // at the id's first position, and the member is skipped when that position is past
                // the end of nic.
                if (!unames.get(uids.indexOf(uid[i1])).equals("")) {
                    chageName[i1] = unames.get(uids.indexOf(uid[i1]));
                    str.append(unames.get(uids.indexOf(uid[i1])));
                    str.append("、");
                }else {
                    //取不等于空的替换
                    if (listuid.indexOf(uid[i1]) < nic.length) {
                        chageName[i1] = nic[listuid.indexOf(uid[i1])];
                        str.append(nic[listuid.indexOf(uid[i1])]);
                        str.append("、");
                    }
                }
            }else {
                // Non-friends always use the message name at the id's position, again skipped when
                // the name list is shorter than the id list.
                if (i1 < uid.length){
                    if (listuid.indexOf(uid[i1]) != -1) {
                        if (listuid.indexOf(uid[i1]) < nic.length) {
                            chageName[i1] = nic[listuid.indexOf(uid[i1])];
                            str.append(nic[listuid.indexOf(uid[i1])]);
                            str.append("、");
                        }
                    }
                }

            }
        }
        String pr = "";
        // Drops the trailing "、"; when no name was resolved, pr stays empty.
        if (!str.toString().equals("")) {
            pr = str.toString().substring(0, str.toString().length() - 1);
        }
        String invitor = "";
        // The inviter gets the same preference: a non-empty cached friend name, otherwise the name
        // sent in the message.
        if (uids.contains(content.getInvitorId())){//如果用本地id包含该id
            if (!unames.get(uids.indexOf(content.getInvitorId())).equals("")) {
                invitor = unames.get(uids.indexOf(content.getInvitorId()));
            }else {
                invitor = content.getInvitorName();
            }

        }else {
            invitor = content.getInvitorName();
        }

        // When the stored user_id equals the inviter id, the text starts with "你" and only members
        // become links; otherwise the inviter name is a link too.
        if (content.getInvitorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
            SpannableString sp2 = new SpannableString("你邀请" + pr + "加入了群聊");
            // Members start right after the three characters of "你邀请"; in the example above the
            // spans are A at 3–4, Bob at 5–8 and C at 9–10, since each step adds the name length
            // plus one for the "、".
            int start = 3;

            for (int i = 0; i <uid.length; i++) {
                // Captured per iteration so each link opens its own member.
                final String groupMemIdRes = uid[i];
                if (chageName[i] != null) {
                    int length = chageName[i].length();
                    // Empty names get no span, but start still skips their "、" separator.
                    if (!chageName[i].equals("")){
                        sp2.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The group id passed on is the conversation target id without its
                                // first character.
                                mContext.startActivity(new Intent(mContext, UserHomeNewActivity.class).putExtra("userId", groupMemIdRes).putExtra("type","6").putExtra("groupId",data.getTargetId().substring(1,data.getTargetId().length())));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));  // 设置超链接文字颜色
                                ds.setUnderlineText(false);      // 设置超链接文字无下划线
                            }
                        }, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = start + length + 1;

                }

            }


            // LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpans.
            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());

            holder.invite_tip.setText(sp2);
        } else {

            String groupMemberIds1 = content.getGroupMemberIds();
            String[] uid1 = groupMemberIds1.split(",");
            List<String> listuid1 = new ArrayList<>();
            listuid1.addAll(Arrays.asList(uid1));
            SpannableString sp1 = new SpannableString(invitor + "邀请" + pr + "加入了群聊");
            // The inviter link covers characters 0 to invitor.length().
            int start1 = 0;
            int length1 = invitor.length();

            //启动另一个Activity
            sp1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mContext.startActivity(new Intent(mContext,UserHomeNewActivity.class).putExtra("userId",content.getInvitorId()).putExtra("type","6").putExtra("groupId",data.getTargetId().substring(1,data.getTargetId().length())));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));  // 设置超链接文字颜色
                    ds.setUnderlineText(false);      // 设置超链接文字无下划线
                }
            }, start1, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // Skips the two characters of "邀请"; with inviter "Tom" the first member span starts at
            // 5.
            start1 = length1 + 2;
            for (int i = 0; i <uid.length; i++) {
                final String groupMemIdRes = uid[i];
                // Null entries were never appended to pr, so they are skipped without moving
                // start1.
                if (chageName[i] != null) {
                    int length = chageName[i].length();
                    //不为空才显示
                    sp1.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            mContext.startActivity(new Intent(mContext,UserHomeNewActivity.class).putExtra("userId",groupMemIdRes).putExtra("type","6").putExtra("groupId",data.getTargetId().substring(1,data.getTargetId().length())));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.invite_tip_username));  // 设置超链接文字颜色
                            ds.setUnderlineText(false);      // 设置超链接文字无下划线
                        }
                    }, start1, start1 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start1 = start1 + length + 1;
                }

            }


            holder.invite_tip.setMovementMethod(LinkMovementMethod.getInstance());
            holder.invite_tip.setText(sp1);


        }
    }

    /**
     * Builds the same sentence as bindView as plain text without links, quoting the inviter's
     * name; it repeats the friend-cache copy and name resolution because it shares no state with
     * bindView.
     */
    @Override
    public Spannable getContentSummary(TipGroupCreateMessageSend data) {
        List<String> uids = new ArrayList<>();
        List<String> unames = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> friendsCaches = realm.where(FriendsCache.class).findAll();
        for (int i = 0; i < friendsCaches.size(); i++) {
            uids.add(friendsCaches.get(i).getUserId() + "");
            unames.add(friendsCaches.get(i).getUserName());
        }
        realm.close();
        String groupMemberNames = data.getGroupMemberNames();
        String[] nic = groupMemberNames.split("、");

        String groupMemberIds = data.getGroupMemberIds();
        final String[] uid = groupMemberIds.split(",");
        List<String> listuid = Arrays.asList(uid);
        StringBuilder str = new StringBuilder();
        for (int i1 = 0;i1<uid.length; i1++){
            if (uids.contains(uid[i1])){//如果用本地id包含该id
                if (!unames.get(uids.indexOf(uid[i1])).equals("")) {
                    str.append(unames.get(uids.indexOf(uid[i1])));
                    str.append("、");
                }else {
                    //取不等于空的替换
                    if (listuid.indexOf(uid[i1]) < nic.length) {
                        str.append(nic[listuid.indexOf(uid[i1])]);
                        str.append("、");
                    }
                }
            }else {
                // No chageName tracking is needed here, since no spans are placed.
                if (listuid.indexOf(uid[i1]) < nic.length) {
                    str.append(nic[listuid.indexOf(uid[i1])]);
                    str.append("、");
                }
            }
        }
        String pr = "";
        if (!str.toString().equals("")) {
            pr = str.toString().substring(0, str.toString().length() - 1);
        }

        String invitor = "";
        if (uids.contains(data.getInvitorId())){//如果用本地id包含该id
            if (!unames.get(uids.indexOf(data.getInvitorId())).equals("")) {
                invitor = unames.get(uids.indexOf(data.getInvitorId()));
            }else {
                invitor = data.getInvitorName();
            }

        }else {
            invitor = data.getInvitorName();
        }
        // Same current-user test as bindView; only the other-inviter form wraps the name in
        // quotes.
        if (data.getInvitorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
            SpannableString sp2 = new SpannableString("你邀请" + pr + "加入了群聊");
            return sp2;
        } else {
            SpannableString sp1 = new SpannableString("\"" + invitor + "\"" + "邀请" + pr + "加入了群聊");
            return sp1;
        }
    }

    /**
     * Caches the row's TextView; created in newView and read back through the view tag.
     */
    class ViewHolder {
        TextView invite_tip;
    }

    /**
     * Row taps do nothing; member taps are handled by the ClickableSpans set in bindView.
     */
    @Override
    public void onItemClick(View view, int position, TipGroupCreateMessageSend content, UIMessage message) {

    }
}
