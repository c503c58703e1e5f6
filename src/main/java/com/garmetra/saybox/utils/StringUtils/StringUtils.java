/*
 * Null-safe string checks: emptiness, containment ignoring case by lower-casing both sides in the
 * default locale, and whether any character lies in U+4E00 to U+9FA5.
 */
package com.garmetra.saybox.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 不区分大小写地判断text是否包含filter
     */
    public static boolean containNoStict(String text, String filter) {
        if (text == null || filter == null) {
            return false;
        }
        return text.toLowerCase().contains(filter.toLowerCase());
    }

    /**
     * 是否含有中文
     */
    public static boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        // find() succeeds on a single matching character anywhere, so "abc中" gives true.
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }
}
