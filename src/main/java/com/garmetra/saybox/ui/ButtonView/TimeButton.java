/*
 * Text view that runs a countdown after a tap. A click forwards to the caller's listener. A
 * java.util.Timer then ticks every second on a background thread and posts to a Handler, which
 * updates the label on the view's thread and keeps the view disabled until the time runs out and a
 * TimeEvent is posted on the EventBus. onDestroy can park the remaining time in the static
 * AppContext.map, and onCreate resumes it, so a recreated screen continues the same countdown.
 * iFlag 2 suppresses the countdown.
 */
package com.garmetra.saybox.ui.ButtonView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TimeButton extends TextView implements View.OnClickListener {

    /**
     * Countdown length in milliseconds, copied into time by initTimer, so a change applies only to
     * the next countdown.
     */
    private long lenght = 60 * 1000;// 默认60s
    private String textafter = "s";
    private String textbefore = "获取验证码";
    private final String TIME  = "time";
    private final String CTIME = "ctime";
    private OnClickListener mOnclickListener;
    private Timer t;
    private TimerTask tt;
    /**
     * Milliseconds left in the running countdown, reduced by 1000 on every tick.
     */
    private long time;
    Map<String, Long> map = new HashMap<String, Long>();
    Handler han = new Handler() {
        // Runs once per tick: from 60000 it shows 60 down to 0, and on the tick after 0 time
        // becomes -1000, so the view is re-enabled and the timer stopped after 61 ticks.
        public void handleMessage(android.os.Message msg) {
            TimeButton.this.setText("重新获取(" + time / 1000 + textafter+")");
            time -= 1000;
            if (time < 0) {
                EventBus.getDefault().post(new TimeEvent());
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText("重新获取");
                clearTimer();
            }
        };
    };
    public int iFlag = 1;

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so any previous pair is stopped
     * and a fresh one built.
     */
    private void  initTimer(){
        clearTimer();
        time = lenght;
        t = new Timer();
        tt = new TimerTask() {

            @Override
            public void run() {
                han.sendEmptyMessage(0x01);
            }
        };
    }


    public void clearTimer(){
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
        }
        t =  null;

    }
    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Only the view itself is registered with the framework; any other listener is stored and
     * called from onClick, so the countdown logic wraps the caller's handler.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else {
            this.mOnclickListener = l;
        }
    }

    public void setiFlag(int iFlag) {
        this.iFlag = iFlag;
    }

    @Override
    public void onClick(View v) {
        // With a current activity, the countdown starts only when the network is available;
        // otherwise a toast is shown and neither the listener nor the timer runs.
        if(AppManager.AppManager.currentActivity()!=null){
            if(CommonUtils.isNetworkAvailableAdd(AppManager.AppManager.currentActivity())){//网络可以使用
                if (mOnclickListener != null) {
                    mOnclickListener.onClick(v);
                }

                // Checked after the listener runs, so a listener that calls setiFlag(2) keeps the
                // countdown from starting.
                if(iFlag == 2){
                    return;
                }

                initTimer();
                TimeButton.this.setText(time / 1000 + textafter);
                TimeButton.this.setEnabled(false);
                // Delay 0 makes the first tick immediate, replacing the plain seconds label with
                // the retry text.
                t.schedule(tt, 0, 1000);
            }else{
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");

            }

        }else{

            // Without a current activity the network check is skipped, and only iFlag 1 proceeds.
            if(iFlag == 1){
                if (mOnclickListener != null) {
                    mOnclickListener.onClick(v);
                }

                if(iFlag == 2){
                    return;
                }

                initTimer();
                TimeButton.this.setText(time / 1000 + textafter);
                TimeButton.this.setEnabled(false);
                t.schedule(tt, 0, 1000);
            }




        }



    }



    /**
     * Starts the countdown without calling the click listener, under the same activity, network
     * and iFlag rules as onClick.
     */
    public void startCalTime() {


        if(AppManager.AppManager.currentActivity()!=null){
            if(CommonUtils.isNetworkAvailableAdd(AppManager.AppManager.currentActivity())){//网络可以使用
                if(this.iFlag == 2){
                    return;
                }

                initTimer();
                TimeButton.this.setText(time / 1000 + textafter);
                TimeButton.this.setEnabled(false);

                t.schedule(tt, 0, 1000);

            }else{
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");

            }

        }else{

            if(iFlag == 1){


                if(iFlag == 2){
                    return;
                }

                initTimer();
                TimeButton.this.setText(time / 1000 + textafter);
                TimeButton.this.setEnabled(false);
                t.schedule(tt, 0, 1000);
            }




        }




    }

    /**
     * Saves the remaining milliseconds and the current wall-clock time into the shared static map,
     * then stops the timer so no more ticks reach a discarded view.
     */
    public void onDestroy() {
        if (null == AppContext.map) {
            AppContext.map = new HashMap<String, Long>();
        }
        AppContext.map.put(TIME, time);
        AppContext.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
    }

    public void onCreate(Bundle bundle) {
        if (null == AppContext.map) {
            return;
        }
        if (AppContext.map.size() <= 0) { // 无保存的值
            return;
        }
        // Elapsed time minus the saved remainder: with 30000 ms saved and 10000 ms passed this
        // gives 10000 - 30000 = -20000, so the countdown resumes at 20000 ms; a positive result
        // means it already expired.
        long time = System.currentTimeMillis() - AppContext.map.get(CTIME) - AppContext.map.get(TIME);
        // Cleared so a saved countdown is resumed at most once.
        AppContext.map.clear();
        if (time > 0) {
            return;
        } else {
            initTimer();
            this.time = Math.abs(time);
            t.schedule(tt, 0, 1000);
            TimeButton.this.setText(this.time / 1000 + textafter);
            TimeButton.this.setEnabled(false);
        }
    }

    // 设置获取验证码相关步骤的间隔时间
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;

    }

    public TimeButton setTextAfter(String text1) {
        this.textafter = text1;
        return this;
    }

    /**
     * Also sets the label at once, so calling it during a countdown shows this text until the next
     * tick.
     */
    public TimeButton setTextBefore(String text0) {
        this.textbefore = text0;
        TimeButton.this.setText(textbefore);
        return this;
    }

}
