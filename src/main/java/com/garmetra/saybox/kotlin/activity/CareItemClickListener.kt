/*
 * Sends a care request for a previewed picture when its sheet item is tapped. A remote thumbnail
 * goes as its URL, and a local one goes as a base64 JPEG data URI.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.kotlin.bean.ChatPicPreview
import com.garmetra.saybox.ui.layout.SheetDialog
import com.garmetra.saybox.utils.CommonUtils
import com.garmetra.saybox.utils.NetApiUtil

class CareItemClickListener(inti:PreviewInitView,item:ChatPicPreview): SheetDialog.OnSheetItemClickListener {
    internal val initView = inti
    internal val item = item
    override fun onClick(which: Int) {
        //发起关注请求
        if(item.chatPicThumb.contains("http")){
            // Any thumbnail containing "http" anywhere in the string counts as remote. Anything
            // else is treated as a local path and converted by CommonUtils.bitmapToString before
            // the data URI prefix is added.
            NetApiUtil.postMessageCare(initView.getActivity(),2,item.chatPicThumb,item.chatSenderId,-1)
        }else{
            NetApiUtil.postMessageCare(initView.getActivity(),2,"data:image/jpeg;base64,"+ CommonUtils.bitmapToString(item.chatPicThumb),item.chatSenderId,-1)
        }
    }
}
