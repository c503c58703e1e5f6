/*
 * Handles the server reply to a request that turns profile showing on or off, where type 1 asks
 * for on and any other value asks for off. On a "2000" code, type 1 hides the blur overlay, while
 * other types blur the profile info area asynchronously and then show the overlay. Every failure
 * path (another code, bad JSON, a read error, or onError) puts the switch back to the opposite of
 * the requested state and re-arms its listener, which maps checked to postSwitchProfileShow(1) and
 * unchecked to 0. The loading popup is dismissed first in both onNext and onError.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import com.garmetra.saybox.R
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import jp.wasabeef.blurry.Blurry
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * type is the value that was sent, so it picks the success branch and also decides what a rollback
 * restores.
 */
class PostSwitchProfileShowObserver(private val activity: WapHoneEditActivity,
                                    private val type:Int) : Observer<ResponseBody> {
    override fun onError(throwable: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup?.dismiss()
        }
        // Revert the switch with a no-op listener so the change does not post again
        activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b -> }
        // For type 1 the switch returns to unchecked, and for any other type it returns to
        // checked.
        activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.isChecked = type != 1
        // The real listener must be put back afterwards, or later user toggles would reach the
        // no-op listener and send nothing.
        activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                activity.postSwitchProfileShow(1)
            } else {
                activity.postSwitchProfileShow(0)
            }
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
            // bytes() reads the whole body at once and can throw the IOException caught below; the
            // text is decoded with the platform default charset.
            val res = String(rb.bytes())
            val json = JSONObject(res)
            // A missing "code" key throws JSONException, and toString lets a numeric 2000 and a
            // string "2000" compare the same.
            val code = json["code"].toString()
            if ("2000" == code) {
                if (type == 1) {
                    activity.findViewById<ImageView>(R.id.blur_view)!!.visibility = View.GONE
                    activity.findViewById<View>(R.id.blur_cover)!!.visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.blur_eye)!!.visibility = View.GONE
                    activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.isChecked = true
                } else {
                    activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.isChecked = false
                    // Blur the profile info and show the cover over it
                    Blurry.with(activity)
                            .radius(18)
                            .sampling(2)
                            .capture(activity.findViewById<RelativeLayout>(R.id.waphome_edit_info))
                            .getAsync { bitmap ->

                                activity.findViewById<ImageView>(R.id.blur_view)!!.setImageDrawable(BitmapDrawable(activity.resources, bitmap))
                                // Inside the async callback the blurred bitmap is set before the
                                // three overlay views are made visible.
                                activity.findViewById<ImageView>(R.id.blur_view)!!.visibility = View.VISIBLE
                                activity.findViewById<View>(R.id.blur_cover)!!.visibility = View.VISIBLE
                                activity.findViewById<ImageView>(R.id.blur_eye)!!.visibility = View.VISIBLE
                            }
                }
                // Success toasts pass 1 as the second argument, and the failure paths pass 0.
                ToastUtil.showCenterConnerBlackToast(activity, 1, "保存成功")
            } else {
                activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b -> }
                // A reply with any code other than "2000" rolls back the switch the same way as
                // onError, then shows the server's message field.
                activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.isChecked = type != 1
                activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b ->
                    if (b) {
                        activity.postSwitchProfileShow(1)
                    } else {
                        activity.postSwitchProfileShow(0)
                    }
                }
                ToastUtil.showCenterConnerBlackToast(activity, 0, json["message"].toString())
            }
        } catch (e: JSONException) {
            // Malformed JSON or a missing key lands here after the popup is already dismissed, so
            // only the switch rollback and a toast remain.
            e.printStackTrace()
            activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b -> }
            activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.isChecked = type != 1
            activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b ->
                if (b) {
                    activity.postSwitchProfileShow(1)
                } else {
                    activity.postSwitchProfileShow(0)
                }
            }
            ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
        } catch (e: IOException) {
            e.printStackTrace()
            activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b -> }
            activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.isChecked = type != 1
            activity.findViewById<Switch>(R.id.sw_waphome_edit)!!.setOnCheckedChangeListener { compoundButton, b ->
                if (b) {
                    activity.postSwitchProfileShow(1)
                } else {
                    activity.postSwitchProfileShow(0)
                }
            }
            ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
        }
    }
}
