/*
 * Loads one solitaire record by the intent's "id" extra and shows its starter's avatar, a
 * join-count line and its content, with the replies listed in a RecyclerView. The user can append
 * new reply rows from a footer, edit or delete their own replies through a dialog, and send every
 * row in edit mode in one request. The adapter's items are the shared state: each item's
 * isEditMode and userSolitaireContent decide both the send button's colour and what gets sent. One
 * loading popup is shown at the start of each of the three requests and dismissed once the
 * response or error is handled. The response handlers use the adapter set up in initView, so
 * initView has to run before any response arrives.
 */
package com.garmetra.saybox.kotlin.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garmetra.saybox.R
import com.garmetra.saybox.bean.CommonSolDetail
import com.garmetra.saybox.bean.CommonSolDetail.DataDTO.GroupSolitaireJoinViewListDTO
import com.garmetra.saybox.bean.JoinContent
import com.garmetra.saybox.bean.JoinSolitaireData
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.http.HeaderConfig
import com.garmetra.saybox.http.Msg_Interface
import com.garmetra.saybox.kotlin.adapter.SolitaireReplyAdapter
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup
import com.garmetra.saybox.ui.PopUpWindow.ManageSolitaireDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils
import com.garmetra.saybox.utils.ToastUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class CommonSolDetailActivity : BaseActivity() {

    /**
     * Loading popup built in initView; it ignores outside touches and the back key, so the user
     * waits until a request handler dismisses it.
     */
    private var bpv: BasePopupView? = null

    /**
     * Set once in initView and read by the edit callback, the footer, the send button and all
     * three response handlers.
     */
    private lateinit var solitaireReplyAdapter: SolitaireReplyAdapter

    @SuppressLint("NewApi")
    override fun setRes() {
        // The layout resource handed to BaseActivity through res.
        res = R.layout.activity_commonsol_detail
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Built once here and reused by getCommonSolDetail, postJoinSolitaire and
        // postDelSolitaire.
        bpv = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(LoadProPopup(this))
        // Pushes page_container below the status bar, makes the bar white with dark icons, and
        // lets the layout react to the soft keyboard so reply inputs stay usable.
        mImmersionBar
            .titleBarMarginTop(findViewById<RelativeLayout>(R.id.page_container))
            .keyboardEnable(true)
            .statusBarColor(android.R.color.white)
            .statusBarDarkFont(true)
            .init()
        val layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.rv_reply).layoutManager = layoutManager
        // The adapter starts with null data and is filled later by setNewData; the EditChange
        // callback fires on input changes and drives only the send button's look.
        solitaireReplyAdapter = SolitaireReplyAdapter(R.layout.item_solitaire_reply, null, object : SolitaireReplyAdapter.EditChange {
            // index and content are not used; every row is rescanned, so the result reflects all
            // inputs and not just the one being typed in.
            override fun change(index: Int, content: String) {
                //回复内容不空
                val replyArr = ArrayList<String>()
                for (i in 0 until solitaireReplyAdapter.data.size) {
                    // The adapter keeps each input's text in its item, so rows in edit mode count
                    // even when they are out of sight.
                    val get_content = solitaireReplyAdapter.data[i].userSolitaireContent
                    if (solitaireReplyAdapter.data[i].isEditMode == 1 && get_content != null) {
                        // Spaces are stripped before the emptiness test, so a row holding only "
                        // " does not count; for example one edit row with "  " gives a grey
                        // button, while "ok" gives a white one.
                        if(get_content.replace(" ", "").isNotEmpty()) {
                            replyArr.add(get_content)
                        }
                    }
                }
                // At least one non-blank edit-mode row turns the button white on the active
                // background; otherwise it is grey on the disabled background.
                if (replyArr.size > 0) {
                    findViewById<TextView>(R.id.create_btn).setTextColor(Color.parseColor("#FFFFFF"))
                    findViewById<TextView>(R.id.create_btn).setBackgroundResource(
                        R.drawable.bg_solotaire_sendbtn)
                } else {
                    findViewById<TextView>(R.id.create_btn).setTextColor(Color.parseColor("#9F9F9F"))
                    findViewById<TextView>(R.id.create_btn).setBackgroundResource(
                        R.drawable.bg_disable_sendbtn)
                }
            }

        })
        
        // The footer is the way to append a new, empty reply row for the current user.
        val footview = View.inflate(this, R.layout.item_commonsol_footer, null)
        footview.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The new row uses join id 0, which the send button later turns into a null id;
                // the avatar and nickname come from stored preferences, defaulting to "".
                val newmodel = GroupSolitaireJoinViewListDTO()
                newmodel.groupSolitaireJoinId = 0
                newmodel.userAvatar = PreferencesUtils.getString(this@CommonSolDetailActivity, "user_avatar", "")
                newmodel.userNickname = PreferencesUtils.getString(this@CommonSolDetailActivity, "nick_name", "")
                newmodel.isEditMode = 1
                // Inserting at data.size puts the row at the end of the list, just above the
                // footer.
                solitaireReplyAdapter.addData(solitaireReplyAdapter.data.size, newmodel)
                // The row's view is looked up only after 800 ms so the new item has time to be
                // bound; if it still is not, the safe cast gives null and focus is skipped.
                footview.postDelayed(object : Runnable {
                    override fun run() {
                        val input_reply = (solitaireReplyAdapter.getViewByPosition(findViewById<RecyclerView>(R.id.rv_reply), solitaireReplyAdapter.data.size-1, R.id.input_reply) as EditText?)
                        input_reply?.requestFocus()
                        CommonUtils.showSoftInputAdd(this@CommonSolDetailActivity, input_reply)
                    }
                }, 800)
            }

        })
        // The footer must be added before the adapter is attached to the RecyclerView.
        solitaireReplyAdapter.addFooterView(footview)
        // With these flags the footer also shows while the list is empty, so a first reply can be
        // added to an empty list.
        solitaireReplyAdapter.setHeaderFooterEmpty(false,true)
        findViewById<RecyclerView>(R.id.rv_reply).adapter = solitaireReplyAdapter
        solitaireReplyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        solitaireReplyAdapter.disableLoadMoreIfNotFullPage(findViewById<View>(R.id.rv_reply) as RecyclerView?)
        solitaireReplyAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {

            @SuppressLint("SetTextI18n")
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Clicks are handled only for rows whose userId, as a string, equals the stored
                // "user_id"; clicks on other users' rows do nothing.
                val item = adapter!!.getItem(position) as GroupSolitaireJoinViewListDTO
                if (item.userId.toString() == PreferencesUtils.getString(this@CommonSolDetailActivity, "user_id", "")) {
                    //是自己
                    XPopup.Builder(this@CommonSolDetailActivity)
                        .hasShadowBg(true)
                        .enableDrag(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(ManageSolitaireDialog(this@CommonSolDetailActivity, position, 1,object : ManageSolitaireDialog.ManageCallBack {
                            override fun edit(index: Int) {
                                //编辑
                                // The row stays in edit mode when it is bound again, and its reply is sent.
                                item.isEditMode = 1
                                // The row's views are swapped in place (text label hidden, input
                                // shown and filled) without telling the adapter, and the cursor is
                                // put at the end of the current text.
                                val mark_reply = (solitaireReplyAdapter.getViewByPosition(findViewById<View>(R.id.rv_reply) as RecyclerView, position, R.id.mark_reply) as TextView)
                                val input_reply = (solitaireReplyAdapter.getViewByPosition(findViewById<View>(R.id.rv_reply) as RecyclerView, position, R.id.input_reply) as EditText)
                                mark_reply.visibility = View.GONE
                                input_reply.visibility = View.VISIBLE
                                input_reply.isEnabled = true
                                input_reply.setText(item.userSolitaireContent)
                                input_reply.setSelection(item.userSolitaireContent.length)
                                (findViewById<View>(R.id.rv_reply) as RecyclerView?)!!.postDelayed(object : Runnable {
                                    override fun run() {
                                        input_reply.requestFocus()
                                        CommonUtils.showSoftInputAdd(this@CommonSolDetailActivity, input_reply)
                                    }
                                }, 800)
                            }

                            // position is the one captured when the dialog was opened; the row is
                            // removed only once the server's reply reaches postDelSolitaire's
                            // handler.
                            override fun del(index: Int) {
                                //删除
                                postDelSolitaire(item.groupSolitaireJoinId, position)
                            }

                        }))
                        .show()
                }
            }

        }

        findViewById<RelativeLayout>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        // Sending collects every edit-mode row with non-empty text and posts them all at once; if
        // none qualify, a toast is shown and the button goes grey.
        findViewById<TextView>(R.id.create_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //判断是否有填写内容
                val replyArr = ArrayList<JoinContent>()
                for (i in 0 until solitaireReplyAdapter.data.size) {
                    val get_content = solitaireReplyAdapter.data[i].userSolitaireContent
                    // Only rows in edit mode are sent, out of sight too: rows added from the footer
                    // or switched to edit, so replies still shown as text are not resent.
                    if (solitaireReplyAdapter.data[i].isEditMode == 1 && get_content != null) {
                        // Unlike the check in the EditChange callback, spaces are not stripped
                        // here, so a row of only spaces is still sent.
                        if(get_content.isNotEmpty()) {
                            val reply = JoinContent()
                            // Join id 0 marks a row added from the footer and is sent as a null
                            // id; edited existing replies keep their own id.
                            if ((solitaireReplyAdapter.data[i] as GroupSolitaireJoinViewListDTO).groupSolitaireJoinId == 0) {
                                reply.groupSolitaireJoinId = null
                            } else {
                                reply.groupSolitaireJoinId = (solitaireReplyAdapter.data[i] as GroupSolitaireJoinViewListDTO).groupSolitaireJoinId
                            }
                            reply.userSolitaireContent = get_content
                            replyArr.add(reply)
                        }
                    }
                }
                if(replyArr.size>0) {
                    findViewById<TextView>(R.id.create_btn).setTextColor(Color.parseColor("#FFFFFF"))
                    findViewById<TextView>(R.id.create_btn).setBackgroundResource(
                        R.drawable.bg_solotaire_sendbtn)
                    postJoinSolitaire(replyArr)
                }else{
                    showToastMsg("回复内容不能为空")
                    findViewById<TextView>(R.id.create_btn).setTextColor(Color.parseColor("#9F9F9F"))
                    findViewById<TextView>(R.id.create_btn).setBackgroundResource(
                        R.drawable.bg_disable_sendbtn)
                }
            }

        })


    }

    /*
    * 请求数据
    */
    override fun initData() {
        // Fetches the record that fills the header texts and the reply list.
        getCommonSolDetail()
    }

    /*
     * 公告接龙详情
     */
    @SuppressLint("SetTextI18n")
    private fun getCommonSolDetail() {
        // The popup is dismissed at the end of onNext and in onError.
        bpv?.show()
        // The request carries the system header, the stored "user_signtoken" (default "") and the
        // "id" extra.
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
            .getCommonSolDetail(
                HeaderConfig.getInstance().system,
                PreferencesUtils.getString(this, "user_signtoken", ""),
                intent.getStringExtra("id"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: ResponseBody) {
                    try {
                        // bytes() reads the whole body into memory; an IOException is caught by
                        // the outer try and shown as a toast.
                        var responseBody = String(value.bytes(), Charsets.UTF_8)
                        try {
                            val json_obj = JSONObject(responseBody)
                            // get("code") throws JSONException when the key is missing, which ends
                            // up in the inner catch; only a code string of "2000" leads to parsing
                            // the record.
                            when {
                                "2000" == json_obj.get("code").toString() -> run {
                                    val commonSolDetail: CommonSolDetail =
                                        Gson().fromJson(responseBody, CommonSolDetail::class.java)
                                    // A reply with code "2000" but no data shows the bean's msg
                                    // instead of filling the page.
                                    if (commonSolDetail.data != null) {
                                        Glide.with(this@CommonSolDetailActivity)
                                            .load(commonSolDetail.data.userAvatar)
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(
                                                CommonUtils.loadCircleTransform(
                                                    this@CommonSolDetailActivity,
                                                    R.mipmap.ic_img_default)
                                            )
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(findViewById<View>(R.id.sender_avatar) as ImageView)
                                        // The not-joined count is groupUserCount minus
                                        // joinUserCount; for example 10 members with 4 joined give
                                        // "4人参加，6人未参加".
                                        findViewById<TextView>(
                                            R.id.join_tip).text =
                                            "由" + commonSolDetail.data.userName +
                                                    "发起，群内已有" + commonSolDetail.data.joinUserCount
                                                .toString() + "人参加，" +
                                                (commonSolDetail.data.groupUserCount - commonSolDetail.data.joinUserCount).toString() + "人未参加"
                                        findViewById<TextView>(
                                            R.id.colitaire_title).text = commonSolDetail.data.solitaireContent
                                        // Replaces the adapter's whole list with the server's
                                        // replies; the footer stays after it.
                                        solitaireReplyAdapter.setNewData(commonSolDetail.data.groupSolitaireJoinViewList)
                                    } else {
                                        showToastMsg(commonSolDetail.msg)
                                    }
                                }
                                else -> showToastMsg(json_obj.get("message").toString())
                            }
                        } catch (e: JSONException) {
                            // Any JSON parse or missing-key failure is shown as the exception's
                            // text.
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    bpv?.dismiss()
                }

                override fun onError(e: Throwable) {
                    showToastMsg(e.toString())
                    bpv?.dismiss()
                }

                override fun onComplete() {
                }
            })
    }

    /*
    * 发送接龙
    */
    private fun postJoinSolitaire(content: List<JoinContent>) {
        // Posts all collected replies under the same "id" extra that was used to load the record.
        bpv?.show()
        val api = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
        // The body pairs the record id with the reply list; entries with a null join id are the
        // new rows.
        val sbody_json = JoinSolitaireData()
        sbody_json.groupSolitaireId = intent.getStringExtra("id")
        sbody_json.groupSolitaireJoinList = content
        api.postJoinSolitaire(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(this, "user_signtoken", ""), sbody_json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(value: ResponseBody) {
                    try {
                        var responseBody = String(value.bytes(), Charsets.UTF_8)
                        try {
                            val json_obj = JSONObject(responseBody)
                            when {
                                "2000" == json_obj.get("code").toString() -> run {
                                    ToastUtil.showCenterConnerBlackToast(
                                        this@CommonSolDetailActivity, 1, "发送成功"
                                    )
                                    // The popup is still dismissed below after finish(), since
                                    // finish() does not return early.
                                    finish()
                                }
                                else -> {
                                    showToastMsg(json_obj.get("message").toString())
                                }
                            }
                        } catch (e: JSONException) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    bpv?.dismiss()
                }
                override fun onError(e: Throwable) {
                    showToastMsg(e.toString())
                    bpv?.dismiss()
                }
                override fun onComplete() {
                }
            })
    }

    /*
     * 删除接龙
     */
    fun postDelSolitaire(data_id: Int, position: Int) {
        // Deletes one reply by its join id and, on code "2000", removes the row at the position
        // passed in.
        bpv?.show()
        val api = RetrofitServiceManager.getInstance().create(Msg_Interface::class.java)
        api.postDelSolitaire(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(this, "user_signtoken", ""), data_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: ResponseBody) {
                    try {
                        var responseBody = String(value.bytes(), Charsets.UTF_8)
                        try {
                            val json_obj = JSONObject(responseBody)
                            when {
                                "2000" == json_obj.get("code").toString() -> run {
                                // remove() already notifies the adapter of the removal;
                                // notifyDataSetChanged() then rebinds every row, which also
                                // refreshes the positions that later item clicks receive.
                                solitaireReplyAdapter.remove(position)
                                solitaireReplyAdapter.notifyDataSetChanged()
                                ToastUtil.showCenterConnerBlackToast(
                                    this@CommonSolDetailActivity, 1, "删除成功"
                                )
                                }
                                else -> {
                                    // On any other code nothing is removed and the server's
                                    // "message" is shown.
                                    showToastMsg(json_obj.get("message").toString())
                                }
                            }
                        } catch (e: JSONException) {
                            showToastMsg(e.toString())
                        }
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    bpv?.dismiss()
                }
                // Network or stream errors reach onError rather than onNext; the popup is
                // dismissed here as well.
                override fun onError(e: Throwable) {
                    showToastMsg(e.toString())
                    bpv?.dismiss()
                }
                override fun onComplete() {
                }
            })
    }

}
