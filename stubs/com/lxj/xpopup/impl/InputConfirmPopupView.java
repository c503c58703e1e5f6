// Stand-in for XPopup 1.x/2.0 (com.lxj:xpopup): not served (JCenter/JitPack only).
// The built-in confirm dialog with a text field; confirm hands the typed text to the listener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    private final String hint;
    private final OnInputConfirmListener inputListener;
    private EditText input;

    public InputConfirmPopupView(Context context, String title, String content, String hint, OnInputConfirmListener inputListener) {
        super(context, title, content, null, null, null, null, false);
        this.hint = hint;
        this.inputListener = inputListener;
    }

    @Override
    View createBodyView() {
        input = new EditText(getContext());
        input.setHint(hint);
        input.setSingleLine();
        return input;
    }

    @Override
    void confirm() {
        if (inputListener != null) {
            inputListener.onConfirm(input.getText().toString());
        }
    }
}
