/*
 * Defines the group-creation tip payload: the inviter's id and name, plus member ids joined by ","
 * and member names joined by "、", which the receiver pairs by position. It travels as UTF-8 JSON
 * through encode and the byte constructor. It also travels through a Parcel via writeToParcel and
 * the Parcel constructor, which must read fields in the same order they are written.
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
 * Registers the content under the type string "achat:groupcreate" with the ISPERSISTED flag.
 */
@MessageTag(value = "achat:groupcreate", flag = MessageTag.ISPERSISTED)
public class TipGroupCreateMessageSend extends MessageContent {
    /**
     * All fields default to empty strings, so a payload missing a key decodes to "" rather than
     * null.
     */
    private String invitorId = "";
    private String invitorName = "";
    private String groupMemberIds = "";
    private String groupMemberNames = "";


    public TipGroupCreateMessageSend() {
    }

    /**
     * Reads the four fields in the order writeToParcel writes them; changing one side alone shifts
     * every later field.
     */
    public TipGroupCreateMessageSend(Parcel in) {
        invitorId = ParcelUtils.readFromParcel(in);//该类为工具类，消息属性
        invitorName = ParcelUtils.readFromParcel(in);
        groupMemberIds = ParcelUtils.readFromParcel(in);
        groupMemberNames = ParcelUtils.readFromParcel(in);

    }

    /**
     * Only keys present in the JSON overwrite the defaults; a payload that fails to parse leaves
     * every field empty because the JSONException is caught and ignored.
     */
    public TipGroupCreateMessageSend(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("invitor_id"))
                setInvitorId(jsonObj.optString("invitor_id"));
            if (jsonObj.has("invitor_name"))
                setInvitorName(jsonObj.optString("invitor_name"));
            if (jsonObj.has("group_member_ids"))
                setGroupMemberIds(jsonObj.optString("group_member_ids"));
            if (jsonObj.has("group_member_names"))
                setGroupMemberNames(jsonObj.optString("group_member_names"));
        } catch (JSONException e) {
        }
    }

    /**
     * Always writes all four keys under the names the byte constructor reads; returns null only if
     * UTF-8 encoding is unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("invitor_id", getInvitorId());
            jsonObj.put("invitor_name", getInvitorName());
            jsonObj.put("group_member_ids", getGroupMemberIds());
            jsonObj.put("group_member_names", getGroupMemberNames());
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
        ParcelUtils.writeToParcel(dest, getInvitorId());
        ParcelUtils.writeToParcel(dest, getInvitorName());
        ParcelUtils.writeToParcel(dest, getGroupMemberIds());
        ParcelUtils.writeToParcel(dest, getGroupMemberNames());
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Creator<TipGroupCreateMessageSend> CREATOR = new Creator<TipGroupCreateMessageSend>() {

        @Override
        public TipGroupCreateMessageSend createFromParcel(Parcel source) {
            return new TipGroupCreateMessageSend(source);
        }

        @Override
        public TipGroupCreateMessageSend[] newArray(int size) {
            return new TipGroupCreateMessageSend[size];
        }
    };

    public String getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(String invitorId) {
        this.invitorId = invitorId;
    }

    public String getInvitorName() {
        return invitorName;
    }

    public void setInvitorName(String invitorName) {
        this.invitorName = invitorName;
    }

    public String getGroupMemberIds() {
        return groupMemberIds;
    }

    public void setGroupMemberIds(String groupMemberIds) {
        this.groupMemberIds = groupMemberIds;
    }

    public String getGroupMemberNames() {
        return groupMemberNames;
    }

    public void setGroupMemberNames(String groupMemberNames) {
        this.groupMemberNames = groupMemberNames;
    }

    public static Creator<TipGroupCreateMessageSend> getCREATOR() {
        return CREATOR;
    }
}
