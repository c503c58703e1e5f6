/*
 * Parses trimmed text as a float: " 2.5 " gives 2.5, while null, blank or unparseable text such as
 * "abc" gives the default.
 */
package com.garmetra.saybox.utils.StringUtils;

/**
 * 字符串转数字
 */
public class StringConvertUtil {

    /**
     * 转换失败时返回defaultValue
     */
    public static float convertToFloat(String str, float defaultValue) {
        if (str == null || str.trim().length() == 0) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
