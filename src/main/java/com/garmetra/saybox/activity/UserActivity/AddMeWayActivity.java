/*
 * Lets the user turn each of four friend-adding routes on or off, each shown as a switch whose
 * starting state comes from intent extras. initView binds the switches, sets them from the extras
 * and only then attaches listeners, so only user toggles reach the server. Each toggle calls one
 * of four post methods. Each sends "1" or "0" with the stored sign token, runs the request on an
 * IO thread and handles the reply on the main thread. All four share one loading popup, and a
 * success reply posts a RefreshSecretInfo event before the toast.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class AddMeWayActivity extends BaseLogRegActivity {
    /**
     * Shared loading popup. Each post method shows it before its request and hides it on the reply
     * or the error, so two quick toggles use one instance and the first reply hides it.
     */
    private BasePopupView loadingPopup;
    /**
     * Filled by ButterKnife.bind in initView and null before that call, like the other three
     * switches.
     */
    @BindView(R.id.phone_addme)
    Switch phoneAddme;
    @BindView(R.id.username_addme)
    Switch usernameAddme;
    @BindView(R.id.profile_addme)
    Switch profileAddme;
    @BindView(R.id.secret_addme)
    Switch secretAddme;

    @Override
    public void setRes() {
        res = R.layout.activity_addmeway;
    }

    @Override
    public void initView() {
        // Must run before the switch fields are used below, because it fills them from the content
        // view.
        ButterKnife.bind(AddMeWayActivity.this);
        // Built once with no animation and no shadow background, but not shown here. Each post
        // method shows and dismisses it.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        tv_bar_title.setText("添加我的方式");

        // Each switch is checked only when its extra equals "1", and any other value unchecks it.
        // For example, phoneway "0" leaves the phone switch off.
        if (getIntent().getStringExtra("phoneway").equals("1")){
            phoneAddme.setChecked(true);
        }else {
            phoneAddme.setChecked(false);
        }

        if (getIntent().getStringExtra("usernameeway").equals("1")){
            usernameAddme.setChecked(true);
        }else {
            usernameAddme.setChecked(false);
        }

        if (getIntent().getStringExtra("profileeway").equals("1")){
            profileAddme.setChecked(true);
        }else {
            profileAddme.setChecked(false);
        }

        if (getIntent().getStringExtra("secretway").equals("1")){
            secretAddme.setChecked(true);
        }else {
            secretAddme.setChecked(false);
        }

        // Listeners are attached only after all four setChecked calls, so setting the starting
        // state sends no request. Moving them above would post each route's current value as soon
        // as the screen opens. Toggling on sends "1" and toggling off sends "0".
        phoneAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    postPhoneAddme("1");
                }else {
                    postPhoneAddme("0");
                }
            }
        });

        usernameAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    postUserNameAddme("1");
                }else {
                    postUserNameAddme("0");
                }
            }
        });

        profileAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    postProfileAddme("1");
                }else {
                    postProfileAddme("0");
                }
            }
        });

        secretAddme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    postSecretAddme("1");
                }else {
                    postSecretAddme("0");
                }
            }
        });
    }

    /**
     * Nothing is loaded here, because the starting state comes entirely from the intent extras
     * read in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Sends the phone route setting, where type is "1" to allow and "0" to refuse. The service is
     * created from the Retrofit manager on every call. The request carries the system header value
     * and the stored sign token, which falls back to an empty string when none is saved.
     */
    private void postPhoneAddme(final String type){
        loadingPopup.show();
        UserInfo_Interface userInfo_interface= RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        Observable<ResponseBody> observable = userInfo_interface.posPhoneAddme(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AddMeWayActivity.this,"user_signtoken",""),type);
        // The request runs on an IO thread while every callback arrives on the main thread, where
        // the popup and the toasts below must be touched.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Hidden first so the popup closes whether or not the reply parses.
                loadingPopup.dismiss();
                try {
                    // The body is read in full once and decoded with the platform default charset.
                    String ret = new String(responseBody.bytes());
                    Log.e("33","手机号加好友:"+ret);
                    JSONObject result = new JSONObject(ret);
                    // Only a code of "2000" counts as success, and any other code shows the
                    // reply's message field as a toast. The code is compared as text, so a numeric
                    // 2000 in the JSON also matches.
                    if("2000".equals(result.get("code").toString())){
                        // Tells EventBus subscribers that the add-me settings changed. The toast
                        // that follows picks the allow or refuse text from type.
                        EventBus.getDefault().post(new RefreshSecretInfo());
                        if (type.equals("1")){
                            showToastMsg("允许手机号添加我好友成功!");
                        }else {
                            showToastMsg("拒绝手机号添加我好友成功!");
                        }

                    }else
                        showToastMsg(result.get("message").toString());
                } catch (JSONException | IOException e) {
                    // Read and parse failures are printed and shown as a toast. The switch keeps
                    // its new position.
                    e.printStackTrace();
                    showToastMsg(e.toString());
                }
            }

            // Network and HTTP failures land here. The popup is hidden and the error text is
            // shown, while the switch stays where the user moved it.
            @Override
            public void onError(Throwable e) {
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as postPhoneAddme but for the username route through posUserNameAddme, again with
     * type "1" or "0".
     */
    private void postUserNameAddme(final String type){
        loadingPopup.show();
        UserInfo_Interface userInfo_interface= RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        Observable<ResponseBody> observable = userInfo_interface.posUserNameAddme(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AddMeWayActivity.this,"user_signtoken",""),type);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                loadingPopup.dismiss();
                try {
                    String ret = new String(responseBody.bytes());
                    Log.e("33","说盒号加好友:"+ret);
                    JSONObject result = new JSONObject(ret);
                    if("2000".equals(result.get("code").toString())){
                        EventBus.getDefault().post(new RefreshSecretInfo());
                        if (type.equals("1")){
                            showToastMsg("允许说盒号添加我好友成功!");
                        }else {
                            showToastMsg("拒绝说盒号添加我好友成功!");
                        }

                    }else
                        showToastMsg(result.get("message").toString());
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showToastMsg(e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Profile route version of the same flow, through posProfileAddme.
     */
    private void postProfileAddme(final String type){
        loadingPopup.show();
        UserInfo_Interface userInfo_interface= RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        Observable<ResponseBody> observable = userInfo_interface.posProfileAddme(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AddMeWayActivity.this,"user_signtoken",""),type);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                loadingPopup.dismiss();
                try {
                    String ret = new String(responseBody.bytes());
                    Log.e("33","名片加好友:"+ret);
                    JSONObject result = new JSONObject(ret);
                    if("2000".equals(result.get("code").toString())){
                        EventBus.getDefault().post(new RefreshSecretInfo());
                        if (type.equals("1")){
                            showToastMsg("允许名片添加我好友成功!");
                        }else {
                            showToastMsg("拒绝名片添加我好友成功!");
                        }

                    }else
                        showToastMsg(result.get("message").toString());
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showToastMsg(e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Secret route version, through posSecretAddme. Like the others, it shares loadingPopup and
     * the RefreshSecretInfo event on success.
     */
    private void postSecretAddme(final String type){
        loadingPopup.show();
        UserInfo_Interface userInfo_interface= RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        Observable<ResponseBody> observable = userInfo_interface.posSecretAddme(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(AddMeWayActivity.this,"user_signtoken",""),type);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                loadingPopup.dismiss();
                try {
                    String ret = new String(responseBody.bytes());
                    Log.e("33","口令加好友:"+ret);
                    JSONObject result = new JSONObject(ret);
                    if("2000".equals(result.get("code").toString())){
                        EventBus.getDefault().post(new RefreshSecretInfo());
                        if (type.equals("1")){
                            showToastMsg("允许口令添加我好友成功!");
                        }else {
                            showToastMsg("拒绝口令添加我好友成功!");
                        }

                    }else
                        showToastMsg(result.get("message").toString());
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showToastMsg(e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
