/*
 * Stand-in for com.ypx.imagepicker.data.IReloadExecutor (YImagePicker, not served): the picker
 * handed to a presenter's item-click hook; the app calls nothing on it.
 */
package com.ypx.imagepicker.data;

public interface IReloadExecutor {
}
