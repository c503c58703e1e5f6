/*
 * Stops the chat preview's video when the screen turns off, turns on or is unlocked. It looks up
 * the video view of the owning activity's current list position, then pauses and releases it; all
 * three actions run the same steps.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.garmetra.saybox.R

class ChatPicPreviewReceiver (private val activity: ChatPicPreviewFromChatActivity): BroadcastReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored, as is any action not matched below.
        if (intent == null) return
        //监听锁屏广播
        if ("android.intent.action.SCREEN_OFF" == intent.action) {
            // Keeps the lookup within the adapter's data, e.g. with 3 items, currPosi must be 0 to
            // 2.
            if (activity.currPosi < activity.cppa.data.size) {
                val vvv =
                    activity.cppa.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                // Null when the row at currPosi has no laid-out view, in which case nothing is
                // stopped.
                if (vvv != null) {
                    val playerController: VideoView = vvv as VideoView
                    // Pauses playback first, then release frees the player.
                    playerController.pause()
                    playerController.release()
                }
            }
        } else if ("android.intent.action.USER_PRESENT" == intent.action) {
            // Unlocking also only stops playback; none of the three actions resumes the video.
            if (activity.currPosi < activity.cppa.data.size) {
                val vvv =
                    activity.cppa.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                if (vvv != null) {
                    val playerController: VideoView = vvv as VideoView
                    playerController.pause()
                    playerController.release()
                }
            }
        } else if ("android.intent.action.SCREEN_ON" == intent.action) {
            if (activity.currPosi < activity.cppa.data.size) {
                val vvv =
                    activity.cppa.getViewByPosition(activity.findViewById<RecyclerView>(R.id.rv_chatpic), activity.currPosi, R.id.video_view)
                if (vvv != null) {
                    val playerController: VideoView = vvv as VideoView
                    playerController.pause()
                    playerController.release()
                }
            }
        }
    }
}
