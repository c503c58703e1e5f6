/*
 * Collects an amount on an in-app numeric keypad and submits it to the server by one of two flows,
 * chosen by the walletType intent extra. With walletType 0, postShanDeSave posts the amount and
 * opens the returned url in CommonWebActivity. With walletType 1, postShanDeSavePre loads the
 * user's bound cards, picks one, and calls postNewPaySave to create an order whose merOrderId and
 * ncountOrderId are kept in fields; it also opens ShandeInputPwdDialog, whose submit goes to
 * postNewPaySaveConfirm, which sends those ids with the entered value. Any failed confirm requests
 * a fresh order for the same card. The activity is registered with EventBus from initView to
 * onDestroy, finishes on BackShanDeSave, and posts RefreshShandeWalletInfo after a successful
 * confirm.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.NewPayBankCardList
import com.garmetra.saybox.bean.SaveMoneyPre
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.BackShanDeSave
import com.garmetra.saybox.event.RefreshShandeWalletInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.ShandeInputPwdDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_shande_save.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * The base class drives setup through setRes, initData and initView; this activity does all of its
 * work in initView and the network methods below.
 */
class ShanDeSaveActivity: BaseActivityWithTitleBar() {
    /**
     * Taken from the custom keypad view in initView; its item clicks go to onItemClickListener.
     */
    private var gridView: GridView? = null
    /**
     * Keypad entries from the keypad view, indexed by grid position; onItemClickListener appends
     * the "name" value of the tapped entry.
     */
    private var valueList: ArrayList<Map<String, String>>? = null
    /**
     * Slide animations loaded once by initAnim and reused each time the keypad is shown or hidden.
     */
    private var enterAnim: Animation? = null
    private var exitAnim: Animation? = null
    /**
     * Read from the intent in initView: 0 selects postShanDeSave and 1 selects postShanDeSavePre;
     * with any other value the submit button validates the amount and then sends nothing.
     */
    private var walletType = 0
    /**
     * Built once in initView and shown or dismissed around each request.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Kept so the confirm and verify callbacks can clear the entered value after a failure.
     */
    var shandeInputPwdDialog: ShandeInputPwdDialog? = null
    var inputPwdPopup: BasePopupView? = null
    /**
     * Order ids from the latest successful postNewPaySave response, sent back by
     * postNewPaySaveConfirm; they stay empty until such a response arrives.
     */
    private var merOrderId = ""
    private var ncountOrderId = ""
    /**
     * Card id for the current order, set when postNewPaySave succeeds, by the dialog's submit
     * callback and by repeatSendCode; a failed confirm re-creates the order with it.
     */
    var bankNo = ""

    override fun setRes() {
        res = R.layout.activity_shande_save
    }

    override fun initData(){}

    /**
     * Runs on the main thread when any component posts BackShanDeSave, closing this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(backShanDeSave: BackShanDeSave) {
        finish()
    }

    /**
     * Wires the amount field to the custom keypad instead of the system keyboard, installs input
     * filtering and validation, and sets the submit button's dispatch by walletType.
     */
    override fun initView() {
        // The guard keeps a second initView from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Loading overlay with no animation and no shadow, shared by all requests in this screen.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false).asLoading("正在加载中")
        tv_bar_title.text = "充值"
        walletType = intent.getIntExtra("walletType",0)

        initAnim()

        // Keeps the system keyboard hidden when the window opens, since amounts are typed on the
        // in-app keypad.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Calls setShowSoftInputOnFocus(false) through reflection so focusing the amount field
        // does not bring up the system keyboard; if the call fails, the trace is printed and the
        // field keeps its default behaviour.
        try {
            val cls = EditText::class.java
            val method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(shande_save_amount, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The keypad's back area hides the keypad with the exit animation; it does nothing if the
        // keypad is already gone.
        shande_kaybord.layoutBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (shande_kaybord.visibility == View.VISIBLE) {
                    shande_kaybord.startAnimation(exitAnim)
                    shande_kaybord.visibility = View.GONE
                }
            }

        })
        gridView = shande_kaybord.gridView
        gridView?.onItemClickListener = onItemClickListener
        valueList = shande_kaybord.getValueList()
        // Focus alone is enough to slide the keypad in; this is what shows it on open, since
        // requestFocus at the end of initView runs after this listener is set.
        shande_save_amount.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    if (shande_kaybord.visibility == View.GONE) {
                        shande_kaybord.startAnimation(enterAnim)
                        shande_kaybord.visibility = View.VISIBLE
                    }
                }
            }
        // A tap on a field that already has focus does not fire the focus listener, so the click
        // handler shows the keypad again after it was hidden.
        shande_save_amount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (shande_kaybord.visibility == View.GONE) {
                    shande_kaybord.isFocusable = true
                    shande_kaybord.isFocusableInTouchMode = true
                    shande_kaybord.startAnimation(enterAnim)
                    shande_kaybord.visibility = View.VISIBLE
                }
            }

        })
        // The watcher edits the field it watches, so each setText here fires it again on the
        // corrected text; the rewrite rules below only narrow the text, so the nesting stops.
        shande_save_amount.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Removes a leading zero from two-character values: "00" becomes "0" and "07"
                // becomes "7"; replace removes every "0", which for these exact strings is only
                // the first character.
                if (shande_save_amount.text.toString() == "00"){
                    shande_save_amount.setText("0")
                }else if (shande_save_amount.text.toString() == "01" ||
                    shande_save_amount.text.toString() == "02" ||
                    shande_save_amount.text.toString() == "03" ||
                    shande_save_amount.text.toString() == "04" ||
                    shande_save_amount.text.toString() == "05" ||
                    shande_save_amount.text.toString() == "06" ||
                    shande_save_amount.text.toString() == "07" ||
                    shande_save_amount.text.toString() == "08" ||
                    shande_save_amount.text.toString() == "09"){
                    shande_save_amount.setText(shande_save_amount.text.toString().replace("0",""))
                }
            }

            override fun beforeTextChanged(s: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int
            ) {
            }

            // Decides in order: turn a lone dot into "0.", then cut the last character if the text
            // breaks a length rule, and only then update the submit button's alpha and the delete
            // button.
            override fun onTextChanged(s: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int
            ) {
                // A dot typed into an empty field arrives as "."; it becomes "0." and the button
                // stays dimmed because "0." is not a valid amount.
                if (s.toString() == ".") {
                    shande_save_amount.setText("0.")
                    shande_save_btn.alpha = 0.5f
                    shande_input_del.visibility = View.VISIBLE
                } else if (s.toString().lastIndexOf(".").toInt() > 4){
                    shande_save_amount.setText(shande_save_amount.text.toString().substring(0, shande_save_amount.text.toString().length - 1))
                    shande_input_del.visibility = View.VISIBLE
                }else if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
                    shande_save_amount.setText(shande_save_amount.text.toString().substring(0, shande_save_amount.text.toString().length - 1))
                    shande_input_del.visibility = View.VISIBLE
                }else if (s.toString().contains(".") &&
                    s.toString().lastIndexOf(".").toInt() + 4 <= s.toString().length){
                    shande_save_amount.setText(shande_save_amount.text.toString().substring(0, shande_save_amount.text.toString().length - 1))
                    shande_input_del.visibility = View.VISIBLE
                }else {
                    // Text that passed every rule only sets the look: alpha 0.5 for empty, "0.",
                    // non-numeric or zero amounts and 1.0 for positive ones. The alpha is visual
                    // only, since the submit handler checks the amount again.
                    if (s.toString().length > 0) {
                        if (shande_save_amount.text.toString() == "0.") {
                            shande_save_btn.alpha = 0.5f
                            shande_input_del.visibility = View.VISIBLE
                        } else {
                            if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(shande_save_amount.text.toString())){
                                shande_save_btn.alpha = 0.5f
                                shande_input_del.visibility = View.VISIBLE
                                return
                            }
                            val countStr = shande_save_amount.text.toString()
                            // Safe to parse here because the check above returned for text that is
                            // neither an integer nor a decimal.
                            val count = countStr.trim().toDouble()
                            if (count == 0.0) {
                                shande_save_btn.alpha = 0.5f
                                shande_input_del.visibility = View.VISIBLE
                            } else {
                                shande_save_btn.alpha = 1.0f
                                shande_input_del.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Empty text hides the delete button, which also happens after the delete
                        // button clears the field.
                        shande_save_btn.alpha = 0.5f
                        shande_input_del.visibility = View.GONE
                    }
                }
            }

        })
        // Clears the amount, keeps focus on the field and makes sure the keypad is visible for new
        // input.
        shande_input_del.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                shande_save_amount.setText("")
                shande_save_amount.requestFocus()
                if (shande_kaybord.visibility == View.GONE){
                    shande_kaybord.startAnimation(enterAnim)
                    shande_kaybord.visibility = View.VISIBLE
                }
                shande_input_del.visibility = View.GONE
            }

        })

        // Re-validates the amount before any request: empty text does nothing, "0." and values
        // that parse to zero such as "0.00" show a toast, and non-numeric text returns silently.
        shande_save_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if (shande_save_amount.text.toString().length > 0){
                    if (shande_save_amount.text.toString().trim() == "0."){
                        showToastMsg("充值金额不能低于0.01")
                        return
                    }
                    else if (!CommonUtils.isDoubleOrFloat(shande_save_amount.text.toString()) && !CommonUtils.isNumeric(shande_save_amount.text.toString())){
                        return
                    }

                    val countStr = shande_save_amount.text.toString()
                    val count = countStr.trim().toDouble()
                    if (count == 0.0){
                        showToastMsg("充值金额不能低于0.01")
                        return
                    }
                    // Hides the keypad before the request so it does not stay over the result
                    // screen or the dialog.
                    if (shande_kaybord.visibility == View.VISIBLE){
                        shande_kaybord.startAnimation(exitAnim)
                        shande_kaybord.visibility = View.GONE
                    }
                    // Selects the flow from walletType; postShanDeSave opens a web page,
                    // postShanDeSavePre goes through card selection and the in-app dialog.
                    if (walletType == 0 ) {
                        postShanDeSave()
                    }else if (walletType == 1){
                        postShanDeSavePre()
                    }
                }
            }

        })
        // Focusing the field fires the focus listener set above, so the keypad slides in as soon
        // as the screen opens.
        shande_save_amount.requestFocus()
    }

    /**
     * Loads the user's bound cards. With none, it offers to open ShandeSetPwdActivity; otherwise
     * it creates an order for the chosen card and opens the input dialog for that card and amount.
     */
    private fun postShanDeSavePre() {

        loadingPopup?.show()
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the callbacks below may touch views.
        RetrofitServiceManager.getInstance()
            .create(UserInfo_Interface::class.java)
            .getNewPayMineCard(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        // Reads the whole body as UTF-8 text; both the code check and the Gson
                        // mapping use this one string.
                        val res = String(rb.bytes())
                        val jsonObject = JSONObject(res)
                        // The server's code comes back as a string or number, so it is compared
                        // through toString; a missing "code" key throws JSONException and ends in
                        // the parse-error toast.
                        if ("2000" == jsonObject["code"].toString()) {
                            val result = Gson().fromJson(res, NewPayBankCardList::class.java)
                            // No cards: a prompt that back can dismiss but an outside touch
                            // cannot.
                            if (result.data == null || result.data.isEmpty()) {
                                XPopup.Builder(this@ShanDeSaveActivity).dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(false).asCustom(
                                        CommonSecondWithTitlePopup(
                                            this@ShanDeSaveActivity,
                                            object : CommonSecondWithTitlePopup.OnCallBackListener {
                                                // Opens ShandeSetPwdActivity with fromType 1 and
                                                // forwards the userName extra this activity was
                                                // started with.
                                                override fun sure() {
                                                    startActivity(
                                                        Intent(
                                                            this@ShanDeSaveActivity,
                                                            ShandeSetPwdActivity::class.java
                                                        )
                                                            .putExtra(
                                                                "fromType",
                                                                1
                                                            ).putExtra(
                                                                "userName",
                                                                intent.getStringExtra("userName")
                                                            )
                                                    )

                                                }

                                                // Cancel takes no further action here.
                                                override fun cancel() {
                                                }

                                            }, "提示",
                                            "当前您还未绑卡，无法完成充值",
                                            "取消",
                                            "去绑卡"
                                        )
                                    ).show()
                            } else {
                                if (result.data != null && result.data.size > 0) {
                                    // A non-empty value stored under the "tixian_type" preference
                                    // is used as the card id; if there is none, the first card in
                                    // the list is used.
                                    if (PreferencesUtils.getString(
                                            this@ShanDeSaveActivity,
                                            "tixian_type",
                                            ""
                                        ) != ""
                                    ) {
                                        bankNo = PreferencesUtils.getString(
                                            this@ShanDeSaveActivity,
                                            "tixian_type",
                                            ""
                                        )
                                        // Starts creating the order; its ids reach merOrderId and
                                        // ncountOrderId only when the response arrives, while the
                                        // dialog below opens right away.
                                        postNewPaySave(
                                            PreferencesUtils.getString(
                                                this@ShanDeSaveActivity,
                                                "tixian_type",
                                                ""
                                            )
                                        )
                                    } else {
                                        bankNo = result.data[0].cardNo
                                        postNewPaySave(result.data[0].cardNo)
                                    }
                                }
                                // The dialog gets the amount as a Double (already validated by the
                                // submit button), the card list, the userName extra and the
                                // selected bankNo; its submit records the card the user chose and
                                // goes to postNewPaySaveConfirm.
                                shandeInputPwdDialog = ShandeInputPwdDialog(this@ShanDeSaveActivity, shande_save_amount.text.toString().toDouble(), object : ShandeInputPwdDialog.SumbitCallBack{
                                    override fun submit(pwdres: String, bankId: String) {
                                        bankNo = bankId
                                        postNewPaySaveConfirm(pwdres)
                                    }
                                }, result.data,  intent.getStringExtra("userName"), bankNo)
                                // The dialog rises from the bottom and can be closed with back but
                                // not by an outside touch.
                                inputPwdPopup = XPopup.Builder(this@ShanDeSaveActivity).dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(true)
                                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                                    .asCustom(shandeInputPwdDialog).show()

                            }
                        } else {
                            // Non-success codes show the server's "message" text.
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeSaveActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                // Network or stream errors close the loading overlay and show the throwable's
                // text.
                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@ShanDeSaveActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })

    }

    /**
     * Confirms the order from the last postNewPaySave by sending merOrderId, ncountOrderId and
     * codeRes. On success it asks wallet screens to refresh and finishes; on any failure it clears
     * the dialog input and creates a new order for bankNo so the next submit has fresh ids.
     */
    fun postNewPaySaveConfirm(codeRes : String){
        loadingPopup?.show()
        RetrofitServiceManager.getInstance()
            .create(UserInfo_Interface::class.java)
            .postShanDeSaveNewConfirm(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                merOrderId,
                ncountOrderId,
                codeRes
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val res = String(rb.bytes())
                        val jsonObject = JSONObject(res)
                        if ("2000" == jsonObject["code"].toString()) {
                            // Posted before finish so subscribers that show wallet data can reload
                            // it.
                            EventBus.getDefault().post(RefreshShandeWalletInfo())
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeSaveActivity,
                                1,
                                "充值成功"
                            )
                            finish()
                        } else {
                            // A failed confirm discards the entered value and re-creates the order
                            // with the same card, because the next submit needs the new ids.
                            shandeInputPwdDialog?.clearPwd()
                            postNewPaySave(bankNo)
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeSaveActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // Parse failures take the same retry path as a non-success code.
                        shandeInputPwdDialog?.clearPwd()
                        postNewPaySave(bankNo)
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        shandeInputPwdDialog?.clearPwd()
                        postNewPaySave(bankNo)
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                // Transport errors also clear the input and request a new order, so the dialog
                // stays usable.
                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    shandeInputPwdDialog?.clearPwd()
                    postNewPaySave(bankNo)
                    ToastUtil.showCenterConnerBlackToast(
                        this@ShanDeSaveActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Checks a payment password with the server; on success it closes the dialog and creates an
     * order for bankId, and on failure it clears the input and shows the reason.
     */
    fun postNewPaySaveVertifyPwd(pwdres : String, bankId : String){
        loadingPopup?.show()
        RetrofitServiceManager.getInstance()
            .create(UserInfo_Interface::class.java)
            .postVertifyPayPwdNew(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                pwdres
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                // Unlike the other handlers, this one leaves the loading overlay up on success,
                // because postNewPaySave dismisses it when its own response arrives.
                override fun onNext(rb: ResponseBody) {
                    try {
                        val res = String(rb.bytes())
                        val jsonObject = JSONObject(res)
                        if ("2000" == jsonObject["code"].toString()) {
                            shandeInputPwdDialog?.dismiss()
                            postNewPaySave(bankId)
                        } else {
                            loadingPopup?.dismiss()
                            shandeInputPwdDialog?.clearPwd()
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeSaveActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        loadingPopup?.dismiss()
                        shandeInputPwdDialog?.clearPwd()
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        loadingPopup?.dismiss()
                        shandeInputPwdDialog?.clearPwd()
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    shandeInputPwdDialog?.clearPwd()
                    ToastUtil.showCenterConnerBlackToast(
                        this@ShanDeSaveActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Maps grid positions to edits: 0 to 8 and 10 append the entry's "name", 9 appends it only
     * when there is no dot yet, and 11 deletes the last character. Each edit goes through setText,
     * so the watcher rules above still apply.
     */
    private val onItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (position < 11 && position != 9) { //点击0~9按钮
                shande_save_amount.setText(shande_save_amount.text.toString().trim() + valueList!![position]["name"])
                // Keeps the cursor at the end so the next keypad press appends after the last
                // character.
                shande_save_amount.setSelection(shande_save_amount.text.length)
            } else {
                if (position == 9) { //点击小数点
                    // Blocks a second dot at the keypad; the watcher also drops one if it appears
                    // another way.
                    if (!shande_save_amount.text.toString().trim().contains(".")) {
                        shande_save_amount.setText(shande_save_amount.text.toString().trim() + valueList!![position]["name"])
                        shande_save_amount.setSelection(shande_save_amount.text.length)
                    }
                }
                if (position == 11) { //点击退格键
                    // Backspace on an empty field does nothing, avoiding substring(0, -1).
                    if (shande_save_amount.text.toString().trim().length > 0) {
                        shande_save_amount.setText(shande_save_amount.text.toString().trim().substring(0,shande_save_amount.text.toString().trim().length - 1))
                        shande_save_amount.setSelection(shande_save_amount.text.length)
                    }
                }
            }
        }
    }

    /**
     * Sends the amount text to the server as typed; on success the response's "url" opens in
     * CommonWebActivity, and an empty url shows the parse-error toast instead.
     */
    fun postShanDeSave(){
        loadingPopup?.show()
        RetrofitServiceManager.getInstance()
            .create(UserInfo_Interface::class.java)
            .postShanDeSave(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                shande_save_amount.text.toString()
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val res = String(rb.bytes())
                        val jsonObject = JSONObject(res)
                        if ("2000" == jsonObject["code"].toString()) {
                            // A missing "url" key throws JSONException and is reported by the
                            // catch below.
                            val url = jsonObject["url"].toString()
                            if (url.length>0) {
                                startActivity(
                                    Intent(this@ShanDeSaveActivity, CommonWebActivity::class.java).
                                        putExtra("url",url)
                                )
                            }else{
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ShanDeSaveActivity,
                                    0,
                                    "数据解析异常"
                                )
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeSaveActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@ShanDeSaveActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Must run before any keypad show or hide; initView calls it before wiring the listeners that
     * use enterAnim and exitAnim.
     */
    private fun initAnim() {
        enterAnim =  AnimationUtils.loadAnimation(this,R.anim.push_bottom_in)
        exitAnim = AnimationUtils.loadAnimation(this,R.anim.push_bottom_out)
    }

    /**
     * Creates an order for bankId with the current amount and the stored user_id. On success it
     * records merOrderId, ncountOrderId and the card in fields for postNewPaySaveConfirm;
     * otherwise the stored ids stay as they were and the server message is shown.
     */
    fun postNewPaySave(bankId : String){
        // It does not show the loading overlay itself but dismisses it on any result, which closes
        // an overlay left open by postNewPaySaveVertifyPwd.
        RetrofitServiceManager.getInstance()
            .create(UserInfo_Interface::class.java)
            .postShanDeSaveNew(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                shande_save_amount.text.toString(),
                bankId,
                PreferencesUtils.getString(this, "user_id", "")
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(rb: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val res = String(rb.bytes())
                        val jsonObject = JSONObject(res)
                        if ("2000" == jsonObject["code"].toString()) {
                            val result = Gson().fromJson(res, SaveMoneyPre::class.java)
                            // A success code with no data shows the server message and keeps the
                            // earlier order ids.
                            if (result.data != null){
                                merOrderId = result.data.merOrderId
                                ncountOrderId = result.data.ncountOrderId
                                bankNo = bankId
                            }else{
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ShanDeSaveActivity,
                                    0,
                                    jsonObject["message"].toString()
                                )
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ShanDeSaveActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@ShanDeSaveActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(
                        this@ShanDeSaveActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

    /**
     * Records bankId as the current card and requests a new order for it, replacing the stored
     * order ids when the response arrives.
     */
    fun repeatSendCode(bankId : String){
        bankNo = bankId
        postNewPaySave(bankId)
    }

    /**
     * Pairs with the registration in initView, so EventBus does not keep delivering to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
