/*
 * Keeps a repeating background job going. On each start command on Android O and later, it
 * registers channel "123" and briefly enters the foreground. Then, when the "user_id" preference
 * is non-empty, it replaces any pending wake-up alarm with one that fires 4 minutes later and
 * broadcasts action "com.schecle.timeplan" to TimePlanBroeadReceiver. When the service is
 * destroyed it sends that same broadcast at once instead of waiting for the alarm. Binding is not
 * offered, and failures in either path are only logged or ignored.
 */
package com.garmetra.saybox.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.garmetra.saybox.receiver.TimePlanBroeadReceiver;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

public class TimePlanService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("33", "TimePlanService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("33","TimePlanService onStartCommand");

        try{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("123", "主服务", NotificationManager.IMPORTANCE_HIGH);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
                Notification notification = new Notification.Builder(TimePlanService.this)
                        .setChannelId("123")
                        .setContentTitle("定时任务开启中...")
                        .setContentText("请保持该服务开启，否则会导致在线时间不准确")
                        .build();

                // The notification is posted with id 1 and then removed by stopForeground(true),
                // so the service keeps running without a visible notification.
                startForeground(1, notification);
                stopForeground(true);
            }

            // An empty or missing user id skips scheduling, so no alarm is set until that
            // preference holds a value.
            if(!PreferencesUtils.getString(TimePlanService.this, "user_id", "").equals("")){
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(getApplicationContext(), TimePlanBroeadReceiver.class);
                i.setAction("com.schecle.timeplan");
                // Request code 0 and the same intent identity give the same PendingIntent on every
                // start, so the cancel below removes the earlier alarm and at most one stays
                // pending.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // 4 * 60 * 1000 = 240000 ms after the elapsed-realtime clock, which counts
                        // time spent asleep; the WAKEUP type wakes the device to deliver it.
                        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 4 * 60 * 1000, pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 4 * 60 * 1000, pendingIntent);
                    }
                }
            }
        }catch (Exception e){
            Log.e("33","TimePlanService异常:"+e.toString());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("33","TimePlanService onBind");
        return null;
    }


    @Override
    public void onDestroy() {
        Log.e("33","TimePlanService onDestroy");
        super.onDestroy();


        try {

            Intent i = new Intent(getApplicationContext(), TimePlanBroeadReceiver.class);
            i.setAction("com.schecle.timeplan");
            sendBroadcast(i);

        }catch (Exception e){

        }
    }


}
