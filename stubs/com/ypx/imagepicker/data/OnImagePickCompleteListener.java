/*
 * Stand-in for com.ypx.imagepicker.data.OnImagePickCompleteListener (YImagePicker, not served).
 * Called only when something was picked.
 */
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);
}
