/*
 * Keeps a button's enabled state in step with a set of text fields and checkboxes. Each add
 * registers a listener that reruns the check on every change, and it also checks at once, so the
 * button reflects the new member right away. With nothing added, the button is enabled.
 */
package com.velvilor.wallet.framework.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.velvilor.wallet.framework.widget.SPCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a button only while every added field has text and every added box is checked.
 */
public class SPTextCheckWatcher {
    private final Button mButton;
    private final List<EditText> mEditTexts = new ArrayList<>();
    private final List<SPCheckBox> mCheckBoxes = new ArrayList<>();

    public SPTextCheckWatcher(Button button) {
        mButton = button;
    }

    public void addEditText(EditText editText) {
        mEditTexts.add(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the final text, so the check uses the new content.
                check();
            }
        });
        check();
    }

    public void addCheckBox(SPCheckBox checkBox) {
        mCheckBoxes.add(checkBox);
        // This replaces any checked-change listener the box already had.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check();
            }
        });
        check();
    }

    private void check() {
        // Starts true and ANDs in each condition. For example, two filled fields and one unchecked
        // box give false and disable the button.
        boolean ready = true;
        for (EditText editText : mEditTexts) {
            ready &= !TextUtils.isEmpty(editText.getText());
        }
        for (SPCheckBox checkBox : mCheckBoxes) {
            ready &= checkBox.isChecked();
        }
        mButton.setEnabled(ready);
    }
}
