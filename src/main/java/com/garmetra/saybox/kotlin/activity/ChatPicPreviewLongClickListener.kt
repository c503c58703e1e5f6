/*
 * Shows a bottom sheet of actions when a chat preview image is long-pressed. For a local image, it
 * also decodes a QR code on a background thread and adds a recognition entry once one is found.
 * The sheet is shown at once on the calling thread while decoding runs, so the QR entry can appear
 * after the dialog is already visible. Choosing that entry routes the decoded text: user and group
 * links pass the value after "openid=" to network calls, and any other text opens a web page.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.king.zxing.util.CodeUtils
import com.garmetra.saybox.R
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.common.AppManager
import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.NetApiUtil
import com.garmetra.saybox.utils.StringUtils.StringUtils
import java.io.File

class ChatPicPreviewLongClickListener(private val activity: ChatPicPreviewFromChatActivity) : BaseQuickAdapter.OnItemChildLongClickListener {
    /**
     * Always returns true, so the long press is consumed even when the pressed child is not the
     * photo view and no sheet appears.
     */
    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, i: Int): Boolean {
        if (view.id == R.id.photo_view) {
            // The cast assumes every adapter item is a ChatPicPreview; any other item type throws
            // ClassCastException here.
            val item = adapter.getItem(i) as ChatPicPreview
            val dialog = SheetDialog(activity, "取消").builder()
            dialog.setTitle("")
            dialog.addSheetItem("发送给朋友", SheetDialog.SheetItemColor.Black) {}
            dialog.addSheetItem("收藏", SheetDialog.SheetItemColor.Black) {}
            dialog.addSheetItem("保存图片", SheetDialog.SheetItemColor.Black) {}
            // Decoding is only attempted when a current activity exists, because the result is
            // posted back through that activity's UI thread.
            if (AppManager.currentActivity() != null) {
                // A thumbnail containing "http" is treated as remote and is not decoded; any other
                // value is taken as a local file path.
                if (item.chatPicThumb.contains("http")) {
                    try {
                        object : Thread() {
                            override fun run() {}
                        }.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        Log.e("33", "未识别出二维码22pre:" + item.chatPicThumb)
                        val file = File(item.chatPicThumb)
                        // Decode a QR code from the local image and offer a menu entry for it
                        object : Thread() {
                            override fun run() {
                                val result = CodeUtils.parseQRCode(item.chatPicThumb.replace("file://", ""))
                                if (StringUtils.isNotEmpty(result)) {
                                    // The sheet item changes the dialog's views, so it is added on
                                    // the main thread; currentActivity() is read again after
                                    // decoding rather than reusing the earlier check.
                                    AppManager.currentActivity().runOnUiThread(object : Runnable {
                                        override fun run() {
                                            dialog.addItemShow("识别二维码", SheetDialog.SheetItemColor.Black, object : SheetDialog.OnSheetItemClickListener {
                                                override fun onClick(i: Int) {
                                                    if (result.contains("shuoheUserQr.html?openid=")) {
                                                        // Adds 7, the length of "openid=", to the first
                                                        // match's index so only the text after it is kept,
                                                        // e.g. ".../shuoheUserQr.html?openid=abc123" yields
                                                        // "abc123".
                                                        val inviteCode = result.substring(result.indexOf("openid=", 0) + 7, result.length)
                                                        NetApiUtil.postParseQrResultlt(activity, inviteCode)
                                                    } else if (result.contains("shuoheQrGroup.html?openid=")) {
                                                        val groupid = result.substring(result.indexOf("openid=", 0) + 7, result.length)
                                                        NetApiUtil.postParseQrResultltByGroup(activity, groupid)
                                                    } else {
                                                        // Any other non-empty result, URL or not, is passed
                                                        // unchanged as the "url" extra.
                                                        activity.startActivity(Intent(activity, CommonWebActivity::class.java).putExtra("url", result))
                                                    }
                                                }
                                            })
                                        }
                                    })
                                }
                            }
                        }.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Shown before the background decode can finish, which is why the QR entry arrives
            // later through addItemShow.
            dialog.show()
        }
        return true
    }
}
