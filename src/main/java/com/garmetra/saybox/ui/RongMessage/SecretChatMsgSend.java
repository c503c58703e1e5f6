/*
 * Holds the single text of a secret-chat tip message. It converts that text to and from UTF-8 JSON
 * under the key "content" for the messaging library, and to and from a one-string Parcel for
 * Android. SecretChatMsgReceive displays this type and uses its content as the conversation list
 * summary.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密聊提示消息
 */
@MessageTag(value = "achat:secretchat", flag = 3)
public class SecretChatMsgSend extends MessageContent {

    /**
     * Defaults to empty, and stays empty when the JSON has no "content" key or fails to parse.
     */
    private String content="";

    public SecretChatMsgSend() {

    }

    public SecretChatMsgSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);;
            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
        } catch (JSONException e) {
        }

    }


    @Override
    public byte[] encode() {
        // For example, content "hi" encodes to {"content":"hi"} as UTF-8 bytes, which the
        // byte-array constructor turns back into "hi".
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("content", getContent());
        } catch (JSONException e) {
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }


    public SecretChatMsgSend(Parcel in) {
        // The parcel holds only this one string, written by writeToParcel.
        setContent(ParcelUtils.readFromParcel(in));

    }


    public static final Creator<SecretChatMsgSend> CREATOR = new Creator<SecretChatMsgSend>() {
        @Override
        public SecretChatMsgSend createFromParcel(Parcel source) {
            return new SecretChatMsgSend(source);
        }

        @Override
        public SecretChatMsgSend[] newArray(int size) {
            return new SecretChatMsgSend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, getContent());
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static Creator<SecretChatMsgSend> getCREATOR() {
        return CREATOR;
    }
}
