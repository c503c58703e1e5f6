package com.garmetra.saybox.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmetra.saybox.kotlin.bean.ChatMediaMessage

/**
 * 聊天图片与视频预览页的数据：按时间分组后的消息列表
 */
class ChatMediaMsgViewModel : ViewModel() {
    val chatMediaMsgData = MutableLiveData<List<ChatMediaMessage>>()
}
