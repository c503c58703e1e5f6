/*
 * Shows a centered popup where the user writes a short friend request and sends it to the server,
 * then reacts to the server's reply code. onCreate fills the text box with a greeting built from
 * the stored nickname and wires the cancel and send buttons. A valid send closes this popup and
 * calls addFriReq, which shows a loading popup and posts the request on an IO thread. The JSON
 * reply is handled on the main thread: toasts, follow-up dialogs, an analytics event, or
 * friend-list refresh events on EventBus. The loading popup is built in onCreate and must exist
 * before addFriReq runs.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.autoBeFri;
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

/**
 * 申请加好友
 */

public class SendFriReqPopup extends CenterPopupView {
    private String type;//0:未知来源 1:搜索说盒号添加 2:搜素手机号添加 3:口令添加 4:分享的名片添加 5:扫描二维码添加 6:群聊添加 7:动态 8:搜索渠道号 9:附近的人
    /**
     * Used for toasts, preferences, follow-up popups and starting the membership screen; it is the
     * same context handed to the superclass.
     */
    private Context mContext;
    /**
     * Values sent with the request. An empty shareUserId selects the request form that leaves it
     * out; userId is also used for the analytics event.
     */
    private String userId,shareUserId,nickname,channelId,channelName,channelType,groupId;
    /**
     * Built in onCreate and shown or dismissed around each request, so addFriReq needs onCreate to
     * have run first.
     */
    private BasePopupView loadingPopup;

    /**
     * Stores the request values as given. Every String argument reaches a field unchanged, and a
     * null argument leaves that field null.
     */
    public SendFriReqPopup(Context context,String type,String shareUserId,String userId,String nickname,String groupId,String channelId,String channelName,String channelType) {
        super(context);
        // The parameter assignments further down replace these starting values, so for example a
        // groupId argument of "7" leaves groupId as "7", not "0".
        this.type="2";
        this.groupId="0";
        this.channelId="0";
        this.channelName="";
        this.channelType="";
        mContext=context;
        this.type=type;
        this.shareUserId=shareUserId;
        this.userId=userId;
        this.nickname=nickname;
        this.groupId=groupId;
        this.channelId=channelId;
        this.channelName=channelName;
        this.channelType=channelType;
    }


    /**
     * Runs once the layout from getImplLayoutId is inflated, so the three view lookups below
     * depend on that layout's ids.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        // Uses the current activity rather than mContext as the host, so the loading popup
        // attaches to whichever activity is on top when onCreate runs.
        loadingPopup=new XPopup.Builder(AppManager.AppManager.currentActivity())
                .asLoading("正在加载中");
        EditText sendprofile_reply=(EditText) findViewById(R.id.sendprofile_reply);
        TextView cancelBtn=(TextView) findViewById(R.id.sendprofile_cancel);
        TextView sureBtn=(TextView) findViewById(R.id.sendprofile_sure);
        // The greeting is the fixed prefix plus the stored nick_name; with no stored nickname only
        // the five-character prefix remains.
        sendprofile_reply.setText("您好,我是"+ PreferencesUtils.getString(mContext,"nick_name",""));
        // Puts the cursor after the greeting so the user types onto its end.
        sendprofile_reply.setSelection(sendprofile_reply.getText().toString().length());
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Validation counts Java chars, so the limit is 20 UTF-16 units, not bytes.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the five-character prefix plus a 16-character nickname gives 21, which
                // is rejected before anything is sent; a nickname of 15 characters gives exactly
                // 20 and passes.
                if(sendprofile_reply.getText().toString().length()>20){
                    CommonUtils.comToast(mContext,"长度不能大于20个字符哦");
                }else if(sendprofile_reply.getText().toString().length()==0){
                    CommonUtils.comToast(mContext,"申请内容不能为空哦");
                }else {
                    // This popup closes before the request starts, so every reply is shown through
                    // toasts or new popups, not in this view.
                    dismiss();
                    addFriReq(sendprofile_reply.getText().toString());
                }
            }
        });
    }

    /**
     * Sends one friend request with the given text and routes the reply by its code. Both branches
     * build the same Observer and differ only in whether shareUserId is passed to postAddFri. Work
     * runs on Schedulers.io and callbacks on the main thread, which the UI calls in onNext and
     * onError need.
     */
    private void addFriReq(String reply){
        loadingPopup.show();
        // shareUserId must be non-null here; an empty string picks the second branch.
        if(!shareUserId.equals("")){
            // This postAddFri form passes shareUserId between type and groupId, along with the
            // system header value and the stored sign token, which is empty if none is saved.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).postAddFri(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(mContext,"user_signtoken",""),reply,userId,type,shareUserId,groupId,channelId,channelName,channelType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        // The Disposable is not stored, so nothing here cancels the request after
                        // it starts.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // Dismisses the loading popup first so it is gone on every outcome,
                        // including a parse failure.
                        @Override
                        public void onNext(ResponseBody body) {
                            loadingPopup.dismiss();
                            try {
                                // Reads the whole body into a string with the platform charset,
                                // which is UTF-8 on Android.
                                String result=new String(body.bytes());
                                JSONObject jsonObject=new JSONObject(result);
                                // The code is compared as text, so it matches whether the server
                                // sends it as a JSON number or a string. A missing "code" key
                                // throws JSONException, which is shown as a toast: the loading
                                // popup is already gone.
                                String code= jsonObject.get("code").toString();
                                // Code 2023 opens a confirm dialog whose confirm button starts
                                // ProOpenActivity; dismissing only writes a log line, and
                                // onBackPressed returning false leaves back handling to the
                                // library.
                                if ("2023".equals(code)){
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onShow() {

                                                }

                                                @Override
                                                public void onDismiss() {
                                                    Log.e("tag", "onDismiss");
                                                }

                                                @Override
                                                public void beforeShow() {

                                                }

                                                @Override
                                                public void onCreated() {

                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                            })
                                            .asConfirm("提示", jsonObject.get("message").toString(), "取消", "开通会员",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // The intent targets the current top activity, but
                                                            // it is started through mContext.
                                                            mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), ProOpenActivity.class));
                                                        }
                                                    }, null, false).show();
                                }else if("2000".equals(code)){
                                    //UMeng统计事件
                                    String typeStr="未知来源";
                                    // type must not be null: a switch on a null String throws
                                    // NullPointerException, which this catch block does not
                                    // handle. Example: type "5" picks the QR-scan label, and "0"
                                    // or any value outside 1 to 9 keeps the unknown-source label
                                    // set above.
                                    switch (type){
                                        case "1":
                                            typeStr="搜索说盒号添加";
                                            break;
                                        case "2":
                                            typeStr="搜索手机号添加";
                                            break;
                                        case "3":
                                            typeStr="口令添加";
                                            break;
                                        case "4":
                                            typeStr="分享的名片添加";
                                            break;
                                        case "5":
                                            typeStr="扫描二维码添加";
                                            break;
                                        case "6":
                                            typeStr="群聊添加";
                                            break;
                                        case "7":
                                            typeStr="动态";
                                            break;
                                        case "8":
                                            typeStr="搜索渠道号";
                                            break;
                                        case "9":
                                            typeStr="附近的人";
                                            break;
                                        default:
                                            break;
                                    }
                                    // The analytics event is sent only for code 2000, after the
                                    // label has been chosen.
                                    UmengUtils.addFriend(userId,typeStr);
                                    CommonUtils.comToast(mContext,"好友请求发送成功!");
                                } else if ("2002".equals(code)) {
                                    // Codes 2002 and 2004 are handled the same way: both show a
                                    // toast and post both events.
                                    CommonUtils.comToast(mContext,"添加好友成功!");
                                    // RefreshFriends and autoBeFri go to EventBus subscribers,
                                    // which receive them on the main thread where this runs unless
                                    // they choose another thread mode.
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new autoBeFri());
                                } else if ("2004".equals(code)) {
                                    CommonUtils.comToast(mContext,"添加好友成功!");
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new autoBeFri());
                                } else if ("2003".equals(code)) {
                                    // For 2003, 2005 and 2006 the reply message and the code
                                    // itself are passed to CustomTipPopup, and tapping outside or
                                    // pressing back does not close it.
                                    new XPopup.Builder(mContext)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new CustomTipPopup(mContext,jsonObject.get("message").toString(),"会员版本当天可无限添加好友",code)).show();
                                } else if ("2007".equals(code)) {
                                    // Code 2007 shows a single-button tip with a fixed title and
                                    // the server message as its body.
                                    new XPopup.Builder(mContext)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new CustomTipWithSingleBtnPopup(mContext,"好友数量已达上限",jsonObject.get("message").toString(),"确定")).show();
                                } else if ("2011".equals(code)) {
                                    // Code 2011 shows the server message in a confirm dialog whose
                                    // confirm action does nothing. The final true argument to
                                    // asConfirm hides the cancel button, unlike the false passed
                                    // for 2023.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onShow() {

                                                }

                                                @Override
                                                public void onDismiss() {

                                                }

                                                @Override
                                                public void beforeShow() {

                                                }

                                                @Override
                                                public void onCreated() {

                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                            })
                                            .asConfirm("提示", jsonObject.get("message").toString(), "取消", "我知道了",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {

                                                        }
                                                    }, null, true).show();
                                } else if ("2005".equals(code)) {
                                    // Repeats the 2003 tip for code 2005, only when mContext is
                                    // non-null.
                                    if(mContext!=null){
                                        new XPopup.Builder(mContext)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipPopup(mContext,jsonObject.get("message").toString(),"会员版本当天可无限添加好友",code)).show();
                                    }
                                } else if ("2006".equals(code)) {
                                    if(mContext!=null){
                                        new XPopup.Builder(mContext)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipPopup(mContext,jsonObject.get("message").toString(),"会员版本当天可无限添加好友",code)).show();
                                    }
                                } else{
                                    // Any other code shows the server's message; if the reply has
                                    // no message key, the JSONException path below shows its text
                                    // instead.
                                    CommonUtils.comToast(mContext,jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // Covers a body that cannot be read (IOException) and JSON that
                                // cannot be parsed or is missing a key; the raw exception text is
                                // shown to the user.
                                e.printStackTrace();
                                CommonUtils.comToast(mContext,e.toString());
                            }
                        }

                        // Covers network and HTTP failures reported by Retrofit; onNext is not
                        // called, so the loading popup is dismissed here as well.
                        @Override
                        public void onError(Throwable e) {
                            loadingPopup.dismiss();
                            CommonUtils.comToast(mContext,e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else{
            // Same request without shareUserId; every argument after type moves up one place
            // compared with the first branch.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).postAddFri(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(mContext,"user_signtoken",""),reply,userId,type,groupId,channelId,channelName,channelType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // Follows the same code handling as the first branch, so a change to one
                        // reply case should be made in both observers.
                        @Override
                        public void onNext(ResponseBody body) {
                            loadingPopup.dismiss();
                            try {
                                String result=new String(body.bytes());
                                JSONObject jsonObject=new JSONObject(result);
                                // As in the first branch, a missing code key ends in the catch
                                // block as a toast.
                                String code= jsonObject.get("code").toString();
                                // Membership prompt for 2023, built the same way as in the
                                // shared-user branch.
                                if ("2023".equals(code)){
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onShow() {

                                                }

                                                @Override
                                                public void onDismiss() {
                                                    Log.e("tag", "onDismiss");
                                                }

                                                @Override
                                                public void beforeShow() {

                                                }

                                                @Override
                                                public void onCreated() {

                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                            })
                                            .asConfirm("提示", jsonObject.get("message").toString(), "取消", "开通会员",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), ProOpenActivity.class));
                                                        }
                                                    }, null, false).show();
                                }else if("2000".equals(code)){
                                    //UMeng统计事件
                                    String typeStr="未知来源";
                                    // The same type-to-label mapping as above, so an added type
                                    // code needs a case in both switches.
                                    switch (type){
                                        case "1":
                                            typeStr="搜索说盒号添加";
                                            break;
                                        case "2":
                                            typeStr="搜索手机号添加";
                                            break;
                                        case "3":
                                            typeStr="口令添加";
                                            break;
                                        case "4":
                                            typeStr="分享的名片添加";
                                            break;
                                        case "5":
                                            typeStr="扫描二维码添加";
                                            break;
                                        case "6":
                                            typeStr="群聊添加";
                                            break;
                                        case "7":
                                            typeStr="动态";
                                            break;
                                        case "8":
                                            typeStr="搜索渠道号";
                                            break;
                                        case "9":
                                            typeStr="附近的人";
                                            break;
                                        default:
                                            break;
                                    }
                                    UmengUtils.addFriend(userId,typeStr);
                                    CommonUtils.comToast(mContext,"好友请求发送成功!");
                                } else if ("2002".equals(code)) {
                                    // Posts the same pair of events as the other branch for an
                                    // immediate friendship.
                                    CommonUtils.comToast(mContext,"添加好友成功!");
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new autoBeFri());
                                } else if ("2004".equals(code)) {
                                    CommonUtils.comToast(mContext,"添加好友成功!");
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new autoBeFri());
                                } else if ("2003".equals(code)) {
                                    // The code string is passed on so the tip popup can tell 2003,
                                    // 2005 and 2006 apart.
                                    new XPopup.Builder(mContext)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new CustomTipPopup(mContext,jsonObject.get("message").toString(),"会员版本当天可无限添加好友",code)).show();
                                } else if ("2007".equals(code)) {
                                    new XPopup.Builder(mContext)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new CustomTipWithSingleBtnPopup(mContext,"好友数量已达上限",jsonObject.get("message").toString(),"确定")).show();
                                } else if ("2011".equals(code)) {
                                    // The message-only notice for 2011, with the cancel button
                                    // hidden.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onShow() {

                                                }

                                                @Override
                                                public void onDismiss() {

                                                }

                                                @Override
                                                public void beforeShow() {

                                                }

                                                @Override
                                                public void onCreated() {

                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                            })
                                            .asConfirm("提示", jsonObject.get("message").toString(), "取消", "我知道了",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {

                                                        }
                                                    }, null, true).show();
                                } else if ("2005".equals(code)) {
                                    if(mContext!=null){
                                        new XPopup.Builder(mContext)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipPopup(mContext,jsonObject.get("message").toString(),"会员版本当天可无限添加好友",code)).show();
                                    }
                                } else if ("2006".equals(code)) {
                                    if(mContext!=null){
                                        new XPopup.Builder(mContext)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipPopup(mContext,jsonObject.get("message").toString(),"会员版本当天可无限添加好友",code)).show();
                                    }
                                } else{
                                    // The server message is used as-is for any code not matched
                                    // above.
                                    CommonUtils.comToast(mContext,jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // The same fallback as the first branch: the exception text is
                                // shown as a toast after the stack trace is printed.
                                e.printStackTrace();
                                CommonUtils.comToast(mContext,e.toString());
                            }
                        }

                        // Only this callback and onNext dismiss the loading popup, so exactly one
                        // of them must run for it to close.
                        @Override
                        public void onError(Throwable e) {
                            loadingPopup.dismiss();
                            CommonUtils.comToast(mContext,e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * getMaxWidth, getMaxHeight and getPopupAnimator return the superclass values unchanged.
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
     * The layout must contain sendprofile_reply, sendprofile_cancel and sendprofile_sure; if any
     * is missing, findViewById returns null and onCreate fails when it touches that view.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendfrireq;
    }

    /**
     * Returns 0 instead of a pixel width, so no explicit width is set by this class.
     */
    @Override
    protected int getPopupWidth() {
        return 0;
    }

    /**
     * Returns 0 instead of a pixel height, so no explicit height is set by this class.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }
}
