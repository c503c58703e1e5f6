/*
 * Shows a paged list of the user's discount cards and sends the one the user taps back through
 * EventBus before closing. initView builds the loading popup and the list adapter, and initData
 * fetches page 1 through getCardPackHistory. Each response either fills or extends the adapter
 * and, while pages remain, registers a load-more listener that increments page and fetches again.
 * The shared page counter is rolled back by onLoadMoreFailed when a later page fails, and every
 * subscription goes into disposables so onDestroy can cancel responses still in flight.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.DiscountCardAdapter
import com.garmetra.saybox.bean.MineCardPack
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.event.RefreshDiscountResult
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

import java.io.IOException

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class DiscountCardActivity : BaseLogRegActivity() {
    /**
     * Popup content wrapped by loadingPopup; created in initView.
     */
    private var lpp: LoadProPopup? = null
    /**
     * Stays null until initView runs, so getCardPackHistory shows and dismisses it only behind
     * null checks.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Collects each request's Disposable in onSubscribe so onDestroy can cancel them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * page is 1-based; it increases in the load-more listener and steps back when that load fails.
     */
    var page: Int = 1
    /**
     * Holds the loaded cards; getCardPackHistory replaces its data on page 1 and appends on later
     * pages.
     */
    var luckRecAdapter: DiscountCardAdapter? = null
    override fun setRes() {
        res = R.layout.activity_cardpack_history
    }

    override fun initView() {
        lpp = LoadProPopup(this@DiscountCardActivity)
        //加载动画弹窗
        loadingPopup = XPopup.Builder(this@DiscountCardActivity)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(lpp)
        tv_bar_title.text = "优惠券"

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_cardpack_history).layoutManager = mLayoutManager

        // Starts with null data; the first successful response fills it through setNewData.
        luckRecAdapter = DiscountCardAdapter(R.layout.item_discountcard, null)
        findViewById<RecyclerView>(R.id.rv_cardpack_history).adapter = luckRecAdapter
        luckRecAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        luckRecAdapter?.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_cardpack_history))
        // Sets the adapter's preload count to five, so the load-more listener can fire shortly
        // before the end of the list is reached.
        luckRecAdapter?.setPreLoadNumber(5)
        luckRecAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, i: Int) {
                // A tap copies the card's id, name and coupon value into a RefreshDiscountResult,
                // posts it on the default EventBus and closes this screen.
                val bean = adapter.getItem(i) as MineCardPack.DataBean.ListBean

                if (bean != null) {
                    if(bean!=null){
                        val mineCouponPack = RefreshDiscountResult()
                        mineCouponPack.cardId = bean.id
                        mineCouponPack.cardName = bean.name
                        mineCouponPack.price = bean.coupon
                        EventBus.getDefault().post(mineCouponPack)
                        finish()
                    }
                }
            }

        })
       
    }

    override fun initData() {
        // First load uses page 1 with isRefresh false, so the loading popup is shown.
        getCardPackHistory(false)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy means a response that arrives later reaches none of the
        // callbacks that touch the adapter or views.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Rolls back only pages fetched by load-more: if page 2 fails, page returns to 1 and the next
     * listener call, which increments first, asks for page 2 again. A failed page 1 leaves page
     * unchanged and doesn't call loadMoreFail.
     */
    private fun onLoadMoreFailed() {
        if (page > 1) {
            page--
            luckRecAdapter?.loadMoreFail()
        }
    }

    /**
     * isRefresh decides only whether the loading popup is shown and dismissed; the adapter
     * handling below runs the same steps for true and false.
     */
    fun getCardPackHistory(isRefresh: Boolean) {
        if (!isRefresh) {
            if (loadingPopup != null) {
                loadingPopup?.show()
            }
        }
        // The third argument is the fixed value 3 and the last is the current page; the token
        // comes from preferences, defaulting to an empty string when none is stored.
        RetrofitServiceManager.getInstance().create(Luck_Interface::class.java)
            .getCardPackHistory(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@DiscountCardActivity, "user_signtoken", ""),
                3,
                page
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                // Completion needs no handling because each response is handled fully in onNext.
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
                override fun onNext(responseBody: ResponseBody) {
                    try {
                        // Reads the whole body at once; a read failure throws IOException, handled
                        // by the catch below.
                        val data = String(responseBody.bytes())
                        val json = JSONObject(data)
                        // Comparing via toString matches the code whether the JSON holds it as the
                        // number 2000 or the string "2000"; a missing code key throws
                        // JSONException.
                        val code = json["code"].toString()
                        if ("2000" == code) {
                            if (!isRefresh) {
                                if (loadingPopup != null && loadingPopup != null) {
                                    loadingPopup?.dismiss()
                                }
                            }
                            // The same text is parsed twice: JSONObject only for code and message,
                            // Gson for the typed list.
                            val mineCardPack = Gson().fromJson(data, MineCardPack::class.java)
                            if (mineCardPack.data != null) {
                                if (mineCardPack.data.list != null && mineCardPack.data.list.size > 0) {
                                    if (isRefresh) {
                                        // Reaching totalPage ends paging. Example with totalPage
                                        // 3: page 1 replaces the data and registers the listener,
                                        // page 2 appends, page 3 appends and calls loadMoreEnd so
                                        // no further load is triggered.
                                        if (page >= mineCardPack.data.totalPage) {
                                            if (page == 1) {
                                                luckRecAdapter?.setNewData(mineCardPack.data.list)
                                            } else {
                                                luckRecAdapter?.addData(mineCardPack.data.list)
                                            }
                                            luckRecAdapter?.loadMoreEnd()
                                        } else {
                                            if (page == 1) {
                                                luckRecAdapter?.setNewData(mineCardPack.data.list)
                                            } else {
                                                luckRecAdapter?.addData(mineCardPack.data.list)
                                            }
                                            // Registered again after each non-final page; the
                                            // listener increments page before fetching, and passes
                                            // false, so every later page also shows the loading
                                            // popup.
                                            luckRecAdapter?.setOnLoadMoreListener({
                                                page++
                                                getCardPackHistory(false)
                                            }, findViewById<RecyclerView>(R.id.rv_cardpack_history))
                                            // Lets the adapter trigger the next load-more once the
                                            // user scrolls near the end again.
                                            luckRecAdapter?.loadMoreComplete()
                                        }
                                    } else {
                                        if (page >= mineCardPack.data.totalPage) {
                                            if (page == 1) {
                                                luckRecAdapter?.setNewData(mineCardPack.data.list)
                                            } else {
                                                luckRecAdapter?.addData(mineCardPack.data.list)
                                            }
                                            luckRecAdapter?.loadMoreEnd()
                                        } else {
                                            if (page == 1) {
                                                luckRecAdapter?.setNewData(mineCardPack.data.list)
                                            } else {
                                                luckRecAdapter?.addData(mineCardPack.data.list)
                                            }
                                            luckRecAdapter?.setOnLoadMoreListener({
                                                page++
                                                getCardPackHistory(false)
                                            }, findViewById<RecyclerView>(R.id.rv_cardpack_history))
                                            luckRecAdapter?.loadMoreComplete()
                                        }
                                    }
                                } else {
                                    // An empty list on page 1 clears the data and shows an empty
                                    // view with its own title; on a later page it just ends
                                    // paging, keeping the rows already shown.
                                    if (page == 1) {
                                        luckRecAdapter?.setNewData(null)
                                        val kongView: View = View.inflate(
                                            this@DiscountCardActivity,
                                            R.layout.empty_layout_new,
                                            null
                                        )
                                        val empty_title: TextView =
                                            kongView.findViewById(R.id.empty_title)
                                        empty_title.text = "暂无卡券"
                                        luckRecAdapter?.setEmptyView(kongView)
                                        luckRecAdapter?.loadMoreEnd()
                                    } else {
                                        luckRecAdapter?.loadMoreEnd()
                                    }
                                }
                            } else {
                                // A missing data object is handled like an empty list.
                                if (page == 1) {
                                    luckRecAdapter?.setNewData(null)
                                    val kongView: View = View.inflate(
                                        this@DiscountCardActivity,
                                        R.layout.empty_layout_new,
                                        null
                                    )
                                    val empty_title: TextView =
                                        kongView.findViewById(R.id.empty_title)
                                    empty_title.text = "暂无卡券"
                                    luckRecAdapter?.setEmptyView(kongView)
                                    luckRecAdapter?.loadMoreEnd()
                                } else {
                                    luckRecAdapter?.loadMoreEnd()
                                }
                            }
                        } else {
                            // Any code other than 2000 dismisses the popup, rolls back page and
                            // shows the server's message text in a toast.
                            if (!isRefresh) {
                                if (loadingPopup != null) {
                                    loadingPopup?.dismiss()
                                }
                            }
                            onLoadMoreFailed()
                            val msg = json["message"].toString()
                            ToastUtil.showCenterConnerBlackToast(
                                this@DiscountCardActivity,
                                0,
                                msg
                            )
                        }
                    } catch (e: JSONException) {
                        // Reached when the body isn't valid JSON or lacks a key read through
                        // json[...]; the same rollback and a fixed error toast follow.
                        onLoadMoreFailed()
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup?.dismiss()
                            }
                        }
                        ToastUtil.showCenterConnerBlackToast(
                            this@DiscountCardActivity,
                            0,
                            "数据解析错误"
                        )
                    } catch (e: IOException) {
                        // Reached when reading the response body fails; handled like a parse
                        // error.
                        onLoadMoreFailed()
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup?.dismiss()
                            }
                        }
                        ToastUtil.showCenterConnerBlackToast(
                            this@DiscountCardActivity,
                            0,
                            "数据解析错误"
                        )
                    }
                }

                // Network and HTTP failures land here; the toast shows the exception's toString
                // rather than a server message.
                override fun onError(e: Throwable) {
                    onLoadMoreFailed()
                    if (!isRefresh) {
                        if (loadingPopup != null) {
                            loadingPopup?.dismiss()
                        }
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@DiscountCardActivity,
                        0,
                        e.toString()
                    )
                }
            })
    }
}
