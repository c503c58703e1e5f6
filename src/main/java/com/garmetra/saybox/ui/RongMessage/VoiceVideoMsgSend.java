/*
 * Carries a voice or video call message for the Rong IM library under the tag achat:voicevideo,
 * holding seven string fields. It has two wire forms that must stay in step. encode and the byte[]
 * constructor move the fields as a UTF-8 JSON object, and writeToParcel and the Parcel constructor
 * move them through ParcelUtils. The parcel read order must match the write order field for field,
 * and the JSON keys must match on both sides, or values land in the wrong fields.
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

@MessageTag(value = "achat:voicevideo", flag = 3)
public class VoiceVideoMsgSend extends MessageContent {

    /**
     * Defaults hold until a setter, a matching JSON key or a parcel read replaces them, so a
     * freshly built message already has "0" or "" in every field.
     */
    private String userId = "0";
    private String roomId = "0";
    private String avatar = "";
    private String nickName = "";
    private String sign = "";
    private String voiceType = "0";
    private String sdkAppId="0";



    /**
     * Used when building a message to send; every field keeps its default until the setters run.
     */
    public VoiceVideoMsgSend() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: userId, roomId, avatar, nickName, sign,
     * voiceType, sdkAppId. A new field must go at the same position in both methods.
     */
    public VoiceVideoMsgSend(Parcel in){
        userId = ParcelUtils.readFromParcel(in);
        roomId = ParcelUtils.readFromParcel(in);
        avatar = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        sign = ParcelUtils.readFromParcel(in);
        voiceType = ParcelUtils.readFromParcel(in);
        sdkAppId = ParcelUtils.readFromParcel(in);
    }

    /**
     * Rebuilds a message from the bytes made by encode. Only keys present in the JSON overwrite a
     * field, so a payload of {"userId":"7"} gives userId "7" while roomId stays "0".
     */
    public VoiceVideoMsgSend(byte[] data) {


        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // If the text is not a JSON object the JSONException is caught below before any setter
            // runs, so every field keeps its default.
            JSONObject jsonObj = new JSONObject(jsonStr);

            // optString returns the value as text, so a numeric JSON value such as 42 is stored as
            // "42".
            if (jsonObj.has("userId"))
                setUserId(jsonObj.optString("userId"));
            if (jsonObj.has("roomId"))
                setRoomId(jsonObj.optString("roomId"));
            if (jsonObj.has("avatar"))
                setAvatar(jsonObj.optString("avatar"));
            if (jsonObj.has("nickName"))
                setNickName(jsonObj.optString("nickName"));
            if (jsonObj.has("sign"))
                setSign(jsonObj.optString("sign"));
            if (jsonObj.has("voiceType"))
                setVoiceType(jsonObj.optString("voiceType"));
            if (jsonObj.has("voiceType"))
                setVoiceType(jsonObj.optString("voiceType"));
            if (jsonObj.has("sdkAppId"))
                setSdkAppId(jsonObj.optString("sdkAppId"));


        } catch (JSONException e) {

        }
    }

    /**
     * Writes all seven fields under the same keys the byte[] constructor reads, then returns the
     * JSON text as UTF-8 bytes.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
             jsonObj.put("userId", getUserId());
             jsonObj.put("roomId", getRoomId());
             jsonObj.put("avatar", getAvatar());
             jsonObj.put("nickName", getNickName());
             jsonObj.put("sign", getSign());
             jsonObj.put("voiceType", getVoiceType());
             jsonObj.put("sdkAppId", getSdkAppId());
        } catch (JSONException e) {

        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;

        }
    }


    /**
     * Nothing written to the parcel needs special content flags, so this reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserId());
        ParcelUtils.writeToParcel(dest, getRoomId());
        ParcelUtils.writeToParcel(dest, getAvatar());
        ParcelUtils.writeToParcel(dest, getNickName());
        ParcelUtils.writeToParcel(dest, getSign());
        ParcelUtils.writeToParcel(dest, getVoiceType());
        ParcelUtils.writeToParcel(dest, getSdkAppId());
    }


    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<VoiceVideoMsgSend> CREATOR = new Creator<VoiceVideoMsgSend>() {

        @Override
        public VoiceVideoMsgSend createFromParcel(Parcel source) {
            return new VoiceVideoMsgSend(source);
        }

        @Override
        public VoiceVideoMsgSend[] newArray(int size) {
            return new VoiceVideoMsgSend[size];
        }
    };


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    /**
     * Text for logging only; neither encode nor writeToParcel uses it.
     */
    @Override
    public String toString() {
        return "VoiceVideoMsgSend{" +
                "userId=" + userId +
                ", roomId=" + roomId +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sign='" + sign + '\'' +
                ", voiceType=" + voiceType +
                '}';
    }

    /**
     * Static accessor that returns the same CREATOR instance.
     */
    public static Parcelable.Creator<VoiceVideoMsgSend> getCREATOR() {
        return CREATOR;
    }
}
