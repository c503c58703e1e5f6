/*
 * Shows a centered confirmation popup that forwards the messages in the shared
 * GlobalBaseValue.messageList, one at a time, to a single chat target, along with an optional
 * typed reply. onCreate fills in the target's circular avatar, its name and a count of queued
 * items, then wires up the buttons. Confirming dismisses the popup. If userId contains "a", the
 * items go straight to a group conversation. Otherwise getUserRel first asks the server about the
 * relation, and on code 2000 sends to a private conversation. Each item is sent in list order with
 * a 100 ms pause. The FinishFriendsListPage and FinishShareUser events are posted once the reply
 * is sent, or at once when no reply was typed. The list must be filled before the popup is
 * created, because both the count and the click wiring read it then.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the target's id, avatar URL and name from the constructor. The reply box is kept as a
 * field because getUserRel reads its text later, when the server answers, not when the button is
 * tapped.
 */
public class SendMutiMsgContentPopup extends CenterPopupView {
    private Context mContext;
    private EditText sendprofile_reply;
    private String userAvatar;
    private String userName;
    /**
     * Picks the send path: on confirm it is checked for the letter a, passed to the relation
     * request, and prefixed with a to form the private target.
     */
    private String userId;

    /**
     * Only stores the values. Views are looked up later in onCreate, so nothing here touches the
     * layout.
     */
    public SendMutiMsgContentPopup(Context context,String userId,String userAvatar,String userName) {
        super(context);
        mContext = context;
        this.userId=userId;
        this.userAvatar=userAvatar;
        this.userName=userName;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain every id that onCreate looks up. If one is missing, findViewById
        // returns null and the later setText or setOnClickListener call throws.
        return R.layout.dialog_sendmutimsgcontent;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Views are looked up after super.onCreate has attached the layout. The title text comes
        // from the view with id sendprofile_title.
        ImageView sendprofile_avatar = (ImageView) findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = (TextView) findViewById(R.id.sendprofile_name);
        TextView sendmutimsgcontent_text = (TextView) findViewById(R.id.sendprofile_title);
        sendprofile_reply = (EditText)findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = (TextView) findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = (TextView) findViewById(R.id.sendprofile_sure);
        RelativeLayout sendmuti_cancel = (RelativeLayout) findViewById(R.id.sendmuti_cancel);

        // Loads the avatar URL circle-cropped. A circle-cropped default image is the thumbnail, so
        // a placeholder shows while the URL loads or if it fails. The memory cache stays in use.
        RequestBuilder requestBuilder = Glide.with(mContext).load(userAvatar)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false);
        ((RequestBuilder) requestBuilder.
                diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(sendprofile_avatar);

        sendprofile_name.setText(userName);

        // A null list and an empty list both give a count of 0. With three queued items, the title
        // ends in 3 followed by the item word.
        if(GlobalBaseValue.messageList!=null) {
            if(GlobalBaseValue.messageList.size()>0) {
                sendmutimsgcontent_text.setText("[逐条转发]共" + GlobalBaseValue.messageList.size() + "条内容");
            }else{
                sendmutimsgcontent_text.setText("[逐条转发]共0条内容");
            }
        }else{
            sendmutimsgcontent_text.setText("[逐条转发]共0条内容");

        }

        // The cancel and confirm buttons get listeners only when there is something to forward.
        // With a null or empty list, tapping them does nothing, and only the sendmuti_cancel area
        // closes the popup.
        if(GlobalBaseValue.messageList!=null&&GlobalBaseValue.messageList.size()>0) {
            sendprofile_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sendprofile_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before any send, so the popup closes at once while the sends
                    // and the relation request continue from this listener.
                    dismiss();

                    // These values serve only the group branch, where the id is used unchanged.
                    // Example: userId a1001 contains a and is sent as GROUP to a1001. userId 1001
                    // goes to getUserRel, which targets a1001 as PRIVATE.
                    String targetId=userId;
                    Conversation.ConversationType conversationType=Conversation.ConversationType.GROUP;
                    // A target id without "a" is a user: check the relation first, then send privately
                    if(!userId.contains("a")) {
                        getUserRel();
                    }else {
                        // Checked again because the shared list can change between onCreate and
                        // this click. The empty-content toast in the else branch appears only if
                        // the list was emptied after the listener was attached.
                        if(GlobalBaseValue.messageList!=null&&GlobalBaseValue.messageList.size()>0) {
                            for (int i = 0; i < GlobalBaseValue.messageList.size(); i++) {
                                try {
                                    // Items whose content is null are skipped with no pause and no
                                    // toast, so fewer items can be sent than the title's count.
                                    if (GlobalBaseValue.messageList.get(i).getContent() != null) {
                                        Message message = Message.obtain(targetId, conversationType, GlobalBaseValue.messageList.get(i).getContent());
                                        // Image content goes through sendImageMessage, which also
                                        // reports progress. Every other content type goes through
                                        // sendMessage. Both calls get null for push content and
                                        // push data.
                                        if (GlobalBaseValue.messageList.get(i).getContent() instanceof ImageMessage) {
                                            RongIM.getInstance().sendImageMessage(message, null, null, new RongIMClient.SendImageMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    // The error's message text is checked before its
                                                    // numeric value, so a socket error shows the
                                                    // disconnect toast whatever its code. Value 22406
                                                    // has its own toast, and any other error shows its
                                                    // value. Each toast is skipped when no activity is
                                                    // current, since the popup is already dismissed and
                                                    // cannot show anything.
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                        }
                                                    } else if (errorCode.getValue() == 22406) {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                        }
                                                    } else {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                        }
                                                    }
                                                }

                                                // Success and progress are ignored, so one item's
                                                // result never stops the loop or triggers the finish
                                                // events.
                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onProgress(Message message, int i) {

                                                }
                                            });
                                        } else {
                                            // Handles non-image content. Its error handling
                                            // matches the image branch above.
                                            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onSuccess(Message message) {
                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                        }
                                                    } else if (errorCode.getValue() == 22406) {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                        }
                                                    } else {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onAttached(Message message) {
                                                }
                                            });
                                        }
                                        // Pauses 100 ms after each sent item, so items reach the
                                        // SDK in list order with spacing. With 5 items the loop
                                        // takes at least 500 ms.
                                        Thread.sleep(100);
                                    }
                                } catch (Exception e) {
                                    // Any exception, including an interrupted sleep, is caught per
                                    // item. A toast shows its text and the loop moves on to the
                                    // next item.
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                                    }
                                }
                            }
                            // The reply is sent after all items, to the same target and
                            // conversation type. An empty box sends nothing, but whitespace-only
                            // text is not equal to the empty string and is sent.
                            if (!(sendprofile_reply.getText().toString().equals(""))) {
                                final Message myMessage = Message.obtain(targetId, conversationType, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                        // The finish events are posted only after the reply is
                                        // confirmed sent. If the reply fails, only a toast appears
                                        // and those pages are not told to finish.
                                        EventBus.getDefault().post(new FinishFriendsListPage());
                                        EventBus.getDefault().post(new FinishShareUser());
                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }
                                        } else if (errorCode.getValue() == 22406) {
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                            }
                                        } else {
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                            }
                                        }
                                    }
                                });
                            } else {
                                // With no reply, the finish events are posted right after the
                                // loop, without waiting for any item's callback.
                                EventBus.getDefault().post(new FinishFriendsListPage());
                                EventBus.getDefault().post(new FinishShareUser());
                            }

                        }else{
                            if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "转发内容为空");
                            }
                    }
                }
                }
            });
        }
        // This close area is wired whatever the list holds, so it is the one way out when the
        // buttons have no listeners.
        sendmuti_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Asks the server about the relation with userId, sending the system header value and the
     * stored user_signtoken, or an empty string when none is saved. The request runs on an IO
     * thread and the result is handled on the main thread, where the forwarding is repeated for a
     * private conversation.
     */
    private void getUserRel(){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getUserRel(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String content = "";
                        try {
                            // The body is read once and decoded with the platform default charset.
                            // A read failure lands in the IOException catch below.
                            content = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(content);

                            // toString makes the check match whether code arrives as the number
                            // 2000 or the string 2000. A missing code key throws JSONException,
                            // which is caught and shown as a toast.
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                // The private target is userId with a prepended, so 1001 becomes
                                // a1001.
                                String targetId="a"+userId;
                                Conversation.ConversationType conversationType=Conversation.ConversationType.PRIVATE;
                                if(GlobalBaseValue.messageList!=null&&GlobalBaseValue.messageList.size()>0) {
                                    for (int i = 0; i < GlobalBaseValue.messageList.size(); i++) {
                                        try {
                                            // Unlike the group branch, every item goes through
                                            // sendMessage whatever its content type.
                                            Message message = Message.obtain(targetId, conversationType, GlobalBaseValue.messageList.get(i).getContent());
                                            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                // Same error mapping as the group sends: socket text
                                                // first, then value 22406, then the raw value.
                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    if (errorCode.getMessage().equals("Socket does not exist")) {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                        }
                                                    } else if (errorCode.getValue() == 22406) {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                        }
                                                    } else {
                                                        if (AppManager.AppManager.currentActivity() != null) {
                                                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onAttached(Message message) {
                                                }
                                            });
                                            // Same 100 ms pacing and per-item exception toast as
                                            // the group branch, so one failing item does not stop
                                            // the others.
                                            Thread.sleep(100);
                                        } catch (Exception e) {
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                                            }
                                        }
                                    }
                                    // The EditText is read when the server answers, after the
                                    // popup was dismissed. The view still holds whatever was typed
                                    // before confirm.
                                    if (!(sendprofile_reply.getText().toString().equals(""))) {
                                        final Message myMessage = Message.obtain(targetId, conversationType, TextMessage.obtain(sendprofile_reply.getText().toString()));
                                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(io.rong.imlib.model.Message message) {
                                            }

                                            @Override
                                            public void onSuccess(io.rong.imlib.model.Message message) {
                                                // As in the group branch, the finish events depend
                                                // on the reply's success, not on the forwarded
                                                // items.
                                                EventBus.getDefault().post(new FinishFriendsListPage());
                                                EventBus.getDefault().post(new FinishShareUser());
                                            }

                                            @Override
                                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                                if (errorCode.getMessage().equals("Socket does not exist")) {
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                                    }
                                                } else if (errorCode.getValue() == 22406) {
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                    }
                                                } else {
                                                    if (AppManager.AppManager.currentActivity() != null) {
                                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // No reply was typed, so the pages are told to finish as
                                        // soon as the loop ends.
                                        EventBus.getDefault().post(new FinishFriendsListPage());
                                        EventBus.getDefault().post(new FinishShareUser());
                                    }

                                }else{
                                    // Reached only when the shared list became null or empty
                                    // before the server answered. Nothing is sent in that case.
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "转发内容为空");
                                    }
                            }
                            } else if ("2002".equals(status)) {
                                // Codes 2002 and 2004 each show their own toast, and nothing is
                                // forwarded.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "对方开启了好友请求，请先发送验证请求");
                                }
                            } else if ("2004".equals(status)) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "您的消息被对方拒绝");
                                }
                            } else {
                                // Any other code shows the server's message field. If that key is
                                // missing, get throws JSONException and the exception text is
                                // shown instead.
                                if (AppManager.AppManager.currentActivity() != null)
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString());
                            }


                        } catch (JSONException | IOException e) {
                            // Covers both a body that cannot be read and text that is not a JSON
                            // object with the expected keys. No item is sent in either case.
                            if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures from the relation request arrive here. Nothing
                        // is sent, and the exception text is shown when an activity is current.
                        if (AppManager.AppManager.currentActivity() != null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
