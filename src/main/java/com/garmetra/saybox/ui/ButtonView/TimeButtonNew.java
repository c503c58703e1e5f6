/*
 * Countdown text view in which a tap only forwards to the caller's listener, after an activity and
 * network check. The countdown starts separately through startCalTime, which does nothing while
 * iFlag keeps its default 2. Ticks come from a java.util.Timer on a background thread and are
 * posted to a Handler. The Handler updates the label, keeps the view disabled, and on expiry
 * re-enables it and posts a TimeEvent. onDestroy parks a running countdown in the static
 * AppContext.map, which TimeButton uses under the same keys, and onCreate resumes it.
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

public class TimeButtonNew extends TextView implements View.OnClickListener {

    private long lenght = 60 * 1000;// 默认60s
    private String textafter = "s";
    private String textbefore = "获取验证码";
    private final String TIME  = "time";
    private final String CTIME = "ctime";
    private OnClickListener mOnclickListener;
    private Timer t;
    private TimerTask tt;
    private long time;
    Map<String, Long> map = new HashMap<String, Long>();
    Handler han = new Handler() {
        // From 60000 it shows 60 down to 0 and stops on the tick after 0, when time drops to
        // -1000.
        public void handleMessage(android.os.Message msg) {
            TimeButtonNew.this.setText("重新获取(" + time / 1000 + textafter+")");
            time -= 1000;
            if (time < 0) {
                EventBus.getDefault().post(new TimeEvent());
                TimeButtonNew.this.setEnabled(true);
                TimeButtonNew.this.setText("重新获取");
                clearTimer();
            }
        };
    };


    /**
     * Only resets the remaining time and leaves any Timer or task untouched.
     */
    private void  initTimer(){
        time = lenght;
    }


    /**
     * Nulls both references after cancelling, which onDestroy relies on because it reads t to tell
     * whether a countdown is running.
     */
    public void clearTimer(){
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }

    }


    /**
     * Cancels both objects but keeps the references, so t stays non-null and a later onDestroy
     * still saves the time.
     */
    public void cancelTimer(){
        if (t != null) {
            t.cancel();
        }
        if (tt != null) {
            tt.cancel();
            han.removeCallbacks(tt);
        }
    }
    public TimeButtonNew(Context context) {
        super(context);
        setOnClickListener(this);
        initTimer();
    }
    /**
     * The default of 2 makes startCalTime return before starting, so callers must set another
     * value to enable the countdown.
     */
    public int iFlag = 2;
    public TimeButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);

        initTimer();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof TimeButtonNew) {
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
        // No countdown starts here, and without a current activity the tap is ignored entirely.
        if(AppManager.AppManager.currentActivity()!=null) {
            if (CommonUtils.isNetworkAvailableAdd(AppManager.AppManager.currentActivity())) {//网络可以使用
                if (mOnclickListener != null) {
                    mOnclickListener.onClick(v);
                }
            } else {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            }
        }
    }



    public void startCalTime() {


        if(AppManager.AppManager.currentActivity()!=null){
            if(CommonUtils.isNetworkAvailableAdd(AppManager.AppManager.currentActivity())){//网络可以使用




                if(this.iFlag == 2){
                    return;
                }

                TimeButtonNew.this.setText(time / 1000 + textafter);
                TimeButtonNew.this.setEnabled(false);

                // A cancelled Timer cannot be reused, so the old one is cleared and a new Timer
                // and task are built for every start.
                time = lenght;
                clearTimer();
                t = new Timer();
                tt = new TimerTask() {

                    @Override
                    public void run() {
                        han.sendEmptyMessage(0x01);
                    }
                };
                // Delay 0 delivers the first tick at once, and ticks then follow every 1000 ms.
                t.schedule(tt, 0, 1000);

            }else{
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");

            }

        }





    }

    /**
     * Time is saved only while a Timer exists, so an idle or finished button saves nothing and a
     * later onCreate finds no state of its own.
     */
    public void onDestroy() {
        if (null == AppContext.map) {
            AppContext.map = new HashMap<String, Long>();
        }
        if (t != null) {
            AppContext.map.put(TIME, time);
            AppContext.map.put(CTIME, System.currentTimeMillis());
        }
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
        // gives -20000, resumed as 20000 ms; a positive result means the countdown already ran
        // out.
        long time = System.currentTimeMillis() - AppContext.map.get(CTIME) - AppContext.map.get(TIME);
        // Cleared before the check, so the saved state is used at most once even when it has
        // expired.
        AppContext.map.clear();
        if (time > 0) {
            return;
        } else {
            initTimer();
            // initTimer() only resets the length here, so the timer and task are created before scheduling
            clearTimer();
            t = new Timer();
            tt = new TimerTask() {

                @Override
                public void run() {
                    han.sendEmptyMessage(0x01);
                }
            };
            // Set after initTimer so the restored remainder replaces the full length it just
            // wrote.
            this.time = Math.abs(time);
            t.schedule(tt, 0, 1000);
            TimeButtonNew.this.setText(this.time / 1000 + textafter);
            TimeButtonNew.this.setEnabled(false);
        }
    }

    // 设置获取验证码相关步骤的间隔时间
    public TimeButtonNew setLenght(long lenght) {
        this.lenght = lenght;
        return this;

    }

    public TimeButtonNew setTextAfter(String text1) {
        this.textafter = text1;
        return this;
    }

    public TimeButtonNew setTextBefore(String text0) {
        this.textbefore = text0;
        TimeButtonNew.this.setText(textbefore);
        return this;
    }

}
