/*
 * Stand-in for com.lzf.easyfloat.interfaces.OnInvokeView (EasyFloat, not served): fills the float's
 * inflated layout.
 */
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
