/*
 * Bottom sheet that binds the current user to an inviter: it resolves an inviter from supplied
 * share text or from what the user types, shows that inviter's avatar, nickname and ID, and then
 * submits the binding. Text handed to the constructor is parsed in onCreate for a code placed
 * between "￥SAYBOX" and a closing "￥", and any code found goes to getBindInvitorInfo, which fills
 * the preview card and records inviteUserId. The confirm button calls postBindInvitor only once
 * that id is non-zero and the preview is showing; otherwise it starts a lookup from the input box.
 * Both requests share one loading popup and report failures as toasts.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kproduce.roundcorners.RoundTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.BindInvitorInfo;
import com.garmetra.saybox.event.RefreshInviteDetail;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindInvitorDialog extends BottomPopupView {
    /**
     * Built in onCreate and shown while a request runs; each request observer dismisses it in
     * onNext and onError.
     */
    private BasePopupView loadingPopup;

    private Activity mActivity;
    /**
     * Text from the constructor or setCopyContent; a non-empty value triggers a lookup and makes a
     * successful lookup clear the clipboard.
     */
    private String copyContent="";
    /**
     * Zero means no inviter has been resolved yet; getBindInvitorInfo sets it from the response
     * and postBindInvitor sends it as the inviter id.
     */
    private int inviteUserId=0;

    private EditText input_bind_invitor;
    private LinearLayout bind_info;
    private ImageView bind_invitor_avatar;
    private TextView bind_invitor_name;
    private TextView bind_invitor_userid;

    public BindInvitorDialog(Activity activity,String content) {
        super(activity);
        mActivity = activity;
        this.copyContent=content;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bind_invitor;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        loadingPopup = new XPopup.Builder(mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false) // 不显示阴影背景
                .asLoading("正在加载中");

        RelativeLayout cancel_btn = findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        input_bind_invitor=findViewById(R.id.input_bind_invitor);
        bind_info=findViewById(R.id.bind_info);
        bind_invitor_avatar=findViewById(R.id.bind_invitor_avatar);
        bind_invitor_name=findViewById(R.id.bind_invitor_name);
        bind_invitor_userid=findViewById(R.id.bind_invitor_userid);

        // With no supplied text the input box is shown and the preview hidden; supplied text
        // without the "￥SAYBOX" marker starts no lookup at all.
        if(copyContent.isEmpty()){
            bind_info.setVisibility(View.GONE);
            input_bind_invitor.setVisibility(View.VISIBLE);
        }else {
            if (copyContent.contains("￥SAYBOX")) {
                // getStringNum returns the index of the second "￥" plus one, or 0 when there is
                // none, so the test below passes only if a second "￥" sits past index 7. For
                // "￥SAYBOX12345￥" it returns 13 and 12 > 7 passes; for "￥SAYBOX" alone it returns
                // 0 and the lookup is skipped.
                int length=getStringNum(copyContent,"￥",2);
                if(length-1>7){
                    // Slice between "￥SAYBOX" and the next "￥". E.g. "￥SAYBOX12345￥": start
                    // 0+7=7, end 12, giving "12345".
                    int codeStart=copyContent.indexOf("￥SAYBOX")+7;
                    int codeEnd=copyContent.indexOf("￥",codeStart);
                    // indexOf gives -1 when no closing "￥" follows, and this guard keeps substring
                    // from throwing in that case; equal indices send an empty code.
                    if(codeEnd>=codeStart)
                        getBindInvitorInfo(copyContent.substring(codeStart,codeEnd));
                }
            }
        }

        RoundTextView sure_btn = findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binding needs a resolved id and a visible preview; the argument passed is not
                // used by postBindInvitor, which sends inviteUserId instead.
                if (inviteUserId!=0&&bind_info.getVisibility()==View.VISIBLE){
                    postBindInvitor(copyContent);
                }else {
                    if (input_bind_invitor.getText().toString().trim().isEmpty()){
                        ToastUtil.showCenterConnerBlackToast(mActivity, 2, "请先输入邀请者的手机号或说盒号");
                    }else {
                        // Typed text is cut the same way as supplied text but without the
                        // getStringNum check; text without the marker is sent whole, such as a
                        // phone number or account number.
                        if(input_bind_invitor.getText().toString().trim().contains("￥SAYBOX")){
                            String typed=input_bind_invitor.getText().toString().trim();
                            int codeStart=typed.indexOf("￥SAYBOX")+7;
                            int codeEnd=typed.indexOf("￥",codeStart);
                            if(codeEnd>=codeStart)
                                getBindInvitorInfo(typed.substring(codeStart,codeEnd));
                        }else {
                            getBindInvitorInfo(input_bind_invitor.getText().toString().trim());
                        }
                    }
                }
            }
        });
    }

    /**
     * 绑定邀请者
     */
    private void postBindInvitor(String invitorInfo){
        if (loadingPopup !=null) {
            loadingPopup.show();
        }
        // Sends inviteUserId as a string with the system header and the stored sign token; the
        // call runs on the io scheduler and its callbacks on the main thread.
        Find_Interface faq_interface = RetrofitServiceManager.getInstance().create(Find_Interface.class);
        faq_interface.postBindInvitor(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mActivity, "user_signtoken", ""), inviteUserId+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup !=null) {
                            loadingPopup.dismiss();
                        }
                        if (mActivity!=null&&!mActivity.isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(mActivity, 0, e.toString());
                        }
                    }
                    @Override
                    public void onNext(ResponseBody registerBean) {
                        if (loadingPopup !=null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // The body is decoded with the platform default charset before JSON
                            // parsing.
                            String result = new String(registerBean.bytes());
                            JSONObject obj=new JSONObject(result);
                            // "2000" is the success code; a missing "code" or "message" key throws
                            // JSONException and ends in the parse-error toast.
                            if("2000".equals(obj.get("code").toString())) {
                                // Posted whether or not the activity is alive, so listeners can
                                // refresh invite details; the dialog itself is dismissed only
                                // while the activity is still alive.
                                EventBus.getDefault().post(new RefreshInviteDetail());
                                if (mActivity!=null&&!mActivity.isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(mActivity, 1, "绑定成功");
                                    dismiss();
                                }
                            }else{
                                if (mActivity!=null&&!mActivity.isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, obj.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if (mActivity!=null&&!mActivity.isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "数据解析错误");
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取邀请人的信息
     */
    private void getBindInvitorInfo(String invitorInfo){
        // Looks up an inviter by the given code or typed text; on success it stores the user id
        // and swaps the input box for the preview card.
        if (loadingPopup !=null) {
            loadingPopup.show();
        }
        Find_Interface faq_interface = RetrofitServiceManager.getInstance().create(Find_Interface.class);
        faq_interface.getInvitorInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mActivity, "user_signtoken", ""), invitorInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup !=null) {
                            loadingPopup.dismiss();
                        }
                        if (mActivity!=null&&!mActivity.isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(mActivity, 0, e.toString());
                        }
                    }
                    @Override
                    public void onNext(ResponseBody registerBean) {
                        if (loadingPopup !=null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(registerBean.bytes());
                            JSONObject obj=new JSONObject(result);
                            if("2000".equals(obj.get("code").toString())) {
                                // The body is parsed a second time, now with Gson into the typed
                                // bean, once the code check has passed.
                                BindInvitorInfo bindInvitorInfo=new Gson().fromJson(result,BindInvitorInfo.class);
                                if (bindInvitorInfo.getData()!=null){
                                    // A later successful lookup overwrites the earlier id, so the
                                    // confirm button binds the inviter most recently shown.
                                    inviteUserId=bindInvitorInfo.getData().getUserId();
                                    if (mActivity!=null&&!mActivity.isDestroyed()) {
                                        // The avatar load is skipped once the activity is
                                        // destroyed, as Glide.with needs a live activity; the
                                        // default image serves as the thumbnail while loading.
                                        Glide.with(mActivity).load(bindInvitorInfo.getData().getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mActivity, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(bind_invitor_avatar);
                                    }
                                    bind_invitor_name.setText(bindInvitorInfo.getData().getNickname());
                                    bind_invitor_userid.setText("ID："+bindInvitorInfo.getData().getUsername());
                                    input_bind_invitor.setVisibility(View.GONE);
                                    bind_info.setVisibility(View.VISIBLE);
                                }else {
                                    if (mActivity!=null&&!mActivity.isDestroyed()) {
                                        ToastUtil.showCenterConnerBlackToast(mActivity, 0, obj.get("message").toString());
                                    }
                                }
                                // Runs for any success code, even when data is null, so supplied
                                // share text is cleared from the clipboard once the server has
                                // answered with success.
                                if (copyContent != null && !copyContent.isEmpty()) {
                                    clearClipboard();
                                }
                            }else{
                                if (mActivity!=null&&!mActivity.isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(mActivity, 0, obj.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if (mActivity!=null&&!mActivity.isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(mActivity, 0, "数据解析错误");
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Lets a caller supply text after creation; unlike onCreate it passes the whole non-empty
     * string to the lookup without cutting out a marker code. The views are found in onCreate, so
     * this must be called after the dialog has been created.
     */
    public void setCopyContent(String invitorId){
        copyContent=invitorId;
        if(copyContent.isEmpty()) {
            bind_info.setVisibility(View.GONE);
            input_bind_invitor.setVisibility(View.VISIBLE);
        }else{
            getBindInvitorInfo(copyContent);
        }
    }

    /**
     * Returns one plus the index of the find-th occurrence of par, or 0 when that occurrence does
     * not exist. With find 2 the loop runs once: it finds the first occurrence, then searches from
     * just past it, so "￥A￥" gives first 0, second 2, result 3.
     */
    public int getStringNum(String value,String par,int find) {
        int i = 1;
        int num=0;
        while (i < find) {
            if(num==0) {
                num = value.toString().indexOf(par);
            }
            num = value.indexOf(par, num+1);
            i += 1;
        }
        return num+1;
    }

    public void clearClipboard() {
        // Any exception from the clipboard service is caught and ignored, so the lookup's success
        // handling goes on.
        try {
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // 通过设置剪贴板数据为null来清空剪贴板
                if (cmb.getPrimaryClip() != null) {
                    cmb.setPrimaryClip(cmb.getPrimaryClip());
                }
                cmb.setText(null);
            }
        }catch (Exception e){

        }
    }
}
