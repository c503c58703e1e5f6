/*
 * Carries a gift message's id, image address, title and quantity, all as strings, and converts it
 * to and from the two forms the messaging library needs. encode writes the fields as a UTF-8 JSON
 * object for transport, and the byte[] constructor reads that JSON back. writeToParcel and the
 * Parcel constructor move the same four fields between Android components. The tag registers the
 * type as counted and persisted, and GiftMsgReceive is the provider that draws it.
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

@MessageTag(value = "achat:gift",flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftMsgSend extends MessageContent {

    private String giftId = "0";//礼物ID
    private String giftThumb = "";//礼物图片
    private String giftTitle = "";//礼物标题
    private String giftNum = "0";//礼物数量

    public static final Creator<GiftMsgSend> CREATOR = new Creator<GiftMsgSend>() {

        @Override
        public GiftMsgSend createFromParcel(Parcel source) {
            return new GiftMsgSend(source);
        }

        @Override
        public GiftMsgSend[] newArray(int size) {
            return new GiftMsgSend[size];
        }
    };

    public GiftMsgSend() {

    }

    /**
     * Each key is copied only when present, so a payload such as {"giftTitle":"Rose"} keeps giftId
     * "0", giftThumb "" and giftNum "0". optString also turns a number into text, so {"giftNum":3}
     * yields "3".
     */
    public GiftMsgSend(byte[] data ) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("giftId"))
                setGiftId(jsonObject.optString("giftId"));
            if (jsonObject.has("giftThumb"))
                setGiftThumb(jsonObject.optString("giftThumb"));
            if (jsonObject.has("giftTitle"))
                setGiftTitle(jsonObject.optString("giftTitle"));
            if (jsonObject.has("giftNum"))
                setGiftNum(jsonObject.optString("giftNum"));
        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {

            // These keys must match the names the byte[] constructor looks for. put drops a key
            // whose value is null, so the receiver then keeps that field's default.
            jsonObj.put("giftId", getGiftId());
            jsonObj.put("giftThumb", getGiftThumb());
            jsonObj.put("giftTitle", getGiftTitle());
            jsonObj.put("giftNum", getGiftNum());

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
     * Reads the four strings in the exact order writeToParcel writes them; changing one order
     * without the other shifts every value into the wrong field.
     */
    public GiftMsgSend(Parcel in) {
        setGiftId(ParcelUtils.readFromParcel(in));
        setGiftThumb(ParcelUtils.readFromParcel(in));
        setGiftTitle(ParcelUtils.readFromParcel(in));
        setGiftNum(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getGiftId());
        ParcelUtils.writeToParcel(dest, getGiftThumb());
        ParcelUtils.writeToParcel(dest, getGiftTitle());
        ParcelUtils.writeToParcel(dest, getGiftNum());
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

    public String getGiftThumb() {
        return giftThumb;
    }

    public void setGiftThumb(String giftThumb) {
        this.giftThumb = giftThumb;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(String giftTitle) {
        this.giftTitle = giftTitle;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public static Creator<GiftMsgSend> getCREATOR() {
        return CREATOR;
    }
}
