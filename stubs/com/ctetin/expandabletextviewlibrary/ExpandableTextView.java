/*
 * Stand-in for com.ctetin.expandabletextviewlibrary.ExpandableTextView (not served). Text longer
 * than four lines is cut with a "展开" link ("收起" when open). "[text](target)" shows text as a
 * link reported as SELF with target, "@name" as MENTION_TYPE and web addresses as LINK_TYPE.
 */
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandableTextView extends TextView {

    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    /**
     * Fixed at four here, while the library reads the limit from the ep_max_line attribute.
     */
    private static final int MAX_LINES = 4;
    private static final int LINK_COLOR = 0xFF448AFF;
    private static final Pattern LINKS = Pattern.compile(
            "\\[([^\\]]+)]\\(([^)]+)\\)|(@[^\\s@]{1,26})|(https?://[\\w\\-.~:/?#@!$&'*+,;=%]+)");

    private OnLinkClickListener linkClickListener;
    private OnExpandOrContractClickListener expandListener;
    private boolean realExpand = true;
    private boolean expanded;
    private CharSequence full = "";

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    /** With needRealExpandOrContract false a click only reports, the text stays as it is. */
    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener, boolean needRealExpandOrContract) {
        expandListener = listener;
        realExpand = needRealExpandOrContract;
    }

    public void setContent(String content) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String s = content == null ? "" : content;
        Matcher m = LINKS.matcher(s);
        int last = 0;
        while (m.find()) {
            text.append(s, last, m.start());
            if (m.group(1) != null) {
                link(text, m.group(1), LinkType.SELF, m.group(1), m.group(2));
            } else if (m.group(3) != null) {
                link(text, m.group(3), LinkType.MENTION_TYPE, m.group(3), null);
            } else {
                // A web address is shown as the address itself here, while the library by default
                // replaces it with a "网页链接" label and icon.
                link(text, m.group(4), LinkType.LINK_TYPE, m.group(4), null);
            }
            last = m.end();
        }
        text.append(s.substring(last));
        full = text;
        expanded = false;
        setText(full);
        post(this::fold);
    }

    private void link(SpannableStringBuilder text, String shown, final LinkType type, final String content, final String self) {
        int start = text.length();
        text.append(shown);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClickListener(type, content, self);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LINK_COLOR);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Cuts the text after MAX_LINES lines with an expand link, or ends open text with a collapse link. */
    private void fold() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        Layout layout = StaticLayout.Builder.obtain(full, 0, full.length(), getPaint(), width).build();
        if (layout.getLineCount() <= MAX_LINES) {
            setText(full);
            return;
        }
        SpannableStringBuilder shown;
        if (expanded) {
            shown = new SpannableStringBuilder(full).append("  ");
        } else {
            int end = Math.max(0, layout.getLineEnd(MAX_LINES - 1) - 4);
            shown = new SpannableStringBuilder(full.subSequence(0, end)).append("...");
        }
        int start = shown.length();
        // These labels are fixed here, while the library takes them from the ep_expand_text and
        // ep_contract_text attributes.
        shown.append(expanded ? "收起" : "展开");
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatusType action = expanded ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
                if (realExpand) {
                    expanded = !expanded;
                    fold();
                }
                if (expandListener != null) {
                    expandListener.onClick(action);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LINK_COLOR);
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(shown);
    }
}
