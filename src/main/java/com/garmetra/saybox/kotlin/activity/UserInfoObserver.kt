/*
 * Consumes a user-info HTTP response as an RxJava observer and fills the edit screen's avatar,
 * nickname, username and signature from it. The body is read once as UTF-8 text, checked for a
 * success code with JSONObject, and then parsed again with Gson into UserPhotoInfo. It also gives
 * the username row a click listener, passing this observer and the parsed data.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.UserPhotoInfo
import com.garmetra.saybox.utils.CommonUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class UserInfoObserver(val activity: WapHoneEditActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(value: ResponseBody) {
        try {
            // bytes() consumes the response body, so the one string is reused for both the code
            // check and the Gson parse.
            val bytes = value.bytes()
            val jsonStr = String(bytes, Charsets.UTF_8)
            val jo = JSONObject(jsonStr)

            val code = jo["code"].toString()
            // Any code other than 2000 leaves the views untouched. A missing "code" key makes
            // JSONObject throw JSONException, which is caught below.
            if("2000" == code){
                val userPhotoInfo = Gson().fromJson(jsonStr, UserPhotoInfo::class.java)
                // Views are updated only when data is present and CommonUtils.isFragmentExist
                // accepts the activity.
                if (null != userPhotoInfo.data && CommonUtils.isFragmentExist(activity)) {
                    // 头像
                    Glide.with(activity).load(userPhotoInfo.data.avatar).apply(RequestOptions.circleCropTransform())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(activity.findViewById<ImageView>(R.id.waphome_edit_avatar))

                    // 名字
                    val name = activity.findViewById<TextView>(R.id.waphome_edit_name)
                    name.text = userPhotoInfo.data.nickname

                    // 说盒号
                    val userName = activity.findViewById<TextView>(R.id.waphome_edit_username)
                    userName.text = "说盒号：" + userPhotoInfo.data.username

                    // 签名
                    val signature = activity.findViewById<TextView>(R.id.waphome_edit_sign)
                    signature.text = userPhotoInfo.data.signature

                    // 说盒号点击
                    activity.findViewById<LinearLayout>(R.id.waphome_edit_usernameparent).setOnClickListener(UsernameClickListener(this, userPhotoInfo))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Errors are ignored here, so the screen keeps whatever it already showed.
     */
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
