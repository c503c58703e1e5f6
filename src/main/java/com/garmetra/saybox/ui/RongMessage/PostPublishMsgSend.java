/*
 * Defines the wire and Parcel format of the message type tagged "achat:friendPublishPostTip",
 * which carries a single content string. The byte[] constructor and encode convert that string to
 * and from UTF-8 JSON under the key "content" for sending and receiving. The Parcel constructor
 * and writeToParcel pass the same single string between processes, and CREATOR connects them.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counted as unread and stored locally on both ends.
 */
@MessageTag(value = "achat:friendPublishPostTip",flag =  MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PostPublishMsgSend extends MessageContent {
    private String content = "";

    public PostPublishMsgSend() {
    }
    //自定义message类时必须要重写该构造函数
    public PostPublishMsgSend(byte[] data) {
        // If decoding fails the exception is ignored, and content keeps its default empty string.
        String jsonString = null;
        try {
            jsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Malformed JSON is ignored, and content stays "".
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing key leaves content as "", so a payload of "{}" decodes to an empty
            // message.
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
        } catch (JSONException e) {
        }
    }

    //将消息内容进行序列化，并编码成字符串放入该参数，该函数也作为message自定义类的运行消息发送值的逻辑处理载体
    @Override
    public byte[] encode() {
        // Produces {"content":"..."}, the same shape that the byte[] constructor reads.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", getContent());
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding throws.
        return null;
    }



    //进行parcel，建议序列化的方式进行存储
    public static final Creator<PostPublishMsgSend> CREATOR = new Creator<PostPublishMsgSend>() {

        @Override
        public PostPublishMsgSend createFromParcel(Parcel source) {
            return new PostPublishMsgSend(source);
        }

        @Override
        public PostPublishMsgSend[] newArray(int size) {
            return new PostPublishMsgSend[size];
        }
    };

    //反序列化
    public PostPublishMsgSend(Parcel in) {
        // Reads one string, which matches the single write in writeToParcel; the two must change
        // together.
        setContent(ParcelUtils.readFromParcel(in));
    }
    //序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field here means adding the matching read, in the same order, to the Parcel
        // constructor.
        ParcelUtils.writeToParcel(dest, getContent());
    }
    @Override
    public int describeContents() {
        return 0;
    }

//    以上是固定写法

//    以下是自己设置

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static Parcelable.Creator<PostPublishMsgSend> getCREATOR() {
        return CREATOR;
    }

}
