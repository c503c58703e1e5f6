/*
 * Adds a "识别二维码" item to the preview's sheet dialog, and tapping it routes the decoded QR text.
 * User-QR links send their openid to postParseQrResultlt, group-QR links send it to
 * postParseQrResultltByGroup, and any other text opens in CommonWebActivity as the "url" extra.
 */
package com.garmetra.saybox.kotlin.activity

import android.content.Intent
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.NetApiUtil

class ShowQrResultRunnable(qrRunnable: QrDecodeRunnable, result: String):Runnable {
    private val qrRunnable=qrRunnable
    private val result=result
    override fun run() {
        qrRunnable.thread.dialog.addItemShow("识别二维码",SheetDialog.SheetItemColor.Black,object:SheetDialog.OnSheetItemClickListener{
            override fun onClick(which: Int) {
                if(result.contains("shuoheUserQr.html?openid=")){
                    // "openid=" is 7 characters long, so everything after its first occurrence is
                    // kept. For example, "…shuoheUserQr.html?openid=abc" gives "abc", and any
                    // parameters after it are kept too.
                    val parse=result.substring(result.indexOf("openid=")+7,result.length)
                    NetApiUtil.postParseQrResultlt(qrRunnable.thread.initView.getActivity(),parse)
                }else if(result.contains("shuoheQrGroup.html?openid=")){
                    val parse=result.substring(result.indexOf("openid=")+7,result.length)
                    NetApiUtil.postParseQrResultltByGroup(qrRunnable.thread.initView.getActivity(),parse)
                }else{
                    qrRunnable.thread.initView.getActivity().startActivity(Intent(qrRunnable.thread.initView.getActivity(), CommonWebActivity::class.java).putExtra("url",result))
                }
            }
        })
    }
}
