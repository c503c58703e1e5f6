/*
 * Holds a long and a short pair of mutable static read and connect timeout values.
 */
package com.garmetra.saybox.utils.HttpUtils;

/**
 * 配置连接与读取超时时长
 *
 */

public class TimeOut {
    public static int LONG_TIME_READ = 600;
    public static int LONG_TIME_CONNECT = 600;

    public static int SHORT_TIME_READ = 10;
    public static int SHORT_TIME_CONNECT = 10;

}
