/*
 * Lets the user type a name for a new favorites folder and create it on the server. A button tap
 * runs postData, which checks the field and wraps the trimmed name in a FavoriteName. It sends the
 * name with the system header and the stored "user_signtoken", running the request on an IO thread
 * and handling the reply on the main thread. A reply code of "2000" posts a FavoriteEvent on the
 * default EventBus and closes the screen; any other code, a parse failure or a transport error
 * shows a toast instead.
 */
package com.garmetra.saybox.kotlin.activity

import android.widget.Button
import android.widget.EditText
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.FavoriteName
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.FavoriteEvent
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.text.Charsets
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class FavoriteNameActivity : BaseActivityWithTitleBar() {
    override fun setRes() {
        res = R.layout.activity_favorite_name
    }

    override fun initView() {
        tv_bar_title.text = "创建"

        findViewById<Button>(R.id.favorite_name_bt).setOnClickListener {
            postData()
        }
    }

    override fun initData() {
    }

    private fun postData() {
        // Stops before any request when the field has no text or only spaces, so no network call is made.
        if (findViewById<EditText>(R.id.favorite_name_tv).text.isNullOrBlank()) {
            showToastMsg("请输入收藏文件夹名称")
            return
        }

        val favoriteName = FavoriteName()
        // Trimming strips outer spaces, so "  Work " is sent as "Work"; the blank check above
        // means the trimmed name is never empty.
        favoriteName.folderName = findViewById<EditText>(R.id.favorite_name_tv).text.trim().toString()

        val userInfoInterface = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)

        // When no token is stored, the empty-string default is sent and the request still goes
        // out.
        userInfoInterface.addStoreFolder(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), favoriteName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ResponseBody) {
                        try {
                            // bytes() reads the whole body at once, so the body can be read only
                            // here, and it is decoded as UTF-8.
                            val json = JSONObject(t.bytes().toString(Charsets.UTF_8))
                            // The code is compared as text via toString, so a numeric 2000 and a
                            // string "2000" both match; a missing "code" or "message" key throws
                            // JSONException, caught below.
                            if ("2000" == json.get("code").toString()) {
                                // The event is posted before finish so that listeners can react to
                                // the new folder while this screen closes.
                                EventBus.getDefault().post(FavoriteEvent())
                                finish()
                            } else {
                                showToastMsg(json.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            showToastMsg("$e")
                        } catch (e: IOException) {
                            e.printStackTrace()
                            showToastMsg("$e")
                        }
                    }

                    // Covers network and HTTP failures; the toast shows the exception's toString
                    // text.
                    override fun onError(e: Throwable) {
                        showToastMsg("$e")
                    }

                })
    }
}
