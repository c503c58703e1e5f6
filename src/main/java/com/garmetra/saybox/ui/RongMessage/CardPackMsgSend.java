/*
 * Holds the coupon message content exchanged over Rong IM under the object name
 * "achat:couponMessage", with eleven string fields. encode writes the fields as a UTF-8 JSON
 * object, and the byte[] constructor reads back whichever keys are present. The Parcel constructor
 * and writeToParcel copy the same fields in one fixed order, which both must keep.
 * CardPackMsgReceive reads these fields to draw the item, and it uses sendId to fetch details.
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
 * The value is the object name that both ends must share. In Rong IM, flag 3 combines persisted
 * (1) and counted (2).
 */
@MessageTag(value = "achat:couponMessage", flag = 3)
public class CardPackMsgSend  extends MessageContent {

    private String sendId;
    private String couponId;
    private String couponRemark;
    private String couponName;
    private String couponPicture;
    /**
     * Kept as a string such as "1" or "-1"; the receiver's bindView compares it with equals, so a
     * null status there throws.
     */
    private String couponStatus;
    private String sendUserId;
    private String sendUserName;
    private String sendUserAvatar;
    private String receiveUserId;
    private String couponEndTime;

    @Override
    public byte[] encode() {

        // org.json's put with a null value removes the key, so null fields are left out of the
        // JSON and decode back as null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sendId", getSendId());
            jsonObj.put("couponId", getCouponId());
            jsonObj.put("couponRemark", getCouponRemark());
            jsonObj.put("couponName", getCouponName());
            jsonObj.put("couponPicture", getCouponPicture());
            jsonObj.put("couponStatus", getCouponStatus());
            jsonObj.put("sendUserId", getSendUserId());
            jsonObj.put("sendUserName", getSendUserName());
            jsonObj.put("sendUserAvatar", getSendUserAvatar());
            jsonObj.put("receiveUserId", getReceiveUserId());
            jsonObj.put("couponEndTime", getCouponEndTime());
        } catch (JSONException e) {
        }

        // Any put that threw was skipped above, so the fields already added are still encoded.
        String data = jsonObj.toString();
        try {
            // UTF-8 is supported on every Java platform, so the null return below is not reached
            // in practice.
            return data.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used for outgoing messages, which are filled through the setters.
     */
    public CardPackMsgSend() {
    }

    /**
     * Decodes the bytes produced by encode. A key that is absent leaves its field null.
     */
    public CardPackMsgSend(byte[] msg) {

        String jsonStr = null;
        try {
            jsonStr = new String(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // optString turns non-string values into text, so a numeric couponStatus 1 becomes "1".
        // Malformed JSON throws before any setter runs and leaves every field null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("sendId")) {
                setSendId(jsonObject.optString("sendId"));
            }
            if (jsonObject.has("couponId")) {
                setCouponId(jsonObject.optString("couponId"));
            }
            if (jsonObject.has("couponRemark")) {
                setCouponRemark(jsonObject.optString("couponRemark"));
            }
            if (jsonObject.has("couponName")) {
                setCouponName(jsonObject.optString("couponName"));
            }
            if (jsonObject.has("couponPicture")) {
                setCouponPicture(jsonObject.optString("couponPicture"));
            }
            if (jsonObject.has("couponStatus")) {
                setCouponStatus(jsonObject.optString("couponStatus"));
            }
            if (jsonObject.has("sendUserId")) {
                setSendUserId(jsonObject.optString("sendUserId"));
            }
            if (jsonObject.has("sendUserName")) {
                setSendUserName(jsonObject.optString("sendUserName"));
            }
            if (jsonObject.has("sendUserAvatar")) {
                setSendUserAvatar(jsonObject.optString("sendUserAvatar"));
            }
            if (jsonObject.has("receiveUserId")) {
                setReceiveUserId(jsonObject.optString("receiveUserId"));
            }
            if (jsonObject.has("couponEndTime")) {
                setCouponEndTime(jsonObject.optString("couponEndTime"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The Parcelable factory Android uses to rebuild this content from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CardPackMsgSend> CREATOR = new Parcelable.Creator<CardPackMsgSend>() {

        @Override
        public CardPackMsgSend createFromParcel(Parcel source) {
            return new CardPackMsgSend(source);
        }

        @Override
        public CardPackMsgSend[] newArray(int size) {
            return new CardPackMsgSend[size];
        }
    };

    /**
     * The fields must be read in exactly the order writeToParcel writes them; moving one line
     * shifts every later field.
     */
    public CardPackMsgSend(Parcel in) {

        setSendId(ParcelUtils.readFromParcel(in));
        setCouponId(ParcelUtils.readFromParcel(in));
        setCouponRemark(ParcelUtils.readFromParcel(in));
        setCouponName(ParcelUtils.readFromParcel(in));
        setCouponPicture(ParcelUtils.readFromParcel(in));
        setCouponStatus(ParcelUtils.readFromParcel(in));
        setSendUserId(ParcelUtils.readFromParcel(in));
        setSendUserName(ParcelUtils.readFromParcel(in));
        setSendUserAvatar(ParcelUtils.readFromParcel(in));
        setReceiveUserId(ParcelUtils.readFromParcel(in));
        setCouponEndTime(ParcelUtils.readFromParcel(in));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, from sendId to couponEndTime, is the contract that the Parcel constructor
     * reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, getSendId());
        ParcelUtils.writeToParcel(dest, getCouponId());
        ParcelUtils.writeToParcel(dest, getCouponRemark());
        ParcelUtils.writeToParcel(dest, getCouponName());
        ParcelUtils.writeToParcel(dest, getCouponPicture());
        ParcelUtils.writeToParcel(dest, getCouponStatus());
        ParcelUtils.writeToParcel(dest, getSendUserId());
        ParcelUtils.writeToParcel(dest, getSendUserName());
        ParcelUtils.writeToParcel(dest, getSendUserAvatar());
        ParcelUtils.writeToParcel(dest, getReceiveUserId());
        ParcelUtils.writeToParcel(dest, getCouponEndTime());
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponRemark() {
        return couponRemark;
    }

    public void setCouponRemark(String couponRemark) {
        this.couponRemark = couponRemark;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponPicture() {
        return couponPicture;
    }

    public void setCouponPicture(String couponPicture) {
        this.couponPicture = couponPicture;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public static Parcelable.Creator<CardPackMsgSend> getCREATOR() {
        return CREATOR;
    }
}
