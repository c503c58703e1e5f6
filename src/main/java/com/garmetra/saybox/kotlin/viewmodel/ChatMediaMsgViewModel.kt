package com.garmetra.saybox.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmetra.saybox.kotlin.bean.ChatMediaMessage

/**
 * Holds the rows of ChatMediaPreviewActivity's media grid; the screen posts each loaded page here
 * and observes it.
 */
class ChatMediaMsgViewModel : ViewModel() {
    val chatMediaMsgData = MutableLiveData<List<ChatMediaMessage>>()
}
