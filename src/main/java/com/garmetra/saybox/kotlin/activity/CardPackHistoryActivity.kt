/*
 * Shows the signed-in user's card history as a paged list. initView builds the loading popup and
 * the list adapter, then initData asks for page 1 through getCardPackHistory. That method runs the
 * request on an IO thread and reads the JSON reply on the main thread. A "2000" reply fills or
 * extends the adapter and then either ends load-more or installs a listener that raises page and
 * fetches again. Other replies and errors show a toast and, past page 1, step page back, so page
 * always names the page the next request should send.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.CardPackHistoryAdapter
import com.garmetra.saybox.bean.MineCardPack
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Luck_Interface
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * @description 卡包记录
 */
class CardPackHistoryActivity : BaseLogRegActivity() {
    /**
     * Created in initView and null before it, so every call goes through ?. and does nothing until
     * then.
     */
    var luckRecAdapter: CardPackHistoryAdapter? = null
    /**
     * One-based page number sent with each request; it is shared between getCardPackHistory and
     * the load-more listener it installs.
     */
    var page = 1
    /**
     * Wraps lpp. It is shown only for non-refresh fetches, and each handled outcome below
     * dismisses it under the same isRefresh check.
     */
    var loadingPopup: BasePopupView? = null
    private var lpp: LoadProPopup? = null

    override fun setRes() { res = R.layout.activity_cardpack_history }

    override fun initView() {

        lpp = LoadProPopup(this)
        // Tapping outside cannot close the popup, so it stays up until a reply or error arrives.
        loadingPopup = XPopup.Builder(this).dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation).asCustom(lpp)

        tv_bar_title.text = "卡券历史记录"
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_cardpack_history).layoutManager = manager
        // Starts with no rows; rows arrive only through setNewData or addData in
        // getCardPackHistory.
        luckRecAdapter = CardPackHistoryAdapter(R.layout.item_cardpack_history, null)
        findViewById<RecyclerView>(R.id.rv_cardpack_history).adapter = luckRecAdapter
        luckRecAdapter?.openLoadAnimation(1)
        // If the rows do not fill the screen, load-more is turned off, so a short first page does
        // not start a second request.
        luckRecAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_cardpack_history))
        // Load-more fires when the list is scrolled to within 5 items of its end.
        luckRecAdapter?.setPreLoadNumber(5)

        // item clicks are accepted but do nothing
        luckRecAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ -> }
    }

    override fun initData() {
        // The first fetch is non-refresh, so the popup shows while page is still 1.
        getCardPackHistory(false)
    }

    /**
     * Fetches the current page. isRefresh only decides whether the popup is shown and dismissed;
     * the list handling is the same either way.
     */
    fun getCardPackHistory(isRefresh: Boolean) {
        if (!isRefresh) {
            loadingPopup?.show()
        }
        // Sends the system header, the stored sign token (an empty string if none is stored), -1
        // and the current page.
        val csp2 = RetrofitServiceManager.getInstance().create(Luck_Interface::class.java)
                .getCardPackHistory(HeaderConfig.getInstance().system, PreferencesUtils.getString(this@CardPackHistoryActivity, "user_signtoken", ""), -1, page)
        // The network call runs off the UI thread, and the adapter is touched only on the main
        // thread.
        csp2.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(rb: ResponseBody) {
                        try {
                            // Reads the whole body at once, which can throw IOException. Kotlin's
                            // String(ByteArray) decodes it as UTF-8.
                            val bytes = rb.bytes()
                            val rbs = bytes?.let {
                                return@let String(it)
                            }
                            val responseJO = JSONObject(rbs)
                            // A missing "code" throws JSONException. Comparing the string form
                            // matches both a numeric 2000 and a quoted "2000".
                            val responseCode = responseJO["code"].toString()
                            if ("2000" == responseCode) {
                                if (!isRefresh){
                                    loadingPopup?.dismiss()
                                }
                                // The same text is parsed again, this time into the typed bean.
                                val cardHistoryBean = Gson().fromJson(rbs, MineCardPack::class.java)
                                // A missing or empty list on page 1 clears the rows and shows the
                                // empty view. On a later page the rows already loaded stay and
                                // load-more just ends.
                                if (cardHistoryBean.data == null
                                        || cardHistoryBean.data.list == null
                                        || cardHistoryBean.data.list.size <= 0) {
                                    if (page == 1) {
                                        luckRecAdapter?.setNewData(null)
                                        val emptyView = View.inflate(this@CardPackHistoryActivity, R.layout.empty_layout_new, null)
                                        val emptyTv = emptyView.findViewById<TextView>(R.id.empty_title)
                                        emptyTv.text = "暂无卡券历史记录"
                                        luckRecAdapter?.setEmptyView(emptyView)
                                        luckRecAdapter?.loadMoreEnd()
                                    } else {
                                        luckRecAdapter?.loadMoreEnd()
                                    }
                                    // Skips the paging branches below, which read data.totalPage
                                    // and data.list.
                                    return
                                }
                                if (isRefresh) {
                                    // A page is the last one when page >= totalPage. For example,
                                    // with totalPage 3, page 3 appends and ends load-more, while
                                    // page 2 appends and arms the listener. Page 1 always replaces
                                    // the rows instead of appending.
                                    if (page >= cardHistoryBean.data.totalPage) {
                                        if (page == 1) {
                                            luckRecAdapter?.setNewData(cardHistoryBean.data.list)
                                        } else {
                                            luckRecAdapter?.addData(cardHistoryBean.data.list)
                                        }
                                        luckRecAdapter?.loadMoreEnd()
                                    } else {
                                        if (page == 1) {
                                            luckRecAdapter?.setNewData(cardHistoryBean.data.list)
                                        } else {
                                            luckRecAdapter?.addData(cardHistoryBean.data.list)
                                        }
                                        // The listener is set again on every non-final page; it
                                        // raises page before fetching, and a failed fetch lowers
                                        // it again.
                                        luckRecAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                                            page++
                                            getCardPackHistory(false)
                                        }, findViewById<RecyclerView>(R.id.rv_cardpack_history))
                                        // Marks this load finished so the adapter can fire the
                                        // listener again near the list end.
                                        luckRecAdapter?.loadMoreComplete()
                                    }
                                } else {
                                    // Same list handling as the refresh branch above.
                                    if (page >= cardHistoryBean.data.totalPage) {
                                        if (page == 1) {
                                            luckRecAdapter?.setNewData(cardHistoryBean.data.list)
                                        } else {
                                            luckRecAdapter?.addData(cardHistoryBean.data.list)
                                        }
                                        luckRecAdapter?.loadMoreEnd()
                                    } else {
                                        if (page == 1) {
                                            luckRecAdapter?.setNewData(cardHistoryBean.data.list)
                                        } else {
                                            luckRecAdapter?.addData(cardHistoryBean.data.list)
                                        }
                                        luckRecAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                                            page++
                                            getCardPackHistory(false)
                                        }, findViewById<RecyclerView>(R.id.rv_cardpack_history))
                                        luckRecAdapter?.loadMoreComplete()
                                    }
                                }
                            } else {
                                if (!isRefresh){
                                    loadingPopup?.dismiss()
                                }
                                // Shows the server's message. A failed later page moves page back;
                                // for example, 3 becomes 2, so a retry raises it to 3 again. A
                                // failure on page 1 leaves the list empty and shows no empty view.
                                ToastUtil.showCenterConnerBlackToast(this@CardPackHistoryActivity, 0, responseJO["message"].toString())
                                // loadMoreFail shows the adapter's retry footer, and tapping it
                                // calls the listener again.
                                if (page > 1) { page--; luckRecAdapter?.loadMoreFail() }
                            }
                        } catch (e: JSONException) {
                            if (!isRefresh){
                                loadingPopup?.dismiss()
                            }
                            ToastUtil.showCenterConnerBlackToast(this@CardPackHistoryActivity, 0, "数据解析错误")
                        } catch (e: IOException) {
                            if (!isRefresh){
                                loadingPopup?.dismiss()
                            }
                            ToastUtil.showCenterConnerBlackToast(this@CardPackHistoryActivity, 0, "数据解析错误")
                        }
                    }

                    // Network and HTTP failures arrive here. The toast shows the throwable's
                    // toString, and page is rolled back past page 1 just as for a non-2000 code.
                    override fun onError(e: Throwable) {
                        if (!isRefresh){
                            loadingPopup?.dismiss()
                        }
                        ToastUtil.showCenterConnerBlackToast(this@CardPackHistoryActivity, 0, e.toString())
                        if (page > 1) { page--; luckRecAdapter?.loadMoreFail() }
                    }

                    override fun onComplete() {

                    }

                })
    }
}
