/*
 * Receives a bitmap from Glide and sizes the intro picture area to that image's aspect ratio
 * before displaying it. The parent card and its cover view get the same computed height, so the
 * cover spans the whole picture.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.kproduce.roundcorners.RoundRelativeLayout
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil

class IntroPicTarget(private val observer: WapHomeInfoObserver) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        LogUtil.showLog("picture onResourceReady resource width:" + resource.width + "  height:" + resource.height)

        // 算出高比宽的比例，再根据屏幕宽度算出显示图片的高度
        val height: Int = ((CommonUtils.getScreenWidth(observer.activity) - CommonUtils.dp2px(observer.activity, 28f)) * (1f * resource.height / resource.width * 1f)).toInt()

        // 设置图册区的宽度和高度
        val introBox = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // The side margins match the 28dp subtracted above, and the top margin is 4dp.
        introBox.setMargins(CommonUtils.dp2px(observer.activity, 14f), CommonUtils.dp2px(observer.activity, 4f),
                CommonUtils.dp2px(observer.activity, 14f), 0)
        val parentCard = observer.activity.findViewById<RoundRelativeLayout>(R.id.wapedit_intropic_parent)
        parentCard.layoutParams = introBox

        // 这里设置蒙层的高度
        val coverParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val cover = observer.activity.findViewById<View>(R.id.wapedit_intropic_cover)
        cover.layoutParams = coverParams

        val intro = observer.activity.findViewById<ImageView>(R.id.wapedit_intropic)
        intro.setImageBitmap(resource)
    }
}
