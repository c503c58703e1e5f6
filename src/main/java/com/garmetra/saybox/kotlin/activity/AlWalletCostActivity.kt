/*
 * Shows a paged list of wallet bill entries for one chosen month and one entry type, loading each
 * page from a Retrofit service into a BaseQuickAdapter. initView builds the loading popup, the
 * month and type pickers, the list and the refresh listener, and initData fires the first request.
 * Pull-to-refresh, load-more and both pickers all call getWalletCost, which reads the shared page,
 * currType, currYear and currMonth fields, so callers set those first. The response handler
 * decides whether to replace or append rows and whether more pages remain, and onDestroy clears
 * the pending subscriptions.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.AlWalletCostAdapter
import com.garmetra.saybox.bean.AlWalletCost
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Wallet_Interface
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Calendar

import kotlin.text.Charsets

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class AlWalletCostActivity : BaseActivityWithTitleBar() {
    var loadingPopup: BasePopupView? = null
    /**
     * The picker index of each label is sent to the server as the type, so 0 to 3 map to these
     * labels in this order.
     */
    private val sexItems: ArrayList<String> = arrayListOf("全部", "收入", "支出", "提现")
    private var sexOptions: OptionsPickerView<String>? = null
    private var pvTime: TimePickerView? = null
    var walletCostAdapter: AlWalletCostAdapter? = null
    /**
     * Pages are 1-based: any filter change or refresh resets this to 1, load-more increments it
     * and a failed load-more decrements it again.
     */
    var page = 1
    private val disposables = CompositeDisposable()
    /**
     * currYear and currMonth are overwritten in initView before the first request; currMonth holds
     * 1 to 12, not the 0-based Calendar value.
     */
    private var currType = 0
    private var currYear = 2022
    private var currMonth = 3

    override fun setRes() {
        res = R.layout.activity_wallet_cost
    }

    override fun initView() {
        // The popup ignores outside taps and the back key, so only the onNext and onError
        // callbacks close it.
        loadingPopup = XPopup.Builder(this@AlWalletCostActivity).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).dismissOnTouchOutside(false).dismissOnBackPressed(false).asLoading("正在加载中")
        tv_bar_title.text = "账单明细"

        val instance = Calendar.getInstance()
        currYear = instance.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so March gives 2 and is stored as 3.
        currMonth = instance.get(Calendar.MONTH) + 1
        val costTimeTitle = findViewById<TextView>(R.id.cost_time_title)
        costTimeTitle.text = "${currYear}年${currMonth}月"

        // Both pickers are built after the current month is known; the type picker takes currType
        // as its default selection.
        initSelectTimeRange()
        initCostTypeOptionsPicker()

        val rvWalletCost = findViewById<RecyclerView>(R.id.rv_wallet_cost)
        rvWalletCost.layoutManager = LinearLayoutManager(this@AlWalletCostActivity, RecyclerView.VERTICAL, false)
        walletCostAdapter = AlWalletCostAdapter(R.layout.item_wallet_cost, null)
        findViewById<RecyclerView>(R.id.rv_wallet_cost).adapter = walletCostAdapter
        walletCostAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Asks the adapter not to trigger load-more while the rows do not fill the RecyclerView.
        walletCostAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_wallet_cost))
        walletCostAdapter?.setPreLoadNumber(5)

        findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes the response replace the rows instead of appending to
                // them.
                page = 1
                getWalletCost()
            }
        })

        findViewById<LinearLayout>(R.id.select_cost_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pvTime?.show()
            }

        })
        findViewById<LinearLayout>(R.id.select_cost_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sexOptions?.show()
            }
        })

    }

    /**
     * The first load uses page 1, type 0 and the current month set in initView.
     */
    override fun initData() {
        getWalletCost()
    }

    override fun onDestroy() {
        // Clearing first disposes any in-flight request, so its callbacks do not touch views of a
        // destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Requests one page using the stored token, the current page and type, and a month string
     * built as year-month without zero padding, e.g. 2022 and 3 give "2022-3".
     */
    fun getWalletCost() {
        loadingPopup?.show()
        RetrofitServiceManager.getInstance().create(Wallet_Interface::class.java).getWalletCost(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@AlWalletCostActivity, "user_signtoken", ""),
                page,
                currType,
                "${currYear}-${currMonth}".toString()).
        subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).
        subscribe(object : Observer<ResponseBody> {
            override fun onSubscribe(d: Disposable) {
                // Tracked here so onDestroy can dispose it.
                disposables.add(d)
            }

            override fun onNext(rb: ResponseBody) {
                loadingPopup?.dismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)?.isRefreshing = false
                try {
                    // The body can be read only once, so the same string is parsed twice: as a
                    // JSONObject to check the code and by Gson into AlWalletCost.
                    val jsonstr = String(rb.bytes(), Charsets.UTF_8)
                    val resultJson = JSONObject(jsonstr)
                    // Only code "2000" counts as success; a missing code or message key throws
                    // JSONException, which the catch below turns into a toast.
                    if ("2000" == resultJson.get("code").toString()) {
                        val walletCost = Gson().fromJson(jsonstr, AlWalletCost::class.java)
                        if (walletCost.data != null) {
                            // More pages remain only while page is strictly below totalPage; with
                            // totalPage 3, pages 1 and 2 take this branch and page 3 goes to the
                            // else branch, which ends load-more.
                            if (page.toDouble() < (walletCost.data.totalPage)) {
                                if (page == 1) {
                                    walletCostAdapter?.setNewData(walletCost.data.list)
                                } else {
                                    walletCostAdapter?.addData(walletCost.data.list)
                                }
                                // The listener is registered again on each page that has more to
                                // come; it advances page before requesting, and onError rolls that
                                // back.
                                walletCostAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                                    override fun onLoadMoreRequested() {
                                        page++
                                        getWalletCost()
                                    }
                                }, findViewById<RecyclerView>(R.id.rv_wallet_cost))
                                // Resets the adapter's loading state so the next scroll to the end
                                // can request the following page.
                                walletCostAdapter?.loadMoreComplete()
                            } else {
                                // Last page reached: rows are shown and load-more is marked
                                // finished, or on page 1 an empty result shows the empty view.
                                if (page == 1) {
                                    if (walletCost.data.list != null && walletCost.data.list.isNotEmpty()) {
                                        walletCostAdapter?.setNewData(walletCost.data.list)
                                        walletCostAdapter?.loadMoreEnd()
                                    } else {
                                        walletCostAdapter?.setNewData(null)
                                        walletCostAdapter?.setEmptyView(View.inflate(this@AlWalletCostActivity, R.layout.empty_wallet_cost, null))
                                    }
                                } else {
                                    if (walletCost.data.list != null && walletCost.data.list.isNotEmpty()) {
                                        walletCostAdapter?.addData(walletCost.data.list)
                                        walletCostAdapter?.loadMoreEnd()
                                    } else {
                                        walletCostAdapter?.loadMoreEnd()
                                    }
                                }
                            }
                        } else {
                            // A null data block is handled like an empty list.
                            if (page == 1) {
                                walletCostAdapter?.setNewData(null)
                                walletCostAdapter?.setEmptyView(View.inflate(this@AlWalletCostActivity, R.layout.empty_wallet_cost, null))
                            } else {
                                walletCostAdapter?.loadMoreEnd()
                            }
                        }
                    } else {
                        // On a non-success code the server's message is shown and the page and
                        // adapter state are left unchanged.
                        ToastUtil.showCenterConnerBlackToast(this@AlWalletCostActivity, 0, resultJson.get("message").toString())
                    }
                } catch (e: JSONException) {
                    ToastUtil.showCenterConnerBlackToast(this@AlWalletCostActivity, 0, "数据解析异常")
                } catch (e: IOException) {
                    ToastUtil.showCenterConnerBlackToast(this@AlWalletCostActivity, 0, "数据解析异常")
                }
            }

            // Network or HTTP failures land here rather than in onNext.
            override fun onError(throwable: Throwable) {
                loadingPopup?.dismiss()
                findViewById<SwipeRefreshLayout>(R.id.srl_wallet_cost)?.isRefreshing = false
                ToastUtil.showCenterConnerBlackToast(this@AlWalletCostActivity, 0, "${throwable.toString()}")
                // For a failed load-more the page is rolled back, so a retry requests the same
                // page, and loadMoreFail lets the user trigger that retry; a failed first page
                // leaves the list as it was.
                if (page > 1) {
                    page--
                    walletCostAdapter?.loadMoreFail()
                }
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Builds the year-and-month picker, limited from March 2022 (Calendar month 2, 0-based) up to
     * today and opening on today.
     */
    private fun initSelectTimeRange() {
        val selectedDate = Calendar.getInstance()
        selectedDate.set(currYear, currMonth - 1, 1)

        val startDate = Calendar.getInstance()
        startDate.set(2022, 2, 1)
        val endDate = Calendar.getInstance()
        // Sets endDate to today's date while keeping the current time of day.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))

        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            currYear = date.year + 1900
            // java.util.Date counts years from 1900 and months from 0, so year 124 and month 2
            // become 2024 and 3 here and above.
            currMonth = date.month + 1
            val costTimeTitle = findViewById<TextView>(R.id.cost_time_title)
            costTimeTitle.text = "${currYear}年${currMonth}月"
            // A new month starts again from the first page.
            page = 1
            getWalletCost()
        })
                .setType(booleanArrayOf(true, true, false, false, false, false)) // 只显示年、月
                .setCancelText("取消") //取消按钮文字
                .setSubmitText("确认") //确认按钮文字
                .setTitleSize(20) //标题文字大小
                .setTitleText("选择时间") //标题文字
                .isCyclic(false) //是否循环滚动
                .setTitleColor(Color.parseColor("#FF030303"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#FF1283FE"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#FF1283FE"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true) //点击外部dismiss
                .setDate(endDate)// 默认选中当前日期
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build()
    }

    /**
     * Builds the entry-type picker; the chosen index becomes currType as is.
     */
    private fun initCostTypeOptionsPicker() {// 条件选择器初始化
        val sexPvView = OptionsPickerBuilder(this@AlWalletCostActivity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                currType = options1
                val costTypeTitle = findViewById<TextView>(R.id.cost_type_title)
                // Shows the chosen label in the filter bar.
                costTypeTitle.text = "${sexItems[options1]}"
                // A new type starts again from the first page.
                page = 1
                getWalletCost()
            }
        })
                .setTitleText("")//标题文字
                .setContentTextSize(20)//内容文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(currType)//默认选中项
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))//标题背景颜色
                .setTitleColor(Color.parseColor("#FF030303"))//标题文字颜色
                .setCancelColor(Color.parseColor("#FF1283FE"))//取消按钮文字颜色
                .setSubmitColor(Color.parseColor("#FF1283FE"))//确定按钮文字颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .setOutSideColor(0x50000000) //设置外部遮罩颜色
                .build<String>()

        // The labels are attached after build; each selection is reported by index into sexItems.
        sexOptions = sexPvView
        //条件选择器
        sexOptions?.setPicker(sexItems)

    }

}
