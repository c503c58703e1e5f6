/*
 * Parses the bank-card list response and sets up the card row and its tap action. When cards
 * exist, non-empty tixian_* preferences win over the first card's values, and the row opens
 * NewPayBankCardClickListener with the save button fully opaque. When there are no cards, the row
 * shows the add-card prompt, the save button is dimmed, and a tap opens ShandeBindCardDialog.
 * Failure codes and parse errors end in a centered toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.NewPayBankCardList
import com.garmetra.saybox.ui.PopUpWindow.ShandeBindCardDialog
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException

import kotlin.text.Charsets

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Fills the withdrawal screen's card row from the new-pay bank-card list response and wires the
 * row's click. It holds the activity, so every view update goes through that activity.
 */
class MineNewPayBankCardObserver(val activity: ShanDeGetActivity) : Observer<ResponseBody> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(value: ResponseBody) {
        // The loading popup is closed first, so every branch below, errors included, runs with it
        // gone.
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        try {
            val stringResponse = String(value.bytes(), Charsets.UTF_8)
            val jsonObject = JSONObject(stringResponse)
            // Adding "" turns the code into a string, so both a numeric 2000 and the text "2000"
            // match. A missing code throws JSONException and ends in the parse-error toast.
            val code = "" + jsonObject["code"]
            if ("2000" == code) {
                // 成功
                val mineBankCardListBean = Gson().fromJson(
                    stringResponse,
                    NewPayBankCardList::class.java
                )
                // A null list is treated like an empty one and takes the add-card branch.
                if (mineBankCardListBean.data != null && mineBankCardListBean.data.isNotEmpty()) {
                    // A non-empty tixian_type preference takes priority; an empty one means unset,
                    // so the first card's cardNo is used instead. The avatar and name below follow
                    // the same rule, each with its own key.
                    if (PreferencesUtils.getString(activity, "tixian_type", "") != "") {
                        activity.tixianType = PreferencesUtils.getString(activity, "tixian_type", "")
                    } else {
                        activity.tixianType = mineBankCardListBean.data[0].cardNo
                    }
                    if (PreferencesUtils.getString(activity, "tixian_avatar", "") != "") {
                        Glide.with(activity)
                            .load(PreferencesUtils.getString(activity, "tixian_avatar", ""))
                            .into(activity.findViewById<ImageView>(R.id.bindcard_icon))
                    } else {
                        Glide.with(activity)
                            .load(mineBankCardListBean.data[0].bankAvatar)
                            .into(activity.findViewById<ImageView>(R.id.bindcard_icon))
                    }
                    // Set visible here because the empty-list branch hides the icon.
                    activity.findViewById<View>(R.id.bindcard_icon).visibility = View.VISIBLE
                    if (PreferencesUtils.getString(activity, "tixian_name", "") != "") {
                        (activity.findViewById<View>(R.id.bindcard_title) as TextView).text = PreferencesUtils.getString(
                            activity,
                            "tixian_name",
                            ""
                        )
                    } else {
                        (activity.findViewById<View>(R.id.bindcard_title) as TextView).text = mineBankCardListBean.data[0].bankName
                    }
                    activity.findViewById<View>(R.id.shande_paytype).setOnClickListener(
                        NewPayBankCardClickListener(this, mineBankCardListBean)
                    )
                    (activity.findViewById<View>(R.id.shande_save_btn) as TextView).alpha = 1.0f
                } else {
                    // Alpha 0.5, against 1.0 in the branch above, marks that no card is selected.
                    activity.findViewById<View>(R.id.bindcard_icon).visibility = View.GONE
                    (activity.findViewById<View>(R.id.bindcard_title) as TextView).text = "新增绑卡"
                    (activity.findViewById<View>(R.id.shande_save_btn) as TextView).alpha = 0.5f
                    activity.findViewById<View>(R.id.shande_paytype).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Hides the custom keypad with its exit animation before the dialog
                            // opens.
                            if (activity.findViewById<View>(R.id.shande_kaybord).visibility == View.VISIBLE) {
                                activity.findViewById<View>(R.id.shande_kaybord).startAnimation(activity.exitAnim)
                                activity.findViewById<View>(R.id.shande_kaybord).visibility = View.GONE
                            }
                            // Declared before the dialog so the select callback can dismiss it. It
                            // is assigned only when show() returns, so until then the safe call
                            // skips it.
                            var bindCardDialog: BasePopupView? = null
                            val inputPwdPopup = XPopup.Builder(activity)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(true)
                            // The dialog gets the user name from the launching intent, the list
                            // (null or empty here) and the current tixianType.
                            val inputPwdDialog = ShandeBindCardDialog(
                                activity,
                                (object : ShandeBindCardDialog.SelectCallBack {
                                    override fun select(
                                        id: String?,
                                        cardImg: String?,
                                        walletName: String?,
                                        walletNo: String?
                                    ) {
                                        // A null id also differs from "" and takes this branch.
                                        // walletNo!! throws if walletNo is null here.
                                        if (id != "") {
                                            activity.tixianType = walletNo!!
                                            Glide.with(activity)
                                                .load(cardImg)
                                                .into(activity.findViewById<ImageView>(R.id.bindcard_icon))
                                            (activity.findViewById<View>(R.id.bindcard_title) as TextView).text = walletName
                                            activity.findViewById<View>(R.id.bindcard_icon).visibility = View.VISIBLE
                                        } else {
                                            // An empty id closes the dialog and leaves the row
                                            // unchanged.
                                            bindCardDialog?.dismiss()
                                        }
                                    }
                                }),
                                activity.intent.getStringExtra("userName"),
                                mineBankCardListBean.data,
                                activity.tixianType
                            )
                            bindCardDialog = inputPwdPopup.asCustom(inputPwdDialog).show()
                        }
                    })
                }
            } else {
                // Any code other than 2000 shows the server's message. If the message key is
                // missing, JSONException shows the parse-error toast instead.
                val msg = "" + jsonObject["message"]
                ToastUtil.showCenterConnerBlackToast(activity, 0, msg)
            }
        } catch (e: JSONException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (e: IOException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    /**
     * Transport errors close the loading popup, as onNext does, and show the throwable's text.
     */
    override fun onError(e: Throwable) {
        if (activity.loadingPopup != null) {
            activity.loadingPopup!!.dismiss()
        }
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
    }

    override fun onComplete() {}
}
