/*
 * Shows a bottom sheet that takes comment text and sends it through a Retrofit call run with
 * RxJava. In onShow, the keyboard send action and the send button both run the same steps. They
 * reject empty text, dismiss the sheet and, when no send is in flight and a current activity
 * exists, either ask the user to bind a phone number or raise the counter label and call
 * postFindComment. postFindComment runs the request on the io scheduler and handles the reply on
 * the main thread, where it clears isCanSend, shows a toast and, on success, posts EventBus
 * refresh events. The input handlers and the response callbacks share the counter label, the
 * isCanSend flag and the context.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.EditPhoneAndPwdAddActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.RefreshComment;
import com.garmetra.saybox.event.RefreshReplyNum;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet for writing a comment. fatherId "0" posts a comment on threadId; any other value
 * posts a reply to fatherId. findComment, when given, is a counter label that is raised before the
 * request and lowered again when a thread comment fails or a reply request fails.
 */
public class CustomEditTextBottomPopup extends BottomPopupView {
    private Context mContext;
    /**
     * threadId is sent with thread comments and is passed to UmengUtils.bntclick_comment and
     * RefreshReplyNum. hintText becomes the input's placeholder text.
     */
    private String threadId, fatherId, hintText;
    /**
     * Every read is guarded against null. When it is null, a successful thread comment also posts
     * RefreshComment, and no counter is changed.
     */
    private TextView findComment;
    /**
     * True while a send from the button or the keyboard is in flight. It is cleared when the
     * request returns or fails, and while it is set neither of them sends anything.
     */
    private boolean isCanSend = false;

    public CustomEditTextBottomPopup(Context context, String threadId, String fatherId, String hintText, TextView findComment) {
        super(context);
        this.mContext = context;
        this.threadId = threadId;
        this.fatherId = fatherId;
        this.hintText = hintText;
        this.findComment = findComment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * Views are looked up and listeners set here, not in onCreate, so this runs on every show.
     * Each set call replaces the listener from the previous show, so handlers do not pile up.
     */
    @Override
    protected void onShow() {
        super.onShow();
        // Both listeners below capture this EditText and read its text only when a send is
        // triggered.
        EditText dialog_comment_et = findViewById(R.id.dialog_comment_et);
        dialog_comment_et.setHint(hintText);
        dialog_comment_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed; any other action returns false, so the
                // EditText handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(dialog_comment_et.getText().toString())) {
                        // The sheet is dismissed before the in-flight and activity checks, so it
                        // also closes when nothing ends up being sent.
                        dismiss();
                        // The dialog and the preference lookup use the current activity, not
                        // mContext; when no activity is current, nothing is sent.
                        if (!isCanSend && AppManager.AppManager.currentActivity() != null) {
                            // An empty or missing user_phone preference means no phone is bound.
                            // In that case a confirm dialog is shown instead of a send. Its
                            // message says a bound phone number is required to post or comment,
                            // and its "去绑定" (go bind) button opens EditPhoneAndPwdAddActivity.
                            if (PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_phone", "")
                                    .equals("")) {
                                // The callback methods are all empty, and onBackPressed returns
                                // false, so back presses keep the dialog's default handling.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("提示", "根据国家规定，你需要绑定手机号才能发表、评论动态", "取消",
                                        "去绑定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // The current activity is looked up again at click
                                                // time, which can be a different activity from the
                                                // one that built the dialog.
                                                AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), EditPhoneAndPwdAddActivity.class));
                                            }
                                        }, null, false).show();
                            } else {
                                if (findComment != null) {
                                    // The placeholder word 评论 (Comment) or an empty label counts
                                    // as zero and becomes "1"; any other label is parsed and
                                    // raised by one, so 4 becomes 5.
                                    if (findComment.getText().toString().equals("评论") || findComment.getText().toString().equals("")) {
                                        findComment.setText("1");
                                    } else {
                                        // Integer.parseInt needs the label to hold only digits
                                        // here; any other text throws NumberFormatException out of
                                        // the listener.
                                        int curreNum = Integer.parseInt(findComment.getText().toString());
                                        curreNum = curreNum + 1;
                                        findComment.setText(curreNum + "");
                                    }
                                }
                                // The request starts asynchronously, so this call returns at once
                                // and the flag is set right after it. Replies are delivered on the
                                // main thread later, so they clear the flag after this line has
                                // run.
                                postFindComment(dialog_comment_et.getText().toString());
                                isCanSend = true;
                            }
                        }
                    } else {
                        // Empty text shows a toast ("评论内容不能为空", the comment cannot be empty), and
                        // the sheet stays open.
                        CommonUtils.comToast(mContext, "评论内容不能为空");
                    }
                    // Returning true consumes the send action even when nothing was sent.
                    return true;
                }
                return false;
            }
        });

        // The button repeats the editor-action steps exactly, so a change to either path has to be
        // copied to the other to keep them alike.
        findViewById(R.id.dialog_comment_bt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(dialog_comment_et.getText().toString())) {
                    dismiss();
                    if (!isCanSend && AppManager.AppManager.currentActivity() != null) {
                        if (PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_phone", "")
                                .equals("")) {
                            new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onCreated() {

                                }

                                @Override
                                public void beforeShow() {

                                }

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            }).asConfirm("提示", "根据国家规定，你需要绑定手机号才能发表、评论动态", "取消",
                                    "去绑定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), EditPhoneAndPwdAddActivity.class));
                                        }
                                    }, null, false).show();
                        } else {
                            if (findComment != null) {
                                if (findComment.getText().toString().equals("评论") || findComment.getText().toString().equals("")) {
                                    findComment.setText("1");
                                } else {
                                    int curreNum = Integer.parseInt(findComment.getText().toString());
                                    curreNum = curreNum + 1;
                                    findComment.setText(curreNum + "");
                                }
                            }
                            postFindComment(dialog_comment_et.getText().toString());
                            isCanSend = true;
                        }
                    }
                } else {
                    CommonUtils.comToast(mContext, "评论内容不能为空");
                }
            }
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * The token is read from the user_signtoken preference (empty if it is absent) and the system
     * value from HeaderConfig on each call.
     */
    private void postFindComment(String content) {
        Find_Interface fi = RetrofitServiceManager.getInstance().create(Find_Interface.class);
        // fatherId is used with equals, so a null value throws before any request is made. The two
        // endpoint calls take content and the id in opposite argument order.
        if (fatherId.equals("0")) {
            Observable<ResponseBody> calls = fi.postFindComment(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                    threadId, content);
            // subscribeOn puts the network call on the io scheduler. observeOn delivers onNext and
            // onError on the main thread, which they need because they change views and show
            // toasts.
            calls.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        // The Disposable is not stored, so nothing here cancels the request once
                        // it has started.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody requestBody) {
                            // Cleared before parsing, so every outcome of this body, including a
                            // parse failure, lets the next send through.
                            isCanSend = false;
                            try {
                                // The whole body is read, decoded with the platform default
                                // charset, and parsed as a JSON object whose code and message
                                // fields are read below.
                                String strResult = new String(requestBody.bytes());
                                JSONObject jsonpro = new JSONObject(strResult);
                                // Only a code of "2000" counts as success. Any other code lowers
                                // the counter and shows the reply's message field as a toast.
                                if ("2000".equals(jsonpro.get("code").toString())) {
                                    UmengUtils.bntclick_comment(threadId);
                                    // Posts this threadId with type 1 on the default EventBus.
                                    RefreshReplyNum refreshReplyNum = new RefreshReplyNum();
                                    refreshReplyNum.setThreadId(threadId);
                                    refreshReplyNum.setType(1);
                                    EventBus.getDefault().post(refreshReplyNum);
                                    if (findComment == null) {
                                        EventBus.getDefault().post(new RefreshComment());
                                    }
                                    CommonUtils.comToast(mContext, "评论成功!");
                                } else {
                                    if (findComment != null) {
                                        // This undoes the earlier raise: "1" goes back to the
                                        // placeholder word, and any other number drops by one, so
                                        // 5 becomes 4.
                                        if (findComment.getText().toString().equals("1")) {
                                            findComment.setText("评论");
                                        } else {
                                            int curreNum = Integer.parseInt(findComment.getText().toString());
                                            curreNum = curreNum - 1;
                                            findComment.setText(curreNum + "");
                                        }
                                    }
                                    CommonUtils.comToast(mContext, jsonpro.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // An unreadable body or invalid JSON lowers the counter the same
                                // way but shows no toast.
                                isCanSend = false;
                                if (findComment != null) {
                                    if (findComment.getText().toString().equals("1")) {
                                        findComment.setText("评论");
                                    } else {
                                        int curreNum = Integer.parseInt(findComment.getText().toString());
                                        curreNum = curreNum - 1;
                                        findComment.setText(curreNum + "");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures of the request arrive here. The counter is lowered by the
                            // same rule, and the throwable's toString is shown as a toast.
                            isCanSend = false;
                            if (findComment != null) {
                                if (findComment.getText().toString().equals("1")) {
                                    findComment.setText("评论");
                                } else {
                                    int curreNum = Integer.parseInt(findComment.getText().toString());
                                    curreNum = curreNum - 1;
                                    findComment.setText(curreNum + "");
                                }
                            }
                            CommonUtils.comToast(mContext, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // On success the reply branch always posts RefreshComment, whether or not a counter
            // label was given, and never posts RefreshReplyNum.
            Observable<ResponseBody> calls = fi.postReplyComment(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                    content, fatherId);
            calls.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody requestBody) {
                            // Cleared first, as in the thread branch, so a failed parse below
                            // still unblocks sending.
                            isCanSend = false;
                            try {
                                String strResult = new String(requestBody.bytes());
                                JSONObject jsonpro = new JSONObject(strResult);
                                if ("2000".equals(jsonpro.get("code").toString())) {
                                    UmengUtils.bntclick_comment(threadId);
                                    EventBus.getDefault().post(new RefreshComment());
                                    CommonUtils.comToast(mContext, "评论成功!");
                                } else {
                                    CommonUtils.comToast(mContext, jsonpro.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // Here a parse failure only prints the stack trace; the counter is
                                // not changed and no toast is shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            isCanSend = false;
                            if (findComment != null) {
                                if (findComment.getText().toString().equals("1")) {
                                    findComment.setText("评论");
                                } else {
                                    int curreNum = Integer.parseInt(findComment.getText().toString());
                                    curreNum = curreNum - 1;
                                    findComment.setText(curreNum + "");
                                }
                            }
                            CommonUtils.comToast(mContext, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain dialog_comment_et and dialog_comment_bt, which onShow looks up
        // every time the sheet appears.
        return R.layout.dialog_findcomment;
    }
}
