/*
 * Describes one picture or video in a chat media preview. itemType returns msgType (1 picture, 2
 * video), so the adapter can choose a layout. Parcelable lets instances move between components,
 * but only a few fields survive the trip.
 */
package com.garmetra.saybox.kotlin.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

class ChatPicPreview() : MultiItemEntity, Parcelable {
    var chatMsgId = 0
    var msgType = 0 //1是图片，2是视频
    var chatPicThumb = ""//图片地址
    var chatPic = "" // full-size image (media URL)
    var chatVideo = "" // remote URL of a sight
    var chatVideoUrl = ""//视频地址
    var chatVideoDur = 0//视频时长
    var msgEnity: CustomSightMsgSend? = null
    var msgEnityPic: ImageMessage? = null
    var msgEnityPicAdd: Message? = null
    var chatSenderId = "" //0为自己发的，其他为对方文件夹

    /**
     * Reads back the four values writeToParcel writes, in the same order. All other fields,
     * including the message objects, keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        chatMsgId = parcel.readInt()
        msgType = parcel.readInt()
        chatPicThumb = parcel.readString().orEmpty()
        chatVideoUrl = parcel.readString().orEmpty()
    }

    override val itemType: Int
        get() = msgType

    /**
     * Any change to this order or field set must be mirrored in the Parcel constructor, or the
     * values will be read into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(chatMsgId)
        parcel.writeInt(msgType)
        parcel.writeString(chatPicThumb)
        parcel.writeString(chatVideoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it; chatPic and chatVideo are the msgType values.
     */
    companion object CREATOR : Parcelable.Creator<ChatPicPreview> {
        val chatPic = 1
        val chatVideo = 2
        override fun createFromParcel(parcel: Parcel): ChatPicPreview {
            return ChatPicPreview(parcel)
        }

        override fun newArray(size: Int): Array<ChatPicPreview?> {
            return arrayOfNulls(size)
        }
    }
}
