/*
 * Edits the settings of the user's public home page. On creation, the screen first shows the
 * avatar, nickname and account number stored in preferences. initData then loads the page's server
 * state into labels, two switches and two images. Toggling either switch posts a showInfo code
 * through postSwitchProfileShow, and a rejected change turns the switch back. EventBus handlers
 * let other screens push new avatar, name, number, signature or button values, so initView
 * registers and onDestroy unregisters. A single loadingPopup is shared by every request: each one
 * shows it first and then dismisses it in its result or error callback.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.kproduce.roundcorners.RoundRelativeLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.UserActivity.EditInfoActivity
import com.garmetra.saybox.bean.UserPhotoInfo
import com.garmetra.saybox.bean.WapHomeInfo
import com.garmetra.saybox.bean.WapIntroPicInfo
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.EditUpdateInfo
import com.garmetra.saybox.event.RefreshWapBtnEdit
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.PopUpWindow.WapPreviewGuidePopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.suke.widget.SwitchButton

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.HashMap

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class WapHoneEditActivity : BaseActivity() {

    var bpv: BasePopupView? = null
    /**
     * Built once in initView and shared by every network method. Each method calls it with a safe
     * call, so nothing is shown while it is still null.
     */
    var loadingPopup: BasePopupView? = null

    /**
     * Supplies this screen's layout through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_waphome_edit
    }

    /**
     * Handles profile edits posted from other screens, dispatching on getType(): 0 is the avatar,
     * 1 the nickname, 4 the account number and 5 the signature. Any other type is ignored. MAIN
     * thread mode keeps the view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(eui: EditUpdateInfo) {
        if (eui.getType() == 0) {
            // Glide.with throws for an activity that is already destroyed, so the avatar reload is
            // skipped in that case.
            if (!isDestroyed) {
                Glide.with(this)
                        .load(eui.getContent())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<ImageView>(R.id.waphome_edit_avatar))
            }
        } else if (eui.getType() == 1) {
            // Names longer than 12 characters are cut. For example, a 15-character name shows its
            // first 12 characters followed by "...", while a name of exactly 12 shows whole.
            if (eui.getContent().length > 12) {
                (findViewById(R.id.waphome_edit_name) as TextView).text = eui.getContent().substring(0, 12) + "..."
            } else {
                (findViewById(R.id.waphome_edit_name) as TextView).text = eui.getContent()
            }
        } else if (eui.getType() == 4) {//设置说盒号
            (findViewById(R.id.waphome_edit_username) as TextView).text = "说盒号：" + eui.getContent()
            // Replaces the copy listener set in initView. It still copies the user_name
            // preference, not the content carried by this event.
            findViewById<LinearLayout>(R.id.waphome_edit_usernameparent).setOnClickListener {
                if (CommonUtils.isFragmentExist(this)) {
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    cm.text = PreferencesUtils.getString(this, "user_name", "")
                    ToastUtil.showCenterConnerBlackToast(this, 1, "复制成功")
                }
            }

        } else if (eui.getType() == 5) {
            (findViewById(R.id.waphome_edit_sign) as TextView).text = "个性签名：" + eui.getContent()
            (findViewById(R.id.waphome_edit_sign) as TextView).visibility = View.VISIBLE
        }
    }

    /**
     * Applies a button image and caption sent from another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshWapBtnEdit: RefreshWapBtnEdit) {
        // An empty path leaves the current button image unchanged.
        if (refreshWapBtnEdit.path != "") {
            Glide.with(this)
                    .load(refreshWapBtnEdit.path)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.wapedit_btnpic))
        }

        // Unlike the path, an empty name still clears the caption, because both branches write to
        // the label.
        if (refreshWapBtnEdit.name != "") {
            (findViewById(R.id.wapedit_btnpic_text) as TextView).text = refreshWapBtnEdit.name

        } else {
            (findViewById(R.id.wapedit_btnpic_text) as TextView).text = ""
        }
    }

    /**
     * Registers for events only once, so a repeated initView cannot double-register, and pairs
     * with the unregister in onDestroy.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // Every request below depends on this popup, so it must exist before initData starts the
        // first load.
        loadingPopup = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中")
        // Pushes the title bar container below the status bar and makes the status bar white. The
        // safe calls skip all of this when mImmersionBar is null.
        mImmersionBar?.titleBarMarginTop(findViewById<LinearLayout>(R.id.titlebar_container_parent))
                ?.statusBarColor(android.R.color.white)
                ?.init()
        setToolbar()

        // Fills the header from cached preferences so it shows before any network result. Later
        // EditUpdateInfo events overwrite these views.
        Glide.with(this).load(PreferencesUtils.getString(this, "user_avatar", ""))
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.waphome_edit_avatar))

        (findViewById<TextView>(R.id.waphome_edit_name)).text = PreferencesUtils.getString(this, "nick_name", "")

        (findViewById<TextView>(R.id.waphome_edit_username)).text = "说盒号：" + PreferencesUtils.getString(this, "user_name", "")

        // Copies the stored account number, not the label text that includes the prefix.
        findViewById<LinearLayout>(R.id.waphome_edit_usernameparent).setOnClickListener {
            if (CommonUtils.isFragmentExist(this)) {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.text = PreferencesUtils.getString(this, "user_name", "")
                ToastUtil.showCenterConnerBlackToast(this, 1, "复制成功")
            }
        }


        findViewById<RelativeLayout>(R.id.waphome_edit_info).setOnClickListener {
            val intent = Intent(this, EditInfoActivity::class.java)
            startActivity(intent)
        }

        findViewById<RoundRelativeLayout>(R.id.wapedit_intropic_parent).setOnClickListener {
            val intent = Intent(this, WapIntroEditActivity::class.java)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.wapedit_btnpic_parent).setOnClickListener {
            val intent = Intent(this, WapBtnEditActivity::class.java)
            startActivity(intent)
        }

        // Shows the preview guide only while the flag is 0. The flag is set to 1 inside the
        // delayed runnable, so it is written only when the runnable runs, and after that the guide
        // never appears again.
        if (PreferencesUtils.getInt(this, "isshow_wappreviewtip", 0) == 0) {
            // The 800 ms delay lets the preview view be laid out before the popup is anchored to
            // it with atView.
            findViewById<LinearLayout>(R.id.waphome_edit_preview).postDelayed(Runnable {
                val popup = WapPreviewGuidePopup(this)
                popup.getPopupContentView().setBackgroundResource(R.drawable.bg_full_trans)
                // Both outside touch and back press are disabled as ways to close it, so
                // delayDismiss(3000) is what closes the guide after three seconds.
                XPopup.Builder(this)
                        .hasShadowBg(false) // 去掉半透明背景
                        .hasStatusBarShadow(false) // 去掉statusbar的背景
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.values()[2])
                        .atView(findViewById<LinearLayout>(R.id.waphome_edit_preview))
                        .offsetY(5)
                        .setPopupCallback(object : XPopupCallback {
                            override fun onShow() {

                            }

                            override fun onDismiss() {

                            }

                            override fun beforeShow() {

                            }

                            override fun onCreated() {

                            }

                            // Returns true from the back-press callback. Together with
                            // dismissOnBackPressed(false), this means a back press does not close
                            // the guide.
                            override fun onBackPressed(): Boolean {
                                return true
                            }

                        })
                        .asCustom(popup)
                        .show()
                        .delayDismiss(3000)


                PreferencesUtils.putInt(this, "isshow_wappreviewtip", 1)

            }, 800)

        }

    }

    /**
     * Starts the single network load of the page state.
     */
    override fun initData() {
        getWapHomeInfo()

    }


    /**
     * Requests the home-page info for the stored user_id and token. The map runs on the io
     * scheduler, so the Gson parse happens off the UI thread. On success it swaps the copy
     * listener so that it copies the server's username.
     */
    private fun getUserInfo() {
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        uii.getUserInfoById(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "v2/user/getMyHomePageInfo", PreferencesUtils.getString(this, "user_id", ""))
                .map { Gson().fromJson(it.string(), UserPhotoInfo::class.java) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<UserPhotoInfo> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(ui: UserPhotoInfo) {
                        if (ui != null) {
                            findViewById<LinearLayout>(R.id.waphome_edit_usernameparent).setOnClickListener {
                                if (CommonUtils.isFragmentExist(this@WapHoneEditActivity)) {
                                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    // 将文本内容放到系统剪贴板里。
                                    cm.text = ui.data.username
                                    ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 1, "复制成功")

                                }
                            }
                        }
                    }

                    // Failures are only logged; the existing copy listener stays in place.
                    override fun onError(e: Throwable) {
                        Log.e("hjgggw;;;getUserInfo", e.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Loads the page state and binds it to the status label, the intro and button labels, the
     * background image, the two switches and the button image.
     */
    private fun getWapHomeInfo() {
        // Dismissed in onNext or onError.
        loadingPopup?.show()//加载框
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        uii.getWapHomeInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .map { Gson().fromJson(it.string(), WapHomeInfo::class.java) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WapHomeInfo> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(whi: WapHomeInfo) {
                        // Nothing is done once the activity is destroyed. Otherwise the fields
                        // below are filled from the response.
                        if (isDestroyed) return
                        loadingPopup?.dismiss()
                        Log.e("hjgggggwapedit", whi.toString())
                        if (whi != null) {

                            (findViewById(R.id.waphome_edit_istestuser) as TextView).text = "状态：" + when (whi.state) {
                                0 -> "正常显示"
                                1 -> "手动隐藏"
                                2 -> "违规隐藏"
                                3 -> "测试用户"
                                -1 -> "用户伪装"
                                else -> ""
                            }

                            (findViewById(R.id.waphome_edit_intropic) as TextView).text = "《介绍》" + (if (whi.introduceId == 0) "未填写" else (if (whi.picId == 0) "开启" else "关闭"))
                            (findViewById(R.id.waphome_edit_btnpic) as TextView).text = "《按钮Button》" + (if (whi.which == 3) "开启" else "使用默认")

                            //介绍背景+开关
                            if (whi.bgPic.isNullOrEmpty()) {
                                Glide.with(this@WapHoneEditActivity)
                                        .load(whi.bgUrl)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(findViewById<ImageView>(R.id.wapedit_intropicback))
                            } else {
                                Glide.with(this@WapHoneEditActivity)
                                        .load(whi.bgPic)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(findViewById<ImageView>(R.id.wapedit_intropicback))
                            }

                            (findViewById(R.id.wapedit_intropic_swt) as SwitchButton).setChecked(whi.picId != 0)
                            (findViewById(R.id.wapedit_intropic_swt) as SwitchButton).setOnCheckedChangeListener { _, _ ->
                                postSwitchProfileShow(if ((findViewById(R.id.wapedit_intropic_swt) as SwitchButton).isChecked()) 0 else -1)
                            }
                            (findViewById(R.id.wapedit_btnpic_swt) as SwitchButton).setChecked(whi.which == 3)
                            (findViewById(R.id.wapedit_btnpic_swt) as SwitchButton).setOnCheckedChangeListener { _, _ ->
                                postSwitchProfileShow(if ((findViewById(R.id.wapedit_btnpic_swt) as SwitchButton).isChecked()) 3 else 1)
                            }

                            //SVG按钮
                            Glide.with(this@WapHoneEditActivity)
                                    .load(whi.btnPic)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(findViewById<ImageView>(R.id.wapedit_btnpic))


                        }


                    }

                    // The toast shows the raw exception text. The popup is dismissed only while
                    // the activity is alive.
                    override fun onError(e: Throwable) {
                        if (!isDestroyed)
                            loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, e.toString())
                        Log.e("hjgggggwapedit_e", e.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Posts a single showInfo part whose value is one of the switch codes: 0 or -1 for the intro
     * switch, 3 or 1 for the button switch.
     */
    fun postSwitchProfileShow(type: Int) {
        loadingPopup?.show()//加载框
        val map = HashMap<String, RequestBody>()
        map["showInfo"] = toRequestBody(type.toString())
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        uii.postSaveWapInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(rb: ResponseBody) {
                        if (!isDestroyed)
                            loadingPopup?.dismiss()
                        // If the body is not valid JSON or cannot be read, jsonobj stays null. The
                        // code then turns into the string "null", which takes the failure branch
                        // below.
                        var jsonobj: JSONObject? = null
                        try {
                            jsonobj = JSONObject(String(rb.bytes()))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        // Success is detected by comparing the code as a string with "2000", so
                        // both a numeric and a string 2000 match.
                        if ("2000" != jsonobj?.get("code").toString()) {
                            ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, jsonobj?.get("message").toString())
                            // The switch goes back without its effect: an animated flip ends by
                            // calling the listener, which would send the change again.
                            if (type == 0 || type == -1)
                                (findViewById(R.id.wapedit_intropic_swt) as SwitchButton).run { setEnableEffect(false); setChecked(type != 0); setEnableEffect(true) }
                            else if (type == 3 || type == 1)
                                (findViewById(R.id.wapedit_btnpic_swt) as SwitchButton).run { setEnableEffect(false); setChecked(type != 3); setEnableEffect(true) }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 1, "修改成功")

                            // Only type 1, the button switch turned off, changes anything else:
                            // the button image goes back to the built-in drawable. Types 0, -1 and
                            // 3 only show the toast.
                            if (type != -1 && type != 0) {
                                if (type == 1)
                                    (findViewById(R.id.wapedit_btnpic) as ImageView).setImageResource(R.drawable.waphome_chatbtn)
                            }
                        }


                    }

                    override fun onError(e: Throwable) {
                        if (!isDestroyed)
                            loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, e.toString())
                        Log.e("hjgggggwapedit", e.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Uploads an intro picture through the same save call used for the switches, with introPicType
     * as the media type.
     */
    fun postWapHomeIntroPic(introPicPath: String, introPicType: String) {
        loadingPopup?.show()//加载框
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val map = HashMap<String, RequestBody>()
        val file = File(introPicPath)
        // A missing file leaves the map empty, but the request is still sent.
        if (file.exists()) {
            val requestFile = RequestBody.create(introPicType.toMediaTypeOrNull(), file)
            // A single key holds both the field name picture and the quoted file name.
            map["picture\"; filename=\"" + file.name] = requestFile
        }
        uii.postSaveWapInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(rb: ResponseBody) {
                        if (!isDestroyed)
                            loadingPopup?.dismiss()
                        Log.e("hjgggggwapedit", rb.toString())
                        var jsonobj: JSONObject? = null
                        try {
                            jsonobj = JSONObject(String(rb.bytes()))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        if ("2000" != jsonobj?.get("code").toString()) {
                            ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, jsonobj?.get("message").toString())
                        } else {
                            ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 1, "修改成功")

                            // After a successful upload, the local file is shown as the background
                            // only while the intro switch is checked.
                            if ((findViewById(R.id.wapedit_intropic_swt) as SwitchButton).isChecked)
                                Glide.with(this@WapHoneEditActivity)
                                        .load(introPicPath)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(findViewById<ImageView>(R.id.wapedit_intropicback))

                        }


                    }

                    override fun onError(e: Throwable) {
                        if (!isDestroyed && loadingPopup != null)
                            loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, e.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Uploads a button picture to a separate endpoint under the field name avatarFile. It follows
     * the same steps as the intro upload.
     */
    private fun postWapHomeBtnPic(introPicPath: String, introPicType: String) {
        loadingPopup?.show()//加载框
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        val map = HashMap<String, RequestBody>()
        val file = File(introPicPath)
        if (file.exists()) {
            val requestFile = RequestBody.create(introPicType.toMediaTypeOrNull(), file)
            map["avatarFile\"; filename=\"" + file.name] = requestFile
        }
        uii.postEditWapBtnPic(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(rb: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            // Parsing and the branch share one try block. If the body cannot be
                            // parsed, the popup is dismissed but no toast appears.
                            val jsonobj = JSONObject(String(rb.bytes()))
                            if ("2000" == jsonobj.get("code").toString()) {
                                Glide.with(this@WapHoneEditActivity)
                                        .load(introPicPath)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(findViewById<ImageView>(R.id.wapedit_btnpic))
                                ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 1, "修改成功")
                            } else {
                                ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, jsonobj.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }


                    }

                    override fun onError(e: Throwable) {
                        if (loadingPopup != null)
                            loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, e.toString())
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Asks the server for a fresh intro background. The image is loaded only when the response
     * code is 2000; any other code leaves the view as it is and shows no message.
     */
    fun postRefreshWapIntroPic() {
        loadingPopup?.show()//加载框
        val uii = RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
        uii.getRefreshIntroPic(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), 1)
                .map { Gson().fromJson(it.string(), WapIntroPicInfo::class.java) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WapIntroPicInfo> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(ui: WapIntroPicInfo) {
                        // Once the activity is destroyed, the callback returns before touching the
                        // popup or the views.
                        if (isDestroyed) return
                        loadingPopup?.dismiss()

                        if (ui != null) {
                            if (ui.code == 2000) {
                                Glide.with(this@WapHoneEditActivity)
                                        .load(ui.data.url)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(findViewById<ImageView>(R.id.wapedit_intropicback))
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        ToastUtil.showCenterConnerBlackToast(this@WapHoneEditActivity, 0, e.toString())
                        if (!isDestroyed && loadingPopup != null)
                            loadingPopup?.dismiss()
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Wraps a plain string as a text/plain body for a form part.
     */
    private fun toRequestBody(value: String): RequestBody {
        return RequestBody.create("text/plain".toMediaTypeOrNull(), value)
    }


    /**
     * Works even if the layout has no toolbar. The title is blanked, and the navigation icon acts
     * as a back press.
     */
    private fun setToolbar() {
        val toolbar: Toolbar? = findViewById(R.id.tv_bar_toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Unregisters to match initView, so events are no longer delivered to this activity after it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
