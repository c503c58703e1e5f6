/*
 * Shows a paged list of wallet records for one chosen month and record type, fetched from the
 * server page by page. initView builds the loading popup, month and type pickers, list adapter and
 * pull-to-refresh, and initData triggers the first load. Every fetch goes through getWalletCost,
 * which sends the shared page, currType, currYear and currMonth fields and either replaces or
 * appends to the adapter's rows. Refresh, a month pick and a type pick each reset page to 1 before
 * reloading, while load-more raises it. Subscriptions are collected so onDestroy can cancel any
 * that are still pending.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.WalletCostAdapter
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException
import java.util.Calendar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.garmetra.saybox.bean.WalletCost
import com.garmetra.saybox.utils.ToastUtil

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class WalletCostActivity : BaseActivityWithTitleBar() {
    private var pvTime: TimePickerView? = null
    private var sexOptions: OptionsPickerView<String>? = null
    var walletCostAdapter: WalletCostAdapter? = null
    var page = 1
    var loadingPopup: BasePopupView? = null
    /**
     * Index of the chosen entry in sexItems, sent as the type filter; 0 selects the first entry.
     */
    private var currType = 0
    /**
     * These defaults are replaced in initView with the current year and month before any request
     * is sent.
     */
    private var currYear = 2022
    private var currMonth = 3
    /**
     * Holds every request subscription so onDestroy can dispose them all at once.
     */
    private val disposables = CompositeDisposable()
    override fun setRes() {
        res = R.layout.activity_wallet_cost
    }

    override fun initView() {
        loadingPopup = XPopup.Builder(this@WalletCostActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中")
        tv_bar_title.text = "账单明细"
        val calendar: Calendar = Calendar.getInstance()
        currYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so April gives 3, stored here as 4 to match the 1..12
        // month the request and title use.
        currMonth = calendar.get(Calendar.MONTH) + 1
        val cost_time_title = findViewById<TextView>(R.id.cost_time_title)
        cost_time_title.text = "${currYear}" + "年" + "${currMonth}" + "月"
        val rv_wallet_cost = findViewById<RecyclerView>(R.id.rv_wallet_cost)
        // Runs after currYear and currMonth are set from the current date.
        initSelectTimeRange()
        initCostTypeOptionsPicker()
        rv_wallet_cost.layoutManager = LinearLayoutManager(this@WalletCostActivity, LinearLayoutManager.VERTICAL, false)
        walletCostAdapter = WalletCostAdapter(R.layout.item_wallet_cost, null)
        rv_wallet_cost.adapter = walletCostAdapter
        walletCostAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        walletCostAdapter?.disableLoadMoreIfNotFullPage(rv_wallet_cost)
        // The adapter starts its load-more callback once the list scrolls to within 5 items of the
        // end.
        walletCostAdapter?.setPreLoadNumber(5)
        val srl_wallet_cost = findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)
        // Resetting page to 1 makes the response replace the list instead of appending to it.
        srl_wallet_cost.setOnRefreshListener {
            page = 1
            getWalletCost()
        }
        val select_cost_time = findViewById<LinearLayout>(R.id.select_cost_time)
        select_cost_time.setOnClickListener {
            pvTime?.show()
        }
        val select_cost_type = findViewById<LinearLayout>(R.id.select_cost_type)
        select_cost_type.setOnClickListener {
            sexOptions?.show()
        }
    }

    override fun initData() {
        getWalletCost()
    }

    /**
     * Fetches the current page for the selected type, year and month. The request runs on the IO
     * scheduler and its result is handled on the main thread. A successful page 1 replaces the
     * adapter data, and later pages append to it.
     */
    fun getWalletCost() {
        loadingPopup?.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface::class.java)
                .getWalletCost(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this@WalletCostActivity, "user_signtoken", ""), page, currType, currYear, currMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(t: ResponseBody) {
                        loadingPopup?.dismiss();
                        // The refresh layout is not kept in a field, so it is looked up again in
                        // each callback.
                        val srl_wallet_cost = findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)
                        srl_wallet_cost?.setRefreshing(false)
                        try {
                            val data = String(t.bytes())
                            val jsonObject = JSONObject(data)
                            // Only a "code" of "2000" counts as success. Any other code shows the
                            // server's "message" and rolls back a failed load-more page.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                val walletCost: WalletCost = Gson().fromJson(data, WalletCost::class.java)
                                // A null data object is handled below as "no records": page 1 gets
                                // the empty view and later pages end load-more.
                                if (walletCost?.getData() != null) {
                                    // More pages remain. For example, page 1 of totalPage 3
                                    // replaces the list and keeps load-more active, while page 3
                                    // of 3 goes to the else branch and ends load-more.
                                    if (page < walletCost.getData().getTotalPage()) {
                                        if (page == 1) {
                                            walletCostAdapter?.setNewData(walletCost.getData().getList())
                                        } else {
                                            walletCostAdapter?.addData(walletCost.getData().getList())
                                            walletCostAdapter?.loadMoreComplete()
                                        }
                                        // The listener is registered again after every non-final
                                        // page. It increments page before requesting, so
                                        // markLoadMoreFailed can step it back if that request
                                        // fails.
                                        walletCostAdapter?.setOnLoadMoreListener({
                                            page++
                                            getWalletCost()
                                        }, findViewById(R.id.rv_wallet_cost))
                                    } else {
                                        // This is the last page, or a page past it.
                                        if (page == 1) {
                                            // An empty first page clears old rows and shows the
                                            // empty layout instead of an empty list.
                                            if (walletCost.getData().getList() == null || walletCost.getData().getList().size == 0) {
                                                walletCostAdapter?.setNewData(null)
                                                walletCostAdapter?.setEmptyView(View.inflate(this@WalletCostActivity, R.layout.empty_wallet_cost, null))
                                            } else {
                                                walletCostAdapter?.setNewData(walletCost.getData().getList())
                                            }
                                        } else {
                                            // On a later final page, any rows are appended first,
                                            // and then load-more is closed so no further page is
                                            // requested.
                                            if (walletCost.getData().getList() == null || walletCost.getData().getList().size == 0) {
                                                walletCostAdapter?.loadMoreEnd()
                                            } else {
                                                walletCostAdapter?.addData(walletCost.getData().getList())
                                                walletCostAdapter?.loadMoreEnd()
                                            }
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        walletCostAdapter?.setNewData(null)
                                        walletCostAdapter?.setEmptyView(View.inflate(this@WalletCostActivity, R.layout.empty_wallet_cost, null))
                                    } else {
                                        walletCostAdapter?.loadMoreEnd()
                                    }
                                }
                            } else {
                                markLoadMoreFailed()
                                ToastUtil.showCenterConnerBlackToast(
                                        this@WalletCostActivity, 0, jsonObject.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            ToastUtil.showCenterConnerBlackToast(
                                    this@WalletCostActivity, 0, "数据解析异常")
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(
                                    this@WalletCostActivity, 0, "数据解析异常")
                        }
                    }

                    // A network or stream error stops both loading indicators and shows the error
                    // text. A failed load-more page is then rolled back.
                    override fun onError(e: Throwable) {
                        loadingPopup?.dismiss();
                        val srl_wallet_cost = findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)
                        srl_wallet_cost?.setRefreshing(false)
                        ToastUtil.showCenterConnerBlackToast(
                                this@WalletCostActivity, 0, e.toString())
                        markLoadMoreFailed()
                    }

                    override fun onComplete() {

                    }
                })
    }


    /**
     * Undoes the page increment of a failed load-more and shows the adapter's retry state. For
     * example, if page 3 fails, page becomes 2, and the next load-more asks for 3 again. A failure
     * on page 1 has no increment to undo.
     */
    private fun markLoadMoreFailed() {
        if (page > 1) {
            page--
            walletCostAdapter?.loadMoreFail()
        }
    }

    override fun onDestroy() {
        // Disposing pending requests stops their callbacks from running against this destroyed
        // activity's views and popup.
        disposables.clear()
        super.onDestroy()
    }

    private fun initSelectTimeRange() {
        val calendar = Calendar.getInstance()
        calendar[currYear, currMonth - 1] = 1
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so this sets the earliest selectable date to March 1,
        // 2022.
        startDate[2022, 2] = 1
        val endDate = Calendar.getInstance()
        // Writes today's fields back into endDate. It serves both as the picker's initial date and
        // as its upper bound.
        endDate[endDate[Calendar.YEAR], endDate[Calendar.MONTH]] = endDate[Calendar.DAY_OF_MONTH]
        // The selected date becomes the new filter, and page resets to 1 so the new month replaces
        // the list.
        pvTime = TimePickerBuilder(this@WalletCostActivity, OnTimeSelectListener { date, v ->
            currYear = date.year + 1900
            currMonth = date.month + 1
            val cost_time_title = findViewById<TextView>(R.id.cost_time_title)
            cost_time_title.text = "${currYear}" + "年" + "${currMonth}" + "月"
            page = 1
            getWalletCost()
        })
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setCancelText("取消")
                .setSubmitText("确认")
                .setTitleSize(20)
                .setTitleText("选择时间")
                .isCyclic(false)
                .setTitleColor(Color.parseColor("#FF030303"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setBgColor(Color.WHITE)
                .isCenterLabel(true)
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .build()
    }

    /**
     * The order of these labels defines the type index sent to the server. Position 0 is the
     * unfiltered choice used by default.
     */
    private val sexItems = arrayListOf<String>("全部", "收入", "支出", "提现")
    private fun initCostTypeOptionsPicker() {
        // The chosen index becomes currType, and the title shows its label. Page resets to 1 so
        // the filtered results replace the list.
        sexOptions = OptionsPickerBuilder(this@WalletCostActivity, OnOptionsSelectListener { options1: Int, option2: Int, options3: Int, v: View? ->
            currType = options1
            val cost_type_title = findViewById<TextView>(R.id.cost_type_title)
            cost_type_title.text = sexItems[options1]
            page = 1
            getWalletCost()
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(currType)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setTitleColor(Color.parseColor("#FF030303"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .isRestoreItem(true)
                .setOutSideColor(0x50000000)
                .build()
        // A single-level list is set, so only options1 carries a meaningful selection in the
        // callback above.
        sexOptions?.setPicker(sexItems)
    }

}
