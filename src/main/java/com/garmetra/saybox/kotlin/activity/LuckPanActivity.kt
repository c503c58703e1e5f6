/*
 * Runs a points-based prize wheel screen. getLuckInfo fetches the current round, fills the points,
 * cost and countdown labels, reorders the prize pool into wheel order, and feeds titles, remaining
 * counts and asynchronously loaded thumbnails to the RotatePan. A tap on the go button calls
 * postDoLuck, which posts a draw request and, on success, finds the won prize in strs and spins
 * the LuckPanLayout through rotation. When the spin ends the layout calls endAnimation, which maps
 * the slot back to a prize, shows the prize dialog and silently refreshes the data; while the
 * screen is paused it defers both to onResume. The fields strs, isRoating, isPause,
 * isNeedShowLuck, luckPosi and cdtLuckRefresh carry this state between callbacks, and the
 * countdown timer re-fetches when a round expires.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.bean.LuckInfo
import com.garmetra.saybox.bean.LuckResult
import com.garmetra.saybox.bean.LuckThumbData
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.event.RefreshMineCard
import com.garmetra.saybox.event.RefreshSignUpInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Luck_Interface
import com.garmetra.saybox.ui.PopUpWindow.GetLuckDialog
import com.garmetra.saybox.ui.PopUpWindow.GetLuckTipDialog
import com.garmetra.saybox.ui.luckpan.LuckPanLayout
import com.garmetra.saybox.ui.luckpan.RotatePan
import com.garmetra.saybox.ui.luckpan.SmoothScrollLayout
import com.garmetra.saybox.utils.ClickUtil
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Acts as the wheel's AnimationEndListener, so the layout reports the finished spin position back
 * through endAnimation.
 */
class LuckPanActivity : BaseLogRegActivity(), LuckPanLayout.AnimationEndListener {
    override fun setRes() {
        res = R.layout.activity_luck_pan
    }

    override fun initView() {
        tv_bar_title.text = "积分抽奖福利"

        // Built once here and reused by getLuckInfo and postDoLuck; it has no animation or shadow
        // and ignores taps outside, so the user cannot close it while a request is running.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asLoading("正在加载中")

        // Registers this activity so the layout can report the end of a spin; endAnimation is the
        // only place isRoating is reset to 0, so every draw after the first depends on this
        // callback.
        findViewById<LuckPanLayout>(R.id.luckpan_layout).setAnimationEndListener(this)

        //中奖纪录
        findViewById<TextView>(R.id.mine_winrec).setOnClickListener {
            startActivity(Intent(this, LuckRecActivity::class.java).putExtra("fromType", 1))
        }
        //玩法规则
        findViewById<TextView>(R.id.luck_rule).setOnClickListener {
            //规则说明
            startActivity(Intent(this, CommonWebActivity::class.java).putExtra("url", "https://web.example/drawRoleInfo.html"))
        }
    }

    override fun initData() {
        // The first load shows the loading popup; refreshes after a prize dialog pass false, while
        // timer-triggered refreshes pass true.
        getLuckInfo(true)
    }

    /**
     * Nullable only until initView assigns it; every use checks for null before show or dismiss.
     */
    var loadingPopup: BasePopupView? = null
    /**
     * Loads the current round and rebuilds the whole screen from the response; the loading popup
     * is shown and dismissed only when isShowLoading is true, so background refreshes stay silent.
     */
    fun getLuckInfo(isShowLoading: Boolean) {
        if (isShowLoading && loadingPopup != null)
            loadingPopup!!.show()
        // The request carries the platform value from HeaderConfig and the sign token saved in
        // preferences; the call runs on the io scheduler and the observer runs on the main thread,
        // where it touches views.
        RetrofitServiceManager.getInstance().create(Luck_Interface::class.java)
            .getLuckInfo(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {
                }

                override fun onNext(rb: ResponseBody) {
                    try {
                        // The body is read in full, decoded as UTF-8 and parsed twice: first as a
                        // JSONObject to check the code field, then by Gson into LuckInfo only when
                        // the code is "2000".
                        val result = rb.bytes()
                        val str = String(result)
                        val jsonObject = JSONObject(str)
                        if ("2000" == jsonObject.get("code").toString()) {
                            val info = Gson().fromJson(str, LuckInfo::class.java)
                            // Shows the points cost of one draw followed by the per-draw suffix.
                            findViewById<TextView>(R.id.go_consume).text =
                                info.drawPrizeNeedIntegral.toString() + "积分/次"
                            if (info.integral != null) {
                                // Zero or negative balances are shown as 0 rather than the raw
                                // value.
                                if (info.integral.toInt() > 0) {
                                    findViewById<TextView>(R.id.curr_jifen).text =
                                        "当前积分：${info.integral}"
                                } else {
                                    findViewById<TextView>(R.id.curr_jifen).text = "当前积分：0"
                                }
                                // This click target is wired only when integral is present; it
                                // opens the record screen with the score and points converted to
                                // Int.
                                findViewById<LinearLayout>(R.id.curr_jifen_parent)
                                    .setOnClickListener {
                                        startActivity(
                                            Intent(
                                                this@LuckPanActivity,
                                                ExpRecordActivity::class.java
                                            )
                                                .putExtra("expNum", info.score.toInt())
                                                .putExtra("jifenNum", info.integral.toInt())
                                                .putExtra("posi", 1)
                                        )
                                    }
                            } else {
                                findViewById<TextView>(R.id.curr_jifen).text = "当前积分：0"
                            }
                            // The listener is reassigned on each successful load; postDoLuck
                            // itself also returns early while a spin is running.
                            findViewById<RelativeLayout>(R.id.go).setOnClickListener {
                                if (ClickUtil.singleClick(it)) {
                                    postDoLuck()
                                }
                            }
                            // With a null or empty pool, strs keeps the previous prizes and the
                            // wheel titles are not updated.
                            if (info.prizePool != null && info.prizePool.size > 0) {
                                val prizeList: MutableList<LuckInfo.PrizePoolBean> =
                                    ArrayList<LuckInfo.PrizePoolBean>()
                                val prizeList1: MutableList<LuckInfo.PrizePoolBean> =
                                    ArrayList<LuckInfo.PrizePoolBean>()
                                val prizeList2: MutableList<LuckInfo.PrizePoolBean> =
                                    ArrayList<LuckInfo.PrizePoolBean>()
                                // Indices 0 to 3 go to prizeList1 and 4 to 7 to prizeList2; any
                                // index past 7 is dropped. The wheel order is prizeList2 reversed
                                // followed by prizeList1, so A..H becomes H,G,F,E,A,B,C,D, and
                                // five prizes A..E become E,A,B,C,D.
                                for (item in 0 until info.prizePool.size) {
                                    if (item == 0) {
                                        prizeList1.add(info.prizePool[item])
                                    } else if (item == 1) {
                                        prizeList1.add(info.prizePool[item])
                                    } else if (item == 2) {
                                        prizeList1.add(info.prizePool[item])
                                    } else if (item == 3) {
                                        prizeList1.add(info.prizePool[item])
                                    } else if (item == 4) {
                                        prizeList2.add(info.prizePool[item])
                                    } else if (item == 5) {
                                        prizeList2.add(info.prizePool[item])
                                    } else if (item == 6) {
                                        prizeList2.add(info.prizePool[item])
                                    } else if (item == 7) {
                                        prizeList2.add(info.prizePool[item])
                                    }
                                }
                                prizeList.addAll(prizeList2.reversed())
                                prizeList.addAll(prizeList1)
                                info.prizePool = prizeList
                                // strs now holds the wheel order; postDoLuck looks up prize ids in
                                // it, and endAnimation and onResume read the dialog's name and
                                // picture from it, so its order must match the titles passed to
                                // the wheel.
                                strs.clear()
                                strs.addAll(info.prizePool)
                                // Builds one title and one remaining-count label per prize, in the
                                // same order as strs.
                                val subTitleList = ArrayList<String>()
                                val subNumList = ArrayList<String>()
                                for (item in info.prizePool) {
                                    subTitleList.add(item.name)
                                    subNumList.add("（余${item.num}张）")
                                }
                                findViewById<RotatePan>(R.id.rotatePan).setSubNumTitle(
                                    subTitleList,
                                    subNumList
                                )


                                // Glide callbacks can arrive in any order, so each loaded bitmap
                                // is inserted to keep the list sorted by posi. For arrivals 2, 0,
                                // 1: 2 is appended to the empty list, 0 goes in at index 0 because
                                // no entry is lower, and 1 goes in at index 1, giving 0, 1, 2.
                                var thumbBitmaps = ArrayList<LuckThumbData>()
                                for (itempic in 0 until info.prizePool.size) {
                                    // Each image is cached both in memory and on disk, so repeated
                                    // refreshes can reuse loaded thumbnails.
                                    Glide.with(this@LuckPanActivity).asBitmap()
                                        .load(info.prizePool[itempic].picture)
                                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(object : SimpleTarget<Bitmap>() {

                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                            ) {
                                                LogUtil.showLog("RotanPan bitmap:${resource.toString()}  url:${info.prizePool[itempic].picture}  posi:$itempic")
                                                // When itempic is no larger than the current size,
                                                // the entry goes after every stored entry with a
                                                // lower posi.
                                                // Otherwise the entry goes before the first stored
                                                // entry with a higher posi, or at the end if none is
                                                // higher.
                                                if (itempic <= thumbBitmaps.size) {
                                                    val thumbData = LuckThumbData()
                                                    thumbData.bitmap = resource
                                                    thumbData.picture =
                                                        info.prizePool[itempic].picture
                                                    thumbData.posi = itempic
                                                    thumbBitmaps.add(thumbBitmaps.count { it.posi < itempic }, thumbData)
                                                } else {
                                                    if (thumbBitmaps.size > 0 && itempic <= thumbBitmaps[thumbBitmaps.size - 1].posi) {
                                                        for (comItem in 0 until thumbBitmaps.size) {
                                                            if (itempic < thumbBitmaps[comItem].posi) {
                                                                val thumbData = LuckThumbData()
                                                                thumbData.bitmap = resource
                                                                thumbData.picture =
                                                                    info.prizePool[itempic].picture
                                                                thumbData.posi = itempic
                                                                thumbBitmaps.add(comItem, thumbData)
                                                                break
                                                            }
                                                        }
                                                    } else {
                                                        val thumbData = LuckThumbData()
                                                        thumbData.bitmap = resource
                                                        thumbData.picture =
                                                            info.prizePool[itempic].picture
                                                        thumbData.posi = itempic
                                                        thumbBitmaps.add(thumbBitmaps.size, thumbData)
                                                    }
                                                }
                                                // The wheel receives the sorted list after every
                                                // arrival, so it holds only part of the thumbnails
                                                // until all of them have loaded.
                                                findViewById<RotatePan>(R.id.rotatePan).setThumbTitle(
                                                    thumbBitmaps
                                                )
                                            }
                                        })
                                }
                            }

                            // When the win record list is null or empty, the scroller keeps
                            // whatever it showed before.
                            if (info.winRecord != null && info.winRecord.size > 0) {
                                findViewById<SmoothScrollLayout>(R.id.smoothScrollLayout).setData(
                                    info.winRecord
                                )
                            }

                            // endTime is treated as seconds: it is multiplied into milliseconds
                            // for a timer that ticks once per second.
                            if (info.endTime != null) {
                                if (info.endTime.toInt() > 0) {
                                    // Any running timer is cancelled before a new one replaces it,
                                    // so repeated refreshes do not leave several timers that each
                                    // call getLuckInfo when they finish.
                                    if (cdtLuckRefresh != null)
                                        cdtLuckRefresh!!.cancel()
                                    cdtLuckRefresh = null
                                    cdtLuckRefresh =
                                        object : CountDownTimer(info.endTime.toInt() * 1000L, 1000L) {
                                            // When the round ends the screen reloads with the
                                            // loading popup, which starts the next round's timer
                                            // if the new endTime is positive.
                                            override fun onFinish() {
                                                getLuckInfo(true)
                                            }

                                            // Each tick shows the remaining whole seconds as
                                            // hours, minutes and seconds through
                                            // formatLongToTimeStr.
                                            override fun onTick(millisUntilFinished: Long) {
                                                if (millisUntilFinished == 0L)
                                                    getLuckInfo(true)
                                                else
                                                    findViewById<TextView>(R.id.luck_endtime).text =
                                                        formatLongToTimeStr(millisUntilFinished / 1000)
                                            }
                                        }
                                    if (cdtLuckRefresh != null)
                                        cdtLuckRefresh!!.start()
                                } else {
                                    // A zero or negative endTime shows a zero countdown without
                                    // starting a new timer.
                                    findViewById<TextView>(R.id.luck_endtime).text = "本轮倒计时：0"
                                }
                            } else {
                                findViewById<TextView>(R.id.luck_endtime).text = "本轮倒计时：0"
                            }
                        } else {
                            // Any code other than "2000" shows the server's message field as a
                            // toast.
                            ToastUtil.showCenterConnerBlackToast(this@LuckPanActivity,0, jsonObject.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        // Parse failures only show a toast and then fall through to the popup
                        // dismissal below.
                        ToastUtil.showCenterConnerBlackToast(this@LuckPanActivity,0,"数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@LuckPanActivity,0,"数据解析异常")
                    }

                    // Placed after the try block so the popup closes whether parsing succeeded or
                    // hit one of the caught exceptions.
                    if (isShowLoading && loadingPopup != null)
                        loadingPopup!!.dismiss()
                }

                // Network or HTTP failures close the loading popup and show the throwable's text.
                override fun onError(throwable: Throwable) {
                    if (isShowLoading && loadingPopup != null)
                        loadingPopup!!.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@LuckPanActivity,0,throwable.toString())
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Requests one draw; the server picks the prize and the wheel then spins to it. Returns at
     * once while isRoating is 1, so a tap during a spin sends no request.
     */
    fun postDoLuck() {
        if (isRoating == 1)
            return
        // Unlike getLuckInfo, the popup is always shown here and is closed first thing in onNext
        // or onError.
        if (loadingPopup != null)
            loadingPopup!!.show()
        RetrofitServiceManager.getInstance().create(Luck_Interface::class.java)
            .postDoLuck(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                ""
            )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(disposable: Disposable) {
                }

                override fun onNext(rb: ResponseBody) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    try {
                        val result = rb.bytes()
                        val str = String(result)
                        val jsonObject = JSONObject(str)
                        val code = jsonObject.get("code").toString()
                        if ("2000" == code) {
                            // Both events are posted on every successful draw, before the result
                            // is read, so any subscribers can refresh points and cards.
                            EventBus.getDefault().post(RefreshSignUpInfo())
                            EventBus.getDefault().post(RefreshMineCard())
                            val luckResult = Gson().fromJson(str, LuckResult::class.java)
                            // With null data, or a prize id not found in strs, no spin starts and
                            // isRoating stays 0.
                            if (luckResult.data != null) {
                                UmengUtils.bntclick_lottery(
                                    "积分抽奖",
                                    luckResult.data.name
                                )
                                //旋转获取结果：
                                for (itemluck in 0 until strs.size) {
                                    // The slot passed to rotation is one less than the prize's
                                    // index in strs, and index 0 wraps to slot 7; endAnimation
                                    // adds one and wraps back to 0, so index 3 spins to slot 2 and
                                    // slot 2 shows strs[3].
                                    if (strs[itemluck].id == luckResult.data.id) {
                                        LogUtil.showLog("luckResult itemluck:${itemluck}")
                                        if (itemluck == 0) {
                                            rotation(7)
                                        } else {
                                            rotation(itemluck - 1)
                                        }
                                        break
                                    }
                                }
                            }
                        } else if ("2003" == code) {
                            // Code "2003" marks a round that has ended and "2002" a balance too
                            // low to draw; each branch logs an analytics event and shows a tip
                            // dialog whose callbacks are empty.
                            UmengUtils.bntclick_lottery("积分抽奖", "本期已结束")
                            XPopup.Builder(this@LuckPanActivity)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(true)
                                .hasShadowBg(true)
                                .asCustom(
                                    GetLuckTipDialog(
                                        this@LuckPanActivity,
                                        "本期已结束，请等待下一轮",
                                        "好的",
                                        object : GetLuckTipDialog.GetLuckCallBack {
                                            override fun sure() {
                                            }

                                            override fun cancel() {
                                            }
                                        })
                                )
                                .show()
                        } else if ("2002" == code) {
                            UmengUtils.bntclick_lottery("积分抽奖", "积分不足")
                            XPopup.Builder(this@LuckPanActivity)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(true)
                                .hasShadowBg(true)
                                .asCustom(
                                    GetLuckTipDialog(
                                        this@LuckPanActivity,
                                        "积分不足，请消费赚取更多积分",
                                        "好的",
                                        object : GetLuckTipDialog.GetLuckCallBack {
                                            override fun sure() {
                                            }

                                            override fun cancel() {
                                            }
                                        })
                                )
                                .show()
                        } else {
                            // Other failure codes log the server message as the analytics label
                            // and show it as a toast.
                            UmengUtils.bntclick_lottery("积分抽奖", jsonObject.get("message").toString())
                            ToastUtil.showCenterConnerBlackToast(
                                this@LuckPanActivity,0,
                                jsonObject.get("message").toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // A malformed body only shows a parse-error toast; the popup was already
                        // dismissed at the start of onNext.
                        ToastUtil.showCenterConnerBlackToast(this@LuckPanActivity,0,"数据解析异常")
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(this@LuckPanActivity,0,"数据解析异常")
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (loadingPopup != null)
                        loadingPopup!!.dismiss()
                    ToastUtil.showCenterConnerBlackToast(this@LuckPanActivity,0,throwable.toString())
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Sets isRoating before starting the spin so postDoLuck ignores taps until endAnimation clears
     * it; if the layout view is not found, nothing happens and the flag is left unchanged.
     */
    fun rotation(posi: Int) {
        if (findViewById<LuckPanLayout>(R.id.luckpan_layout) != null) {
            isRoating = 1
            findViewById<LuckPanLayout>(R.id.luckpan_layout).rotate(posi, 100)
        }
    }

    /**
     * Keeps the last finished slot so onResume can show a deferred prize dialog.
     */
    private var luckPosi = 0
    /**
     * Called by LuckPanLayout when a spin stops; it clears isRoating in every case, even when
     * position is out of range and no dialog is shown.
     */
    override fun endAnimation(position: Int) {
        luckPosi = position
        LogUtil.showLog("中奖结果:$position")
        isRoating = 0
        if (position < strs.size) {
            // While the screen is paused, the dialog and the refresh are skipped, and
            // isNeedShowLuck tells onResume to do both later.
            if (isPause == 1) {
                isNeedShowLuck = 1
                return
            }
            val itemPosi = position + 1
            // Slot 7 maps to strs[0] and every other slot maps to the next index, undoing the
            // offset applied in postDoLuck.
            if (itemPosi > 7) {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(true)
                    .asCustom(
                        GetLuckDialog(
                            this@LuckPanActivity,
                            strs[0].name,
                            strs[0].picture,
                            "好的",
                            object : GetLuckDialog.GetLuckCallBack {
                                override fun sure() {
                                }

                                override fun cancel() {
                                }
                            })
                    )
                    .show()
            } else {
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(true)
                    .asCustom(
                        GetLuckDialog(
                            this@LuckPanActivity,
                            strs[itemPosi].name,
                            strs[itemPosi].picture,
                            "好的",
                            object : GetLuckDialog.GetLuckCallBack {
                                override fun sure() {
                                }

                                override fun cancel() {
                                }
                            })
                    )
                    .show()
            }
            // Reloads without the loading popup so the new points balance and remaining counts
            // appear behind the dialog.
            getLuckInfo(false)
        }
    }

    /**
     * Only one timer is kept; getLuckInfo cancels the old one before replacing it, and onDestroy
     * cancels the last one.
     */
    var cdtLuckRefresh: CountDownTimer? = null
    /**
     * Prize pool in wheel order, rebuilt by each successful getLuckInfo that returns a non-empty
     * pool.
     */
    var strs: MutableList<LuckInfo.PrizePoolBean> = ArrayList()
    /**
     * 1 while the wheel is spinning; rotation sets it and endAnimation clears it.
     */
    private var isRoating = 0
    /**
     * Converts a count of seconds into the countdown label as hours, minutes and seconds, each
     * padded to two digits. For 3725, second becomes 5 and minute 62, then minute becomes 2 and
     * hour 1, giving 01:02:05.
     */
    fun formatLongToTimeStr(l: Long): String {
        var minute: Int
        var hour = 0
        // The Long is narrowed to Int, and hours are not capped, so 100 hours or more print as
        // three digits.
        var second = l.toInt()
        if (second >= 60) {
            minute = second / 60
            second %= 60
        } else {
            minute = 0
        }

        if (minute >= 60) {
            hour = minute / 60
            minute %= 60
        }

        var strtime1 = if (hour < 10) {
            "0$hour"
        } else {
            "" + hour
        }
        var strtime2 = if (second < 10) {
            "0$second"
        } else {
            "" + second
        }
        var strtime3 = if (minute < 10) {
            "0$minute"
        } else {
            "" + minute
        }
        // The parts are joined in the order hour, minute, second.
        return "本轮倒计时：$strtime1:$strtime3:$strtime2"
    }

    /**
     * 1 between onPause and onResume; endAnimation checks it to decide whether to defer the prize
     * dialog.
     */
    private var isPause = 0
    override fun onPause() {
        super.onPause()
        isPause = 1
    }

    /**
     * Shows a prize dialog that endAnimation deferred while the screen was paused, then refreshes
     * silently as endAnimation would have.
     */
    override fun onResume() {
        super.onResume()
        isPause = 0
        if (isNeedShowLuck == 1) {
            //展示抽奖弹窗
            isNeedShowLuck = 0
            // same prize mapping as in endAnimation
            val itemPosi = if (luckPosi + 1 > 7) 0 else luckPosi + 1
            //展示中奖结果
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(
                    GetLuckDialog(
                        this@LuckPanActivity,
                        strs[itemPosi].name,
                        strs[itemPosi].picture,
                        "好的",
                        object : GetLuckDialog.GetLuckCallBack {
                            override fun sure() {
                            }

                            override fun cancel() {
                            }
                        })
                )
                .show()
            getLuckInfo(false)
        }
    }

    /**
     * Set to 1 by endAnimation when a spin ends while the screen is paused; onResume clears it
     * after showing the dialog.
     */
    private var isNeedShowLuck = 0
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer, so onFinish cannot call getLuckInfo after the screen is
        // destroyed.
        if (cdtLuckRefresh != null)
            cdtLuckRefresh!!.cancel()
        cdtLuckRefresh = null
    }
}
