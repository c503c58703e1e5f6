/*
 * Stand-in for JPush (cn.jpush.android), not served (JCore is native; the Central artifact of
 * that name is the server-side REST client).
 * Registration gives no id, so nothing is uploaded and no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
