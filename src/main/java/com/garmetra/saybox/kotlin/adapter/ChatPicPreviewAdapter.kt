/*
 * Binds the items of a full-screen chat media preview list. Picture items load into a zoomable
 * image view while a spinner runs, and video items get a player with custom prepare, complete and
 * on-demand control components. Tapping a picture closes the hosting activity. A long-press on a
 * picture is reported through the adapter's child long-click mechanism, while a long-press on any
 * video control opens showManageDialog. That dialog forwards, collects or saves the item, and
 * forwarding hands the message to ShareMsgInfoActivity through the shared GlobalBaseValue.message
 * field, which is assigned before the activity starts.
 */
package com.garmetra.saybox.kotlin.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videoplayer.player.VideoView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.CustomImageView.CustomSketchImageView
import com.garmetra.saybox.ui.PopUpWindow.DownloadPopup
import com.garmetra.saybox.ui.VideoView.ChatPicPreVideoCompleteControl
import com.garmetra.saybox.ui.VideoView.ChatPicPreVideoPrepareControl
import com.garmetra.saybox.ui.VideoView.ChatPicPreVideoVodControl
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.FileUtils.UriTool
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue
import com.garmetra.saybox.utils.LogUtils.LogUtil
import com.garmetra.saybox.utils.NetApiUtil
import com.garmetra.saybox.utils.ToastUtil
import com.garmetra.saybox.utils.UmengUtils
import com.garmetra.saybox.utils.VideoCacheUtils.ProxyVideoCacheManager
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.ImageMessage

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import me.panpf.sketch.Sketch
import me.panpf.sketch.SketchView
import me.panpf.sketch.decode.ImageAttrs
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.DisplayListener
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.ImageFrom
import me.panpf.sketch.zoom.ImageZoomer

/**
 * Each item's type picks one of the two layouts registered in init. The data list may be null and
 * is passed straight to the base adapter.
 */
class ChatPicPreviewAdapter(data:List<ChatPicPreview>?) : BaseMultiItemQuickAdapter<ChatPicPreview, BaseViewHolder>(data){
    var currPosition = -1 // item on screen, set by the preview activity

    init {
        // These two type constants are the same ones convert switches on, so a new kind of item
        // needs both a layout here and a branch in convert.
        addItemType(ChatPicPreview.CREATOR.chatPic, R.layout.item_chatpic_preview)
        addItemType(ChatPicPreview.CREATOR.chatVideo, R.layout.item_chatvideo_preview)
    }

    /**
     * Runs on every bind of a recycled holder, so the listeners, animation and video controller
     * are rebuilt each time rather than reused.
     */
    override fun convert(helper: BaseViewHolder, item: ChatPicPreview) {
        when(helper.itemViewType){
            ChatPicPreview.CREATOR.chatPic ->{
                // If the layout has no photo view, the item is left unbound.
                val photoView = helper.getView<CustomSketchImageView>(R.id.photo_view)?: return
                // The thumb field serves as the full image source here and may be either a URL or
                // a local or content location.
                val filePath = item.chatPicThumb

                val photoLoading = helper.getView<ImageView>(R.id.photo_loading)
                // The spinner runs until the display listener below reports that loading ended
                // with success or error.
                val animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation)
                photoLoading.startAnimation(animation)//启动动画
                photoLoading.visibility = View.VISIBLE

                photoView.setZoomEnabled(true)
                // The non-null assertion relies on zoom having been enabled on the previous line.
                val zoomer : ImageZoomer = photoView.zoomer!!
                zoomer.setReadMode(true)
                photoView.setDisplayListener(object :DisplayListener{
                    override fun onStarted() {
                    }

                    override fun onCompleted(drawable: Drawable, imageFrom: ImageFrom, imageAttrs: ImageAttrs) {
                        photoLoading.clearAnimation()
                        //隐藏加载圈
                        photoLoading.visibility = View.GONE
                    }

                    override fun onError(cause: ErrorCause) {
                        photoLoading.clearAnimation()
                        photoLoading.visibility = View.GONE
                        // The error text is shown on whichever activity AppManager tracks as
                        // current, and it is skipped when none is tracked.
                        if(AppManager.AppManager.currentActivity()== null)return
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,cause.toString())
                    }

                    override fun onCanceled(cause: CancelCause) {
                    }
                })
                // GIF decoding is turned on both in the view's options and again on each request
                // below.
                photoView.options.setDecodeGifImage(true)
                if(!filePath.startsWith("http")){
                    Sketch.with(mContext).displayFromContent(filePath, photoView as SketchView).decodeGifImage().commit()
                } else {
                    Sketch.with(mContext).display(filePath, photoView as SketchView).decodeGifImage().commit()
                }

                // A single tap ends the preview by finishing the context, which is cast to
                // Activity.
                photoView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View) {
                        (mContext as Activity)?.finish()
                    }

                })
                // The long-press on the picture is not handled here; it reaches whatever
                // item-child long-click listener the adapter's owner has set.
                helper.addOnLongClickListener(R.id.photo_view)
            }
            ChatPicPreview.CREATOR.chatVideo ->{
                val videoView = helper.getView<VideoView>(R.id.video_view)?: return
                // Each bind creates a fresh controller, so the components attached below belong
                // only to this item's player.
                val controller = StandardVideoController(mContext)
                var msg_video_url = item.chatVideoUrl
                // The prepare control receives the raw URL, not the proxied one used for playback.
                val prepareControl = ChatPicPreVideoPrepareControl(mContext, msg_video_url)

                // The thumbnail frame comes from Glide loading the video source itself, as a URL
                // or as a File, with caching in both memory and disk.
                val thumb : ImageView = prepareControl.findViewById(R.id.thumb)
                if(item.chatVideoUrl.contains("http")){
                    Glide.with(mContext).load(item.chatVideoUrl)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(thumb)
                } else {
                    Glide.with(mContext).load(File(item.chatVideoUrl))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(thumb)
                }
                // The prepare, complete, error and on-demand components are added in that order to
                // one controller, and the controller is attached to the player only after all four
                // are in place.
                controller.addControlComponent(prepareControl)
                val completeControl = ChatPicPreVideoCompleteControl(mContext)
                controller.addControlComponent(completeControl)
                controller.addControlComponent(ErrorView(mContext))
                val vodControl = ChatPicPreVideoVodControl(mContext)
                controller.addControlComponent(vodControl)
                videoView.setVideoController(controller)
                LogUtil.showLog("视频播放地址：" + msg_video_url)
                // Remote videos play through the URL returned by the proxy cache manager, while
                // local ones play from the stored string unchanged.
                if(msg_video_url.contains("http")){
                    val proxy = ProxyVideoCacheManager.getProxy(mContext)
                    val proxyUrl = proxy.getProxyUrl(msg_video_url)
                    videoView.setUrl(proxyUrl)
                } else {
                    videoView.setUrl(msg_video_url)
                }
                // The same dialog is wired to the prepare, on-demand and complete containers, so a
                // long-press works before, during and after playback.
                prepareControl.video_view_container.setOnLongClickListener(object : View.OnLongClickListener{
                    override fun onLongClick(v: View?): Boolean {
                        showManageDialog(item)
                        return true
                    }
                })
                vodControl.video_view_container?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // A tap on the playing video shows or hides the controls through the
                        // control wrapper.
                        vodControl?.getmControlWrapper()?.toggleShowState()
                    }
                })
                vodControl.video_view_container?.setOnLongClickListener(object : View.OnLongClickListener{
                    override fun onLongClick(v: View?): Boolean {
                        showManageDialog(item)
                        return true
                    }
                })
                completeControl.video_view_container.setOnLongClickListener(object : View.OnLongClickListener{
                    override fun onLongClick(v: View?): Boolean {
                        showManageDialog(item)
                        return true
                    }
                })

            }
        }
    }

    /**
     * Builds a bottom sheet with an empty title and "取消" as the cancel label. All three actions
     * are added for every item, and collect and save always read chatVideoUrl, whatever the item
     * type.
     */
    fun showManageDialog(item: ChatPicPreview) {
        val dialog = SheetDialog(mContext, "取消").builder()
        dialog.setTitle("")
        // Forwarding depends on msgType. Value 1 shares image content, value 2 forwards msgEnity
        // as it is, and any other value does nothing.
        dialog.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black,
                object : SheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        if (item.msgType == 1) {
                            if(item.msgEnityPic != null){
                                // The intent carries no extras, so the message travels through
                                // GlobalBaseValue.message. It is built with an empty target id and
                                // a null conversation type.
                                GlobalBaseValue.message = Message.obtain("", null, item.msgEnityPic as MessageContent)
                                val intent = Intent(mContext, ShareMsgInfoActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                mContext.startActivity(intent)
                                if(null != AppManager.AppManager.currentActivity()){
                                    // The slide-up transition is applied to the tracked current
                                    // activity, and it is skipped when none exists.
                                    AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up,R.anim.anim_hold)
                                }
                            }else {
                                // A remote picture has to be downloaded before an ImageMessage
                                // with a local file can be built from it.
                                if(item.chatPicThumb.contains("http")){
                                    // 网络图片先下载到本地再分享
                                    object : Thread() {
                                        override fun run() {
                                            // Network I/O cannot run on the main thread, so this
                                            // worker gets its own Looper and Handler; the posted
                                            // runnable runs on this thread, and Looper.loop() then
                                            // keeps the thread running until the runnable quits it.
                                            Looper.prepare()
                                            // This Handler is bound to the worker's own looper, so
                                            // the posted block runs on the worker thread, not the
                                            // main thread.
                                            val downThread = Handler()
                                            downThread.post(Runnable {
                                                try {
                                                    val url = URL(item.chatPicThumb)
                                                    //获取链接对象
                                                    val conn = url.openConnection() as HttpURLConnection
                                                    // Only the connect timeout is set, at 6 × 1000 =
                                                    // 6000 ms; reading the body has no limit set here.
                                                    conn.connectTimeout = 6 * 1000//设置请求时间
                                                    // Any status other than 200 is thrown into the catch
                                                    // below, so it ends in the same log and "分享失败" toast
                                                    // as an I/O error.
                                                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                                                        //获取字节输入流
                                                        val inputStream = conn.inputStream
                                                        // A random id keeps each download in its own file.
                                                        // For example, id X writes <external
                                                        // storage>/downpicX.jpg, and that same path is used
                                                        // for the thumb and local URIs.
                                                        val rd = CommonUtils.getRandomId()
                                                        CommonUtils.readAsFile(inputStream, File(Environment.getExternalStorageDirectory().toString() + "/downpic" + rd + ".jpg"))
                                                        val imageMessage = ImageMessage.obtain(Uri.parse("file://"+ Environment.getExternalStorageDirectory() + "/downpic" + rd + ".jpg"), Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/downpic" + rd + ".jpg"))
                                                        imageMessage.localUri = (Uri.parse("file://"+ Environment.getExternalStorageDirectory() + "/downpic" + rd + ".jpg"))
                                                        // The remote URI keeps the original web address next
                                                        // to the downloaded copy.
                                                        imageMessage.remoteUri  =(Uri.parse(item.chatPicThumb))
                                                        GlobalBaseValue.message = Message.obtain("", null, imageMessage)
                                                        val intent = Intent(mContext, ShareMsgInfoActivity::class.java)
                                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                        // The share screen is started from the worker
                                                        // thread.
                                                        mContext.startActivity(intent)
                                                        if(null != AppManager.AppManager.currentActivity()){
                                                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up,R.anim.anim_hold)
                                                        }
                                                    } else {
                                                        throw RuntimeException("请求url失败")
                                                    }
                                                } catch (e: Exception) {
                                                    LogUtil.showLog("分享图片失败：" + e.toString())
                                                    // The toast is posted to the main looper because
                                                    // this code runs on the worker thread.
                                                    Handler(Looper.getMainLooper()).post {
                                                        ToastUtil.showCenterConnerBlackToast(mContext, 0, "分享失败")
                                                    }
                                                }
                                                // Quitting after success or failure lets
                                                // Looper.loop() below return, which lets the thread
                                                // end.
                                                Looper.myLooper()?.quit()
                                            })
                                            Looper.loop()
                                        }
                                    }.start()
                                }else {
                                    GlobalBaseValue.message = Message.obtain("", null, ImageMessage.obtain(Uri.parse("file://"+ item.chatPicThumb), Uri.parse("file://"+ item.chatPicThumb)))
                                    val intent = Intent(mContext, ShareMsgInfoActivity::class.java)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    mContext.startActivity(intent)
                                    if(null != AppManager.AppManager.currentActivity()){
                                        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up,R.anim.anim_hold)
                                    }
                                }
                            }
                        }else if (item.msgType == 2) {
                            // The stored content is cast to MessageContent, so the cast fails at
                            // runtime if msgEnity holds anything else.
                            val message = Message.obtain("", null, item.msgEnity as MessageContent)
                            if (message != null){
                                GlobalBaseValue.message = message
                                val intent = Intent(mContext, ShareMsgInfoActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                mContext.startActivity(intent)
                                if(null != AppManager.AppManager.currentActivity()){
                                    AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up,R.anim.anim_hold)
                                }
                            }
                        }
                    }
                })
        // The success toast appears before the upload request is made and does not wait for its
        // result.
        dialog.addSheetItem("收藏", SheetDialog.SheetItemColor.Black,
                object : SheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        if(null != AppManager.AppManager.currentActivity() && !AppManager.AppManager.currentActivity().isDestroyed){
                            CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care)
                        }
                        // The mode argument is 1 with the URL itself for remote videos, and 0 with
                        // a file path resolved from the URI for local ones.
                        if (item.chatVideoUrl.contains("http")) {
                            NetApiUtil.getOosToken(mContext, 1, item.chatVideoUrl, item.chatSenderId, item.chatVideoDur)
                        } else {
                            val filePathByUri = UriTool.getFilePathByUri(mContext, Uri.parse(item.chatVideoUrl))
                            NetApiUtil.getOosToken(mContext, 0, filePathByUri, item.chatSenderId, item.chatVideoDur)
                        }
                    }
                })
        // Storage permission is requested on the current activity; when no activity is tracked,
        // the tap does nothing.
        dialog.addSheetItem("保存视频", SheetDialog.SheetItemColor.Black, object : SheetDialog.OnSheetItemClickListener {
            override fun onClick(which: Int) {
                if(null != AppManager.AppManager.currentActivity()){
                    RxPermissions(AppManager.AppManager.currentActivity())
                            .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(object: Consumer<Boolean>{
                                override fun accept(t: Boolean?) {
                                    // The permission result is asserted non-null before it is read
                                    // as granted or denied.
                                    if (t!!) {
                                        if (item.chatVideoUrl.contains("http")) {
                                            // Remote videos are handed to a download popup that
                                            // cannot be dismissed by an outside touch or the back
                                            // key.
                                            XPopup.Builder(mContext)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(false)
                                                    .popupAnimation(PopupAnimation.NoAnimation)//无动画
                                                    .asCustom(DownloadPopup(mContext, item.chatVideoUrl))
                                                    .show()
                                        } else {
                                            val rd = CommonUtils.getRandomId()
                                            CommonUtils.copyFile(item.chatVideoUrl.replace("file://", ""), Environment.getExternalStorageDirectory().toString() + "/downvideo" + rd + ".mp4")
                                            val file = File(Environment.getExternalStorageDirectory().toString() + "/downvideo" + rd + ".mp4")
                                            // Broadcasting a media-scan request for the new file
                                            // is what makes it appear in the gallery.
                                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                            val uri = Uri.fromFile(file)
                                            intent.data = uri
                                            mContext.sendBroadcast(intent)
                                            ToastUtil.showCenterConnerBlackToast(mContext, 1, "已保存至相册")
                                            // Records a download event labelled "视频" once the copy
                                            // is done.
                                            UmengUtils.media_download("视频")
                                        }
                                    } else {
                                        // When permission is denied, a toast asks the user to
                                        // enable storage access in settings.
                                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "请在设置中开启存储权限")
                                    }
                                }
                            })
                }
            }
        })
        // The sheet only appears once all three items have been added.
        dialog.show()
    }
}
