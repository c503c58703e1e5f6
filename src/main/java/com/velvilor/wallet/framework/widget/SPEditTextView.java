/*
 * A horizontal row holding one single-line, full-width EditText created in code. getText returns
 * the field's current contents as a String, and getEditText gives direct access for listeners.
 */
package com.velvilor.wallet.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input row wrapping one EditText.
 */
public class SPEditTextView extends LinearLayout {
    private final EditText mEditText;

    public SPEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * An empty field gives an empty string.
     */
    public String getText() {
        return mEditText.getText().toString();
    }
}
