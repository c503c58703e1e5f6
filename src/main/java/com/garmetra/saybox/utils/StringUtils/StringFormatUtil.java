/*
 * Colours one keyword in a string. Construct it with the text, the keyword and a colour resource
 * id, call fillColor(), then read getResult(), which stays null until fillColor() finds a match.
 */
package com.garmetra.saybox.utils.StringUtils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * 给文字中的关键字染色
 */
public class StringFormatUtil {

    private final Context context;
    private final String wholeStr;
    private final String highlightStr;
    private final int color;
    private SpannableStringBuilder spBuilder;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorId) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        // Holds the resource id, which is resolved to a colour only when fillColor() runs.
        this.color = colorId;
    }

    /**
     * 对第一个匹配处染色；文字中没有该关键字（区分大小写）时返回null
     */
    public StringFormatUtil fillColor() {
        if (wholeStr == null || highlightStr == null || highlightStr.length() == 0) {
            return null;
        }
        int start = wholeStr.indexOf(highlightStr);
        if (start < 0) {
            return null;
        }
        spBuilder = new SpannableStringBuilder(wholeStr);
        // For example, "hello world" with "o" colours index 4 up to 5 only; EXCLUSIVE_EXCLUSIVE
        // leaves text later inserted at either edge uncoloured.
        spBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), start,
                start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getResult() {
        return spBuilder;
    }
}
