/*
 * Fetches how many friends and groups fall into five cleanup categories, then lets the user
 * confirm and run the cleanup for each one. On entry, initData calls getClearInfo, which requests
 * the counts and parses a success response into ClearInfo. It then binds the five rows so that
 * each opens a confirmation dialog, or a tip when its count is zero. Confirming calls postClearRel
 * with a type from 1 to 5; on success it posts updateFriState on EventBus, calls getClearInfo
 * again to refresh the counts and rebind the rows, and shows a toast. Both requests share one
 * loading popup and put their subscriptions in a CompositeDisposable that onDestroy disposes.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.ClearInfo
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.event.updateFriState
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup
import com.garmetra.saybox.utils.CommonUtils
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

/**
 * Screen state is only the loading popup and the disposable container; the counts themselves live
 * only inside the click listeners bound after each successful fetch.
 */
class ClearFriendActivity : BaseLogRegActivity() {
    /**
     * Built once in initView and shared by both requests; each request shows it when it starts and
     * dismisses it in onNext or onError, and the null checks around it cover the case where it has
     * not been built.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Collects every subscription from onSubscribe so that onDestroy can cancel requests still in
     * flight; once disposed, no onNext or onError reaches the activity.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Sets the inherited res field to this screen's layout resource.
     */
    override fun setRes() {
        res = R.layout.activity_clearfriend
    }

    /**
     * Builds the loading popup with no animation, so it appears and disappears at once around each
     * request.
     */
    override fun initView() {
        tv_bar_title!!.text = "清理好友/群"
        loadingPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
            .asLoading("正在加载中")
    }

    /**
     * Counts are fetched once on entry; later refreshes happen only after a successful clean in
     * postClearRel.
     */
    override fun initData() {
        //拉取清理选件数量数据
        getClearInfo()
    }

    override fun onDestroy() {
        // Disposal comes before super.onDestroy, so pending responses are dropped instead of
        // arriving later and binding listeners or showing toasts for a finished screen.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    //拉取清理选件数量数据
    private fun getClearInfo() {
        // Fetches the five counts and binds the five rows; it runs from initData and again after
        // every successful clean.
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        // Sends the HeaderConfig system value and the stored sign token; subscribeOn moves the
        // HTTP call to the io pool and observeOn delivers the result on the main thread, so onNext
        // can touch views and build popups directly.
        RetrofitServiceManager.getInstance()!!.create(
            UserInfo_Interface::class.java
        )
            .getClearInfo(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    // Registering here, before any response arrives, lets onDestroy cancel the
                    // request at any point.
                    compositeDisposable.add(d)
                }
                override fun onNext(rb: ResponseBody) {
                    // The popup is dismissed before parsing, so it closes even when parsing then
                    // throws or the code is not a success.
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    try {
                        // rb.bytes() reads the whole body once and can throw IOException, which is
                        // caught below; the same string is parsed twice, first as a JSONObject to
                        // test the code and then by Gson into ClearInfo.
                        val responseString =
                            String(rb.bytes(), Charsets.UTF_8)
                        val jsonObject =
                            JSONObject(responseString)
                        // jsonObject["code"] throws JSONException when the key is missing, and
                        // toString() makes a numeric 2000 compare equal to the string "2000". Any
                        // other code leaves the rows as they were and shows no message.
                        if ("2000" == jsonObject["code"]
                                .toString()
                        ) {
                            // Gson maps the full response into ClearInfo; only data and its five
                            // counts are read below.
                            val info = Gson().fromJson(
                                responseString,
                                ClearInfo::class.java
                            )
                            // When data is null, the listeners are left as they were: unbound
                            // after a first fetch, or still holding the previous counts after a
                            // refresh.
                            if (info.data != null) {

                                // Returns early when CommonUtils.isFragmentExist reports false for
                                // this activity, which skips all five bindings.
                                if (!CommonUtils.isFragmentExist(this@ClearFriendActivity)) return
                                //清理注销好友
                                findViewById<RelativeLayout>(R.id.cleafriend_one)
                                    .setOnClickListener(object :
                                        View.OnClickListener {
                                        // Each listener captures this response's info, so the
                                        // count it checks and shows comes from the latest
                                        // successful fetch; setOnClickListener replaces the
                                        // previous listener on every refresh.
                                        override fun onClick(view: View) {
                                            // A positive count opens a two-button confirmation
                                            // whose message embeds the count; for example, an
                                            // offCount of 3 gives a message saying 3 people will
                                            // be cleared. Only the confirm button calls
                                            // postClearRel with this row's type. A count of zero
                                            // or less shows a single-button tip instead and sends
                                            // no request.
                                            if (info.data.offCount > 0) {
                                                // The confirmation can be closed with back but not
                                                // with an outside tap; cancel is empty, so backing
                                                // out or cancelling sends nothing.
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(
                                                        CommonSecondWithTitlePopup(
                                                            this@ClearFriendActivity,
                                                            object :
                                                                CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun cancel() {}
                                                                // Type 1 matches this deregistered-friends row,
                                                                // following the numbering in the comment above
                                                                // postClearRel.
                                                                override fun sure() {
                                                                    //确定按钮执行
                                                                    postClearRel(1)
                                                                }
                                                            },
                                                            "清理注销好友",
                                                            "即将清理注销好友，共" + info.data.offCount + "人，清理后不可恢复",
                                                            "取消",
                                                            "确定"
                                                        )
                                                    )
                                                    .show()
                                            } else {
                                                // The tip has both outside taps and the back key
                                                // disabled as ways to close it, and its sure
                                                // callback is empty, so it only informs the user.
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(false)
                                                    .asCustom(
                                                        CustomTipWithSingleBtnCallBackPopup(
                                                            this@ClearFriendActivity,
                                                            "提示",
                                                            "当前注销好友数量为0，无需清理",
                                                            "好的",
                                                            object :
                                                                CustomTipWithSingleBtnCallBackPopup.CallBack {
                                                                override fun sure() {}
                                                            })
                                                    )
                                                    .show()
                                            }
                                        }
                                    })
                                //清理被拉黑好友
                                findViewById<RelativeLayout>(R.id.cleafriend_two)
                                    .setOnClickListener(object :
                                        View.OnClickListener {
                                        override fun onClick(view: View) {
                                            // Same pattern as the first row, keyed on beBlackCount
                                            // and sending type 2.
                                            if (info.data.beBlackCount > 0) {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(
                                                        CommonSecondWithTitlePopup(
                                                            this@ClearFriendActivity,
                                                            object :
                                                                CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun cancel() {}
                                                                override fun sure() {
                                                                    //确定按钮执行
                                                                    postClearRel(2)
                                                                }
                                                            },
                                                            "清理被拉黑好友",
                                                            "即将清理被拉黑好友，共" + info.data.beBlackCount + "人，清理后不可恢复",
                                                            "取消",
                                                            "确定"
                                                        )
                                                    )
                                                    .show()
                                            } else {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(false)
                                                    .asCustom(
                                                        CustomTipWithSingleBtnCallBackPopup(
                                                            this@ClearFriendActivity,
                                                            "提示",
                                                            "当前被拉黑好友数量为0，无需清理",
                                                            "好的",
                                                            object :
                                                                CustomTipWithSingleBtnCallBackPopup.CallBack {
                                                                override fun sure() {}
                                                            })
                                                    )
                                                    .show()
                                            }

                                        }
                                    })
                                //清理被单删好友
                                findViewById<RelativeLayout>(R.id.cleafriend_three)
                                    .setOnClickListener(object :
                                        View.OnClickListener {
                                        override fun onClick(view: View) {
                                            // Same pattern, keyed on beDeleteCount and sending
                                            // type 3.
                                            if (info.data.beDeleteCount > 0) {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(
                                                        CommonSecondWithTitlePopup(
                                                            this@ClearFriendActivity,
                                                            object :
                                                                CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun cancel() {}
                                                                override fun sure() {
                                                                    //确定按钮执行
                                                                    postClearRel(3)
                                                                }
                                                            },
                                                            "清理被单删好友",
                                                            "即将清理被单删好友，共" + info.data.beDeleteCount + "人，清理后不可恢复",
                                                            "取消",
                                                            "确定"
                                                        )
                                                    )
                                                    .show()
                                            } else {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(false)
                                                    .asCustom(
                                                        CustomTipWithSingleBtnCallBackPopup(
                                                            this@ClearFriendActivity,
                                                            "提示",
                                                            "当前被单删好友数量为0，无需清理",
                                                            "好的",
                                                            object :
                                                                CustomTipWithSingleBtnCallBackPopup.CallBack {
                                                                override fun sure() {}
                                                            })
                                                    )
                                                    .show()
                                            }
                                        }
                                    })
                                //清理违规好友
                                findViewById<RelativeLayout>(R.id.cleafriend_four)
                                    .setOnClickListener(object :
                                        View.OnClickListener {
                                        override fun onClick(view: View) {
                                            // Same pattern, keyed on illegalFriendCount and
                                            // sending type 4.
                                            if (info.data.illegalFriendCount > 0) {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(
                                                        CommonSecondWithTitlePopup(
                                                            this@ClearFriendActivity,
                                                            object :
                                                                CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun cancel() {}
                                                                override fun sure() {
                                                                    //确定按钮执行
                                                                    postClearRel(4)
                                                                }
                                                            },
                                                            "清理违规好友",
                                                            "即将清理违规好友，共" + info.data.illegalFriendCount + "人，清理后不可恢复",
                                                            "取消",
                                                            "确定"
                                                        )
                                                    )
                                                    .show()
                                            } else {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(false)
                                                    .asCustom(
                                                        CustomTipWithSingleBtnCallBackPopup(
                                                            this@ClearFriendActivity,
                                                            "提示",
                                                            "当前违规好友数量为0，无需清理",
                                                            "好的",
                                                            object :
                                                                CustomTipWithSingleBtnCallBackPopup.CallBack {
                                                                override fun sure() {}
                                                            })
                                                    )
                                                    .show()
                                            }
                                        }
                                    })
                                //清理封禁群组
                                findViewById<RelativeLayout>(R.id.cleafriend_five)
                                    .setOnClickListener(object :
                                        View.OnClickListener {
                                        override fun onClick(view: View) {
                                            // Same pattern for groups, keyed on illegalGroupCount
                                            // and sending type 5; the message counts groups rather
                                            // than people.
                                            if (info.data.illegalGroupCount > 0) {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(
                                                        CommonSecondWithTitlePopup(
                                                            this@ClearFriendActivity,
                                                            object :
                                                                CommonSecondWithTitlePopup.OnCallBackListener {
                                                                override fun cancel() {}
                                                                override fun sure() {
                                                                    //确定按钮执行
                                                                    postClearRel(5)
                                                                }
                                                            },
                                                            "清理封禁群组",
                                                            "即将清理封禁群组，共" + info.data.illegalGroupCount + "个，清理后不可恢复",
                                                            "取消",
                                                            "确定"
                                                        )
                                                    )
                                                    .show()
                                            } else {
                                                XPopup.Builder(this@ClearFriendActivity)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(false)
                                                    .asCustom(
                                                        CustomTipWithSingleBtnCallBackPopup(
                                                            this@ClearFriendActivity,
                                                            "提示",
                                                            "当前封禁群组数量为0，无需清理",
                                                            "好的",
                                                            object :
                                                                CustomTipWithSingleBtnCallBackPopup.CallBack {
                                                                override fun sure() {}
                                                            })
                                                    )
                                                    .show()
                                            }
                                        }
                                    })
                            }
                        }
                    } catch (e: JSONException) {
                        // Parse and read failures during the fetch are only logged, so the user
                        // sees the popup close with no message and the rows keep whatever
                        // listeners they had.
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // A network or HTTP failure only closes the loading popup; unlike postClearRel, no
                // toast is shown and the rows keep their previous bindings.
                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                }

                // Nothing to do on completion, since onNext has already closed the popup.
                override fun onComplete() {}
            })
    }

    //清理type 1 - 清理注销好友/ 2-清理被拉黑好友/ 3-清理被单删好友/ 4-清理违规好友/ 5-清理封禁群组
    fun postClearRel(type: Int) {
        // Runs the clean for one category; the type is expected to be 1 to 5 as listed above and
        // is passed to the server unchecked. Only the confirm callbacks bound in getClearInfo call
        // it here.
        if (loadingPopup != null) {
            loadingPopup!!.show()
        }
        // Uses the same system value and token as getClearInfo, plus the type; the subscription
        // joins compositeDisposable, so leaving the screen cancels it.
        RetrofitServiceManager.getInstance()!!.create(
            UserInfo_Interface::class.java
        )
            .postClearRel(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                type
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                override fun onNext(rb: ResponseBody) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    try {
                        val responseString =
                            String(rb.bytes(), Charsets.UTF_8)
                        val jsonObject =
                            JSONObject(responseString)
                        // On success, three things happen in order: an updateFriState event goes
                        // out on the default EventBus for any subscribers, getClearInfo fetches
                        // fresh counts and rebinds the rows, and a success toast appears.
                        if ("2000" == jsonObject["code"]
                                .toString()
                        ) {
                            EventBus.getDefault().post(updateFriState())
                            // This shows the loading popup again just after it was dismissed
                            // above, and it stays up until the new counts arrive or the fetch
                            // fails.
                            getClearInfo()
                            ToastUtil.showCenterConnerBlackToast(this@ClearFriendActivity, 1, "清理成功")
                        } else {
                            // Any other code shows the server's message field; a missing message
                            // key throws JSONException, which is caught below and shown as the
                            // exception text instead.
                            ToastUtil.showCenterConnerBlackToast(
                                this@ClearFriendActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // Unlike the fetch, read and parse failures here are shown to the user as
                        // the exception's text, and no refresh follows.
                        ToastUtil.showCenterConnerBlackToast(this@ClearFriendActivity, 0, e.toString())
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ToastUtil.showCenterConnerBlackToast(this@ClearFriendActivity, 0, e.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    if (loadingPopup != null) {
                        loadingPopup!!.dismiss()
                    }
                    // A network failure dismisses the popup and shows the throwable's text in a
                    // toast; the counts are not refreshed.
                    ToastUtil.showCenterConnerBlackToast(this@ClearFriendActivity, 0, e.toString())
                }

                // Nothing to do on completion, since onNext has already handled the popup and any
                // follow-up fetch.
                override fun onComplete() {}
            })
    }
}
