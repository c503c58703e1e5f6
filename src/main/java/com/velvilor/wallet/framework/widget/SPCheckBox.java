/*
 * A checkbox whose setCheckStatus only calls setChecked, so checked-change listeners fire as they
 * do for setChecked.
 */
package com.velvilor.wallet.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SPCheckBox extends CheckBox {
    public SPCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckStatus(boolean checked) {
        setChecked(checked);
    }
}
