/*
 * Fetches a download link from the server and shows it both as text and as a QR code, and lets the
 * user copy the link or save the code image. initView builds one shared loading popup and wires
 * the reset button, and initData starts the first fetch. Both network paths run on an IO thread,
 * deliver on the main thread and dismiss the popup. On code "2000" with a non-empty data string
 * they pass the link to productQrCode and rebind the copy button. productQrCode draws the bitmap
 * on a worker thread, then posts the image and the save-button binding back to the UI thread.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.bean.WapHomeRefreshInfo
import com.garmetra.saybox.fragment.group.ShareGroupByQrcodeFragment
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.DownLoadUtils.DownLoadUtil
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uuzuche.lib_zxing.activity.CodeUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class AchatDownUrlActivity: BaseLogRegActivity() {
    /**
     * Shared by both requests and created in initView; before that it is null, so the ?. calls
     * neither show nor hide anything.
     */
    private var loadingPopup: BasePopupView? = null

    override fun setRes() {
        res = R.layout.activity_achat_downurl
    }

    override fun initView() {
        tv_bar_title.text = "说盒APP下载地址"
        // Built without animation or shadow; show is called before each request and dismiss in
        // both onNext and onError, so a popup closes on either outcome.
        loadingPopup = XPopup
            .Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        // Reset asks the server for a new link and redraws the same views that the first load
        // fills.
        findViewById<LinearLayout>(R.id.achatdownurl_reset).setOnClickListener {
            postResetAchatDownurl()
        }
    }

    override fun initData() {
        getWapBtnInfo()
    }

    /**
     * 获取说盒下载地址
     */
    private fun getWapBtnInfo() {
        loadingPopup?.show()
        val service = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        // The request carries the platform value from HeaderConfig and the stored sign token; a
        // missing token is sent as the default given here.
        val observable = service.getAchatDownUrl(HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""))
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {
                }

                // The popup is dismissed before parsing, so a read or JSON failure, which is only
                // printed, still leaves the screen usable.
                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        //响应数据并进行逻辑处理
                        val result: String = String(rb.bytes())
                        val json = JSONObject(result)
                        // The code is compared as text, so a numeric 2000 and a string "2000" both
                        // match; a missing code key throws JSONException, which is caught below.
                        if ("2000" == json["code"].toString()) {
                            val bean = Gson().fromJson(result, WapHomeRefreshInfo::class.java)
                            val url = bean.data
                            // Views change only when the link is non-empty and
                            // CommonUtils.isFragmentExist passes for this activity; otherwise the
                            // reply is dropped with no message.
                            if (url != null && url != "" && CommonUtils.isFragmentExist(this@AchatDownUrlActivity)) {
                                productQrCode(bean.data)

                                val tv_link = findViewById<TextView>(R.id.achatdownurl_linktxt)
                                tv_link.text = bean.data
                                // The listener is replaced on each success, so copying always uses
                                // the link from the latest reply.
                                findViewById<LinearLayout>(R.id.achatdownurl_linkcopy).setOnClickListener {
                                    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    val clip: ClipData = ClipData.newPlainText("说盒APP下载地址", bean.data)
                                    clipboardManager?.setPrimaryClip(clip)
                                    ToastUtil.showCenterConnerBlackToast(this@AchatDownUrlActivity, 1, "复制成功")
                                }
                            }
                        } else {
                            // For any other code the server's message is shown; a missing message
                            // key throws JSONException, which is only logged.
                            showToastMsg(json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // Network and HTTP errors only close the popup; the user sees no message.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                }

                override fun onComplete() {}
            })
    }

    /**
     * 重置说盒下载地址
     */
    private fun postResetAchatDownurl() {
        loadingPopup?.show()
        val service = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val observable = service.postResetAchatDownUrl(HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""))
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody?> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        //响应数据并进行逻辑处理
                        val result: String = String(rb.bytes())
                        val json = JSONObject(result)
                        if ("2000" == json["code"].toString()) {
                            val bean = Gson().fromJson(result, WapHomeRefreshInfo::class.java)
                            val url = bean.data
                            // Same gate as the first load: empty data or a failed isFragmentExist
                            // check leaves the old link and QR code on screen.
                            if (url != null && url != "" && CommonUtils.isFragmentExist(this@AchatDownUrlActivity)) {
                                productQrCode(bean.data)

                                val tv_link = findViewById<TextView>(R.id.achatdownurl_linktxt)
                                tv_link.text = bean.data
                                findViewById<LinearLayout>(R.id.achatdownurl_linkcopy).setOnClickListener {
                                    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    val clip: ClipData = ClipData.newPlainText("说盒APP下载地址", bean.data)
                                    clipboardManager?.setPrimaryClip(clip)
                                    ToastUtil.showCenterConnerBlackToast(this@AchatDownUrlActivity, 1, "复制成功")
                                }
                            }
                            // Shown for every "2000" reply, including one whose link failed the
                            // gate above and changed nothing.
                            ToastUtil.showCenterConnerBlackToast(this@AchatDownUrlActivity, 1, "重置成功")
                        }else{
                            showToastMsg(json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                }

                override fun onComplete() {}
            })
    }

    /**
     * Decoding the logo and encoding the QR code run on a new plain Thread, and views are touched
     * only inside runOnUiThread. Each call starts its own thread, so a reset made while an earlier
     * draw is still running may finish in either order, and the last one to finish owns the image
     * and the save button.
     */
    fun productQrCode(url:String){
        object : Thread() {
            override fun run() {
                // If the logo resource decodes, the code is drawn with it in the centre; a null
                // result falls through to the plain code below.
                val mBitmap =
                    BitmapFactory.decodeResource(this@AchatDownUrlActivity.resources, R.mipmap.app_logo)
                if (mBitmap != null) {
                    // Both sides use the same 179dp converted to pixels, giving a square image;
                    // for example, at a density of 2 that is about 358 pixels.
                    val logo_bitmap = CodeUtils.createImage(
                        url,
                        ShareGroupByQrcodeFragment.dp2px(this@AchatDownUrlActivity, 179f),
                        ShareGroupByQrcodeFragment.dp2px(this@AchatDownUrlActivity, 179f),
                        mBitmap
                    )
                    runOnUiThread {
                        findViewById<ImageView>(R.id.achatdownurl_qrcode).setImageBitmap(logo_bitmap)

                        findViewById<TextView>(R.id.achatdownurl_savebtn).setOnClickListener {
                            // Storage permission is requested only when the button is clicked;
                            // granted passes this exact bitmap to saveScreenShot, and denied shows
                            // a toast asking the user to enable storage in settings.
                            val rxPermission = RxPermissions(this@AchatDownUrlActivity)
                            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe { aBoolean ->
                                    if (aBoolean) {
                                        DownLoadUtil.saveScreenShot(
                                            this@AchatDownUrlActivity,
                                            logo_bitmap
                                        )
                                    } else {
                                        showToastMsg("请先进入设置开启存储权限")
                                    }
                                }
                        }
                    }
                } else {
                    // 不带 Logo 绘制二维码
                    val bitmap = CodeUtils.createImage(
                        url,
                        ShareGroupByQrcodeFragment.dp2px(this@AchatDownUrlActivity, 179f),
                        ShareGroupByQrcodeFragment.dp2px(this@AchatDownUrlActivity, 179f),
                        null
                    )
                    // Same binding as the logo branch, but it saves the logo-less bitmap.
                    runOnUiThread {
                        findViewById<ImageView>(R.id.achatdownurl_qrcode).setImageBitmap(bitmap)

                        findViewById<TextView>(R.id.achatdownurl_savebtn).setOnClickListener {
                            val rxPermission = RxPermissions(this@AchatDownUrlActivity)
                            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe { aBoolean ->
                                    if (aBoolean) {
                                        DownLoadUtil.saveScreenShot(
                                            this@AchatDownUrlActivity,
                                            bitmap
                                        )
                                    } else {
                                        showToastMsg("请先进入设置开启存储权限")
                                    }
                                }
                        }
                    }
                }
            }
        }.start()
    }
}
