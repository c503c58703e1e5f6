/*
 * Shows a points history list for one month, fetched page by page from the server and filtered by
 * record type. initView builds the loading popup, both pickers and the RecyclerView adapter, and
 * sets the month title to the current month; initData then makes the first request. The month
 * picker, the type picker and pull-to-refresh all reset page to 1 and call getWalletCost, while
 * the adapter's load-more listener raises page before calling it. getWalletCost reads the shared
 * fields page, currType, currYear and currMonth at call time, so they must be updated before each
 * call. Each request's subscription is kept in disposables, which is cleared when the screen is
 * destroyed.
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
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.JifenCostAdapter
import com.garmetra.saybox.bean.JifenRecord
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.http.Find_Interface
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException
import java.util.Calendar

class JifenCostActivity : BaseActivityWithTitleBar() {
    var loadingPopup: BasePopupView? = null
    var walletCostAdapter //钱包支出Adapter
            : JifenCostAdapter? = null
    /**
     * One-based page index sent with each request. Load-more increments it, and a failed later
     * page decrements it again so the same page is requested on retry.
     */
    var page = 1
    /**
     * Placeholder values only; initView overwrites both fields with the current year and month
     * before any request is made.
     */
    private var currYear = 2023
    private var currMonth = 2
    private var pvTime //日期选择器
            : TimePickerView? = null
    private var sexOptions //支出方式选择器
            : OptionsPickerView<String?>? = null
    /**
     * Index of the chosen entry in sexItems (0, 1 or 2), sent unchanged to the server as the type
     * filter.
     */
    private var currType //选择的支出方式
            = 0
    private val sexItems = arrayListOf<String?>("全部", "积分获取", "积分支出")
    /**
     * Holds every request subscription, added in onSubscribe, so that onDestroy can cancel them
     * all at once.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        // Cleared before super.onDestroy so pending responses can no longer reach this screen's
        // views after it is torn down.
        disposables.clear()
        super.onDestroy()
    }

    override fun setRes() {
        res = R.layout.activity_jifen_cost
    }

    override fun initView() {
        // The popup cannot be closed by touch or the back key, so only the onNext and onError
        // handlers dismiss it.
        loadingPopup =
            XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中") as BasePopupView
        tv_bar_title!!.text = "积分明细"
        val calendar = Calendar.getInstance()
        currYear = calendar[Calendar.YEAR]
        // Calendar.MONTH counts from zero, so March gives 2 + 1 = 3. That one-based value is used
        // both in the title and in the request.
        currMonth = calendar[Calendar.MONTH] + 1
        val costTimeTitle = findViewById<TextView>(R.id.cost_time_title)
        costTimeTitle.text = "$currYear" + "年" + currMonth + "月"
        initSelectTimeRange()
        initCostTypeOptionsPicker()
        findViewById<RecyclerView>(R.id.rv_wallet_cost).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        walletCostAdapter = JifenCostAdapter(
            R.layout.item_wallet_cost,
            null
        )
        findViewById<RecyclerView>(R.id.rv_wallet_cost).setAdapter(walletCostAdapter)
        walletCostAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        walletCostAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_wallet_cost))
        walletCostAdapter?.setPreLoadNumber(5)
        val srlWalletCost =
            findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)
        srlWalletCost.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh restarts at page 1, so the result replaces the list instead of being
                // appended to it.
                page = 1
                getWalletCost()
            }
        })
        val selectCostTime = findViewById<LinearLayout>(R.id.select_cost_time)
        selectCostTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pvTime?.show()
            }
        })
        val selectCostType = findViewById<LinearLayout>(R.id.select_cost_type)
        selectCostType.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sexOptions?.show()
            }
        })
    }

    /**
     * The first load uses the current month, type 0 and page 1, as set in the field defaults and
     * initView.
     */
    override fun initData() {
        getWalletCost()
    }

    /**
     * Shows the loading popup for every call, including refreshes and load-more. The month is sent
     * without zero padding, e.g. year 2024 and month 3 become "2024-3". The sign token comes from
     * preferences, with an empty default. The network call runs on the IO scheduler and its
     * results are handled on the main thread.
     */
    fun getWalletCost() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(
            Find_Interface::class.java
        )
            .getJifenCost(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this@JifenCostActivity, "user_signtoken", ""),
                page,
                currType,
                "$currYear-$currMonth"
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(value: ResponseBody) {
                    loadingPopup?.dismiss()
                    val srlWalletCost = findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)
                    srlWalletCost?.setRefreshing(false)
                    try {
                        // Reads the whole body as UTF-8. The same string is parsed twice: once
                        // with JSONObject to check the code, and once with Gson to build the typed
                        // record.
                        val str = value.bytes().toString(Charsets.UTF_8)
                        val json = JSONObject(str)
                        // Only a code field equal to "2000" counts as success. Any other value
                        // falls through to the message toast below, and a missing field throws
                        // JSONException, which the catch below handles.
                        if (("2000" == json["code"].toString())) {
                            val bean: JifenRecord =
                                Gson().fromJson(str, JifenRecord::class.java)
                            // With no data object, page 1 clears the list and shows the empty
                            // layout, while a later page just ends load-more.
                            if (bean.getData() == null) {
                                if (page == 1) {
                                    walletCostAdapter?.setNewData(null)
                                    walletCostAdapter?.emptyView =
                                            View.inflate(this@JifenCostActivity, R.layout.empty_wallet_cost, null)
                                    return
                                }
                                walletCostAdapter?.loadMoreEnd()
                                return
                            }
                            // Last-page branch. With totalPage 3 and page 3, the items are
                            // appended and load-more is ended. On page 1 the list is replaced, or
                            // the empty layout is shown if no items came back. No load-more
                            // listener is set on this path.
                            if (page >= bean.getData().getTotalPage()) {
                                if (page == 1) {
                                    if (bean.getData()?.getList() == null || bean.getData()?.getList()!!.size <= 0) {
                                        walletCostAdapter?.setNewData(null)
                                        walletCostAdapter?.emptyView =
                                                View.inflate(this@JifenCostActivity, R.layout.empty_wallet_cost, null)
                                        return
                                    }
                                    walletCostAdapter?.setNewData(bean.getData()?.getList())
                                    return
                                }
                                if (bean.getData()?.getList() == null || bean.getData()?.getList()!!.size <= 0) {
                                    walletCostAdapter?.loadMoreEnd()
                                    return
                                }
                                walletCostAdapter?.addData(bean.getData()?.getList())
                                walletCostAdapter?.loadMoreEnd()
                                return
                            }
                            // Non-final page, e.g. page 2 of 3: page 1 replaces the data, while
                            // later pages append and mark the load as complete so the next one can
                            // start.
                            if (page == 1) {
                                walletCostAdapter?.setNewData(bean.getData()?.getList())
                            } else {
                                walletCostAdapter?.addData(bean.getData()?.getList())
                                walletCostAdapter?.loadMoreComplete()
                            }
                            // Set again after every non-final page. The listener raises page
                            // before fetching, so page 2 follows page 1.
                            walletCostAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                                override fun onLoadMoreRequested() {
                                    page += 1
                                    getWalletCost()
                                }
                            }, findViewById<RecyclerView>(R.id.rv_wallet_cost))
                            return
                        }
                        ToastUtil.showCenterConnerBlackToast(
                            this@JifenCostActivity, 0,
                            json["message"].toString()
                        )
                        // A server-side failure on a later page steps page back and marks
                        // load-more as failed, so the adapter can request the same page again. A
                        // failure on page 1 leaves the list unchanged.
                        if (page > 1) {
                            page -= 1
                            walletCostAdapter?.loadMoreFail()
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@JifenCostActivity, 0,
                            "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@JifenCostActivity, 0,
                            "数据解析异常"
                        )
                    }
                }

                // The raw exception text is shown, and a failed later page steps page back so it
                // can be retried.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    val srlWalletCost = findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)
                    srlWalletCost?.setRefreshing(false)
                    ToastUtil.showCenterConnerBlackToast(this@JifenCostActivity, 0, e.toString())
                    if (page > 1) {
                        page -= 1
                        walletCostAdapter?.loadMoreFail()
                    }
                }

                override fun onComplete() {}
            })
    }

    //初始化交易日期滚轮选择 选择日期
    private fun initSelectTimeRange() {
        //参数都是从0~n, 2002 3 3 实际2002/04/03
        val calendar = Calendar.getInstance()
        calendar[currYear, currMonth - 1] = 1 //选择当前月的第一天
        val startDate = Calendar.getInstance()
        startDate[2023, 1] = 1 //生命周期开始时间 2023/02/01
        val endDate = Calendar.getInstance()
        // The end date is today, so the picker allows months from the start date up to the current
        // month, and setDate opens it on the current month.
        endDate[endDate[Calendar.YEAR], endDate[Calendar.MONTH]] = endDate[Calendar.DAY_OF_MONTH] //当前系统时间
        pvTime = TimePickerBuilder(
            this
        ) { date, v -> //选中事件回调
            currYear = date.year + 1900
            currMonth = date.month + 1
            val costTimeTitle = findViewById<TextView>(R.id.cost_time_title)
            costTimeTitle.text = "$currYear" + "年" + currMonth + "月"
            // A new month restarts at page 1, so its records replace the previous month's list.
            page = 1
            getWalletCost()
        }
            .setType(booleanArrayOf(true, true, false, false, false, false)) //显示年/月
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确认") //确认按钮文字
            .setTitleSize(20) //标题文字大小
            .setTitleText("选择时间") //标题文字
            .isCyclic(false) //是否循环滚动
            .setTitleColor(Color.parseColor("#FF030303")) //标题文字颜色
            .setSubmitColor(Color.parseColor("#FF1283FE")) //确认按钮文字颜色
            .setCancelColor(Color.parseColor("#FF1283FE")) //取消按钮文字颜色
            .setTitleBgColor(Color.parseColor("#FFF5F5F5")) //标题背景颜色
            .setBgColor(Color.WHITE) //滚轮背景颜色
            .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false) //是否显示为对话框样式
            .setOutSideCancelable(true) //点击外部dismiss
            .setDate(endDate)
            .setRangDate(startDate, endDate) //起始终止年月日设定
            .build()
    }

    private fun initCostTypeOptionsPicker() {
        //条件选择器
        sexOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                currType = options1
                val costTypeTitle =
                    findViewById<TextView>(R.id.cost_type_title)
                costTypeTitle.text = sexItems[options1]
                // Changing the type restarts paging, so the new filter's first page replaces the
                // current list.
                page = 1
                getWalletCost()
            }) //title
            .setTitleText("")
            .setContentTextSize(20) //设置滚轮文字大小
            .setDividerColor(Color.LTGRAY) //设置分割线的颜色
            .setSelectOptions(currType) //第一次显示时默认选中第几个
            .setBgColor(Color.WHITE) //滚轮背景颜色
            .setTitleBgColor(Color.parseColor("#FFF5F5F5")) //标题背景颜色
            .setTitleColor(Color.parseColor("#FF030303")) //标题文字颜色
            .setCancelColor(Color.parseColor("#FF1283FE")) //取消按钮文字颜色
            .setSubmitColor(Color.parseColor("#FF1283FE")) //确认按钮文字颜色
            .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
            .setOutSideColor(0x50000000)
            .build()
        sexOptions?.setPicker(sexItems) //条件选择器初始化
    }
}
