/*
 * Stand-in for Umeng share and third-party login (com.umeng.socialize), not served (only the
 * common, asms and push artifacts of com.umeng.umsdk are).
 * Platform keys; taken and unused, since no platform app can be reached.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
