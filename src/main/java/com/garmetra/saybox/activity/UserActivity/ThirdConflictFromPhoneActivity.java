/*
 * Shows an account conflict when a phone number being bound already belongs to another account,
 * and lets the user confirm or cancel. initView reads the phone and the isFromInnner flag from the
 * intent and fills the current-account card, either from stored preferences or with a third-party
 * login label. initData then runs the bind pre-check once, and only its 2002 reply fills the
 * conflicting account's avatar, username and nickname. Neither button waits for that call; each
 * sets a result and finishes.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AccountConflict;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号已被其他账号绑定：并列显示当前账号和占用该手机号的账号。确认后返回上一页继续绑定
 * （RESULT_OK），取消则放弃。入参 phone、openid，isFromInnner "1" 表示已登录时换绑手机号。
 */
public class ThirdConflictFromPhoneActivity extends BaseLogRegActivity {

    @BindView(R.id.thirdconflictfromphone_title)
    TextView thirdconflictTitle;
    @BindView(R.id.curraccount_container)
    RelativeLayout curraccountContainer;
    @BindView(R.id.conflictaccount_container)
    RelativeLayout conflictaccountContainer;
    @BindView(R.id.curraccount_avatar)
    ImageView curraccountAvatar;
    @BindView(R.id.curraccount_phone)
    TextView curraccountPhone;
    @BindView(R.id.curraccount_achatnum)
    TextView curraccountAchatnum;
    @BindView(R.id.curraccount_nickname)
    TextView curraccountNickname;
    @BindView(R.id.curraccount_issel)
    ImageView curraccountIssel;
    @BindView(R.id.conflictaccount_avatar)
    ImageView conflictaccountAvatar;
    @BindView(R.id.conflictaccount_phone)
    TextView conflictaccountPhone;
    @BindView(R.id.conflictaccount_achatnum)
    TextView conflictaccountAchatnum;
    @BindView(R.id.conflictaccount_nickname)
    TextView conflictaccountNickname;
    @BindView(R.id.conflictaccount_issel)
    ImageView conflictaccountIssel;
    @BindView(R.id.joingroup_warning)
    LinearLayout joingroupWarning;
    @BindView(R.id.btn_bond_conflict)
    ImageView btnBondConflict;
    @BindView(R.id.btn_cancel_conflict)
    ImageView btnCancelConflict;

    /**
     * Built once in initView with no animation or shadow, shown for the pre-check and dismissed in
     * both onNext and onError.
     */
    private BasePopupView loadingPopup;
    /**
     * Stays empty when the intent has no phone extra, so the title and the conflict card then show
     * no number and the request sends an empty phone.
     */
    private String phone = "";

    @Override
    public void setRes() {
        res = R.layout.activity_thirdconflict_fromphone;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tv_bar_title.setText("账号冲突");
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        if (getIntent().getStringExtra("phone") != null) {
            phone = getIntent().getStringExtra("phone");
        }
        thirdconflictTitle.setText("手机号" + phone + "已绑定其他说盒账号\n如需继续绑定，冲突账号将被注销，请谨慎操作");
        // 保留的是当前账号
        curraccountIssel.setVisibility(View.VISIBLE);
        conflictaccountIssel.setVisibility(View.GONE);
        // Putting the literal first keeps a missing extra from throwing; null or any value other
        // than "1" takes the third-party branch, which leaves the current card's avatar, username
        // and nickname unset.
        if ("1".equals(getIntent().getStringExtra("isFromInnner"))) {
            Glide.with(this).load(PreferencesUtils.getString(this, "user_avatar", "")).apply(RequestOptions.circleCropTransform()).into(curraccountAvatar);
            curraccountAchatnum.setText(PreferencesUtils.getString(this, "user_name", ""));
            curraccountNickname.setText(PreferencesUtils.getString(this, "nick_name", ""));
            curraccountPhone.setText(PreferencesUtils.getString(this, "user_phone", ""));
        } else {
            curraccountPhone.setText("第三方登录");
        }
        // The conflicting card gets only the phone here; its other fields wait for the network
        // reply.
        conflictaccountPhone.setText(phone);

        btnBondConflict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is the only signal sent back; this screen makes no bind call itself.
                setResult(RESULT_OK);
                finish();
            }
        });
        btnCancelConflict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports RESULT_CANCELED and, like confirm, closes the screen at once.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        getConflictAccount();
    }

    /**
     * 占用该手机号的账号（绑定预检查返回2002时带回）
     */
    private void getConflictAccount() {
        loadingPopup.show();
        // Sends the stored sign token, the phone and login_mode, which defaults to 1 when nothing
        // is stored; the call runs on the io scheduler and the reply is handled on the main
        // thread.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postThirdBindCommonCheck(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        phone, PreferencesUtils.getInt(this, "login_mode", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing so the loading popup closes even when the body
                        // cannot be read or parsed.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without a code throws JSONException and ends in the catch;
                            // any code other than 2002 leaves the conflict card without avatar,
                            // username or nickname and shows no message.
                            if ("2002".equals(jsonObject.get("code").toString())) {
                                // The same body text is parsed a second time with Gson to get
                                // typed data; a null data object leaves the card as it is.
                                AccountConflict.DataBean data = new Gson().fromJson(result, AccountConflict.class).getData();
                                if (data != null) {
                                    Glide.with(ThirdConflictFromPhoneActivity.this).load(data.getAvatar()).apply(RequestOptions.circleCropTransform()).into(conflictaccountAvatar);
                                    conflictaccountAchatnum.setText(data.getUsername());
                                    conflictaccountNickname.setText(data.getNickname());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Read or JSON errors surface as a toast with the exception text.
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or server failures also close the loading popup and show the
                        // error text; the screen stays open, so the user can still confirm or
                        // cancel.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
