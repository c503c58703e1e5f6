/*
 * Checks that every character of a string is an ASCII digit, an ASCII letter or a CJK ideograph
 * from U+4E00 to U+9FA5.
 */
package com.garmetra.saybox.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringNewUtils {


    // 判断是否只包含字母，数字，汉字
    public static boolean limitStringNoFlag(String str) {
        // An empty string returns true because the loop never runs, and null throws. For example
        // "a1汉" passes, while "a_b" fails at the underscore and stops the loop.
        boolean flag = true;
        for (int i = 0; i < str.length(); i++) {
            // Each step takes one UTF-16 unit, so either half of a surrogate pair matches none of
            // the patterns and the result becomes false.
            String strChar = str.substring(i, i + 1);
            Pattern pattern1 = Pattern.compile("[0-9]*");
            Matcher matcher = pattern1.matcher(strChar);
            Pattern pattern2 = Pattern.compile("[a-zA-Z]");
            Matcher matcher2 = pattern2.matcher(strChar);
            Pattern pattern3 = Pattern.compile("[\u4E00-\u9FA5]");
            Matcher matcher3 = pattern3.matcher(strChar);

            if (!matcher.matches() && !matcher2.matches() && !matcher3.matches()) {
                flag = false;
                break;
            }

        }
        return flag;
    }

}
