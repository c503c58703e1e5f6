/*
 * Drives the app-lock settings screen: a gesture-lock switch, a lock-delay picker and a
 * fingerprint switch, whose state lives in the preference keys "gesture_pattern", "lock_time"
 * (stored in seconds) and "fingureprint_isopen". On each resume the screen trusts a locally stored
 * pattern if there is one; otherwise getLockSetting asks the server and copies its answer into
 * those preferences. User actions flow through switch listeners and the picker: turning the
 * gesture switch on opens GestureLockActivity, turning it off confirms and then calls
 * editGestrueLock, and picking a delay calls postAppLockTime. Throughout, a switch's listener is
 * replaced with an empty one before any setChecked done by code, so that change does not open
 * dialogs or write preferences, and the real listener is installed again afterwards. EventBus is
 * registered in initView and unregistered in onDestroy, and RefreshGestueLockStatus events show or
 * hide the lock rows.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.allaren.demo.util.SecurityUtil;
import com.github.allaren.demo.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AppLockInfo;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshAccountLocStatus;
import com.garmetra.saybox.event.RefreshGestueLockStatus;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.wcz.fingerprintrecognitionmanager.FingerManager;
import com.wcz.fingerprintrecognitionmanager.util.PhoneInfoCheck;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * res, tv_bar_title and showToastMsg are inherited from BaseLogRegActivity, which calls the setRes
 * and initView hooks overridden here.
 */
public class AppLocActivity extends BaseLogRegActivity {
    /**
     * Master gesture-lock switch; its checked state mirrors whether a lock is considered on, and
     * its listener is swapped between an empty one and the real one many times below.
     */
    @BindView(R.id.gesture_lock)
     Switch gestureLock;
    @BindView(R.id.loc_time)
    RelativeLayout locTime;
    @BindView(R.id.gesture_change)
    RelativeLayout gestureChange;
    /**
     * Shows the label of the current lock delay; it is made visible only while a pattern or the
     * fingerprint flag is set.
     */
    @BindView(R.id.loc_time_title)
    TextView locTimeTitle;
    /**
     * Fingerprint switch; its listener depends on the FingerManager.checkSupport result chosen in
     * initFingureSet.
     */
    @BindView(R.id.fingerprint_lock)
    Switch fingerprintLock;
    @BindView(R.id.fingerprint_lockcontainer)
    RelativeLayout fingerprintLockcontainer;
    /**
     * One loading popup shared by all three network calls; each call shows it before subscribing
     * and dismisses it in onNext or onError.
     */
    private BasePopupView loadingPopup;
    /**
     * Replaced by every initSexOptionsPicker call, so the locTime click always shows the picker
     * built with the latest preselected index.
     */
    private OptionsPickerView timeOptions;
    /**
     * Index order is a contract: 0 means immediate, 1 is 1 minute, 2 is 5, 3 is 10 and 4 is 30,
     * matching onOptionsSelect and every seconds-to-index mapping in this class.
     */
    private ArrayList<String> timeItems = new ArrayList<>();
    @Override
    public void setRes() {
        res = R.layout.activity_apploc;
    }

    /**
     * Runs on the main thread because it touches views; type 1 shows the change, delay and label
     * rows, and any other type hides them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGestueLockStatus refreshGestueLockStatus){
        if(refreshGestueLockStatus.getType()==1){
            gestureChange.setVisibility(View.VISIBLE);
            locTimeTitle.setVisibility(View.VISIBLE);
            locTime.setVisibility(View.VISIBLE);
        }else{
            // initAppLoc(false) unchecks the switch while its listener is silenced, so no
            // close-lock confirmation appears, then reinstalls the listener so the user can turn
            // the lock on again.
            initAppLoc(false);
            gestureChange.setVisibility(View.GONE);
            locTimeTitle.setVisibility(View.GONE);
            locTime.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must run before any @BindView field is touched below.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        tv_bar_title.setText("应用锁设置");
        // Built once here and reused by every request instead of being created per call.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        // Added in index order; the picker index doubles as the key for the minute values sent to
        // the server.
        timeItems.add("立即");
        timeItems.add("1分钟");
        timeItems.add("5分钟");
        timeItems.add("10分钟");
        timeItems.add("30分钟");
        // lock_time is in seconds, e.g. 600 maps to index 3 and the 10-minute label; the default 0
        // and any unlisted value fall through to index 0.
        long time = PreferencesUtils.getLong(AppLocActivity.this,"lock_time",0);
        if(time ==300){
            initSexOptionsPicker(2);
            locTimeTitle.setText("5分钟");
        }else if(time ==600){
            initSexOptionsPicker(3);
            locTimeTitle.setText("10分钟");
        }else if(time ==1800){
            initSexOptionsPicker(4);
            locTimeTitle.setText("30分钟");
        }else if(time ==60){
            initSexOptionsPicker(1);
            locTimeTitle.setText("1分钟");
        }else{
            initSexOptionsPicker(0);
            locTimeTitle.setText("立即");
        }
        // The delay label counts the lock as on when either a pattern string is stored or the
        // fingerprint flag is 1.
        if(!PreferencesUtils.getString(this,"gesture_pattern","").equals("") || PreferencesUtils.getInt(this,"fingureprint_isopen",0)==1){
            locTimeTitle.setVisibility(View.VISIBLE);
        }else{
            locTimeTitle.setVisibility(View.GONE);
        }
        // timeOptions was built just above, so the null check only matters if the picker build is
        // skipped.
        locTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeOptions!=null){
                    timeOptions.show();
                }
            }
        });
        gestureChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type 0 to mark changing an existing pattern; the switch-on path in
                // initAppLoc starts the same activity without this extra.
                startActivity(new Intent(AppLocActivity.this,GestureLockActivity.class).putExtra("type",0));
            }
        });

    }

    /**
     * Rebuilds the fingerprint switch from the stored flag and the device's fingerprint support;
     * it is called again from inside its own dialogs to reset the switch.
     */
    private void initFingureSet(){
        // Silences the previous listener first so the setChecked calls below do not write the flag
        // or open a dialog.
        fingerprintLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

             }
         });
        // FingerManager is only used from API 23 up; older devices just hide the fingerprint row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(PreferencesUtils.getInt(this,"fingureprint_isopen",0)==1){
                fingerprintLock.setChecked(true);
            }else{
                fingerprintLock.setChecked(false);
            }
            // The support result picks both the listener and whether the row is shown.
            switch (FingerManager.checkSupport(this)){
                case SUPPORT:
                    // Full support: toggling writes the flag directly, 1 when checked and 0 when
                    // not.
                    fingerprintLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                PreferencesUtils.putInt(AppLocActivity.this,"fingureprint_isopen",1);
                            }else{
                                PreferencesUtils.putInt(AppLocActivity.this,"fingureprint_isopen",0);
                            }
                        }
                    });
                    // The fingerprint row appears only once a gesture pattern is stored, so
                    // fingerprint is offered on top of the gesture lock.
                    if(!PreferencesUtils.getString(this,"gesture_pattern","").equals("")){
                        fingerprintLockcontainer.setVisibility(View.VISIBLE);
                    }else{
                        fingerprintLockcontainer.setVisibility(View.GONE);
                    }
                    break;
                // No screen lock on the device: checking the switch does not set the flag but asks
                // the user to turn on a screen lock first.
                case SUPPORT_WITHOUT_KEYGUARD:
                    fingerprintLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                new XPopup.Builder(AppLocActivity.this).dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                        .asCustom(new CommonSecondWithTitlePopup(AppLocActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                            @Override
                                            public void cancel() {
                                                // Silencing before setChecked(false) keeps the
                                                // uncheck from re-entering this listener;
                                                // initFingureSet then resets the switch from the
                                                // stored flag and puts the listeners back.
                                                fingerprintLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    }
                                                });
                                                fingerprintLock.setChecked(false);
                                                initFingureSet();
                                            }

                                            @Override
                                            public void sure() {
                                                String BRAND = Build.BRAND;
                                                // Hands Build.BRAND to PhoneInfoCheck before
                                                // starting its fingerprint flow; the flag stays
                                                // unchanged, and if the activity is resumed
                                                // afterwards, onResume calls initFingureSet again.
                                                PhoneInfoCheck.getInstance(AppLocActivity.this, BRAND).startFingerprint();
                                            }
                                        },"提示","您还未开启屏幕锁保护，是否现在开启?","取消","确定")).show();
                            }else{
                                // Unchecking needs no prompt and simply clears the flag.
                                PreferencesUtils.putInt(AppLocActivity.this,"fingureprint_isopen",0);
                            }

                        }
                    });
                    if(!PreferencesUtils.getString(this,"gesture_pattern","").equals("")){
                        fingerprintLockcontainer.setVisibility(View.VISIBLE);
                    }else{
                        fingerprintLockcontainer.setVisibility(View.GONE);
                    }
                    break;
                // No fingerprint enrolled: same flow as the screen-lock case, and only the prompt
                // text differs.
                case SUPPORT_WITHOUT_DATA:
                    fingerprintLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                new XPopup.Builder(AppLocActivity.this).dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                        .asCustom(new CommonSecondWithTitlePopup(AppLocActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                            @Override
                                            public void cancel() {
                                                fingerprintLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    }
                                                });
                                                fingerprintLock.setChecked(false);
                                                initFingureSet();
                                            }

                                            @Override
                                            public void sure() {
                                                String BRAND = Build.BRAND;
                                                PhoneInfoCheck.getInstance(AppLocActivity.this, BRAND).startFingerprint();
                                            }
                                        },"提示","您还未录入指纹信息，是否现在录入?","取消","确定")).show();
                            }else{
                                PreferencesUtils.putInt(AppLocActivity.this,"fingureprint_isopen",0);
                            }
                        }
                    });
                    if(!PreferencesUtils.getString(this,"gesture_pattern","").equals("")){
                        fingerprintLockcontainer.setVisibility(View.VISIBLE);
                    }else{
                        fingerprintLockcontainer.setVisibility(View.GONE);
                    }
                    break;
                // Unsupported hardware hides the row and leaves the switch without a working
                // listener.
                case DEVICE_UNSUPPORTED:
                    fingerprintLockcontainer.setVisibility(View.GONE);
                    break;
            }
        } else {
            fingerprintLockcontainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the lock settings from the server, copies them into preferences, and then sets the
     * switch and rows; any failure falls back to the local preferences instead.
     */
    private void getLockSetting(){
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        // Sends the system header and the stored sign token; the request runs on the io scheduler
        // and the results are handled on the main thread, where views may be touched.
        RetrofitServiceManager
                .getInstance()
                .create(UserInfo_Interface.class)
                .getLockSetting(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this,"user_signtoken","")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        // Silenced so the setChecked calls in every branch below stay free of side
                        // effects; initAppLocAdd restores the real listener at the end.
                        gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        try {
                            // The body is read whole and checked through JSONObject before Gson
                            // parses the same text into AppLockInfo.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // Only the code "2000" counts as success; any other code uses the
                            // local fallback in the outer else.
                            if("2000".equals(jsonObject.get("code").toString())){
                                AppLockInfo signInfo = new Gson().fromJson(result,AppLockInfo.class);
                                if(signInfo.getData()!=null){
                                    // A server pattern is accepted only when the use flag is 1 and
                                    // the pattern string is not empty.
                                    if(signInfo.getData().getUsePatternLock()==1&&!signInfo.getData().getPatternLock().equals("")) {
                                        PreferencesUtils.putString(AppLocActivity.this, "gesture_pattern", signInfo.getData().getPatternLock());
                                        // Keeps the numeric characters of the pattern as integers,
                                        // e.g. "0147" becomes [0, 1, 4, 7]; characters that fail
                                        // CommonUtils.isNumeric are skipped.
                                        List<Integer> getALockPwd = new ArrayList<>();
                                        for (int i = 0; i < signInfo.getData().getPatternLock().length(); i++) {
                                            String str = signInfo.getData().getPatternLock().charAt(i) + "";
                                            if(!str.equals("")){
                                                if (CommonUtils.isNumeric(str)) {
                                                    getALockPwd.add(Integer.parseInt(signInfo.getData().getPatternLock().charAt(i) + ""));
                                                }
                                            }
                                        }
                                        // The list's toString form, such as "[0, 1, 4, 7]", is
                                        // what gets encrypted and saved, in the store of
                                        // SharedPreferencesUtil rather than PreferencesUtils.
                                        String pass = SecurityUtil.INSTANCE.encrypt(getALockPwd.toString(), "Test123454321");
                                        SharedPreferencesUtil.getInstance().saveString("gesture_pwd_key", pass);
                                        // The server's value is multiplied by 60 to get seconds,
                                        // e.g. 5 becomes 300; -1 is stored as 0, which shows as
                                        // immediate.
                                        if(signInfo.getData().getLockTime()!=-1){
                                            PreferencesUtils.putLong(AppLocActivity.this,"lock_time",signInfo.getData().getLockTime()*60);

                                        }else{
                                            PreferencesUtils.putLong(AppLocActivity.this,"lock_time",0);
                                        }
                                        // Re-read and mapped to a picker index the same way as in
                                        // initView, e.g. 1800 selects index 4.
                                        long time = PreferencesUtils.getLong(AppLocActivity.this,"lock_time",0);
                                        if(time ==300){
                                            initSexOptionsPicker(2);
                                            locTimeTitle.setText("5分钟");
                                        }else if(time ==600){
                                            initSexOptionsPicker(3);
                                            locTimeTitle.setText("10分钟");
                                        }else if(time ==1800){
                                            initSexOptionsPicker(4);
                                            locTimeTitle.setText("30分钟");
                                        }else if(time ==60){
                                            initSexOptionsPicker(1);
                                            locTimeTitle.setText("1分钟");
                                        }else{
                                            initSexOptionsPicker(0);
                                            locTimeTitle.setText("立即");
                                        }
                                        // These setChecked calls run under the silenced listener,
                                        // so they do not reopen GestureLockActivity.
                                        gestureLock.setChecked(true);
                                        gestureChange.setVisibility(View.VISIBLE);
                                        locTime.setVisibility(View.VISIBLE);
                                        // Refreshes the fingerprint data and row now that a
                                        // pattern is stored.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            FingerManager.updateFingerData(AppLocActivity.this);
                                            initFingureSet();
                                        }
                                    }else{
                                        // The server reports no active pattern: the switch is
                                        // unchecked and the rows hidden, while any local
                                        // preferences are left as they are.
                                        gestureLock.setChecked(false);
                                        gestureChange.setVisibility(View.GONE);
                                        locTime.setVisibility(View.GONE);
                                    }
                                }else{
                                    // With no usable data, the lock counts as on if a pattern is
                                    // stored or the fingerprint flag is 1; the non-2000,
                                    // parse-failure and network-error paths use this same rule.
                                    if(PreferencesUtils.getString(AppLocActivity.this, "gesture_pattern", "").equals("")&&PreferencesUtils.getInt(AppLocActivity.this,"fingureprint_isopen",0)!=1) {
                                        gestureLock.setChecked(false);
                                        gestureChange.setVisibility(View.GONE);
                                        locTime.setVisibility(View.GONE);
                                    }else{
                                        gestureLock.setChecked(true);
                                        gestureChange.setVisibility(View.VISIBLE);
                                        locTime.setVisibility(View.VISIBLE);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            FingerManager.updateFingerData(AppLocActivity.this);
                                            initFingureSet();
                                        }
                                    }
                                }
                            }else{
                                if(PreferencesUtils.getString(AppLocActivity.this, "gesture_pattern", "").equals("")&&PreferencesUtils.getInt(AppLocActivity.this,"fingureprint_isopen",0)!=1) {
                                    gestureLock.setChecked(false);
                                    gestureChange.setVisibility(View.GONE);
                                    locTime.setVisibility(View.GONE);
                                }else{
                                    gestureLock.setChecked(true);
                                    gestureChange.setVisibility(View.VISIBLE);
                                    locTime.setVisibility(View.VISIBLE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        FingerManager.updateFingerData(AppLocActivity.this);
                                        initFingureSet();
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if(PreferencesUtils.getString(AppLocActivity.this, "gesture_pattern", "").equals("")&&PreferencesUtils.getInt(AppLocActivity.this,"fingureprint_isopen",0)!=1) {
                                gestureLock.setChecked(false);
                                gestureChange.setVisibility(View.GONE);
                                locTime.setVisibility(View.GONE);
                            }else{
                                gestureLock.setChecked(true);
                                gestureChange.setVisibility(View.VISIBLE);
                                locTime.setVisibility(View.VISIBLE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    FingerManager.updateFingerData(AppLocActivity.this);
                                    initFingureSet();
                                }
                            }
                        }
                        // Runs after every branch, including the catch, so the switch always ends
                        // with the real listener.
                        initAppLocAdd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                        gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if(PreferencesUtils.getString(AppLocActivity.this, "gesture_pattern", "").equals("")&&PreferencesUtils.getInt(AppLocActivity.this,"fingureprint_isopen",0)!=1) {
                            gestureLock.setChecked(false);
                            gestureChange.setVisibility(View.GONE);
                            locTime.setVisibility(View.GONE);
                        }else{
                            gestureLock.setChecked(true);
                            gestureChange.setVisibility(View.VISIBLE);
                            locTime.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                FingerManager.updateFingerData(AppLocActivity.this);
                                initFingureSet();
                            }
                        }
                        initAppLocAdd();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a fixed request body (0, "", -1) whatever type is; type only decides how the result is
     * applied locally, and the callers in this class pass "0".
     */
    private void editGestrueLock(String type){
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitServiceManager
                .getInstance()
                .create(UserInfo_Interface.class)
                .postAppLock(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this,"user_signtoken",""),0,"",-1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // On success, any type other than "1" clears the stored pattern, the
                            // delay and the fingerprint flag, then hides every lock row.
                            if("2000".equals(jsonObject.get("code").toString())){
                                if(!type.equals("1")){
                                    PreferencesUtils.putString(AppLocActivity.this, "gesture_pattern", "");
                                    PreferencesUtils.putLong(AppLocActivity.this, "lock_time",  0);
                                    PreferencesUtils.putInt(AppLocActivity.this, "fingureprint_isopen", 0);
                                    // Posts type 0 so other subscribers of RefreshAccountLocStatus
                                    // learn that the lock is off.
                                    RefreshAccountLocStatus refreshAccountLocStatus = new RefreshAccountLocStatus();
                                    refreshAccountLocStatus.setType(0);
                                    EventBus.getDefault().post(refreshAccountLocStatus);
                                    ToastUtil.showCenterConnerBlackToast(AppLocActivity.this,1,"关闭应用锁成功");
                                    gestureChange.setVisibility(View.GONE);
                                    locTimeTitle.setVisibility(View.GONE);
                                    locTime.setVisibility(View.GONE);
                                    fingerprintLockcontainer.setVisibility(View.GONE);
                                }

                            }else{
                                // On a rejected request the switch is put back silently: type "1"
                                // ends unchecked and other types end checked, since the user had
                                // tried to turn the lock off.
                                gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                if(type.equals("1")){
                                    gestureLock.setChecked(false);
                                }else{
                                    gestureLock.setChecked(true);
                                }
                                // Restores the real listener after the silent revert, then shows
                                // the server's message.
                                initAppLocAdd();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed reverts the switch the same
                            // way, without a toast.
                            e.printStackTrace();
                            gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if(type.equals("1")){
                                gestureLock.setChecked(false);
                            }else{
                                gestureLock.setChecked(true);
                            }
                            initAppLocAdd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        // A network error reverts the switch too, then shows the error text.
                        gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if(type.equals("1")){
                            gestureLock.setChecked(false);
                        }else{
                            gestureLock.setChecked(true);
                        }
                        initAppLocAdd();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves the lock delay on the server; time is in minutes, 0, 1, 5, 10 or 30 as sent by the
     * picker.
     */
    private void postAppLockTime(int time){
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitServiceManager
                .getInstance()
                .create(UserInfo_Interface.class)
                .postAppLockTime(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this,"user_signtoken",""),time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if("2000".equals(jsonObject.get("code").toString())){
                                // Stays 0 for 0 minutes or any value not listed below, which
                                // stores and shows immediate.
                                int timerINT =0;

                                // Converts minutes to seconds and picker index, e.g. 10 becomes
                                // 600 and index 3; rebuilding the picker keeps its preselection in
                                // step.
                                if(time ==5){
                                    timerINT =300;
                                    initSexOptionsPicker(2);
                                    locTimeTitle.setText("5分钟");
                                }else if(time ==10){
                                    timerINT =600;
                                    initSexOptionsPicker(3);
                                    locTimeTitle.setText("10分钟");
                                }else if(time ==30){
                                    timerINT =1800;
                                    initSexOptionsPicker(4);
                                    locTimeTitle.setText("30分钟");
                                }else if(time ==1){
                                    timerINT =60;
                                    initSexOptionsPicker(1);
                                    locTimeTitle.setText("1分钟");
                                }else{
                                    initSexOptionsPicker(0);
                                    locTimeTitle.setText("立即");
                                }
                                // Written only after a "2000" reply; a failed request leaves the
                                // preference, the label and the picker unchanged.
                                PreferencesUtils.putLong(AppLocActivity.this,"lock_time",timerINT);
                                ToastUtil.showCenterConnerBlackToast(AppLocActivity.this,1,"设置成功");
                            }else{
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed is only logged; the popup is
                            // already dismissed and nothing else changes.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs again each time the user returns, e.g. from GestureLockActivity, so the screen is
     * rebuilt from the current preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A locally stored pattern is trusted without a network call, and all four rows are shown.
        if(!PreferencesUtils.getString(this,"gesture_pattern","").equals("")){
            initAppLoc(true);
            gestureChange.setVisibility(View.VISIBLE);
            locTimeTitle.setVisibility(View.VISIBLE);
            locTime.setVisibility(View.VISIBLE);
            fingerprintLockcontainer.setVisibility(View.VISIBLE);
            initFingureSet();
        }else{
            // With no local pattern the server is asked; the rows stay hidden until getLockSetting
            // shows the change and delay rows.
            getLockSetting();
            gestureChange.setVisibility(View.GONE);
            locTimeTitle.setVisibility(View.GONE);
            locTime.setVisibility(View.GONE);
            fingerprintLockcontainer.setVisibility(View.GONE);
        }
        // Refreshes the fingerprint data and row on every resume from API 23 up, whichever branch
        // ran above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerManager.updateFingerData(AppLocActivity.this);
            initFingureSet();
        }

    }

    /**
     * Builds a new delay picker with the given index preselected and stores it in timeOptions,
     * replacing the previous one.
     */
    private void initSexOptionsPicker(int select) {// 条件选择器初始化
        timeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(options1==1){
                    postAppLockTime(1);
                }else if(options1==2){
                    postAppLockTime(5);
                }else if(options1==3){
                    postAppLockTime(10);
                }else if(options1==4){
                    postAppLockTime(30);
                }else{
                    postAppLockTime(0);
                }
            }
        })
                .setTitleText("选择锁定时间")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(select)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setTitleColor(Color.parseColor("#FF030303"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .isRestoreItem(true)
                .setOutSideColor(0x50000000)
                .build();
        // A single-level picker fed from timeItems, whose order must match the index mapping
        // above.
        timeOptions.setPicker(timeItems);//一级选择器
    }

    /**
     * Sets the gesture switch to the given state silently, then installs the listener that handles
     * user toggles.
     */
    private void initAppLoc(boolean is){
        // Empty listener so the setChecked below does not open GestureLockActivity or the close
        // confirmation.
        gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        gestureLock.setChecked(is);
        gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Turning on opens GestureLockActivity without a type extra; the switch stays
                    // checked, and onResume re-evaluates it from the stored pattern on return.
                    startActivity(new Intent(AppLocActivity.this,GestureLockActivity.class));
                }else{
                    // Turning off asks for confirmation before anything is deleted.
                    new XPopup.Builder(AppLocActivity.this).dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                            .asCustom(new CommonSecondWithTitlePopup(AppLocActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                @Override
                                public void cancel() {
                                    // Cancelling puts the switch back to checked silently and
                                    // reinstalls this listener.
                                    initAppLoc(true);
                                }

                                @Override
                                public void sure() {
                                    // Confirming closes the lock through editGestrueLock; if that
                                    // fails, the switch is set back to checked.
                                    editGestrueLock("0");
                                }
                            },"提示","是否确认关闭并删除应用锁","取消","确定")).show();
                }
            }
        });
    }

    /**
     * Installs the same user-toggle listener as initAppLoc without changing the checked state;
     * used after network results have already set the switch.
     */
    private void initAppLocAdd(){
        gestureLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    startActivity(new Intent(AppLocActivity.this,GestureLockActivity.class));
                }else{
                    new XPopup.Builder(AppLocActivity.this).dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                            .asCustom(new CommonSecondWithTitlePopup(AppLocActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                @Override
                                public void cancel() {
                                    initAppLoc(true);
                                }

                                @Override
                                public void sure() {
                                    editGestrueLock("0");
                                }
                            },"提示","是否确认关闭并删除应用锁","取消","确定")).show();
                }
            }
        });
    }



    /**
     * Unregisters the subscriber registered in initView so EventBus stops delivering
     * RefreshGestueLockStatus to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
