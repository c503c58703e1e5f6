// Stand-in for Umeng's MobclickAgent (see com/umeng/commonsdk/UMConfigure.java for why):
// analytics is not rebuilt, events are dropped (each one noted in the log, tag "analytics").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("analytics", eventId + " " + map + ": sent to no one");
    }
}
