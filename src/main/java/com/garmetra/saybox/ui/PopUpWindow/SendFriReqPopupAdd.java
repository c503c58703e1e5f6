/*
 * Shows a centred popup where the user edits a friend-request greeting, then posts it to the
 * server and reacts to the code in the reply. The constructor stores the target user and the
 * origin data (group, channel, source), and addFriReq later sends all of them unchanged. onCreate
 * prefills the greeting with the stored nickname and checks its length when the user confirms. On
 * a valid entry the popup first dismisses itself and then calls addFriReq. addFriReq runs the
 * request on an IO thread and handles the reply on the main thread with toasts, follow-up popups
 * or EventBus posts, depending on the returned code.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.autoBeFri;
import com.garmetra.saybox.event.refreshRepl;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SendFriReqPopupAdd extends CenterPopupView {

    private String userId;
    private Context mContext;
    /**
     * The "0" defaults are replaced by whatever the constructor receives. On a 2000 reply,
     * addFriReq treats any groupId other than "0" as a request started from a group chat when it
     * picks the analytics label.
     */
    private String groupId = "0", channelId = "0";
    /**
     * When isNoFri is 0, addFriReq sends the fixed source "10" instead of remarkSource; any other
     * value sends remarkSource.
     */
    private int isNoFri = 1;
    private String remarkSource = "";
    /**
     * Both values are passed to postAddFri exactly as the constructor received them.
     */
    private String channelName = "", channelType = "";

    /**
     * Only stores its arguments; no view work happens until onCreate. groupId must not be null,
     * because the 2000 branch of addFriReq calls groupId.equals on it.
     */
    public SendFriReqPopupAdd(Context context, String userId, String groupId, String channelId, int isNoFri, String remarkSource, String channelName, String channelType) {
        super(context);
        this.mContext = context;
        this.userId = userId;
        this.groupId = groupId;
        this.channelId = channelId;
        this.isNoFri = isNoFri;
        this.remarkSource = remarkSource;

        this.channelName = channelName;
        this.channelType = channelType;
    }

    @Override
    protected int getImplLayoutId() {
        // onCreate looks up sendprofile_reply, sendprofile_cancel and sendprofile_sure by id, so
        // this layout must contain all three.
        return R.layout.dialog_sendfrireq;
    }

    private BasePopupView loadingPopup;

    @Override
    protected void onCreate() {
        super.onCreate();

        // 新建一个Loading弹窗，不要show
        loadingPopup = new XPopup.Builder(AppManager.AppManager.currentActivity())
                .asLoading("正在加载中");

        EditText sendprofile_reply = findViewById(R.id.sendprofile_reply);

        TextView cancelView = findViewById(R.id.sendprofile_cancel);
        TextView sureView = findViewById(R.id.sendprofile_sure);

        // The prefill is a fixed five-character greeting followed by the stored nickname, or the
        // greeting alone if no nickname is stored. With a 16-character nickname the text is 21
        // characters, so the confirm check rejects it until the user shortens it.
        sendprofile_reply.setText("您好,我是" + PreferencesUtils.getString(mContext, "nick_name", ""));
        // Puts the cursor at the end so that typing appends to the prefilled greeting.
        sendprofile_reply.setSelection(sendprofile_reply.getText().toString().length());

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted in UTF-16 chars, so the accepted range is 1 to 20 inclusive:
                // 20 characters are sent and 21 raise the toast. Text made only of spaces counts
                // as non-empty.
                if (sendprofile_reply.getText().toString().length() > 20) {
                    CommonUtils.comToast(mContext, "长度不能大于20个字符哦");
                } else if (sendprofile_reply.getText().toString().length() == 0) {
                    CommonUtils.comToast(mContext, "申请内容不能为空哦");
                } else {
                    // The popup closes before the request starts. Every later result is therefore
                    // shown through toasts or new popups, and a failed request cannot be retried
                    // from this popup.
                    dismiss();
                    addFriReq(sendprofile_reply.getText().toString());
                }
            }
        });
    }

    private void addFriReq(String contentadd) {
        // Decides the source value sent to the server. For example, isNoFri 0 sends "10" whatever
        // remarkSource holds.
        String source = isNoFri == 0 ? "10" : remarkSource;
        // The sign token comes from preferences and is "" when none is stored. The request is
        // subscribed on the IO scheduler and observed on the main thread, so onNext can show
        // toasts and popups directly.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                postAddFri(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), contentadd, userId, source,  groupId,  channelId,  channelName,  channelType).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb_) {
                        String str = null;
                        try {
                            // Reads the whole body and decodes it with the platform default
                            // charset; the body can be read only once.
                            str = new String(rb_.bytes());
                            JSONObject job = new JSONObject(str);
                            // A missing "code" or "message" field throws JSONException. It is
                            // caught below, printed and shown to the user as a toast.
                            String code = job.get("code").toString();
                            // The code is compared as a string. A numeric JSON value converts
                            // through toString to the same digits, so 2023 becomes "2023" and
                            // still matches.
                            if ("2023".equals(code)) {
                                // The popup is attached to the current activity because this popup
                                // is already dismissed. Confirming opens ProOpenActivity, and the
                                // final false argument to asConfirm keeps the cancel button
                                // visible.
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
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        // Returning false leaves the back key to the popup's
                                        // default handling.
                                        return false;
                                    }
                                }).asConfirm("提示", job.get("message").toString(), "取消", "开通会员", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {

                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), ProOpenActivity.class));

                                    }
                                }, null,  //取消
                                        false).show();
                            } else if ("2000".equals(code)) {
                                // Posts the sent greeting to any EventBus subscribers of
                                // refreshRepl.
                                refreshRepl refreshRepl = new refreshRepl();
                                refreshRepl.setContent(contentadd);
                                EventBus.getDefault().post(refreshRepl);

                                // Only "6" or "3" can be chosen here. The two switches below
                                // therefore always end in case 6, the group-chat label, or case 3,
                                // the 口令 label.
                                String sourceTitle;
                                if (!groupId.equals("0")) { // 群聊中发起
                                    sourceTitle = "6";
                                } else {
                                    sourceTitle = "3";
                                }
                                int sourceIndex;
                                // Turns a single-digit string into the same integer, for example
                                // "3" into 3, and any other string into -1.
                                switch (sourceTitle) {
                                    case "0":
                                        sourceIndex = 0;
                                        break;
                                    case "1":
                                        sourceIndex = 1;
                                        break;
                                    case "2":
                                        sourceIndex = 2;
                                        break;
                                    case "3":
                                        sourceIndex = 3;
                                        break;
                                    case "4":
                                        sourceIndex = 4;
                                        break;
                                    case "5":
                                        sourceIndex = 5;
                                        break;
                                    case "6":
                                        sourceIndex = 6;
                                        break;
                                    case "7":
                                        sourceIndex = 7;
                                        break;
                                    case "8":
                                        sourceIndex = 8;
                                        break;
                                    case "9":
                                        sourceIndex = 9;
                                        break;
                                    default:
                                        sourceIndex = -1;
                                        break;
                                }
                                // The default label stays for index 0, for -1 and for any other
                                // value no case lists.
                                String finalSourceTitle="未知来源";
                                switch (sourceIndex) {
                                    case 1:
                                        finalSourceTitle="搜索说盒号添加";

                                        break;
                                    case 2:
                                        finalSourceTitle="搜索手机号添加";

                                        break;
                                    case 3:
                                        finalSourceTitle="口令添加";

                                        break;
                                    case 4:
                                        finalSourceTitle="分享的名片添加";

                                        break;
                                    case 5:
                                        finalSourceTitle="扫描二维码添加";

                                        break;
                                    case 6:
                                        finalSourceTitle="群聊添加";

                                        break;
                                    case 7:
                                        finalSourceTitle="动态";

                                        break;
                                    case 8:
                                        finalSourceTitle="搜索渠道号";

                                        break;
                                    case 9:
                                        finalSourceTitle="附近的人";

                                        break;
                                    default:
                                        break;
                                }
                                // Reports the target user and the chosen label through UmengUtils.
                                UmengUtils.addFriend(userId,finalSourceTitle);

                                CommonUtils.comToast(mContext, "好友请求发送成功!");
                            } else if ("2002".equals(code)) {

                                // The 2002 branch and the 2004 branch post the same three events
                                // and show the same toast.
                                refreshRepl refreshRepl = new refreshRepl();
                                refreshRepl.setContent(contentadd);
                                EventBus.getDefault().post(refreshRepl);

                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(new autoBeFri());
                                CommonUtils.comToast(mContext, "添加好友成功!");
                            } else if ("2004".equals(code)) {
                                refreshRepl refreshRepl = new refreshRepl();
                                refreshRepl.setContent(contentadd);
                                EventBus.getDefault().post(refreshRepl);

                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(new autoBeFri());
                                CommonUtils.comToast(mContext, "添加好友成功!");
                            } else if ("2003".equals(code)) {
                                // Touching outside and pressing back are both disabled, so the
                                // user must close the tip with its own controls. The response code
                                // is passed to CustomTipPopup along with the server message.
                                new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).
                                        asCustom(new CustomTipPopup(mContext, job.get("message").toString(), "会员版本当天可无限添加好友", code)).show();
                            } else if ("2007".equals(code)) {
                                // Shows the server message under a fixed title in a tip with a
                                // single button.
                                new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).
                                        asCustom(new CustomTipWithSingleBtnPopup(mContext, "好友数量已达上限", job.get("message").toString(), "确定")).show();
                            } else if ("2011".equals(code)) {


                                // The confirm action does nothing, and the final true argument
                                // hides the cancel button, so the dialog only informs the user.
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
                                }).asConfirm("提示", job.get("message").toString(), "取消", "我知道了", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {


                                    }
                                }, null,  //取消
                                        true).show();

                            } else if ("2005".equals(code)) {
                                // The 2005 tip and the 2006 tip are shown only while mContext is
                                // non-null.
                                if (mContext != null) {
                                    new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).
                                            asCustom(new CustomTipPopup(mContext, job.get("message").toString(), "会员版本当天可无限添加好友", code)).show();
                                }

                            } else if ("2006".equals(code)) {

                                if (mContext != null) {
                                    new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).
                                            asCustom(new CustomTipPopup(mContext, job.get("message").toString(), "会员版本当天可无限添加好友", code)).show();
                                }

                            } else {

                                // Any code not handled above shows the server message as it was
                                // sent.
                                CommonUtils.comToast(mContext, job.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Reports a body that cannot be read or parsed, including a missing
                            // "code" or "message" field, by printing the stack trace and toasting
                            // the exception text.
                            e.printStackTrace();
                            CommonUtils.comToast(mContext, e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and HTTP errors reach here and are shown as the throwable's
                        // text.
                        CommonUtils.comToast(mContext, e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
