/*
 * Static helpers that format and parse epoch-millisecond times with SimpleDateFormat, plus
 * calendar checks for today, yesterday and same week, and a weekday name. Each check builds fresh
 * Calendar instances from Calendar.getInstance, so results follow the device's time zone and
 * locale. IsToday calls getWeekNum, which writes a log line on each call. getCurTimeLong is the
 * only instance method.
 */
package com.garmetra.saybox.utils.DateUtils;

import android.util.Log;

import com.garmetra.saybox.utils.LogUtils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public long getCurTimeLong(){
        return System.currentTimeMillis();
    }

    /**
     * 获取当前日期,返回字符串
     * 参数 格式 yyyy-MM-dd
     */
    public static String getCurDate(String format) {
        // format must be a valid SimpleDateFormat pattern, or the constructor throws
        // IllegalArgumentException.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(new Date());
    }

    /*
    获取时间对应日期，用getCurDate("yyyy-MM-dd");可以获取当前日期
     */
    public static String getDateToString(long time,String format) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    /**
     * 将字符串转为时间戳
     */
    public static long getStringToDate(String dateString, String pattern) {
        // If parsing fails, the stack trace is printed and date keeps its initial new Date(). The
        // method then returns the current time in milliseconds instead of signalling an error.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    //判断是否是今天
    public static boolean IsToday(Long sendtime){
        getWeekNum(sendtime);
        Calendar pre = Calendar.getInstance();
        pre.setTime(new Date(System.currentTimeMillis()));

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(sendtime));
        // The difference is zero only when year and day-of-year both match the current moment.
        if (cal.get(Calendar.YEAR)==pre.get(Calendar.YEAR)){
            int toDay=cal.get(Calendar.DAY_OF_YEAR)-pre.get(Calendar.DAY_OF_YEAR);
            if(toDay==0){
                //当天
                return true;
            }
        }
        return false;
    }
    //判断是否是昨天
    public static boolean IsYesterday(Long sendtime){
        long currentTime=System.currentTimeMillis();
        Calendar pre = Calendar.getInstance();
        pre.setTime(new Date(currentTime));

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(sendtime));
        // pre is moved back one day, so 31 Dec is yesterday on 1 Jan too.
        pre.add(Calendar.DAY_OF_YEAR,-1);
        if (cal.get(Calendar.YEAR)==pre.get(Calendar.YEAR)){
            LogUtil.showLog("day:"+sendtime+"    cal:"+cal.get(Calendar.DAY_OF_YEAR)+"    curr:"+currentTime+"   pre:"+pre.get(Calendar.DAY_OF_YEAR));
            // After the shift, the message counts as yesterday when its year and day-of-year equal
            // those of the moved-back date.
            int toDay=cal.get(Calendar.DAY_OF_YEAR)-pre.get(Calendar.DAY_OF_YEAR);
            if(toDay==0){
                //昨天
                return true;
            }
        }
        return false;
    }
    /*
    *判断时间是否是同一周，
     */
    public static boolean IsSameWeek(long rightTime,long createTime) {
        Calendar pre = Calendar.getInstance();
        pre.setTime(new Date(rightTime));
        // Setting DAY_OF_WEEK to getFirstDayOfWeek moves the date to the start of its week. That
        // start day depends on the default locale, for example Sunday in the US and Monday in much
        // of Europe.
        pre.set(Calendar.DAY_OF_WEEK, pre.getFirstDayOfWeek());
        int curweek=pre.get(Calendar.DAY_OF_YEAR);

        Calendar calcreate = Calendar.getInstance();
        calcreate.setTime(new Date(createTime));
        calcreate.set(Calendar.DAY_OF_WEEK, calcreate.getFirstDayOfWeek());
        int createweek=calcreate.get(Calendar.DAY_OF_YEAR);

        // Both dates are moved to the first day of their week; the weeks match when those days match.
        if (curweek==createweek && pre.get(Calendar.YEAR)==calcreate.get(Calendar.YEAR)){
            return true;
        }else {
            return false;
        }
    }
    public static String getWeekNum(long createTime) {
        String time="";
        Calendar calcreate = Calendar.getInstance();
        calcreate.setTime(new Date(createTime));

        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so the final else covers only
        // Saturday. The result is the single-character weekday suffix, e.g. "一" for Monday.
        int days= calcreate.get(Calendar.DAY_OF_WEEK);
        Log.e("33","星期:"+days);
        if (days==Calendar.SUNDAY){
            time="日";
        }else if (days==Calendar.MONDAY){
            time="一";
        }else if (days==Calendar.TUESDAY){
            time="二";
        }else if (days==Calendar.WEDNESDAY){
            time="三";
        }else if (days==Calendar.THURSDAY){
            time="四";
        }else if (days==Calendar.FRIDAY){
            time="五";
        }else {
            time="六";
        }
        return time;
    }
}
