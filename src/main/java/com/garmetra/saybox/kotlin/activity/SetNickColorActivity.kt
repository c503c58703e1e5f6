/*
 * Lets the user pick one of five nickname colors and saves the choice to the server. On open,
 * initData fetches the current color code, caches it under the "nick_color" preference and moves
 * the check icon to the matching row. Each row click sets type and moves the same icon. The finish
 * button posts type: code 2000 caches it and closes the screen, while codes 2001 to 2004 open
 * prompts about membership, SVIP, a premium ID or user level. Both requests run on an IO thread
 * and deliver on the main thread, sharing one loading popup that is shown before the call and
 * dismissed in onNext or onError.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.NickColorCallBack
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.BackShowVipDialog
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.activity.UserActivity.NiceIdSquareActivity
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class SetNickColorActivity : BaseActivity() {
    /**
     * Assigns the layout resource id to the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_setnick_color
    }

    /**
     * Color code sent to the server. Rows map in reverse ID order: typeone is 4, typetwo is 3,
     * typethree is 2, typefour is 1 and typefive is 0. The default 0 matches the initial
     * stateIcon, statefive.
     */
    var type = 0
    /**
     * Holds the check icon last made visible, so the next selection can hide it before showing
     * another.
     */
    private var stateIcon: ImageView? = null
    /**
     * Built once in initView and reused by both requests; the requests null-check it before
     * showing or dismissing.
     */
    var loadingPopup: BasePopupView? = null


    override fun initView() {
        // Each call is null-safe, so if mImmersionBar is null the title-bar margin and white
        // status bar are simply not applied.
        mImmersionBar?.titleBarMarginTop(findViewById<View>(R.id.rl_chat_titlebar))?.statusBarColor(android.R.color.white)?.init()
        // Loading dialog with no animation and no shadow background; building it here does not
        // show it.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).asLoading("正在加载中")
        setToolbar()
        stateIcon = findViewById(R.id.editnickcolor_statefive)
        // All five handlers follow one pattern: set type, hide the current icon, reassign
        // stateIcon to this row's icon, then show it. Skipping the hide step would leave two rows
        // checked.
        findViewById<View>(R.id.editnickcolor_typeone).setOnClickListener {
            type = 4
            stateIcon?.visibility = View.GONE
            stateIcon = findViewById(R.id.editnickcolor_stateone)
            stateIcon?.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.editnickcolor_typetwo).setOnClickListener {
            type = 3
            stateIcon?.visibility = View.GONE
            stateIcon = findViewById(R.id.editnickcolor_statetwo)
            stateIcon?.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.editnickcolor_typethree).setOnClickListener {
            type = 2
            stateIcon?.visibility = View.GONE
            stateIcon = findViewById(R.id.editnickcolor_statethree)
            stateIcon?.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.editnickcolor_typefour).setOnClickListener {
            type = 1
            stateIcon?.visibility = View.GONE
            stateIcon = findViewById(R.id.editnickcolor_statefour)
            stateIcon?.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.editnickcolor_typefive).setOnClickListener {
            type = 0
            stateIcon?.visibility = View.GONE
            stateIcon = findViewById(R.id.editnickcolor_statefive)
            stateIcon?.visibility = View.VISIBLE
        }
        // Submits whatever type holds when the button is clicked; nothing is checked locally, and
        // the server decides whether the color is allowed.
        findViewById<View>(R.id.editnickcolor_finish).setOnClickListener{
            postEditNickColor()
        }
    }

    /**
     * getNickColor reads loadingPopup and stateIcon, which initView assigns.
     */
    override fun initData() {
        getNickColor()
    }

    private fun setToolbar(){
        // The toolbar id comes from the io.rong.imkit R class rather than this app's R. A missing
        // view means no action bar is set up.
        val toolbar = findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        toolbar?.let {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            // The navigation icon behaves the same as the system back button.
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * 获取昵称颜色
     */
    private fun getNickColor(){
        // This is dismissed only in onNext or onError, not in onComplete.
        if (null != loadingPopup) {
            loadingPopup?.show()
        }
        // Sends the system header value and the stored sign token, which falls back to an empty
        // string when none is saved.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .getNickColor(HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    if (null != loadingPopup) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        // bytes() reads the whole body at once; String(b) decodes it with the
                        // platform default charset.
                        val b: ByteArray = rb.bytes()
                        val s = String(b)
                        val obj = JSONObject(s)
                        // Reading code through toString lets a numeric 2000 and a string "2000"
                        // compare equal. A missing "code" key throws JSONException, which is
                        // caught below.
                        val code = obj.get("code").toString()
                        if ("2000" == code) {
                            val gson = Gson()
                            // The same body text is parsed a second time, now into
                            // NickColorCallBack, to read the integer data field.
                            val callBack: NickColorCallBack = gson.fromJson(s, NickColorCallBack::class.java)
                            // Caches the server value before the when, so even a value with no
                            // matching row is stored.
                            PreferencesUtils.putInt(this@SetNickColorActivity,"nick_color",callBack.data)
                            // Maps the server code back to a row, for example data 3 gives type 3
                            // and checks statetwo, the second row. A value outside 0 to 4 matches
                            // no branch and leaves type and the icon unchanged.
                            when(callBack.data){
                                1->{
                                    type = 1
                                    stateIcon?.visibility = View.GONE
                                    stateIcon = findViewById(R.id.editnickcolor_statefour)
                                    stateIcon?.visibility = View.VISIBLE
                                }
                                2->{
                                    type = 2
                                    stateIcon?.visibility = View.GONE
                                    stateIcon = findViewById(R.id.editnickcolor_statethree)
                                    stateIcon?.visibility = View.VISIBLE
                                }
                                3->{
                                    type = 3
                                    stateIcon?.visibility = View.GONE
                                    stateIcon = findViewById(R.id.editnickcolor_statetwo)
                                    stateIcon?.visibility = View.VISIBLE
                                }
                                4->{
                                    type = 4
                                    stateIcon?.visibility = View.GONE
                                    stateIcon = findViewById(R.id.editnickcolor_stateone)
                                    stateIcon?.visibility = View.VISIBLE
                                }
                                0->{
                                    type = 0
                                    stateIcon?.visibility = View.GONE
                                    stateIcon = findViewById(R.id.editnickcolor_statefive)
                                    stateIcon?.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // On any code other than 2000, the server's "message" text is shown;
                            // if that key is missing, the JSONException handler runs instead.
                            ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0, obj.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        // Covers a body that is not valid JSON and a missing "code" or "message"
                        // key.
                        ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0,"数据解析异常")
                    } catch (e: IOException) {
                        // Covers a failure while reading the response body bytes.
                        ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0,"数据解析异常")
                    }
                }

                // Handles transport or HTTP failures, which never reach onNext. The raw exception
                // text is shown to the user.
                override fun onError(e: Throwable) {
                    if (null != loadingPopup) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0,e.toString())
                }
                override fun onComplete() {}
            })
    }

    /**
     * 提交选中的昵称颜色
     */
    private fun postEditNickColor(){
        if (null != loadingPopup) {
            loadingPopup?.show()
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
            .postEditNickColor(HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""),type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(rb: ResponseBody) {
                    if (null != loadingPopup) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        val b: ByteArray = rb.bytes()
                        val s = String(b)
                        val obj = JSONObject(s)
                        val code = obj.get("code").toString()
                        if ("2000" == code) {
                            // The local cache is updated only after the server accepts the change,
                            // so a rejected color never overwrites the stored value.
                            PreferencesUtils.putInt(this@SetNickColorActivity,"nick_color",type)
                            ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,1,"设置成功")
                            this@SetNickColorActivity.finish()
                        }else if ("2004" == code) {
                            val tipPopup = XPopup.Builder(this@SetNickColorActivity)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                .asCustom(
                                    CommonSecondWithTitlePopup(this@SetNickColorActivity, object : CommonSecondWithTitlePopup.OnCallBackListener{
                                        override fun sure() {
                                            this@SetNickColorActivity.finish()
                                            val event = BackShowVipDialog()
                                            event.type = 1
                                            event.fromType ="昵称高亮" // 来源
                                            EventBus.getDefault().post(event)
                                        }
                                        override fun cancel() {}
                                    },"提示","此颜色仅限为SVIP使用","取消","开通SVIP"))
                            tipPopup.show()
                        }else if ("2001" == code) {
                            val tipPopup = XPopup.Builder(this@SetNickColorActivity)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                .asCustom(
                                    CommonSecondWithTitlePopup(this@SetNickColorActivity, object : CommonSecondWithTitlePopup.OnCallBackListener{
                                        override fun sure() {
                                            this@SetNickColorActivity.finish()
                                            val event = BackShowVipDialog()
                                            event.type = 0
                                            event.fromType ="昵称高亮" // 来源
                                            EventBus.getDefault().post(event)
                                        }
                                        override fun cancel() {}
                                    },"提示","此颜色仅限为会员使用","取消","开通VIP"))
                            tipPopup.show()
                        }else if ("2002" == code) {
                            val tipPopup = XPopup.Builder(this@SetNickColorActivity)
                                .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                .asCustom(
                                    CommonSecondWithTitlePopup(this@SetNickColorActivity, object : CommonSecondWithTitlePopup.OnCallBackListener{
                                        override fun sure() {
                                            startActivity(Intent(this@SetNickColorActivity, NiceIdSquareActivity::class.java))
                                        }
                                        override fun cancel() {}
                                    },"提示","此颜色仅限靓号使用","取消","购买靓号"))
                            tipPopup.show()
                        }else if ("2003" == code) {//等级限制
                            val tipPopup = XPopup.Builder(this@SetNickColorActivity)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(CustomTipWithSingleBtnCallBackPopup(this@SetNickColorActivity,"提示", "此颜色需等级20级以上", "好的", object : CustomTipWithSingleBtnCallBackPopup.CallBack {
                                    override fun sure() {}
                                }))
                            tipPopup.show()
                        } else {
                            // Any other code shows the server's "message".
                            ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0, obj.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        // Same parse-failure handling as in getNickColor.
                        ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0,"数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0,"数据解析异常")
                    }
                }

                // Same as getNickColor's onError: the loading popup is dismissed and the exception
                // text is shown.
                override fun onError(e: Throwable) {
                    if (null != loadingPopup) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(this@SetNickColorActivity,0,e.toString())
                }
                override fun onComplete() {}
            })
    }
}
