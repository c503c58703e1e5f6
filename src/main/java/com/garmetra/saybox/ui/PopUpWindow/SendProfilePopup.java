/*
 * Shows a centered confirmation popup that sends a profile card into a chat whose target id is "a"
 * followed by userId, optionally followed by a text reply typed in the popup. The card holds the
 * to* user's id, avatar, name and number plus a special-number value. Confirming dismisses the
 * popup and calls getUserInfo, which shows a loading popup and fetches that value for toUserId.
 * For a private conversation it then calls getUserRel to check the relation before sending; any
 * other conversation type sends straight away. Each send path posts FinishChat before sending when
 * the type field is 1, and afterwards opens the conversation (type 1) or posts FinishChatTwo (type
 * 2).
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.UserInfoTarget;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishChat;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.ProfileMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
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
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends XPopup's CenterPopupView; the dialog content comes from getImplLayoutId and its views
 * are looked up in onCreate.
 */
public class SendProfilePopup extends CenterPopupView {

    /**
     * Kept for building the loading popup, reading the stored sign token and opening the
     * conversation after sending.
     */
    private Context mContext;
    /**
     * Built in onCreate and shown by getUserInfo while requests run; the path that sends or
     * reports an error dismisses it, and the null checks cover calls made before onCreate has
     * built it.
     */
    private BasePopupView loadingPopup;
    /**
     * userId, userAvatar and userName describe the chat the card goes to: they fill the popup
     * header, form the target id "a" + userId and title the opened conversation. The to* fields
     * describe the profile carried inside the card, and toUserId is also the id looked up in
     * getUserInfo.
     */
    private String userId, userAvatar, userName, toUserName, toUserId, toUserAvatar, toUserNum;
    /**
     * Optional reply typed by the user; it is read only after the card has been sent successfully,
     * and an empty text sends nothing further.
     */
    private EditText sendprofile_reply;
    /**
     * Besides the events named here, 1 also opens the conversation after sending; 0 or any other
     * value posts no event and opens nothing.
     */
    private int type = 0;//1,finish(FinishChat)；2,finish(FinishChatTwo)
    /**
     * Picks the getUserInfo branch (only PRIVATE goes through the relation check) and is the
     * conversation type of every message sent.
     */
    private Conversation.ConversationType conversationType;

    /**
     * Only stores its arguments; the parameter order puts toUserAvatar and toUserNum before
     * toUserName and toUserId, so callers must pass them in that order.
     */
    public SendProfilePopup(Context context, String userId,
                            String userAvatar, String userName,
                            String toUserAvatar, String toUserNum,
                            String toUserName, String toUserId, int type,
                            Conversation.ConversationType conversationType) {
        super(context);
        mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.toUserAvatar = toUserAvatar;
        this.toUserNum = toUserNum;
        this.toUserName = toUserName;
        this.toUserId = toUserId;
        this.type = type;
        this.conversationType = conversationType;
    }


    /**
     * Inflated as the popup body; it must contain every view id looked up in onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendprofile;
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
    protected void onCreate() {
        super.onCreate();
        // Built here rather than in the constructor, with no animation and no shadow background;
        // it is only shown later, by getUserInfo.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        // Looked up after super.onCreate has set up the layout; only the reply field is kept as a
        // member, because the send callbacks read it later.
        SimpleDraweeView sendprofile_avatar = findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = findViewById(R.id.sendprofile_name);
        TextView sendprofile_title = findViewById(R.id.sendprofile_title);
        sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);

        // An empty avatar string falls back to the bundled placeholder image; any other value is
        // parsed as a URI for Fresco to load.
        if (userAvatar.equals("")) {
            sendprofile_avatar.setImageResource(R.mipmap.head_achat);
        } else {
            sendprofile_avatar.setImageURI(Uri.parse(userAvatar));
        }
        sendprofile_name.setText(userName);
        // The title prefixes the carded user's name with a fixed label, while the header above
        // shows the destination chat's avatar and name.
        sendprofile_title.setText("【个人名片】" + toUserName);

        // Cancel only closes the popup; no request is made.
        sendprofile_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request starts, so the loading popup shown by
                // getUserInfo is the only feedback while waiting.
                dismiss();
                // Example: a PRIVATE conversation calls getUserInfo(0), which continues into
                // getUserRel; a group or any other type calls getUserInfo(1) and sends without the
                // relation check.
                if (conversationType == Conversation.ConversationType.PRIVATE) {
                    getUserInfo(0);
                } else {
                    getUserInfo(1);
                }
            }
        });
    }

    /**
     * Fetches the profile of toUserId with the stored sign token on an IO thread, with results
     * delivered on the main thread, to read the carded user's special-number value. The parameter
     * picks what follows: 0 hands that value to getUserRel, and anything else sends the card
     * directly. A failed request does not stop the flow: onError follows the same two branches
     * with the value "0".
     */
    private void getUserInfo(final int type) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getSimpleUserInfo(HeaderConfig.getInstance().getSystem()
                , PreferencesUtils.getString(mContext, "user_signtoken", ""), toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not stored, so nothing here cancels the request; its
                    // callbacks run even though the popup itself is already dismissed.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Stays "0" unless the response has code "2000" and a non-null data
                        // object.
                        String isPreetyNumber = "0";
                        try {
                            // bytes() reads the whole body once; the same string feeds both the
                            // code check and the Gson parse below.
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                AvatarNameCallBack avatarNameCallBack = new Gson().fromJson(str, AvatarNameCallBack.class);
                                if (avatarNameCallBack.getData() != null) {
                                    // Example: a data object whose beautifulUID is 8888 gives
                                    // "8888"; concatenating with the empty string turns whatever
                                    // the getter returns into its string form.
                                    isPreetyNumber = "" + avatarNameCallBack.getData().getBeautifulUID();
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read, or JSON without a code, only prints the
                            // trace; isPreetyNumber stays "0" and the send flow below still runs.
                            e.printStackTrace();
                        }

                        // In this callback type is the method parameter (0 for a private
                        // conversation, 1 otherwise), not the field of the same name. The
                        // parameter shadows the field throughout getUserInfo, so the field is
                        // read below as SendProfilePopup.this.type.
                        if (type == 0) {
                            // The loading popup stays up here; getUserRel dismisses it when its
                            // own request ends.
                            getUserRel(isPreetyNumber);
                        } else {
                            // Dismissed before sending, since no further request follows on this
                            // path.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            // Posted before the send call rather than after it succeeds.
                            if (SendProfilePopup.this.type == 1) {
                                //通知finish私聊界面
                                EventBus.getDefault().post(new FinishChat());
                            }

                            // The card carries only the to* fields plus the value read above; the
                            // reply text is never put into it.
                            ProfileMsgSend profileMsgSend = new ProfileMsgSend();
                            profileMsgSend.setToUserId(toUserId);
                            profileMsgSend.setToUserAvatar(toUserAvatar);
                            profileMsgSend.setToUserName(toUserName);
                            profileMsgSend.setToUserNum(toUserNum);
                            profileMsgSend.setToIsPreetyNumber(isPreetyNumber);

                            // Sent to target "a" + userId with a fixed push text and no push data;
                            // this path uses the media-message callback, whereas getUserRel uses
                            // the plain send callback.
                            RongIM.getInstance().sendMessage(conversationType, "a" + userId, profileMsgSend, "有人发了一张名片给你", null, new IRongCallback.ISendMediaMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    // Read only once the card has gone through, so a failed card
                                    // never sends the reply and the reply is only sent after the
                                    // card.
                                    final String content = sendprofile_reply.getText().toString();
                                    if (!content.equals("")) {
                                        TextMessage myMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                        // Wrapped as a plain text message to the same target and
                                        // conversation type as the card, with no push text.
                                        Message message2 = Message.obtain("a" + userId, conversationType, myMessage);
                                        RongIM.getInstance().sendMessage(message2, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            // A failed reply only shows a toast; nothing is
                                            // retried.
                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                // Checked in order: the error text "Socket does not
                                                // exist" shows the network-disconnected toast, code
                                                // 22406 shows its own fixed toast, and any other
                                                // error shows its numeric code. Each toast is
                                                // skipped when there is no current activity.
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
                                    }
                                }

                                @Override
                                public void onProgress(Message message, int i) {

                                }

                                // Same three-way toast mapping as the reply's onError; when the
                                // card fails no reply is sent, and the navigation below does not
                                // depend on this outcome.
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
                                public void onCanceled(Message message) {

                                }
                            });

                            // Runs straight after the send call without waiting for its callbacks,
                            // so the conversation opens, or FinishChatTwo is posted, whether the
                            // card later succeeds or fails.
                            if (SendProfilePopup.this.type == 1) {
                                RongIM.getInstance().startConversation(mContext, conversationType, "a" + userId, userName);
                            } else if (SendProfilePopup.this.type == 2) {
                                EventBus.getDefault().post(new FinishChatTwo());
                            }
                        }
                    }

                    // A failed profile request is handled like a response with no special number:
                    // for 0 getUserRel runs with "0", otherwise the card is sent directly with
                    // "0".
                    @Override
                    public void onError(Throwable e) {
                        if (type == 0) {
                            getUserRel("0");
                        } else {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            if (SendProfilePopup.this.type == 1) {
                                //通知finish私聊界面
                                EventBus.getDefault().post(new FinishChat());
                            }

                            ProfileMsgSend profileMsgSend = new ProfileMsgSend();
                            profileMsgSend.setToUserId(toUserId);
                            profileMsgSend.setToUserAvatar(toUserAvatar);
                            profileMsgSend.setToUserName(toUserName);
                            profileMsgSend.setToUserNum(toUserNum);
                            // Fixed "0" because no profile data arrived.
                            profileMsgSend.setToIsPreetyNumber("0");

                            // Same send, reply and error handling as in onNext above.
                            RongIM.getInstance().sendMessage(conversationType, "a" + userId, profileMsgSend, "有人发了一张名片给你", null, new IRongCallback.ISendMediaMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    final String content = sendprofile_reply.getText().toString();
                                    if (!content.equals("")) {
                                        TextMessage myMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                        Message message2 = Message.obtain("a" + userId, conversationType, myMessage);
                                        RongIM.getInstance().sendMessage(message2, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {

                                            }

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
                                        });
                                    }
                                }

                                @Override
                                public void onProgress(Message message, int i) {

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
                                public void onCanceled(Message message) {

                                }
                            });

                            // As in onNext, navigation does not wait for the send result.
                            if (SendProfilePopup.this.type == 1) {
                                RongIM.getInstance().startConversation(mContext, conversationType, "a" + userId, userName);
                            } else if (SendProfilePopup.this.type == 2) {
                                EventBus.getDefault().post(new FinishChatTwo());
                            }
                        }
                    }

                    // Nothing to do on completion; each outcome is handled in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Delegates to the base class unchanged, as do getMaxHeight and getPopupAnimator below.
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
     * Checks the relation for userId before a private card is sent: only response code "2000"
     * sends the card, while "2002", "2004" and any other code show a toast and send nothing.
     * isPreetyNumber comes from getUserInfo, and is "0" when that lookup failed.
     */
    private void getUserRel(final String isPreetyNumber) {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getUserRel(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed first, before the code is examined, so the loading popup
                        // closes on every response, including error codes and parse failures.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            // Only this code leads to sending the card, the reply and the
                            // navigation.
                            if ("2000".equals(code)) {
                                UserInfoTarget userInfoTarget = new Gson().fromJson(str, UserInfoTarget.class);
                                // No parameter shadows it here, so type is the field (1 posts
                                // FinishChat, 2 posts FinishChatTwo), unlike inside the
                                // getUserInfo callbacks.
                                if (type == 1) {
                                    //通知finish私聊界面
                                    EventBus.getDefault().post(new FinishChat());
                                }

                                ProfileMsgSend profileMsgSend = new ProfileMsgSend();
                                profileMsgSend.setToUserId(toUserId);
                                profileMsgSend.setToUserAvatar(toUserAvatar);
                                profileMsgSend.setToUserName(toUserName);
                                profileMsgSend.setToUserNum(toUserNum);
                                profileMsgSend.setToIsPreetyNumber(isPreetyNumber);

                                // Uses the plain send callback; the reply and error handling match
                                // the getUserInfo paths.
                                RongIM.getInstance().sendMessage(conversationType, "a" + userId, profileMsgSend, "有人发了一张名片给你", null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        final String content = sendprofile_reply.getText().toString();
                                        if (!content.equals("")) {
                                            TextMessage myMessage = TextMessage.obtain(sendprofile_reply.getText().toString());
                                            Message message2 = Message.obtain("a" + userId, conversationType, myMessage);
                                            RongIM.getInstance().sendMessage(message2, null, null, new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }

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
                                            });
                                        }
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
                                });

                                // Runs without waiting for the send result, as in getUserInfo.
                                if (type == 1) {
                                    RongIM.getInstance().startConversation(mContext, conversationType, "a" + userId, userName);
                                } else if (type == 2) {
                                    EventBus.getDefault().post(new FinishChatTwo());
                                }
                            } else if ("2002".equals(code)) {//对方开启了添加好友认证
                                // Shows a fixed toast for this code and sends nothing; "2004"
                                // below does the same with its own text.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "对方开启了好友请求，请先发送验证请求");
                                }
                            } else if ("2004".equals(code)) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "您的消息被对方拒绝");
                                }
                            } else {
                                // Any other code shows the response's message field as the toast;
                                // if that field is absent, get throws JSONException and the catch
                                // below shows the exception text instead.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable or non-JSON body shows the exception text in a toast;
                            // no card is sent.
                            if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                            }
                        }
                    }

                    // On request failure the loading popup is closed and the throwable's text is
                    // toasted; no card is sent, unlike getUserInfo, which goes on to send.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                    }

                    // Completion needs no work.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
