/*
 * Turns durations and epoch timestamps into short Chinese display strings. Three formatters split
 * a duration into days, hours, minutes and seconds by repeated division and subtraction. They
 * differ in the input unit (milliseconds or seconds) and in whether every non-zero unit is printed
 * or only the largest one. getMineIdPayAtTime labels a second-based timestamp against the device
 * clock as today, yesterday, month-day or full date. Every method is static and none share state.
 */
package com.garmetra.saybox.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CountDownTools {
    /**
     * Takes a duration in milliseconds and drops the sub-second part by integer division. Zero
     * units are left out, so 90061000 ms becomes 90061 s, which gives 1 day (86400), 1 hour
     * (3600), 1 minute (60) and 1 second: "1天1小时1分1秒". Input under 1000 ms gives an empty string.
     */
    public static String getCountTimeByLong(long finishTime) {
        // The seconds are kept as an int, so the input must stay below Integer.MAX_VALUE * 1000 ms
        // for the cast to hold the value.
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0, toDay = 0;

        // Each threshold block removes the whole units it counted, so the next block sees only the
        // remainder.
        if (3600 * 24 <= totalTime) {
            toDay = totalTime / (3600 * 24);
            totalTime = totalTime - 3600 * 24 * toDay;
        }

        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }

        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }

        if (0 <= totalTime) {
            second = totalTime;
        }

        // Units are appended largest first, each with its suffix, and zero units are skipped so
        // gaps such as "0小时" never appear.
        StringBuilder sb = new StringBuilder();
        if (toDay > 0) {
            sb.append(toDay).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        if (second > 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * Does the same breakdown as getCountTimeByLong, but the input is already in seconds and stays
     * long, with no division or int cast. For example, 3725 gives 1 hour, leaves 125, which gives
     * 2 minutes and 5 seconds: "1小时2分5秒".
     */
    public static String getCountTimeByLongFromSec(long finishtime) {
        long totalTime=finishtime;
        long hour = 0, minute = 0, second = 0, toDay = 0;

        if (3600 * 24 <= totalTime) {
            toDay = totalTime / (3600 * 24);
            totalTime = totalTime - 3600 * 24 * toDay;
        }

        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }

        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }

        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();
        if (toDay > 0) {
            sb.append(toDay).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        if (second > 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /*获取倒计时，只显示最大的单位*/
    public static String getCountTimeByLongNew(long finishTime) {

        // Uses the same millisecond breakdown, but returns at the first non-zero unit. So 90061000
        // ms gives "1天", 7200000 ms gives "2小时", and minutes use the longer suffix 分钟.
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0, toDay = 0;

        if (3600 * 24 <= totalTime) {
            toDay = totalTime / (3600 * 24);
            totalTime = totalTime - 3600 * 24 * toDay;
        }

        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }

        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }

        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();
        if (toDay > 0) {
            sb.append(toDay).append("天");
            return sb.toString();
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
            return sb.toString();
        }
        if (minute > 0) {
            sb.append(minute).append("分钟");
            return sb.toString();
        }
        if (second > 0) {
            sb.append(second).append("秒");
            return "1分钟";
        }
        // This is reached only when every unit is zero, that is, under one second, and the builder
        // is still empty.
        return sb.toString();
    }
    /**
     * 将字符串转为时间戳
     */
    public static long getStringToDate(String time, String format) {
        long getTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

        Date date = new Date();
        try {
            date = sdf.parse("00:10");
            if (date != null) {
                getTime = date.getTime();
            }
        } catch (ParseException e) {
        }
        return getTime;
    }
    /**
     * totalTime is an epoch time in seconds. Both calendars use the default time zone, so "today"
     * and "yesterday" follow the device's local date.
     */
    public static String getMineIdPayAtTime(int totalTime){
        String time="";
        Calendar mCal=Calendar.getInstance();
        mCal.setTime(new Date(System.currentTimeMillis()));

        Calendar mPayCal=Calendar.getInstance();
        // The 1000L literal makes the product a long. With an int 1000, any timestamp above about
        // 2.1 million seconds would overflow.
        mPayCal.setTime(new Date(totalTime*1000L));

        // Within one year, day-of-year numbers can be compared directly.
        if (mCal.get(Calendar.YEAR)==mPayCal.get(Calendar.YEAR)){

            if (mCal.get(Calendar.DAY_OF_YEAR) == mPayCal.get(Calendar.DAY_OF_YEAR)){
                //当天
                time="今天 "+new SimpleDateFormat("HH:mm").format(new Date(totalTime*1000L));
                return time;
            }

            // This check covers days within the same year. 31 Dec viewed on 1 Jan is handled in
            // the else branch below.
            if ((mCal.get(Calendar.DAY_OF_YEAR)-1) == mPayCal.get(Calendar.DAY_OF_YEAR)){
                //昨天
                time="昨天 "+new SimpleDateFormat("HH:mm").format(new Date(totalTime*1000L));
                return time;
            }
            // Other days of the current year show month and day without the year.
            time=new SimpleDateFormat("MM-dd HH:mm").format(new Date(totalTime*1000L));
            return time;
        }else {
            // The clone is shifted back one day so that mCal is left unchanged. Both year and
            // day-of-year are then matched against the timestamp.
            Calendar mYesterday=(Calendar) mCal.clone();
            mYesterday.add(Calendar.DAY_OF_YEAR,-1);
            if (mYesterday.get(Calendar.YEAR)==mPayCal.get(Calendar.YEAR)
                    && mYesterday.get(Calendar.DAY_OF_YEAR)==mPayCal.get(Calendar.DAY_OF_YEAR)){
                //昨天
                time="昨天 "+new SimpleDateFormat("HH:mm").format(new Date(totalTime*1000L));
                return time;
            }
            // Timestamps from other years add a two-digit year in front.
            time=new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date(totalTime*1000L));
            return time;
        }
    }
}
