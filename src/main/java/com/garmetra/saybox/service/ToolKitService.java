/*
 * Start-only service with no work of its own: start() sends the start intent, onStartCommand
 * accepts it, and onTaskRemoved ends it.
 */
package com.garmetra.saybox.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 通话期间运行的服务：打开通话页面前启动，让应用在后台时仍以服务进程的优先级保持通话；
 * 任务被移除时停止
 */
public class ToolKitService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, ToolKitService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service if it kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
