/*
 * Message payload that carries one text string, registered with the IM library under
 * "achat:customsummary". Between devices it travels as a UTF-8 JSON object with a single "content"
 * key: encode builds it and the byte[] constructor reads it. Inside the app it moves through a
 * Parcel: writeToParcel writes it, and CREATOR passes it to the Parcel constructor. Only the two
 * decoding constructors exist, so content is set only while decoding.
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
 * 系统消息的自定义通知（包括群组的自定义）：居中显示的一行content。
 */
@MessageTag(value = "achat:customsummary", flag = 3)
public class CustomSummaryMessageSend extends MessageContent {

    /**
     * Starts empty, so a payload without "content", or one that fails to parse, still gives a
     * non-null string.
     */
    private String content = "";

    /**
     * Only keys that are present overwrite the defaults.
     */
    public CustomSummaryMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                // Example: {"content":"Hi"} sets content to "Hi", while {} leaves it "".
                content = jsonObj.optString("content");
            }
        } catch (JSONException e) {
        }
    }

    public CustomSummaryMessageSend(Parcel in) {
        // Reads the single string that writeToParcel writes; the two must stay in step.
        content = ParcelUtils.readFromParcel(in);
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The key must match the one the byte[] constructor looks for, or a round trip loses
            // the text.
            jsonObj.put("content", getContent());
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getContent());
    }

    public static final Creator<CustomSummaryMessageSend> CREATOR = new Creator<CustomSummaryMessageSend>() {

        @Override
        public CustomSummaryMessageSend createFromParcel(Parcel source) {
            return new CustomSummaryMessageSend(source);
        }

        @Override
        public CustomSummaryMessageSend[] newArray(int size) {
            return new CustomSummaryMessageSend[size];
        }
    };

    public String getContent() {
        return content;
    }

}
