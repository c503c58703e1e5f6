/*
 * Lets the user either set a new gesture pattern or verify an existing one. The mode comes from
 * the launching intent's "type" extra: 1 means verify, and any other value, including a missing
 * extra (default 0), means set. Each time a drawing finishes, isPatternOk feeds the hit indexes to
 * the shared PatternHelper, and updateMsg then reads the helper's result to colour the tip and,
 * after a successful setting, store and upload the pattern. When the locker clears, finishIfNeeded
 * closes the screen once the helper reports it is finished.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.allaren.demo.util.PatternHelper;
import com.github.allaren.patternlocker.OnPatternChangeListener;
import com.github.allaren.patternlocker.PatternIndicatorView;
import com.github.allaren.patternlocker.PatternLockerView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshAccountLocStatus;
import com.garmetra.saybox.event.RefreshGestueLockStatus;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class GestureLockActivity extends BaseLogRegActivity{
    @BindView(R.id.patternIndicatorView)
    PatternIndicatorView patternIndicatorView;
    @BindView(R.id.patternLockerView)
    PatternLockerView patternLockerView;
    @BindView(R.id.pattern_tip)
    TextView patternTip;
    /**
     * Holds the outcome of the last validate call; isOk, getMessage and isFinish are read after
     * it, so validation must always run before them.
     */
    private PatternHelper patternHelper = new PatternHelper();

    @Override
    public void setRes() {
        res = R.layout.activity_gesturelock;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Only an explicit type of 1 selects verification; any other value shows the setting
        // title.
        if (getIntent().getIntExtra("type",0)==1){
            tv_bar_title.setText("验证手势密码");
        }else {
            tv_bar_title.setText("设置手势密码");
        }
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView patternLockerView) {

            }

            @Override
            public void onChange(PatternLockerView patternLockerView, List<Integer> hitIndexList) {
                // While the finger is still moving, the tip goes back to the dark colour in case
                // an earlier attempt had turned it red.
                patternTip.setTextColor(Color.parseColor("#121316"));
                patternTip.setText("完成后松开手指");
            }

            @Override
            public void onComplete(PatternLockerView patternLockerView, List<Integer> hitIndexList) {
                // This order is required: updateMsg reads the helper state that isPatternOk has
                // just set. The views take an error flag, so the negation makes a failed pattern
                // show as an error.
                boolean result = isPatternOk(hitIndexList);
                patternLockerView.updateStatus(!result);
                patternIndicatorView.updateState(hitIndexList, !result);
                updateMsg(hitIndexList);
            }

            @Override
            public void onClear(PatternLockerView patternLockerView) {
                // Closing waits until the locker clears, so the final status and message stay
                // visible until then.
                finishIfNeeded();
            }
        });

    }

    @Override
    public void initData() {

    }


    /**
     * Runs the helper check that matches the intent mode and returns the helper's isOk flag from
     * that same check.
     */
    public boolean isPatternOk(List<Integer> hitIndexList) {
        if (getIntent().getIntExtra("type",0)==1){
            patternHelper.validateForChecking(hitIndexList);
        }else {
            patternHelper.validateForSetting(hitIndexList);
        }

        return patternHelper.isOk();
    }


    /**
     * The hit indexes are joined with no separator, so for example [0, 3, 6, 7] becomes "0367".
     */
    public void updateMsg(List<Integer> hitIndexList) {
        if (patternHelper.isOk()) {
            StringBuilder sb=new StringBuilder();
            for (int i=0;i<hitIndexList.size();i++){
                sb.append(hitIndexList.get(i));
            }

            if (getIntent().getIntExtra("type",0)!=1){
                // Storing and uploading happen only in setting mode, and only when the helper's
                // message is this exact success text. Other successful steps just update the tip.
                if (patternHelper.getMessage().equals("手势解锁图案设置成功")){
                    // An empty index list gives "", which is not saved locally but is still passed
                    // to editGestrueLock.
                    if (!sb.toString().equals("")){
                         PreferencesUtils.putString(GestureLockActivity.this,"gesture_pattern",sb.toString());
                    }
                    editGestrueLock(sb.toString());
                    RefreshGestueLockStatus rs=new RefreshGestueLockStatus();
                    rs.setType(1);
                    // Both events carry type 1 so that any subscribers can refresh their
                    // lock-status displays.
                    EventBus.getDefault().post(rs);
                    RefreshAccountLocStatus ras=new RefreshAccountLocStatus();
                    ras.setType(1);
                    EventBus.getDefault().post(ras);
                    ToastUtil.showCenterConnerBlackToast(GestureLockActivity.this,1,"设置成功");
                }
            }

            patternTip.setTextColor(Color.parseColor("#121316"));
        }
        else {
            // A failed check turns the tip red. The helper's message is still shown below.
            patternTip.setTextColor(Color.parseColor("#FE474C"));
        }

        patternTip.setText(patternHelper.getMessage());

    }


    /**
     * Does nothing until the helper reports finished. In verification mode, a passing pattern also
     * opens AppLocActivity after this screen finishes, while a failing one only finishes.
     */
    private void finishIfNeeded() {
        if (patternHelper.isFinish()) {
            if (getIntent().getIntExtra("type",0)==1){
                if (patternHelper.isOk()) {
                    finish();
                    Intent intent=new Intent(GestureLockActivity.this, AppLocActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }else {
                finish();
            }
        }
    }
    private void editGestrueLock(String content) {
        LogUtil.showLog("lock_time:"+PreferencesUtils.getLong(GestureLockActivity.this,"lock_time",0));
        // The cast applies to the stored long before the integer division by 60. For example, a
        // lock_time of 150 gives 2, and a missing value gives 0.
        int expire=(int)PreferencesUtils.getLong(GestureLockActivity.this,"lock_time",0)/60;
        // The request runs on the io scheduler and its callbacks run on the main thread. The
        // response body and any error are ignored, so the local save above does not depend on the
        // upload.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postAppLock(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(GestureLockActivity.this,"user_signtoken",""),1,content,expire)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }



}
