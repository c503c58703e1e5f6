/*
 * Shows a centered confirmation dialog that, once confirmed, deletes private and group
 * conversations whose newest message is older than 15, 30 or 60 days, picked by the index passed
 * to the constructor. On confirm it closes itself, logs an analytics click, posts three EventBus
 * events, shows a blocking progress popup and asks RongIM for the conversation list. For each
 * conversation it fetches only the newest message and, if that is old enough, chains
 * removeConversation, clearMessages and cleanHistoryMessages. The field loadNum starts at the list
 * size and every per-conversation path lowers it once; at zero the progress popup closes after one
 * second and a success popup shows for 1.5 seconds.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.event.HideOrShowManageBtn;
import com.garmetra.saybox.event.HideOrShowTopManage;
import com.garmetra.saybox.event.RefreshInviteBtnStatus;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Centered XPopup dialog; the layout, size and animator hooks are overridden below, and all the
 * work happens in the click listeners set up in onCreate.
 */
public class ChatManageSurePopup extends CenterPopupView {

    /**
     * Used to build the follow-up popups, to show toasts and to test isDestroyed; it is still read
     * by RongIM callbacks that arrive after this dialog has been dismissed.
     */
    private Activity mContext;
    /**
     * Period index: 0 gives 15 days, 1 gives 30 and 2 gives 60 in the prompt, the analytics label
     * and the age threshold. Any other value leaves the layout's own prompt text, keeps the 15-day
     * label and uses 60 days for 3, otherwise (posi + 1) × 15 days, as the threshold.
     */
    private int posi = 0;
    /**
     * Progress popup and completion popup. The progress popup is built once and reused by later
     * confirms on the same instance; the completion popup is rebuilt each time the countdown
     * finishes.
     */
    private BasePopupView clearUnreadMsg,clearUnreadMsgSuccess;
    /**
     * Count of conversations not yet finished. onSuccess sets it to the list size and each
     * finished conversation lowers it by one; reaching zero is the only trigger for the completion
     * popups.
     */
    private int loadNum = 0;

    /**
     * i is stored as posi and is read in onCreate and again inside the delete callbacks, so it
     * must stay fixed for the life of this popup.
     */
    public ChatManageSurePopup(Activity context, int i) {
        super(context);
        this.mContext = context;
        posi = i;
    }

    @Override
    protected int getImplLayoutId() {
        // Layout that supplies the clearsure_no and clearsure_yes buttons and the clear_title text
        // looked up in onCreate.
        return R.layout.dialog_chatmanage_sure;
    }

    @Override
    protected int getPopupHeight() {
        // Returns 0 rather than a fixed height, so no explicit height is set here.
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        // Returns 0 rather than a fixed width, so no explicit width is set here.
        return 0;
    }

    @Override
    protected void onCreate() {
        // XPopup inflates the layout from getImplLayoutId before onCreate runs, so the
        // findViewById calls below can find their views.
        super.onCreate();

        RelativeLayout clearsure_no = (RelativeLayout) findViewById(R.id.clearsure_no);
        RelativeLayout clearsure_yes = (RelativeLayout) findViewById(R.id.clearsure_yes);
        TextView clear_title = (TextView) findViewById(R.id.clear_title);
        // Picks the warning text for the chosen period; an index outside 0–2 leaves the layout's
        // own text in place.
        if (posi == 0) {
            clear_title.setText("即将清除15天前的聊天记录，删除后不可恢复");
        } else if (posi == 1) {
            clear_title.setText("即将清除30天前的聊天记录，删除后不可恢复");
        } else if (posi == 2) {
            clear_title.setText("即将清除60天前的聊天记录，删除后不可恢复");
        }
        clearsure_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is deleted and no events are posted.
                dismiss();
            }
        });
        clearsure_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and the work below goes on in callbacks that keep using
                // mContext and this instance's fields after it is gone.
                dismiss();

                // Starts at the 15-day label, so an index outside 0–2 still sends a label. Each
                // label matches the period shown in the prompt.
                String clear_dlt_type = "清除15天前聊天记录";
                if (posi == 0) {
                    clear_dlt_type = "清除15天前聊天记录";

                } else if (posi == 1) {
                    clear_dlt_type = "清除30天前聊天记录";
                } else if (posi == 2) {
                    clear_dlt_type = "清除60天前聊天记录";
                }
                // Records the click with the page name and the label before any deletion, so it is
                // logged even if fetching the list later fails.
                UmengUtils.bntclick_dltchat("聊天列表页面", clear_dlt_type);
                // All three events are posted before the list is fetched and whatever the result,
                // so listeners react to the confirm click, not to a finished deletion.
                HideOrShowTopManage msgEvent0 = new HideOrShowTopManage();
                msgEvent0.setState(0);
                EventBus.getDefault().post(msgEvent0); // 会话列表顶部的管理按钮显示和隐藏
                HideOrShowManageBtn msgEvent = new HideOrShowManageBtn();
                msgEvent.setState(0);
                EventBus.getDefault().post(msgEvent); // 管理按钮显示和隐藏
                EventBus.getDefault().post(new RefreshInviteBtnStatus());

                // The progress popup can't be dismissed by tapping outside or pressing back, so it
                // stays up until the countdown or an early exit below closes it. It is skipped if
                // the Activity is already destroyed.
                if (mContext != null && !mContext.isDestroyed()) {
                    if (clearUnreadMsg != null) {
                        clearUnreadMsg.show();
                    } else {
                        clearUnreadMsg = new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false).asCustom(new ClearUnreadMsgPopup(mContext, "正在清理聊天记录")).show();
                    }
                }
                // The two conversation types passed at the end limit the list to private and group
                // conversations.
                RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        // A null list and an empty list end the same way: a toast and closing any
                        // popups still showing.
                        if (conversations != null) {
                            // Example: four conversations set loadNum to 4, and the completion
                            // popups appear only after four separate decrements.
                            loadNum = conversations.size();
                            if (loadNum > 0) {
                                // Shows the progress popup again before the loop; when the earlier
                                // step already built it, the same instance is reused instead of a
                                // new one being built.
                                if (!mContext.isDestroyed()) {
                                    if (clearUnreadMsg != null) {
                                        clearUnreadMsg.show();
                                    } else {
                                        clearUnreadMsg = new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false).asCustom(new ClearUnreadMsgPopup(mContext, "正在清理聊天记录")).show();
                                    }
                                }
                                // Every pass starts an async request and returns at once, so the
                                // loop finishes before any result arrives and the counter, not the
                                // loop, decides when everything is done.
                                for (int i = 0; i < conversations.size(); i++) {
                                    Conversation conversation = conversations.get(i);
                                    // A null entry below still counts as finished, so the counter
                                    // can reach zero.
                                    if (conversation != null) {
                                        // Asks for a count of 1, so only the newest message
                                        // decides whether the whole conversation is old enough to
                                        // delete.
                                        RongIM.getInstance().getLatestMessages(conversation.getConversationType(), conversation.getTargetId(),
                                                1, new RongIMClient.ResultCallback<List<Message>>() {
                                            @Override
                                            public void onSuccess(List<Message> messages) {
                                                if (messages != null) {
                                                    if (messages.size() > 0) {
                                                        // Only this newest message's sent time is compared,
                                                        // so a conversation that has one recent message is
                                                        // kept whole, older messages included.
                                                        Message message = messages.get(0);
                                                        // The threshold is (posi + 1) × 15 days (60 for posi 2) in
                                                        // milliseconds. For posi 0 that is 1,296,000 s ×
                                                        // 1000 = 1,296,000,000 ms; for posi 1 it is
                                                        // 2,592,000,000 ms. The 1000L forces long
                                                        // arithmetic, because 2,592,000,000 exceeds
                                                        // Integer.MAX_VALUE (2,147,483,647). Using >= means
                                                        // a message exactly at the threshold counts as old.
                                                        if (System.currentTimeMillis() - message.getSentTime() >= (posi == 2 ? 60 : (posi + 1) * 15) * 24 * 3600 * 1000L) {
                                                            // 最后一条消息早于所选时间段，删除会话并清除其消息
                                                            RongIM.getInstance().removeConversation(conversation.getConversationType(), conversation.getTargetId(),
                                                                    new RongIMClient.ResultCallback<Boolean>() {
                                                                        // Runs only after removeConversation succeeds; the
                                                                        // three steps run strictly in order, each starting
                                                                        // from the previous step's success callback.
                                                                        @Override
                                                                        public void onSuccess(Boolean isSuccess) {
                                                                            // Clears the conversation's stored messages once the
                                                                            // conversation entry itself is removed.
                                                                            RongIM.getInstance().clearMessages(conversation.getConversationType(), conversation.getTargetId(),
                                                                                    new RongIMClient.ResultCallback<Boolean>() {
                                                                                        @Override
                                                                                        public void onSuccess(Boolean aBoolean) {
                                                                                            // Uses the current time as the cutoff, so every
                                                                                            // message up to this moment falls under it; the true
                                                                                            // flag is passed on to RongIMClient as given.
                                                                                            RongIMClient.getInstance().cleanHistoryMessages(conversation.getConversationType(),
                                                                                                    conversation.getTargetId(), System.currentTimeMillis(), true, new RongIMClient.OperationCallback() {
                                                                                                        @Override
                                                                                                        public void onSuccess() {
                                                                                                            // A removed conversation counts as finished only
                                                                                                            // here, at the end of the chain, so the progress
                                                                                                            // popup stays up until its deletion calls have
                                                                                                            // returned.
                                                                                                            loadNum -= 1;
                                                                                                            // The same completion block appears on every
                                                                                                            // finishing path, nine times in all, so a change to
                                                                                                            // how completion looks must be made in each copy.
                                                                                                            if (loadNum == 0) { // 所有会话处理完毕
                                                                                                                // Dismisses the progress popup after 1000 ms and
                                                                                                                // then runs the block, so the success popup appears
                                                                                                                // only after the progress popup has closed.
                                                                                                                clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        // A fresh success popup is built on each completion
                                                                                                                        // and closes on its own after 1500 ms; back press is
                                                                                                                        // not disabled for it.
                                                                                                                        clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                                                                                .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                                                                                        clearUnreadMsgSuccess.delayDismiss(1500);
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        }

                                                                                                        @Override
                                                                                                        public void onError(RongIMClient.ErrorCode e) {
                                                                                                            // A failed history clean still counts as finished
                                                                                                            // and still ends in the same success popup.
                                                                                                            loadNum -= 1;
                                                                                                            if (loadNum == 0) { // 所有会话处理完毕
                                                                                                                clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                                                                                .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                                                                                        clearUnreadMsgSuccess.delayDismiss(1500);
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        }
                                                                                                    });
                                                                                        }

                                                                                        @Override
                                                                                        public void onError(RongIMClient.ErrorCode e) {
                                                                                            // If clearMessages fails, cleanHistoryMessages is
                                                                                            // skipped, but the conversation still counts as
                                                                                            // finished.
                                                                                            loadNum -= 1;
                                                                                            if (loadNum == 0) { // 所有会话处理完毕
                                                                                                clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                                                                .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                                                                        clearUnreadMsgSuccess.delayDismiss(1500);
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        }
                                                                                    });
                                                                        }

                                                                        @Override
                                                                        public void onError(RongIMClient.ErrorCode e) {
                                                                            // If removeConversation fails, both later steps are
                                                                            // skipped and the conversation counts as finished.
                                                                            loadNum -= 1;
                                                                            if (loadNum == 0) { // 所有会话处理完毕
                                                                                clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                                                .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                                                        clearUnreadMsgSuccess.delayDismiss(1500);
                                                                                    }
                                                                                });
                                                                            }
                                                                        }
                                                                    });
                                                        } else {
                                                            // The newest message is within the chosen period, so
                                                            // the conversation is left untouched. Example: with
                                                            // posi 0, a message sent 10 days ago is under the
                                                            // 15-day threshold and lands here.
                                                            loadNum -= 1;
                                                            if (loadNum == 0) { // 所有会话处理完毕
                                                                clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                                .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                                        clearUnreadMsgSuccess.delayDismiss(1500);
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    } else {
                                                        // An empty message list gives no date to compare, so
                                                        // the conversation is kept and counted as finished.
                                                        loadNum -= 1;
                                                        if (loadNum == 0) { // 所有会话处理完毕
                                                            clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                            .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                                    clearUnreadMsgSuccess.delayDismiss(1500);
                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    // A null message list is handled like an empty one:
                                                    // the conversation is kept and counted.
                                                    loadNum -= 1;
                                                    if (loadNum == 0) { // 所有会话处理完毕
                                                        clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                        .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                                clearUnreadMsgSuccess.delayDismiss(1500);
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {
                                                // If the newest message can't be fetched, the
                                                // conversation is kept and still counted, so one
                                                // failure can't stall the countdown.
                                                loadNum -= 1;
                                                if (loadNum == 0) { // 所有会话处理完毕
                                                    clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                                    .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                            clearUnreadMsgSuccess.delayDismiss(1500);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        // A null entry has no type or target id to query, so it is
                                        // counted at once without a request.
                                        loadNum -= 1;
                                        if (loadNum == 0) { // 所有会话处理完毕
                                            clearUnreadMsg.delayDismissWith(1000, new Runnable() {
                                                @Override
                                                public void run() {
                                                    clearUnreadMsgSuccess = new XPopup.Builder(mContext).dismissOnTouchOutside(false)
                                                            .asCustom(new ClearMsgSuccessPopup(mContext, "聊天记录已清理")).show();
                                                    clearUnreadMsgSuccess.delayDismiss(1500);
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                // No conversations: loadNum stays 0, no per-conversation work
                                // runs, and the completion popups never appear, so any progress
                                // popup must be closed here.
                                ToastUtil.showCenterConnerBlackToastSmall(mContext, "当前会话列表没有会话记录");
                                // Null checks are needed because the progress popup is never built
                                // when the Activity was already destroyed.
                                if (clearUnreadMsg != null && clearUnreadMsg.isShow()) {
                                    clearUnreadMsg.dismiss();
                                }
                                // The success popup from an earlier run may still be on screen
                                // within its 1500 ms window; it is closed too.
                                if (clearUnreadMsgSuccess != null && clearUnreadMsgSuccess.isShow()) {
                                    clearUnreadMsgSuccess.dismiss();
                                }
                            }
                        } else {
                            // A null list is reported with the same message as an empty one.
                            ToastUtil.showCenterConnerBlackToastSmall(mContext, "当前会话列表没有会话记录");
                            if (clearUnreadMsg != null && clearUnreadMsg.isShow()) {
                                clearUnreadMsg.dismiss();
                            }
                            if (clearUnreadMsgSuccess != null && clearUnreadMsgSuccess.isShow()) {
                                clearUnreadMsgSuccess.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Appends the numeric error code so the failure can be told apart on
                        // screen; no conversation is touched on this path.
                        ToastUtil.showCenterConnerBlackToastSmall(mContext, "获取会话记录失败:" + errorCode.getValue());
                        if (clearUnreadMsg != null && clearUnreadMsg.isShow()) {
                            clearUnreadMsg.dismiss();
                        }
                        if (clearUnreadMsgSuccess != null && clearUnreadMsgSuccess.isShow()) {
                            clearUnreadMsgSuccess.dismiss();
                        }
                    }
                }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Hands back the base class's animator unchanged, so the default centered popup animation
        // is kept.
        return super.getPopupAnimator();
    }
}
