/*
 * Adds a gift-transfer button to the chat input panel and runs the send-gift flow behind it. A
 * click finds the chat partner's avatar and display name, either from the local user-info cache or
 * from the server through findUserById. getChatGiftList then loads the gift list and opens
 * SendGiftDialog, and the dialog's callback calls sendGift, whose response code decides what
 * happens next. The three requests share the loading popup, the context and the sign token.
 * obtainDrawable must run before onClick, since it is the only place that sets the context and
 * builds the loading popup.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.GiftWalletVertifyPhoneActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.GiftList;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendGiftDialog;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveGiftPlugin implements IPluginModule {
    /**
     * Context given to obtainDrawable and used to start activities, build popups and read the sign
     * token; it stays null until obtainDrawable is called.
     */
    Context mcontext;
    /**
     * Handle of the SendGiftDialog popup shown by getChatGiftList; sendGift dismisses it only
     * after a "2000" reply, and the null check skips that when no list has been shown yet.
     */
    private BasePopupView bpv;
    /**
     * Shared loading indicator: shown when a request starts and dismissed first thing in every
     * onNext and onError; the null checks guard against it not having been built.
     */
    private BasePopupView loadingPopup;
    @Override
    public Drawable obtainDrawable(Context context) {

        mcontext = context;
        // Built on every obtainDrawable call, replacing the previous instance; tapping outside
        // does not close it, but the back button does.
        loadingPopup = new XPopup.Builder(context)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");
        return ContextCompat.getDrawable(context, R.drawable.ico_gift_rongbtn);
    }

    @Override
    public String obtainTitle(Context context) {
        return "礼物转账";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if(loadingPopup != null){
            loadingPopup.show();
        }
        // The cache is looked up with the raw target id, while both requests below use the id with
        // every "a" removed, e.g. "a1024" becomes "1024".
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(extension.getTargetId());
        if(user != null){
            getChatGiftList(extension.getTargetId().replace("a",""),user.getPortraitUri().toString(),user.getName());
        }else{
            // No cached info: fetch the profile first, which continues into getChatGiftList on
            // success.
            findUserById(extension.getTargetId().replace("a",""));
        }
    }

    /**
     * Fetches the partner's profile by the id held in the parameter named intent, and on success
     * passes avatar and display name to getChatGiftList; every failure path ends with a toast and
     * no dialog.
     */
    private void findUserById(String intent) {
        if(loadingPopup != null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getSimpleUserInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mcontext, "user_signtoken",""),
                        intent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        try {
                            // Decodes the body with the platform default charset; a read failure
                            // or a missing "code" key throws into the catch below.
                            String json = new String(response.bytes());
                            JSONObject jobject = new JSONObject(json);
                            // Only code "2000" goes on; any other code shows the server's
                            // "message" field instead.
                            if ("2000".equals(jobject.get("code").toString())) {
                                AvatarNameCallBack obj = new Gson().fromJson(json, AvatarNameCallBack.class);
                                if (obj.getData() != null) {
                                    String name = obj.getData().getNickname();
                                    // A non-empty remark name wins over the nickname, e.g.
                                    // nickname "N" with remark "R" yields "R"; an empty remark
                                    // keeps "N".
                                    if (StringUtils.isNotEmpty(obj.getData().getRemarkName())) {
                                        name = obj.getData().getRemarkName();
                                    }

                                    getChatGiftList(intent,obj.getData().getAvatar(),name);


                                } else {
                                    // Success code but no data object: show a data-error toast and
                                    // stop.
                                    ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,"数据异常");
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,jobject.get("message").toString());
                            }


                        } catch (JSONException | IOException e) {
                            // Unreadable body or malformed JSON; the loading popup was already
                            // dismissed above.
                            ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,"数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        // Network or HTTP failure; the exception's own text is shown to the user.
                        ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the gift templates and the sender's account, then opens SendGiftDialog for targetId
     * with the given avatar and name. The dialog callback captures targetId, so the later send
     * goes to the same partner.
     */
    private void getChatGiftList(String targetId,String avatar,String name) {

        if(loadingPopup != null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getChatGiftList(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mcontext, "user_signtoken","")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String json = new String(response.bytes());
                            JSONObject jobject = new JSONObject(json);
                            if ("2000".equals(jobject.get("code").toString())) {
                                GiftList glist = new Gson().fromJson(json, GiftList.class);
                                // The dialog gets the template list and the account from the
                                // response's data, plus the partner's id, avatar and name.
                                SendGiftDialog dialog = new SendGiftDialog(
                                        mcontext,
                                        glist.getData().getGiftTemplate(),
                                        glist.getData().getMyAccount(),
                                        targetId,avatar,name,
                                        new SendGiftDialog.GiveGiftCallBack() {
                                            @Override
                                            public void give(String giftType, int giftNum,String content) {
                                                sendGift(targetId,giftType,giftNum,content);

                                            }
                                        });
                                // Kept in bpv so sendGift can close the dialog after a successful
                                // send; shown without a shadow background.
                                bpv = new XPopup.Builder(mcontext)
                                        .hasShadowBg(false)
                                        .asCustom(dialog)
                                        .show();
                                // Also stored in a static global so other code can reach the open
                                // dialog; each newly loaded list replaces it.
                                GlobalBaseValue.sendGiftDialog = dialog;
                            } else {
                                ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,jobject.get("message").toString());
                            }


                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,"数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the gift: recipient id, gift type id, quantity and message. The response code picks
     * the outcome, and the gift dialog stays open for every code except "2000".
     */
    private void sendGift(String targetId,String id, int value, String str) {
        if(loadingPopup != null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSendGift(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mcontext, "user_signtoken",""),
                        targetId,id,value,str
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String json = new String(response.bytes());
                            JSONObject jobject = new JSONObject(json);
                            // Read once as a string so it can be checked against several codes in
                            // turn.
                            String code = jobject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Close the gift dialog first, then show the success toast.
                                if(bpv != null){
                                    bpv.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(mcontext,1,"赠送成功");
                            }else if("2001".equals(code)){
                                // For "2001", "2002" and "4001", a two-button prompt is built on
                                // the current foreground activity rather than on mcontext; only
                                // its confirm button acts, each code starting a different screen.
                                // Here confirm opens the phone-verification screen.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CommonSecondWithTitlePopup(
                                                        AppManager.AppManager.currentActivity(),
                                                        new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                            @Override
                                                            public void sure() {
                                                                mcontext.startActivity(new Intent(mcontext, GiftWalletVertifyPhoneActivity.class));
                                                            }

                                                            @Override
                                                            public void cancel() {

                                                            }
                                                        }, "提示", "需要实名认证开户后才能使用打赏功能", "取消", "去开户"))
                                                .show();
                            }else if ("2002".equals(code)) {
                                // "data" holds the URL that confirm opens in CommonWebActivity; it
                                // is read before the popup is built so the listener can capture
                                // it.
                                String urlres = jobject.get("data").toString();
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CommonSecondWithTitlePopup(
                                                AppManager.AppManager.currentActivity(),
                                                new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                    @Override
                                                    public void sure() {
                                                        mcontext.startActivity(new Intent(mcontext, CommonWebActivity.class)
                                                                .putExtra("url", urlres));
                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }, "提示", "需要实名认证开户后才能使用打赏功能", "取消", "去开户"))
                                        .show();
                            } else if("4001".equals(code)){
                                // Same prompt text as the other codes, but confirm opens
                                // AchatWalletAccSignActivity.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CommonSecondWithTitlePopup(
                                                AppManager.AppManager.currentActivity(),
                                                new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                    @Override
                                                    public void sure() {
                                                        mcontext.startActivity(new Intent(mcontext, AchatWalletAccSignActivity.class));
                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }, "提示", "需要实名认证开户后才能使用打赏功能", "取消", "去开户"))
                                        .show();
                            }else if("4002".equals(code)){
                                // "4002" shows a single-button notice about the recipient, built
                                // on mcontext; nothing is launched.
                                new XPopup.Builder(mcontext)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(
                                                mcontext,
                                                "提示", "对方未开户，无法接受礼物打赏，请先通知对方开户", "好的")
                                        )
                                        .show();
                            } else {
                                // Any other code shows the server's "message"; a reply without
                                // that key throws JSONException and ends in the parse-error toast.
                                ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,jobject.get("message").toString());
                            }


                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,"数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same handling as the other requests: hide the loading popup and show the
                        // exception text.
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast((Activity) mcontext,0,e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * No screen here is started for a result, so results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
