/*
 * Collects the front and back photos of an ID card, previews them and uploads both in one
 * multipart request. For each side the user either takes a photo and crops it, or picks one from
 * the gallery and crops it. Four fields hold the path and MIME type of each side: the picker
 * callbacks write them, the delete controls clear them, and the upload button and postUploadCard
 * read them. A successful upload is followed by postSetPwd, which opens CommonWebActivity with the
 * URL the server returns. One loading popup stays up from the start of the upload until the
 * chained call ends or a step fails.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.selectconfig.CropConfig
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Builds all its behaviour in initView; initData does nothing. The base class is expected to call
 * setRes before initView so that the layout exists when the findViewById lookups run.
 */
class ShanDeUploadCardActivity : BaseActivityWithTitleBar() {

    /**
     * Created once in initView and reused for both requests. postUploadCard shows it, and the
     * dismiss calls in both observers hide it. It is null until initView runs, so the safe calls
     * skip it before then.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Local path of the front-side image. An empty string means no front image is selected, and
     * the button gate and upload checks test for exactly that value. A picker callback sets it and
     * the first delete control clears it.
     */
    var cardPathFace = ""
    /**
     * MIME type sent with the front file. It starts as image/png, is replaced by the picker
     * result's mimeType, and is cleared to an empty string together with the path.
     */
    var cardTypeFace = "image/png"
    /**
     * Back-side counterparts of the two fields above. They follow the same rules: they are set by
     * the back-side picker callbacks and cleared by the second delete control.
     */
    var cardPathLogo = ""
    var cardTypeLogo = "image/png"

    /**
     * Only supplies the layout resource id that the base class inflates.
     */
    override fun setRes() {
        res = R.layout.activity_shande_uploadcard
    }

    override fun initView() {
        tv_bar_title.text = "上传身份证照片"

        // A plain loading dialog with no animation or dimmed background. It is built here but not
        // shown until an upload starts.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        //上传身份证正面照片
        findViewById<View>(R.id.upload_face).setOnClickListener {
            // Tapping the front-side area opens a bottom sheet with two choices, camera or
            // gallery. A new sheet is built on every tap.
            val dialog = SheetDialog(this@ShanDeUploadCardActivity, "取消")
                .builder()
            dialog.setTitle("请选择")
            // The camera choice asks for the CAMERA permission at run time. Only when it is
            // granted does the camera open, then a cropper. When it is refused, a toast is shown
            // and nothing else happens.
            dialog.addSheetItem("拍摄", SheetDialog.SheetItemColor.Black,
                { idx ->
                    val rxPermissions = RxPermissions(this)
                    rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe { aBoolean ->
                            if (!aBoolean) {
                                showToastMsg("需要拍照权限哦")
                            } else {
                                // Turning off the circle crop keeps the crop rectangular, which
                                // suits a card-shaped photo.
                                var cropConfig: CropConfig? = CropConfig()
                                cropConfig!!.setCircle(false)
                                ImagePicker.takePhotoAndCrop(
                                    this,
                                    WXImgPickerPresenter(),
                                    cropConfig,
                                    OnImagePickCompleteListener { result ->
                                        if (result != null) {
                                            // The callback acts only on a non-null, non-empty
                                            // result whose first item is non-null. Only that first
                                            // item is used.
                                            if (result.size > 0) {
                                                if (result[0] != null) {
                                                    // The path of the cropped output, not the raw photo,
                                                    // becomes the front image, and its MIME type
                                                    // replaces the default.
                                                    cardPathFace = result.get(0).cropUrl!!
                                                    cardTypeFace = result.get(0).mimeType
                                                    // Shows the chosen image in the front preview.
                                                    // Loading from the local path works because Glide
                                                    // accepts a file path string.
                                                    Glide.with(this@ShanDeUploadCardActivity).load(cardPathFace).skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(findViewById<ImageView>(R.id.upload_face_pic))
                                                    // Starts a short confirmation state: the delete
                                                    // control is hidden and the two overlay views are
                                                    // shown.
                                                    findViewById<View>(R.id.upload_hasgone_delone).visibility = View.GONE
                                                    findViewById<View>(R.id.upload_hasgoneone).visibility = View.VISIBLE
                                                    findViewById<View>(R.id.upload_hasgone_tipone).visibility = View.VISIBLE
                                                    // After a delay of 800 ms the overlays are hidden
                                                    // again and the delete control appears. The preview
                                                    // therefore ends with only the delete control
                                                    // visible.
                                                    findViewById<View>(R.id.upload_hasgoneone).postDelayed(
                                                        Runnable {
                                                            findViewById<View>(R.id.upload_hasgoneone).visibility = View.GONE
                                                            findViewById<View>(R.id.upload_hasgone_tipone).visibility = View.GONE
                                                            findViewById<View>(R.id.upload_hasgone_delone).visibility = View.VISIBLE
                                                        }, 800
                                                    )
                                                    // Makes the upload button fully opaque only when
                                                    // both sides have a path. For example, if the front
                                                    // is just set but the back is still empty, the alpha
                                                    // is 0.5. The same check runs after every selection
                                                    // on either side.
                                                    if (cardPathFace != "" && cardPathLogo != "") {
                                                        findViewById<View>(R.id.upload_btn).alpha = 1f
                                                    } else {
                                                        findViewById<View>(R.id.upload_btn).alpha = 0.5f
                                                    }
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                        }

                }
            )
                .addSheetItem("从相册选择", SheetDialog.SheetItemColor.Black,
                    { idx ->
                        val rxPermissions = RxPermissions(this)
                        // The gallery choice asks for the storage permission. If it is refused, a
                        // toast is shown and the picker does not open.
                        rxPermissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe { aBoolean ->
                                if (!aBoolean) {
                                    showToastMsg("需要读写手机存储权限哦")
                                } else {
                                    // Opens a four-column gallery that lists images only and hides
                                    // the camera tile. The crop step runs before the callback
                                    // receives the result.
                                    ImagePicker.withMulti(WXImgPickerPresenter())
                                        .mimeTypes(MimeType.ofImage()) // 过滤类型
                                        .setColumnCount(4) // 设置列数
                                        .showCamera(false) // 是否显示相机
                                        .setSelectMode(0)
                                        .crop(this, OnImagePickCompleteListener { result ->
                                            if (result != null) {
                                                if (result.size > 0) {
                                                    if (result[0] != null) {
                                                        // A GIF keeps its original path. Every other type
                                                        // takes the cropped output path.
                                                        if (result[0].mimeType == "image/gif") {
                                                            cardPathFace = result.get(0).path!!
                                                        } else {
                                                            cardPathFace = result.get(0).cropUrl!!
                                                        }
                                                        cardTypeFace = result.get(0).mimeType
                                                        Glide.with(this@ShanDeUploadCardActivity).load(cardPathFace).skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(findViewById<ImageView>(R.id.upload_face_pic))
                                                        findViewById<View>(R.id.upload_hasgone_delone).visibility = View.GONE
                                                        findViewById<View>(R.id.upload_hasgoneone).visibility = View.VISIBLE
                                                        findViewById<View>(R.id.upload_hasgone_tipone).visibility = View.VISIBLE
                                                        findViewById<View>(R.id.upload_hasgoneone).postDelayed(
                                                            Runnable {
                                                                findViewById<View>(R.id.upload_hasgoneone).visibility = View.GONE
                                                                findViewById<View>(R.id.upload_hasgone_tipone).visibility = View.GONE
                                                                findViewById<View>(R.id.upload_hasgone_delone).visibility = View.VISIBLE
                                                            }, 800
                                                        )
                                                        if (cardPathFace != "" && cardPathLogo != "") {
                                                            findViewById<View>(R.id.upload_btn).alpha = 1f
                                                        } else {
                                                            findViewById<View>(R.id.upload_btn).alpha = 0.5f
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                }
                            }
                    }
                )
                .show()
        }

        //上传身份证反面照片
        findViewById<View>(R.id.upload_logo_pic).setOnClickListener {
            // The back side repeats the whole front-side flow, with its own views and fields. The
            // click listener sits on the preview image itself.
            val dialog = SheetDialog(this@ShanDeUploadCardActivity, "取消")
                .builder()
            dialog.setTitle("请选择")
            dialog.addSheetItem("拍摄", SheetDialog.SheetItemColor.Black,
                { idx ->
                    val rxPermissions = RxPermissions(this)
                    rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe { aBoolean ->
                            if (!aBoolean) {
                                showToastMsg("需要拍照权限哦")
                            } else {
                                var cropConfig: CropConfig? = CropConfig()
                                cropConfig!!.setCircle(false)
                                ImagePicker.takePhotoAndCrop(
                                    this,
                                    WXImgPickerPresenter(),
                                    cropConfig,
                                    OnImagePickCompleteListener { result ->
                                        if (result != null) {
                                            if (result.size > 0) {
                                                if (result[0] != null) {
                                                    // Stores the cropped camera photo as the back image.
                                                    // The button gate below still checks both sides.
                                                    cardPathLogo = result.get(0).cropUrl!!
                                                    cardTypeLogo = result.get(0).mimeType
                                                    Glide.with(this@ShanDeUploadCardActivity).load(cardPathLogo).skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(findViewById<ImageView>(R.id.upload_logo_pic))
                                                    findViewById<View>(R.id.upload_hasgone_deltwo).visibility = View.GONE
                                                    findViewById<View>(R.id.upload_hasgonetwo).visibility = View.VISIBLE
                                                    findViewById<View>(R.id.upload_hasgone_tiptwo).visibility = View.VISIBLE
                                                    findViewById<View>(R.id.upload_hasgonetwo).postDelayed(
                                                        Runnable {
                                                            findViewById<View>(R.id.upload_hasgonetwo).visibility = View.GONE
                                                            findViewById<View>(R.id.upload_hasgone_tiptwo).visibility = View.GONE
                                                            findViewById<View>(R.id.upload_hasgone_deltwo).visibility = View.VISIBLE
                                                        }, 800
                                                    )
                                                    // The same gate as on the front side. Selecting the
                                                    // back image completes the pair only when a front
                                                    // path is already set.
                                                    if (cardPathFace != "" && cardPathLogo != "") {
                                                        findViewById<View>(R.id.upload_btn).alpha = 1f
                                                    } else {
                                                        findViewById<View>(R.id.upload_btn).alpha = 0.5f
                                                    }
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                        }

                }
            )
                .addSheetItem("从相册选择", SheetDialog.SheetItemColor.Black,
                    { idx ->
                        val rxPermissions = RxPermissions(this)
                        rxPermissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe { aBoolean ->
                                if (!aBoolean) {
                                    showToastMsg("需要读写手机存储权限哦")
                                } else {
                                    ImagePicker.withMulti(WXImgPickerPresenter())
                                        .mimeTypes(MimeType.ofImage()) // 过滤类型
                                        .setColumnCount(4) // 设置列数
                                        .showCamera(false) // 是否显示相机
                                        .setSelectMode(0)
                                        .crop(this, OnImagePickCompleteListener { result ->
                                            if (result != null) {
                                                if (result.size > 0) {
                                                    if (result[0] != null) {
                                                        // A GIF again keeps its original path instead of a
                                                        // cropped one.
                                                        if (result[0].mimeType == "image/gif") {
                                                            cardPathLogo = result.get(0).path!!
                                                        } else {
                                                            cardPathLogo = result.get(0).cropUrl!!
                                                        }
                                                        cardTypeLogo = result.get(0).mimeType
                                                        Glide.with(this@ShanDeUploadCardActivity).load(cardPathLogo).skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(findViewById<ImageView>(R.id.upload_logo_pic))
                                                        findViewById<View>(R.id.upload_hasgone_deltwo).visibility = View.GONE
                                                        findViewById<View>(R.id.upload_hasgonetwo).visibility = View.VISIBLE
                                                        findViewById<View>(R.id.upload_hasgone_tiptwo).visibility = View.VISIBLE
                                                        findViewById<View>(R.id.upload_hasgonetwo).postDelayed(
                                                            Runnable {
                                                                findViewById<View>(R.id.upload_hasgonetwo).visibility = View.GONE
                                                                findViewById<View>(R.id.upload_hasgone_tiptwo).visibility = View.GONE
                                                                findViewById<View>(R.id.upload_hasgone_deltwo).visibility = View.VISIBLE
                                                            }, 800
                                                        )
                                                        if (cardPathFace != "" && cardPathLogo != "") {
                                                            findViewById<View>(R.id.upload_btn).alpha = 1f
                                                        } else {
                                                            findViewById<View>(R.id.upload_btn).alpha = 0.5f
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                }
                            }
                    }
                )
                .show()
        }

        // The button always receives clicks, whatever its alpha. The path check here is what
        // actually blocks the upload. When either path is empty, the click only sets the dimmed
        // alpha again.
        findViewById<View>(R.id.upload_btn).setOnClickListener {
            if (cardPathFace != "" && cardPathLogo != "") {
                findViewById<View>(R.id.upload_btn).alpha = 1f
                postUploadCard()
            } else {
                findViewById<View>(R.id.upload_btn).alpha = 0.5f
            }
        }

        // Removes the front image. Both fields are emptied, the overlays and delete control are
        // hidden, and the placeholder drawable is restored. Because the path is now empty, the
        // button check refuses to upload until a new front image is chosen.
        findViewById<View>(R.id.upload_hasgone_delone).setOnClickListener {
            cardPathFace = ""
            cardTypeFace = ""
            findViewById<View>(R.id.upload_hasgoneone).visibility = View.GONE
            findViewById<View>(R.id.upload_hasgone_tipone).visibility = View.GONE
            findViewById<View>(R.id.upload_hasgone_delone).visibility = View.GONE
            findViewById<ImageView>(R.id.upload_face_pic).setImageResource(R.mipmap.pic_idcard_face)
        }

        // Removes the back image in the same way and restores the back placeholder drawable.
        findViewById<View>(R.id.upload_hasgone_deltwo).setOnClickListener {
            cardPathLogo = ""
            cardTypeLogo = ""
            findViewById<View>(R.id.upload_hasgonetwo).visibility = View.GONE
            findViewById<View>(R.id.upload_hasgone_tiptwo).visibility = View.GONE
            findViewById<View>(R.id.upload_hasgone_deltwo).visibility = View.GONE
            findViewById<ImageView>(R.id.upload_logo_pic).setImageResource(R.mipmap.pic_idcard_emblem)
        }
    }

    /**
     * Left empty. All setup happens in initView.
     */
    override fun initData() {

    }

    ////上传身份证信息
    private fun postUploadCard() {
        // The popup is shown here but not dismissed on success. postSetPwd is responsible for
        // hiding it after the second request.
        loadingPopup?.show()

        // Builds multipart parts keyed by a part-name string. A side whose path does not point to
        // an existing file is left out of the map, so the request can carry fewer than two files.
        val fileMap = HashMap<String, RequestBody>()
        val file1 = File(cardPathFace)
        if (file1.exists()) {
            val requestFile = RequestBody.create(cardTypeFace.toMediaTypeOrNull(), file1)
            // The key puts the file name into the part name using quote characters. For a file
            // photo.jpg the key becomes firstSide"; filename="photo.jpg. When the key is used as
            // the part name in the header, this gives the part a filename.
            fileMap["firstSide\"; filename=\"" + file1.name] = requestFile//file1.name是文件名称带后缀
        }
        val file2 = File(cardPathLogo)
        if (file2.exists()) {
            // Adds the back file under the secondSide part name in the same way, typed with the
            // stored back-side MIME type.
            val requestFile = RequestBody.create(cardTypeLogo.toMediaTypeOrNull(), file2)
            fileMap["secondSide\"; filename=\"" + file2.name] = requestFile//file2.name是文件名称带后缀
        }

        // Sends the system header value, the stored sign token (an empty string if none is saved)
        // and the file map. The work runs on the IO scheduler and the results are delivered on the
        // main thread, so the UI can be changed directly in the callbacks.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postUploadCard(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""), fileMap
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseBody: ResponseBody) {
                    try {
                        // Reads the whole body as a string and parses it as a JSON object. A parse
                        // failure or a read failure falls into the catch blocks below.
                        val jsonObj = JSONObject(String(responseBody.bytes()))
                        // The server's code field is compared as a string. On 2000 the popup stays
                        // up and the flow moves on to postSetPwd. Any other code hides the popup
                        // and shows the server's message.
                        if ("2000" == jsonObj.get("code").toString()) {
                            postSetPwd()
                        } else {
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, jsonObj.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        // When the body cannot be read or parsed, the popup is hidden and a
                        // generic parse-error toast is shown.
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, "数据解析异常")
                    }
                }

                // A transport or HTTP failure hides the popup and shows the throwable's text.
                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, t.toString())
                }

                override fun onComplete() {}
            })
    }

    //闪得信通请求设置密码
    private fun postSetPwd() {

        // Sends the same header and token along with an empty third argument. This call runs only
        // after a successful upload.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postShanDeReqSetPwd(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""), ""
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseBody: ResponseBody) {
                    // The popup is hidden first, so it closes on every parsed outcome of this
                    // second call, whether success, server error or parse error.
                    loadingPopup?.dismiss()

                    try {
                        val jsonObj = JSONObject(String(responseBody.bytes()))
                        if ("2000" == jsonObj.get("code").toString()) {
                            // When the code is 2000, the url field is read. If that key is
                            // missing, get throws a JSONException, which the catch below turns
                            // into the parse-error toast.
                            val url = jsonObj.get("url").toString()
                            // A non-empty URL opens CommonWebActivity with the URL passed in the
                            // url extra. An empty URL is reported as a parse error instead.
                            if (url.isNotEmpty()) {
                                startActivity(
                                    Intent(this@ShanDeUploadCardActivity, CommonWebActivity::class.java)
                                        .putExtra("url", url)
                                )
                            } else {
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, "数据解析异常")
                            }
                        } else {
                            // Any other code shows the server's message field as a toast.
                            ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, jsonObj.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, "数据解析异常")
                    }
                }

                // A network failure hides the popup and shows the error text. This activity stays
                // open.
                override fun onError(t: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@ShanDeUploadCardActivity, 0, t.toString())
                }

                override fun onComplete() {}
            })
    }
}
