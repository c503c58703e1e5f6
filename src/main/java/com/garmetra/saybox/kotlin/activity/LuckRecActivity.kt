/*
 * Shows a paged list of luck records in a RecyclerView, fetched from a Retrofit service as raw
 * JSON. initView builds the loading popup, the toolbar and the adapter, and initData then requests
 * the first page through getCardPackHistory. Each response decides whether rows replace or extend
 * the list and whether load-more stays open. A failed request rolls the page counter back. The
 * shared page field is advanced by the load-more listener before the next request, and every
 * subscription goes into disposables so onDestroy can cancel requests still in flight.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.LuckRecAdapter
import com.garmetra.saybox.bean.LuckRec
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Luck_Interface
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException

class LuckRecActivity : BaseActivity() {
    /**
     * Content view of the loading popup; lateinit, so it exists only once initView has run.
     */
    private lateinit var lpp: LoadProPopup
    /**
     * Modal indicator shown before a non-refresh request and dismissed in the success,
     * failure-code, parse-error and onError paths.
     */
    private var loadingPopup: BasePopupView?=null
    private var luckRecAdapter: LuckRecAdapter?=null
    /**
     * 1-based page number sent to the server; the load-more listener increments it, and a failed
     * request decrements it again so a retry asks for the same page.
     */
    var page: Int = 1
    /**
     * Holds each request's Disposable from onSubscribe so onDestroy can dispose them together.
     */
    private val disposables = CompositeDisposable()

    override fun setRes() {
        res = R.layout.activity_luck_rec
    }

    override fun initView() {
        //加载动画界面
        lpp = LoadProPopup(this)
        // Tapping outside does not close the popup, so it stays up until a response handler
        // dismisses it.
        loadingPopup = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(lpp)
        // Moves the title bar below the status bar and paints the status bar white.
        mImmersionBar.titleBarMarginTop(findViewById<RelativeLayout>(R.id.titlebar_layout))
            .statusBarColor(android.R.color.white).init()
        setToolbar()

        val manager: RecyclerView.LayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_luckrec).setLayoutManager(manager)
        // Starts with no data; rows arrive only through setNewData or addData in
        // getCardPackHistory.
        luckRecAdapter = LuckRecAdapter(R.layout.item_luckrec, null)
        findViewById<RecyclerView>(R.id.rv_luckrec).setAdapter(luckRecAdapter)
        //开启动画
        luckRecAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Keeps the load-more footer hidden while the loaded rows do not fill the screen.
        luckRecAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_luckrec));
        //设置预加载的位置(表示当列表滑动到倒数第五个Item的时候(默认是1)回调onLoadMoreRequested方法)
        luckRecAdapter?.setPreLoadNumber(5)
        luckRecAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }
        })
        findViewById<LinearLayout>(R.id.mine_cardpackage).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the card package screen on top of this one, leaving this activity on the
                // back stack.
                startActivity(Intent(this@LuckRecActivity,MineCardPackActivity::class.java))
            }
        })
    }


    private fun setToolbar() {
        // The id comes from the io.rong.imkit resources; if the layout has no such view, the
        // toolbar setup is skipped entirely.
        val actionToolBar: Toolbar? = findViewById(io.rong.imkit.R.id.tv_bar_toolbar)
        if (actionToolBar != null) {
            actionToolBar.setTitle("")
            setSupportActionBar(actionToolBar)
            // The navigation icon acts as the back button.
            actionToolBar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
    }

    override fun initData() {
        // false means the loading popup is shown for the first page.
        getCardPackHistory(false)
    }

    override fun onDestroy() {
        // Disposes pending requests so no callback touches the views of a destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * isRefresh true only suppresses the loading popup; the list handling runs the same steps
     * either way. The request uses the current page, so callers set page before calling.
     */
    fun getCardPackHistory(isRefresh: Boolean) {
        if (!isRefresh) {
            if (loadingPopup != null && loadingPopup!=null) loadingPopup!!.show()
        }
        // Sends the platform from HeaderConfig, the stored token (empty if none was saved), page,
        // and the fromType extra, which defaults to 1. Work runs on the IO scheduler, while
        // callbacks arrive on the main thread, so the adapter and toast calls below run on the UI
        // thread.
        RetrofitServiceManager.getInstance().create(Luck_Interface::class.java).getLuckRec(
            HeaderConfig.getInstance().system, //系统
            PreferencesUtils.getString(this, "user_signtoken", ""), //token
            page,
            intent.getIntExtra("fromType",1))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {

                override fun onNext(t: ResponseBody) {
                    try {
                        // The body is read once into a string because it is parsed twice: as a
                        // JSONObject to check the code, then by Gson into LuckRec.
                        val ret_string = String(t.bytes())
                        val `object` = JSONObject(ret_string)
                        // Only code "2000" counts as success; any other code shows the server's
                        // message field as a toast.
                        if ("2000" == `object`["code"].toString()) {
                            if (!isRefresh) {
                                if (loadingPopup != null && loadingPopup!=null) loadingPopup!!.dismiss()
                            }
                            val luckRec: LuckRec = Gson().fromJson(ret_string, LuckRec::class.java)
                            // Missing data, a missing list or an empty list all fall through to
                            // the empty branch.
                            if (luckRec.data != null && luckRec.data!!.list != null && luckRec.data!!.list.size > 0) {
                                if (isRefresh) {
                                    // page * 1.0 makes this a Double comparison against totalPage.
                                    // Example: page 2 with totalPage 2 is the last page, so rows
                                    // are appended and load-more ends; page 1 with totalPage 3
                                    // replaces the rows and keeps load-more open.
                                    if (page * 1.0 >= luckRec.data.totalPage) {
                                        if (page == 1) {
                                            // Page 1 replaces whatever the adapter held; later
                                            // pages append.
                                            luckRecAdapter?.setNewData(luckRec.data.list)
                                        } else {
                                            luckRecAdapter?.addData(luckRec.data.list)
                                        }
                                        luckRecAdapter?.loadMoreEnd()
                                    } else {
                                        if (page == 1) {
                                            luckRecAdapter?.setNewData(luckRec.data.list)
                                        } else {
                                            luckRecAdapter?.addData(luckRec.data.list)
                                        }
                                        // Registered again after each non-final page; the listener
                                        // advances page and requests the next page with the popup
                                        // shown.
                                        luckRecAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                                            override fun onLoadMoreRequested() {
                                                page++

                                                getCardPackHistory(false)
                                            }
                                        }, findViewById<RecyclerView>(R.id.rv_cardpack_history))
                                        // Hides the load-more footer and lets the next scroll near
                                        // the end trigger the listener again.
                                        luckRecAdapter?.loadMoreComplete()
                                    }
                                } else {
                                    // Same last-page test as the refresh branch: reaching
                                    // totalPage ends load-more, otherwise the listener is set
                                    // again.
                                    if (page * 1.0 >= luckRec.data.totalPage) {
                                        if (page == 1) {
                                            luckRecAdapter?.setNewData(luckRec.data.list)
                                        } else {
                                            luckRecAdapter?.addData(luckRec.data.list)
                                        }
                                        luckRecAdapter?.loadMoreEnd()
                                    } else {
                                        if (page == 1) {
                                            luckRecAdapter?.setNewData(luckRec.data.list)
                                        } else {
                                            luckRecAdapter?.addData(luckRec.data.list)
                                        }
                                        luckRecAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                                            override fun onLoadMoreRequested() {
                                                page++

                                                getCardPackHistory(false)
                                            }
                                        }, findViewById<RecyclerView>(R.id.rv_cardpack_history))
                                        luckRecAdapter?.loadMoreComplete()
                                    }
                                }
                            } else {
                                if (page == 1) {
                                    // No rows on the first page: clear the list and show the empty
                                    // layout with its title text set.
                                    luckRecAdapter?.setNewData(null)

                                    val emptyView: View = View.inflate(this@LuckRecActivity, R.layout.empty_layout_new, null)
                                    val text_empty_title: TextView = emptyView.findViewById(R.id.empty_title)
                                    text_empty_title.setText("暂无中奖记录")
                                    luckRecAdapter?.setEmptyView(emptyView)
                                    luckRecAdapter?.loadMoreEnd()
                                } else {
                                    // An empty later page just ends load-more and keeps the rows
                                    // already shown.
                                    luckRecAdapter?.loadMoreEnd()
                                }
                            }
                        } else {
                            if (!isRefresh) {
                                if (loadingPopup != null && loadingPopup!=null) loadingPopup!!.dismiss()
                            }
                            if (page > 1) {
                                // Undoes the listener's increment so the retry footer from
                                // loadMoreFail requests the same page again; page 1 is never
                                // decremented.
                                page--
                                luckRecAdapter?.loadMoreFail()
                            }
                            ToastUtil.showCenterConnerBlackToast(
                                this@LuckRecActivity,
                                Toast.LENGTH_SHORT,
                                `object`["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // A JSON or body-read failure shows a fixed parse-error toast; unlike the
                        // non-2000 branch, page and the load-more footer are left as they are.
                        if (!isRefresh) {
                            if (loadingPopup != null && loadingPopup!=null) loadingPopup!!.dismiss()
                        }
                        ToastUtil.showCenterConnerBlackToast(this@LuckRecActivity, Toast.LENGTH_SHORT, "数据解析错误")
                    } catch (e: IOException) {
                        if (!isRefresh) {
                            if (loadingPopup != null && loadingPopup!=null) loadingPopup!!.dismiss()
                        }
                        ToastUtil.showCenterConnerBlackToast(this@LuckRecActivity, Toast.LENGTH_SHORT, "数据解析错误")
                    }
                }

                override fun onError(e: Throwable) {
                    if (!isRefresh) {
                        if (loadingPopup != null && loadingPopup!=null) loadingPopup!!.dismiss()
                    }
                    // A network or HTTP failure rolls back page as a non-2000 code does, but the
                    // toast shows the exception's text.
                    if (page > 1) {
                        page--
                        luckRecAdapter?.loadMoreFail()
                    }
                    ToastUtil.showCenterConnerBlackToast(this@LuckRecActivity, Toast.LENGTH_SHORT, e.toString())
                }

                override fun onSubscribe(d: Disposable) {
                    // Collected so onDestroy can dispose it.
                    disposables.add(d)

                }

                // Nothing to do here; all list and popup updates happen in onNext.
                override fun onComplete() {

                }
            })
    }
}
