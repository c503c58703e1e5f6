/*
 * On tap, requests write-external-storage permission and hands the result to PermissionConsumer,
 * which saves the picture at position in msgListByTotal.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import com.garmetra.saybox.ui.layout.SheetDialog
import com.tbruyelle.rxpermissions2.RxPermissions

class SaveItemClickListener(inti: PreviewInitView,position:Int) : SheetDialog.OnSheetItemClickListener {
    internal val initView = inti
    internal val position=position

    override fun onClick(which: Int) {
            // A position at or past the end of the list does nothing. For example, position 5 with
            // 5 items sends no request.
            if(position<initView.getActivity().msgListByTotal.size) {
                //保存图片
                RxPermissions(initView.getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(PermissionConsumer(this))
            }
    }
}
