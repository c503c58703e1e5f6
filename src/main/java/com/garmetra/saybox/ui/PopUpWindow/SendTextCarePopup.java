/*
 * Shows a centred confirmation popup with a recipient's avatar, name and a preset text, and on
 * confirm sends that text through RongIM as a private or group message. The constructor stores its
 * arguments and prepares a loading popup, and onCreate binds the views and wires the buttons.
 * Confirming dismisses the popup and then takes one of three branches, chosen by the shared
 * GlobalBaseValue.userRela value and conversationType. Each branch sends the preset text first
 * and, only from that send's success callback, sends any typed reply as a second message.
 * Completion is announced with a finishCare event on the default EventBus, and failures are shown
 * as toasts on AppManager's current activity.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.finishCare;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

public class SendTextCarePopup extends CenterPopupView {
    /**
     * Used to build the loading popup and for the toasts that the confirm handler shows directly
     * after starting a send.
     */
    private Context mContext;
    private String userId;
    private String userAvatar;
    private String userName;
    private String content;
    /**
     * 0 maps to PRIVATE and 1 maps to GROUP; any other value stays PRIVATE, because PRIVATE is
     * assigned before the checks. The value 1 also forces the first send branch whatever userRela
     * holds.
     */
    private int conversationType;
    /**
     * Created once per popup instance. Only the first confirm branch shows it, and every final
     * callback of that branch dismisses it again.
     */
    private BasePopupView loadingPopup;

    public SendTextCarePopup(Context context, String userId, String userAvatar, String userName, String content, int conversationType) {
        super(context);
        mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.content = content;
        this.conversationType = conversationType;
        // asLoading only builds the loading popup; it stays hidden until show() is called in the
        // confirm handler.
        loadingPopup = new XPopup.Builder(mContext)
                .asLoading("正在加载中");
    }

    /**
     * The max-size and animator overrides only return the superclass values.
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
     * Both size overrides return 0 instead of deferring to the superclass, unlike the three
     * overrides above.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These ids must exist in the layout returned by getImplLayoutId; a missing id leaves the
        // variable null, and the setter calls below would then throw.
        SimpleDraweeView sendprofile_avatar = (SimpleDraweeView) findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = (TextView) findViewById(R.id.sendprofile_name);
        TextView sendprofile_title = (TextView) findViewById(R.id.sendprofile_title);
        EditText sendprofile_reply = (EditText) findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = (TextView) findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = (TextView) findViewById(R.id.sendprofile_sure);
        RelativeLayout sendprofile_canceladd = findViewById(R.id.sendprofile_canceladd);

        // Uri.parse throws NullPointerException on a null string, so userAvatar must be non-null
        // when the popup is created.
        sendprofile_avatar.setImageURI(Uri.parse(userAvatar));
        sendprofile_name.setText(userName);
        // The title shows the same content string that is later sent as the first message.
        sendprofile_title.setText(content);

        // Cancel only closes the popup; nothing is sent.
        sendprofile_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before sending, but the reply field is still read later
                // inside the success callbacks, so it holds whatever was typed at the moment of
                // confirming.
                dismiss();
                // Worked cases: userRela 2 with conversationType 1 enters this branch because of
                // the OR; userRela 2 with type 0 takes the next branch; userRela 0 with type 0
                // falls to the final else.
                if (GlobalBaseValue.userRela == 1 || conversationType == 1) {
                    loadingPopup.show();
                    // The preset content, not the typed reply, always goes out first.
                    TextMessage content1 = TextMessage.obtain(content);
                    Conversation.ConversationType conversationType1 = Conversation.ConversationType.PRIVATE;
                    if (conversationType == 0) {
                        conversationType1 = Conversation.ConversationType.PRIVATE;
                    } else if (conversationType == 1) {
                        conversationType1 = Conversation.ConversationType.GROUP;
                    }
                    // userId is used as the target id for both the private and the group case.
                    Message myMessage = Message.obtain(userId, conversationType1, content1);
                    // userName and content are passed as the push content and push data arguments
                    // of RongIM's sendMessage.
                    RongIM.getInstance().sendMessage(myMessage, userName, content, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                            // The reply is sent only after the first message succeeds and only if
                            // the field is non-empty. A reply made only of spaces counts as
                            // non-empty and is sent.
                            if (!sendprofile_reply.getText().toString().equals("")) {
                                TextMessage content2 = TextMessage.obtain(sendprofile_reply.getText().toString());
                                Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                if (conversationType == 0) {
                                    conversationType2 = Conversation.ConversationType.PRIVATE;
                                } else if (conversationType == 1) {
                                    conversationType2 = Conversation.ConversationType.GROUP;
                                }
                                Message myMessage2 = Message.obtain(userId, conversationType2, content2);
                                // The reply message is sent with null push content and null push
                                // data.
                                RongIM.getInstance().sendMessage(myMessage2, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // The loading popup is dismissed on both success and error
                                        // of the reply send, so it cannot stay on screen.
                                        loadingPopup.dismiss();
                                        EventBus.getDefault().post(new finishCare());
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        loadingPopup.dismiss();
                                        // Errors are classified in order: first the exact message
                                        // string, then the numeric value 22406, and otherwise a
                                        // toast with the numeric code appended, e.g. value 30001
                                        // shows "错误码:30001".
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            // Toasts need a live activity; if AppManager has no
                                            // current activity, the failure is not shown.
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }
                                        } else {
                                            if (errorCode.getValue() == 22406) {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                }
                                            } else {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                // With an empty reply, success of the first message ends the flow
                                // on its own.
                                Log.e("33", "发送文字收藏成功");
                                loadingPopup.dismiss();
                                EventBus.getDefault().post(new finishCare());
                            }
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            // The failure is logged, then handled with the same classification as
                            // the reply send, after the loading popup is closed.
                            Log.e("33", "发送文字收藏失败:" + errorCode.getMessage());
                            loadingPopup.dismiss();
                            if (errorCode.getMessage().equals("Socket does not exist")) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                }
                            } else {
                                if (errorCode.getValue() == 22406) {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                    }
                                } else {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                    }
                                }
                            }
                        }
                    });
                } else if (GlobalBaseValue.userRela == 2) {
                    TextMessage content1 = TextMessage.obtain(content);
                    Conversation.ConversationType conversationType1 = Conversation.ConversationType.PRIVATE;
                    if (conversationType == 0) {
                        conversationType1 = Conversation.ConversationType.PRIVATE;
                    } else if (conversationType == 1) {
                        conversationType1 = Conversation.ConversationType.GROUP;
                    }
                    Message myMessage = Message.obtain(userId, conversationType1, content1);
                    // The send and the chained reply work exactly as in the first branch, only
                    // without loading handling.
                    RongIM.getInstance().sendMessage(myMessage, userName, content, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                            if (!sendprofile_reply.getText().toString().equals("")) {
                                TextMessage content2 = TextMessage.obtain(sendprofile_reply.getText().toString());
                                Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                if (conversationType == 0) {
                                    conversationType2 = Conversation.ConversationType.PRIVATE;
                                } else if (conversationType == 1) {
                                    conversationType2 = Conversation.ConversationType.GROUP;
                                }
                                Message myMessage2 = Message.obtain(userId, conversationType2, content2);
                                RongIM.getInstance().sendMessage(myMessage2, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // The finishCare event is posted only after the reply has
                                        // also been sent successfully.
                                        EventBus.getDefault().post(new finishCare());
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }
                                        } else {
                                            if (errorCode.getValue() == 22406) {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                }
                                            } else {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                Log.e("33", "发送文字收藏成功");
                                EventBus.getDefault().post(new finishCare());
                            }
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            Log.e("33", "发送文字收藏失败:" + errorCode.getMessage());
                            // Same error order as above: socket message, then 22406, then the
                            // generic code toast.
                            if (errorCode.getMessage().equals("Socket does not exist")) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                }
                            } else {
                                if (errorCode.getValue() == 22406) {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                    }
                                } else {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                    }
                                }
                            }
                        }
                    });
                    // This toast runs right after sendMessage returns and before any callback
                    // fires, so it appears whatever the send outcome is.
                    CommonUtils.comToast(mContext, "您的消息已发出，但被对方拒绝");
                } else {
                    // Reached when userRela is neither 1 nor 2 and conversationType is not 1.
                    TextMessage content1 = TextMessage.obtain(content);
                    Conversation.ConversationType conversationType1 = Conversation.ConversationType.PRIVATE;
                    if (conversationType == 0) {
                        conversationType1 = Conversation.ConversationType.PRIVATE;
                    } else if (conversationType == 1) {
                        conversationType1 = Conversation.ConversationType.GROUP;
                    }
                    Message myMessage = Message.obtain(userId, conversationType1, content1);
                    // Same send-then-reply chain as the other branches, again without the loading
                    // popup.
                    RongIM.getInstance().sendMessage(myMessage, userName, content, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                            if (!sendprofile_reply.getText().toString().equals("")) {
                                TextMessage content2 = TextMessage.obtain(sendprofile_reply.getText().toString());
                                Conversation.ConversationType conversationType2 = Conversation.ConversationType.PRIVATE;
                                if (conversationType == 0) {
                                    conversationType2 = Conversation.ConversationType.PRIVATE;
                                } else if (conversationType == 1) {
                                    conversationType2 = Conversation.ConversationType.GROUP;
                                }
                                Message myMessage2 = Message.obtain(userId, conversationType2, content2);
                                RongIM.getInstance().sendMessage(myMessage2, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        // Here too, finishCare follows only a successful reply
                                        // send.
                                        EventBus.getDefault().post(new finishCare());
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                        if (errorCode.getMessage().equals("Socket does not exist")) {
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                            }
                                        } else {
                                            if (errorCode.getValue() == 22406) {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                                }
                                            } else {
                                                if (AppManager.AppManager.currentActivity() != null) {
                                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                Log.e("33", "发送文字收藏成功");
                                EventBus.getDefault().post(new finishCare());
                            }
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            Log.e("33", "发送文字收藏失败:" + errorCode.getMessage());
                            // Failures of the first send are classified the same way as in the
                            // other branches.
                            if (errorCode.getMessage().equals("Socket does not exist")) {
                                if (AppManager.AppManager.currentActivity() != null) {
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), "网络已断开~");
                                }
                            } else {
                                if (errorCode.getValue() == 22406) {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "不在群组中");
                                    }
                                } else {
                                    if (AppManager.AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "错误码:" + errorCode.getValue());
                                    }
                                }
                            }
                        }
                    });
                    // As in the branch above, this toast is shown as soon as the send has been
                    // started, not after its result.
                    CommonUtils.comToast(mContext, "对方开启了好友请求,请先发送验证");
                }
            }
        });
        // The second close control behaves the same as cancel.
        sendprofile_canceladd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This layout id supplies every view looked up in onCreate.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendtxtcare;
    }
}
