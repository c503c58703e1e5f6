/*
 * Lets the user choose a link host from a server-supplied list, type a custom path after it, and
 * save the pair to the server. initView reads the "currLink" and "currPath" extras, strips the
 * scheme from the link, and wires the list, the text field and the save button. initData then
 * loads the suggestion list into the adapter. List clicks and text edits update the shared
 * currLink and isChanged fields, the preview text and the save label's colour. Saving validates
 * the path and calls postSaveWapBtnInfo, which on code "2000" posts a RefreshWapLinkInfo event and
 * closes the screen.
 */
package com.garmetra.saybox.kotlin.activity

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.adapter.WapLinkAdapter
import com.garmetra.saybox.bean.WapLinkInfo
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.RefreshWapLinkInfo
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.UserInfo_Interface
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.StringUtils.StringUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.HashMap

import kotlin.text.Charsets

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class WapLinkActivity : BaseActivity() {

    /**
     * Loading dialog shown at the start of each request and dismissed in onNext or onError; the
     * null checks let the request methods run even if it was never built.
     */
    private var mLoadingPopup: BasePopupView? = null

    private lateinit var mWapLinkAdapter: WapLinkAdapter

    private var currLink = ""

    /**
     * Starts at 0 and becomes 1 when a list item is picked or non-blank text is typed; nothing
     * sets it back to 0, so clearing the field afterwards still leaves saving enabled.
     */
    private var isChanged = 0;

    override fun setRes() {
        res = R.layout.activity_wap_link
    }

    override fun initView() {
        mImmersionBar?.titleBarMarginTop(findViewById<RelativeLayout>(R.id.titlebar_container))
            ?.statusBarColor(android.R.color.white)
            ?.init()
        mLoadingPopup = XPopup.Builder(this@WapLinkActivity)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .asLoading("正在加载中") as BasePopupView
        setToolbar()

        findViewById<TextView>(R.id.tv_bar_title).text = "主页链接地址"

        // replace removes every occurrence of each scheme string, not only a leading one; a
        // missing extra gives an empty host.
        currLink = (intent.getStringExtra("currLink") ?: "")
                .replace("http://", "")
                .replace("https://", "")

        findViewById<TextView>(R.id.waplink_typeone_custompre).text = "$currLink/"

        val layoutManager: LinearLayoutManager
        layoutManager = LinearLayoutManager(this@WapLinkActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_wap_link).layoutManager = (layoutManager)

        // Data starts as null, so the list stays empty until getWapLinkInfo fills it; currLink is
        // already stripped here, so the repeated replace calls leave it unchanged.
        mWapLinkAdapter = WapLinkAdapter(R.layout.item_wap_link,
            null,
            currLink.replace("http://", "").replace("https://", "")
        )
        findViewById<RecyclerView>(R.id.rv_wap_link).adapter = (mWapLinkAdapter)

        mWapLinkAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mWapLinkAdapter.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_wap_link))
        mWapLinkAdapter.setPreLoadNumber(5)
        // A tapped suggestion becomes the new host. The adapter receives it and redraws every row,
        // the preview is rebuilt from the new host and the current path, and the save label turns
        // blue.
        mWapLinkAdapter.setOnItemClickListener { adapter, _, i ->
            val itemChild: String = adapter.getItem(i) as String
            if (itemChild != null) {
                currLink = itemChild
                isChanged = 1
                mWapLinkAdapter.setCurrLink(itemChild)
                mWapLinkAdapter.notifyDataSetChanged()
                findViewById<TextView>(R.id.waplink_typeone_custompre).text = "$currLink/"
                findViewById<TextView>(R.id.waplink_preview).text =
                    "http://$currLink/" + findViewById<EditText>(R.id.waplink_custom).text.toString()
                findViewById<TextView>(R.id.waplink_edit_savetxt).setTextColor(Color.parseColor("#3f71e7"))
            }
        }
        // Checks run in order: whitespace-only input shows a prompt, input that was never changed
        // does nothing and shows no message, then Chinese text and then emoji are rejected, and
        // only otherwise is the save posted.
        findViewById<RelativeLayout>(R.id.wapbtn_edit_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inputStr: String = findViewById<EditText>(R.id.waplink_custom).text.toString()
                if (inputStr.trim().length > 0) {
                    if (isChanged == 1) {
                        if (StringUtils.isChinese(findViewById<EditText>(R.id.waplink_custom).text.toString())) {
                            showToastMsg("输入内容不能含有中文")
                        } else {
                            if (CommonUtils.containsEmoji(findViewById<EditText>(R.id.waplink_custom).text.toString())) {
                                showToastMsg("输入内容不能含有表情等特殊字符")
                            } else {
                                postSaveWapBtnInfo()
                            }
                        }
                    }
                } else {
                    showToastMsg("请完善主页链接网址")
                }
            }
        })
        // The prefill happens before the TextWatcher is attached, so this setText does not set
        // isChanged; the cursor is moved to the end of the restored path.
        if (!TextUtils.isEmpty(intent.getStringExtra("currPath"))) {
            findViewById<EditText>(R.id.waplink_custom).setText(intent.getStringExtra("currPath"))
            findViewById<EditText>(R.id.waplink_custom)
                .setSelection(findViewById<EditText>(R.id.waplink_custom).text.toString().length)
        }
        findViewById<EditText>(R.id.waplink_custom).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Non-blank text marks the page changed and makes the save label blue, while blank
            // text only greys the label. The preview uses the raw, untrimmed text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inputStr: String = s.toString()
                if (inputStr.trim().length > 0) {
                    isChanged = 1
                    findViewById<TextView>(R.id.waplink_edit_savetxt).setTextColor(Color.parseColor("#3f71e7"))
                } else {
                    findViewById<TextView>(R.id.waplink_edit_savetxt).setTextColor(Color.parseColor("#9F9F9F"))
                }
                findViewById<TextView>(R.id.waplink_preview).text = "http://$currLink/$s"
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Sets the first preview here because the prefill above ran before the watcher existed and
        // never updated it.
        findViewById<TextView>(R.id.waplink_preview).text =
            "http://" + currLink + "/" + findViewById<EditText>(R.id.waplink_custom).text.toString()
    }

    override fun initData() {
        getWapLinkInfo()
    }

    /**
     * 获取主页地址连接 推荐
     */
    private fun getWapLinkInfo() {
        if (mLoadingPopup != null) {
            mLoadingPopup!!.show()
        }
        // Sends the system header and the stored "user_signtoken", or an empty string if none is
        // stored; the call runs on the IO scheduler and delivers its result on the main thread.
        RetrofitServiceManager.getInstance().create(
            UserInfo_Interface::class.java
        )
            .getWapLinkInfo(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@WapLinkActivity, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseBody: ResponseBody) {
                    if (mLoadingPopup != null) {
                        mLoadingPopup!!.dismiss()
                    }
                    try {
                        // bytes() consumes the body, so it is read once and the same string is
                        // used for both JSONObject and Gson.
                        val result = String(responseBody.bytes(), Charsets.UTF_8)
                        val jsonObject = JSONObject(result)
                        // jsonObject["code"] throws JSONException when the key is absent, and that
                        // is caught below. toString lets both a numeric 2000 and the string "2000"
                        // match.
                        val code: String = jsonObject["code"].toString()
                        if ("2000" == code) {
                            val wapLinkInfo: WapLinkInfo =
                                Gson().fromJson(result, WapLinkInfo::class.java)
                            // A null or empty data list, or a code other than "2000", leaves the
                            // current adapter contents as they are and shows nothing to the user.
                            if (wapLinkInfo.data != null && wapLinkInfo.data.size > 0) {
                                mWapLinkAdapter.setNewData(wapLinkInfo.data)
                            }
                        }
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    } catch (ioException: IOException) {
                        ioException.printStackTrace()
                    }
                }

                // Network or parse failures from the stream only close the loading dialog; no
                // message is shown.
                override fun onError(e: Throwable) {
                    if (mLoadingPopup != null) {
                        mLoadingPopup!!.dismiss()
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * 提交编辑修改
     */
    private fun postSaveWapBtnInfo() {
        if (mLoadingPopup != null) {
            mLoadingPopup!!.show()
        }
        // Each field is sent as a text/plain part: htmlUrl is the host without a scheme and openId
        // is the untrimmed path text.
        val params: HashMap<String, RequestBody> =
            HashMap<String, RequestBody>()
        params["htmlUrl"] = toRequestBody(currLink)
        params["openId"] = toRequestBody(findViewById<EditText>(R.id.waplink_custom).text.toString())
        RetrofitServiceManager.getInstance().create(
            UserInfo_Interface::class.java
        )
            .postSaveWapBtnInfo(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this@WapLinkActivity, "user_signtoken", ""), params
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(responseBody: ResponseBody) {
                    if (mLoadingPopup != null) {
                        mLoadingPopup!!.dismiss()
                    }
                    try {
                        val result = String(responseBody.bytes(), Charsets.UTF_8)
                        val jsonObject = JSONObject(result)
                        val code: String = jsonObject["code"].toString()
                        // On success the event carries the same host and path that were sent, so
                        // listeners can update without reloading. A toast is shown and the
                        // activity finishes.
                        if ("2000" == code) {
                            val refreshWapLinkInfo: RefreshWapLinkInfo = RefreshWapLinkInfo()
                            refreshWapLinkInfo.setHtmlUrl(currLink)
                            refreshWapLinkInfo.setHtmlPath(findViewById<EditText>(R.id.waplink_custom).text.toString())
                            EventBus.getDefault().post(refreshWapLinkInfo)
                            ToastUtil.showCenterConnerBlackToast(this@WapLinkActivity, 1, "保存成功")
                            finish()
                        } else {
                            // Any other code shows the server's "message" field; if that key is
                            // missing, the JSONException is caught and nothing is shown.
                            ToastUtil.showCenterConnerBlackToast(
                                this@WapLinkActivity,
                                0,
                                jsonObject["message"].toString()
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    if (mLoadingPopup != null) {
                        mLoadingPopup!!.dismiss()
                    }
                    // Shows the raw exception text, such as a timeout or HTTP error, in the toast.
                    ToastUtil.showCenterConnerBlackToast(this@WapLinkActivity, 0, e.toString())
                }

                override fun onComplete() {}
            })
    }

    private fun setToolbar() {
        // The id comes from io.rong.imkit's R class. If the layout has no such view, the result is
        // null and the screen gets no action bar or back navigation.
        val toolbar = findViewById<Toolbar>(io.rong.imkit.R.id.tv_bar_toolbar)
        if (toolbar != null) {
            toolbar.title = ""
            // Must follow the title reset above, so the action bar does not show the activity
            // label.
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The navigation icon behaves like the system back button, so closing through
                    // it posts no refresh event.
                    onBackPressed()
                }
            })
        }
    }

    /**
     * 字符串转 request
     */
    private fun toRequestBody(value: String): RequestBody {
        // "text/plain" parses to a valid media type, so the part is always sent with that content
        // type.
        return value.toRequestBody("text/plain".toMediaTypeOrNull())
    }
}
