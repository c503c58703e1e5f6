/*
 * Handles the response to a restore-default intro picture request. It closes the activity's
 * loading popup and reads the body as UTF-8 JSON. On code 2000 it disables the restore button,
 * loads the returned picture with Glide and sizes the picture container to the picture's aspect
 * ratio. Other codes show the server message in a toast, while parse and read errors are only
 * printed. It reaches the activity's views by id, so it needs the activity's layout with these ids
 * to be in place.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.kproduce.roundcorners.RoundRelativeLayout
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.WapHomeRefreshInfo
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 恢复默认宣传图请求监听
 */
class RefreshIntroPicObserver(private val activity: WapHoneEditActivity) :
    Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}
    /**
     * Dismisses the loading popup before parsing, so it closes even when the body turns out to be
     * malformed.
     */
    override fun onNext(value: ResponseBody) {
        activity.loadingPopup?.dismiss()
        try {
            // bytes() reads the whole body into memory; an IOException from the read lands in the
            // catch at the end.
            val temp = value.bytes()
            val re = String(temp, Charsets.UTF_8)
            val jsonObject = JSONObject(re)
            // The code is compared as text, so a numeric 2000 and a string "2000" both match; a
            // missing code key makes get throw JSONException, which is handled below without any
            // toast.
            if ("2000" == jsonObject["code"].toString()) {
                val resultInfo: WapHomeRefreshInfo = Gson().fromJson(re, WapHomeRefreshInfo::class.java)
                //修改按钮alpha
                activity.findViewById<LinearLayout>(R.id.refresh_intropic).alpha = 0.5f
                // Swapping in a listener that does nothing, together with the 0.5 alpha, leaves
                // the restore button inert after a successful restore, matching the pictureFlag ==
                // 1 state that WapHomeInfoObserver sets.
                activity.findViewById<LinearLayout>(R.id.refresh_intropic)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            //不处理
                        }
                    })
                // A non-empty data value is loaded as the picture. Both branches show the same
                // toast, and here it appears right away while Glide is still loading
                // asynchronously.
                if(resultInfo.data != ""){
                    Glide.with(activity).asBitmap().load(resultInfo.data).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(object : SimpleTarget<Bitmap?>() {
                            override fun onResourceReady(resource: Bitmap,  transition: Transition<in Bitmap?>?) {
                                LogUtil.showLog("picture onResourceReady resource width:" + resource.width + "  height:" + resource.height)
                                val width = resource.width
                                val height = resource.height
                                val screenWidth = CommonUtils.getScreenWidth(activity)
                                // Available width is the screen width minus 28 dp, the sum of the
                                // 14 dp left and right margins applied below.
                                val widthType =
                                    screenWidth - CommonUtils.dp2px(activity, (28 * 1).toFloat())
                                val rate = (height * 1.0f / width * 1.0f)
                                // Height keeps the bitmap's aspect ratio at that width. Example:
                                // with a 1080 px screen and dp2px scaling by a density of 3, 28 dp
                                // is 84 px and widthType is 996; a 750 x 1000 bitmap gives rate
                                // 1.333 and realHeight (996 * 1.333).toInt() = 1328.
                                val realHeight =
                                    (widthType * rate).toInt()
                                val layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    realHeight
                                )
                                layoutParams.setMargins(CommonUtils.dp2px(activity, (14 * 1F)),CommonUtils.dp2px(activity, (4 * 1F)) , CommonUtils.dp2px(activity, (14 * 1F)), 0)
                                // The parent receives LinearLayout params, so it has to sit inside
                                // a LinearLayout; its width fills that layout and its height is
                                // realHeight.
                                activity.findViewById<RoundRelativeLayout>(R.id.wapedit_intropic_parent).layoutParams = layoutParams

                                // The cover gets the same height inside its RelativeLayout parent,
                                // so it stays the size of the image.
                                val params = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    realHeight
                                )
                                activity.findViewById<View>(R.id.wapedit_intropic_cover)
                                    .layoutParams =
                                    params
                                activity.findViewById<ImageView>(R.id.wapedit_intropic).setImageBitmap(resource)
                            }
                        })
                    ToastUtil.showCenterConnerBlackToast(activity, 1,"已恢复为默认图")
                }else{
                    ToastUtil.showCenterConnerBlackToast(activity, 1,"已恢复为默认图")

                }

            } else {
                // Any code other than 2000 shows the server's message field with toast type 0.
                ToastUtil.showCenterConnerBlackToast(activity, 0, jsonObject["message"].toString())
            }
        } catch (e: JSONException) {
            // JSON and IO failures are only printed; the user sees no toast and the button is left
            // unchanged.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Network or stream errors dismiss the popup if one is present and show the throwable's text
     * in a toast.
     */
    override fun onError(e: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup?.dismiss()
        }
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
    }

    override fun onComplete() {}
}
