/*
 * Stand-in for Umeng push (com.umeng.message), served as com.umeng.umsdk:push but native-only.
 * The service that receives Umeng pushes; no push arrives here, so onMessage is never called.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {
    public abstract void onMessage(Context context, Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
