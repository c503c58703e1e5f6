/*
 * Runs a screen for composing a "solitaire" post for a group, in either a plain mode (type 0) or a
 * custom mode (type 1). The type field is switched by the two tab buttons, and it decides which
 * input container is visible, which text watchers react, and which request postSendSolitaire
 * builds. The watchers keep the create button's colours in step with whether the required fields
 * are filled, and update the character counters. postSendSolitaire shows the loading popup created
 * in initView and posts the fields, the "groupId" intent extra and stored preferences. It closes
 * the screen when the response code is "2000" and otherwise shows a toast.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.SendCommonSolotaire
import com.garmetra.saybox.bean.SendCustomSolotaire
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlinx.android.synthetic.main.activity_create_solitaire.*

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class CreateSolitaireActivity : BaseActivity() {


    /**
     * Current mode, 0 for plain and 1 for custom. Only the tab click listeners change it; the
     * watchers and the create button read it.
     */
    private var type = 0
    /**
     * Becomes 1 when the custom preview button is tapped and returns to 0 on reply_cancel. It is
     * sent unchanged as the custom request's isUserSelfJoin value.
     */
    private var isMeJoinCustom = 0
    /**
     * Loading popup. It is shown before each request and dismissed in onNext after the response is
     * handled, or in onError.
     */
    private var bpv: BasePopupView? = null


    override fun setRes() {
        res = R.layout.activity_create_solitaire
    }

    override fun initView() {
        // Touching outside and pressing back cannot close the popup, so it stays up until a
        // request callback dismisses it.
        val loadingPopup =
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(LoadProPopup(this))
        bpv = loadingPopup
        // Moves page_container below the status bar and lets the layout adjust when the soft
        // keyboard opens.
        mImmersionBar.titleBarMarginTop(page_container)
            .keyboardEnable(true)
            .statusBarColor(R.color.status_graybar)
            .statusBarDarkFont(true)
            .init()
        solitaire_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Acts only in plain mode, where a non-empty title is the only requirement. The
            // counter just shows the length: 12 characters display "12/100", and nothing here
            // stops longer input.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (type == 0) {
                    if (s.toString().length != 0) {
                        create_btn.setTextColor(Color.parseColor("#FFFFFF"))
                        create_btn.setBackgroundResource(R.drawable.bg_solotaire_sendbtn)
                    } else {
                        create_btn.setTextColor(Color.parseColor("#9F9F9F"))
                        create_btn.setBackgroundResource(R.drawable.bg_disable_sendbtn)
                    }
                    limit_wordsnum.text = s.toString().length.toString() + "/100"
                }
            }
        })

        custom_type.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Custom mode needs all three fields to be non-empty. The same check is repeated in
            // each of the three custom watchers because an edit in any of them can change the
            // result.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (type == 1) {
                    if (custom_type.text.toString().length != 0 && custom_title.text.toString().length != 0 && custom_btntitle.text.toString().length != 0) {
                        create_btn.setTextColor(Color.parseColor("#FFFFFF"))
                        create_btn.setBackgroundResource(R.drawable.bg_solotaire_sendbtn)
                    } else {
                        create_btn.setTextColor(Color.parseColor("#9F9F9F"))
                        create_btn.setBackgroundResource(R.drawable.bg_disable_sendbtn)
                    }
                    // The counter shows this field's length against 5, for example "3/5"; the
                    // limit is only displayed, not enforced here.
                    custom_typenum.text = s.toString().length.toString() + "/5"
                }

            }
        })
        custom_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (type == 1) {
                    if (custom_type.text.toString().length != 0 && custom_title.text.toString().length != 0 && custom_btntitle.text.toString().length != 0) {
                        create_btn.setTextColor(Color.parseColor("#FFFFFF"))
                        create_btn.setBackgroundResource(R.drawable.bg_solotaire_sendbtn)
                    } else {
                        create_btn.setTextColor(Color.parseColor("#9F9F9F"))
                        create_btn.setBackgroundResource(R.drawable.bg_disable_sendbtn)
                    }
                    // This counter tracks custom_title's length against 100.
                    custom_wordsnum.text = s.toString().length.toString() + "/100"
                }
            }
        })
        custom_btntitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Besides the validity check, mirrors the typed text into the preview button and into
            // reply_content as nick_name + ":" + text. For example, a stored nick_name "x" and
            // input "ok" give "x:ok".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (type == 1) {
                    if (custom_type.text.toString().length != 0 && custom_title.text.toString().length != 0 && custom_btntitle.text.toString().length != 0) {
                        create_btn.setTextColor(Color.parseColor("#FFFFFF"))
                        create_btn.setBackgroundResource(R.drawable.bg_solotaire_sendbtn)
                    } else {
                        create_btn.setTextColor(Color.parseColor("#9F9F9F"))
                        create_btn.setBackgroundResource(R.drawable.bg_disable_sendbtn)
                    }
                    custom_btntitlenum.text = s.toString().length.toString() + "/5"
                    custom_btn.text = s.toString()
                    reply_content.text = PreferencesUtils.getString(this@CreateSolitaireActivity, "nick_name", "") + ":" + s.toString()
                }
            }
        })
        back_btn.setOnClickListener {
            finish()
        }
        // The button stays clickable while it looks disabled. This repeated check is what keeps
        // incomplete input from being posted; the current type is passed as postSendSolitaire's
        // argument.
        create_btn.setOnClickListener {
            if (type == 1) {
                if (custom_type.text.toString().length != 0 && custom_title.text.toString().length != 0 && custom_btntitle.text.toString().length != 0) {
                    postSendSolitaire(1)
                }

            } else {
                if (solitaire_title.text.toString().length != 0) {
                    postSendSolitaire(0)
                }
            }

        }
        // Switching tabs does not clear any fields. The button look is recomputed from the newly
        // shown mode's fields, because that mode's watchers skipped their updates while its type
        // was not selected.
        common_solitaire.setOnClickListener {
            custom_solitaire.setBackgroundResource(R.drawable.bg_solotaire_typeunsel)
            common_solitaire.setBackgroundResource(R.drawable.bg_solotaire_typesel)
            custom_solitaire.setTextColor(Color.parseColor("#58585A"))
            common_solitaire.setTextColor(Color.parseColor("#1DA1F2"))
            type = 0
            custom_container.visibility = View.GONE
            common_container.visibility = View.VISIBLE
            if (solitaire_title.text.toString().length != 0) {
                create_btn.setTextColor(Color.parseColor("#FFFFFF"))
                create_btn.setBackgroundResource(R.drawable.bg_solotaire_sendbtn)
            } else {
                create_btn.setTextColor(Color.parseColor("#9F9F9F"))
                create_btn.setBackgroundResource(R.drawable.bg_disable_sendbtn)
            }

        }
        // Mirrors the plain tab listener, applying the three-field custom rule instead.
        custom_solitaire.setOnClickListener {
            common_solitaire.setBackgroundResource(R.drawable.bg_solotaire_typeunsel)
            custom_solitaire.setBackgroundResource(R.drawable.bg_solotaire_typesel)
            common_solitaire.setTextColor(Color.parseColor("#58585A"))
            custom_solitaire.setTextColor(Color.parseColor("#1DA1F2"))
            type = 1
            common_container.visibility = View.GONE
            custom_container.visibility = View.VISIBLE

            if (custom_type.text.toString().length != 0 && custom_title.text.toString().length != 0 && custom_btntitle.text.toString().length != 0) {
                create_btn.setTextColor(Color.parseColor("#FFFFFF"))
                create_btn.setBackgroundResource(R.drawable.bg_solotaire_sendbtn)
            } else {
                create_btn.setTextColor(Color.parseColor("#9F9F9F"))
                create_btn.setBackgroundResource(R.drawable.bg_disable_sendbtn)
            }

        }
        // Tapping the preview reply button hides it and shows custom_joinme with the user's avatar
        // and nick_name + ":" + button text. It also marks the user as joining their own custom
        // solitaire.
        custom_btn.setOnClickListener {
            it.visibility = View.GONE
            Glide.with(this).load(PreferencesUtils.getString(this, "user_avatar", "")).apply(
                RequestOptions.circleCropTransform()
            )
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(reply_avatar)
            reply_content.text = PreferencesUtils.getString(
                this@CreateSolitaireActivity,
                "nick_name",
                ""
            ) + ":" + custom_btntitle.text.toString()
            custom_joinme.visibility = View.VISIBLE
            isMeJoinCustom=1
        }

        // Undoes the custom_btn tap: hides the join preview, restores the button and clears the
        // join flag.
        reply_cancel.setOnClickListener {
            custom_joinme.visibility = View.GONE
            custom_btn.visibility = View.VISIBLE
            isMeJoinCustom=0
        }
        // After 500 ms, puts the caret at the end of the plain title and focuses it. By then the
        // layout should be ready to take focus.
        solitaire_title.postDelayed(Runnable {
            solitaire_title.setSelection(solitaire_title.text.toString().length)
            solitaire_title.requestFocus()
        }, 500)
    }

    /**
     * Fills the plain mode's own reply preview with the stored avatar, circle-cropped with a
     * default thumbnail, and nick_name followed by ":".
     */
    override fun initData() {
        Glide.with(this).load(PreferencesUtils.getString(this, "user_avatar", "")).apply(
            RequestOptions.circleCropTransform()
        )
            .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
            .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(replay_avatar)
        replay_name.text = PreferencesUtils.getString(this, "nick_name", "") + ":"
    }


    /**
     * The parameter shadows the type field, so the branch follows the argument, not the field. The
     * create button passes 1 for custom and 0 otherwise.
     */
    private fun postSendSolitaire(type: Int) {
        if (type == 1) {
            bpv?.show()
            val msgApi = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            val solotaire = SendCustomSolotaire()
            // The group id comes from the intent that opened this screen, and the user id comes
            // from preferences with "" as the default.
            solotaire.setGroupId(intent.getStringExtra("groupId"))
            solotaire.setUserId(PreferencesUtils.getString(this, "user_id", ""))
            solotaire.setSolitaireContent(custom_title.text.toString())
            // The same custom_btntitle text is sent both as the user's content and as the
            // solitaire reply.
            solotaire.setUserSolitaireContent(custom_btntitle.text.toString())
            solotaire.setSolitaireType(custom_type.text.toString())
            solotaire.setSolitaireReply(custom_btntitle.text.toString())
            solotaire.setIsUserSelfJoin(isMeJoinCustom)
            // The request runs on the io scheduler, and its callbacks come back on the main
            // thread, so they can touch views and call finish.
            msgApi.postSendSolitaire(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    solotaire)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(value: ResponseBody) {
                            try {
                                // Reads the whole body as a JSON object. The code is compared as
                                // text, so either a numeric 2000 or the string "2000" counts as
                                // success.
                                val respInfo = JSONObject(String(value.bytes()))
                                if ("2000" == respInfo.get("code").toString()) {
                                    ToastUtil.showCenterConnerBlackToast(this@CreateSolitaireActivity,1,"发送成功")
                                    finish()
                                } else {
                                    // If the "message" key is absent, get throws JSONException,
                                    // which the catch below turns into a toast of the exception
                                    // text.
                                    showToastMsg(respInfo.get("message").toString())
                                }
                            } catch (e: JSONException) {
                                showToastMsg(e.toString())
                            } catch (e: IOException) {
                                showToastMsg(e.toString())
                            }
                            // Placed after the try/catch so the popup closes on success, on an
                            // error code and on parse or read failures alike. On success finish()
                            // has already been called at this point.
                            bpv?.dismiss()
                        }

                        // Reached for transport or HTTP failures, where no body is parsed. The
                        // throwable's text is shown, and the popup is closed.
                        override fun onError(e: Throwable) {
                            showToastMsg(e.toString())
                            bpv?.dismiss()
                        }

                        override fun onComplete() {}
                    })
        } else {
            // Plain branch. It builds SendCommonSolotaire from the plain title and the optional
            // reply, then posts it to a separate endpoint.
            bpv?.show()
            val msgApi = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            val solotaire = SendCommonSolotaire()
            solotaire.setGroupId(intent.getStringExtra("groupId"))
            solotaire.setUserId(PreferencesUtils.getString(this, "user_id", ""))
            solotaire.setSolitaireContent(solitaire_title.text.toString())
            solotaire.setUserSolitaireContent(replay_content.text.toString())
            // The join flag is 1 only when the reply has something left after spaces are removed:
            // "  " gives 0 and "hi" gives 1. Only space characters are stripped, so text made only
            // of tabs or newlines still gives 1.
            solotaire.setIsUserSelfJoin(if (replay_content.text.toString().replace(" ","").length == 0) 0 else 1)
            msgApi.postSendCommonSolitaire(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    solotaire)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ResponseBody> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(value: ResponseBody) {
                            try {
                                // Handles the response the same way as the custom branch: code
                                // "2000" closes the screen, and anything else shows the message or
                                // the exception text.
                                val respInfo = JSONObject(String(value.bytes()))
                                if ("2000" == respInfo.get("code").toString()) {
                                    ToastUtil.showCenterConnerBlackToast(this@CreateSolitaireActivity,1,"发送成功")
                                    finish()
                                } else {
                                    showToastMsg(respInfo.get("message").toString())
                                }
                            } catch (e: JSONException) {
                                showToastMsg(e.toString())
                            } catch (e: IOException) {
                                showToastMsg(e.toString())
                            }
                            // Popup dismissal follows the same rule as the custom branch and runs
                            // whether parsing succeeded or failed.
                            bpv?.dismiss()
                        }

                        override fun onError(e: Throwable) {
                            showToastMsg(e.toString())
                            bpv?.dismiss()
                        }

                        override fun onComplete() {}
                    })

        }


    }
}
