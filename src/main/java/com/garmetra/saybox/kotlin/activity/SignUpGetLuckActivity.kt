/*
 * Runs a check-in lottery screen. It loads the remaining draws, the prize pool and recent winners
 * from the server, builds a wheel from that pool, and on a tap asks the server for a result and
 * spins the wheel to it. getLuckInfo fills strs in wheel order. postDoLuck maps the won prize id
 * to a wheel position through strs and calls rotation, and the wheel's endAnimation callback maps
 * that position back into strs to choose the result dialog. The integer flags isRoating, isPause
 * and isNeedShowLuck block a second spin and move the result dialog to onResume when the screen is
 * paused. Each request's Disposable goes into one CompositeDisposable, which onDestroy clears.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View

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
import com.garmetra.saybox.bean.LuckThumbData
import com.garmetra.saybox.bean.SingUpLuckResult
import com.garmetra.saybox.bean.SingupLuckInfo
import com.garmetra.saybox.common.BaseLogRegActivity
import com.garmetra.saybox.http.ConnectionIp
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Luck_Interface
import com.garmetra.saybox.ui.PopUpWindow.GetLuckDialog
import com.garmetra.saybox.ui.luckpan.SingupLuckPanLayout
import com.garmetra.saybox.utils.ClickUtil
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlinx.android.synthetic.main.activity_signup_getluck.*

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the wheel's AnimationEndListener in initView, so endAnimation runs each time
 * a spin stops.
 */
class SignUpGetLuckActivity : BaseLogRegActivity() , SingupLuckPanLayout.AnimationEndListener{
    /**
     * Stays null until initView builds it, which is why every show and dismiss below checks for
     * null first.
     */
    var loadingPopup: BasePopupView?=null
    /**
     * Holds the prize pool in the reordered wheel order set by getLuckInfo. postDoLuck,
     * endAnimation and onResume all index into it, so its order must match the titles handed to
     * rotatePan.
     */
    private var strs:MutableList<SingupLuckInfo.PrizePoolBean> = ArrayList()
    /**
     * Is 1 while the wheel spins. rotation sets it, endAnimation clears it, and postDoLuck returns
     * early while it is 1.
     */
    private var isRoating=0
    /**
     * Is 1 between onPause and onResume. endAnimation reads it to decide whether to show the
     * result now or later.
     */
    private var isPause=0
    /**
     * Set to 1 when a spin ends while the screen is paused. onResume shows the deferred dialog
     * once and resets it.
     */
    private var isNeedShowLuck=0
    /**
     * Raw wheel position from the last endAnimation. onResume turns it back into a strs index.
     */
    private var luckPosi=0
    /**
     * Collects the subscription of every request made here, so onDestroy can dispose all of them
     * at once.
     */
    private val disposables = CompositeDisposable()

    override fun setRes() {
        res =R.layout.activity_signup_getluck
    }
    override fun initView() {
        tv_bar_title.setText("打卡抽奖福利")
        // The popup is built once here. It is shown only by getLuckInfo(true) and by postDoLuck.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asLoading("正在加载中")
        // Only endAnimation clears isRoating. Without this registration the flag would stay 1
        // after the first spin, and every later draw would return early.
        luckpan_layout.setAnimationEndListener(this)
        mine_winrec.setOnClickListener {
            val intent = Intent(this, LuckRecActivity::class.java)
            intent.putExtra("fromType",2)
            startActivity(intent)
        }
        luck_rule.setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("url",ConnectionIp.WAP_SINGLELUCK_RULE)
            startActivity(intent)
        }
    }

    override fun initData() {
        // The first load shows the loading popup. Refreshes after a draw pass false instead.
        getLuckInfo(true)
    }

    //获取抽奖的信息
    private fun getLuckInfo(isShowLoading:Boolean) {
        // With isShowLoading false, the popup is not shown here and not dismissed in onNext or
        // onError, so a refresh after a draw runs without it.
        if (isShowLoading) {
            if (loadingPopup != null) {
                loadingPopup!!.show()
            }
        }
        // Sends the system header and the stored sign token. If no token is stored, the empty
        // default from PreferencesUtils is sent.
        RetrofitServiceManager.getInstance().create(Luck_Interface::class.java)
            .getSingupLuckInfo(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken","")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody?> {
                // Adding the subscription here lets onDestroy dispose it if the response is still
                // pending.
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(rb: ResponseBody) {
                    try {
                        // The body is read once into the string s. Both the JSONObject check and
                        // Gson then parse that same text.
                        val bs = rb.bytes()
                        val s = String(bs)
                        val json = JSONObject(s)
                        // Only code 2000 counts as success. Because the value is compared through
                        // toString, both a numeric 2000 and a string "2000" in the JSON match.
                        if ("2000" == json["code"].toString()) {
                            val singupLuckInfo =
                                Gson().fromJson(s, SingupLuckInfo::class.java)
                            //剩余抽奖次数
                            val lastCount = singupLuckInfo.lastCount
                            // A null, zero or negative count is shown as 0. Only a positive count
                            // is shown as its number.
                            if(lastCount!=null){
                                if(lastCount>0){
                                    yu_time.text = lastCount.toString()
                                }else{
                                    yu_time.text ="0"
                                }

                            }else{
                                yu_time.text ="0"
                            }
                            // The listener is attached again on every successful load and replaces
                            // the one before it. Until the first load succeeds, this code attaches
                            // no listener to go.
                            go.setOnClickListener(View.OnClickListener {
                                if(ClickUtil.singleClick(it)){ //防止快速点击
                                    postDoLuck()
                                }
                            })
                            //奖品池
                            if(singupLuckInfo.prizePool!=null && singupLuckInfo.prizePool!!.size>0){

                               //重新排序
                                val  pools1:MutableList<SingupLuckInfo.PrizePoolBean> = ArrayList()
                                // Entries at indices 0 to 3 go to pools2 and entries 4 to 7 go to
                                // pools1. Any entry after index 7 is left out of the wheel and of
                                // strs.
                                val  pools2:MutableList<SingupLuckInfo.PrizePoolBean> = ArrayList()
                                val  pools3:MutableList<SingupLuckInfo.PrizePoolBean> = ArrayList()

                                for (i in 0 until singupLuckInfo.prizePool!!.size){
                                if(i==0){
                                    pools2.add(singupLuckInfo.prizePool!![i])
                                }else if(i==1){
                                    pools2.add(singupLuckInfo.prizePool!![i])
                                }else if(i==2){
                                    pools2.add(singupLuckInfo.prizePool!![i])
                                }else if(i==3){
                                    pools2.add(singupLuckInfo.prizePool!![i])
                                } else if(i==4){
                                    pools1.add(singupLuckInfo.prizePool!![i])
                                }else if(i==5){
                                    pools1.add(singupLuckInfo.prizePool!![i])
                                }else if(i==6){
                                    pools1.add(singupLuckInfo.prizePool!![i])
                                }else if(i==7){
                                    pools1.add(singupLuckInfo.prizePool!![i])
                                }

                            }
                                // The wheel order is pools1 reversed, then pools2. Eight entries A
                                // to H become H, G, F, E, A, B, C, D. Six entries A to F become F,
                                // E, A, B, C, D.
                                pools3.addAll(pools1.reversed())
                                pools3.addAll(pools2)
                                // prizePool is replaced by the reordered list, so every later use
                                // of it in this handler, including the Glide callbacks, sees wheel
                                // order.
                                singupLuckInfo.prizePool = pools3

                                // strs is cleared before refilling, so a refresh after a draw does
                                // not append a second copy of the pool.
                                strs.clear()
                                strs.addAll(singupLuckInfo.prizePool!!)
                                val strSubNum = ArrayList<String>()
                                val listImages = ArrayList<LuckThumbData>()

                                for (std in singupLuckInfo.prizePool!!){ strSubNum.add(std.prizeName) }
                                // Titles go to the wheel in the same order as strs, which keeps
                                // the wheel's slots and strs in step.
                                rotatePan.setSubNumTitle(strSubNum)
                                // Each image loads on its own, so the callbacks can arrive in any
                                // order. listImages is local to this response, so each refresh
                                // starts from an empty list.
                                for (i in 0 until singupLuckInfo.prizePool!!.size){
                                    Glide.with(this@SignUpGetLuckActivity)
                                        .asBitmap()
                                        .load(singupLuckInfo.prizePool!![i].prizePicture)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(object
                                            : SimpleTarget<Bitmap?>() {
                                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?){
                                                LogUtil.showLog("RotanPan bitmap:"+resource.toString()+"  url:"+singupLuckInfo.prizePool!![i].prizePicture+"  posi:"+i)
                                                // While i is no greater than the list size, the
                                                // thumbnail goes in at index i. For example, if
                                                // image 2 arrives first it lands at index 0 through
                                                // the empty-list branch, then image 0 goes to index
                                                // 0 and image 1 to index 1, which gives positions 0,
                                                // 1, 2.
                                                if(i<=listImages.size){
                                                    val tb =
                                                        LuckThumbData()
                                                    tb.bitmap=resource
                                                    tb.picture=singupLuckInfo.prizePool!![i].prizePicture
                                                    tb.posi=i
                                                    listImages.add(i, tb)
                                                }else{
                                                    if(listImages.size>0){
                                                        // When i is past the list size, the entry goes in
                                                        // before the first entry with a larger posi. For
                                                        // example, with the list holding posi 5 and i=3, 3
                                                        // is greater than the size 1 but below 5, so it is
                                                        // inserted at index 0. If i is above the last posi,
                                                        // it is appended instead.
                                                        if(i<= listImages[listImages.size - 1].posi) {
                                                            for (j in 0 until listImages.size){
                                                                if (i < listImages[j].posi) {
                                                                    val tb =
                                                                        LuckThumbData()
                                                                    tb.bitmap=resource
                                                                    tb.picture=singupLuckInfo.prizePool!![i].prizePicture
                                                                    tb.posi=i
                                                                    listImages.add(j, tb)
                                                                    break
                                                                }
                                                            }
                                                        }else{
                                                            val tb =
                                                                LuckThumbData()
                                                            tb.bitmap=resource
                                                            tb.picture=singupLuckInfo.prizePool!![i].prizePicture
                                                            tb.posi=i
                                                            listImages.add(listImages.size,tb)
                                                        }

                                                    }else{
                                                        val tb =
                                                            LuckThumbData()
                                                        tb.bitmap=resource
                                                        tb.picture=singupLuckInfo.prizePool!![i].prizePicture
                                                        tb.posi=i
                                                        // An empty list always takes the first arriving
                                                        // thumbnail at index 0, whatever its position.
                                                        listImages.add(0, tb)
                                                    }
                                                }

                                                // The wheel receives the whole growing list after
                                                // each image arrives, not once when all images are
                                                // done.
                                                rotatePan.setThumbTitle(listImages)
                                            }
                                        })
                                }
                            }

                            //中奖滚动记录
                            if(singupLuckInfo.winRecord!=null   && singupLuckInfo.winRecord!!.size>0 ){
                                // Scroll data is set only when the record list is non-empty.
                                // Otherwise smoothScrollLayout is not called at all.
                                smoothScrollLayout!!.setData(singupLuckInfo.winRecord!!)
                            }
                        } else {
                            // A non-2000 code shows the server's message field, and the wheel and
                            // the count are left unchanged.
                            ToastUtil.showCenterConnerBlackToast(
                                this@SignUpGetLuckActivity,
                                0,
                                json["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        // Read failures and JSON failures show the same parse-error toast. The
                        // loading popup is still dismissed below, because that step sits after the
                        // try.
                        ToastUtil.showCenterConnerBlackToast(
                            this@SignUpGetLuckActivity,
                            0, "数据解析异常"
                        )
                    } catch (e: IOException) {
                        ToastUtil.showCenterConnerBlackToast(
                            this@SignUpGetLuckActivity,
                            0, "数据解析异常"
                        )
                    }
                    if (isShowLoading) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                    }
                }

                // A transport error dismisses the popup only when this load showed it, then shows
                // the throwable's text.
                override fun onError(throwable: Throwable) {
                    if (isShowLoading) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                    }
                    ToastUtil.showCenterConnerBlackToast(
                        this@SignUpGetLuckActivity,
                        0,
                        throwable.toString()
                    )
                }

                override fun onComplete() {}
            })
    }

        //打卡抽奖
        fun postDoLuck() {
            // While a spin is running, taps do nothing, so no second draw request is sent.
            if (isRoating==1){
                return
            }
            // Every draw shows the loading popup, unlike the silent refresh in getLuckInfo.
            if (loadingPopup != null) {
                loadingPopup!!.show()
            }
            // The third argument is always an empty string here.
            RetrofitServiceManager.getInstance().create(Luck_Interface::class.java)
                .postDoSingUpLuck(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this, "user_signtoken",""),
                    ""
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody?> {
                    override fun onSubscribe(d: Disposable) { disposables.add(d) }
                    override fun onNext(rb: ResponseBody) {
                        // The popup is dismissed before parsing, so it is gone after a success, a
                        // failure code or a parse error alike.
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        try {
                            val bs = rb.bytes()
                            val s = String(bs)
                            val json = JSONObject(s)
                            if ("2000" == json["code"].toString()) {
                               // The result is parsed from the same text that passed the code
                               // check.
                               val  luckResult = Gson().fromJson(
                                    s,
                                    SingUpLuckResult::class.java
                                )

                                //打卡抽奖
                                UmengUtils.bntclick_lottery(
                                    "打卡抽奖",
                                    luckResult.prizeName
                                )
                                //对比中奖接口
                                val strsSize = strs.size
                                // Looks up the won prize by id in strs. If no entry matches, the
                                // loop ends without spinning and isRoating stays 0.
                                for (i in 0 until   strsSize) {
                                    if (strs[i].id == luckResult.id) {
                                        LogUtil.showLog("luckResult itemluck:$i")
                                         // Pan positions run one behind strs indices and wrap at
                                         // the pool size. A prize at strs index 3 spins to position 2,
                                         // and index 0 spins to the last position. endAnimation adds
                                         // the 1 back.
                                         if (i == 0) {
                                             rotation(strsSize - 1)
                                             return
                                         }
                                        rotation(i - 1)
                                        return
                                    }
                                }

                            } else {
                                //打卡抽奖
                                UmengUtils.bntclick_lottery(
                                    "打卡抽奖",
                                    json["message"].toString()
                                )
                                // A failure code is recorded as an analytics event with the server
                                // message, then shown as a toast. No spin starts.
                                ToastUtil.showCenterConnerBlackToast(
                                    this@SignUpGetLuckActivity,
                                    0,
                                    json["message"].toString()
                                )
                            }
                        } catch (e: JSONException) {
                            // A parse error leaves the wheel still and isRoating at 0, so the user
                            // can tap again.
                            ToastUtil.showCenterConnerBlackToast(
                                this@SignUpGetLuckActivity,
                                0, "数据解析异常"
                            )
                        } catch (e: IOException) {
                            ToastUtil.showCenterConnerBlackToast(
                                this@SignUpGetLuckActivity,
                                0, "数据解析异常"
                            )
                        }
                    }

                    // On a network failure, isRoating was never set, so another tap can send the
                    // draw again.
                    override fun onError(throwable: Throwable) {
                        if (loadingPopup != null) {
                            loadingPopup!!.dismiss()
                        }
                        ToastUtil.showCenterConnerBlackToast(
                            this@SignUpGetLuckActivity,
                            0,
                            throwable.toString()
                        )
                    }

                    override fun onComplete() {}
                })
    }

    //开始转动
  fun rotation(posi:Int){
      // The spin starts only if the wheel view is found. Otherwise nothing changes and isRoating
      // stays 0.
      if( this.findViewById<View>(R.id.luckpan_layout)!=null){
          // The flag is set before rotate, so a tap during the spin hits the early return in
          // postDoLuck.
          isRoating=1
          this.findViewById<SingupLuckPanLayout>(R.id.luckpan_layout)
              .rotate(posi,100)
      }
   }

    override fun endAnimation(position: Int) {
        // The raw position is kept so onResume can redo the same one-step mapping if the dialog is
        // deferred.
        luckPosi=position
        //记录中奖数据
        LogUtil.showLog("中奖结果:"+position)
        // The flag is cleared before any dialog logic, so the next draw is allowed even when the
        // dialog is deferred.
        isRoating=0
        // A position at or past strs.size only records luckPosi and clears the flag. No dialog is
        // shown and no refresh runs.
        if(position<strs.size){
            // This undoes the one-step offset from postDoLuck. Position 2 gives i=3, which is
            // strs[3]. The last position gives i=strs.size, which the wrap branch maps back to strs[0].
            val i=position+1
            // When paused, neither the dialog nor the refresh happens here. onResume does both
            // later.
            if(isPause==1){
                isNeedShowLuck=1
            }else{
                // With eight prizes, position 7 gives i=8, which is not below strs.size, so
                // strs[0] is shown.
                if(i>=strs.size){
                  if(strs[0].type!=null && strs[0].type==5){
                      // Every result dialog here closes only by back press or its own buttons, and
                      // its callbacks do nothing further.
                      XPopup.Builder(this)
                          .dismissOnTouchOutside(false)
                          .dismissOnBackPressed(true)
                          .hasShadowBg(true)
                          .asCustom(
                              GetLuckDialog(
                                  this,
                                  "谢谢参与，明天再来参加哟！",
                                  strs[0].prizePicture,
                                  "好的",
                                  object : GetLuckDialog.GetLuckCallBack {
                                      override fun sure() {}
                                      override  fun cancel() {}
                                  }
                              )
                          ).show()
                  }else{
                      XPopup.Builder(this)
                          .dismissOnTouchOutside(false)
                          .dismissOnBackPressed(true)
                          .hasShadowBg(true)
                          .asCustom(
                              GetLuckDialog(
                                  this,
                                  strs[0].prizeName,
                                  strs[0].prizePicture,
                                  "好的",
                                  object : GetLuckDialog.GetLuckCallBack {
                                      override fun sure() {}
                                      override fun cancel() {}
                                  }
                              )
                          ).show()

                  }
                }else{
                    // A type of 5 shows the thank-you text in place of the prize name.
                    if(strs[i].type!=null && strs[i].type==5){
                        XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .hasShadowBg(true)
                            .asCustom(
                                GetLuckDialog(
                                    this,
                                    "谢谢参与，明天再来参加哟！",
                                    strs[i].prizePicture,
                                    "好的",
                                    object : GetLuckDialog.GetLuckCallBack {
                                        override fun sure() {}
                                        override  fun cancel() {}
                                    }
                                )
                            ).show()
                    }else{
                        XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .hasShadowBg(true)
                            .asCustom(
                                GetLuckDialog(
                                    this,
                                    strs[i].prizeName,
                                    strs[i].prizePicture,
                                    "好的",
                                    object : GetLuckDialog.GetLuckCallBack {
                                        override fun sure() {}
                                        override fun cancel() {}
                                    }
                                )
                            ).show()
                    }

                }
                // Reloads the count, pool and records without the loading popup once the result
                // dialog is open.
                getLuckInfo(false)
            }

        }
    }
    override fun onPause() {
        super.onPause()
        // Marks the screen paused, so a spin that ends now defers its dialog.
        isPause=1
    }

    override fun onResume() {
        super.onResume()
        // isPause is cleared before the deferred check, so a spin that ends after this point shows
        // its dialog directly.
        isPause=0
        if( isNeedShowLuck==1){
            isNeedShowLuck=0
            // Applies the same one-step mapping as endAnimation, wrapping to 0. With eight prizes,
            // luckPosi 2 gives index 3 and luckPosi 7 gives index 0.
            luckPosi = if (luckPosi + 1 >= strs.size) 0 else luckPosi + 1
            // The dialog reads strs as it stands at resume time. A type of 5 again shows the
            // thank-you text.
            if( strs[luckPosi].type!=null && strs[luckPosi].type==5){
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(true)
                    .asCustom(
                        GetLuckDialog(
                            this,
                            "谢谢参与，明天再来参加哟！",
                            strs[luckPosi].prizePicture,
                            "好的",
                            object : GetLuckDialog.GetLuckCallBack {
                                override fun sure() {}
                                override  fun cancel() {}
                            }
                        )
                    ).show()
            }else{
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .hasShadowBg(true)
                    .asCustom(
                        GetLuckDialog(
                            this,
                            strs[luckPosi].prizeName,
                            strs[luckPosi].prizePicture,
                            "好的",
                            object : GetLuckDialog.GetLuckCallBack {
                                override fun sure() {}
                                override fun cancel() {}
                            }
                        )
                    ).show()

            }
            // Refreshes without the loading popup, as the non-deferred path of endAnimation does.
            getLuckInfo(false)
        }
    }

    override fun onDestroy() {
        // Pending requests are disposed before super, so their handlers do not run once the
        // activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
