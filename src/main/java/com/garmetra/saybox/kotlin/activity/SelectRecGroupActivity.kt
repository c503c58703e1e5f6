/*
 * Loads the groups returned by the getMineGroup request into a list, and opens BuyRecGroupActivity
 * for the tapped group with its id and name. initView registers with EventBus, builds a loading
 * popup and wires the RecyclerView to its adapter; initData then starts the request. The request
 * runs on the IO scheduler and its result is handled on the main thread. The popup is shown before
 * the request and dismissed once a response or error has been handled. Any RefreshRecGroupList
 * event closes the screen.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.MineOwnerGroup
import com.garmetra.saybox.common.BaseActivityWithTitleBar
import com.garmetra.saybox.event.RefreshRecGroupList
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.kotlin.adapter.SelectGroupAdapter
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import kotlinx.android.synthetic.main.activity_select_recgroup.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class SelectRecGroupActivity : BaseActivityWithTitleBar() {

    /**
     * Loading popup created in initView; nullable, so show or dismiss calls made before then do
     * nothing.
     */
    private var bpv: BasePopupView? = null
    private lateinit var selectGroupAdapter: SelectGroupAdapter
    override fun setRes() {
        res = R.layout.activity_select_recgroup
    }
    /**
     * Runs on the main thread and finishes the activity for every RefreshRecGroupList post,
     * whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshRecGroupList: RefreshRecGroupList) {
            finish()

    }
    override fun initView() {
        // The check keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Neither an outside touch nor back closes the popup, so it stays until the request
        // handlers dismiss it.
        bpv = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(LoadProPopup(this))
        tv_bar_title!!.text = "选择群聊"
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_reply.layoutManager = linearLayoutManager
        // Starts with no data; the list is filled by setNewData once the request succeeds.
        selectGroupAdapter = SelectGroupAdapter(R.layout.item_select_group, null)
        rv_reply.adapter = selectGroupAdapter
        selectGroupAdapter.openLoadAnimation(1)
        selectGroupAdapter.disableLoadMoreIfNotFullPage(rv_reply)
        selectGroupAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val dataDTO = adapter.getItem(position) as MineOwnerGroup.DataDTO
                // groupId is passed as a string under "id", and the group name under
                // "recGroupTitle".
                startActivity(
                    Intent(this, BuyRecGroupActivity::class.java).putExtra(
                        "id",
                        dataDTO.groupId.toString()
                    ).putExtra("recGroupTitle", dataDTO.groupName)
                )
            }
    }

    override fun initData() {
        getMineGroup()
    }

    fun getMineGroup() {
        bpv?.show()
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .getMineGroup(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", "")
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        // Reads the whole body; bytes() can throw IOException, which is caught
                        // below.
                        val strRes = String(responseBody.bytes())
                        val jsonObject = JSONObject(strRes)
                        // Only a code of "2000" counts as success; any other code shows the
                        // response's message. A missing key throws JSONException, caught below.
                        if ("2000".toString() == jsonObject["code"].toString()) {
                            val mineOwnerGroup =
                                Gson().fromJson(strRes, MineOwnerGroup::class.java)
                            // Null or empty data shows the empty layout instead of new rows.
                            if (mineOwnerGroup.data != null && !mineOwnerGroup.data.isEmpty()) {
                                selectGroupAdapter.setNewData(mineOwnerGroup.data as List<MineOwnerGroup.DataDTO>?)
                            } else {
                                selectGroupAdapter.setEmptyView(
                                    View.inflate(
                                        this@SelectRecGroupActivity,
                                        R.layout.empty_layout,
                                        null
                                    )
                                )
                            }
                        } else {
                            showToastMsg(jsonObject["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    // Reached after success, a server error code, or a caught JSON or IO
                    // exception.
                    bpv?.dismiss()
                }

                // Network or stream failures show the throwable's text and close the popup.
                override fun onError(e: Throwable) {
                    showToastMsg(e.toString())
                    bpv?.dismiss()
                }

                override fun onComplete() {}
            })
    }
}
