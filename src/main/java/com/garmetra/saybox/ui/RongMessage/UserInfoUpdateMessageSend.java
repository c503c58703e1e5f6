/*
 * Defines a custom io.rong message, flagged ISPERSISTED, that carries a single user id as a
 * string. encode writes that id as UTF-8 JSON under the key "user_id", and the byte[] constructor
 * reads it back. The Parcel constructor and writeToParcel move the same single string, and CREATOR
 * hands Android's Parcelable machinery to that constructor. UserInfoUpdateMessageReceive registers
 * the on-screen form of this type.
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
 * 自定义消息类型（发送）
 */
@MessageTag(value = "achat:userinfoupdate", flag = MessageTag.ISPERSISTED)
public class UserInfoUpdateMessageSend extends MessageContent {

    /**
     * Defaults to "" and stays "" when the JSON lacks the key or cannot be parsed.
     */
    private String userId = "";


    public UserInfoUpdateMessageSend() {

    }

    /**
     * Reads the one string that writeToParcel writes.
     */
    public UserInfoUpdateMessageSend(Parcel in) {
        setUserId(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the UTF-8 JSON from encode. A JSONException is swallowed and leaves userId at "".
     */
    public UserInfoUpdateMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString turns a numeric id into text, so 1001 becomes "1001".
            if (jsonObject.has("user_id")) {
                setUserId(jsonObject.optString("user_id"));
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Always stored as a string, so an id received as the number 1001 is sent on as
            // "1001".
            jsonObj.put("user_id", getUserId());
        } catch (JSONException e) {
        }

        try {
            // The null below is returned only if UTF-8 is reported unsupported.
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
        ParcelUtils.writeToParcel(dest, getUserId());
    }
    /**
     * Rebuilds the message from a Parcel by way of the Parcel constructor.
     */
    public static final Creator<UserInfoUpdateMessageSend> CREATOR = new Creator<UserInfoUpdateMessageSend>() {

        @Override
        public UserInfoUpdateMessageSend createFromParcel(Parcel source) {
            return new UserInfoUpdateMessageSend(source);
        }

        @Override
        public UserInfoUpdateMessageSend[] newArray(int size) {
            return new UserInfoUpdateMessageSend[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static Creator<UserInfoUpdateMessageSend> getCREATOR() {
        return CREATOR;
    }
}
