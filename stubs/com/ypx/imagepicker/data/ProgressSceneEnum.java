/*
 * Stand-in for com.ypx.imagepicker.data.ProgressSceneEnum (YImagePicker, not served): what the
 * picker is busy with while a presenter's progress dialog shows.
 */
package com.ypx.imagepicker.data;

public enum ProgressSceneEnum {
    loadMediaItem,
    crop
}
