/*
 * Shows the image and sight messages of one RongIM conversation as a grid grouped under month
 * headers, loaded backwards in pages. getChatMediaRecord fetches messages older than lastMsgTime,
 * merges them into the month map msgDataListByTime, rebuilds the whole row list and posts it to
 * the ViewModel, whose observer hands it to the adapter. The adapter's up-fetch listener calls
 * getChatMediaRecord again when the user nears the top. isFirst counts up-fetches and picks
 * first-load or paging behaviour. A select mode keeps up to nine messages in isSelChatMedia, with
 * their grid positions in isSelPosi, for sharing, saving to external storage or deleting.
 */
package com.garmetra.saybox.kotlin

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.common.BaseActivity
import com.garmetra.saybox.event.AddGroupFinishPage
import com.garmetra.saybox.kotlin.activity.ChatPicPreviewFromChatActivity
import com.garmetra.saybox.kotlin.adapter.ChatMediaPreviewAdapter
import com.garmetra.saybox.kotlin.bean.ChatMediaMessage
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.kotlin.viewmodel.ChatMediaMsgViewModel
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.ui.layout.SpaceItemDecoration
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM
import io.rong.imlib.RongCommonDefine
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import kotlinx.android.synthetic.main.activity_chat_mediapreview.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * An AddGroupFinishPage event of type 3 closes this screen. EventBus registration for it happens
 * in initView and is removed in onDestroy.
 */
class ChatMediaPreviewActivity : BaseActivity() {
    /**
     * Set in onCreate before the first fetch. Every successful page writes model.chatMediaMsgData,
     * so it must exist before any history callback arrives.
     */
    lateinit var model: ChatMediaMsgViewModel
    /**
     * Four spans per row. How wide each row is comes from its own spanSize through the lookup
     * installed in initView, so header rows and media rows can differ.
     */
    val gridLayoutManager = GridLayoutManager(this, 4)
    /**
     * Starts with no data. Each rebuilt list replaces the whole data set through setNewData in
     * chatMediaMsgObserver.
     */
    val chatMediaPreviewAdpter = ChatMediaPreviewAdapter(null)
    /**
     * Number of messages asked for per history request. The request is limited to the two media
     * object names, so each page holds at most ten media messages.
     */
    private var pageCount = 10
    /**
     * Starts at the moment the screen opens, so the first request returns the newest media sent
     * before then. After each non-empty page it moves back to the oldest sent time of that page,
     * so the next page continues from there.
     */
    var lastMsgTime = System.currentTimeMillis()
    /**
     * Month key to messages, oldest first within each month, accumulated across all pages. Every
     * rebuild of the grid and of msgPicIntentData walks this map. The keys are strings, so the
     * order is string order: "yyyy年MM月" keys with a zero-padded month come out chronological, and
     * the "本月" key starts with a non-digit character whose code is above the digits, so the
     * current month always comes last, at the bottom of the grid.
     */
    val msgDataListByTime = sortedMapOf<String, List<Message>>()

    //当前是否手动加载数据
    var isFirst = 0

    /**
     * BaseActivity's layout hook, which supplies the layout that the synthetic view references
     * below come from.
     */
    override fun setRes() {
        res = R.layout.activity_chat_mediapreview
    }

    /**
     * Receives the complete rebuilt row list each time, never a delta. On the first load the list
     * is set at once and the grid jumps to its last row, so the newest media are in view. After an
     * up-fetch the swap and the clearing of the fetching flag are posted to the RecyclerView's
     * queue, so they run after the layout pass that triggered the up-fetch instead of inside it.
     */
    private val chatMediaMsgObserver =
        Observer<List<ChatMediaMessage>> {
            val chatMutaMsg = it.toMutableList()
            if (isFirst == 0) {
                chatMediaPreviewAdpter.setNewData(chatMutaMsg)
            } else {
                rv_chatmediapreview.post {
                    chatMediaPreviewAdpter.setNewData(chatMutaMsg)
                    chatMediaPreviewAdpter.setUpFetching(false)
                }
            }
            // Up-fetch is switched on and its listener re-registered on every emission. This also
            // turns it back on after a page because the list holds rows again.
            chatMediaPreviewAdpter.setUpFetchEnable(true)
            // The adapter asks for an older page once a row at or above position 3 is bound, that
            // is, when the user scrolls close to the top.
            chatMediaPreviewAdpter.setStartUpFetchPosition(3)
            chatMediaPreviewAdpter.setUpFetchListener(object : BaseQuickAdapter.UpFetchListener {
                override fun onUpFetch() {
                    // Incremented before the request, so the observer and the callbacks of
                    // getChatMediaRecord treat the result as an extra page and not as the first
                    // load.
                    isFirst += 1
                    getChatMediaRecord(1)
                }
            })
            // Only the first load scrolls. After a page the list is replaced in full and the grid
            // is not moved on purpose.
            if (isFirst == 0) {
                gridLayoutManager.scrollToPositionWithOffset(
                    chatMediaPreviewAdpter.data.size - 1,
                    0
                )
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is attached before the first fetch, so the first rebuilt list is not
        // missed.
        model = ViewModelProviders.of(this).get(ChatMediaMsgViewModel::class.java)
        model.chatMediaMsgData.observe(this, chatMediaMsgObserver)

        // 0 marks the first load: no fetching flag is set, and an empty result shows the
        // empty-state view.
        getChatMediaRecord(0)
    }

    /**
     * Runs on the main thread. Only type 3 closes this screen; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(addGroupFinishPage: AddGroupFinishPage) {
        if (addGroupFinishPage.type == 3) {
            finish()
        }
    }


    /**
     * Left empty: loading starts from onCreate and the views are wired in initView.
     */
    override fun initData() {

    }

    /**
     * Messages chosen in select mode, in the order they were tapped. The click handler caps the
     * list at nine. Share, download and delete all read it. Rebuilds read it to restore each row's
     * isSel, and the download and delete flows clear it.
     */
    val isSelChatMedia = mutableListOf<Message>()

    //预览用的图片和视频数据
    val msgPicIntentData = arrayListOf<ChatPicPreview>()
    /**
     * Adapter positions of the selected media rows, kept in step with isSelChatMedia. Each rebuild
     * remaps them, and delete uses them to remove rows. remove(position) on this MutableList<Int>
     * removes that value, not the entry at that index, because Kotlin keeps removeAt separate.
     */
    val isSelPosi = mutableListOf<Int>()

    /**
     * The isRegistered check avoids a second registration, which EventBus rejects with an
     * exception.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // Pushes the header below the status bar and tints the status bar to match the header.
        mImmersionBar.titleBarMarginTop(chatmediapreview_header).statusBarColor(R.color.picpreview_header).keyboardEnable(true).init()

        rv_chatmediapreview.layoutManager = gridLayoutManager
        rv_chatmediapreview.setHasFixedSize(true)
        // The lambda's gridLayoutManager parameter shadows the field. The span comes from the row
        // itself, so a header row and a media row can take different widths.
        chatMediaPreviewAdpter.setSpanSizeLookup { gridLayoutManager, position ->
            chatMediaPreviewAdpter.getData().get(position).spanSize
        }
        rv_chatmediapreview.addItemDecoration(SpaceItemDecoration(2))
        rv_chatmediapreview.adapter = chatMediaPreviewAdpter

        // Only media rows react; month headers are ignored. In select mode, when the manage label
        // reads "取消", a tap toggles the row's selection. Otherwise the tap opens the
        // single-message preview.
        chatMediaPreviewAdpter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                if (adapter != null) {
                    if (adapter.getItemViewType(position) == ChatMediaMessage.chatMsgData) {
                        if (chatmediapreview_manage_tv.text == "取消") {
                            val adapterData = adapter.getData().get(position)

                            var message = adapterData as ChatMediaMessage
                            // A media row with no message attached cannot be selected.
                            if (message.msgData == null) {
                                return
                            }
                            // Deselect removes both the position value and the message, keeping
                            // the two lists in step.
                            if (message.isSel == 1) {
                                isSelPosi.remove(position)
                                isSelChatMedia.remove(message.msgData!!)


                            } else {
                                // With nine already selected, a tenth tap shows the toast and
                                // changes nothing.
                                if (isSelChatMedia.size >= 9) {
                                    showToastMsg("你最多只能选择9个文件")
                                    return
                                }
                                isSelPosi.add(position)
                                isSelChatMedia.add(message.msgData!!)

                            }
                            // Flips the flag: abs(1 - 1) = 0 and abs(0 - 1) = 1.
                            message.isSel = Math.abs(message.isSel - 1)
                            // Redraws every row so the check mark follows isSel.
                            chatMediaPreviewAdpter.notifyDataSetChanged()
                            // Dark icons tell the user that at least one item is chosen. The
                            // share, download and delete handlers check the count again on their
                            // own.
                            if (isSelChatMedia.size > 0) {
                                chatmedia_share_icon.setImageResource(R.mipmap.icon_chattrans_black)
                                chatmedia_download_icon.setImageResource(R.mipmap.icon_chatdownload_black)
                                chatmedia_delete_icon.setImageResource(R.mipmap.icon_chatdelete_black)
                            } else {
                                chatmedia_share_icon.setImageResource(R.mipmap.icon_chattrans_grey)
                                chatmedia_download_icon.setImageResource(R.mipmap.icon_chatdownload_grey)
                                chatmedia_delete_icon.setImageResource(R.mipmap.icon_chatdelete_grey)
                            }
                        } else {
                            val adapterData = adapter.getData().get(position)
                            val message = adapterData as ChatMediaMessage
                            if (message != null) {
                                // The same conType extra that chooses PRIVATE or GROUP in
                                // getChatMediaRecord; 0 when absent.
                                val conversationType = intent.getIntExtra("conType", 0)
                                // The preview screen finds the message again from the conversation
                                // type, target id, message id and sent time. The list is not
                                // passed in this intent.
                                startActivity(
                                    Intent(this@ChatMediaPreviewActivity, ChatPicPreviewFromChatActivity::class.java)
                                        .putExtra("conversationType", conversationType)
                                        .putExtra("msgUserId", message.msgData?.targetId)
                                        .putExtra("msgId", message.msgData?.messageId)
                                        .putExtra("msgTime", message.msgData?.sentTime)
                                )
                                // Turns off the transition animation on whichever activity
                                // AppManager reports as current after the start call.
                                if (AppManager.currentActivity() != null) {
                                    AppManager.currentActivity().overridePendingTransition(0, 0)
                                }
                            }
                        }
                    }
                }
            }

        })
        // Every row, header or media, carries its month key in msgTime, so the floating label
        // always names the month of the first visible row.
        rv_chatmediapreview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (chatMediaPreviewAdpter.data.size == 0) return
                chatmedia_time.text =
                    chatMediaPreviewAdpter.data[gridLayoutManager.findFirstVisibleItemPosition()].msgTime
            }

            // The month label fades in when scrolling begins and fades out when scrolling goes
            // idle. The visibility checks keep the animation from restarting on every change, for
            // example from dragging to settling.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (chatMediaPreviewAdpter.data.size == 0) return
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    //隐藏显示时间的界面
                    if (chatmedia_time_con.visibility == View.VISIBLE) {
                        chatmedia_time_con.visibility = View.GONE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@ChatMediaPreviewActivity,
                                R.anim.picker_fade_out
                            )
                        )
                    }
                } else {
                    //显示时间界面
                    if (chatmedia_time_con.visibility == View.GONE) {
                        chatmedia_time_con.visibility = View.VISIBLE
                        chatmedia_time_con.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@ChatMediaPreviewActivity,
                                R.anim.picker_fade_in
                            )
                        )
                    }
                }
            }
        })

        chatmediapreview_back.setOnClickListener {
            finish()
        }


        // Does nothing when the selection is empty. The selected list goes to ShareMsgInfoActivity
        // through GlobalBaseValue.messageList, not through the intent, with isMuti set to 1. The
        // selection is not cleared here.
        chatmedia_share.setOnClickListener {
            if (isSelChatMedia.size > 0) {
                GlobalBaseValue.messageList = isSelChatMedia
                val intent = Intent(this@ChatMediaPreviewActivity, ShareMsgInfoActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("isMuti", 1)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
            }
        }

        // Needs storage permission from RxPermissions first. On grant, each selected message is
        // saved to the root of external storage and announced to the media scanner. On denial only
        // a toast appears.
        chatmedia_download.setOnClickListener {
            if (isSelChatMedia.size == 0) return@setOnClickListener
            //请求文件读写权限
            RxPermissions(this@ChatMediaPreviewActivity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(aBoolean: Boolean?) {
                        if (aBoolean!!) {

                            isSelChatMedia.forEach { message ->
                                if (message == null) return@forEach
                                // Images: a non-empty remoteUri is downloaded. An empty or null
                                // remoteUri falls back to copying localUri, when that is set.
                                if (message.content is ImageMessage) {

                                    val imageMessage = message.content as ImageMessage
                                    if (imageMessage.remoteUri != null) {
                                        if (imageMessage.remoteUri.toString() != "") {
                                            // Network reads need a background thread on Android.
                                            // Each image gets its own thread, and any exception in
                                            // it is caught and dropped, so a failed download
                                            // leaves no file and shows no message.
                                            val thread = object : Thread() {
                                                override fun run() {
                                                    try {
                                                        val url =
                                                            URL(imageMessage.remoteUri.toString())
                                                        val urlConnection =
                                                            url.openConnection() as HttpURLConnection
                                                        // Connection times out after 6000 ms. Only an HTTP
                                                        // 200 response writes a file.
                                                        urlConnection.setConnectTimeout(6000)
                                                        if (urlConnection.responseCode == 200) {
                                                            val inputStream =
                                                                urlConnection.inputStream
                                                            // The random id names the file downpic<id>.jpg. The
                                                            // same path is built twice: once to write the file
                                                            // and once for the scanner intent.
                                                            var downPicId =
                                                                CommonUtils.getRandomId()
                                                            CommonUtils.readAsFile(
                                                                inputStream,
                                                                File(
                                                                    Environment.getExternalStorageDirectory()
                                                                        .toString() + "/downpic" + downPicId + ".jpg"
                                                                )
                                                            )
                                                            val file = File(
                                                                Environment.getExternalStorageDirectory()
                                                                    .toString() + "/downpic" + downPicId + ".jpg"
                                                            )
                                                            //保存到本地相册
                                                            val scanIntent = Intent(
                                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                            )
                                                            // The scanner broadcast makes the new file show up
                                                            // in gallery apps.
                                                            scanIntent.setData(Uri.fromFile(file))
                                                            // The broadcast goes through whichever activity
                                                            // AppManager reports as current, and is skipped if
                                                            // there is none.
                                                            if (AppManager.currentActivity() != null) {
                                                                AppManager.currentActivity()
                                                                    .sendBroadcast(scanIntent)
                                                            }
                                                        }
                                                    } catch (e: Exception) {

                                                    }
                                                }
                                            }
                                            thread.start()

                                        } else {
                                            if (imageMessage.localUri != null && imageMessage.localUri.toString() != "") {
                                                if (AppManager.currentActivity() != null) {
                                                    val downPicId = CommonUtils.getRandomId()
                                                    CommonUtils.copyFile(
                                                        imageMessage.localUri.toString()
                                                            .replace("file://", ""),
                                                        Environment.getExternalStorageDirectory()
                                                            .toString() + "/downpic" + downPicId + ".jpg"
                                                    )
                                                    val file = File(
                                                        Environment.getExternalStorageDirectory()
                                                            .toString() + "/downpic" + downPicId + ".jpg"
                                                    )
                                                    //保存到本地相册
                                                    val scanIntent = Intent(
                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                    )
                                                    scanIntent.setData(Uri.fromFile(file))
                                                    if (AppManager.currentActivity() != null) {
                                                        AppManager.currentActivity()
                                                            .sendBroadcast(scanIntent)
                                                    }
                                                }

                                            }
                                        }
                                    } else {
                                        if (imageMessage.localUri != null && imageMessage.localUri.toString() != "") {
                                            if (AppManager.currentActivity() != null) {
                                                val downPicId = CommonUtils.getRandomId()
                                                CommonUtils.copyFile(
                                                    imageMessage.localUri.toString()
                                                        .replace("file://", ""),
                                                    Environment.getExternalStorageDirectory()
                                                        .toString() + "/downpic" + downPicId + ".jpg"
                                                )
                                                val file = File(
                                                    Environment.getExternalStorageDirectory()
                                                        .toString() + "/downpic" + downPicId + ".jpg"
                                                )
                                                //保存到本地相册
                                                val scanIntent = Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                )
                                                scanIntent.setData(Uri.fromFile(file))
                                                if (AppManager.currentActivity() != null) {
                                                    AppManager.currentActivity()
                                                        .sendBroadcast(scanIntent)
                                                }
                                            }

                                        }
                                    }

                                } else if (message.content is CustomSightMsgSend) {
                                    // Sight messages: a mediaUrl containing "http" is downloaded.
                                    // Any other non-empty mediaUrl is copied as a local path, but
                                    // only for sent messages. With no mediaUrl, localPath is
                                    // copied, again only for sent messages. Received sight
                                    // messages with no http URL are not saved.
                                    val mediaMsg = message.content as CustomSightMsgSend
                                    if (mediaMsg.mediaUrl != null && mediaMsg.mediaUrl.toString() != "") {
                                        if (mediaMsg.mediaUrl.toString().contains("http")) {
                                            val thread = object : Thread() {
                                                override fun run() {
                                                    try {
                                                        val url = URL(mediaMsg.mediaUrl.toString())
                                                        val urlConnection =
                                                            url.openConnection() as HttpURLConnection
                                                        // Same 6000 ms timeout and HTTP 200 rule as images,
                                                        // written to downvideo<id>.mp4.
                                                        urlConnection.connectTimeout = 6000
                                                        if (urlConnection.responseCode == 200) {

                                                            val inputStream =
                                                                urlConnection.inputStream
                                                            val downPicId = CommonUtils.getRandomId()
                                                            CommonUtils.readAsFile(
                                                                inputStream,
                                                                File(
                                                                    Environment.getExternalStorageDirectory()
                                                                        .toString() + "/downvideo" + downPicId + ".mp4"
                                                                )
                                                            )
                                                            val file = File(
                                                                Environment.getExternalStorageDirectory()
                                                                    .toString() + "/downvideo" + downPicId + ".mp4"
                                                            )
                                                            //保存到本地相册
                                                            val scanIntent = Intent(
                                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                            )
                                                            scanIntent.setData(Uri.fromFile(file))
                                                            if (AppManager.currentActivity() != null) {
                                                                AppManager.currentActivity()
                                                                    .sendBroadcast(scanIntent)
                                                            }
                                                        }
                                                    } catch (e: Exception) {

                                                    }
                                                }
                                            }
                                            thread.start()
                                        } else {
                                            if (mediaMsg.mediaUrl != null && mediaMsg.mediaUrl.toString() != "" && message.messageDirection == Message.MessageDirection.SEND) {
                                                if (AppManager.currentActivity() != null) {
                                                    val downPicId = CommonUtils.getRandomId()
                                                    CommonUtils.copyFile(
                                                        mediaMsg.mediaUrl.toString()
                                                            .replace("file://", ""),
                                                        Environment.getExternalStorageDirectory()
                                                            .toString() + "/downvideo" + downPicId + ".mp4"
                                                    )
                                                    val file = File(
                                                        Environment.getExternalStorageDirectory()
                                                            .toString() + "/downvideo" + downPicId + ".mp4"
                                                    )
                                                    //保存到本地相册
                                                    val scanIntent = Intent(
                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                    )
                                                    scanIntent.setData(Uri.fromFile(file))
                                                    sendBroadcast(scanIntent)
                                                    ToastUtil.showCenterConnerBlackToast(
                                                        this@ChatMediaPreviewActivity,
                                                        1,
                                                        "已保存至相册"
                                                    )
                                                    UmengUtils.media_download("图片")
                                                }
                                            }
                                        }
                                    } else {
                                        // Reached when mediaUrl is null or empty. The local path
                                        // of a sent sight message is used instead.
                                        if (mediaMsg.localPath != null && mediaMsg.localPath.toString() != "" && message.messageDirection == Message.MessageDirection.SEND) {
                                            if (AppManager.currentActivity() != null) {

                                                val localfile =
                                                    File(mediaMsg.localPath.toString().replace("file://", ""))

                                                val downPicId = CommonUtils.getRandomId()

                                                CommonUtils.copyFile(
                                                    mediaMsg.localPath.toString()
                                                        .replace("file://", ""),
                                                    Environment.getExternalStorageDirectory()
                                                        .toString() + "/downvideo" + downPicId + ".mp4"
                                                )


                                                val file = File(
                                                    Environment.getExternalStorageDirectory()
                                                        .toString() + "/downvideo" + downPicId + ".mp4"
                                                )
                                                //保存到本地相册
                                                val scanIntent = Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                )
                                                scanIntent.setData(Uri.fromFile(file))
                                                if (AppManager.currentActivity() != null) {
                                                    AppManager.currentActivity()
                                                        .sendBroadcast(scanIntent)
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                            // The reset runs as soon as the loop has started every copy and
                            // thread; it does not wait for downloads. It leaves select mode:
                            // selection cleared, label back to "选择", bottom bar hidden, every row
                            // unmarked.
                            isSelChatMedia.clear()
                            isSelPosi.clear()
                            chatmediapreview_manage_tv.text = "选择"

                            chatmedia_selecting.visibility = View.GONE
                            // New MATCH_PARENT params with a 0 bottom margin undo the 51 dp margin
                            // that select mode gives the grid to clear the bottom bar.
                            var lp = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )
                            lp.bottomMargin =
                                CommonUtils.dp2px(this@ChatMediaPreviewActivity, 0f)
                            rv_chatmediapreview.layoutParams = lp
                            for (msg in chatMediaPreviewAdpter.data) {
                                msg.isSel = 0
                                msg.isShow = 0
                            }
                            chatMediaPreviewAdpter.notifyDataSetChanged()

                            chatmedia_selecting.visibility = View.GONE
                            if (AppManager.currentActivity() != null) {
                                ToastUtil.showCenterConnerBlackToast(
                                    AppManager.currentActivity(),
                                    1,
                                    "已保存到手机相册"
                                )
                                UmengUtils.media_download("图片")
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(
                                this@ChatMediaPreviewActivity,
                                0,
                                "存储权限未开启"
                            )
                        }
                    }
                })
        }

        // Does nothing with an empty selection. Otherwise it opens a sheet with a single "删除"
        // item; the "取消" text goes to the SheetDialog constructor.
        chatmedia_delete.setOnClickListener { v ->
            if (isSelChatMedia.size == 0) {
                return@setOnClickListener
            }

            val dialog = SheetDialog(v.context, "取消")
                .builder()
            dialog.setTitle("")
            dialog.addSheetItem(
                "删除",
                SheetDialog.SheetItemColor.Black,
                object : SheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        // The selection is copied before it is cleared, so the ids and the
                        // month-map filter can still use it after select mode is reset.
                        val delMsgList = mutableListOf<Message>()
                        delMsgList.addAll(isSelChatMedia)

                        isSelChatMedia.clear()
                        chatmediapreview_manage_tv.text = "选择"

                        chatmedia_selecting.visibility = View.GONE
                        var lp = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                        lp.bottomMargin =
                            CommonUtils.dp2px(this@ChatMediaPreviewActivity, 0f)
                        rv_chatmediapreview.layoutParams = lp
                        for (msg in chatMediaPreviewAdpter.data) {
                            msg.isSel = 0
                            msg.isShow = 0
                        }
                        chatMediaPreviewAdpter.notifyDataSetChanged()

                        chatmedia_selecting.visibility = View.GONE
                        // One message id per selected message, in selection order, for RongIM's
                        // batch delete.
                        var delList = IntArray(delMsgList.size)

                        for (i in 0..(delMsgList.size - 1)) {
                            if (delMsgList[i] != null) {
                                delList[i] = delMsgList[i].messageId
                            }
                        }


                        // The grid and the month map change only in onSuccess. On error the rows
                        // have already left select mode, but every message stays.
                        RongIM.getInstance().deleteMessages(
                            delList,
                            object : RongIMClient.ResultCallback<Boolean>() {
                                // Positions are sorted high to low, so removing a row never shifts
                                // a position still waiting. For example, 2, 5, 7 become 7, 5, 2;
                                // removing 7 leaves rows 5 and 2 where they were.
                                override fun onSuccess(p0: Boolean?) {
                                    if (AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(
                                            AppManager.currentActivity(),
                                            "删除成功!"
                                        )
                                    }
                                    //排序
                                    isSelPosi.sort()
                                    isSelPosi.reverse()

                                    //删除消息
                                    isSelPosi.forEach {
                                        //判断是否要删除时间item
                                        if (it - 1 < chatMediaPreviewAdpter.data.size && it + 1 < chatMediaPreviewAdpter.data.size) {
                                            // Index 0 is always a header, because every month
                                            // block starts with one. A media row between two
                                            // headers, or a media row that is last with a header
                                            // above it, was the only one left in its month, so its
                                            // header goes too: the row first, then it - 1. For
                                            // example, with positions 4 and 5 both selected in one
                                            // month (header at 3, next header at 6), removing 5
                                            // keeps the header, since 4 is still media. Removing 4
                                            // then finds headers on both sides and takes row 3 as
                                            // well.
                                            if (chatMediaPreviewAdpter.data.get(it - 1).msgType == ChatMediaMessage.chatMsgTime && chatMediaPreviewAdpter.data.get(
                                                    it + 1
                                                ).msgType == ChatMediaMessage.chatMsgTime
                                            ) {
                                                chatMediaPreviewAdpter.remove(it)
                                                chatMediaPreviewAdpter.remove(it - 1)
                                            } else {
                                                chatMediaPreviewAdpter.remove(it)
                                            }
                                        } else if (it - 1 < chatMediaPreviewAdpter.data.size && it + 1 >= chatMediaPreviewAdpter.data.size) {
                                            if (chatMediaPreviewAdpter.data.get(it - 1).msgType == ChatMediaMessage.chatMsgTime) {
                                                chatMediaPreviewAdpter.remove(it)
                                                chatMediaPreviewAdpter.remove(it - 1)
                                            } else {
                                                chatMediaPreviewAdpter.remove(it)
                                            }
                                        } else {
                                            chatMediaPreviewAdpter.remove(it)
                                        }
                                    }
                                    isSelPosi.clear()
                                    // The deleted messages leave their months too, else the next
                                    // page's rebuild shows them again. A month left empty goes, as
                                    // the rebuild would show its header alone.
                                    for (k in msgDataListByTime.keys.toList()) {
                                        // Rows carry the same Message objects as the map, so the
                                        // membership test finds them.
                                        val left = msgDataListByTime.getValue(k).filter { it !in delMsgList }
                                        if (left.isEmpty()) msgDataListByTime.remove(k) else msgDataListByTime.put(k, left)
                                    }
                                    // Once no rows are left, the grid switches to its empty state.
                                    // Up-fetch is turned off, the empty layout is shown, and the
                                    // manage label is greyed with a no-op click handler, so select
                                    // mode cannot be entered again.
                                    if (chatMediaPreviewAdpter.data.size == 0) {
                                        chatMediaPreviewAdpter.setNewData(null)
                                        chatMediaPreviewAdpter.setUpFetching(false)
                                        chatMediaPreviewAdpter.setUpFetchEnable(false)

                                        var lp = RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT
                                        )
                                        lp.bottomMargin =
                                            CommonUtils.dp2px(
                                                this@ChatMediaPreviewActivity,
                                                0f
                                            )
                                        rv_chatmediapreview.layoutParams = lp

                                        var emptyView = LayoutInflater.from(this@ChatMediaPreviewActivity).inflate(
                                            R.layout.empty_chatmedia,
                                            rv_chatmediapreview,
                                            false
                                        )
                                        chatMediaPreviewAdpter.emptyView = emptyView
                                        chatMediaPreviewAdpter.loadMoreEnd()

                                        chatmediapreview_manage_tv.setTextColor(Color.parseColor("#C9C9C9"))
                                        chatmediapreview_manage_con.setOnClickListener {

                                        }

                                    }
                                }

                                // Shows the numeric error code. The positions are dropped because
                                // select mode was already reset before the request.
                                override fun onError(errorCode: RongIMClient.ErrorCode) {
                                    if (AppManager.currentActivity() != null) {
                                        CommonUtils.comToast(
                                            AppManager.currentActivity(),
                                            errorCode.value.toString()
                                        )
                                    }
                                    isSelPosi.clear()
                                }

                            }
                        )
                    }
                }
            )

            dialog.show()
        }
    }

    /**
     * isRefresh 1 means an up-fetch: the adapter's fetching flag is set so it will not fire again
     * while the request runs. 0 means the first load. The callback merges the page into
     * msgDataListByTime, rebuilds every row from the whole map, remaps isSelPosi, refreshes
     * msgPicIntentData and then publishes to the ViewModel. Null, empty and media-less pages end
     * paging, and on the first load they show the empty state.
     */
    fun getChatMediaRecord(isRefresh: Int) {
        if (isRefresh == 1) {
            chatMediaPreviewAdpter.setUpFetching(true)
        }

        // The history is filtered to these two object names, which match the ImageMessage and
        // CustomSightMsgSend checks in the callback.
        val objectName = mutableListOf<String>()
        objectName.add("RC:ImgMsg")
        objectName.add("achat:customsight")
        var targetType = Conversation.ConversationType.PRIVATE
        // conType 1 selects a group conversation; any other value, or none, means private.
        if (intent.getIntExtra(
                "conType",
                0
            ) == 1
        ) {
            targetType = Conversation.ConversationType.GROUP
        }

        // FRONT with lastMsgTime asks for up to pageCount messages sent before that time. The
        // target id comes from the "targettId" extra, spelled as it stands.
        RongIMClient.getInstance().getHistoryMessages(
            targetType,
            intent.getStringExtra("targettId"),
            objectName,
            lastMsgTime,
            pageCount,
            RongCommonDefine.GetMessageDirection.FRONT,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(p0: List<Message>?) {
                    // A null result on the first load shows the empty state. On a later page it
                    // only stops further up-fetches.
                    if (p0 == null) {
                        if (isFirst == 0) {
                            chatMediaPreviewAdpter.setUpFetching(false)
                            chatMediaPreviewAdpter.setUpFetchEnable(false)

                            var lp = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )
                            lp.bottomMargin =
                                CommonUtils.dp2px(this@ChatMediaPreviewActivity, 0f)
                            rv_chatmediapreview.layoutParams = lp

                            var emptyView = LayoutInflater.from(this@ChatMediaPreviewActivity).inflate(
                                R.layout.empty_chatmedia,
                                rv_chatmediapreview,
                                false
                            )
                            chatMediaPreviewAdpter.emptyView = emptyView
                            chatMediaPreviewAdpter.loadMoreEnd()

                            chatmediapreview_manage_tv.setTextColor(Color.parseColor("#C9C9C9"))
                            chatmediapreview_manage_con.setOnClickListener {

                            }

                            return
                        } else {
                            chatMediaPreviewAdpter.setUpFetching(false)
                            chatMediaPreviewAdpter.setUpFetchEnable(false)
                            return
                        }

                    } else if (p0.size > 0) {
                        // The loop below walks from the end to get oldest-first, so the last
                        // element is the oldest of the page. For example, with sent times 1000
                        // down to 100, the next request starts before 100.
                        lastMsgTime = p0.get(p0.size - 1).sentTime
                        var msgList = mutableListOf<Message>()
                        msgList.addAll(p0)

                        //融云的倒序转成正序
                        var isFirstSuc = 0
                        // Each message's month key is its sent time formatted as "yyyy年MM月", or
                        // "本月" when that matches the current month.
                        for (i in msgList.size - 1 downTo 0) {
                            if (msgList.get(i).content is ImageMessage || msgList.get(i).content is CustomSightMsgSend) {
                                var tiemKey = SimpleDateFormat("yyyy年MM月").format(msgList.get(i).sentTime)
                                if (tiemKey == SimpleDateFormat("yyyy年MM月").format(System.currentTimeMillis())) {
                                    tiemKey = "本月"
                                }
                                // A month seen for the first time starts its list with this
                                // message.
                                if (msgDataListByTime.get(tiemKey) == null) {
                                    var firLst = mutableListOf(msgList.get(i))
                                    msgDataListByTime.put(tiemKey, firLst)
                                } else {
                                    var isHaveData = msgDataListByTime.get(tiemKey)?.toMutableList()
                                    // When a page's message falls into a month that is already
                                    // stored, placement depends on the load type. For an up-fetch,
                                    // the page is older than everything already stored, so each
                                    // message goes after the ones of this page already in its
                                    // month (index 0 for the first) and the page lands at the
                                    // front in oldest-to-newest order. The initial load only
                                    // appends.
                                    val pagePosi = isHaveData!!.count { it in msgList }
                                    if (isRefresh == 1 && isFirstSuc == 0) {
                                        //当向上滑动时加载下一页的数据
                                        isFirstSuc = 1
                                        isHaveData?.add(pagePosi, msgList.get(i))
                                    } else if (isRefresh == 1) {
                                        //当上拉加载数据出问题的处理
                                        if (pagePosi >= 0 && pagePosi <= isHaveData!!.size) {
                                            isHaveData?.add(pagePosi, msgList.get(i))
                                        }
                                    } else {
                                        isHaveData?.add(msgList.get(i))
                                    }
                                    // A copy was changed, so the month's entry is replaced with
                                    // it.
                                    msgDataListByTime.put(tiemKey, isHaveData!!)
                                }
                            }
                        }
                        // Flattens the map in key order: for each month, one header row
                        // (chatMsgTime, header span), then one media row per message (chatMsgData,
                        // data span). Each row carries the month key so the scroll label can show
                        // it.
                        var retMsgList = mutableListOf<ChatMediaMessage>()

                        for ((k, v) in msgDataListByTime) {
                            var msg = ChatMediaMessage()
                            msg.msgType = ChatMediaMessage.chatMsgTime
                            msg.msgTime = k
                            msg.spanSize = ChatMediaMessage.chatMsgTimeSpan
                            retMsgList.add(msg)
                            v.forEach { item ->
                                var msg = ChatMediaMessage()
                                msg.msgType = ChatMediaMessage.chatMsgData
                                msg.msgTime = k
                                msg.msgData = item
                                msg.spanSize = ChatMediaMessage.chatMsgDataSpan
                                // A rebuilt row keeps the selection mode and its own selection.
                                msg.isShow = if (chatmediapreview_manage_tv.text == "取消") 1 else 0
                                // Membership in the selection decides the check mark, so selected
                                // items keep it across pages.
                                msg.isSel = if (item in isSelChatMedia) 1 else 0
                                retMsgList.add(msg)
                            }
                        }
                        // The saved positions move with their rows into the rebuilt grid.
                        for (j in isSelPosi.indices) {
                            // Reads the old position from the adapter's current list. This must
                            // happen before the new list is published at the end of this callback.
                            // The row is matched by message identity. For example, a selection at
                            // 5 moves to 9 when a page adds a header and three rows above it.
                            // indexOfFirst gives -1 when no rebuilt row holds that message.
                            val selMsg = chatMediaPreviewAdpter.data[isSelPosi[j]].msgData
                            isSelPosi[j] = retMsgList.indexOfFirst { it.msgData === selMsg }
                        }
                        // Each stored message with an address becomes a preview entry: msgType is 1
                        // for images and 2 for sight messages.
                        val msgMediaList = arrayListOf<ChatPicPreview>()
                        for ((k, v) in msgDataListByTime) {
                            v.forEach { item ->
                                var msg = ChatPicPreview()
                                msg.chatMsgId = item.messageId

                                if (item.content is CustomSightMsgSend) {
                                    val videoMsg = item.content as CustomSightMsgSend
                                    Log.e("33", "get msglist thumbdd:" + videoMsg.thumbUri)
                                }

                                // Images take their thumbnail from localUri through getPathFromUri
                                // when set, else from remoteUri. With neither, the message gets no
                                // preview entry.
                                if (item.content is ImageMessage) {
                                    msg.msgType = 1
                                    msg.msgEnityPic = item.content as ImageMessage

                                    if ((item.content as ImageMessage).localUri != null) {
                                        msg.chatPicThumb = CommonUtils.getPathFromUri(this@ChatMediaPreviewActivity, (item.content as ImageMessage).localUri)
                                    } else {
                                        if ((item.content as ImageMessage).remoteUri == null) {
                                            return@forEach
                                        }
                                        msg.chatPicThumb = (item.content as ImageMessage).remoteUri.toString()
                                    }

                                } else if (item.content is CustomSightMsgSend) {
                                    // Sight messages get type 2 and an empty thumbnail. thumbUri
                                    // is blanked on the message content itself, which is the same
                                    // object the map holds. Entries without mediaUrl are dropped.
                                    msg.msgType = 2
                                    (item.content as CustomSightMsgSend).thumbUri = ""
                                    msg.msgEnity = item.content as CustomSightMsgSend
                                    msg.chatPicThumb = ""
                                    if ((item.content as CustomSightMsgSend).mediaUrl == null) return@forEach
                                    msg.chatVideoUrl = (item.content as CustomSightMsgSend).mediaUrl.toString()
                                }

                                msgMediaList.add(msg)
                            }
                        }
                        // Replaced as a whole on every page, so it always mirrors the full map and
                        // not just the last page.
                        msgPicIntentData.clear()
                        msgPicIntentData.addAll(msgMediaList)
                        // At least one row: publish, darken the manage label and install its
                        // toggle. The toggle is installed again on each page.
                        if (retMsgList.size > 0) {
                            model.chatMediaMsgData.value = retMsgList
                            chatmediapreview_manage_tv.setTextColor(Color.parseColor("#ff2c2f36"))
                            chatmediapreview_manage_con.setOnClickListener {
                                // Entering select mode: label "取消", check boxes shown on every
                                // row, bottom bar slides up, and the grid gets a 51 dp bottom
                                // margin so the bar does not cover it. Rows added by later pages
                                // get isShow from the label during the rebuild.
                                if (chatmediapreview_manage_tv.text == "选择") {
                                    chatmediapreview_manage_tv.text = "取消"

                                    for (msg in chatMediaPreviewAdpter.data) {
                                        msg.isShow = 1
                                    }
                                    chatMediaPreviewAdpter.notifyDataSetChanged()

                                    chatmedia_selecting.visibility = View.VISIBLE

                                    chatmedia_selecting.startAnimation(
                                        AnimationUtils.loadAnimation(
                                            this@ChatMediaPreviewActivity,
                                            R.anim.bottom_moveup_anim
                                        )
                                    )


                                    var lp =
                                        RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT
                                        )
                                    lp.bottomMargin =
                                        CommonUtils.dp2px(this@ChatMediaPreviewActivity, 51f)
                                    rv_chatmediapreview.layoutParams = lp
                                } else {
                                    // Leaving select mode drops the selection and resets every row
                                    // and the grid margin, the same reset that download and delete
                                    // perform.
                                    isSelChatMedia.clear()
                                    isSelPosi.clear()
                                    chatmediapreview_manage_tv.text = "选择"
                                    for (msg in chatMediaPreviewAdpter.data) {
                                        msg.isSel = 0
                                        msg.isShow = 0
                                    }
                                    chatMediaPreviewAdpter.notifyDataSetChanged()

                                    chatmedia_selecting.visibility = View.GONE
                                    var lp =
                                        RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT
                                        )
                                    lp.bottomMargin =
                                        CommonUtils.dp2px(this@ChatMediaPreviewActivity, 0f)
                                    rv_chatmediapreview.layoutParams = lp
                                }
                            }
                        } else {
                            // The page held only non-media messages. On the first load the empty
                            // state is shown; on a later page up-fetching stops.
                            if (isFirst == 0) {
                                chatMediaPreviewAdpter.setUpFetching(false)
                                chatMediaPreviewAdpter.setUpFetchEnable(false)

                                var lp = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT
                                )
                                lp.bottomMargin =
                                    CommonUtils.dp2px(this@ChatMediaPreviewActivity, 0f)
                                rv_chatmediapreview.layoutParams = lp

                                var emptyView = LayoutInflater.from(this@ChatMediaPreviewActivity).inflate(
                                    R.layout.empty_chatmedia,
                                    rv_chatmediapreview,
                                    false
                                )
                                chatMediaPreviewAdpter.emptyView = emptyView
                                chatMediaPreviewAdpter.loadMoreEnd()

                                chatmediapreview_manage_tv.setTextColor(Color.parseColor("#C9C9C9"))
                                chatmediapreview_manage_con.setOnClickListener {

                                }

                            } else {
                                chatMediaPreviewAdpter.setUpFetching(false)
                                chatMediaPreviewAdpter.setUpFetchEnable(false)
                            }
                        }
                    } else {
                        // An empty page means no older media. This is handled the same way as an
                        // empty rebuild.
                        if (isFirst == 0) {
                            chatMediaPreviewAdpter.setUpFetching(false)
                            chatMediaPreviewAdpter.setUpFetchEnable(false)

                            var lp = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )
                            lp.bottomMargin =
                                CommonUtils.dp2px(this@ChatMediaPreviewActivity, 0f)
                            rv_chatmediapreview.layoutParams = lp

                            var emptyView = LayoutInflater.from(this@ChatMediaPreviewActivity).inflate(
                                R.layout.empty_chatmedia,
                                rv_chatmediapreview,
                                false
                            )
                            chatMediaPreviewAdpter.emptyView = emptyView
                            chatMediaPreviewAdpter.loadMoreEnd()

                            chatmediapreview_manage_tv.setTextColor(Color.parseColor("#C9C9C9"))
                            chatmediapreview_manage_con.setOnClickListener {

                            }

                        } else {
                            chatMediaPreviewAdpter.setUpFetching(false)
                            chatMediaPreviewAdpter.setUpFetchEnable(false)
                        }
                    }
                }

                // An error leaves every state as it was, including the fetching flag set for an
                // up-fetch.
                override fun onError(p0: RongIMClient.ErrorCode?) {

                }

            })
    }

    /**
     * Reads a network or local video through MediaMetadataRetriever with an empty header map and
     * takes one frame. An IllegalArgumentException from the data source is caught and gives null.
     * The retriever is released in every case.
     */
    @Throws(IOException::class)
    fun getNetVideoBitmap(videoUrl: String?): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(videoUrl, HashMap())
            bitmap = retriever.getFrameAtTime()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return bitmap
    }

    /**
     * Returns null for a null bitmap or when an IOException is caught. Otherwise the bitmap is
     * encoded as JPEG at quality 100 and then Base64-encoded. With Base64.DEFAULT, the output
     * contains line breaks.
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

                baos.flush()
                baos.close()

                val bitmapBytes = baos.toByteArray()
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // A ByteArrayOutputStream ignores close, so closing it again here does no harm
                // after the close in the try block.
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the EventBus subscription does not outlive
        // this screen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }


}
