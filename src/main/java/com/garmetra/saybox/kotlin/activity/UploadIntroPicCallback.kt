/*
 * Handles the buttons of the upload-intro-picture popup. On confirm it closes the popup saved in
 * the activity's bpv and opens the image picker for a single image, with no camera option. If the
 * picked file is within the size limit, its path and MIME type go to the activity's
 * postWapHomeIntroPic. Cancel does nothing.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.ui.PopUpWindow.UploadIntroPicPopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import java.io.File

internal class UploadIntroPicCallback(private val listener: UploadIntroPicClickListener):  UploadIntroPicPopup.ClickCallBack {
    override fun sure() {
        listener.activity.bpv?.dismiss()
        //选择照片进行上传
        ImagePicker.withMulti(WXImgPickerPresenter())//指定presenter
            .mimeTypes(MimeType.ofImage())//设置要加载的文件类型
            .setColumnCount(4)//设置相册展示列数
            .showCamera(false)//是否显示拍摄按钮
            .setSelectMode(0)//设置选择模式
            .setOriginal(false)//设置原图按钮默认选中状态
            .setDefaultOriginal(true)//设置返回时图片是否为原图
            .setMaxCount(1)//设置最大的选择数量
            .pick(listener.activity, object : OnImagePickCompleteListener {
                override fun onImagePickComplete(items: ArrayList<ImageItem?>) {
                    // Nothing happens if the picker returns no items or a null first item.
                    if (items.size> 0 && items[0] != null) {
                        LogUtil.showLog("h5主页宣传图宽高:" + items[0]!!.width + "x" + items[0]!!.height)
                        val file = File(
                            items[0]!!.path
                        )
                        LogUtil.showLog("h5主页宣传图大小:" + CommonUtils.getFileSize(file))
                        // The limit is 10 * 1024 * 1024 = 10485760 in whatever unit getFileSize
                        // returns. A file exactly at the limit is accepted, and larger ones only
                        // get a toast.
                        if (CommonUtils.getFileSize(file) <= 10 * 1024 * 1024) {
                            listener.activity.postWapHomeIntroPic(items[0]!!.path,items[0]!!.mimeType)
                        } else {
                            listener.activity.showToastMsg("图片大小过大，请重新上传")
                        }
                    }
                }
            })

    }
    override fun cancel() {
    }
}
