/*
 * Shows a centered confirmation popup that forwards the message held in GlobalBaseValue.message to
 * one recipient, with an optional typed reply sent after it. onCreate fills in the avatar, the
 * name and a preview of the pending message, then wires the cancel and confirm buttons. Confirm
 * dismisses the popup and picks a route by whether userId contains the letter "a". Ids without it
 * first pass getUserRel, a server relationship check, and are then sent as a PRIVATE conversation
 * to "a"+userId; ids with it are checked against the muted-group cache in Realm and sent as a
 * GROUP conversation. Every route sends the forwarded content first and the reply only from that
 * send's success callback, posting the two EventBus finish events once the last send succeeds,
 * while failures surface as toasts on the current activity.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDisableCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Center popup from the XPopup library that inflates dialog_sendmsgcontent. The recipient fields
 * are set once in the constructor, then read both when the views are built and later inside
 * asynchronous send callbacks.
 */
public class SendMsgContentPopup extends CenterPopupView {

    /**
     * Context supplied by the caller; used for Glide, the circular placeholder image and reading
     * the saved sign token in getUserRel.
     */
    private Context mContext;
    /**
     * Recipient id whose text decides the route in the confirm handler: for example "123" goes
     * through the friend-relationship request, while "a45" goes through the local mute check and
     * is sent as a group conversation.
     */
    private String userId;
    /**
     * Avatar address handed to Glide for the circular image at the top of the popup; it plays no
     * part in sending.
     */
    private String userAvatar;
    /**
     * Display name shown beside the avatar; also unused when sending.
     */
    private String userName;

    /**
     * Only stores the recipient details; the views do not exist yet and are looked up in onCreate
     * after XPopup inflates the layout.
     */
    public SendMsgContentPopup(Context context, String userId,String userAvatar,String userName) {
        super(context);
        mContext=context;
        this.userId=userId;
        this.userAvatar=userAvatar;
        this.userName=userName;
    }

    /**
     * Kept as a field, unlike the other views, because the send callbacks read its text after the
     * popup has already been dismissed.
     */
    private EditText sendprofile_reply;

    /**
     * The size and animator overrides only defer to CenterPopupView, so the library defaults
     * apply.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Binds recipient details and a preview of the pending message. The click listeners are
     * attached only when GlobalBaseValue.message is non-null, so with no pending message both
     * buttons do nothing when tapped.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView sendprofile_avatar=(ImageView)findViewById(R.id.sendprofile_avatar);

        TextView sendprofile_name=(TextView)findViewById(R.id.sendprofile_name);

        TextView sendprofile_title=(TextView)findViewById(R.id.sendprofile_title);
        sendprofile_reply=(EditText)findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel=(TextView)findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure=(TextView)findViewById(R.id.sendprofile_sure);
        // Loads the avatar cropped to a circle, showing the circular default image as a thumbnail
        // until the address loads; memory and disk caching are both enabled.
        Glide.with(mContext)
                .load(userAvatar)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sendprofile_avatar);
        // The name is set whether or not there is a pending message.
        sendprofile_name.setText(userName);
        // GlobalBaseValue.message is shared static state set outside this class; it is read here
        // for the preview and read again at send time, so whatever it holds when confirm is tapped
        // is what gets forwarded.
        if(GlobalBaseValue.message!=null){
            MessageContent messageContent=GlobalBaseValue.message.getContent();
            // Only text content is previewed verbatim. Image messages and any content type not
            // listed leave the title view untouched, and location messages show the fixed "[位置]"
            // label.
            if(messageContent instanceof TextMessage){
                TextMessage textMessage = (TextMessage) messageContent;
                sendprofile_title.setText(textMessage.getContent());
            } else if (messageContent instanceof ImageMessage) {
                // image messages get no preview text
            } else if(messageContent instanceof LocationMessage){
                // Fixed location label used as the preview, since location content has no text of
                // its own to show.
                sendprofile_title.setText("[位置]");
            }

            // Cancel only closes the popup; nothing is sent and no events are posted.
            sendprofile_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Confirm closes the popup before sending, so the send continues after dismissal and
            // reports its results through toasts on whatever activity is in front at that time.
            sendprofile_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means a second tap cannot start a second send from this
                    // popup.
                    dismiss();
                    // Ids without "a" are individual users and need the server relationship check
                    // before any send; ids with it skip the server and go through the local mute
                    // check instead.
                    if(!userId.contains("a")){
                        getUserRel();
                    } else{
                        try{
                            // Reads the locally cached list of group ids in which the user is
                            // muted. Any exception thrown while opening or reading it falls
                            // through to the catch below, which sends without the check.
                            Realm realm = Realm.getDefaultInstance();
                            if(realm!=null){
                                // Group ids are copied into plain strings so they can still be
                                // compared after the Realm instance is closed, because Realm
                                // results cannot be read once their instance is closed.
                                List<String> groupIds=new ArrayList<>();
                                try{
                                // Loads every cached mute entry; an empty cache leaves groupIds
                                // empty, so the contains test below fails and the send goes ahead.
                                RealmResults<GroupDisableCache> list = realm.where(GroupDisableCache.class).findAll();
                                for (int i = 0; i < list.size(); i++) {
                                    // Appending an empty string turns each cached id into text so
                                    // it can be compared with the text form of userId.
                                    groupIds.add(list.get(i).getGroupId()+"");
                                }
                                } finally {
                                    // Closing in finally releases the Realm instance even when the
                                    // query or the copy loop throws.
                                    realm.close();
                                }
                                // Strips every "a" from the id before matching, for example "a45"
                                // becomes "45", which is then looked up among the cached muted
                                // group ids.
                                if(groupIds.contains(userId.replace("a",""))){
                                    // Muted: shows a "you have been muted" toast when an activity
                                    // is in front, and nothing is sent or posted.
                                    if(AppManager.AppManager.currentActivity()!=null){
                                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"您已被禁言");
                                    }
                                } else{
                                    // Not muted: the target starts as a GROUP conversation
                                    // addressed by userId exactly as given.
                                    Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                    String userID=userId;
                                    if(!userId.contains("a")){
                                        userID="a"+userId;
                                        conversationType = Conversation.ConversationType.PRIVATE;
                                    }
                                    // First send forwards the shared message content unchanged,
                                    // with a fixed push notification text and no push data. The
                                    // reply is sent only from this call's success callback, so it
                                    // always arrives after the forwarded message and is never sent
                                    // if forwarding fails.
                                    RongIM.getInstance().sendMessage(conversationType, userID, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {
                                        }
                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                            // An empty reply box skips the second send and goes
                                            // straight to posting the finish events.
                                            if(!sendprofile_reply.getText().toString().equals("")){
                                                // Wraps the typed reply as a new text message aimed
                                                // at the same target and conversation type as the
                                                // forwarded one.
                                                TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                                String userID=userId;
                                                if(!userId.contains("a")){
                                                    userID="a"+userId;
                                                    conversationType = Conversation.ConversationType.PRIVATE;
                                                }
                                                // Unlike the first send, this builds a full Message
                                                // object and passes null for both the push content
                                                // and the push data.
                                                Message myMessage = Message.obtain(userID,conversationType, textMessage);
                                                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                    @Override
                                                    public void onAttached(io.rong.imlib.model.Message message) {
                                                    }
                                                    @Override
                                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                                        // Both finish events are posted only after the whole
                                                        // chain has succeeded, so listening pages close only
                                                        // once the reply is delivered.
                                                        EventBus.getDefault().post(new FinishFriendsListPage());
                                                        EventBus.getDefault().post(new FinishShareUser());
                                                    }
                                                    @Override
                                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                        // Errors are told apart first by the SDK message
                                                        // text, then by numeric value: "Socket does not
                                                        // exist" shows a network-disconnected toast, value
                                                        // 22406 shows a not-in-group toast, and anything
                                                        // else shows the raw error value.
                                                        if(errorCode.getMessage().equals("Socket does not exist")){
                                                            if(AppManager.AppManager.currentActivity()!=null){
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                            }
                                                        } else if (errorCode.getValue() == 22406) {
                                                            // Every toast is guarded on a current activity, so
                                                            // nothing is shown when no activity is in front.
                                                            if(AppManager.AppManager.currentActivity()!=null){
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                            }
                                                        }else{
                                                            if(AppManager.AppManager.currentActivity()!=null){
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                            }
                                                        }
                                                    }
                                                });
                                            }else{
                                                // Empty reply: forwarding alone completes the share,
                                                // so the finish events are posted straight away.
                                                EventBus.getDefault().post(new FinishFriendsListPage());
                                                EventBus.getDefault().post(new FinishShareUser());
                                            }
                                        }
                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                            // Forwarding failed, so no reply is sent and no finish
                                            // events are posted; the same three-way error mapping
                                            // as the reply send applies.
                                            if(errorCode.getMessage().equals("Socket does not exist")){
                                                if(AppManager.AppManager.currentActivity()!=null){
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                }
                                            } else if (errorCode.getValue() == 22406) {
                                                if(AppManager.AppManager.currentActivity()!=null){
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                }
                                            }else{
                                                if(AppManager.AppManager.currentActivity()!=null){
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                }
                                            }
                                        }
                                    });
                                }
                            }else{
                                // Taken when no Realm instance is available; the
                                // forward-then-reply chain runs as in the not-muted branch, only
                                // without any mute check.
                                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                String userID=userId;
                                if(!userId.contains("a")){
                                    userID="a"+userId;
                                    conversationType = Conversation.ConversationType.PRIVATE;
                                }
                                // Forwards the pending content with the fixed push text; the reply
                                // follows only on success.
                                RongIM.getInstance().sendMessage(conversationType, userID, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {
                                    }
                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                        // The reply text is read at callback time, after
                                        // dismissal, from the EditText kept in the field.
                                        if(!sendprofile_reply.getText().toString().equals("")){
                                            TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                            String userID=userId;
                                            if(!userId.contains("a")){
                                                userID="a"+userId;
                                                conversationType = Conversation.ConversationType.PRIVATE;
                                            }
                                            Message myMessage = Message.obtain(userID,conversationType, textMessage);
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(io.rong.imlib.model.Message message) {
                                                }
                                                @Override
                                                public void onSuccess(io.rong.imlib.model.Message message) {
                                                    // Finish events follow the delivered reply, as in
                                                    // the other branches.
                                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                                    EventBus.getDefault().post(new FinishShareUser());
                                                }
                                                @Override
                                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                    // Same error-to-toast mapping as every other send in
                                                    // this class.
                                                    if(errorCode.getMessage().equals("Socket does not exist")){
                                                        if(AppManager.AppManager.currentActivity()!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                        }
                                                    } else if (errorCode.getValue() == 22406) {
                                                        if(AppManager.AppManager.currentActivity()!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                        }
                                                    }else{
                                                        if(AppManager.AppManager.currentActivity()!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                        }
                                                    }
                                                }
                                            });
                                        }else{
                                            EventBus.getDefault().post(new FinishFriendsListPage());
                                            EventBus.getDefault().post(new FinishShareUser());
                                        }
                                    }
                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                        // A failed forward here also stops the chain before the
                                        // reply and the finish events.
                                        if(errorCode.getMessage().equals("Socket does not exist")){
                                            if(AppManager.AppManager.currentActivity()!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                            }
                                        } else if (errorCode.getValue() == 22406) {
                                            if(AppManager.AppManager.currentActivity()!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                            }
                                        }else{
                                            if(AppManager.AppManager.currentActivity()!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                            }
                                        }
                                    }
                                });
                            }
                        }catch(Exception e){
                            // Any failure while reading the mute cache is logged and the share
                            // proceeds as if the user were not muted.
                            Log.e("33","读取本地禁言状态异常:"+e.toString());
                            // Target resolution and the forward-then-reply chain below repeat the
                            // not-muted branch, so changes to sending behaviour have to be made in
                            // each copy.
                            Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                            String userID=userId;
                            if(!userId.contains("a")){
                                userID="a"+userId;
                                conversationType = Conversation.ConversationType.PRIVATE;
                            }
                            // Forwards the pending content with the fixed push text; the reply
                            // waits for this call to succeed.
                            RongIM.getInstance().sendMessage(conversationType, userID, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                }
                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {
                                    // Empty reply text means only the finish events are posted;
                                    // otherwise the reply goes to the same target.
                                    if(!sendprofile_reply.getText().toString().equals("")){
                                        TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                        String userID=userId;
                                        if(!userId.contains("a")){
                                            userID="a"+userId;
                                            conversationType = Conversation.ConversationType.PRIVATE;
                                        }
                                        Message myMessage = Message.obtain(userID,conversationType, textMessage);
                                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(io.rong.imlib.model.Message message) {
                                            }
                                            @Override
                                            public void onSuccess(io.rong.imlib.model.Message message) {
                                                // Finish events are posted only after the reply is
                                                // delivered.
                                                EventBus.getDefault().post(new FinishFriendsListPage());
                                                EventBus.getDefault().post(new FinishShareUser());
                                            }
                                            @Override
                                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                if(errorCode.getMessage().equals("Socket does not exist")){
                                                    if(AppManager.AppManager.currentActivity()!=null){
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                    }
                                                } else if (errorCode.getValue() == 22406) {
                                                    if(AppManager.AppManager.currentActivity()!=null){
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                    }
                                                }else{
                                                    if(AppManager.AppManager.currentActivity()!=null){
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                    }
                                                }
                                            }
                                        });
                                    }else{
                                        EventBus.getDefault().post(new FinishFriendsListPage());
                                        EventBus.getDefault().post(new FinishShareUser());
                                    }
                                }
                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    // Forward failed: toast only, with no reply and no events.
                                    if(errorCode.getMessage().equals("Socket does not exist")){
                                        if(AppManager.AppManager.currentActivity()!=null){
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                        }
                                    } else if (errorCode.getValue() == 22406) {
                                        if(AppManager.AppManager.currentActivity()!=null){
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                        }
                                    }else{
                                        if(AppManager.AppManager.currentActivity()!=null){
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Layout inflated by XPopup for the popup body; it has to contain every view id looked up in
     * onCreate, or those lookups return null.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendmsgcontent;
    }

    /**
     * Height and width overrides return 0 instead of deferring to the base class.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    /**
     * Asks the server whether the current user may message userId and, on code 2000, forwards the
     * message privately. It is called only for ids without "a", from the confirm handler after the
     * popup is dismissed.
     */
    private void getUserRel() {
        // The request carries the system header value, the sign token saved under "user_signtoken"
        // (an empty string if none is saved) and the recipient id. The call runs on the io
        // scheduler and results arrive on the main thread, so the toasts and sends below run
        // there.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getUserRel(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),userId)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // 解析服务端返回的JSON数据
                        try {
                            // Reads the whole body into a string; a read failure throws
                            // IOException, which the catch below turns into a toast.
                            String result = new String(responseBody.bytes());
                            // Logs the raw relationship response before parsing.
                            Log.e("33","好友关系1111:"+result);
                            JSONObject jsonObject = new JSONObject(result);
                            // The code is compared as text, so a numeric 2000 in the JSON still
                            // matches after toString; a missing code field throws JSONException.
                            String code = jsonObject.get("code").toString();
                            // Code 2000 allows the send, 2002 and 2004 show fixed refusal toasts,
                            // and any other code shows the server's own message field.
                            if("2000".equals(code)){
                                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                // Private targets carry an "a" prefix, for example userId "123" is
                                // sent to "a123".
                                String userID="a"+userId;
                                // Forwards the pending content with the fixed push text; the reply
                                // is sent only from this call's success callback.
                                RongIM.getInstance().sendMessage(conversationType, userID, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {
                                    }
                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                        // Same reply rule as the group route: empty text means
                                        // only the finish events are posted.
                                        if(!sendprofile_reply.getText().toString().equals("")){
                                            TextMessage textMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                            String userID="a"+userId;
                                            // The reply goes to the same prefixed private target
                                            // as the forwarded message.
                                            Message myMessage = Message.obtain(userID,conversationType, textMessage);
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(io.rong.imlib.model.Message message) {
                                                }
                                                @Override
                                                public void onSuccess(io.rong.imlib.model.Message message) {
                                                    // Finish events mark the share as complete only
                                                    // after the reply is delivered.
                                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                                    EventBus.getDefault().post(new FinishShareUser());
                                                }
                                                @Override
                                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                    // Same error mapping as the group sends:
                                                    // disconnected text, then value 22406, then the raw
                                                    // value.
                                                    if(errorCode.getMessage().equals("Socket does not exist")){
                                                        if(AppManager.AppManager.currentActivity()!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                        }
                                                    } else if (errorCode.getValue() == 22406) {
                                                        if(AppManager.AppManager.currentActivity()!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                        }
                                                    }else{
                                                        if(AppManager.AppManager.currentActivity()!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                        }
                                                    }
                                                }
                                            });
                                        }else{
                                            // Empty reply: the forward alone completes the share.
                                            EventBus.getDefault().post(new FinishFriendsListPage());
                                            EventBus.getDefault().post(new FinishShareUser());
                                        }
                                    }
                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                        // Forward failed: a toast is shown, and no reply or finish
                                        // events follow.
                                        if(errorCode.getMessage().equals("Socket does not exist")){
                                            if(AppManager.AppManager.currentActivity()!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                            }
                                        } else if (errorCode.getValue() == 22406) {
                                            if(AppManager.AppManager.currentActivity()!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                            }
                                        }else{
                                            if(AppManager.AppManager.currentActivity()!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                            }
                                        }
                                    }
                                });
                            } else if("2002".equals(code)){
                                // Code 2002: the toast says the recipient has friend requests
                                // turned on and asks the user to send a verification request
                                // first; nothing is sent.
                                if(AppManager.AppManager.currentActivity()!=null){
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"对方开启了好友请求，请先发送验证请求");
                                }
                            } else if("2004".equals(code)){
                                // Code 2004: the toast says the recipient refused the message;
                                // nothing is sent.
                                if(AppManager.AppManager.currentActivity()!=null){
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"您的消息被对方拒绝");
                                }
                            }else{
                                if(AppManager.AppManager.currentActivity()!=null){
                                    // Other codes show the server's message field as the toast; if
                                    // that field is missing, JSONException is thrown and handled
                                    // below.
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException |IOException e) {
                            // Parse or read failures show the exception text as a toast, and
                            // nothing is sent.
                            if(AppManager.AppManager.currentActivity()!=null){
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),e.toString());
                            }
                        }

                    }
                    @Override
                    public void onError(Throwable t) {
                        // Request failures with no parsed response show the throwable text as a
                        // toast, and no send is attempted.
                        if(AppManager.AppManager.currentActivity()!=null){
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),t.toString());
                        }
                    }
                    @Override
                    public void onComplete() {}
                });
    }
}
