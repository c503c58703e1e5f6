package com.garmetra.saybox.kotlin.activity

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.garmetra.saybox.bean.UserPhotoInfo
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.ToastUtil

/**
 * 复制说盒号
 */
class UsernameClickListener(private val observer: UserInfoObserver, private val info: UserPhotoInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        // The copy and the toast both need the activity, so nothing happens once it is gone.
        if (CommonUtils.isFragmentExist(observer.activity)) {
            val cmb = observer.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text = info.data.username
            ToastUtil.showCenterConnerBlackToast(observer.activity, 1, "复制成功")
        }
    }
}
