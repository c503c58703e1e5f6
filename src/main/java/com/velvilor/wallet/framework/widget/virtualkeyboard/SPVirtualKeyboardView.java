/*
 * Builds a 4x3 grid of buttons in code and sends their presses to the EditText last opened through
 * setEditTextClick. mTarget is the only shared state: showFor sets it and shows the view,
 * hideKeyBoard clears it and hides the view, and presses with no target do nothing.
 */
package com.velvilor.wallet.framework.widget.virtualkeyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An in-app number keyboard that types into the field it was opened for, so that the system
 * keyboard never sees the input.
 */
public class SPVirtualKeyboardView extends LinearLayout {
    private static final String DELETE = "⌫";
    /**
     * The empty slot at the bottom left becomes a disabled button, so every row keeps three equal
     * columns.
     */
    private static final String[][] BANKCARD_KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};
    private EditText mTarget;

    public SPVirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : BANKCARD_KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
                line.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void press(String key) {
        if (mTarget == null) {
            return;
        }
        Editable text = mTarget.getText();
        // The selection is -1 when the field has no cursor; clamping it to 0 makes input go to the
        // start.
        int start = Math.max(mTarget.getSelectionStart(), 0);
        int end = Math.max(mTarget.getSelectionEnd(), 0);
        if (DELETE.equals(key)) {
            // A selected range is deleted whole. Otherwise the one character before the cursor
            // goes, and at position 0 nothing happens. Example: text 1234 with the cursor at 2
            // becomes 134.
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            // Typing replaces any selection. min and max cover a selection made backwards, where
            // start is greater than end.
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    /**
     * The keyboard opens for editText when it is tapped or gets the focus. Only the BANKCARD key
     * set exists.
     */
    public void setEditTextClick(final EditText editText, SPVirtualKeyBoardFlag flag) {
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFor(editText);
            }
        });
        // This replaces any focus listener the field had. A later setEditTextHide on the same
        // field would replace this one.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFor(editText);
                }
            }
        });
    }

    private void showFor(EditText editText) {
        mTarget = editText;
        setVisibility(VISIBLE);
    }

    /**
     * The keyboard closes when editText gets the focus.
     */
    public void setEditTextHide(EditText editText) {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyBoard();
                }
            }
        });
    }

    /**
     * The system keyboard no longer opens for editText.
     */
    public void setNotUseSystemKeyBoard(EditText editText) {
        // setShowSoftInputOnFocus exists from API 21.
        editText.setShowSoftInputOnFocus(false);
    }

    public void hideKeyBoard() {
        setVisibility(GONE);
        // Clearing the target means the next open must set a field again.
        mTarget = null;
    }
}
