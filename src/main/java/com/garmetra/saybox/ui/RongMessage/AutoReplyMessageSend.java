/*
 * Custom message content that carries one string, msgList, which the receiving provider parses as
 * a JSON array. On the wire it is a UTF-8 JSON object {"msgList": ...}: encode writes that object
 * and the byte[] constructor reads it back. writeToParcel and the Parcel constructor carry the
 * same single field, and CREATOR lets Android rebuild the object from a parcel.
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
 * The type name must match on sending and receiving clients exactly as spelled.
 */
@MessageTag(value = "achat:autoreplay", flag = 3)
public class AutoReplyMessageSend extends MessageContent {
    /**
     * Defaults to an empty string, so encode writes "" rather than null when msgList was never
     * set.
     */
    private String msgList = "";
    public AutoReplyMessageSend() {
    }


    /**
     * If the bytes are not a JSON object, or the object has no "msgList", msgList stays at its
     * default.
     */
    public AutoReplyMessageSend(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("msgList")) {
                // optString returns a string value unchanged, and a nested array as its JSON text,
                // which bindView can then parse.
                this.setMsgList(jsonObj.optString("msgList"));
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msgList", this.getMsgList());
        } catch (JSONException e) {

        }

        try {
            // The UTF-8 encoding here matches the decoding in the byte[] constructor.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public AutoReplyMessageSend(Parcel in) {
        // Reads exactly the one string that writeToParcel writes, in the same order.
        this.msgList = ParcelUtils.readFromParcel(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.getMsgList()  );
    }

    public int describeContents() {
        return 0;
    }

    public String getMsgList() {
        return msgList;
    }

    public void setMsgList(String msgList) {
        this.msgList = msgList;
    }

    public static final Parcelable.Creator<AutoReplyMessageSend> CREATOR = new Parcelable.Creator<AutoReplyMessageSend>() {
        @Override
        public AutoReplyMessageSend createFromParcel(Parcel source) {
            return new AutoReplyMessageSend(source);
        }

        @Override
        public AutoReplyMessageSend[] newArray(int size) {
            return new AutoReplyMessageSend[size];
        }
    };

    public static Parcelable.Creator<AutoReplyMessageSend> getCREATOR() {
        return CREATOR;
    }

}
