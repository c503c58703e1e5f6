/*
 * Chat message content recording a coupon claim: the sender id, sender nickname, receiver id,
 * receiver nickname and a send id, all as strings. The messaging SDK turns it into UTF-8 JSON with
 * encode and rebuilds it with the byte-array constructor. writeToParcel and the Parcel
 * constructor, reached through CREATOR, copy it between Android components. Each pair must handle
 * the same five fields, the JSON pair by key and the parcel pair by position.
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
 * The tag value is the type name the SDK uses to match incoming payloads to this class.
 */
@MessageTag(value = "achat:couponReceiveNotice", flag = 1)

public class CardPackNotifyMsgSend extends MessageContent {

    /**
     * Every field defaults to an empty string, so a key missing from the payload leaves "" rather
     * than null.
     */
    private String sendUserId = "";
    private String sendNickName = "";
    private String receiveUserId = "";
    private String receiveNickName = "";
    private String sendId = "";

    public CardPackNotifyMsgSend() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering only one side would, for
     * example, put a nickname into sendUserId.
     */
    public CardPackNotifyMsgSend(Parcel in) {
        sendUserId = ParcelUtils.readFromParcel(in);
        sendNickName = ParcelUtils.readFromParcel(in);
        receiveUserId = ParcelUtils.readFromParcel(in);
        receiveNickName = ParcelUtils.readFromParcel(in);
        sendId = ParcelUtils.readFromParcel(in);
    }

    /**
     * If the JSON is malformed, the JSONObject constructor throws before any setter runs, so every
     * field keeps "". Each key is copied only when present, and optString turns a non-string value
     * such as 42 into "42".
     */
    public CardPackNotifyMsgSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("sendUserId")) {
                setSendUserId(jsonObject.optString("sendUserId"));
            }
            if (jsonObject.has("sendNickName")) {
                setSendNickName(jsonObject.optString("sendNickName"));
            }
            if (jsonObject.has("receiveUserId")) {
                setReceiveUserId(jsonObject.optString("receiveUserId"));
            }
            if (jsonObject.has("receiveNickName")) {
                setReceiveNickName(jsonObject.optString("receiveNickName"));
            }
            if (jsonObject.has("sendId")) {
                setSendId(jsonObject.optString("sendId"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // All five keys are always written, so decoding the result restores every field.
        JSONObject object = new JSONObject();
        try {
            object.put("sendUserId", getSendUserId());
            object.put("sendNickName", getSendNickName());
            object.put("receiveUserId", getReceiveUserId());
            object.put("receiveNickName", getReceiveNickName());
            object.put("sendId", getSendId());
        } catch (JSONException e) {
        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 were unavailable, and the Java platform requires UTF-8 support.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, getSendUserId());
        ParcelUtils.writeToParcel(parcel, getSendNickName());
        ParcelUtils.writeToParcel(parcel, getReceiveUserId());
        ParcelUtils.writeToParcel(parcel, getReceiveNickName());
        ParcelUtils.writeToParcel(parcel, getSendId());
    }


    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public static Parcelable.Creator<CardPackNotifyMsgSend> getCREATOR() {
        return CREATOR;
    }

    /**
     * The Parcelable machinery uses this to rebuild instances, and createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<CardPackNotifyMsgSend> CREATOR = new Creator<CardPackNotifyMsgSend>() {

        @Override
        public CardPackNotifyMsgSend createFromParcel(Parcel source) {
            return new CardPackNotifyMsgSend(source);
        }

        @Override
        public CardPackNotifyMsgSend[] newArray(int size) {
            return new CardPackNotifyMsgSend[size];
        }
    };
}
