/*
 * Reacts to the rewarded-video load result for DakaActivity, reading and writing its shared fields
 * loadSuccess, mttRewardAd, loadingPopup and advType. After a successful load it reports the
 * request to Umeng under a label picked by advType. If the ad is ready, it then attaches a show
 * listener and plays the ad, and the listener's reward callback sends the grant request that
 * matches advType. So advType, and for types 1 and 2 also rewardDate and rewardScore, must be set
 * before the load starts and must stay unchanged until the reward arrives. A failed load dismisses
 * the popup, reports the failure and toasts the error code.
 */
package com.garmetra.saybox.kotlin.activity

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.ToastUtils.TToast
import com.garmetra.saybox.utils.UmengUtils

internal class LoadAdCallback(private val activity: DakaActivity) : GMRewardedAdLoadCallback {
    override fun onRewardVideoAdLoad() {
        activity.loadSuccess = true
        // advType 0 to 3 each map to one task label; any other value sends no report, but the ad
        // below is still shown.
        if (activity.advType == 0) {
            UmengUtils.ads_request(
                "随机经验任务",
                "激励视频",
                "gromore",
                true
            )
        } else if (activity.advType == 1) {
            UmengUtils.ads_request(
                "补签",
                "激励视频",
                "gromore",
                true
            )
        } else if (activity.advType == 2) {
            UmengUtils.ads_request(
                "签到广告",
                "激励视频",
                "gromore",
                true
            )
        } else if (activity.advType == 3) {
            UmengUtils.ads_request(
                "领会员任务",
                "激励视频",
                "gromore",
                true
            )
        }
        // The ad plays only if it exists and reports ready; otherwise the loading popup is
        // dismissed and a toast asks the user to load first.
        if (activity.loadSuccess && activity.mttRewardAd != null && activity.mttRewardAd!!
                .isReady()
        ) {
            if (activity.mttRewardAd != null) {
                // The listener is attached before showRewardAd below so that the show, failure and
                // reward callbacks reach it.
                activity.mttRewardAd!!.setRewardAdListener(object : GMRewardedAdListener {
                    // The loading popup stays up until the ad is actually on screen.
                    override fun onRewardedAdShow() {
                        if (activity.loadingPopup != null) {
                            activity.loadingPopup!!.dismiss()
                        }
                    }

                    override fun onRewardClick() {
                        //广告的点击回调
                        LogUtil.showLog("onRewardClick")
                    }

                    override fun onRewardedAdClosed() {
                        //广告的关闭回调
                        LogUtil.showLog("onRewardedAdClosed")
                    }

                    override fun onVideoComplete() {
                        //视频播放完毕的回调
                        LogUtil.showLog("onVideoComplete")
                    }

                    override fun onVideoError() {
                        //视频播放失败的回调
                        LogUtil.showLog("onVideoError")
                    }

                    override fun onSkippedVideo() {}
                    // On a show failure the popup is closed and a new load starts: the vertical
                    // code id with 1 when isVertical, else the horizontal one with 2, which must
                    // be non-null or the !! throws.
                    override fun onRewardedAdShowFail(adError: AdError) {
                        if (activity.loadingPopup != null) {
                            activity.loadingPopup!!.dismiss()
                        }
                        //广告播放失败的回调
                        val errCode = adError.thirdSdkErrorCode
                        val errMsg = adError.thirdSdkErrorMessage
                        LogUtil.showLog("onRewardedAdShowFail, errCode: $errCode, errMsg: $errMsg")
                        if (activity.isVertical) {
                            activity.loadAd(activity.mVerticalCodeId, 1)
                        } else {
                            activity.loadAd(
                                activity.mHorizontalCodeId!!,
                                2
                            )
                        }
                    }

                    // Grants the reward for the current advType: 0 posts random experience, 1 a
                    // make-up sign-in, 2 a sign-in with the extra arguments 12 and 0, and 3 VIP
                    // time; any other value grants nothing.
                    override fun onRewardVerify(rewardItem: RewardItem) {
                        //此处可以做一下提示用户获得奖励的逻辑
                        if (activity.advType == 0) {
                            // exp is one more than the value from getRandomNum(10), so a draw of 0
                            // posts 1.
                            val exp = CommonUtils.getRandomNum(10) + 1
                            activity.postGetRandExp(exp)
                        } else if (activity.advType == 1) {
                            activity.postAddSignup(
                                activity.rewardDate,
                                activity.rewardScore
                            )
                        } else if (activity.advType == 2) {
                            activity.postSignup(activity.rewardDate, activity.rewardScore, 12, 0)
                        } else if (activity.advType == 3) {
                            activity.postGetVipTime()
                        }
                        // This is logging only: when the serving network reported as adnName is
                        // gdt, its transId is logged.
                        val customData = rewardItem.customData
                        if (customData != null) {
                            val adnName = customData["adnName"] as String?
                            if (adnName != null) {
                                when (adnName) {
                                    "gdt" -> {
                                        LogUtil.showLog("rewardItem gdt: " + customData["transId"])
                                    }
                                }
                            }
                        }
                        LogUtil.showLog("onRewardVerify")
                    }
                })
            }
            activity.mttRewardAd?.showRewardAd(activity)
        }else{
            if (activity.loadingPopup != null) {
                activity.loadingPopup!!.dismiss()
            }
            TToast.show(activity, "请先加载广告")
        }
    }

    /**
     * A cached video also marks the load as usable, just as the load callback does.
     */
    override fun onRewardVideoCached() {
        activity.loadSuccess = true;
        //广告缓存到本地的回调
    }

    /**
     * Clears loadSuccess so a later readiness check fails, and reports the failed request under
     * the same advType label used for success.
     */
    override fun onRewardVideoLoadFail(adError: AdError) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        activity.loadSuccess = false;
        if (activity.advType == 0) {
            UmengUtils.ads_request(
                "随机经验任务",
                "激励视频",
                "gromore",
                false
            )
        } else if (activity.advType == 1) {
            UmengUtils.ads_request(
                "补签",
                "激励视频",
                "gromore",
                false
            )
        } else if (activity.advType == 2) {
            UmengUtils.ads_request(
                "签到广告",
                "激励视频",
                "gromore",
                false
            )
        } else if (activity.advType == 3) {
            UmengUtils.ads_request(
                "领会员任务",
                "激励视频",
                "gromore",
                false
            )
        }
        activity.showToastMsg("加载视频广告失败:" + adError.code)
    }
}
