/*
 * Shows one group chain-reply item (identified by the "id" intent extra): the starter's avatar, a
 * joined/not-joined summary, the title and the list of replies, plus a button to join with the
 * preset reply. The current user can tap their own reply row to edit it in place or delete it. All
 * three network calls share the loading popup `bpv` and the `disposables` container, which
 * `onDestroy` disposes. Every response body is parsed as JSON, and `code` "2000" means success.
 * Otherwise the server message or the exception text is toasted. The reply adapter is created in
 * `initView`, so `initView` must run before `initData` fills it.
 */
package com.garmetra.saybox.kotlin.activity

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
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

class CustomSolDetailActivity :BaseActivity(){

    /**
     * Loading popup built in `initView`, shown before each request and dismissed in `onNext` or
     * `onError`. Because it is nullable, `show`/`dismiss` calls made before `initView` do nothing.
     */
    private var bpv: BasePopupView? = null

    /**
     * Holds every request subscription so that disposing it on destroy stops callbacks from
     * reaching views of a finished activity.
     */
    private val disposables = CompositeDisposable()

    override fun setRes() {
        res = R.layout.activity_customsol_detail
    }

    override fun initView() {
        // Touch-outside and back dismissal are disabled, so the user cannot close the loader and
        // act while a request is still running.
        bpv = XPopup.Builder(this@CustomSolDetailActivity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(LoadProPopup(this@CustomSolDetailActivity))

        mImmersionBar.titleBarMarginTop(findViewById<RelativeLayout>(R.id.page_container))
            .keyboardEnable(true).statusBarColor(android.R.color.white).statusBarDarkFont(true).init()
        val layoutManager_div = LinearLayoutManager(
            this@CustomSolDetailActivity,
            LinearLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.rv_reply).layoutManager = layoutManager_div
        // Starts with null data; rows arrive later through `setNewData` in `getCustomSolDetail`.
        solitaireReplyAdapter = SolitaireReplyAdapter(R.layout.item_solitaire_reply, null, null)
        findViewById<RecyclerView>(R.id.rv_reply).adapter = solitaireReplyAdapter
        solitaireReplyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        solitaireReplyAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rv_reply))
        // The dialog opens only when the row's `userId`, turned into a string, equals the stored
        // "user_id" preference. For example, userId 42 becomes "42" and must match "42" exactly.
        // Taps on other users' rows do nothing, and so does any tap when no id is stored, because
        // the default is an empty string.
        solitaireReplyAdapter.setOnItemClickListener { adapter, view, position ->
            val dto = adapter.getItem(position) as CommonSolDetail.DataDTO.GroupSolitaireJoinViewListDTO
            if (dto.userId.toString().equals(PreferencesUtils.getString(this@CustomSolDetailActivity, "user_id", ""))) {
                XPopup.Builder(this).hasShadowBg(true)
                    .enableDrag(true)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(ManageSolitaireDialog(this@CustomSolDetailActivity, position, 0, object : ManageSolitaireDialog.ManageCallBack{
                        // Sets edit mode on the item and refreshes the adapter. It then hides the
                        // row's static text and shows its input prefilled with the current reply,
                        // focused with the keyboard open. It uses the tapped `position` captured
                        // by the click listener, not the `pos` passed back by the dialog.
                        override fun edit(pos: Int) {
                            dto.isEditMode = 1
                            solitaireReplyAdapter.notifyDataSetChanged()
                            val reply: TextView = solitaireReplyAdapter.getViewByPosition(findViewById(R.id.rv_reply),
                                position, R.id.reply) as TextView
                            val inputReply: EditText = solitaireReplyAdapter.getViewByPosition(findViewById(R.id.rv_reply),
                                position, R.id.input_reply) as EditText
                            reply.visibility = View.GONE
                            inputReply.isEnabled = true
                            inputReply.isFocusable = true
                            inputReply.setText(dto.userSolitaireContent)
                            inputReply.visibility = View.VISIBLE
                            inputReply.requestFocus()
                            CommonUtils.showSoftInputAdd(this@CustomSolDetailActivity, inputReply)
                        }

                        // Deletes by the server-side join id; `position` is only used to remove
                        // the row locally after success.
                        override fun del(pos: Int) {
                            postDelSolitaire(dto.groupSolitaireJoinId, position)
                        }
                    })).show()
            }
        }
        findViewById<RelativeLayout>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.create_btn).setOnClickListener {

        }


    }

    override fun initData() {
        getCustomSolDetail()
    }

    /**
     * Dispose first, so no pending response can touch views while the base class tears the
     * activity down.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Loads the detail using the platform header, the stored sign token (an empty string if none
     * is saved) and the "id" extra. The request runs on the IO scheduler and results are delivered
     * on the main thread, where the views are updated.
     */
    private fun getCustomSolDetail(){
        bpv?.show()
        RetrofitServiceManager.getInstance().create(Msg_Interface::class.java).getCommonSolDetail(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(this@CustomSolDetailActivity,"user_signtoken",""),
            intent.getStringExtra("id")
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody>{
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)

                }

                override fun onNext(t: ResponseBody) {
                    try {
                        // Reads the whole body at once; `String(bytes)` decodes it with the
                        // platform default charset.
                        val jsonStr = String(t.bytes())
                        val json3 = JSONObject(jsonStr)
                        // The code is compared as text, so a numeric 2000 and a string "2000" both
                        // count as success. A missing "code" key throws `JSONException`, which is
                        // caught below and toasted.
                        if ("2000" == json3.get("code").toString()) {
                            val detail: CommonSolDetail = Gson().fromJson(jsonStr, CommonSolDetail::class.java)
                            if (detail.data != null) {
                                Glide.with(this@CustomSolDetailActivity).load(detail.data.userAvatar).apply(
                                    RequestOptions.circleCropTransform())
                                    .thumbnail(CommonUtils.loadCircleTransform(this@CustomSolDetailActivity, R.mipmap.ic_img_default))
                                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(findViewById<ImageView>(R.id.sender_avatar))
                                // The not-joined count is the group size minus the joined count.
                                // For example, `groupUserCount` 10 and `joinUserCount` 3 give 3
                                // joined and 7 not joined.
                                findViewById<TextView>(R.id.join_tip).text =
                                    "由" + detail.data.userName + "发起，群内已有" + detail.data.joinUserCount + "人参加，" + (detail.data.groupUserCount - detail.data.joinUserCount) + "人未参加"
                                findViewById<TextView>(R.id.colitaire_title).text = detail.data.solitaireContent
                                solitaireReplyAdapter.setNewData(detail.data.groupSolitaireJoinViewList)
                                findViewById<TextView>(R.id.custom_btn).text = detail.data.solitaireReply

                                // Hides the join button if the current user already appears in the
                                // reply list, so this screen offers at most one join per user. An
                                // empty list leaves the button visible.
                                var isReply = 0
                                for (item in detail.data.groupSolitaireJoinViewList){
                                    if (item.userId.toString().equals(PreferencesUtils.getString(
                                            this@CustomSolDetailActivity,"user_id",""))){
                                        isReply = 1
                                        break
                                    }
                                }
                                if (isReply == 1){
                                    findViewById<TextView>(R.id.custom_btn).visibility = View.GONE
                                }else{
                                    findViewById<TextView>(R.id.custom_btn).visibility = View.VISIBLE
                                }

                                // A single entry with a null join id describes a new reply, not an
                                // edit of an existing one. Its text is the item's preset reply,
                                // the same text shown on the button.
                                val contents = ArrayList<JoinContent>()
                                val content = JoinContent()
                                content.groupSolitaireJoinId = null
                                content.userSolitaireContent = detail.data.solitaireReply
                                contents.add(content)
                                // The click listener is rebound on every successful load, so it
                                // always sends the latest preset reply.
                                findViewById<TextView>(R.id.custom_btn).setOnClickListener {
                                    postJoinSolitaire(contents)
                                }

                            }else{
                                // Success code but no data: the toast shows `msg` from the parsed
                                // bean, not the raw `message` key used below.
                                showToastMsg(detail.msg)
                            }
                        } else {
                            showToastMsg(json3.get("message").toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
                    } catch (e: IOException) {
                        showToastMsg(e.toString())
                    }
                    // Runs after success and after the caught JSON or IO errors, so the loader is
                    // closed in all of those cases.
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

    /**
     * Wraps the given contents together with the "id" extra into the request body. On success it
     * toasts and closes the screen, so there is no local list update. A null `contents` is passed
     * through to the body as is.
     */
    fun postJoinSolitaire(contents: List<JoinContent>?){
        bpv?.show()
        val mi = RetrofitServiceManager.getInstance().create(
            Msg_Interface::class.java)
        val solitaireData = JoinSolitaireData()
        solitaireData.groupSolitaireId = intent.getStringExtra("id")
        solitaireData.setGroupSolitaireJoinList(contents)
        mi.postJoinSolitaire(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(this@CustomSolDetailActivity,"user_signtoken",""),
            solitaireData).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody>{
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)

                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        val jsonStr: String = String(responseBody.bytes())
                        val json = JSONObject(jsonStr)
                        // Same success rule as the detail load: the code compared as a string
                        // against "2000".
                        if ("2000" == json["code"].toString()) {
                            ToastUtil.showCenterConnerBlackToast(this@CustomSolDetailActivity, 1, "参与成功")
                            finish()
                        } else {
                            showToastMsg(json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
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

    /**
     * `lateinit`: any access before `initView` assigns it throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var solitaireReplyAdapter: SolitaireReplyAdapter

    /**
     * Deletes one join entry on the server. On success it drops the row locally, shows the join
     * button again because the user no longer has a reply, and then closes the screen. `position`
     * is the adapter index captured at tap time and should still point at the same row when the
     * response arrives.
     */
    fun postDelSolitaire(joinId: Int, position: Int){
        bpv?.show()
        val mi = RetrofitServiceManager.getInstance().create(
            Msg_Interface::class.java)
        mi.postDelSolitaire(
            HeaderConfig.getInstance().system,
            PreferencesUtils.getString(this@CustomSolDetailActivity,"user_signtoken",""),
            joinId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody>{
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)

                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        val jsonStr: String = String(responseBody.bytes())
                        val json = JSONObject(jsonStr)
                        if ("2000" == json["code"].toString()) {
                            // Removes the row from the adapter data, then redraws the whole list.
                            solitaireReplyAdapter.remove(position)
                            solitaireReplyAdapter.notifyDataSetChanged()
                            // Makes the join button visible again: with the user's own reply gone,
                            // the check in `getCustomSolDetail` would no longer hide it.
                            findViewById<TextView>(R.id.custom_btn).visibility = View.VISIBLE
                            ToastUtil.showCenterConnerBlackToast(this@CustomSolDetailActivity, 1, "删除成功")
                            finish()
                        } else {
                            // Failure leaves the row and the screen in place and only shows the
                            // server's message.
                            showToastMsg(json["message"].toString())
                        }
                    } catch (e: JSONException) {
                        showToastMsg(e.toString())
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

}
