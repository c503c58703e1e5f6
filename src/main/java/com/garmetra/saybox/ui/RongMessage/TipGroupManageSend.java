/*
 * Defines the group-management tip payload: an action type, a status, and the ids and names of the
 * acting and target users. It is encoded to and decoded from UTF-8 JSON with snake_case keys. It
 * is also written to and read from a Parcel in a fixed six-field order that the Parcel constructor
 * must match, and CREATOR lets the platform rebuild it from a Parcel.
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
 * Registered as "achat:groupmanage" with ISCOUNTED, unlike the create tip's ISPERSISTED flag.
 */
@MessageTag(value = "achat:groupmanage", flag = MessageTag.ISCOUNTED)
public class TipGroupManageSend extends MessageContent {
    /**
     * Holds one of "0" to "3" as the receiver reads it; it defaults to "0", so a payload without a
     * type is shown as an admin-added tip.
     */
    private String type = "0";//0是添加、1取消、2是禁言、3解除禁言
    private String status = "0";
    /**
     * Ids default to "0" and names to "", so a decoded message that lacks a key keeps these
     * values; the receiver compares the ids with the stored user_id.
     */
    private String fromUserId = "0";
    private String toUserId = "0";
    private String fromUserName = "";
    private String toUserName = "";


    public TipGroupManageSend() {
    }

    /**
     * Reads the six fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    public TipGroupManageSend(Parcel in) {
        type = ParcelUtils.readFromParcel(in);//该类为工具类，消息属性
        status = ParcelUtils.readFromParcel(in);//该类为工具类，消息属性
        fromUserId = ParcelUtils.readFromParcel(in);
        toUserId = ParcelUtils.readFromParcel(in);
        fromUserName = ParcelUtils.readFromParcel(in);
        toUserName = ParcelUtils.readFromParcel(in);

    }

    /**
     * Each key overwrites its field only when present; if the text does not parse, the caught
     * JSONException leaves all defaults in place.
     */
    public TipGroupManageSend(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("type"))
                setType(jsonObj.optString("type"));
            if (jsonObj.has("status"))
                setStatus(jsonObj.optString("status"));
            if (jsonObj.has("from_user_id"))
                setFromUserId(jsonObj.optString("from_user_id"));
            if (jsonObj.has("to_user_id"))
                setToUserId(jsonObj.optString("to_user_id"));
            if (jsonObj.has("from_user_name"))
                setFromUserName(jsonObj.optString("from_user_name"));
            if (jsonObj.has("to_user_name"))
                setToUserName(jsonObj.optString("to_user_name"));
        } catch (JSONException e) {
        }
    }

    /**
     * Always emits all six keys under the names the byte constructor reads, so that constructor
     * can read every field back; returns null only if UTF-8 is unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("type", getType());
            jsonObj.put("status", getStatus());
            jsonObj.put("from_user_id", getFromUserId());
            jsonObj.put("to_user_id", getToUserId());
            jsonObj.put("from_user_name", getFromUserName());
            jsonObj.put("to_user_name", getToUserName());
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
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getStatus());
        ParcelUtils.writeToParcel(dest, getFromUserId());
        ParcelUtils.writeToParcel(dest, getToUserId());
        ParcelUtils.writeToParcel(dest, getFromUserName());
        ParcelUtils.writeToParcel(dest, getToUserName());
    }

    public static final Creator<TipGroupManageSend> CREATOR = new Creator<TipGroupManageSend>() {

        @Override
        public TipGroupManageSend createFromParcel(Parcel source) {
            return new TipGroupManageSend(source);
        }

        @Override
        public TipGroupManageSend[] newArray(int size) {
            return new TipGroupManageSend[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public static Creator<TipGroupManageSend> getCREATOR() {
        return CREATOR;
    }
}
