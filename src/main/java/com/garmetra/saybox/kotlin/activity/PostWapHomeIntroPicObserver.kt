/*
 * Handles the server reply after the intro picture of the edit screen is changed. On a "2000" code
 * it posts a RefreshShareMainHome event carrying the new picture path on the default EventBus. It
 * then loads that picture with Glide and resizes the picture container and its cover to the
 * picture's aspect ratio before showing it. Any other code, an error, or a body that cannot be
 * read or parsed only produces an error toast, and the loading popup is dismissed before anything
 * else.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.kproduce.roundcorners.RoundRelativeLayout
import com.garmetra.saybox.R
import com.garmetra.saybox.event.RefreshShareMainHome
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class PostWapHomeIntroPicObserver(
    private val activity: WapHoneEditActivity,
    private val introPicPath: String,
) : Observer<ResponseBody> {

    /**
     * Unlike onNext, a transport error changes no views here; it only closes the popup and reports
     * the throwable.
     */
    override fun onError(throwable: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup?.dismiss()
        }
        ToastUtil.showCenterConnerBlackToast(activity, 0, throwable.toString())
    }

    override fun onComplete() {

    }

    override fun onSubscribe(disposable: Disposable) {

    }

    override fun onNext(rb: ResponseBody) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup?.dismiss()
        }
        try {
            val res = String(rb.bytes())
            val json = JSONObject(res)
            val code = json["code"].toString()
            if ("2000" == code) {
                val refreshShareMainHome = RefreshShareMainHome()
                refreshShareMainHome.introPic = introPicPath
                // The event goes out before the image load starts, so listeners get the path even
                // if the Glide load later fails.
                EventBus.getDefault().post(refreshShareMainHome)

                // The load is asynchronous, so the success toast below appears before
                // onResourceReady runs; memory and disk caching are both kept on.
                Glide.with(activity).asBitmap().load(introPicPath)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            LogUtil.showLog("picture onResourceReady resource width:" + resource.width + "  height:" + resource.height)
                            // Scale the picture's height to the content width, keeping its aspect ratio
                            val height =
                                ((CommonUtils.getScreenWidth(activity) - CommonUtils.dp2px(
                                    activity,
                                    28F
                                )) * ((resource.height * 1.0f / resource.width) * 1)).toInt()
                            // Example: with a screen width of 1080, dp2px giving 84 for 28, and an
                            // 800x600 bitmap, the height is (1080 - 84) * 0.75 = 747; the 28
                            // subtracted matches the 14 and 14 side margins set below.
                            var layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                height
                            )
                            layoutParams.setMargins(
                                CommonUtils.dp2px(activity, 14F),
                                CommonUtils.dp2px(activity, 4F),
                                CommonUtils.dp2px(activity, 14F),
                                0
                            )

                            // These new params, with 14 side margins and a 4 top margin, replace
                            // whatever the container had, so its height now follows the picture.
                            activity.findViewById<RoundRelativeLayout>(R.id.wapedit_intropic_parent)!!.layoutParams =
                                layoutParams

                            val layoutParams2 = RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                height
                            )
                            // The cover gets the same computed height, so both views share the
                            // picture's size.
                            activity.findViewById<View>(R.id.wapedit_intropic_cover)!!.layoutParams =
                                layoutParams2

                            // The bitmap is set only after both sizes are in place.
                            activity.findViewById<ImageView>(R.id.wapedit_intropic)!!
                                .setImageBitmap(resource)
                        }
                    })

                ToastUtil.showCenterConnerBlackToast(activity, 1, "修改成功")
            } else {
                // For any code other than "2000" the server's message field is shown and no event
                // is posted.
                ToastUtil.showCenterConnerBlackToast(activity, 0, json["message"].toString())
            }
        } catch (e: JSONException) {
            // Parse and read failures are logged and shown as an error toast, since the popup
            // was already closed.
            e.printStackTrace()
            ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
        }
    }
}
