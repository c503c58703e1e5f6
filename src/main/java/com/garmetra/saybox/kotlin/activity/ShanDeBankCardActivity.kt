/*
 * Shows the user's bound bank cards in a RecyclerView and lets the user delete one with a long
 * press, for one of two wallet kinds chosen by the "walletType" intent extra. initView reads
 * walletType once and picks the adapter and row bean type. initData then calls getMineBankCard,
 * which fetches that wallet's card list and replaces the adapter data. postDelBindCard deletes a
 * card on the server and, on success, drops the row locally instead of refetching. A
 * RefreshBankList event reloads the list without the loading popup, and every request's Disposable
 * is collected so onDestroy can cancel what is still pending.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.adapter.BindBankCardAdapter
import com.garmetra.saybox.adapter.ShandeBindBankCardAdapter
import com.garmetra.saybox.bean.BankCardList
import com.garmetra.saybox.bean.NewPayBankCardList
import com.garmetra.saybox.common.BaseTitleWithRightActivity
import com.garmetra.saybox.event.RefreshBankList
import com.garmetra.saybox.http.ConnectionIp
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_shande_bankcard.*
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class ShanDeBankCardActivity :BaseTitleWithRightActivity(){

    /**
     * Set only when walletType is not 0 and holds NewPayBankCardList.DataBean rows; otherwise it
     * stays null, so every ?. call on it does nothing.
     */
    private var bindBankCardAdapter:BindBankCardAdapter?=null
    /**
     * Set only when walletType is 0 and holds BankCardList.DataBean rows.
     */
    private var shandeBindBankCardAdapter:ShandeBindBankCardAdapter ?=null
    /**
     * 0 selects the Shande endpoints and adapter, and 1 selects the NewPay ones. Any other value
     * still gets BindBankCardAdapter in initView, but getMineBankCard and postDelBindCard send no
     * request, because they only branch on 0 and 1.
     */
    private var walletType=0
    /**
     * Built in initView, so a show or dismiss call made before initView runs is skipped by ?..
     */
    private var  loadingPopup: BasePopupView ?=null
    /**
     * Filled in each request's onSubscribe so onDestroy can cancel requests still in flight before
     * their callbacks touch this activity's views.
     */
    private val disposables = CompositeDisposable()
    /**
     * Supplies the layout that holds rv_bankcard, tv_bar_title and right_bar_title_tv, which the
     * synthetic view references below use.
     */
    override fun setRes() {
        res = R.layout.activity_shande_bankcard
    }
    /**
     * Runs on the main thread and reloads with isShowLoading false, so a refresh started from
     * elsewhere does not flash the loading popup. Events only arrive between the register call in
     * initView and the unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun Event(refreshBankList:RefreshBankList){
        getMineBankCard(false)
    }
    override fun initView() {
        // EventBus throws if the same subscriber is registered twice, so the check keeps initView
        // safe to run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the extra is absent, the default of 0 selects the Shande branch.
        walletType = intent.getIntExtra("walletType",0);
        tv_bar_title.setText("我的银行卡")
        right_bar_title_tv.setText("常见问题")
        // The right title text opens CommonWebActivity with the
        // ConnectionIp.WAP_BANK_COMMONPROBLEM page.
        right_bar_title_tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@ShanDeBankCardActivity,CommonWebActivity::class.java)
                        .putExtra("url", ConnectionIp.WAP_BANK_COMMONPROBLEM))
            }
        })
        // asLoading only builds the popup; each request shows and dismisses it later.
        loadingPopup=XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中")
        rv_bankcard.setLayoutManager(LinearLayoutManager(this@ShanDeBankCardActivity, RecyclerView.VERTICAL, false))
        // Both branches build the same footer and delete dialog. They differ in adapter class and
        // in the bean type they cast rows to, and that type must match the list getMineBankCard
        // loads for the same walletType, or the casts in the listeners throw ClassCastException.
        if (walletType==0){
            // Inflating with rv_bankcard as parent but attachToRoot false gives the footer
            // RecyclerView layout params and leaves attaching it to the adapter.
            var  footview = LayoutInflater.from(this@ShanDeBankCardActivity).inflate(R.layout.item_bindcard_footer, rv_bankcard, false)
            footview.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Forwards fromType 1 and the userName extra this activity itself was started
                    // with.
                    startActivity(Intent(this@ShanDeBankCardActivity,ShandeSetPwdActivity::class.java)
                            .putExtra("fromType",1).putExtra("userName",intent.getStringExtra("userName")))
                }

            })
            // Starts with no data; the first getMineBankCard call fills it.
            shandeBindBankCardAdapter= ShandeBindBankCardAdapter(R.layout.item_bind_bankcard,null)
            shandeBindBankCardAdapter?.addFooterView(footview)
            // Asks the adapter to keep header and footer views shown alongside its empty state, so
            // the add-card footer is still offered when no card is bound.
            shandeBindBankCardAdapter?.setHeaderFooterEmpty(true, true);
            rv_bankcard.setAdapter(shandeBindBankCardAdapter)
            shandeBindBankCardAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            shandeBindBankCardAdapter?.disableLoadMoreIfNotFullPage(rv_bankcard);
            shandeBindBankCardAdapter?.setPreLoadNumber(5);
            shandeBindBankCardAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    var item:BankCardList.DataBean=adapter?.getItem(position) as BankCardList.DataBean
                }

            })
            // A long press asks for confirmation, and a confirmed delete goes through
            // postDelBindCard with this row's position.
            shandeBindBankCardAdapter?.setOnItemLongClickListener(object :BaseQuickAdapter.OnItemLongClickListener{
                override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
                    var bean=adapter?.getItem(position) as BankCardList.DataBean
                    if (bean!=null){
                        // The dialog closes only through the back key or its buttons. Its message
                        // shows the last four characters of cardNo, for example "12345678" gives
                        // substring(4, 8) = "5678".
                        XPopup.Builder(this@ShanDeBankCardActivity).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false).asCustom( CommonSecondWithTitlePopup(this@ShanDeBankCardActivity,object: CommonSecondWithTitlePopup.OnCallBackListener{
                                    override fun sure() {
                                        // The row is not removed here; postDelBindCard removes it
                                        // only after the server reports success.
                                        postDelBindCard(bean.cardNo,position);
                                    }

                                    override fun cancel() {
                                    }

                                },"提示",
                                        "确定删除尾号为"+bean.cardNo.substring(bean.cardNo.length-4,bean.cardNo.length)+"的银行卡么？",
                                        "取消","确定")).show()
                    }
                    // Returning true consumes the long press, so the item click listener does not
                    // also fire for it.
                    return true;
                }

            })
        }else{
            var  footview = LayoutInflater.from(this@ShanDeBankCardActivity).inflate(R.layout.item_bindcard_footer, rv_bankcard, false)
            footview.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    startActivity(Intent(this@ShanDeBankCardActivity,ShandeSetPwdActivity::class.java)
                            .putExtra("fromType",1).putExtra("userName",intent.getStringExtra("userName")))
                }

            })
            // Used for walletType 1, and also for any walletType other than 0, since this is the
            // else branch.
            bindBankCardAdapter= BindBankCardAdapter(R.layout.item_bind_bankcard,null)
            bindBankCardAdapter?.addFooterView(footview)
            bindBankCardAdapter?.setHeaderFooterEmpty(true, true);
            rv_bankcard.setAdapter(bindBankCardAdapter)
            bindBankCardAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            bindBankCardAdapter?.disableLoadMoreIfNotFullPage(rv_bankcard);
            bindBankCardAdapter?.setPreLoadNumber(5);
            bindBankCardAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    var item:NewPayBankCardList.DataBean=adapter?.getItem(position) as NewPayBankCardList.DataBean
                }

            })
            bindBankCardAdapter?.setOnItemLongClickListener(object :BaseQuickAdapter.OnItemLongClickListener{
                override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
                    // The cast must match the NewPayBankCardList rows that getMineBankCard puts in
                    // this adapter.
                    var bean=adapter?.getItem(position) as NewPayBankCardList.DataBean
                    if (bean!=null){
                        XPopup.Builder(this@ShanDeBankCardActivity).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false).asCustom( CommonSecondWithTitlePopup(this@ShanDeBankCardActivity,object: CommonSecondWithTitlePopup.OnCallBackListener{
                                    override fun sure() {
                                        // Same flow as the Shande branch; the walletType check in
                                        // postDelBindCard routes it to the NewPay delete endpoint.
                                        postDelBindCard(bean.cardNo,position);
                                    }

                                    override fun cancel() {
                                    }

                                },"提示",
                                        "确定删除尾号为"+bean.cardNo.substring(bean.cardNo.length-4,bean.cardNo.length)+"的银行卡么？",
                                        "取消","确定")).show()
                    }
                return true;
                }

            })
        }

    }

    /**
     * Uses the default isShowLoading of true, so the first load shows the popup.
     */
    override fun initData() {
        getMineBankCard();
    }
    /**
     * Each branch sends the system header and the stored "user_signtoken" to its own list
     * endpoint. It checks the raw JSON code first and only then parses the same string with Gson
     * into the typed list.
     */
    private fun getMineBankCard(isShowLoading:Boolean=true) {
        if (isShowLoading){
            loadingPopup?.show()
        }
        // This branch dismisses the popup in onNext even when isShowLoading is false, whereas the
        // walletType 1 branch dismisses only when it showed the popup.
        if (walletType==0){
            RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                    .getShandeMineCard(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this@ShanDeBankCardActivity, "user_signtoken", ""))//获取绑定卡列表
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseBody> {
                        // Registering the Disposable lets onDestroy cancel this request.
                        override fun onSubscribe(d: Disposable) { disposables.add(d) }
                        override fun onNext(rb: ResponseBody) {
                            try {
                                loadingPopup?.dismiss()
                                // bytes() reads the whole body; an IOException from it is caught
                                // below.
                                var responseString = String(rb.bytes())
                                var responseJson = JSONObject(responseString)
                                // JSONObject.get throws JSONException when "code" is missing,
                                // which lands in the parse-error toast. Comparing toString() lets
                                // both a numeric 2000 and a string "2000" take the success path.
                                if ("2000" == (responseJson["code"]).toString()) {
                                    var result =Gson().fromJson(responseString, BankCardList::class.java) as BankCardList
                                    // A null or empty list is passed as null, which clears the old
                                    // rows, for example after the last card was removed elsewhere.
                                    if (result.getData() == null || result.getData().isEmpty()) {
                                        shandeBindBankCardAdapter?.setNewData(null)
                                    } else {
                                        shandeBindBankCardAdapter?.setNewData(result.getData())
                                    }
                                } else {
                                    // Any other code shows the server's "message"; if that key is
                                    // missing, the JSONException handler shows the generic
                                    // parse-error toast.
                                    ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, (responseJson["message"]).toString())
                                }
                            } catch (e: JSONException) {
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                            } catch (e: IOException) {
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                            }
                        }

                        // Transport or HTTP errors arrive here instead of onNext, and e.toString()
                        // is shown as is.
                        override fun onError(e: Throwable) {
                            loadingPopup?.dismiss()
                            ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, e.toString())
                        }

                        override fun onComplete() {

                        }

                    })
        }else if(walletType==1){
            RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                    .getNewPayMineCard(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this@ShanDeBankCardActivity, "user_signtoken", ""))//获取绑定卡列表
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) { disposables.add(d) }
                        override fun onNext(rb: ResponseBody) {
                            try {
                                // Dismisses only when this call showed the popup, so a silent
                                // refresh does not close a popup that another request opened.
                                if (isShowLoading){
                                    loadingPopup?.dismiss()
                                }
                                var responseString = String(rb.bytes())
                                var responseJson = JSONObject(responseString)
                                if ("2000" == (responseJson["code"]).toString()) {
                                    var result =Gson().fromJson(responseString, NewPayBankCardList::class.java) as NewPayBankCardList
                                    if (result.getData() == null || result.getData().isEmpty()) {
                                        bindBankCardAdapter?.setNewData(null)
                                    } else {
                                        bindBankCardAdapter?.setNewData(result.getData())
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, (responseJson["message"]).toString())
                                }
                            } catch (e: JSONException) {
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                            } catch (e: IOException) {
                                ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (isShowLoading){
                                loadingPopup?.dismiss()
                            }

                            ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, e.toString())
                        }

                        override fun onComplete() {

                        }

                    })
        }
    }


    /**
     * Shows the loading popup, asks the wallet's delete endpoint to unbind bankCardNo, and on the
     * success code removes the row at position so the list matches the server without a reload.
     * position is the index captured when the long press happened.
     */
    fun postDelBindCard(bankCardNo: String,position:Int) {
        loadingPopup?.show()
       if (walletType==0){
           RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                   .postDelBindCard(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this@ShanDeBankCardActivity, "user_signtoken", ""), bankCardNo)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(object : Observer<ResponseBody> {
                       override fun onSubscribe(d: Disposable) { disposables.add(d) }
                       override fun onNext(rb: ResponseBody) {
                           // Dismissing before parsing closes the popup even when the body cannot
                           // be read or parsed.
                           loadingPopup?.dismiss()
                           try {
                               val responseString = String(rb.bytes())
                               val responseJson = JSONObject(responseString)
                               if ("2000" == responseJson["code"].toString()) {
                                   // remove also notifies the RecyclerView, so only this row
                                   // disappears and the footer stays in place.
                                   shandeBindBankCardAdapter?.remove(position)
                                   ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 1, "解除绑定成功")
                               } else {
                                   ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, responseJson["message"].toString())
                               }
                           } catch (e: JSONException) {
                               ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                           } catch (e: IOException) {
                               ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                           }
                       }
                       override fun onError(e: Throwable) {
                           loadingPopup?.dismiss()
                           ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, e.toString())
                       }

                       override fun onComplete() {

                       }

                   })
       } else if (walletType==1){
           // The NewPay wallet uses postDelBindCardNew with the same header, token and card
           // number.
           RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                   .postDelBindCardNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this@ShanDeBankCardActivity, "user_signtoken", ""), bankCardNo)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(object : Observer<ResponseBody> {
                       override fun onSubscribe(d: Disposable) { disposables.add(d) }
                       override fun onNext(rb: ResponseBody) {
                           loadingPopup?.dismiss()
                           try {
                               val responseString = String(rb.bytes())
                               val responseJson = JSONObject(responseString)
                               if ("2000" == responseJson["code"].toString()) {
                                   // Removes the row from the NewPay adapter, the one initView
                                   // built for this walletType.
                                   bindBankCardAdapter?.remove(position)
                                   ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 1, "解除绑定成功")
                               } else {
                                   ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, responseJson["message"].toString())
                               }
                           } catch (e: JSONException) {
                               ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                           } catch (e: IOException) {
                               ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, "数据解析异常")
                           }
                       }
                       override fun onError(e: Throwable) {
                           loadingPopup?.dismiss()
                           ToastUtil.showCenterConnerBlackToast(this@ShanDeBankCardActivity, 0, e.toString())
                       }

                       override fun onComplete() {

                       }

                   })
       }
    }
    /**
     * Clearing first cancels every pending list or delete request, so no onNext or onError runs
     * against a finished activity.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
        // Unregistering stops EventBus from holding this activity and from delivering
        // RefreshBankList to it after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventButs
        }
    }
}
