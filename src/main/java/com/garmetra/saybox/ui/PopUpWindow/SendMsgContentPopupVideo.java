/*
 * Shows a centred confirmation popup that forwards the message held in GlobalBaseValue.message to
 * one chosen user or group, with an optional text reply sent after it. onCreate fills in the
 * avatar, the name and, for a CustomSightMsgSend, a thumbnail decoded from Base64, then wires the
 * cancel and confirm buttons. Confirm dismisses the popup and picks a route from userId: an id
 * containing "a" is sent as a group message after the local Realm mute cache is checked, and any
 * other id goes through getUserRel, which asks the server whether a private message is allowed
 * before sending to "a" + userId. When a send chain ends without error, two EventBus events are
 * posted to close the sharing screens.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observable;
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
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centre-positioned XPopup dialog. Its whole state is set in the constructor, and the message it
 * forwards is read from the static GlobalBaseValue.message, both when onCreate runs and again when
 * confirm is pressed.
 */
public class SendMsgContentPopupVideo extends CenterPopupView {

    /**
     * Used for the Glide avatar load and for reading the sign token from preferences in
     * getUserRel.
     */
    private Context mContext;
    /**
     * Routing key for every send. If it contains "a" anywhere it is treated as a group id as
     * given; otherwise it is a private user id, and the RongIM target becomes "a" + userId (for
     * example "123" becomes "a123").
     */
    private String userId;
    private String userAvatar;
    private String userName;
    /**
     * Kept as a field, not a local, because the send callbacks read the reply text later, after
     * the popup has been dismissed.
     */
    private EditText sendprofile_reply;

    /**
     * Only stores the arguments; no view exists yet, so all view binding waits for onCreate.
     */
    public SendMsgContentPopupVideo(Context context,String id,String avatar,String name) {
        super(context);
        mContext = context;
        userId = id;
        userAvatar = avatar;
        userName = name;
    }

    /**
     * Defers to CenterPopupView's own limit with no change.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    /**
     * Defers to CenterPopupView's own limit with no change.
     */
    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    /**
     * Keeps the superclass animator with no change.
     */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Runs once the layout from getImplLayoutId has been inflated, so the findViewById calls below
     * depend on that layout holding these ids.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        // Avatar, name, thumbnail, reply box and the two buttons; only the reply box is stored
        // beyond this method.
        ImageView sendprofile_avatar=(ImageView)findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name=(TextView)findViewById(R.id.sendprofile_name);
        ImageView imgcare_thumb=(ImageView)findViewById(R.id.imgcare_thumb);
        sendprofile_reply=(EditText) findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel=(TextView)findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure=(TextView)findViewById(R.id.sendprofile_sure);
        // Loads the avatar URL with a circular crop. A circle-cropped default mipmap is shown as
        // the thumbnail while it loads, and the result may be reused from memory or disk cache.
        Glide.with(mContext)
                .load(userAvatar)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sendprofile_avatar);
        // The name is set as passed; a null name just leaves the TextView blank.
        sendprofile_name.setText(userName);
        sendprofile_name.setText(userName);

        // Both click listeners are installed only inside this check, so if no message is pending
        // when the popup is created, neither button has a handler.
        if(GlobalBaseValue.message!=null){
            MessageContent content=GlobalBaseValue.message.getContent();
            // Only CustomSightMsgSend content gets a preview image; any other content type leaves
            // imgcare_thumb with whatever the layout defines.
            if(content instanceof CustomSightMsgSend){
                //小视频消息
                CustomSightMsgSend mContent=(CustomSightMsgSend) content;
                // Skips decoding when the thumb URI is null or an empty string.
                if (mContent!=null&& mContent.getThumbUri()!=null && !mContent.getThumbUri().equals("") && mContent.getThumbUri()!=null){
                    // The thumb URI field holds Base64 image data here, which CommonUtils turns
                    // into a Bitmap.
                    Bitmap bitmap= CommonUtils.Base64ToBitmap(mContent.getThumbUri());
                    // A failed decode returns null and the image view is left untouched instead of
                    // being cleared.
                    if(bitmap!=null){
                        imgcare_thumb.setImageBitmap(bitmap);
                    }
                }
            }

            // Cancel just closes the popup; nothing is sent.
            sendprofile_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Confirm starts the forward. The content is read again from GlobalBaseValue.message
            // at send time, so whatever is stored there when the button is pressed gets sent.
            sendprofile_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is closed before any network or database work, so all later
                    // feedback reaches the user through toasts on the current activity, not
                    // through this view.
                    dismiss();
                    // A userId without "a" goes through the server permission check in getUserRel.
                    // An id with "a" goes straight to the group path below.
                    if(!userId.contains("a")){
                        //私聊
                        getUserRel();
                    }else {
                        //在把消息发给好友前，先判断该用户是否有被该群禁言
                        try{
                            // Opens the default Realm on the calling (UI) thread to read the
                            // cached group-mute records.
                            Realm realm = Realm.getDefaultInstance();
                            if(realm!=null){
                                // Plain String copy of the cached group ids, filled while the
                                // Realm is open so it can still be checked after close.
                                List<String> groupDisableList=new ArrayList<>();
                                try {
                                    // Reads every GroupDisableCache row; an empty table leaves the
                                    // list empty, and the send goes ahead.
                                    RealmResults<GroupDisableCache> result = realm.where(GroupDisableCache.class).findAll();
                                    for (int i=0;i<result.size();i++){
                                        // Concatenating with "" turns the group id into a String
                                        // whatever its stored type, so it can be compared with the
                                        // id taken from userId.
                                        groupDisableList.add(result.get(i).getGroupId()+"");
                                    }
                                } finally {
                                    // Closed in finally so the instance is released even if the
                                    // query throws; the exception then falls to the outer catch,
                                    // which still sends.
                                    realm.close();
                                }
                                // Strips every "a" from userId before the lookup, for example
                                // "a88" becomes "88". The send is blocked only when that id is in
                                // the mute cache.
                                if (groupDisableList.contains(userId.replace("a",""))) {
                                    //已被禁言
                                    Activity currentActivity= AppManager.AppManager.currentActivity();
                                    if (currentActivity!=null){
                                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"您已被禁言");
                                    }
                                }else {
                                    // Starts as a group send to userId as given.
                                    Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                    String targetId = userId;
                                    // On this path userId always contains "a", so this branch is
                                    // skipped: for "a88" the type stays GROUP and the target stays
                                    // "a88".
                                    if (!userId.contains("a")) {
                                        conversationType = Conversation.ConversationType.PRIVATE;
                                        targetId = "a" + userId;
                                    }
                                    // First send: the forwarded content with a fixed push text and
                                    // no extra push data. The callback chains the optional reply,
                                    // so the reply is only sent after this send succeeds.
                                    RongIM.getInstance().sendMessage(conversationType,targetId,GlobalBaseValue.message.getContent(),  "有人发了一条消息给你", null,new IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            //消息发送成功
                                            if (!sendprofile_reply.getText().toString().equals("")){
                                                //发送文本消息
                                                TextMessage messageTxt = TextMessage.obtain(sendprofile_reply.getText().toString());
                                                // Recomputes the same type and target as the outer
                                                // send, so the reply goes to the same conversation
                                                // as the forwarded content.
                                                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                                String targetId = userId;
                                                if (!userId.contains("a")){
                                                    conversationType = Conversation.ConversationType.PRIVATE;
                                                    targetId="a"+userId;
                                                }
                                                // Builds a full Message because this overload of
                                                // sendMessage takes a Message object, not a type, a
                                                // target id and content.
                                                Message myMessage = Message.obtain(targetId, conversationType, messageTxt);
                                                // Second send: the reply text, with push content and
                                                // push data both null.
                                                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                    @Override
                                                    public void onSuccess(Message message) {
                                                        // Posted only after both sends succeed.
                                                        // FinishFriendsListPage and a FinishShareUser of
                                                        // type 1 are the signals subscribers use to close
                                                        // the friend list and share pages.
                                                        EventBus.getDefault().post(new FinishFriendsListPage());
                                                        FinishShareUser finishShareUser = new FinishShareUser();
                                                        finishShareUser.setType(1);
                                                        //关闭分享用户界面
                                                        EventBus.getDefault().post(finishShareUser);
                                                    }

                                                    @Override
                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                        // Error mapping shared by every send in this class:
                                                        // the "Socket does not exist" message gives the
                                                        // network-disconnected toast, value 22406 gives the
                                                        // not-in-group toast, and any other value is shown
                                                        // as the error-code text plus the number.
                                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                                            if (currentActivity!=null){
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                            }
                                                        }else if(errorCode.getValue()==22406){
                                                            // Each toast is guarded by a current-activity check,
                                                            // so if no activity is tracked the error is dropped
                                                            // silently.
                                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                                            if (currentActivity!=null){
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                            }
                                                        } else {
                                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                                            if (currentActivity!=null){
                                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                            }
                                                        }
                                                    }

                                                    // No action once the message is stored locally;
                                                    // completion is handled only in onSuccess and
                                                    // onError.
                                                    @Override
                                                    public void onAttached(Message message) {

                                                    }
                                                });
                                            }else {
                                                // With an empty reply, the chain ends after the
                                                // first send, and the same two close events are
                                                // posted right away.
                                                EventBus.getDefault().post(new FinishFriendsListPage());
                                                FinishShareUser finishShareUser = new FinishShareUser();
                                                finishShareUser.setType(1);
                                                //关闭分享用户界面
                                                EventBus.getDefault().post(finishShareUser);
                                            }
                                        }

                                        // A failure of the forwarded content means the reply is
                                        // never sent and no close event is posted.
                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                            //消息发送失败
                                            if (errorCode.getMessage().equals("Socket does not exist")) {
                                                Activity currentActivity= AppManager.AppManager.currentActivity();
                                                if (currentActivity!=null){
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                }
                                            }else if(errorCode.getValue()==22406){
                                                Activity currentActivity= AppManager.AppManager.currentActivity();
                                                if (currentActivity!=null){
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                }
                                            }else {
                                                Activity currentActivity= AppManager.AppManager.currentActivity();
                                                if (currentActivity!=null){
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                }
                                            }
                                        }

                                        // Attach stage ignored here as well.
                                        @Override
                                        public void onAttached(Message message) {

                                        }
                                    });

                                }
                            }else {
                                // If getDefaultInstance returned null, the mute check is skipped
                                // and the same group send is made with no block.
                                Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                String targetId = userId;
                                if (!userId.contains("a")) {
                                    conversationType = Conversation.ConversationType.PRIVATE;
                                    targetId = "a" + userId;
                                }
                                // Same send chain as the muted-check path: content first, then the
                                // optional reply, then the close events.
                                RongIM.getInstance().sendMessage(conversationType,targetId,GlobalBaseValue.message.getContent(),  "有人发了一条消息给你", null,new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onSuccess(Message message) {
                                        //消息发送成功
                                        if (!sendprofile_reply.getText().toString().equals("")){
                                            //发送文本消息
                                            TextMessage messageTxt = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                            String targetId = userId;
                                            if (!userId.contains("a")){
                                                conversationType = Conversation.ConversationType.PRIVATE;
                                                targetId="a"+userId;
                                            }
                                            Message myMessage = Message.obtain(targetId, conversationType, messageTxt);
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onSuccess(Message message) {
                                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                                    FinishShareUser finishShareUser = new FinishShareUser();
                                                    finishShareUser.setType(1);
                                                    //关闭分享用户界面
                                                    EventBus.getDefault().post(finishShareUser);
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                                        if (currentActivity!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                        }
                                                    }else if(errorCode.getValue()==22406){
                                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                                        if (currentActivity!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                        }
                                                    } else {
                                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                                        if (currentActivity!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onAttached(Message message) {

                                                }
                                            });
                                        }else {
                                            EventBus.getDefault().post(new FinishFriendsListPage());
                                            FinishShareUser finishShareUser = new FinishShareUser();
                                            finishShareUser.setType(1);
                                            //关闭分享用户界面
                                            EventBus.getDefault().post(finishShareUser);
                                        }
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        //消息发送失败
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                            if (currentActivity!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                            }
                                        }else if(errorCode.getValue()==22406){
                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                            if (currentActivity!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                            }
                                        }else {
                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                            if (currentActivity!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAttached(Message message) {

                                    }
                                });
                            }
                        }catch (Exception e){
                            // Any exception from the Realm work, including one thrown by the
                            // query, also leads to an unblocked group send, so a broken cache
                            // never stops the forward.
                            Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                            String targetId = userId;
                            if (!userId.contains("a")) {
                                conversationType = Conversation.ConversationType.PRIVATE;
                                targetId = "a" + userId;
                            }
                            // Same content-then-reply chain as above, with the same error toasts.
                            RongIM.getInstance().sendMessage(conversationType,targetId,GlobalBaseValue.message.getContent(),  "有人发了一条消息给你", null,new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onSuccess(Message message) {
                                    //消息发送成功
                                    if (!sendprofile_reply.getText().toString().equals("")){
                                        //发送文本消息
                                        TextMessage messageTxt = TextMessage.obtain(sendprofile_reply.getText().toString());
                                        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                        String targetId = userId;
                                        if (!userId.contains("a")){
                                            conversationType = Conversation.ConversationType.PRIVATE;
                                            targetId="a"+userId;
                                        }
                                        Message myMessage = Message.obtain(targetId, conversationType, messageTxt);
                                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onSuccess(Message message) {
                                                EventBus.getDefault().post(new FinishFriendsListPage());
                                                FinishShareUser finishShareUser = new FinishShareUser();
                                                finishShareUser.setType(1);
                                                //关闭分享用户界面
                                                EventBus.getDefault().post(finishShareUser);
                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                if (errorCode.getMessage().equals("Socket does not exist")) {
                                                    Activity currentActivity= AppManager.AppManager.currentActivity();
                                                    if (currentActivity!=null){
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                    }
                                                }else if(errorCode.getValue()==22406){
                                                    Activity currentActivity= AppManager.AppManager.currentActivity();
                                                    if (currentActivity!=null){
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                    }
                                                } else {
                                                    Activity currentActivity= AppManager.AppManager.currentActivity();
                                                    if (currentActivity!=null){
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAttached(Message message) {

                                            }
                                        });
                                    }else {
                                        EventBus.getDefault().post(new FinishFriendsListPage());
                                        FinishShareUser finishShareUser = new FinishShareUser();
                                        finishShareUser.setType(1);
                                        //关闭分享用户界面
                                        EventBus.getDefault().post(finishShareUser);
                                    }
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    //消息发送失败
                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                        if (currentActivity!=null){
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                        }
                                    }else if(errorCode.getValue()==22406){
                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                        if (currentActivity!=null){
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                        }
                                    }else {
                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                        if (currentActivity!=null){
                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                        }
                                    }
                                }

                                @Override
                                public void onAttached(Message message) {

                                }
                            });
                        }

                    }
                }
            });
        }


    }


    /**
     * Private-chat path. It asks the server about the relation with userId and sends only when the
     * reply code is "2000". Every other code or failure ends with a toast and no send.
     */
    private void getUserRel(){
        // Builds the Msg_Interface Retrofit client from the shared service manager.
        Msg_Interface msg_interface= RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // Passes the system header value, the stored sign token (empty string if none is saved)
        // and the raw userId, without the "a" prefix.
        Observable<ResponseBody> observable= msg_interface.getUserRel(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext,"user_signtoken",""),userId
        );
        // The request runs on the IO scheduler and results come back on the Android main thread,
        // so the toasts and RongIM calls below run on the UI thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Stays null until the body is read; only the parsed JSON is used
                        // afterwards.
                        String result=null; // 获得返回体
                        try {
                            // bytes() reads the whole body into memory, and new String decodes it
                            // with the platform default charset.
                            result = new String(responseBody.bytes());
                            // A body that is not a JSON object throws JSONException here, and its
                            // text is shown as a toast.
                            JSONObject json = new JSONObject(result);
                            // The code is compared as a string, so a numeric 2000 and the string
                            // "2000" both match after toString().
                            String code=json.get("code").toString();
                            // Only "2000" lets the forward go ahead; "2002" and "2004" get their
                            // own toasts, and anything else shows the server's message field.
                            if ("2000".equals(code)) {
                                //连续发两次消息
                                Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                // The private target is always "a" + userId; for userId "123" the
                                // RongIM target is "a123".
                                String targetId = "a" + userId;
                                // First private send: the forwarded content with the same push
                                // text as the group path. The reply, if any, is sent from its
                                // success callback.
                                RongIM.getInstance().sendMessage(conversationType, targetId, GlobalBaseValue.message.getContent(), "有人发了一条消息给你", null,new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onSuccess(Message message) {
                                        //消息发送成功
                                        if (!sendprofile_reply.getText().toString().equals("")){
                                            //发送文本消息
                                            TextMessage mTextMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            // The reply goes to the same private target "a" +
                                            // userId.
                                            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
                                            Message myMessage = Message.obtain("a" + userId, conversationType, mTextMessage);
                                            // Reply send with no push content or data; the close
                                            // events wait for its success.
                                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onSuccess(Message message) {
                                                    // Both sends have succeeded, so the friend list and
                                                    // share pages are told to close.
                                                    EventBus.getDefault().post(new FinishFriendsListPage());
                                                    FinishShareUser finishShareUser = new FinishShareUser();
                                                    finishShareUser.setType(1);
                                                    //关闭分享用户界面
                                                    EventBus.getDefault().post(finishShareUser);
                                                }

                                                // Same error-to-toast mapping as the group path,
                                                // including the not-in-group case for value 22406.
                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                                        if (currentActivity!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                                        }
                                                    }else if(errorCode.getValue()==22406){
                                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                                        if (currentActivity!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                                        }
                                                    } else {
                                                        Activity currentActivity= AppManager.AppManager.currentActivity();
                                                        if (currentActivity!=null){
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onAttached(Message message) {

                                                }
                                            });
                                        }else {
                                            // Empty reply: the chain ends after the content send
                                            // and the close events are posted.
                                            EventBus.getDefault().post(new FinishFriendsListPage());
                                            FinishShareUser finishShareUser = new FinishShareUser();
                                            finishShareUser.setType(1);
                                            //关闭分享用户界面
                                            EventBus.getDefault().post(finishShareUser);
                                        }
                                    }

                                    // The content send failed: no reply is attempted and the share
                                    // pages stay open.
                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        //消息发送失败
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                            if (currentActivity!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"网络已断开~");
                                            }
                                        }else if(errorCode.getValue()==22406){
                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                            if (currentActivity!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"不在群组中");
                                            }
                                        }else {
                                            Activity currentActivity= AppManager.AppManager.currentActivity();
                                            if (currentActivity!=null){
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),"错误码:"+errorCode.getValue());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAttached(Message message) {

                                    }
                                });


                            } else if ("2002".equals(code)) {
                                // Code "2002": the toast asks the user to send a friend
                                // verification request first.
                                Activity currentActivity= AppManager.AppManager.currentActivity();
                                if (currentActivity!=null){
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"对方开启了好友请求，请先发送验证请求");
                                }

                            } else if("2004".equals(code)){
                                // Code "2004": the toast says the other side rejected the message.
                                Activity currentActivity= AppManager.AppManager.currentActivity();
                                if (currentActivity!=null){
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),"您的消息被对方拒绝");
                                }
                            }else {
                                // Any other code shows the server's message field. If that field
                                // is missing, get throws JSONException, which the catch below
                                // turns into a toast.
                                Activity currentActivity= AppManager.AppManager.currentActivity();
                                if (currentActivity!=null){
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(),json.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Parse and read failures are shown as the exception's toString()
                            // text, if an activity is current.
                            Activity currentActivity= AppManager.AppManager.currentActivity();
                            if (currentActivity!=null){
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(),e.toString());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP errors from the Observable arrive here and are shown as
                        // raw exception text; nothing is sent.
                        Activity currentActivity= AppManager.AppManager.currentActivity();
                        if (currentActivity!=null){
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(),e.toString());
                        }
                    }

                    // The single response is fully handled in onNext, so completion needs no work.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Layout inflated into the centre popup; it must hold every id looked up in onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendvideocare;
    }

    /**
     * Returns 0 for width instead of a fixed pixel size.
     */
    @Override
    protected int getPopupWidth() {
        return 0;
    }

    /**
     * Returns 0 for height, matching the width override.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }
}
