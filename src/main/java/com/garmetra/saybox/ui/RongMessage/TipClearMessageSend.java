/*
 * Payload for the "clearMsg" tip, holding a type string and a content string. encode and the
 * byte[] constructor share the JSON keys "type" and "content". writeToParcel and the Parcel
 * constructor share the field order: type first, then content. The content is held as one plain
 * string, and nothing here parses it.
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
 * 清空聊天记录的提示消息：type为"1"时是群主或管理员清空群聊，"0"时是单聊对方撤回全部消息；content是清空记录的JSON数组（clearObjType、friendUserId、groupId、createdAt）。
 */
@MessageTag(value = "clearMsg", flag = 1)
public class TipClearMessageSend extends MessageContent {

    /**
     * Both fields default to "", so a missing key or a failed parse leaves empty strings rather
     * than null.
     */
    private String type = "";
    private String content = "";

    /**
     * Empty instance for building an outgoing message through the setters.
     */
    public TipClearMessageSend() {
    }

    /**
     * Only keys that are present overwrite the defaults.
     */
    public TipClearMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("type")) {
                // Keys are checked with has() first, so only keys that are present replace the
                // defaults.
                setType(jsonObj.optString("type"));
            }
            if (jsonObj.has("content")) {
                // The value is stored as a string exactly as optString returns it.
                setContent(jsonObj.optString("content"));
            }
        } catch (JSONException e) {
        }
    }

    public TipClearMessageSend(Parcel in) {
        // Must mirror writeToParcel: type first, then content.
        setType(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("type", getType());
            // Written as a JSON string value, so the byte[] constructor reads it back with
            // optString.
            jsonObj.put("content", getContent());
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the UTF-8 conversion above throws.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getContent());
    }

    public static final Creator<TipClearMessageSend> CREATOR = new Creator<TipClearMessageSend>() {

        @Override
        public TipClearMessageSend createFromParcel(Parcel source) {
            return new TipClearMessageSend(source);
        }

        @Override
        public TipClearMessageSend[] newArray(int size) {
            return new TipClearMessageSend[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
