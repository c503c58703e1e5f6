/*
 * Carries a notice made of a master id, a master name and a group id, encoded as UTF-8 JSON for
 * the messaging library and as a three-string Parcel for Android. The JSON uses the snake_case
 * keys master_id, master_name and group_id while the fields are camelCase, and the byte-array
 * constructor reads exactly the keys encode writes. SendNotifyBeKickedMessageReceive displays this
 * type.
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
 * 被踢通知
 */
@MessageTag(value = "achat:notifykicked", flag = 1)
public class SendNotifyBeKickedMessageSend extends MessageContent {

    /**
     * All three fields default to empty, and stay empty for any key the JSON lacks or if parsing
     * fails.
     */
    private String masterId="";
    private String masterName="";
    private String groupId="";

    public SendNotifyBeKickedMessageSend() {

    }

    public SendNotifyBeKickedMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);;
            // The keys are snake_case here and in encode, so a payload that uses masterId instead
            // of master_id leaves masterId empty.
            if (jsonObject.has("master_id"))
                setMasterId(jsonObject.optString("master_id"));
            if(jsonObject.has("master_name"))
                setMasterName(jsonObject.optString("master_name"));
            if(jsonObject.has("group_id"))
                setGroupId(jsonObject.optString("group_id"));

        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {
        // For example, masterId "7", masterName "A" and groupId "g1" become a JSON object with
        // master_id "7", master_name "A" and group_id "g1" before the UTF-8 conversion.
        JSONObject jsonObject= new JSONObject();

        try {
            jsonObject.put("master_id",getMasterId());
            jsonObject.put("master_name",getMasterName());
            jsonObject.put("group_id",getGroupId());

        } catch (JSONException e) {
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Reads the master id, master name and group id in that order, matching writeToParcel, and
     * each read takes the next string.
     */
    public SendNotifyBeKickedMessageSend(Parcel in) {
        setMasterId(ParcelUtils.readFromParcel(in));
        setMasterName(ParcelUtils.readFromParcel(in));
        setGroupId(ParcelUtils.readFromParcel(in));

    }


    public static final Creator<SendNotifyBeKickedMessageSend> CREATOR = new Creator<SendNotifyBeKickedMessageSend>() {
        @Override
        public SendNotifyBeKickedMessageSend createFromParcel(Parcel source) {
            return new SendNotifyBeKickedMessageSend(source);
        }

        @Override
        public SendNotifyBeKickedMessageSend[] newArray(int size) {
            return new SendNotifyBeKickedMessageSend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, getMasterId());
        ParcelUtils.writeToParcel(dest, getMasterName());
        ParcelUtils.writeToParcel(dest, getGroupId());
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public static Creator<SendNotifyBeKickedMessageSend> getCREATOR() {
        return CREATOR;
    }
}
