/*
 * Holds a gift tip message that carries only a gift id. It is registered under its own tag as a
 * counted, persisted message and is drawn by GiftTipMsgReceive. encode stores the id as a one-key
 * UTF-8 JSON object and the byte[] constructor reads it back. writeToParcel and the Parcel
 * constructor move the same single string between Android components.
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
 * 自定义消息
 */

@MessageTag(value = "achat:gifttip",flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftTipMsgSend extends MessageContent {

    public static final Creator<GiftTipMsgSend> CREATOR = new Creator<GiftTipMsgSend>() {

        @Override
        public GiftTipMsgSend createFromParcel(Parcel source) {
            return new GiftTipMsgSend(source);
        }

        @Override
        public GiftTipMsgSend[] newArray(int size) {
            return new GiftTipMsgSend[size];
        }
    };

    private String giftId = "0";//礼物ID

    public GiftTipMsgSend() {

    }

    /**
     * If the payload has no giftId key, or is not valid JSON, the id keeps its default "0".
     */
    public GiftTipMsgSend(byte[] data ) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("giftId"))
                setGiftId(jsonObject.optString("giftId"));
        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {

            // This key name must match the one the byte[] constructor checks, or decoded messages
            // fall back to the default id.
            jsonObj.put("giftId", getGiftId());

        } catch (JSONException e) {

        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads back the single string that writeToParcel writes.
     */
    public GiftTipMsgSend(Parcel in) {
        setGiftId(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getGiftId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public static Creator<GiftTipMsgSend> getCREATOR() {
        return CREATOR;
    }
}
