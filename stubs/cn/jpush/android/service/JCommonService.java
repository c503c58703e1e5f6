/*
 * Stand-in for JPush (cn.jpush.android), not served (JCore is native; the Central artifact of
 * that name is the server-side REST client).
 * The service JPush keeps alive; here a plain service that does nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
