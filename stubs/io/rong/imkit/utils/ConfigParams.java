// Stand-in for RongCloud IMKit's io.rong.imkit.utils.ConfigParams (not served: vendor SDK).
package io.rong.imkit.utils;

public class ConfigParams {
    /** 1 while a call screen is up, else 0. */
    public static int isCalling = 0;
}
