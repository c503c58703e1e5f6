/*
 * Stand-in for com.ypx.imagepicker.data.ICameraExecutor (YImagePicker, not served).
 */
package com.ypx.imagepicker.data;

public interface ICameraExecutor {
    void takePhoto();
}
