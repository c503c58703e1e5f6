/*
 * Turns the server's bank-card list reply into the card-selector state of a ShanDeGetActivity.
 * onNext first dismisses the loading popup and reads the body as JSON. When the code is "2000", it
 * parses the body with Gson into BankCardList. A non-empty list fills tixianType, the icon and the
 * title, and wires PayTypeClickListener onto the selector row. An empty or null list shows the
 * add-card state and wires NewCardClickListener instead. Any other code, a JSON or read failure,
 * or an onError call ends with a toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.BankCardList
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is exposed as a val so the click listeners built here can reach its views, exitAnim
 * and tixianType through this observer.
 */
class MineBankCardObserver(val activity: ShanDeGetActivity) : Observer<ResponseBody> {
    /**
     * The Disposable is not stored, so this observer cannot cancel the request itself.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: ResponseBody) {

        // The popup is dismissed before any parsing, so it closes on success codes, failure codes
        // and parse errors alike.
        activity.loadingPopup?.dismiss()

        try {
            // The body is read once into a string, which feeds both the JSONObject code check and
            // the Gson parse below.
            val string = String(response.bytes())
            val jsonObject = JSONObject(string)
            // Calling toString means a numeric 2000 and a string "2000" both match. A missing
            // "code" key throws JSONException, which the catch below handles.
            val code = jsonObject.get("code").toString()
            if ("2000" == code) {

                val bankCardList: BankCardList =
                    Gson().fromJson<BankCardList>(string, BankCardList::class.java)

                val dataBeanList: List<BankCardList.DataBean>? = bankCardList.getData()

                // A null data list and an empty one both go to the add-card branch.
                if (dataBeanList != null && !dataBeanList.isEmpty()) {

                    // A non-empty saved tixian_type wins. With an empty saved value, the first
                    // card's cardNo is used. For example, two cards and no saved value give
                    // cards[0].cardNo.
                    if (PreferencesUtils.getString(activity, "tixian_type", "").equals("")) {
                        activity?.tixianType = bankCardList.getData().get(0).cardNo

                    } else {

                        activity?.tixianType =
                            PreferencesUtils.getString(activity, "tixian_type", "")
                    }

                    // The icon uses the same preference-first rule: tixian_avatar when non-empty,
                    // otherwise the first card's avatar.
                    if (!PreferencesUtils.getString(activity, "tixian_avatar", "").equals("")) {
                        Glide.with(activity).load(
                            PreferencesUtils.getString(
                                activity,
                                "tixian_avatar",
                                ""
                            )
                        )
                            .into(activity?.findViewById<ImageView>(R.id.bindcard_icon)!!)

                    } else {
                        Glide.with(activity).load(bankCardList.getData().get(0).avatar)
                            .into(activity?.findViewById<ImageView>(R.id.bindcard_icon)!!)

                    }
                    // The icon is forced visible because the empty-list branch below sets it GONE.
                    activity?.findViewById<ImageView>(R.id.bindcard_icon)!!.setVisibility(View.VISIBLE)
                    // The title uses the same rule: tixian_name when non-empty, otherwise the
                    // first card's bankName.
                    if (!PreferencesUtils.getString(activity, "tixian_name", "").equals("")) {
                        activity?.findViewById<TextView>(R.id.bindcard_title)!!.setText(
                            PreferencesUtils.getString(
                                activity,
                                "tixian_name",
                                ""
                            )
                        )
                    } else {
                        activity?.findViewById<TextView>(R.id.bindcard_title)!!.setText(bankCardList.getData().get(0).bankName)
                    }
                    // A new listener capturing this reply's list replaces the row's previous one
                    // on every successful reply.
                    activity?.findViewById<RelativeLayout>(R.id.shande_paytype)!!
                        .setOnClickListener(PayTypeClickListener(this, bankCardList))

                    // Full opacity here pairs with the 0.5 alpha set in the empty case.
                    activity?.findViewById<TextView>(R.id.shande_save_btn)!!.setAlpha(1.0f)
                } else {
                    // Empty state: the icon is hidden, the add-card text is shown, the save button
                    // is dimmed, and the row opens the add-card dialog with the same list.
                    activity?.findViewById<ImageView>(R.id.bindcard_icon)!!.setVisibility(View.GONE)
                    activity?.findViewById<TextView>(R.id.bindcard_title)!!.setText("新增绑卡")
                    activity?.findViewById<TextView>(R.id.shande_save_btn)!!.setAlpha(0.5f)
                    activity?.findViewById<RelativeLayout>(R.id.shande_paytype)!!
                        .setOnClickListener(NewCardClickListener(this, bankCardList))
                }
            } else {
                // get("message") throws JSONException if the key is absent, so the generic
                // parse-error toast is shown instead.
                ToastUtil.showCenterConnerBlackToast(
                    activity, 0,
                    jsonObject.get("message").toString()
                )
            }
        } catch (e: JSONException) {
            // Malformed JSON and an IOException while reading the body produce the same toast.
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        } catch (e: IOException) {
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析异常")
        }
    }

    override fun onError(e: Throwable) {

        // Transport errors also dismiss the popup, then show the raw exception text.
        activity.loadingPopup?.dismiss()
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString())
    }

    /**
     * All work happens in onNext; completion needs nothing further.
     */
    override fun onComplete() {

    }


}
