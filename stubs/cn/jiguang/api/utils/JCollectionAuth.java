/*
 * Stand-in for JPush JCore (cn.jiguang.api), not served (native).
 * The data-collection consent is taken and unused: nothing is collected.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
    }
}
