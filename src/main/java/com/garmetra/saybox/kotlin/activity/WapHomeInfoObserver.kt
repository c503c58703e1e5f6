/*
 * Fills the homepage edit screen from the home-info response. After closing the loading popup it
 * parses the UTF-8 JSON body. On code 2000 with data present, it binds the avatar, names,
 * signature, share-button picture and text, then sets the switch, blur overlay and restore-button
 * state from showInfo and pictureFlag. It wires the screen's click and checked-change listeners,
 * passing itself so they can reach the activity. Parse errors are printed, and other codes or
 * stream errors leave the screen as it was.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.ShareWapInfo
import com.garmetra.saybox.utils.CommonUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import jp.wasabeef.blurry.Blurry
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * 主页编辑页面数据监听器
 */
class WapHomeInfoObserver(val activity: WapHoneEditActivity) :
    Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(value: ResponseBody) {
        activity.loadingPopup?.dismiss()
        try {
            // Reads the whole body at once; a read failure is caught as IOException below.
            val temp = value.bytes()
            val re = String(temp, Charsets.UTF_8)
            // Codes other than 2000 are dropped with no toast, unlike in the restore-picture
            // observer.
            if ("2000" == JSONObject(re)["code"].toString()) {
                val shareWapInfo: ShareWapInfo = Gson().fromJson(re, ShareWapInfo::class.java)
                // Binding also requires CommonUtils.isFragmentExist(activity) to return true;
                // otherwise the response is discarded.
                if (shareWapInfo.data != null && CommonUtils.isFragmentExist(activity)) {
                    //头像
                    Glide.with(activity).load(shareWapInfo.data.avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(activity.findViewById<ImageView>(R.id.waphome_edit_avatar))
                    //用户名
                    activity.findViewById<TextView>(R.id.waphome_edit_name).text =
                        shareWapInfo.data.nickname
                    //说盒号
                    activity.findViewById<TextView>(R.id.waphome_edit_username).text =
                        "说盒号：" + shareWapInfo.data.username
                    //签名
                    activity.findViewById<TextView>(R.id.waphome_edit_sign).text =
                        shareWapInfo.data.signature
                    // The signature view is made visible only once a successful response has
                    // filled it.
                    activity.findViewById<TextView>(R.id.waphome_edit_sign).visibility =
                        View.VISIBLE
                    // Tapping the username row hands the parsed info to CopyUsernameListener.
                    activity.findViewById<LinearLayout>(R.id.waphome_edit_usernameparent)
                        .setOnClickListener(CopyUsernameListener(this, shareWapInfo))
                    // The background picture is delivered as a bitmap to IntroPicTarget rather
                    // than straight into a view.
                    val backgroundPicTarget: IntroPicTarget =
                        IntroPicTarget(this)
                    Glide.with(activity)
                        .asBitmap()
                        .load(shareWapInfo.data.picture)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(backgroundPicTarget)

                    //share btn pic
                    Glide.with(activity).load(shareWapInfo.data.btnBackground)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(activity.findViewById<ImageView>(R.id.wapedit_btnpic))
                    activity.findViewById<TextView>(R.id.wapedit_btnpic_text).text =
                        shareWapInfo.data.btnName

                    //是否显示个人资料信息
                    val showInfo = shareWapInfo.data.showInfo
                    // Only a showInfo of exactly 1 shows the profile; null or any other value
                    // takes the blurred branch.
                    if (showInfo != null && showInfo == 1) {
                        activity.findViewById<ImageView>(R.id.blur_view).visibility = View.GONE
                        activity.findViewById<View>(R.id.blur_cover).visibility = View.GONE
                        activity.findViewById<ImageView>(R.id.blur_eye).visibility = View.GONE
                        activity.findViewById<Switch>(R.id.sw_waphome_edit).isChecked = true
                    } else {
                        //不显示个人信息，加马赛克遮罩层
                        activity.findViewById<Switch>(R.id.sw_waphome_edit).isChecked = false
                        // Captures the info panel, blurs it asynchronously with radius 18 and
                        // sampling 2, and passes the result to BlurCallback.
                        Blurry.with(activity)
                            .radius(18)
                            .sampling(2)
                            .capture(activity.findViewById<RelativeLayout>(R.id.waphome_edit_info))
                            .getAsync { BlurCallback(this).done(it) }
                    }

                    //修改主页宣传图按钮
                    val pictureFlag = shareWapInfo.data.pictureFlag
                    // A pictureFlag of 1 dims the restore button and gives it a do-nothing
                    // listener; null or any other value makes it fully opaque and clickable.
                    if (pictureFlag != null && pictureFlag == 1) {
                        activity.findViewById<LinearLayout>(R.id.refresh_intropic).alpha = 0.5f
                        activity.findViewById<LinearLayout>(R.id.refresh_intropic)
                            .setOnClickListener(
                                NoOpClickListener
                            )
                    } else {
                        activity.findViewById<LinearLayout>(R.id.refresh_intropic).alpha = 1f
                        activity.findViewById<LinearLayout>(R.id.refresh_intropic)
                            .setOnClickListener(
                                RestoreDefaultPicClickListener(this)
                            )
                    }
                    // This listener is attached after the switch state is set above, so that
                    // programmatic change does not reach it.
                    activity.findViewById<Switch>(R.id.sw_waphome_edit).setOnCheckedChangeListener(
                        ProfileShowCheckedListener(this)
                    )
                    // The preview row's listener receives the parsed info.
                    activity.findViewById<LinearLayout>(R.id.waphome_edit_preview)
                        .setOnClickListener(
                            OpenWapPageClickListener(this, shareWapInfo)
                        )
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Errors only dismiss the popup; no message is shown and the screen keeps its current
     * contents.
     */
    override fun onError(e: Throwable) {
        activity.loadingPopup?.dismiss()
    }

    override fun onComplete() {}
}
