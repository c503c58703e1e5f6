/*
 * Gives the preview helpers access to the hosting ChatPicPreviewFromChatActivity.
 */
package com.garmetra.saybox.kotlin.activity

interface PreviewInitView {
    //图片预览所在的activity
    fun getActivity():ChatPicPreviewFromChatActivity
}
