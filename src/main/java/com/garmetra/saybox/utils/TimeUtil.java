/*
 * Turns a Date into a short Chinese relative-time label by comparing it with the current clock,
 * testing units from largest to smallest and dividing the difference by the first unit it exceeds.
 * A month here is 31 days and a year is 12 such months, or 372 days.
 */
package com.garmetra.saybox.utils;

import java.util.Date;

public class TimeUtil {
    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    private static final long month = 31 * day;// 月
    private static final long year = 12 * month;// 年

    /**
     * 返回文字描述的日期
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // A positive diff means the date is in the past. The tests are strict and division
        // truncates, so exactly one hour (3,600,000 ms) gives "60分钟前" and 90 minutes gives
        // "1个小时前".
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        if (diff > year) {
            r = (diff / year);
            return r + "年前";
        }
        if (diff > month) {
            r = (diff / month);
            return r + "个月前";
        }
        if (diff > day) {
            r = (diff / day);
            return r + "天前";
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "个小时前";
        }
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        if (diff < -year) {
            r = (diff / -year);
            return r + "年后";
        }
        if (diff < -month) {
            r = (diff / -month);
            return r + "个月后";
        }
        if (diff < -day) {
            r = (diff / -day);
            return r + "天后";
        }
        if (diff < -hour) {
            r = (diff / -hour);
            return r + "个小时后";
        }
        // Future times up to ten minutes ahead fall through to "刚刚": 5 minutes ahead gives r = 5,
        // which is not above 10, while 11 minutes ahead gives "11分钟后". A past difference of one
        // minute or less also ends at "刚刚".
        if (diff < -minute) {
            r = (diff / -minute);
            if (r > 10) {
                return r + "分钟后";
            }
        }
        return "刚刚";
    }

    /**
     * 返回文字描述的日期
     */
    public static String getTimeFormatTextIsOver(Date date) {
        if (date == null) {
            return null;
        }
        // Only future dates get a count, so 5 minutes ahead gives "5分钟后" and 2 days ahead gives
        // "2天后". Any past date, or one no more than a minute ahead, returns "ago".
        long diff = new Date().getTime() - date.getTime();
        long r = 0;

        if (diff < -year) {
            r = (diff / -year);
            return r + "年后";
        }
        if (diff < -month) {
            r = (diff / -month);
            return r + "个月后";
        }
        if (diff < -day) {
            r = (diff / -day);
            return r + "天后";
        }
        if (diff < -hour) {
            r = (diff / -hour);
            return r + "个小时后";
        }
        if (diff < -minute) {
            r = (diff / -minute);
            if (r > 0) {
                return r + "分钟后";
            }
        }
        return "ago";
    }


}
