/*
 * Turns the server's group-size response into the three tier rows of IncreaseGroupActivity: tier
 * one, tier two and tier three. onNext reads the body once. It checks that the code field is
 * "2000" and maps the same text into GroupSizeInfo with Gson. It then sets each row's tip text,
 * button label, button alpha, click listener and visibility from sprivilege, privilege, groupType,
 * member count, the upgrade limit, isHaveThousandGroup and groupExpireDate. Every click listener
 * gets this observer, and some also get a label wrapped in a Ref.ObjectRef. Both onNext and
 * onError show failures as a toast and dismiss the activity's loadingPopup. Because the handlers
 * change views, they must be delivered on the main thread.
 */
package com.garmetra.saybox.kotlin.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.kproduce.roundcorners.RoundTextView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.GroupSizeInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Holds the activity whose views are looked up by id on every call. Each listener built here gets
 * this observer as its first argument, so listeners reach the activity through it.
 */
class GroupSizeObserver(val activity: IncreaseGroupActivity) : Observer<ResponseBody> {
    /**
     * The Disposable is not stored, so this class keeps no handle to the subscription.
     */
    override fun onSubscribe(d: Disposable) {}

    /**
     * Decides the layout in three levels. The first level is sprivilege, then privilege, and
     * otherwise neither. Inside sprivilege it splits on groupType of at least 3000, then on member
     * count against the limit, then on isHaveThousandGroup. Each leaf writes the rows it shows and
     * sets all three rows' visibility.
     */
    override fun onNext(responseBody: ResponseBody) {
        try {
            // bytes() reads the whole body into memory and consumes it, so the text is decoded
            // once and reused for both JSONObject and Gson. A read failure lands in the
            // IOException catch.
            val byteString = responseBody.bytes()
            val bodyString = String(byteString, Charsets.UTF_8)
            // Invalid JSON makes the constructor throw JSONException, which is shown as a toast
            // below. The loading popup is still dismissed afterwards.
            var jsonObject = JSONObject(bodyString)
            // Comparing through toString accepts the code whether the server sends it as the
            // number 2000 or the string "2000". A missing "code" key makes get throw
            // JSONException.
            if ("2000" == jsonObject["code"].toString()) {
                // Parses the same text a second time into the bean. Gson's own parse errors are
                // runtime exceptions and are not caught here.
                val groupSizeInfo = Gson().fromJson(bodyString, GroupSizeInfo::class.java)
                // A null data with success code falls through to the toast with the server
                // message.
                if (groupSizeInfo.data != null) {
                    (activity.findViewById<View>(R.id.groupsize_number) as TextView).text =
                        groupSizeInfo.data!!.groupTypeDesc
                    // The tier-three tip keeps this default text unless an expiry date exists and
                    // groupType is at least 3000.
                    var tipttString = "SVIP会员支付1000元/年可升级"
                    // Records whether groupExpireDate is empty. It decides later whether the
                    // tier-two row is hidden.
                    var tipttempty = true
                    // TextUtils.isEmpty treats both null and "" as empty, so either keeps
                    // tipttempty true.
                    if (!TextUtils.isEmpty(groupSizeInfo.data!!.groupExpireDate)) {
                        // Example: groupType 3000 with a date gives an expiry tip. groupType 1000
                        // with a date keeps the default tip, but tipttempty still becomes false.
                        if (groupSizeInfo.data!!.groupType >= 3000) {
                            tipttString = "到期时间：" + groupSizeInfo.data!!.groupExpireDate
                        }
                        tipttempty = false
                    }
                    // sprivilege takes precedence over privilege. When sprivilege is not 1 but
                    // privilege is 1, tier one is hidden and both other rows offer the SVIP
                    // listeners. When neither is 1, all three rows are shown with the non-VIP
                    // listeners. In both of those branches, tier three's listener goes on the row
                    // layout rather than its button.
                    if (groupSizeInfo.data!!.sprivilege == 1) {
                        // At 3000 or more only the tier-three row stays visible, set up for
                        // renewal. Tiers one and two are hidden.
                        if (groupSizeInfo.data!!.groupType >= 3000) {
                            (activity.findViewById<View>(R.id.groupsize_typethree_tip) as TextView).text =
                                tipttString
                            // The label is passed inside a Ref.ObjectRef, so the listener reads it
                            // from its element field when clicked.
                            var buyString = "续费3000人群"
                            (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                "续费"
                            (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).setOnClickListener(
                                Renew3000GroupClickListener(this, Ref.ObjectRef<String>().apply { element = buyString })
                            )
                            (activity.findViewById<View>(R.id.groupsize_typeone) as LinearLayout).setVisibility(
                                View.GONE
                            )
                            (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                                View.GONE
                            )
                            (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setVisibility(
                                View.VISIBLE
                            )
                        } else {
                            // Reaching the limit counts, so a count of 500 against a limit of 500
                            // takes this branch. Below the limit, tier two is dimmed and inert.
                            if (groupSizeInfo.data!!.groupMemberCount >= groupSizeInfo.data!!.thousandGroupUpgradePeopleNumLimit) {
                                // Only here are separate purchase listeners attached to the
                                // tier-two and tier-three buttons.
                                if (groupSizeInfo.data!!.isHaveThousandGroup == 1) {
                                    // Tier two's tip keeps this default unless an expiry date
                                    // exists and groupType is exactly 1000.
                                    var tipttwoString = "SVIP会员支付500元/年可升级"
                                    // With no expiry date, the tier-two button is always labelled
                                    // for purchase, whatever groupType is.
                                    if (TextUtils.isEmpty(groupSizeInfo.data!!.groupExpireDate)) {
                                        tipttempty = true
                                        (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).text =
                                            "购买"
                                    } else {
                                        // This branch only runs for groupType below 3000. Only
                                        // exactly 1000 gets the expiry tip and renewal label; a
                                        // value such as 500 or 2000 gets the purchase label.
                                        if (groupSizeInfo.data!!.groupType == 1000) {
                                            tipttwoString =
                                                "到期时间：" + groupSizeInfo.data!!.groupExpireDate
                                            (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).text =
                                                "续费"
                                        } else {
                                            (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).text =
                                                "购买"
                                        }
                                    }
                                    (activity.findViewById<View>(R.id.groupsize_typetwo_tip) as TextView).text =
                                        tipttwoString
                                    (activity.findViewById<View>(R.id.groupsize_typethree_tip) as TextView).text =
                                        tipttString
                                    (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).alpha =
                                        1.0f

                                    // Default labels handed to the two listeners. They change only
                                    // when groupType is 1000 or more.
                                    var buytwoString = "购买1000人群"
                                    var buythreeString = "购买3000人群"
                                    if (groupSizeInfo.data!!.groupType >= 3000) {
                                        (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                            "续费"
                                        buytwoString = "续费1000人群"
                                        buythreeString = "续费3000人群"
                                    } else if (groupSizeInfo.data!!.groupType >= 1000) {
                                        (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                            "购买"
                                        // For groupType 1000 through 2999, tier two is offered as
                                        // renewal and tier three as purchase.
                                        buytwoString = "续费1000人群"
                                        buythreeString = "购买3000人群"
                                    } else {
                                        (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                            "购买"
                                    }
                                    (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).setOnClickListener(
                                        Buy1000GroupClickListener(this, Ref.ObjectRef<String>().apply { element = buytwoString })
                                    )
                                    (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).setOnClickListener(
                                        Buy3000GroupWith1000GroupClickListener(this, Ref.ObjectRef<String>().apply { element = buythreeString })
                                    )
                                    (activity.findViewById<View>(R.id.groupsize_typeone) as LinearLayout).setVisibility(
                                        View.GONE
                                    )
                                    // Hides tier two only when there is no expiry date, groupType
                                    // is exactly 1000 and a thousand group exists. Example:
                                    // groupType 1000 with an empty date hides it, but the same
                                    // type with a date shows it.
                                    if (tipttempty && groupSizeInfo.data!!.groupType == 1000 && groupSizeInfo.data!!.isHaveThousandGroup == 1) {
                                        (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                                            View.GONE
                                        )
                                    } else {
                                        (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                                            View.VISIBLE
                                        )
                                    }
                                    (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setVisibility(
                                        View.VISIBLE
                                    )
                                } else {
                                    (activity.findViewById<View>(R.id.groupsize_typetwo_tip) as TextView).text =
                                        "群成员大于" + groupSizeInfo.data!!.thousandGroupUpgradePeopleNumLimit + "可升级"
                                    (activity.findViewById<View>(R.id.groupsize_typethree_tip) as TextView).text =
                                        tipttString
                                    (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).alpha =
                                        1.0f
                                    (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).text =
                                        "升级"
                                    // Tier two here upgrades rather than buys, so only tier three
                                    // gets a label. The label goes to the without-1000-group
                                    // purchase listener.
                                    var buyString = "购买3000人群"
                                    if (groupSizeInfo.data!!.groupType >= 3000) {
                                        buyString = "续费3000人群"
                                        (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                            "续费"
                                    } else {
                                        (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                            "购买"
                                    }
                                    (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).setOnClickListener(
                                        UpgradeTo1000GroupClickListener(this)
                                    )
                                    (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).setOnClickListener(
                                        Buy3000GroupWithout1000GroupClickListener(this, Ref.ObjectRef<String>().apply { element = buyString })
                                    )
                                    (activity.findViewById<View>(R.id.groupsize_typeone) as LinearLayout).setVisibility(
                                        View.GONE
                                    )
                                    if (tipttempty && groupSizeInfo.data!!.groupType == 1000 && groupSizeInfo.data!!.isHaveThousandGroup == 1) {
                                        (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                                            View.GONE
                                        )
                                    } else {
                                        (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                                            View.VISIBLE
                                        )
                                    }
                                    (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setVisibility(
                                        View.VISIBLE
                                    )
                                }
                            } else {
                                (activity.findViewById<View>(R.id.groupsize_typetwo_tip) as TextView).text =
                                    "群成员大于" + groupSizeInfo.data!!.thousandGroupUpgradePeopleNumLimit + "可升级"
                                (activity.findViewById<View>(R.id.groupsize_typethree_tip) as TextView).text =
                                    tipttString
                                (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).alpha =
                                    0.5f
                                (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).text =
                                    "升级"
                                // Below the limit, the tier-two button is drawn at half alpha and
                                // gets a no-op listener. Tier three's listener is set on the row
                                // layout instead of its button.
                                var buyString = "购买3000人群"
                                if (groupSizeInfo.data!!.groupType >= 3000) {
                                    (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                        "续费"
                                    buyString = "续费3000人群"
                                } else {
                                    (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                                        "购买"
                                }
                                (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).setOnClickListener(
                                    UpgradeBelowLimitNoOpClickListener
                                )
                                (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setOnClickListener(
                                    Buy3000GroupBelowLimitClickListener(this, Ref.ObjectRef<String>().apply { element = buyString })
                                )
                                (activity.findViewById<View>(R.id.groupsize_typeone) as LinearLayout).setVisibility(
                                    View.GONE
                                )
                                (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                                    View.VISIBLE
                                )
                                (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setVisibility(
                                    View.VISIBLE
                                )
                            }
                        }
                    } else if (groupSizeInfo.data!!.privilege == 1) {
                        (activity.findViewById<View>(R.id.groupsize_typetwo_tip) as TextView).text =
                            "开通SVIP可升级"
                        (activity.findViewById<View>(R.id.groupsize_typethree_tip) as TextView).text =
                            tipttString
                        (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).alpha =
                            1.0f
                        (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).text =
                            "开通SVIP"
                        (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                            "开通SVIP"
                        (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).setOnClickListener(
                            VipTier2ProYearClickListener(this)
                        )
                        (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setOnClickListener(
                            VipTier3ProYearClickListener(this)
                        )
                        (activity.findViewById<View>(R.id.groupsize_typeone) as LinearLayout).setVisibility(
                            View.GONE
                        )
                        (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                            View.VISIBLE
                        )
                        (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setVisibility(
                            View.VISIBLE
                        )
                    } else {
                        (activity.findViewById<View>(R.id.groupsize_typeone_tip) as TextView).text =
                            "开通VIP会员可升级"
                        (activity.findViewById<View>(R.id.groupsize_typetwo_tip) as TextView).text =
                            "开通SVIP可升级"
                        (activity.findViewById<View>(R.id.groupsize_typethree_tip) as TextView).text =
                            tipttString

                        (activity.findViewById<View>(R.id.groupsize_typeone_btn) as RoundTextView).text =
                            "开通VIP"
                        (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).alpha =
                            1.0f
                        (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).text =
                            "开通SVIP"
                        (activity.findViewById<View>(R.id.groupsize_typethree_btn) as RoundTextView).text =
                            "开通SVIP"

                        (activity.findViewById<View>(R.id.groupsize_typeone) as LinearLayout).setOnClickListener(
                            NonVipTier1ProMonthClickListener(this)
                        )
                        (activity.findViewById<View>(R.id.groupsize_typetwo_btn) as RoundTextView).setOnClickListener(
                            NonVipTier2ProYearClickListener(this)
                        )
                        (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setOnClickListener(
                            NonVipTier3ProYearClickListener(this)
                        )
                        (activity.findViewById<View>(R.id.groupsize_typeone) as LinearLayout).setVisibility(
                            View.VISIBLE
                        )
                        (activity.findViewById<View>(R.id.groupsize_typetwo) as LinearLayout).setVisibility(
                            View.VISIBLE
                        )
                        (activity.findViewById<View>(R.id.groupsize_typethree) as LinearLayout).setVisibility(
                            View.VISIBLE
                        )
                    }
                } else {
                    // Success code but no data. The server's message is shown, and a missing
                    // "message" key throws JSONException, which the catch below turns into a
                    // toast.
                    activity.showToastMsg(jsonObject["message"].toString())
                }
            } else {
                // Any code other than "2000" shows the server's message and leaves the rows as
                // they were.
                activity.showToastMsg(jsonObject["message"].toString())
            }
        } catch (e: JSONException) {
            // toString includes the exception class name as well as its message. Only
            // JSONException and IOException are caught; other exceptions leave onNext before the
            // popup is dismissed.
            activity.showToastMsg(e.toString())
        } catch (e: IOException) {
            activity.showToastMsg(e.toString())
        }
        // Runs after every handled path, success or caught error, so the loading popup closes once
        // the response is processed.
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
    }

    /**
     * Stream errors such as network failures skip onNext entirely. This path shows the error text
     * and closes the same popup.
     */
    override fun onError(e: Throwable) {
        activity.showToastMsg(e.toString())
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
    }

    /**
     * Nothing to do on completion, because onNext or onError has already dismissed the popup.
     */
    override fun onComplete() {}
}
