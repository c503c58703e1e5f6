/*
 * Shows a recharge screen where the user picks a preset amount from a grid or types one, picks a
 * payment row and a bound bank card, and pays. initData starts three requests: password keyboard
 * parameters, the amount templates and the bound cards. Tapping the pay button goes through
 * postPayNew, which on success opens the phone verification screen with the returned order fields.
 * postPay and saveCoin form a second pay path that sends the encrypted password and branches on
 * server codes. EventBus events posted elsewhere update the balance, reveal the password row,
 * reload cards, and reset the form after payment. coinNum, currBindCard and currBindPhone are the
 * shared state each pay call reads.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.passguard.PassGuardEdit

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WalletActivity.GiftWalletVertifyPhoneActivity
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.adapter.SaveGiftAdapter
import com.garmetra.saybox.bean.BindCardListNew
import com.garmetra.saybox.bean.GiftWalletInfoNew
import com.garmetra.saybox.bean.PassGuardParams
import com.garmetra.saybox.bean.PayChargeCallBack
import com.garmetra.saybox.bean.SaveGiftTemple
import com.garmetra.saybox.common.BaseTitleWithRightActivity
import com.garmetra.saybox.event.RefreshCurrCoin
import com.garmetra.saybox.event.RefreshGiftSave
import com.garmetra.saybox.event.RefreshGiftWalletDetail
import com.garmetra.saybox.event.RefreshMineBindCard
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.ui.PopUpWindow.LianBindCardDialog
import com.garmetra.saybox.ui.layout.SpaceItemDecoration
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 *Class:存币充值
 */
class GiftSaveActivity : BaseTitleWithRightActivity() {
    /**
     * One loading dialog is built in initView and shared by every request. The safe calls make
     * show and dismiss do nothing while it is still null.
     */
    private var loadingPopup: BasePopupView? = null

    /**
     * Built in initView. Its data list carries an isSel flag per template, and a grid tap leaves
     * exactly one item with isSel set to 1.
     */
    private lateinit var saveGiftAdapter: SaveGiftAdapter
    /**
     * Holds the id of the tapped template, or "6" once the user types a custom amount.
     */
    private var coinType="0"
    /**
     * Holds the amount shown after ￥ on the pay button and sent by every pay request. A value of 0
     * or less means nothing is chosen, and the pay button then refuses to continue.
     */
    private var coinNum=0//充值的金额
    /**
     * Starts from the "currCoin" intent extra. RefreshCurrCoin events and getGiftWalletDetail
     * replace it.
     */
    private var currCoin=0.0
    //支付方式，0连连，1支付宝，2微信
    private var payType=0

    /**
     * Set from random_key when getPassGuardParams succeeds, and stays empty until then. postPay
     * sends it together with the password ciphertext.
     */
    private var randKey=""//rsa随机数
    /**
     * Overwritten by the getCoinTemple response, and set to 1 by the RefreshGiftSave event.
     */
    private var openAcount=2//1开通  2未开通

    /**
     * Keeps the tree observer that buttonBeyondKeyboardLayout attached the keyboard listener to.
     */
    private var mTreeObserver: ViewTreeObserver? = null
    /**
     * The keyboard listener that hides or shows the pay button. It is created once in
     * buttonBeyondKeyboardLayout.
     */
    private var mListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The companion's init block runs when the class is initialized, so the PassGuard native
     * library is loaded once before any instance of this screen exists.
     */
    companion object {
        init {
            System.loadLibrary("PassGuard")
        }
    }

    /**
     * Gives the layout id to the base class through its res field.
     */
    override fun setRes() {
        res = R.layout.activity_gift_save
    }

    /**
     * 收到输入密码打开钱包的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGiftSave: RefreshGiftSave) {
       // Marks the wallet as opened and reveals the password input row. Nothing here hides that
       // row again.
       openAcount=1
        findViewById<RelativeLayout>(R.id.input_pass).visibility=View.VISIBLE
    }

    /**
     * 收到余额变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshCurrCoin: RefreshCurrCoin) {
        // Copies the posted balance straight into the label. For example, a balance of 12.5 shows
        // as "当前余额：12.5".
        currCoin=refreshCurrCoin.currCoin
        findViewById<TextView>(R.id.curr_coinnum).text="当前余额：$currCoin"
    }

    /**
     * 收到钱包明细刷新事件，清空输入并延迟刷新余额
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshGiftWalletDetail: RefreshGiftWalletDetail) {
        // Clearing the amount fires the TextWatcher with empty text. That resets coinNum to the
        // selected template's price, or to 0 if no template is selected.
        findViewById<EditText>(R.id.edit_coinnum)?.setText("")
        findViewById<PassGuardEdit>(R.id.password_edit)?.setText("")
        // Waits 3000 ms, then re-reads the balance with isShowLoading false, so no loading dialog
        // covers the reset form. The runnable is posted through the balance label's handler.
        findViewById<TextView>(R.id.curr_coinnum).postDelayed({
            getGiftWalletDetail(false)
        },3000)
    }

    /**
     * 收到绑卡后事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshMineBindCard: RefreshMineBindCard) {
        // Reloads the card list so a newly bound card can become the current one.
        getMineBindCard()
    }
    override fun initView() {
        // The check matters because EventBus throws if the same subscriber is registered twice,
        // and initView could otherwise register again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // The dialog is only built here. Requests later show and dismiss this same instance.
        loadingPopup= XPopup.Builder(this).asLoading("正在加载中")
        tv_bar_title.text = "充值"
        right_bar_title_tv.text = "账单"

        // Watches the outer container so the pay button can hide while the soft keyboard covers
        // the lower screen.
        buttonBeyondKeyboardLayout(findViewById(R.id.outer_container))
        right_bar_title.setOnClickListener {
            startActivity(
                Intent(this@GiftSaveActivity, AlWalletCostActivity::class.java))
        }
        // Lays the amount templates out three per row.
        findViewById<RecyclerView>(R.id.rv_gift_save).layoutManager = GridLayoutManager(this,3)
        saveGiftAdapter= SaveGiftAdapter(R.layout.item_gift_save,null)
        // Converts 12 dp to pixels for the spacing between grid cells.
        findViewById<RecyclerView>(R.id.rv_gift_save).addItemDecoration(SpaceItemDecoration(CommonUtils.dp2px(this,12f)))
        findViewById<RecyclerView>(R.id.rv_gift_save).adapter=saveGiftAdapter
        saveGiftAdapter.openLoadAnimation(1)
        // clearFocus runs first on purpose. If the amount field had focus, its focus listener
        // clears every isSel flag, and only afterwards does this handler mark the tapped item. The
        // typed text is left in place, but coinNum now comes from the template.
        saveGiftAdapter.setOnItemClickListener { adapter, view, position ->
            findViewById<EditText>(R.id.edit_coinnum).clearFocus()
            findViewById<LinearLayout>(R.id.edit_coinnum_parent)
                .setBackgroundResource(R.drawable.bg_giftedit_num)
           // For example, tapping a template whose price is 50 sets coinNum to 50 and the button
           // text to "立即支付￥50".
           var item= adapter.getItem(position) as SaveGiftTemple.DataDTO
            coinType=item.id
            coinNum=item.price
            // The loop variable shadows the tapped item. All flags are cleared first, so the one
            // set just after is the only selected item.
            for (item in saveGiftAdapter.data){
                item.isSel=0
            }
            item.isSel=1
            saveGiftAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.paycoin_btn).text="立即支付￥$coinNum"

        }
        findViewById<EditText>(R.id.edit_coinnum).onFocusChangeListener= View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus){//失去焦点判断是否没填
             if (findViewById<EditText>(R.id.edit_coinnum).text.toString().trim { it <= ' ' }==""){
                 findViewById<TextView>(R.id.paycoin_btn).text="立即支付￥$coinNum"
             }else{
                 findViewById<TextView>(R.id.paycoin_btn).text="立即支付￥${findViewById<EditText>(R.id.edit_coinnum).text.toString().trim { it <= ' ' }}"
             }
            }
        }
        //数量编辑输入监听
        findViewById<EditText>(R.id.edit_coinnum).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit. Empty text restores the price of whichever template is still
            // selected, or leaves coinNum at 0 if none is. Non-empty text is parsed as a whole
            // number; for example, typing 1 then 2 gives coinNum 12 and coinType "6".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               if (s.toString().isEmpty()){//清空后取已选中模板的金额
                   coinNum=0
                   for (item in saveGiftAdapter.data){
                       if (item.isSel==1){
                           coinNum=item.price
                           findViewById<TextView>(R.id.paycoin_btn).text="立即支付￥$coinNum"
                           break
                       }
                   }
               }else{
                   coinType="6"
                   coinNum= s.toString().toInt()
                   findViewById<TextView>(R.id.paycoin_btn).text="立即支付￥$coinNum"
               }
            }

            // Strips one leading zero per pass. setText fires the watcher again, so "05" becomes
            // "5", and a lone "0" becomes empty. Because focusing the field cleared all template
            // flags, that empty text leaves coinNum at 0.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditText>(R.id.edit_coinnum).text.toString().startsWith("0")){
                    findViewById<EditText>(R.id.edit_coinnum).setText(
                        findViewById<EditText>(
                            R.id.edit_coinnum
                        ).text.toString().replaceFirst("0", "")
                    )
                }
            }
        })
        // Any focus change, gained or lost, clears every template flag, so no template stays
        // highlighted while a custom amount is being edited. Only the field's border changes with
        // the focus state.
        findViewById<EditText>(R.id.edit_coinnum).onFocusChangeListener=
            View.OnFocusChangeListener { v, hasFocus ->
                for (item in saveGiftAdapter.data) {
                    item.isSel=0
                }
                saveGiftAdapter.notifyDataSetChanged()
                if (hasFocus){
                    findViewById<LinearLayout>(R.id.edit_coinnum_parent)
                        .setBackgroundResource(R.drawable.bg_price_stroke)
                }else{
                    findViewById<LinearLayout>(R.id.edit_coinnum_parent)
                        .setBackgroundResource(R.drawable.bg_giftedit_num)
                }
            }
        // Each payment row sets payType and swaps the three check icons, so exactly one row shows
        // as selected. None of the requests here read payType.
        findViewById<RelativeLayout>(R.id.paycoin_lian).setOnClickListener {
            payType=0
            findViewById<ImageView>(R.id.ali_gou).setImageResource(R.mipmap.icon_selection_unsel_24)
            findViewById<ImageView>(R.id.wx_gou).setImageResource(R.mipmap.icon_selection_unsel_24)
            findViewById<ImageView>(R.id.lian_gou).setImageResource(R.mipmap.icon_selection_selected_24)
        }
        findViewById<RelativeLayout>(R.id.paycoin_ali).setOnClickListener {
            payType=1
            findViewById<ImageView>(R.id.lian_gou).setImageResource(R.mipmap.icon_selection_unsel_24)
            findViewById<ImageView>(R.id.wx_gou).setImageResource(R.mipmap.icon_selection_unsel_24)
            findViewById<ImageView>(R.id.ali_gou).setImageResource(R.mipmap.icon_selection_selected_24)
        }
        findViewById<RelativeLayout>(R.id.paycoin_wx).setOnClickListener {
            payType=2
            findViewById<ImageView>(R.id.ali_gou).setImageResource(R.mipmap.icon_selection_unsel_24)
            findViewById<ImageView>(R.id.lian_gou).setImageResource(R.mipmap.icon_selection_unsel_24)
            findViewById<ImageView>(R.id.wx_gou).setImageResource(R.mipmap.icon_selection_selected_24)
        }
        // When the extra is absent, the balance shows 0.0 until an event or a refresh arrives.
        currCoin=intent.getDoubleExtra("currCoin",0.0)
        findViewById<TextView>(R.id.curr_coinnum).text="当前余额：$currCoin"
        // In either account state, a positive coinNum goes to postPayNew, and zero or less only
        // shows a prompt.
        findViewById<TextView>(R.id.paycoin_btn).setOnClickListener {
            if (openAcount==1){
                if (coinNum>0){
                    postPayNew()
                }else if (coinNum<=0){
                    showToastMsg("请先选择充值数目")
                }
            }else{
                if (coinNum>0){
                    postPayNew()
                }else if (coinNum<=0){
                    showToastMsg("请先选择充值数目")
                }
            }
        }
    }

    /**
     * The three requests run in parallel and their responses can arrive in any order. The card
     * list and the template grid fill in independently of each other.
     */
    override fun initData() {
        getPassGuardParams()
        getCoinTemple()
        getMineBindCard()
    }

    /**
     * 获取RSA随机数
     */
    private fun getPassGuardParams(isSecond:Boolean=false) {
        // Every request in this class sends the system header value and the stored
        // "user_signtoken". Work runs on the io scheduler and results arrive on the main thread,
        // where onNext touches views.
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .getPassGuardParams(HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken",""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseBody) {
                    try {
                        // bytes() reads the whole body and may throw the IOException caught below.
                        // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                        val result = String(t.bytes())
                        val jsonObj = JSONObject(result)
                        // A missing "code" key makes JSONObject.get throw JSONException, which
                        // ends in the "数据解析异常" toast. Only "2000" counts as success.
                        if ("2000" == jsonObj["code"].toString()!!) {
                            val data = Gson().fromJson<PassGuardParams>(result,PassGuardParams::class.java)
                            // When data is null, the password field stays unconfigured and no
                            // message is shown.
                            if (data.data!=null){
                                randKey = data.data.random_key
                                // Sets the license, session cipher key and RSA public key from the
                                // response. It then limits input to 6 digits on the library's
                                // number pad, with TYPE_NULL, and links the scroll view before
                                // initPassGuardKeyBoard. Each successful response repeats this
                                // setup on the same field.
                                PassGuardEdit.setLicense(data.data.license)
                                findViewById<PassGuardEdit>(R.id.password_edit).setCipherKey(data.data.random_value)
                                findViewById<PassGuardEdit>(R.id.password_edit).setPublicKey(data.data.rsa_public_content)
                                findViewById<PassGuardEdit>(R.id.password_edit).setMaxLength(6)
                                findViewById<PassGuardEdit>(R.id.password_edit).setClip(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setButtonPress(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setButtonPressAnim(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setWatchOutside(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).useNumberPad(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setInputType(InputType.TYPE_NULL)
                                findViewById<PassGuardEdit>(R.id.password_edit).needScrollView(true)
                                findViewById<PassGuardEdit>(R.id.password_edit).setScrollView(findViewById<NestedScrollView>(R.id.nsv_container))
                                findViewById<PassGuardEdit>(R.id.password_edit).initPassGuardKeyBoard()
                            }
                        }else {
                            // The server's own message is shown for any code other than 2000.
                            ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, jsonObj["message"].toString()!!)
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    // Network or HTTP failures show the throwable's text directly.
                    ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, e.toString()!!)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 获取充值模板
     */
    private fun getCoinTemple(){
        // onNext and onError each dismiss the dialog before anything else, so every outcome hides
        // it.
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .getCoinTemple(HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken",""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val result = String(t.bytes())
                        val jsonObj = JSONObject(result)
                        if ("2000" == jsonObj["code"].toString()!!) {
                            val data = Gson().fromJson<SaveGiftTemple>(result,SaveGiftTemple::class.java)
                            // The grid only takes a non-empty list. A null or empty list leaves
                            // the previous data, which starts as the adapter's null initial data.
                            if (data.data!=null&&data.data.isNotEmpty()) {
                                saveGiftAdapter.setNewData(data.data)
                            }
                            // openAcount is updated on every 2000 response, even when the list was
                            // empty.
                            openAcount=data.openAcount
                        }else {
                            ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, jsonObj["message"].toString()!!)
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, e.toString()!!)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 存币保存
     */
    private fun saveCoin(){
        // Sends coinNum with an empty last argument.
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .postSaveCoin(HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken",""),coinNum,"")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val result = String(t.bytes())
                        val jsonObj = JSONObject(result)
                        // Branches on the server code: 2000 moves on to postPay, 2001 opens phone
                        // verification, 2002 opens the URL in "data" in a web page, 4001 opens
                        // account signing, 2004 refreshes the RSA parameters, and anything else
                        // shows the message.
                        if ("2000" == jsonObj["code"].toString()!!) {
                           postPay()
                        }else if ("2001" == jsonObj["code"].toString()!!) {
                            startActivity(Intent(this@GiftSaveActivity, GiftWalletVertifyPhoneActivity::class.java))
                        }else if ("2002" == jsonObj["code"].toString()!!) {
                            startActivity(Intent(this@GiftSaveActivity, CommonWebActivity::class.java)
                                .putExtra("url",jsonObj["data"].toString()))
                        }else if ("4001" == jsonObj["code"].toString()!!) {
                            startActivity(Intent(this@GiftSaveActivity, AchatWalletAccSignActivity::class.java))
                        }else if ("2004" == jsonObj["code"].toString()!!) {
                            //重新获取RSA参数
                            getPassGuardParams(true)
                        }else {
                            ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, jsonObj["message"].toString()!!)
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, e.toString()!!)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 获取已绑定的银行卡
     */
    var currBindCard=""
    var currBindPhone=""
    private fun getMineBindCard(){
        // On success, the first card becomes current. Then the card matching the stored
        // "tixian_cardno" replaces it, if there is one. For example, with cards A and B and B
        // stored, B ends up current. The card row then opens a picker; with no usable card it
        // opens the bind-card screen instead.
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            .getMineBindCard(HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken",""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseBody) {
                   loadingPopup?.dismiss()
                    try {
                        val result = String(t.bytes())
                        val jsonObj = JSONObject(result)
                        if ("2000" == jsonObj["code"].toString()!!) {
                            var bcln = Gson().fromJson<BindCardListNew>(result,BindCardListNew::class.java)
                            if (bcln.data?.isNotEmpty() == true){
                                // If the first entry is null, the screen falls to the add-new-card
                                // branch even when later entries exist.
                                if (bcln.data.get(0)!=null){
                                    currBindCard=bcln.data.get(0).bankCardNo
                                    currBindPhone=bcln.data.get(0).phone
                                    findViewById<ImageView>(R.id.card_icon).setImageResource(R.mipmap.icon_card_24)
                                    findViewById<TextView>(R.id.card_title).text=bcln.data.get(0).bankCardNoShow
                                    for (dto in bcln.data){
                                        // The break keeps the first matching card when numbers
                                        // repeat.
                                        if (dto.bankCardNo==PreferencesUtils.getString(this@GiftSaveActivity,"tixian_cardno","")){
                                            currBindCard=dto.bankCardNo
                                            currBindPhone=dto.phone
                                            findViewById<ImageView>(R.id.card_icon).setImageResource(R.mipmap.icon_card_24)
                                            findViewById<TextView>(R.id.card_title).text=dto.bankCardNoShow
                                            break;
                                        }
                                    }
                                    // The listener is replaced on every successful load, so the
                                    // picker always gets the latest list and current card.
                                    findViewById<RelativeLayout>(R.id.shande_addnew_card).setOnClickListener {
                                        XPopup.Builder(this@GiftSaveActivity)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(
                                                LianBindCardDialog(
                                                    this@GiftSaveActivity,bcln.data, currBindCard,
                                                    object : LianBindCardDialog.SelectCallBack {
                                                        override fun select(
                                                            bankNumber: String,
                                                            bankShow: String,
                                                            bankPhone: String
                                                        ) {
                                                            // An empty number from the picker leaves the current
                                                            // card unchanged.
                                                            if (bankNumber!="") {
                                                                currBindCard = bankNumber
                                                                currBindPhone=bankPhone
                                                                findViewById<ImageView>(R.id.card_icon)
                                                                    .setImageResource(R.mipmap.icon_card_24)
                                                                findViewById<TextView>(R.id.card_title).text =
                                                                    bankShow
                                                            }
                                                        }
                                                    },intent.getStringExtra("userName")?:""
                                                )
                                            ).show()
                                    }
                                }else{
                                    findViewById<ImageView>(R.id.card_icon).setImageResource(R.mipmap.icon_card_24)
                                    findViewById<TextView>(R.id.card_title).text="添加新卡支付"
                                    findViewById<RelativeLayout>(R.id.shande_addnew_card).setOnClickListener {
                                        startActivity(Intent(this@GiftSaveActivity, ShanDeBindCardActivtiy::class.java)
                                            .putExtra("userName",intent.getStringExtra("userName")?:""))
                                    }
                                }
                            }else{
                                findViewById<ImageView>(R.id.card_icon).setImageResource(R.mipmap.icon_card_24)
                                findViewById<TextView>(R.id.card_title).text="添加新卡支付"
                                findViewById<RelativeLayout>(R.id.shande_addnew_card).setOnClickListener {
                                    startActivity(Intent(this@GiftSaveActivity, ShanDeBindCardActivtiy::class.java)
                                        .putExtra("userName",intent.getStringExtra("userName")?:""))
                                }
                            }

                        }else {
                            ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, jsonObj["message"].toString()!!)
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, e.toString()!!)
                }

                override fun onComplete() {
                }
            })
    }

    private fun postPayNew(){
        // Returns before the loading dialog or any request when no card has been chosen.
        if (currBindCard==""){
            showToastMsg("请先选择绑定银行卡")
            return
        }

        loadingPopup?.show()
        // Sends the amount, card number and card phone.
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            .postPayNew(HeaderConfig.getInstance().system,PreferencesUtils.getString(this,
                "user_signtoken",""),
                coinNum,currBindCard,currBindPhone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseBody) {
                    try {
                        val result = String(t.bytes())
                        val jsonObj = JSONObject(result)

                        if ("2000" == jsonObj["code"].toString()!!) {
                            var data = Gson().fromJson<PayChargeCallBack>(result,PayChargeCallBack::class.java)
                            if (data.getData() != null) {
                                // Only a non-empty token opens the verification screen, with type
                                // 1 and the order fields from the response. A 2000 answer whose
                                // token is null or empty closes silently.
                                if (data.getData().getToken()!=null&&data.getData().getToken().length!=0) {
                                    startActivity(Intent(this@GiftSaveActivity, GiftWalletVertifyPhoneActivity::class.java)
                                        .putExtra("type",1)
                                        .putExtra("oid_partner",data.getData().getOid_partner())
                                        .putExtra("token", data.getData().getToken())
                                        .putExtra("total_amount", data.getData().total_amount)
                                        .putExtra("txn_seqno", data.getData().txn_seqno)
                                        .putExtra("user_id", data.getData().user_id)
                                    )
                                }
                            } else {
                                showToastMsg("数据异常")
                            }
                        }else{
                            showToastMsg(jsonObj["message"].toString()!!)
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString()!!)
                    } catch (e: IOException) {
                        showToastMsg(e.toString()!!)
                    }
                    // The dismiss comes after the try block, so both parsed and failed responses
                    // hide the dialog.
                    loadingPopup?.dismiss()
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(e.toString()!!)
                }

                override fun onComplete() {
                }
            })
    }

    private fun postPay(){
        loadingPopup?.show()
       // Turns a null or empty ciphertext from the password field into "". Any other value is sent
       // as its string.
       var rsaaesm = if (findViewById<PassGuardEdit>(R.id.password_edit).rsaaesCiphertext == null) {
            ""
        } else if (findViewById<PassGuardEdit>(R.id.password_edit).rsaaesCiphertext == "") {
            ""
        } else {
            findViewById<PassGuardEdit>(R.id.password_edit).rsaaesCiphertext.toString()
        }

        // Sends the amount, the randKey from getPassGuardParams, and the password ciphertext.
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .postPay(HeaderConfig.getInstance().system,PreferencesUtils.getString(this,"user_signtoken",""),
                coinNum,randKey,rsaaesm!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseBody) {
                    try {
                        val result = String(t.bytes())
                        val jsonObj = JSONObject(result)

                        if ("2000" == jsonObj["code"].toString()!!) {
                            var data = Gson().fromJson<PayChargeCallBack>(result,PayChargeCallBack::class.java)
                            if (data.data!=null) {
                                // As in postPayNew, only a non-empty token opens the verification
                                // screen, with the same extras.
                                if (data.data.token !=null&&data.data.token.length!=0) {
                                    startActivity(Intent(this@GiftSaveActivity, GiftWalletVertifyPhoneActivity::class.java)
                                        .putExtra("type",1)
                                        .putExtra("oid_partner",data.data.oid_partner)
                                        .putExtra("token", data.data.token)
                                        .putExtra("total_amount", data.data.total_amount)
                                        .putExtra("txn_seqno", data.data.txn_seqno)
                                        .putExtra("user_id", data.data.user_id)
                                    )
                                }
                            } else {
                                showToastMsg("数据异常")
                            }
                        }else if ("2023" == jsonObj["code"].toString()!!) {
                            // Code 2023 hands off to saveCoin. saveCoin's 2000 answer calls
                            // postPay again with the current coinNum and a new read of the
                            // ciphertext.
                            saveCoin()
                        }else{
                            showToastMsg(jsonObj["message"].toString()!!)
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString()!!)
                    } catch (e: IOException) {
                        showToastMsg(e.toString()!!)
                    }
                    loadingPopup?.dismiss()
                }

                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    showToastMsg(e.toString()!!)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Defaults to showing the loading dialog. The delayed refresh after payment passes false, and
     * then neither onNext nor onError touches the dialog.
     */
    private fun getGiftWalletDetail(isShowLoading:Boolean=true){
        if (isShowLoading){
            loadingPopup?.show()
        }

        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
            .checkAccount(HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken",""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResponseBody) {
                    if (isShowLoading){
                        loadingPopup?.dismiss()
                    }
                    try {
                        val result = String(t.bytes())
                        val jsonObj = JSONObject(result)
                        if ("2000" == jsonObj["code"].toString()!!) {
                            val data = Gson().fromJson<GiftWalletInfoNew>(result,GiftWalletInfoNew::class.java)
                            if (data.data!=null){
                                // If the shared send-gift dialog exists, it gets the same balance
                                // so both screens agree.
                                if (GlobalBaseValue.sendGiftDialog!=null&&data.data.userWalletInfoResponse!=null){
                                    GlobalBaseValue.sendGiftDialog!!.refreshCurrCoin(data.data.userWalletInfoResponse.balance)
                                }
                                // Keeps the old balance when the wallet info part is missing. For
                                // example, a balance of 30.0 shows "当前余额：30.0".
                                currCoin= data.data.userWalletInfoResponse?.balance ?: currCoin
                                findViewById<TextView>(R.id.curr_coinnum).text="当前余额：$currCoin"
                            }else{
                                // A 2000 answer without data is reported with the server message,
                                // the same way as a failure.
                                ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, jsonObj["message"].toString()!!)
                            }
                        }else {
                            ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, jsonObj["message"].toString()!!)
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, "数据解析异常")
                    }
                }

                override fun onError(e: Throwable) {
                    if (isShowLoading){
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(this@GiftSaveActivity, 0, e.toString()!!)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * The listener compares the decor view's height with the bottom of the visible frame. For
     * example, with a height of 2400 and a visible bottom of 1500, the difference is 900, more
     * than 2400 / 3 = 800, so the pay button is hidden. With a visible bottom of 2300, the
     * difference is 100 and the button shows.
     */
    private fun buttonBeyondKeyboardLayout(root: View) {
        //监听根布局的视图变化
        mListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            //获取当前界面可视部分
            window.decorView.getWindowVisibleDisplayFrame(r)
            //获取屏幕的高度
            val screenHeight: Int = window.decorView.height
            //此处就是用来获取键盘的高度的，在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            val heightDifference = screenHeight - r.bottom
            //当键盘高度大于屏幕的1/3时，此值为自定义的值，可根据需求改变
            if (heightDifference > screenHeight / 3) {
                findViewById<TextView>(R.id.paycoin_btn).visibility=View.GONE
            } else {
                findViewById<TextView>(R.id.paycoin_btn).visibility=View.VISIBLE
            }
        }
        // The listener then runs on every global layout pass of the root's view tree.
        mTreeObserver = root.viewTreeObserver
        if (mTreeObserver != null) mTreeObserver?.addOnGlobalLayoutListener(mListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so that events posted after this screen is destroyed no longer reach it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
