/*
 * Shows a horizontally paged, full-screen preview of chat pictures and videos taken from the
 * intent, starting at a given index. A PagerSnapHelper keeps one page in view and rewrites
 * currPosi on each fling. currPosi is the shared state that the download button, the close button,
 * setBarHideOrShow, the screen-off receiver and onDestroy use to find the current page's VideoView
 * and stop it. A long press on a picture opens a sheet that can share the item, post it with
 * postMessageCare, or save it to external storage; a background scan may add a QR code entry to
 * the same sheet. Network downloads run on short-lived threads that each prepare a Looper, post
 * one Runnable to it, and quit the loop when that Runnable ends.
 */
package com.garmetra.saybox.kotlin.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.common.BasePicThreadDetailActivity
import com.garmetra.saybox.kotlin.adapter.ChatPicPreviewAdapter
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.PopUpWindow.DownloadPopup
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.FileUtils.FileUtil
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue
import com.garmetra.saybox.utils.NetApiUtil
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uuzuche.lib_zxing.activity.CodeUtils
import io.reactivex.functions.Consumer
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import kotlinx.android.synthetic.main.activity_chatpic_preview.*
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class ChatPicPreviewActivity : BasePicThreadDetailActivity() {
    /**
     * Adapter created with no data. initView fills it with chatPicDetailList, and later code reads
     * pages back through cppa.data and getViewByPosition.
     */
    private var cppa = ChatPicPreviewAdapter(null)
    /**
     * Items from the "chatpiclist" extra. Throughout the file, msgType 1 is handled as a picture
     * and msgType 2 as a video.
     */
    var chatPicDetailList: ArrayList<ChatPicPreview> = ArrayList()
    /**
     * Supplies the layout id through the inherited res field.
     */
    override fun setRes() {
        res = R.layout.activity_chatpic_preview
    }

    /**
     * Adapter position of the page on screen. It starts as the "chatpicIndex" extra, or 0 if that
     * extra is absent, and is rewritten on every fling. Each path that stops a video checks it
     * against cppa.data.size before looking up the view.
     */
    var currPosi = 0
    /**
     * Reads the extras, binds the adapter, and wires the snap helper, the long-press sheet and
     * both buttons. It then registers the screen-off receiver, which onDestroy unregisters.
     */
    override fun initView() {
        // A missing intent or extra leaves the list empty. With no pages, the download button
        // returns at once and every bound check before a video stop fails.
        chatPicDetailList.addAll(intent?.getParcelableArrayListExtra<ChatPicPreview>("chatpiclist") ?: emptyList())
        currPosi = intent!!.getIntExtra("chatpicIndex", 0)
        cppa.setNewData(chatPicDetailList)
        // Horizontal, non-reversed layout, so each page is one item in a single row that the snap
        // helper below centres one at a time.
        rv_chatpic.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Releases the video of the page being left and tracks the new current page
        object : PagerSnapHelper() {
            // The snap helper calls this on a fling. The super call picks the target page from the
            // velocity. Before currPosi moves there, the VideoView of the page being left is
            // released. A positive velocityX is a fling toward higher positions, so on the last
            // page a toast is shown; for example, this happens with currPosi 4 of 5 items. Even a
            // fling that settles back on the same page releases that page's video.
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                // chatPicDetailList is a non-null property, so this branch returns 0 only if the
                // check is ever true.
                return if (chatPicDetailList == null) {
                    0
                } else {
                        // Computed first so that both return paths below store the same value in
                        // currPosi.
                        val findTargetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                        if (velocityX > 0) {
                            if (currPosi == chatPicDetailList!!.size -1) {
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ChatPicPreviewActivity,"无更多图片")
                            }
                        }
                        // getViewByPosition yields null when the page is not bound or has no view
                        // with the video_view id. In that case only currPosi is moved and nothing
                        // is released.
                        if (currPosi < cppa.data.size) {
                            val pauseView = cppa.getViewByPosition(rv_chatpic, currPosi, R.id.video_view)
                            if (pauseView == null) {
                                // Returns from findTargetSnapPosition itself, skipping the release
                                // below.
                                currPosi = findTargetSnapPosition
                                return findTargetSnapPosition
                            }
                            (pauseView as VideoView).release()
                        }
                        currPosi = findTargetSnapPosition
                        return findTargetSnapPosition
                }
            }
        }.attachToRecyclerView(rv_chatpic)
        rv_chatpic.adapter = cppa
        // Items fade in as they are bound, using the ALPHAIN animation.
        cppa.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        cppa.disableLoadMoreIfNotFullPage(rv_chatpic)
        // Jumps to the start index without animation. The item views for that page exist only
        // after the next layout pass.
        rv_chatpic.scrollToPosition(currPosi)

        // getOrNull guards against a start index outside the list, such as chatpicIndex 7 with 3
        // items. In that case auto-play is skipped and nothing throws.
        if (cppa.data.getOrNull(currPosi) != null) {
            if (cppa.data[currPosi]!!.msgType == 2) {
                // The 100 ms delay gives the scroll above time to lay out the start page. A lookup
                // made earlier could find no bound view, and the video would not start.
                rv_chatpic.postDelayed(Runnable {
                    val view = cppa.getViewByPosition(rv_chatpic, currPosi, R.id.video_view)
                    if (view != null) {
                        (view as VideoView).start()
                    }
                }, 100)
            }
        }

        // Handles a long press on an item's child view. Only photo_view opens the action sheet.
        // The handler returns true for every child, so the long press is consumed either way.
        cppa.setOnItemChildLongClickListener { adapter, view, position ->
                if (view.id == R.id.photo_view) {
                    val item: ChatPicPreview = (adapter.getItem(position) as ChatPicPreview?)!!
                    // A new sheet is built on each long press, and every entry below captures item
                    // and position from that press.
                    val dialog = SheetDialog(
                        this@ChatPicPreviewActivity,"\u53D6\u6D88"
                    ).builder()
                    dialog.setTitle("")
                    // Share entry. It builds a message for item and passes it to
                    // ShareMsgInfoActivity through the shared GlobalBaseValue.message field, which
                    // each branch sets before startActivity. Pictures that have a msgEnityPic
                    // reuse that content; otherwise a remote thumbnail is downloaded first and a
                    // local one is wrapped directly. Remote videos are downloaded, and other
                    // videos are sent by media URL. Any other msgType does nothing.
                    dialog.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black) {
                        if (item.msgType == 1) {
                            if (item.msgEnityPic != null) {
                                // The message gets an empty target id and no conversation type;
                                // only its content is filled in.
                                GlobalBaseValue.message =
                                    Message.obtain("", null, item.msgEnityPic)
                                val intent =
                                    Intent(this@ChatPicPreviewActivity, ShareMsgInfoActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                if (AppManager.currentActivity() != null) {
                                    AppManager.currentActivity()!!.overridePendingTransition(
                                        R.anim.slide_in_up,
                                        R.anim.anim_hold
                                    )
                                }
                            } else {
                                if (item.chatPicThumb.contains("http")) {
                                    // The thread prepares its own Looper, posts the work to a
                                    // Handler bound to that Looper, and then loops. The Runnable
                                    // therefore runs on this background thread rather than on the
                                    // main thread. quit() at its end lets loop() return so the
                                    // thread can finish.
                                    object : Thread() {
                                        override fun run() {
                                            Looper.prepare()
                                            Handler().post(Runnable {
                                                try {
                                                    val url = URL(item.chatPicThumb)
                                                    val connection = url.openConnection() as HttpURLConnection
                                                    // Waits at most 6000 ms to connect. A status other
                                                    // than 200, or any exception, ends the share without
                                                    // a message.
                                                    connection.connectTimeout = 6000
                                                    if (connection.responseCode == 200) {
                                                        val inputStream = connection.inputStream
                                                        // The random id names the download file; id 42, for
                                                        // example, gives downpic42.jpg in the external
                                                        // storage root. The same path is rebuilt for each
                                                        // URI below, so every copy of it has to match the
                                                        // file that was written.
                                                        val useid =
                                                            CommonUtils.getRandomId()
                                                        CommonUtils.readAsFile(
                                                            inputStream,
                                                            File(
                                                                Environment.getExternalStorageDirectory()
                                                                    .toString() + "/downpic" + useid + ".jpg"
                                                            )
                                                        )
                                                        // The downloaded file is used as both the thumbnail
                                                        // URI and the image URI, and the original thumbnail
                                                        // URL is kept as remoteUri.
                                                        val messageContent = ImageMessage.obtain(
                                                            Uri.parse(
                                                                "file://" + Environment.getExternalStorageDirectory() + "/downpic" + useid + ".jpg"
                                                            ),
                                                            Uri.parse(
                                                                "file://" + Environment.getExternalStorageDirectory() + "/downpic" + useid + ".jpg"
                                                            )
                                                        )
                                                        messageContent.localUri = Uri.parse(
                                                            "file://" + Environment.getExternalStorageDirectory() + "/downpic" + useid + ".jpg"
                                                        )
                                                        messageContent.remoteUri =
                                                            Uri.parse(item.chatPicThumb)
                                                        GlobalBaseValue.message = Message.obtain(
                                                            "",
                                                            null,
                                                            messageContent
                                                        )
                                                        val intent = Intent(
                                                            this@ChatPicPreviewActivity,
                                                            ShareMsgInfoActivity::class.java
                                                        )
                                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                        startActivity(intent)
                                                        if (AppManager.currentActivity() != null) {
                                                            AppManager.currentActivity()!!
                                                                .overridePendingTransition(
                                                                    R.anim.slide_in_up,
                                                                    R.anim.anim_hold
                                                                )
                                                        }
                                                    }
                                                } catch (e: Exception) {
                                                }
                                                // Ends the loop whether the download succeeded or an
                                                // exception was swallowed.
                                                Looper.myLooper()?.quit()
                                            })
                                            Looper.loop()
                                        }
                                    }.start()
                                } else {
                                    GlobalBaseValue.message = Message.obtain(
                                        "", null, ImageMessage.obtain(
                                            Uri.parse("file://" + item.chatPicThumb),
                                            Uri.parse("file://" + item.chatPicThumb)
                                        )
                                    )
                                    val intent =
                                        Intent(this@ChatPicPreviewActivity, ShareMsgInfoActivity::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                    if (AppManager.currentActivity() != null) {
                                        AppManager.currentActivity()!!.overridePendingTransition(
                                            R.anim.slide_in_up,
                                            R.anim.anim_hold
                                        )
                                    }
                                }
                            }
                        } else if (item.msgType == 2) {
                            // Remote videos are saved as <id>.mp4 under the app's "msgvideo"
                            // external files directory before the sight message is built from that
                            // local file.
                            if (item.chatVideoUrl.contains("http")) {
                                object : Thread() {
                                    override fun run() {
                                        Looper.prepare()
                                        Handler().post(Runnable {
                                            try {
                                                val url = URL(item.chatVideoUrl)
                                                val connection = url.openConnection() as HttpURLConnection
                                                connection.connectTimeout = 6000
                                                if (connection.responseCode == 200) {
                                                    val inputStream = connection.inputStream
                                                    val useid =
                                                        CommonUtils.getRandomId()
                                                    CommonUtils.readAsFile(
                                                        inputStream,
                                                        File(
                                                            this@ChatPicPreviewActivity.getExternalFilesDir("msgvideo")?.path + "/" + useid + ".mp4"
                                                        )
                                                    )
                                                    val sightMsg =
                                                        CustomSightMsgSend()
                                                    sightMsg.setLocalPath(
                                                        Uri.parse(
                                                            this@ChatPicPreviewActivity.getExternalFilesDir("msgvideo")
                                                                ?.path + "/" + useid + ".mp4"
                                                        )
                                                    )
                                                    // The thumbnail URI and duration come straight from
                                                    // the item.
                                                    sightMsg.setThumbUri(item.chatPicThumb)
                                                    sightMsg.setDuration(item.chatVideoDur)
                                                    GlobalBaseValue.message =
                                                        Message.obtain("", null, sightMsg)

                                                    val intent = Intent(
                                                        this@ChatPicPreviewActivity,
                                                        ShareMsgInfoActivity::class.java
                                                    )
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                    startActivity(intent)
                                                    if (AppManager.currentActivity() != null) {
                                                        AppManager.currentActivity()!!.overridePendingTransition(
                                                            R.anim.slide_in_up,
                                                            R.anim.anim_hold
                                                        )
                                                    }
                                                }
                                            } catch (e: Exception) {
                                            }
                                            Looper.myLooper()?.quit()
                                        })
                                        Looper.loop()
                                    }
                                }.start()
                            } else {
                                // A video without "http" in its URL is sent by that media URL as
                                // it is, with nothing downloaded.
                                val sightMsg = CustomSightMsgSend()
                                sightMsg.setMediaUrl(Uri.parse(item.chatVideoUrl))
                                sightMsg.setThumbUri(item.chatPicThumb)
                                sightMsg.setDuration(item.chatVideoDur)
                                GlobalBaseValue.message = Message.obtain("", null, sightMsg)
                                val intent =
                                    Intent(this@ChatPicPreviewActivity, ShareMsgInfoActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                                if (AppManager.currentActivity() != null) {
                                    AppManager.currentActivity()!!.overridePendingTransition(
                                        R.anim.slide_in_up,
                                        R.anim.anim_hold
                                    )
                                }
                            }
                        }
                    }

                    // Posts the item through postMessageCare. A remote thumbnail is sent as its
                    // URL. A local one is converted by bitmapToString and sent as a data URI with
                    // a base64 JPEG header.
                    dialog.addSheetItem("收藏", SheetDialog.SheetItemColor.Black) { if (item.chatPicThumb.contains("http")) {
                        NetApiUtil.postMessageCare(
                            this@ChatPicPreviewActivity,
                            2,
                            item.chatPicThumb,
                            item.chatSenderId,
                            -1
                        )
                    } else {
                        NetApiUtil.postMessageCare(
                            this@ChatPicPreviewActivity,
                            2,
                            "data:image/jpeg;base64," + CommonUtils.bitmapToString(item.chatPicThumb),
                            item.chatSenderId,
                            -1
                        )
                    } }
                    dialog.addSheetItem("保存图片", SheetDialog.SheetItemColor.Black) {
                        if (position < chatPicDetailList.size) {
                            val pictureUrl = chatPicDetailList[position]!!.chatPicThumb
                            if (pictureUrl.contains("http")) {
                                object : Thread() {
                                    override fun run() {
                                        Looper.prepare()
                                        Handler().post(Runnable {
                                            try {
                                                val url = URL(pictureUrl)
                                                // as? gives null for a connection that is not HTTP,
                                                // and return@Runnable then leaves the Runnable
                                                // early. The finally block still quits the loop, so
                                                // the thread does not hang.
                                                val connection =
                                                    url.openConnection() as? HttpURLConnection
                                                        ?: return@Runnable
                                                connection.connectTimeout = 6000
                                                if (connection.responseCode == 200) {
                                                    val inputStream = connection.inputStream
                                                    val useid =
                                                        CommonUtils.getRandomId()
                                                    CommonUtils.readAsFile(
                                                        inputStream,
                                                        File(
                                                            Environment.getExternalStorageDirectory()
                                                                .toString() + "/downpic" + useid + ".jpg"
                                                        )
                                                    )
                                                    // ACTION_MEDIA_SCANNER_SCAN_FILE with the new file's
                                                    // URI asks the system media scanner to index that
                                                    // file.
                                                    val intent =
                                                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                                    val f =
                                                        Environment.getExternalStorageDirectory()
                                                            .toString() + "/downpic" + useid + ".jpg"
                                                    val file = File(f)
                                                    val uri = Uri.fromFile(file)
                                                    intent.data = uri
                                                    this@ChatPicPreviewActivity.sendBroadcast(intent)
                                                    UmengUtils.media_download("图片")
                                                    // The toast goes through runOnUiThread because this
                                                    // Runnable runs on the background thread.
                                                    runOnUiThread { ToastUtil.showCenterConnerBlackToast(
                                                        this@ChatPicPreviewActivity,1, "\u5DF2\u4FDD\u5B58\u81F3\u76F8\u518C"
                                                    ) }
                                                }
                                            } catch (e: Exception) {
                                            } finally {
                                                Looper.myLooper()?.quit()
                                            }
                                        })
                                        Looper.loop()
                                    }
                                }.start()
                            } else {
                                // The local branch runs on the main thread, so the copy, the scan
                                // broadcast and the toast happen in that order before the sheet
                                // callback returns.
                                val useid = CommonUtils.getRandomId()
                                CommonUtils.copyFile(pictureUrl.replace("file://",""),Environment.getExternalStorageDirectory()
                                    .toString() + "/downpic" + useid + ".jpg")

                                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                val f =
                                    Environment.getExternalStorageDirectory()
                                        .toString() + "/downpic" + useid + ".jpg"
                                val file = File(f)
                                val uri = Uri.fromFile(file)
                                intent.data = uri
                                this@ChatPicPreviewActivity.sendBroadcast(intent)
                                UmengUtils.media_download("图片")
                                ToastUtil.showCenterConnerBlackToast(
                                    this@ChatPicPreviewActivity,1, "\u5DF2\u4FDD\u5B58\u81F3\u76F8\u518C"
                                )
                            }
                        }
                    }
                    // Adds a QR code entry to the sheet when the picture contains one
                    if (AppManager.currentActivity() != null) {
                        // The QR check runs each time the sheet opens, on its own looper thread.
                        // It downloads item.chatPicThumb to downpic<id>.jpg and decodes that file
                        // with CodeUtils.analyzeBitmap. A local path fails to parse as a URL or to
                        // cast to HttpURLConnection, and the caught exception leaves the sheet
                        // without the QR entry. A failed decode is ignored as well.
                        try {
                            object : Thread() {
                                override fun run() {
                                    Looper.prepare()
                                    Handler().post(Runnable {
                                        try {
                                            val url = URL(item.chatPicThumb)
                                            val connection = url.openConnection() as HttpURLConnection
                                            connection.connectTimeout = 6000
                                            if (connection.responseCode == 200) {
                                                val inputStream = connection.inputStream
                                                val useid =
                                                    CommonUtils.getRandomId()
                                                CommonUtils.readAsFile(
                                                    inputStream,
                                                    File(
                                                        Environment.getExternalStorageDirectory()
                                                            .toString() + "/downpic" + useid + ".jpg"
                                                    )
                                                )
                                                CodeUtils.analyzeBitmap(
                                                    Environment.getExternalStorageDirectory()
                                                        .toString() + "/downpic" + useid + ".jpg", object :
                                                        CodeUtils.AnalyzeCallback {
                                                        override fun onAnalyzeSuccess(
                                                            mBitmap: Bitmap,
                                                            result: String
                                                        ) {
                                                            // The entry is added on the main thread of the
                                                            // current activity. dialog.show() below does not
                                                            // wait for this thread, so the entry can join a
                                                            // sheet that is already showing.
                                                            AppManager.currentActivity()!!
                                                                .runOnUiThread(Runnable {
                                                                    dialog.addItemShow(
                                                                        "识别二维码",
                                                                        SheetDialog.SheetItemColor.Black
                                                                    ) {
                                                                        // The id is the text after "openid=": indexOf finds
                                                                        // where the marker starts, and 7 is its length. For
                                                                        // example, "...?openid=ab12" yields "ab12". User
                                                                        // codes and group codes go to separate parsers. Any
                                                                        // other result opens in CommonWebActivity only if
                                                                        // isWebUrl accepts it, and is ignored otherwise.
                                                                        if (result.contains("shuoheUserQr.html?openid=")) {
                                                                            NetApiUtil.postParseQrResultlt(
                                                                                this@ChatPicPreviewActivity,
                                                                                result.substring(result.indexOf("openid=")+7,result.length)
                                                                            )
                                                                        } else if (result.contains("shuoheQrGroup.html?openid=")) {
                                                                            NetApiUtil.postParseQrResultltByGroup(
                                                                                this@ChatPicPreviewActivity,
                                                                                result.substring(result.indexOf("openid=")+7,result.length)
                                                                            )
                                                                        } else if (isWebUrl(result)) {
                                                                            startActivity(
                                                                                Intent(
                                                                                    this@ChatPicPreviewActivity,
                                                                                    CommonWebActivity::class.java
                                                                                ).putExtra("url", result)
                                                                            )
                                                                        }
                                                                    }
                                                                })
                                                        }

                                                        // A picture with no readable code adds nothing to
                                                        // the sheet.
                                                        override fun onAnalyzeFailed() {}
                                                    })
                                            }
                                        } catch (e: Exception) {
                                        }
                                        Looper.myLooper()?.quit()
                                    })
                                    Looper.loop()
                                }
                            }.start()
                        } catch (e: Exception) {
                        }
                    }
                    // Shown right after the QR thread starts, without waiting for its result.
                    dialog.show()
                }
                // Consumes every child long press, including those on views other than photo_view.
                true
        }

        // Download button for the current page. It returns early for an out-of-range currPosi or
        // an empty URL, then requests WRITE_EXTERNAL_STORAGE. A denial shows a toast and saves
        // nothing.
        chatpic_download.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (currPosi >= chatPicDetailList.size) {
                    return
                }
                // msgType 1 is saved as a picture; any other type takes the video branch.
                if (chatPicDetailList[currPosi].msgType == 1) {
                    val strUrl: String = chatPicDetailList[currPosi].chatPicThumb
                    if (strUrl == "") {
                        return
                    }
                    // RxPermissions passes the grant result to accept, and the save starts only
                    // when that result is true.
                    RxPermissions(this@ChatPicPreviewActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(aBoolean: Boolean) {
                                if (aBoolean) {
                                    // Remote pictures are downloaded on a looper thread to
                                    // downpic<id>.jpg in the external storage root. Local ones are
                                    // copied into the app's "chatPic" files directory and
                                    // announced to the media scanner.
                                    if (strUrl.contains("http")) {
                                        object : Thread() {
                                            override fun run() {
                                                Looper.prepare()
                                                Handler().post(Runnable {
                                                    try {
                                                        val url = URL(strUrl)
                                                        // Same early return as in the save entry; the
                                                        // finally block still quits the loop.
                                                        val connection =
                                                            url.openConnection() as? HttpURLConnection
                                                                ?: return@Runnable
                                                        connection.connectTimeout = 6000
                                                        if (connection.responseCode == 200) {
                                                            val inputStream = connection.inputStream
                                                            val useid =
                                                                CommonUtils.getRandomId()
                                                            CommonUtils.readAsFile(
                                                                inputStream,
                                                                File(
                                                                    Environment.getExternalStorageDirectory()
                                                                        .toString() + "/downpic" + useid + ".jpg"
                                                                )
                                                            )
                                                            // Shown on the main thread, as this thread's looper
                                                            // quits when the download ends.
                                                            runOnUiThread { ToastUtil.showCenterConnerBlackToast(
                                                                this@ChatPicPreviewActivity,1, "\u5DF2\u4FDD\u5B58\u81F3\u76F8\u518C"
                                                            ) }
                                                            UmengUtils.media_download("图片")
                                                        }
                                                    } catch (e: Exception) {
                                                    } finally {
                                                        Looper.myLooper()?.quit()
                                                    }
                                                })
                                                Looper.loop()
                                            }
                                        }.start()
                                    } else {
                                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        // The copy gets a fresh random name, and the scan
                                        // broadcast below points at the copy rather than at the
                                        // source.
                                        val f = this@ChatPicPreviewActivity.getExternalFilesDir("chatPic")!!.path +"/" + CommonUtils.getRandomId() + ".jpg"
                                        val file = File(f)
                                        val sourceurl = strUrl.replace("file://","")
                                        FileUtil.fileTransferCopy(File(sourceurl), file)
                                        val uri = Uri.fromFile(file)
                                        intent.data = uri
                                        this@ChatPicPreviewActivity.sendBroadcast(intent)
                                        ToastUtil.showCenterConnerBlackToast(
                                            this@ChatPicPreviewActivity,1, "\u5DF2\u4FDD\u5B58\u81F3\u76F8\u518C"
                                        )
                                        UmengUtils.media_download("图片")
                                    }
                                } else {
                                    CommonUtils.comToast(
                                        this@ChatPicPreviewActivity,
                                        "\u8BF7\u5728\u8BBE\u7F6E\u4E2D\u5F00\u542F\u5B58\u50A8\u6743\u9650"
                                    )
                                }
                            }
                        })
                }else{
                    val strUrl: String = chatPicDetailList[currPosi].chatVideoUrl
                    if (strUrl == "") {
                        return
                    }
                    RxPermissions(this@ChatPicPreviewActivity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(object : Consumer<Boolean> {
                            override fun accept(aBoolean: Boolean) {
                                if (aBoolean) {
                                    // Remote videos are handed to DownloadPopup, which cannot be
                                    // dismissed by touching outside or by pressing back. Local
                                    // ones are copied to msgvideo<id>.mp4 in the external storage
                                    // root and scanned.
                                    if (strUrl.contains("http")) {
                                        XPopup.Builder(this@ChatPicPreviewActivity)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .popupAnimation(PopupAnimation.NoAnimation)
                                            .asCustom(
                                                DownloadPopup(
                                                    this@ChatPicPreviewActivity,
                                                    strUrl
                                                )
                                            )
                                            .show()
                                    } else {
                                        val useid = CommonUtils.getRandomId()
                                        CommonUtils.copyFile(strUrl.replace("file://",""),Environment.getExternalStorageDirectory()
                                            .toString() + "/msgvideo" + useid + ".mp4")

                                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        val f =
                                            Environment.getExternalStorageDirectory()
                                                .toString() + "/msgvideo" + useid + ".mp4"
                                        val file = File(f)
                                        val uri = Uri.fromFile(file)
                                        intent.data = uri
                                        this@ChatPicPreviewActivity.sendBroadcast(intent)
                                        ToastUtil.showCenterConnerBlackToast(
                                            this@ChatPicPreviewActivity,1, "\u5DF2\u4FDD\u5B58\u81F3\u76F8\u518C"
                                        )
                                        UmengUtils.media_download("视频")
                                    }
                                } else {
                                    CommonUtils.comToast(this@ChatPicPreviewActivity,"\u8BF7\u5728\u8BBE\u7F6E\u4E2D\u5F00\u542F\u5B58\u50A8\u6743\u9650")
                                }
                            }
                        })
                }
            }
        })
        // Stops the current page's video by pausing and then releasing it, then closes the screen.
        chatpic_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (currPosi < cppa.data.size) {
                    val pauseView = cppa.getViewByPosition(rv_chatpic, currPosi, R.id.video_view)
                    if (pauseView != null) {
                        (pauseView as VideoView).pause()
                        pauseView.release()
                    }
                }
                finish()
            }
        })
        // Only screen-off broadcasts match this filter.
        var filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(mBroadcastReceiver, filter)
    }

    /**
     * Both exits pass 0, 0 to overridePendingTransition, so the screen closes without a transition
     * animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun initData() {}

    private fun isWebUrl(value: String): Boolean {
        val scheme = Uri.parse(value.trim()).scheme ?: return false
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    /**
     * Exposes the activity's root container, chatpic_precon.
     */
    fun getRootView(): RelativeLayout {
        return chatpic_precon
    }

    /**
     * type 1 shows the download and close buttons. Any other value hides them and also pauses and
     * releases the current page's video, if its view is bound.
     */
    fun setBarHideOrShow(type: Int) {
        if (type == 1) {
            chatpic_download.visibility = View.VISIBLE
            chatpic_more.visibility = View.VISIBLE
        } else {
            chatpic_download.visibility = View.GONE
            chatpic_more.visibility = View.GONE
            if (currPosi < cppa.data.size) {
                val pauseView = cppa.getViewByPosition(rv_chatpic, currPosi, R.id.video_view)
                if (pauseView != null) {
                    (pauseView as VideoView).pause()
                    pauseView.release()
                }
            }
        }
    }

    /**
     * Stops the current page's video when the screen turns off, using the same bound check and
     * view lookup as the close button.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            // Any other action that reaches this receiver is ignored.
            if (Intent.ACTION_SCREEN_OFF == intent.action) {
                if (currPosi < cppa.data.size) {
                    val pauseView = cppa.getViewByPosition(rv_chatpic, currPosi, R.id.video_view)
                    if (pauseView != null) {
                        (pauseView as VideoView).pause()
                        pauseView.release()
                    }
                }
            }
        }
    }

    /**
     * The current video is released on destroy as well, after the base class has run, and the
     * screen-off receiver registered in initView is unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBroadcastReceiver)
        // A page that is out of range or not bound has no view to release, so nothing happens for
        // it.
        if (currPosi < cppa.data.size) {
            val pauseView = cppa.getViewByPosition(rv_chatpic, currPosi, R.id.video_view)
            if (pauseView != null) {
                (pauseView as VideoView).pause()
                pauseView.release()
            }
        }
    }
}
