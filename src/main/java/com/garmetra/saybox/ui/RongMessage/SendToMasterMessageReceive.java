/*
 * Shows a group-chat invite that is waiting for the group owner's approval, as a centred line in
 * the chat and as a summary text. Both bindView and getContentSummary pick their text the same
 * way. They compare the stored "user_id" preference with the invitor and owner ids from the
 * message, and they take the invitor's display name from the local FriendsCache table, falling
 * back to the name carried in the message. Only the owner sees a button, which opens
 * GroupInviteMasterSureActivity with every message field as an extra. The button's label is filled
 * in later from a server status query. mContext is captured in newView and used afterwards by the
 * click listener and by the status request.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.GroupInviteMasterSureActivity;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupInviteReqState;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待群主确认的群聊邀请消息显示样式
 */
@ProviderTag(messageContent = SendToMasterMessageSend.class, showProgress = false, showPortrait = false, centerInHorizontal = true,
        showWarning = false, showReadState = false, showSummaryWithName = false)
public class SendToMasterMessageReceive extends IContainerItemProvider.MessageProvider<SendToMasterMessageSend> {
    /**
     * Set in newView and read later by the button's click listener and by getInvireState, so a
     * provider must inflate a view before it binds or queries.
     */
    private Context mContext;

    /**
     * Cached in the inflated view's tag so bindView can reach both text views without looking them
     * up again.
     */
    class ViewHolder {
        TextView sendtomaster_tip;
        TextView sendtomaster_btn;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_sendtomaster, null);
        ViewHolder holder = new ViewHolder();
        holder.sendtomaster_tip = view.findViewById(R.id.sendtomaster_tip);
        holder.sendtomaster_btn = view.findViewById(R.id.sendtomaster_btn);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View view, int i, final SendToMasterMessageSend sendToMasterMessageSend, final io.rong.imkit.model.UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Views are reused between messages, so the button is hidden first and only the owner
        // branch makes it visible again.
        holder.sendtomaster_btn.setVisibility(View.GONE);
        // The current user is the invitor, so a fixed text is shown and no name lookup is needed.
        if (sendToMasterMessageSend.getInvitorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
            holder.sendtomaster_tip.setText("群聊邀请已发送给群主，请等待群主确认");
        } else {
            //是不是好友
            Realm realm = Realm.getDefaultInstance();
            // Every cached friend is copied into two parallel lists, ids as strings and names, so
            // the index of an id gives that friend's name; the copy is made before realm.close()
            // so the lists stay usable afterwards.
            RealmResults<FriendsCache> friendsRealmResults = realm.where(FriendsCache.class).findAll();
            List<String> friend_idList = new ArrayList<>();
            List<String> friend_userNameList = new ArrayList<>();
            for (int j = 0; j < friendsRealmResults.size(); j++) {
                friend_idList.add(friendsRealmResults.get(j).getUserId() + "");
                friend_userNameList.add(friendsRealmResults.get(j).getUserName());
            }
            realm.close();
            String invirterName = "";
            // The name comes from the friend cache only when the invitor is a cached friend with a
            // non-empty name; for example, cached id "42" with name "" falls back to
            // getInvitorName().
            if (friend_idList.contains(sendToMasterMessageSend.getInvitorId())) {
                if (!friend_userNameList.get(friend_idList.indexOf(sendToMasterMessageSend.getInvitorId())).equals("")) {
                    invirterName = friend_userNameList.get(friend_idList.indexOf(sendToMasterMessageSend.getInvitorId()));
                } else {
                    invirterName = sendToMasterMessageSend.getInvitorName();
                }
            } else {
                invirterName = sendToMasterMessageSend.getInvitorName();
            }

            // The current user is the group owner. The count is the number of comma-separated ids:
            // "3,7,9" gives 3, and an empty string still splits into one element, so it gives 1.
            if (sendToMasterMessageSend.getMasterId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
                String users[] = sendToMasterMessageSend.getMemberUserIds().split(",");
                holder.sendtomaster_tip.setText("\"" + invirterName + "\"想邀请" + users.length + "位朋友加入群聊");
                // The listener captures this message, so a reused view opens the confirmation
                // screen for whichever message it was last bound to.
                holder.sendtomaster_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, GroupInviteMasterSureActivity.class)
                                .putExtra("groupId", sendToMasterMessageSend.getGroupId())
                                .putExtra("groupAvatar", sendToMasterMessageSend.getGroupAvatar())
                                .putExtra("groupName", sendToMasterMessageSend.getGroupName())
                                .putExtra("invitorId", sendToMasterMessageSend.getInvitorId())
                                .putExtra("invitorAvatar", sendToMasterMessageSend.getInvitorAvatar())
                                .putExtra("invitorName", sendToMasterMessageSend.getInvitorName())
                                .putExtra("memberUserIds", sendToMasterMessageSend.getMemberUserIds())
                                .putExtra("memberUserAvatars", sendToMasterMessageSend.getMemberUserAvatars())
                                .putExtra("memberUserNames", sendToMasterMessageSend.getMemberUserNames())
                                .putExtra("originmemberUserNames", sendToMasterMessageSend.getOriginmemberUserNames())
                                .putExtra("inviteReason", sendToMasterMessageSend.getInviteReason())
                                .putExtra("inviteReqId", sendToMasterMessageSend.getInviteReqId())
                                .putExtra("isDirectInvite", sendToMasterMessageSend.getIsDirectInvite())

                        );
                    }
                });
                holder.sendtomaster_btn.setVisibility(View.VISIBLE);
                // The button is made visible before the request, and its label is replaced only
                // when a matching response arrives.
                getInvireState(sendToMasterMessageSend.getInviteReqId(), holder.sendtomaster_btn);
            } else {
                // The current user is neither the invitor nor the owner.
                holder.sendtomaster_tip.setText(invirterName + "已发送群聊邀请给群主，正在等待群主确认");
            }

        }


    }


    @Override
    public Spannable getContentSummary(SendToMasterMessageSend sendToMasterMessageSend) {
        if (sendToMasterMessageSend.getInvitorId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
            return (new SpannableString("群聊邀请已发送给群主，请等待群主确认"));
        } else {
            //是不是好友
            Realm realm = Realm.getDefaultInstance();
            RealmResults<FriendsCache> friendsRealmResults = realm.where(FriendsCache.class).findAll();
            List<String> friend_idList = new ArrayList<>();
            List<String> friend_userNameList = new ArrayList<>();
            for (int j = 0; j < friendsRealmResults.size(); j++) {
                friend_idList.add(friendsRealmResults.get(j).getUserId() + "");
                friend_userNameList.add(friendsRealmResults.get(j).getUserName());
            }
            realm.close();
            String invirterName = "";
            if (friend_idList.contains(sendToMasterMessageSend.getInvitorId())) {
                if (!friend_userNameList.get(friend_idList.indexOf(sendToMasterMessageSend.getInvitorId())).equals("")) {
                    invirterName = friend_userNameList.get(friend_idList.indexOf(sendToMasterMessageSend.getInvitorId()));
                } else {
                    invirterName = sendToMasterMessageSend.getInvitorName();
                }
            } else {
                invirterName = sendToMasterMessageSend.getInvitorName();
            }
            if (sendToMasterMessageSend.getMasterId().equals(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
                String users[] = sendToMasterMessageSend.getMemberUserIds().split(",");
                return (new SpannableString("\"" + invirterName + "\"想邀请" + users.length + "位朋友加入群聊"));
            } else {
                return (new SpannableString(invirterName + "已发送群聊邀请给群主，正在等待群主确认"));
            }

        }
    }

    @Override
    public void onItemClick(View view, int i, SendToMasterMessageSend sendToMasterMessageSend, io.rong.imkit.model.UIMessage uiMessage) {

    }

    /**
     * The request id is stored as the button's tag before the request goes out, so that a late
     * response can tell whether the button now belongs to another message. The request runs on the
     * io scheduler and its result is handled on the main thread.
     */
    private void getInvireState(final String inviteReqId, final TextView sendtomaster_btn) {
        sendtomaster_btn.setTag(inviteReqId);
        Msg_Interface service = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // Sends the system header value, the "user_signtoken" preference and the invite request
        // id.
        Observable<ResponseBody> observable = service.getInviteReqState(HeaderConfig.getInstance().getSystem()
                , PreferencesUtils.getString(mContext, "user_signtoken", ""), inviteReqId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // The whole body is read as one string, then parsed twice: once for "code",
                    // and once through Gson for the status.
                    String retVal = new String(value.bytes());
                    Log.e("33", "群主邀请确认状态:" + retVal);
                    JSONObject jsonObject = new JSONObject(retVal);
                    String code = jsonObject.get("code").toString();
                    // The label is set only when the code is "2000" and the tag still holds this
                    // request id. The identity test covers two nulls, and equals covers equal
                    // strings. Example: if the view is rebound to request "B" before the answer
                    // for "A" arrives, the tag is "B" and the answer is ignored.
                    if ("2000".equals(code) && (sendtomaster_btn.getTag() == inviteReqId
                            || (inviteReqId != null && inviteReqId.equals(sendtomaster_btn.getTag())))) {
                        // Status 10 gives the label " 已确认"; any other status gives " 去确认".
                        if (new Gson().fromJson(retVal, GroupInviteReqState.class).getData().getStatus() == 10) {
                            sendtomaster_btn.setText(" 已确认");
                        } else {
                            sendtomaster_btn.setText(" 去确认");
                        }
                    }
                } catch (JSONException | IOException e) {
                    // An unreadable body or bad JSON is only printed, and the button keeps its
                    // current text.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
