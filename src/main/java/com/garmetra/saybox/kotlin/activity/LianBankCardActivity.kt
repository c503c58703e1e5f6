/*
 * Shows the signed-in user's bound bank cards in a list and lets them delete a card by
 * long-pressing it. When the screen is set up, it registers on EventBus, builds the list with an
 * add-card footer and then loads the cards. Loading and deleting are Retrofit/RxJava calls that
 * send the stored "user_signtoken" and treat the response as accepted only when its code is 2000.
 * Both calls share one loading popup and one CompositeDisposable. The disposable is cleared and
 * EventBus unregistered in onDestroy.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.adapter.BindBankCardAdapter
import com.garmetra.saybox.adapter.LianBindBankCardAdapter
import com.garmetra.saybox.bean.BindCardListNew
import com.garmetra.saybox.common.BaseTitleWithRightActivity
import com.garmetra.saybox.event.RefreshBankList
import com.garmetra.saybox.http.ConnectionIp
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Wallet_Interface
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
import kotlinx.android.synthetic.main.activity_shande_bankcard.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class LianBankCardActivity : BaseTitleWithRightActivity() {
    private var bindBankCardAdapter: BindBankCardAdapter? = null
    private var shandeBindBankCardAdapter: LianBindBankCardAdapter? = null
    private var loadingPopup: BasePopupView? = null
    private var walletType = 0
    /**
     * Holds the subscriptions of both network calls so onDestroy can cancel any request still in
     * flight and no callback touches views afterwards.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun setRes() {
        res = R.layout.activity_shande_bankcard
    }

    /**
     * Runs on the main thread because it updates the adapter; it only fires while the activity is
     * registered, from initView until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //刷新银行卡列表
    fun Event(refreshBankList: RefreshBankList) {
        // Passes false so a refresh from elsewhere reloads the list silently, without the loading
        // popup.
        getMineBankCard(false)
    }

    override fun initView() {

        // 1. 绑定 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        walletType = intent.getIntExtra("walletType", 0)
        tv_bar_title.text = "我的银行卡"
        right_bar_title_tv.text = "常见问题"
        right_bar_title_tv.setOnClickListener { startActivity(Intent(this@LianBankCardActivity, CommonWebActivity::class.java).putExtra("url", ConnectionIp.WAP_BANK_COMMONPROBLEM)) }
        // The click listener above stays attached, but the view is hidden, so it cannot be tapped.
        right_bar_title_tv.setVisibility(View.GONE) //隐藏常见问题
        // A single popup instance is reused by every request; each callback dismisses it,
        // including after silent refreshes where it was never shown.
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中")
        rv_bankcard.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // Inflated against the RecyclerView with attachToRoot false so it gets the list's layout
        // params while the adapter, not the inflater, adds it.
        val footerView: View = LayoutInflater.from(this).inflate(R.layout.item_bindcard_footer, rv_bankcard, false)
        footerView.setOnClickListener {
            // Forwards this screen's "userName" extra, or an empty string when none was passed.
            startActivity(Intent(this@LianBankCardActivity, ShanDeBindCardActivtiy::class.java).putExtra("userName", intent.getStringExtra("userName") ?: ""))
        }

        shandeBindBankCardAdapter = LianBindBankCardAdapter(R.layout.item_bind_bankcardnew, null)
        shandeBindBankCardAdapter?.addFooterView(footerView)
        // Lets the add-card footer be shown together with the adapter's empty view.
        shandeBindBankCardAdapter?.setHeaderFooterEmpty(true, true)
        rv_bankcard.setAdapter(shandeBindBankCardAdapter)
        shandeBindBankCardAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        shandeBindBankCardAdapter?.disableLoadMoreIfNotFullPage(rv_bankcard)
        shandeBindBankCardAdapter?.setPreLoadNumber(5)
        shandeBindBankCardAdapter?.setOnItemClickListener { adapter, view, i ->
            val dto = adapter.getItem(i) as BindCardListNew.DataDTO

        }

        // Long press opens a confirmation dialog, and only its "sure" button triggers the delete.
        shandeBindBankCardAdapter?.setOnItemLongClickListener { adapter, view, i ->
            val dto = adapter.getItem(i) as BindCardListNew.DataDTO
            if (dto != null) {
                // The prompt shows the last four digits of the card, e.g. bankCardNo
                // "6222021234567890" gives "7890".
                XPopup.Builder(this@LianBankCardActivity).dismissOnTouchOutside(false).dismissOnBackPressed(true).dismissOnTouchOutside(false).asCustom(CommonSecondWithTitlePopup(this@LianBankCardActivity, object : CommonSecondWithTitlePopup.OnCallBackListener {
                    override fun cancel() {}
                    override fun sure() {
                        // userBankId is the id the delete API takes; the full card number is
                        // passed so the stored "tixian_cardno" value can be compared after
                        // deletion.
                        postDelBindCard(dto.userBankId.toString(), i,dto.bankCardNo)
                    }

                }, "提示", "确定删除尾号为" + dto.bankCardNo.substring(dto.bankCardNo.length - 4, dto.bankCardNo.length) + "的银行卡么？", "取消", "确定")).show()
            }
            // Returning true consumes the long press so it is not also handled as a normal item
            // click.
            true
        }
    }

    override fun initData() {
        // The first load uses the default true, so the loading popup is shown.
        getMineBankCard()
    }

    //获取我的银行卡列表
    //isShowLoading = false 刷新的时候不弹窗
    private fun getMineBankCard(isShowLoading: Boolean = true) {
        if (isShowLoading) {
            loadingPopup?.show()
        }
        val getCard = RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
        // An empty token is sent if none is stored; the server's reply then decides what is shown.
        getCard.getMineBindCard(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@LianBankCardActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }
                    override fun onNext(responseBody: ResponseBody) {
                        // Dismissed before parsing so the popup closes even when parsing fails
                        // below.
                        loadingPopup?.dismiss()
                        try {
                            // 响应体只能读取一次
                            val body = responseBody.bytes().toString(charset("utf-8"))
                            // The same string is parsed twice, once here to read code and message
                            // and once by Gson below. A missing "code" key throws JSONException
                            // and lands in the catch below.
                            val jsonObject = JSONObject(body)
                            // Comparing toString() results accepts the code whether the JSON holds
                            // it as the number 2000 or the string "2000".
                            if ("2000" == jsonObject.get("code").toString()) {
                                val bcln = Gson().fromJson(
                                        body,
                                        BindCardListNew::class.java)
                                // A null or empty data array both clear the list, so the adapter
                                // never keeps cards that were shown before.
                                if (null == bcln.data || bcln.data.isEmpty()) {
                                    shandeBindBankCardAdapter?.setNewData(null)
                                } else {
                                    shandeBindBankCardAdapter?.setNewData(bcln.data)
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, jsonObject.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, "数据解析异常")
                        }
                    }

                    override fun onComplete() {}
                    // Transport or HTTP failures arrive here instead of onNext, and the raw
                    // throwable text is shown to the user.
                    override fun onError(throwable: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, throwable.toString())
                    }
                })
    }

    //删除绑定的银行卡
    fun postDelBindCard(cardNo: String, posi: Int, bankCardNo: String) {
        // Unlike the list load, deletion always shows the popup, since it only starts from the
        // user's confirmation.
        loadingPopup?.show()
        val getCard = RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java)
        getCard.postDeleteLianCard(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@LianBankCardActivity, "user_signtoken", ""), cardNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }
                    override fun onNext(responseBody: ResponseBody) {
                        loadingPopup?.dismiss()
                        try {
                            val jsonObject = JSONObject(responseBody.bytes().toString(charset("utf-8")))
                            if ("2000" == jsonObject.get("code").toString()) {
                                // If the deleted card is the one saved under "tixian_cardno", that
                                // saved value is blanked.
                                if (PreferencesUtils.getString(this@LianBankCardActivity, "tixian_cardno", "").equals(bankCardNo))
                                {
                                    PreferencesUtils.putString(this@LianBankCardActivity, "tixian_cardno","")
                                }
                                // Reloads the whole list from the server rather than removing the
                                // row locally, so the list matches the server after deletion.
                                getMineBankCard()
                                ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 1, "解除绑定成功")
                            } else {
                                ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, jsonObject.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, "数据解析异常")
                        }
                    }

                    override fun onComplete() {}
                    override fun onError(throwable: Throwable) {
                        loadingPopup?.dismiss()
                        ToastUtil.showCenterConnerBlackToast(this@LianBankCardActivity, 0, throwable.toString())
                    }
                })
    }

    override fun onDestroy() {
        // clear() disposes every pending request but leaves the container usable; it runs before
        // super.onDestroy so no callback reaches a destroyed activity.
        compositeDisposable.clear()
        super.onDestroy()
        // 2. 反注册 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
