/*
 * Shows six switches and syncs each change to the server, one request per switch. Each listener
 * sends "1" or "0" through postAddme, which shows a loading popup while it waits. On success it
 * posts a refresh event and a toast. On a non-2000 code or a network error it flips the switch
 * back. The reverting flag stops that flip-back from sending a request of its own.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshSecretInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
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
 * 添加我的方式：手机号、说盒号、名片、口令、群聊、二维码六个开关，"1"允许，"0"拒绝。
 * 初始状态来自SetSecretActivity传入的六个值。
 */
public class AddMeWayNewActivity extends BaseLogRegActivity {

    @BindView(R.id.phone_addme)
    Switch phoneAddme;
    @BindView(R.id.username_addme)
    Switch usernameAddme;
    @BindView(R.id.profile_addme)
    Switch profileAddme;
    @BindView(R.id.secret_addme)
    Switch secretAddme;
    @BindView(R.id.group_addme)
    Switch groupAddme;
    @BindView(R.id.qrcode_addme)
    Switch qrcodeAddme;
    /**
     * One loading popup is shared by all six switches and built once in initView.
     */
    private BasePopupView loadingPopup;
    /**
     * True only while revertSwitch is calling setChecked. During that window postAddme returns at
     * once.
     */
    private boolean reverting;

    @Override
    public void setRes() {
        res = R.layout.activity_addmeway_new;
    }

    @Override
    public void initView() {
        // Must run before anything else in this method, because the switch fields stay null until
        // it has bound them.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        tv_bar_title.setText("添加我的方式");
        // The states are set before the listeners, so restoring them sends no request.
        phoneAddme.setChecked("1".equals(getIntent().getStringExtra("phoneway")));
        // The extra keys must match what the caller puts in, including "usernameeway". A missing
        // extra gives null, and "1".equals(null) is false, so that switch starts off.
        usernameAddme.setChecked("1".equals(getIntent().getStringExtra("usernameeway")));
        profileAddme.setChecked("1".equals(getIntent().getStringExtra("profileeway")));
        secretAddme.setChecked("1".equals(getIntent().getStringExtra("secretway")));
        groupAddme.setChecked("1".equals(getIntent().getStringExtra("groupway")));
        qrcodeAddme.setChecked("1".equals(getIntent().getStringExtra("qrcodeway")));

        // The service, platform header and token are read once and captured by all six listeners.
        // A token saved later is not seen here. A missing token becomes an empty string.
        final UserInfo_Interface service = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        final String system = HeaderConfig.getInstance().getSystem();
        final String token = PreferencesUtils.getString(this, "user_signtoken", "");
        phoneAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the Observable is built here. With Retrofit's RxJava adapter, nothing is
                // sent until postAddme subscribes to it.
                postAddme(service.posPhoneAddme(system, token, isChecked ? "1" : "0"), isChecked, "手机号");
            }
        });
        usernameAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postAddme(service.posUserNameAddme(system, token, isChecked ? "1" : "0"), isChecked, "说盒号");
            }
        });
        profileAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postAddme(service.posProfileAddme(system, token, isChecked ? "1" : "0"), isChecked, "名片");
            }
        });
        secretAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postAddme(service.posSecretAddme(system, token, isChecked ? "1" : "0"), isChecked, "口令");
            }
        });
        groupAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postAddme(service.posGroupAddme(system, token, isChecked ? "1" : "0"), isChecked, "群聊");
            }
        });
        qrcodeAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                postAddme(service.posQrcodeAddme(system, token, isChecked ? "1" : "0"), isChecked, "二维码");
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Sends one switch; on success the privacy screen reloads its settings.
     */
    private void postAddme(Observable<ResponseBody> request, final boolean allow, final String way) {
        // Returning before subscribe means the request built by the listener is never sent. The
        // programmatic flip in revertSwitch therefore causes no second server call.
        if (reverting) return;
        // The popup is shown before the call and dismissed first in both onNext and onError.
        loadingPopup.show();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            // The body is read whole and decoded with the platform default charset
                            // before JSON parsing.
                            JSONObject result = new JSONObject(new String(responseBody.bytes()));
                            // The code is compared as text, so a numeric 2000 and a string "2000"
                            // both count as success.
                            if ("2000".equals(result.get("code").toString())) {
                                EventBus.getDefault().post(new RefreshSecretInfo());
                                // For example, allow=true and way "群聊" gives "允许通过群聊添加我好友成功!".
                                showToastMsg((allow ? "允许" : "拒绝") + "通过" + way + "添加我好友成功!");
                            } else {
                                // Puts the switch back to its state before the tap. The toast then
                                // shows the server's message.
                                revertSwitch(way, allow);
                                showToastMsg(result.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // If parsing fails, only the exception text is toasted. The switch
                            // keeps its new state and no refresh event is posted.
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        // Network failures also undo the toggle, so the switch shows the state
                        // from before the tap.
                        revertSwitch(way, allow);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void revertSwitch(String way, boolean allow) {
        reverting = true;
        // setChecked fires the change listener synchronously when the state changes. The flag is
        // already true then, so postAddme returns without sending anything.
        switchFor(way).setChecked(!allow);
        reverting = false;
    }

    /**
     * Maps a label back to its switch. The labels must match the strings passed by the listeners
     * exactly.
     */
    private Switch switchFor(String way) {
        switch (way) {
            case "手机号": return phoneAddme;
            case "说盒号": return usernameAddme;
            case "名片": return profileAddme;
            case "口令": return secretAddme;
            case "群聊": return groupAddme;
            // Any label not listed above, not only "二维码", resolves to the QR code switch.
            default: return qrcodeAddme;
        }
    }
}
