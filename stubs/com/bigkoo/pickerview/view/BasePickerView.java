/*
 * Stand-in for com.bigkoo.pickerview.view.BasePickerView (Android-PickerView, not served): the
 * picker frame, a full-screen dialog with the outside colour, and the title bar with cancel and
 * confirm over the wheels. As a bottom sheet unless isDialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheels;
    private final Dialog dialog;

    BasePickerView(PickerOptions options) {
        this.options = options;
        // Every picker here is a separate Dialog window, whereas the library adds a picker that is
        // not a dialog into the activity's decor view.
        dialog = new Dialog(options.context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(options.context);
        root.setBackgroundColor(options.outSideColor);
        root.setOnClickListener(v -> {
            if (options.cancelable) {
                dialog.dismiss();
            }
        });
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColorWheel);
        content.setClickable(true);
        int pad = dp(12);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.bgColorTitle);
        TextView cancel = text(options.textContentCancel, options.textColorCancel, 16);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = text(options.textContentTitle, options.textColorTitle, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(options.textContentConfirm, options.textColorConfirm, 16);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            returnData();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        content.addView(bar);
        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        content.addView(wheels);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(true);
    }

    public void show() {
        dialog.show();
    }

    /** Hands the selection to the listener; called by the confirm button. */
    abstract void returnData();

    NumberPicker wheel(String label) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(options.cyclic);
        // NumberPicker's text colour and size setters exist only from API 29. Below that this stub
        // drops textColorCenter and textSizeContent, while the library draws its own wheels with
        // them on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(options.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    options.context.getResources().getDisplayMetrics()));
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && options.isCenterLabel) {
            wheels.addView(text(label, options.textColorCenter, options.textSizeContent));
        }
        return picker;
    }

    /** Shows values in a wheel, keeping the index in range. */
    static void setValues(NumberPicker picker, String[] values, int index) {
        picker.setVisibility(values.length == 0 ? View.GONE : View.VISIBLE);
        if (values.length == 0) {
            return;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(index, values.length - 1)));
    }

    private TextView text(String s, int color, int sp) {
        TextView t = new TextView(options.context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return t;
    }

    private int dp(int dp) {
        return (int) (dp * options.context.getResources().getDisplayMetrics().density);
    }
}
