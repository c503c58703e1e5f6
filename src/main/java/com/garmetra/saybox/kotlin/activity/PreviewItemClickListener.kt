/*
 * Builds the message to forward for a previewed item, stores it in the shared
 * GlobalBaseValue.message, and opens ShareMsgInfoActivity. Type 1 is a picture: a prebuilt
 * msgEnityPic is used directly, a remote thumbnail is first downloaded by DownloadImageThread, and
 * a local path is wrapped in a new ImageMessage. Type 2 builds a CustomSightMsgSend from the video
 * URL, thumbnail and duration. Any other type only updates messageadd.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.net.Uri
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

class PreviewItemClickListener(inti:PreviewInitView,item:ChatPicPreview): SheetDialog.OnSheetItemClickListener {
    internal val initView = inti
    internal val item = item
    override fun onClick(which: Int) {
        // messageadd is set for every type, before any branch is chosen.
        GlobalBaseValue.messageadd=item.msgEnityPicAdd
        if(item.msgType==1){
            // Clearing first drops any message from an earlier share. On the download path it
            // stays null until DownloadImageRunnable assigns the new one.
            GlobalBaseValue.message=null
            if(item.msgEnityPic!=null){
                GlobalBaseValue.message=Message.obtain("",null,item.msgEnityPic)
                val intent = Intent(initView.getActivity(), ShareMsgInfoActivity::class.java)
                intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                initView.getActivity().startActivity(intent)
                if(AppManager.currentActivity()!=null){
                    AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
                }
            }else{
                //如果是网络url，则另外下载下来
                if(item.chatPicThumb.contains("http")){
                    // This click returns at once. The share screen is opened later by the
                    // runnable, and only if the download succeeds.
                    DownloadImageThread(this).start() //启动线程
                }else{
                    GlobalBaseValue.message=Message.obtain("",null,ImageMessage.obtain(Uri.parse("file://"+item.chatPicThumb),Uri.parse("file://"+item.chatPicThumb)))
                    val intent = Intent(initView.getActivity(), ShareMsgInfoActivity::class.java)
                    intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
                    initView.getActivity().startActivity(intent)
                    if(AppManager.currentActivity()!=null){
                        AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
                    }
                }
            }
        }else if(item.msgType==2){
            val sightMsg= CustomSightMsgSend()
            // The video URL string is parsed into a Uri, while the thumbnail is passed as the raw
            // string.
            sightMsg!!.setMediaUrl(Uri.parse(item.chatVideoUrl))
            sightMsg!!.setThumbUri(item.chatPicThumb)
            sightMsg!!.setDuration(item.chatVideoDur)
            GlobalBaseValue.message=Message.obtain("",null,sightMsg)
            val intent = Intent(initView.getActivity(), ShareMsgInfoActivity::class.java)
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            initView.getActivity().startActivity(intent)
            if(AppManager.currentActivity()!=null){
                AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold)
            }
        }
    }
}
