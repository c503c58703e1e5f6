/*
 * Edits a download button's background image, label text and animation style, with a live preview.
 * initData fetches the current settings and fills the preview, label input, animation icons and
 * restore-default control. After that, picking a cropped image, choosing another animation or
 * typing sets isChanged to 1, which unlocks saving and makes back ask before leaving. Saving sends
 * the fields as a RequestBody map, posts RefreshWapBtnEdit and RefreshShareMainHome events and
 * finishes. Restoring asks the server to reset the image and posts RefreshWapBtnEdit. All three
 * requests run on the IO scheduler, deliver on the main thread and share one loading popup.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.ShareWapInfo
import com.garmetra.saybox.bean.WapHomeRefreshInfo
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefreshShareMainHome
import com.garmetra.saybox.event.RefreshWapBtnEdit
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.UploadIntroPicPopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_wapbtn_edit.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

/**
 * Its state lives in the fields below. animType, btnType and btnPath are what postSaveWapBtnInfo
 * sends; isChanged decides whether saving or a back prompt happens at all.
 */
class WapBtnEditActivity : BaseActivity() {

    /**
     * Holds the image-source popup so its sure() callback can dismiss it before the picker opens;
     * it is replaced on every tap of the change button.
     */
    private var uploadPopup: BasePopupView? = null
    /**
     * Built once in initView and reused by all three requests: shown when a request starts,
     * dismissed in onNext or onError.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Animation choice sent as btnType: 0 none, 1 Swing (the "shake" option), 2 Pulse (the "scale"
     * option). Seeded from the server's btnType in getWapBtnInfo.
     */
    private var animType=0
    /**
     * Dirty flag, 0 or 1; it is set to 1 and never reset. The save button and onBackPressed act on
     * it only when it is 1.
     */
    private var isChanged=0
    /**
     * MIME type of the picked image, used as the media type of the uploaded file part; empty until
     * an image is accepted.
     */
    private var btnType=""
    /**
     * Local path of the accepted cropped image; an empty string means "no new image", so the save
     * request then carries no file part.
     */
    private var btnPath=""
    /**
     * Only the restore request's subscription is stored here, so onDestroy can dispose it.
     */
    private var refreshDisposable: Disposable? = null
    override fun setRes() {
        res = R.layout.activity_wapbtn_edit
    }

    /**
     * Wires every click handler. The loading popup built here must exist before initData calls
     * getWapBtnInfo, which shows it.
     */
    override fun initView() {
        // ImmersionBar pushes the title bar container down by the status bar height.
        mImmersionBar?.titleBarMarginTop(titlebar_container_parent)?.init()
        setToolbar()
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
                .asLoading("正在加载中")
        // Opens the upload-intro popup; its confirm button leads to a single-image picker with a
        // forced crop.
        wapbtn_changebtn.setOnClickListener {
            uploadPopup = XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false)
                    .asCustom(
                        UploadIntroPicPopup(this,
                        "上传下载按钮背景图",
                        "背景图格式必须满足像素750:150尺寸，才可正常上传",
                        "相册中上传", "取消", object :
                            UploadIntroPicPopup.ClickCallBack {
                            override fun cancel() {

                            }

                            // The popup is dismissed first so the picker screen opens over the
                            // activity rather than over the popup.
                            override fun sure() {
                                uploadPopup?.dismiss()
                                ImagePicker.withMulti(WXImgPickerPresenter())//指定presenter
                                        .mimeTypes(MimeType.ofImage())
                                        .setColumnCount(4)
                                        .showCamera(false)
                                        .setSelectMode(0)
                                        .setOriginal(false)
                                        .setDefaultOriginal(true)
                                        .setMaxCount(1)
                                        .setCropRatio(5,1)
                                        .crop(this@WapBtnEditActivity, object : OnImagePickCompleteListener {
                                            override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                                                // An empty selection, for example when the picker is
                                                // backed out of, leaves all state untouched.
                                                if (items.size>0&&items[0]!=null){
                                                    LogUtil.showLog("h5主页下载背景按钮宽高:${items[0].width}x${items[0].height}")
                                                    // Takes the cropped image only if it is at least as
                                                    // wide as the screen and at least a fifth of the
                                                    // screen width tall. On a 1080-pixel-wide screen,
                                                    // 1080x216 passes and 900x180 is rejected with the
                                                    // format toast.
                                                    if (items[0].width>=CommonUtils.getScreenWidth(this@WapBtnEditActivity)&& items[0].height>=CommonUtils.getScreenWidth(this@WapBtnEditActivity)*0.2f){
                                                        var file = File(items[0].cropUrl)
                                                        LogUtil.showLog("h5主页下载背景按钮大小:${CommonUtils.getFileSize(file)}")
                                                        // The crop file's size from CommonUtils.getFileSize
                                                        // must not exceed 1024*1024 = 1,048,576; a larger
                                                        // file shows the same format toast as a wrong size.
                                                        if (CommonUtils.getFileSize(file)<=1024*1024) {
                                                            // The image is only remembered here; nothing is
                                                            // uploaded until save, and the file at cropUrl must
                                                            // still exist then.
                                                            btnType =items[0].mimeType
                                                            btnPath = items[0].cropUrl
                                                            // Marks the page dirty and turns the save text blue
                                                            // so the user can see there is something to save.
                                                            isChanged=1
                                                            wapbtn_edit_savetxt.setTextColor(Color.parseColor("#ff3f71e7"))
                                                            // The same picked image is loaded into both the
                                                            // button preview and the small thumbnail on the
                                                            // change button.
                                                            Glide.with(this@WapBtnEditActivity)
                                                                    .load(items[0].cropUrl)
                                                                    .skipMemoryCache(false)
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .into(wapbtn_preview)
                                                            Glide.with(this@WapBtnEditActivity)
                                                                    .load(items[0].cropUrl)
                                                                    .skipMemoryCache(false)
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .into(wapbtn_changebtn_pic)
                                                        }else{
                                                            showToastMsg("格式不符，请重新上传")
                                                        }
                                                    }else{
                                                        showToastMsg("格式不符，请重新上传")
                                                    }
                                                }


                                            }
                                        })
                            }

                        })).show()
        }

        // Tapping save while isChanged is 0 does nothing.
        wapbtn_edit_save.setOnClickListener {
            if (isChanged==1){
                postSaveWapBtnInfo()
            }
        }
        // The three animation handlers share one pattern. The page becomes dirty only when the
        // choice really changes, then the field is updated and the matching radio icon alone is
        // set to selected.
        wapbtn_noanim.setOnClickListener {
            // Re-tapping the option that is already selected keeps isChanged unchanged, though an
            // earlier change stays recorded.
            if (animType!=0){
                isChanged=1
                wapbtn_edit_savetxt.setTextColor(Color.parseColor("#ff3f71e7"))
            }
            animType=0
            wapbtn_shakeanim_icon.setImageResource(R.mipmap.btn_unselected)
            wapbtn_scaleanim_icon.setImageResource(R.mipmap.btn_unselected)
            wapbtn_noanim_icon.setImageResource(R.mipmap.btn_selected)
        }
        wapbtn_shakeanim.setOnClickListener {
            if (animType!=1){
                isChanged=1
                wapbtn_edit_savetxt.setTextColor(Color.parseColor("#ff3f71e7"))
            }
            animType=1
            wapbtn_noanim_icon.setImageResource(R.mipmap.btn_unselected)
            wapbtn_scaleanim_icon.setImageResource(R.mipmap.btn_unselected)
            wapbtn_shakeanim_icon.setImageResource(R.mipmap.btn_selected)
            // Plays Swing once for 500 ms on the preview container so the user sees the chosen
            // effect; nothing is saved yet.
            YoYo.with(Techniques.Swing).duration(500).repeat(0).playOn(wapbtn_preview_parent)
        }
        wapbtn_scaleanim.setOnClickListener {
            if (animType!=2){
                isChanged=1
                wapbtn_edit_savetxt.setTextColor(Color.parseColor("#ff3f71e7"))
            }
            animType=2
            wapbtn_noanim_icon.setImageResource(R.mipmap.btn_unselected)
            wapbtn_shakeanim_icon.setImageResource(R.mipmap.btn_unselected)
            wapbtn_scaleanim_icon.setImageResource(R.mipmap.btn_selected)
            // Same preview for option 2, using Pulse.
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(wapbtn_preview_parent)
        }
    }

    /**
     * Runs after initView, so the loading popup and views used by getWapBtnInfo already exist.
     */
    override fun initData() {
        getWapBtnInfo()
    }

    /**
     * Loads the saved button settings with the stored sign token and copies them into the views.
     * It runs once, from initData.
     */
    private fun getWapBtnInfo(){
        loadingPopup?.show()
        // Requests the current settings with the system header and the user_signtoken preference,
        // defaulting to an empty token.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java).getWapHomeInfo(
                HeaderConfig.getInstance().system,PreferencesUtils.getString(this, "user_signtoken", "")
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // The popup is dismissed before parsing, so any failure below still leaves the
                    // screen usable.
                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            // bytes() reads the whole body; an IOException here is caught below
                            // and the views stay empty.
                            var strings=rb.bytes().toString(Charsets.UTF_8)
                            var json: JSONObject = JSONObject(strings)
                            // json["code"] throws JSONException when the key is absent, which is
                            // caught below. Only a code of "2000" moves on to Gson parsing; any
                            // other code leaves the views as laid out.
                            if ("2000"==json["code"].toString()){
                                var info=Gson().fromJson(strings,ShareWapInfo::class.java)
                                // Views are filled only when data is present and
                                // CommonUtils.isFragmentExist returns true for this activity.
                                if (info.data != null&& CommonUtils.isFragmentExist(this@WapBtnEditActivity)){
                                    Glide.with(this@WapBtnEditActivity)
                                            .load(info?.data?.btnBackground)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(wapbtn_preview)
                                    wapbtn_preview_txt.setText(info.data?.btnName)
                                    Glide.with(this@WapBtnEditActivity)
                                            .load(info?.data?.btnBackground)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(wapbtn_changebtn_pic)
                                    // Text is set and the cursor moved to its end before the
                                    // watcher is attached, so filling in the saved name does not
                                    // mark the page dirty.
                                    wapbtn_inputtro.setText(info.data?.btnName)
                                    wapbtn_inputtro.setSelection(wapbtn_inputtro.text.toString().length)
                                    // Attached on every successful load; since getWapBtnInfo runs
                                    // once from initData, only one watcher exists.
                                    wapbtn_inputtro.addTextChangedListener(object : TextWatcher {
                                        override fun afterTextChanged(s: Editable?) {

                                        }

                                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                                        }

                                        // Every edit, even one that restores the original text,
                                        // marks the page dirty and mirrors the text onto the
                                        // preview label.
                                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                                            isChanged=1
                                            wapbtn_edit_savetxt.setTextColor(Color.parseColor("#3f71e7"))
                                            wapbtn_preview_txt.setText(s.toString())
                                        }

                                    })
                                    // The restore-default control is enabled only when
                                    // btnBackgroundFlag is not 1; otherwise it is dimmed to half
                                    // alpha and given an empty click handler.
                                    if (info.data?.btnBackgroundFlag!=1){
                                        wapbtn_refreshdef.alpha=1f
                                        wapbtn_refreshdef.setOnClickListener {
                                            XPopup.Builder(this@WapBtnEditActivity).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(CommonSecondWithTitlePopup(this@WapBtnEditActivity,object :
                                                        CommonSecondWithTitlePopup.OnCallBackListener{
                                                        override fun cancel() {

                                                        }

                                                        override fun sure() {
                                                            postRefreshWapBtnPic()
                                                        }

                                                    },"提示","是否确认将下载按钮背景图恢复成系统默认图？","取消",
                                                            "确定")).show()
                                        }
                                    }else{
                                        // An empty listener overrides any earlier one, so a tap
                                        // here does nothing.
                                        wapbtn_refreshdef.alpha=0.5f
                                        wapbtn_refreshdef.setOnClickListener {

                                        }
                                    }
                                    // Seeds animType from the server so the first tap on the same
                                    // option does not count as a change. Values other than 0, 1 or
                                    // 2 set no icon below.
                                    animType=info.data?.btnType!!
                                    if (info.data?.btnType==0){
                                        wapbtn_shakeanim_icon.setImageResource(R.mipmap.btn_unselected)
                                        wapbtn_scaleanim_icon.setImageResource(R.mipmap.btn_unselected)
                                        wapbtn_noanim_icon.setImageResource(R.mipmap.btn_selected)
                                    }else if (info.data?.btnType==1){
                                        wapbtn_noanim_icon.setImageResource(R.mipmap.btn_unselected)
                                        wapbtn_scaleanim_icon.setImageResource(R.mipmap.btn_unselected)
                                        wapbtn_shakeanim_icon.setImageResource(R.mipmap.btn_selected)
                                    }else if (info.data?.btnType==2){
                                        wapbtn_shakeanim_icon.setImageResource(R.mipmap.btn_unselected)
                                        wapbtn_noanim_icon.setImageResource(R.mipmap.btn_unselected)
                                        wapbtn_scaleanim_icon.setImageResource(R.mipmap.btn_selected)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace();
                        } catch (e: IOException) {
                            e.printStackTrace();
                        }
                    }

                    // A failed load only hides the popup, with no toast; the page keeps its layout
                    // defaults.
                    override fun onError(e: Throwable) {
                        loadingPopup?.dismiss()
                    }

                })
    }


    /**
     * Asks the server to reset the button background, after the user confirms in the dialog shown
     * by the restore control.
     */
    fun postRefreshWapBtnPic(){
        loadingPopup?.show()
        // The literal 2 is passed as the third argument of getRefreshIntroPic.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java).getRefreshIntroPic(
                HeaderConfig.getInstance().system,PreferencesUtils.getString(this, "user_signtoken", ""),2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    // Kept so onDestroy can dispose it; a response arriving after disposal is then
                    // not delivered to these callbacks.
                    override fun onSubscribe(d: Disposable) {
                        refreshDisposable = d
                    }

                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            var strings=rb.bytes().toString(Charsets.UTF_8)
                            var json: JSONObject = JSONObject(strings)
                            if ("2000"==json["code"].toString()){
                                var info=Gson().fromJson(strings,WapHomeRefreshInfo::class.java)
                                // An empty data string skips the event and the preview update, but
                                // the reset steps below still run.
                                if (info.data!=""){
                                    var event=RefreshWapBtnEdit()
                                    event.path=info.data
                                    event.name=wapbtn_inputtro.text.toString()
                                    EventBus.getDefault().post(event)
                                    Glide.with(this@WapBtnEditActivity)
                                            .load(info?.data)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(wapbtn_preview)
                                    Glide.with(this@WapBtnEditActivity)
                                            .load(info?.data)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(wapbtn_changebtn_pic)
                                }
                                // Clearing btnPath means a later save sends no file part and does
                                // not upload the earlier picked crop. isChanged is not cleared, so
                                // back still prompts.
                                btnPath=""
                                wapbtn_refreshdef.alpha=0.5f
                                wapbtn_refreshdef.setOnClickListener {

                                }
                                // The restore control is now dimmed and inert, matching the
                                // disabled branch in getWapBtnInfo.
                                ToastUtil.showCenterConnerBlackToast(this@WapBtnEditActivity, 1,"已恢复为默认图");
                            }else{
                                ToastUtil.showCenterConnerBlackToast(this@WapBtnEditActivity, 0,json["message"].toString());
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace();
                        } catch (e: IOException) {
                            e.printStackTrace();
                        }

                    }

                    // Unlike getWapBtnInfo, failures here show the throwable's text in a toast.
                    override fun onError(e: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@WapBtnEditActivity, 0,e.toString());
                    }

                })
    }

    /**
     * Sends animType, the label text and, when present, the picked image. It is called from the
     * save button (only when dirty) and from the back prompt's save action.
     */
    private fun postSaveWapBtnInfo(){
        loadingPopup?.show()
        // Each entry maps a form field name to its body; plain fields go through toRequestBody as
        // text/plain.
        val eventRequestBody = HashMap<String, RequestBody>()
        eventRequestBody.put("btnType", EditActivity@ this.toRequestBody(animType.toString()))
        eventRequestBody.put("btnName", EditActivity@ this.toRequestBody(wapbtn_inputtro.text.toString()))
        // The file part is added only when a crop was accepted and its file still exists;
        // otherwise only type and name are sent.
        if (btnPath!=""){
            var imgfile = File(btnPath)
            if (imgfile.exists()){
                // btnType is the picker's MIME type; toMediaTypeOrNull yields null for a string it
                // cannot parse, and the part is then created with no media type.
                val fileBody1 = RequestBody.create(btnType.toMediaTypeOrNull(), imgfile)
                eventRequestBody.put("btnBackground\"; filename=\"" + imgfile.name, fileBody1)
            }
        }
        // Sent with the same system header and sign token as the other two requests.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java).postSaveWapBtnInfo(
                HeaderConfig.getInstance().system,PreferencesUtils.getString(this, "user_signtoken", ""),eventRequestBody
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<ResponseBody> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            var strings=rb.bytes().toString(Charsets.UTF_8)
                            var json: JSONObject = JSONObject(strings)
                            // On a "2000" code, both events carry btnPath (a local file path, or
                            // "" when no new image was picked) and the current label text.
                            if ("2000"==json["code"].toString()){
                                var event=RefreshWapBtnEdit()
                                // RefreshWapBtnEdit is also posted by postRefreshWapBtnPic, but
                                // there its path is the server-returned data rather than a local
                                // file.
                                event.path=btnPath
                                event.name=wapbtn_inputtro.text.toString()
                                EventBus.getDefault().post(event)
                                var shareEvent= RefreshShareMainHome()
                                shareEvent.btnPic=btnPath
                                shareEvent.btnName=wapbtn_inputtro.text.toString()
                                EventBus.getDefault().post(shareEvent)
                                ToastUtil.showCenterConnerBlackToast(this@WapBtnEditActivity, 1,"保存成功");
                                // Finishing only on success means a failed save, whether from the
                                // back prompt or the save button, keeps the user on the page.
                                finish()
                            }else{
                                // json["message"] throws if absent; the JSONException handler
                                // below then shows the exception text instead.
                                ToastUtil.showCenterConnerBlackToast(this@WapBtnEditActivity, 0,json["message"].toString());
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace();
                            ToastUtil.showCenterConnerBlackToast(this@WapBtnEditActivity, 0,e.toString());
                        } catch (e: IOException) {
                            e.printStackTrace();
                        }

                    }

                    override fun onError(e: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@WapBtnEditActivity, 0,e.toString());
                    }

                })
    }

    /**
     * Uses the layout's toolbar as the action bar, with an empty title, and routes its navigation
     * icon through onBackPressed so it gets the unsaved-changes prompt too.
     */
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.tv_bar_toolbar)
        if (null != toolbar) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
 * 将表单中需要上传的数据转化成RequestBody类型的数据
 */
    private fun toRequestBody(value: String): RequestBody {
        // The value is sent as text/plain, which postSaveWapBtnInfo uses for btnType and btnName.
        return RequestBody.create("text/plain".toMediaTypeOrNull(), value)
    }

    /**
     * Leaving a dirty page asks first. Tapping outside does not dismiss the dialog, but back does,
     * and the user then stays on the page.
     */
    override fun onBackPressed() {
        if (isChanged==1){
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(CommonSecondWithTitlePopup(this,object :
                        CommonSecondWithTitlePopup.OnCallBackListener{
                        // The "不保存" (don't save) choice discards the edits and closes straight
                        // away.
                        override fun cancel() {
                            finish()
                        }

                        // The "保存" (save) choice does not close here; postSaveWapBtnInfo finishes
                        // only if the server returns "2000".
                        override fun sure() {
                            postSaveWapBtnInfo()
                        }

                    },"提示","修改内容尚未保存，是否保存？","不保存",
                            "保存")).show()
        }else{
            finish()
        }
    }

    /**
     * Disposes the restore request's subscription before the base class tears down the activity.
     */
    override fun onDestroy() {
        refreshDisposable?.dispose()
        super.onDestroy()
    }

}
