/*
 * Shows a two-column grid of gifts and sends an exchange request for the gift the user confirms.
 * initView builds one shared loading popup, sets up the grid and adapter, and turns item taps into
 * a confirmation dialog; initData then calls getFeedGift to fill the adapter. Confirming calls
 * postFeedGift with that gift's id. Both requests send the system header and the stored sign
 * token, run on an IO thread, and handle replies on the main thread, where onNext or onError
 * dismisses the loading popup. A successful exchange posts RefreshInviteDetail and RefreshMine on
 * EventBus, and code "5003" opens a dialog about the once-per-day limit.
 */
package com.garmetra.saybox.kotlin.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.FeedGift
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshInviteDetail
import com.garmetra.saybox.event.RefreshMine
import com.garmetra.saybox.http.Find_Interface
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.kotlin.adapter.FeedShopAdapter
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup
import com.garmetra.saybox.ui.layout.SpaceItemDecoration
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.text.Charsets
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class FeedShopActivity : BaseActivityWithTitleBar() {
    /**
     * Nullable because it is created in initView; every use goes through ?. so calls made before
     * then do nothing.
     */
    private var feedShopAdapter: FeedShopAdapter? = null
    /**
     * Shared by both requests: each shows it at the start and dismisses it in onNext or onError,
     * never in onComplete.
     */
    private var loadingPopup: BasePopupView? = null

    override fun setRes() {
        res = R.layout.activity_feed_shop
    }

    override fun initView() {
        tv_bar_title.text = "兑换奖品"

        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中")

        val gridLayoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_feed_shop).layoutManager = gridLayoutManager

        // The adapter starts with no data; rows arrive only through setNewData in getFeedGift.
        feedShopAdapter = FeedShopAdapter(R.layout.item_feed_shop, null)
        findViewById<RecyclerView>(R.id.rv_feed_shop).addItemDecoration(SpaceItemDecoration(CommonUtils.dp2px(this, 14.0F)))
        findViewById<RecyclerView>(R.id.rv_feed_shop).adapter = feedShopAdapter
        feedShopAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

        // A tap looks up the item at position i and opens a confirmation dialog; the exchange is
        // sent only from sure(), so cancelling or pressing back sends nothing.
        feedShopAdapter?.setOnItemClickListener { baseQuickAdapter, _, i ->
            val feedGift = baseQuickAdapter.getItem(i) as FeedGift.DataDTO
            if (null == feedGift) {
                return@setOnItemClickListener
            }
            XPopup.Builder(this@FeedShopActivity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asCustom(
                    CommonSecondWithTitlePopup(
                        this@FeedShopActivity,
                        object : CommonSecondWithTitlePopup.OnCallBackListener {
                            override fun sure() {
                                // The id comes from the tapped item captured by this closure, not
                                // from a later lookup by position.
                                postFeedGift(feedGift.id)
                            }

                            override fun cancel() {}
                        },
                        "提示",
                        "确定要兑换该奖品吗?",
                        "取消",
                        "确定兑换"
                    )
                )
                .show()
        }
    }

    /**
     * Runs the first list load; it is the only place the list is fetched, and a successful
     * exchange does not reload it.
     */
    override fun initData() {
        getFeedGift()
    }

    /**
     * Reads the body once, then parses that same string twice: JSONObject for code and message,
     * and Gson for the full FeedGift model.
     */
    fun getFeedGift(){
        loadingPopup?.show()

        val findInterface: Find_Interface = RetrofitServiceManager.getInstance().create(
            Find_Interface::class.java)
        findInterface.getGiftList(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this@FeedShopActivity, "user_signtoken", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(t: ResponseBody) {
                    // Dismissed before parsing, so the popup also closes when parsing throws.
                    loadingPopup?.dismiss()
                    try {
                        val jsonString = t.bytes().toString(Charsets.UTF_8)
                        val json = JSONObject(jsonString)
                        val code = json.get("code").toString()
                        if ("2000" == code) {
                            val feedGift = Gson().fromJson(jsonString, FeedGift::class.java)
                            // A "2000" reply with a null data field is treated like a failure and
                            // shows the server message.
                            if (feedGift.data != null) {
                                // setNewData replaces the whole list rather than appending to it.
                                feedShopAdapter?.setNewData(feedGift.data)
                            } else {
                                ToastUtil.showCenterConnerBlackToast(
                                    this@FeedShopActivity,
                                    0,
                                    json.get("message").toString()
                                )
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@FeedShopActivity,
                                0,
                                json.get("message").toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // JSON and IO failures both show the same generic "data parse error"
                        // toast, without the exception text.
                        ToastUtil.showCenterConnerBlackToast(this@FeedShopActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@FeedShopActivity, 0, "数据解析异常")
                    }
                }

                override fun onSubscribe(p0: Disposable) {

                }

                // Without this dismiss the loading popup would stay on screen after a network
                // failure.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@FeedShopActivity, 0, "$e")
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Sends one exchange for giftId and reports the result; on success it tells other screens to
     * refresh through EventBus.
     */
    fun postFeedGift(giftId: Int) {
        loadingPopup?.show()

        val findInterface: Find_Interface = RetrofitServiceManager.getInstance().create(
            Find_Interface::class.java)
        findInterface.postFeedGift(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this@FeedShopActivity, "user_signtoken", ""),giftId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(t: ResponseBody) {
                    loadingPopup?.dismiss()
                    try {
                        val jsonString = t.bytes().toString(Charsets.UTF_8)
                        val json = JSONObject(jsonString)
                        val code = json.get("code").toString()
                        if ("2000" == code) {
                            // Both events go to any subscribers registered on the default bus, so
                            // screens showing invite details or the user's page can reload.
                            EventBus.getDefault().post(RefreshInviteDetail())
                            EventBus.getDefault().post(RefreshMine())
                            ToastUtil.showCenterConnerBlackToast(
                                this@FeedShopActivity,
                                1,
                                "兑换成功"
                            )

                        }else if("5003" == code){
                            // Code "5003" opens a dialog saying a single gift can be exchanged
                            // only once per day; outside taps and back are disabled, so only its
                            // button closes it.
                            XPopup.Builder(this@FeedShopActivity)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(CustomTipWithSingleBtnPopup(this@FeedShopActivity,"提示","单个奖品每日仅可兑换1次","好的"))
                                .show()
                        }else {
                            // Any other code shows the server's own message; a reply without a
                            // "message" key throws and ends in the parse-error toast.
                            ToastUtil.showCenterConnerBlackToast(
                                this@FeedShopActivity,
                                0,
                                json.get("message").toString()
                            )
                        }
                    } catch (e: JSONException) {
                        ToastUtil.showCenterConnerBlackToast(this@FeedShopActivity, 0, "数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@FeedShopActivity, 0, "数据解析异常")
                    }
                }

                override fun onSubscribe(p0: Disposable) {

                }

                // Transport errors dismiss the popup and show the exception text, unlike parse
                // errors, which show the generic message.
                override fun onError(e: Throwable) {
                    loadingPopup?.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@FeedShopActivity, 0, "$e")
                }

                override fun onComplete() {

                }
            })
    }
}
