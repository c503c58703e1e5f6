/*
 * Lets the user type a card secret, check it with the server, confirm the redemption in a dialog
 * and then redeem it, while also showing a list of recommended cards. initView wires the input,
 * the redeem button and the buy link, and initData loads the list through getFeedRec. The redeem
 * button calls getFeedContent, whose dialog calls postFeed on confirm; a successful postFeed
 * reloads the list. All three requests send the system header and the stored user_signtoken
 * preference (empty if absent). They share one loading popup, shown when a request starts and
 * dismissed in onNext or onError, and one CompositeDisposable that onDestroy clears.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.kproduce.roundcorners.RoundButton
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.adapter.CardFeedRecAdapter
import com.garmetra.saybox.bean.CardFeedRec
import com.garmetra.saybox.bean.CardSecretData
import com.garmetra.saybox.bean.GetFeedContent
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefreshVipState
import com.garmetra.saybox.http.Find_Interface
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlin.text.Charsets

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class CardFeedActivity:BaseActivity() {

    /**
     * Built once in initView and reused by every request. It is nullable, so the ?. calls do
     * nothing if a request runs before initView.
     */
    var loadingPopup: BasePopupView?=null
    private lateinit var cardFeedRecAdapter: CardFeedRecAdapter
    /**
     * Receives each subscription in onSubscribe. Clearing it in onDestroy disposes pending
     * requests, so their callbacks do not touch views of a destroyed activity.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun setRes() {
        res=R.layout.activity_card_feed
    }

    override fun initView() {
        // Adds a top margin to the title bar container so it sits below the status bar.
        // keyboardEnable lets the layout adjust when the soft keyboard opens, and dark font keeps
        // status icons readable on the white bar.
        mImmersionBar = ImmersionBar.with(this)
            .titleBarMarginTop(findViewById<RelativeLayout>(R.id.titlebar_container)).keyboardEnable(true)
            .statusBarColor(android.R.color.white).statusBarDarkFont(true)
        mImmersionBar.init()
        setToolbar()
        // No animation and no shadow background, so only the loading text appears over the screen.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation) // 不要阴影背景
            .hasShadowBg(false)
            .asLoading("正在加载中")
        val recyclerView=findViewById<RecyclerView>(R.id.rv_feed_rec)
        recyclerView.layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        // Starts with null data and fills in later when getFeedRec calls setNewData.
        cardFeedRecAdapter=CardFeedRecAdapter(R.layout.item_cardfeed_rec,null)
        findViewById<RecyclerView>(R.id.rv_feed_rec).adapter=cardFeedRecAdapter
        cardFeedRecAdapter.openLoadAnimation(1)
        //卡号
        findViewById<EditText>(R.id.input_cardsecret).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Spaces are stripped before counting, so input of only spaces counts as empty: "
                // " gives length 0 and alpha 0.5. The dimming is only visual, because the button
                // stays clickable.
                if(s.toString().replace(" ","").length>0){
                    findViewById<RoundButton>(R.id.feed_btn).alpha=1f
                }else{
                    findViewById<RoundButton>(R.id.feed_btn).alpha=0.5f
                }
                // Any edit hides the previous server error. INVISIBLE keeps the container's space,
                // so the layout does not shift.
                findViewById<LinearLayout>(R.id.error_reason_container).visibility=View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<RoundButton>(R.id.feed_btn).setOnClickListener{

            // The same space-stripped check guards the request, so a click on the dimmed button
            // does nothing. The secret that is sent still holds any spaces the user typed.
            if(findViewById<EditText>(R.id.input_cardsecret).text.toString().replace(" ","").length>0) {
                findViewById<RoundButton>(R.id.feed_btn).alpha=1f
                getFeedContent()
            }
        }

        // Opens the card shop page in CommonWebActivity, passing the address in the "url" extra.
        findViewById<TextView>(R.id.card_buy).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CommonWebActivity::class.java
                ).putExtra(
                    "url",
                    "https://cards.example/shop"
                )
            )
        }
    }

    override fun initData() {
        // Runs once when the screen opens. After a successful redemption, postFeed calls
        // getFeedRec again.
        getFeedRec()
    }

    override fun onDestroy() {
        // Pending requests are disposed before the base class tears down the activity.
        compositeDisposable.clear()
        super.onDestroy()
    }
    //把toolbar(TitleActionBar）给设置出来
    private fun setToolbar() {
        // Looks up the toolbar by an id from the io.rong.imkit resource class. If the layout has
        // no such view, the toolbar setup is skipped entirely.
        val actionBar: Toolbar? = findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        if (actionBar != null) {
            // The title is blanked before the toolbar becomes the action bar, so no label is
            // shown. Navigation goes back through onBackPressed.
            actionBar.title = ""
            setSupportActionBar(actionBar)
            actionBar.setNavigationOnClickListener { onBackPressed() }
        }

    }

    /**
     * Loads the recommendation list and reveals its section when the server returns entries.
     */
    fun getFeedRec(){
        loadingPopup?.show()
        // The call runs on the IO scheduler, and results arrive on the main thread so the
        // callbacks can update views.
        RetrofitServiceManager.getInstance()
            .create(Find_Interface::class.java)
            .getCardFeedRec(HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken","")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                override fun onNext(rb: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        // The body is read once in full, then parsed twice: by JSONObject for code
                        // and message, and by Gson for the typed bean.
                        val body = rb.bytes().toString(Charsets.UTF_8)
                        val jsonObject = JSONObject(body)
                        // The code is compared as text, so both a numeric 2000 and a string "2000"
                        // in the JSON match. A missing "code" key throws JSONException, which ends
                        // in the parse-error toast.
                        if ("2000" == jsonObject["code"].toString()) {
                            val cardFeedRec=  Gson().fromJson(body,
                                CardFeedRec::class.java)
                            // The title, container and list are made visible only for a non-empty
                            // list. A null or empty list leaves their visibility unchanged.
                            if(cardFeedRec.data!=null&&cardFeedRec.data?.isNotEmpty()==true) {
                                findViewById<TextView>(R.id.feed_rec_title).visibility=View.VISIBLE
                                findViewById<LinearLayout>(R.id.feed_rec).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.rv_feed_rec).visibility=View.VISIBLE
                                cardFeedRecAdapter?.setNewData(cardFeedRec.data)
                            }
                        } else {
                            // Any other code shows the server's "message" as a toast.
                            ToastUtil.showCenterConnerBlackToast(
                                this@CardFeedActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@CardFeedActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@CardFeedActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                // Covers network and HTTP failures: the popup is dismissed and the throwable text
                // is shown.
                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@CardFeedActivity, 0,
                        throwable.toString()
                    )
                }
                override fun onComplete() {}
            })
    }

    /**
     * Checks the entered secret with the server and asks for confirmation. Nothing is redeemed
     * here; redemption happens only in postFeed, after the user confirms.
     */
    fun getFeedContent() {
        loadingPopup?.show()
        val cardSecretData=CardSecretData()
        // The raw EditText text is sent, spaces included.
        cardSecretData.cardSecret=findViewById<EditText>(R.id.input_cardsecret).text.toString()
        RetrofitServiceManager.getInstance()
            .create(Find_Interface::class.java)
            .getCardFeedContent(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""),
                cardSecretData
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                override fun onNext(rb: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        val body = rb.bytes().toString(Charsets.UTF_8)
                        val jsonObject = JSONObject(body)
                        if ("2000" == jsonObject["code"].toString()) {
                            val getFeedContent=  Gson().fromJson(body,
                                GetFeedContent::class.java)
                           // Picks the membership label for the prompt. data 1 gives "季度会员" and
                           // data 2 gives "年会员"; any other value keeps "月会员". For example, data 2
                           // produces "确定兑换年会员吗?".
                           var content="月会员"
                            if(getFeedContent.data==1){
                                content ="季度会员"
                            }else if(getFeedContent.data==2){
                                content ="年会员"
                            }
                            // The dialog ignores outside touches but closes on the back key. Only
                            // sure() leads to postFeed; cancel closes it and keeps the input.
                            XPopup.Builder(this@CardFeedActivity)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(true) // 点击返回键可以消失
                                .dismissOnTouchOutside(false)
                                .asCustom(CommonSecondWithTitlePopup(this@CardFeedActivity,
                                    object : CommonSecondWithTitlePopup.OnCallBackListener {
                                        override fun sure() {
                                            postFeed()
                                        }

                                        override fun cancel() {

                                        }

                                    }, "提示","确定兑换${content}吗?","取消","确认"))
                                .show()

                        } else {
                            // A rejected secret shows its message inline instead of as a toast,
                            // with a 500 ms shake. The text watcher hides it again on the next
                            // edit.
                            findViewById<TextView>(R.id.error_reason).setText(jsonObject["message"].toString())
                            findViewById<LinearLayout>(R.id.error_reason_container).visibility = View.VISIBLE
                            YoYo.with(Techniques.Shake)
                                .duration(500)
                                .playOn(findViewById<LinearLayout>(R.id.error_reason_container))
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@CardFeedActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@CardFeedActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@CardFeedActivity, 0,
                        throwable.toString()
                    )
                }
                override fun onComplete() {}
            })
    }

    /**
     * Redeems the card secret, reading the input again when this runs. On success it clears the
     * field and notifies other parts of the app.
     */
    fun postFeed() {
        loadingPopup?.show()
        val cardSecretData=CardSecretData()
        cardSecretData.cardSecret=findViewById<EditText>(R.id.input_cardsecret).text.toString()
        RetrofitServiceManager.getInstance()
            .create(Find_Interface::class.java)
            .postFeedCardSecret(
                HeaderConfig.getInstance().system, PreferencesUtils.getString(this,"user_signtoken",""),
                cardSecretData
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                override fun onNext(rb: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    try {
                        val jsonObject = JSONObject(rb.bytes().toString(Charsets.UTF_8))
                        if ("2000" == jsonObject["code"].toString()) {
                           // Clearing the field fires the text watcher, which dims the button and
                           // hides any error.
                           findViewById<EditText>(R.id.input_cardsecret).setText("")
                            // Posts RefreshVipState on the default EventBus so subscribers
                            // elsewhere can reload membership state.
                            EventBus.getDefault().post(RefreshVipState())
                            ToastUtil.showCenterConnerBlackToast(
                                this@CardFeedActivity, 1,
                                "兑换成功"
                            )
                            // Reloads the recommendation list, which shows the loading popup
                            // again.
                            getFeedRec()
                        } else {
                            // A failed redemption reuses the same inline error and shake as a
                            // rejected check.
                            findViewById<TextView>(R.id.error_reason).setText(jsonObject["message"].toString())
                            findViewById<LinearLayout>(R.id.error_reason_container).visibility = View.VISIBLE
                            YoYo.with(Techniques.Shake)
                                .duration(500)
                                .playOn(findViewById<LinearLayout>(R.id.error_reason_container))
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@CardFeedActivity,
                            0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@CardFeedActivity,
                            0,
                            "数据解析异常"
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup?.dismiss()
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@CardFeedActivity, 0,
                        throwable.toString()
                    )
                }
                override fun onComplete() {}
            })
    }
}
