/*
 * Restarts TimePlanService when a broadcast with the action "com.schecle.timeplan" arrives; other
 * actions are ignored.
 */
package com.garmetra.saybox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garmetra.saybox.service.TimePlanService;

/**
 * 定时任务：TimePlanService的闹钟到点后重新启动该服务，由它排下一次闹钟
 */
public class TimePlanBroeadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.schecle.timeplan".equals(intent.getAction())) {
            try {
                // startService can throw, for example when the system refuses a background start;
                // the error is only logged and the broadcast ends normally.
                context.startService(new Intent(context, TimePlanService.class));
            } catch (Exception e) {
                Log.e("33", "TimePlanBroeadReceiver异常:" + e.toString());
            }
        }
    }
}
