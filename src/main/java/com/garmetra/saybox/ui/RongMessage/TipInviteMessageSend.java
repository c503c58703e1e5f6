/*
 * Defines the custom chat message type "achat:invite", which carries who sent an invitation and
 * the group member and invitee data, all as six strings. The type moves in two ways. For the
 * network, encode turns the fields into a UTF-8 JSON object and the byte[] constructor reads that
 * object back. Inside the process, writeToParcel and the Parcel constructor copy the same six
 * strings in a fixed order. The messaging SDK calls these through MessageContent, and the static
 * CREATOR lets Android rebuild the object from a Parcel.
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
 * The tag value is the type name the messaging SDK uses to route incoming payloads to the byte[]
 * constructor, so every client must use the same string.
 */
@MessageTag(value = "achat:invite", flag = 3)
public class TipInviteMessageSend extends MessageContent {
    /**
     * Each field starts as "", so a message built with the no-arg constructor, or decoded from
     * JSON that lacks a key, still encodes empty strings.
     */
    private String invitorId = "";
    private String invitorName = "";
    private String groupMemberIds = "";
    private String groupMemberNames = "";
    private String groupInvitememberIds = "";
    private String groupInvitememberNames = "";

    public TipInviteMessageSend() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; changing the order on
     * one side alone would put every value into the wrong field.
     */
    public TipInviteMessageSend(Parcel in) {
        setInvitorId(ParcelUtils.readFromParcel(in));
        setInvitorName(ParcelUtils.readFromParcel(in));
        setGroupMemberIds(ParcelUtils.readFromParcel(in));
        setGroupMemberNames(ParcelUtils.readFromParcel(in));
        setGroupInvitememberIds(ParcelUtils.readFromParcel(in));
        setGroupInvitememberNames(ParcelUtils.readFromParcel(in));
    }

    /**
     * Turns the bytes back into text as UTF-8, parses them as JSON and copies each known key that
     * is present. If the JSON is malformed, the exception is swallowed before any setter runs, so
     * every field stays "".
     */
    public TipInviteMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // Checking has() first keeps the "" default for keys the sender did not include.
            if (jsonObject.has("invitor_id")) {
                setInvitorId(jsonObject.optString("invitor_id"));
            }
            if (jsonObject.has("invitor_name")) {
                setInvitorName(jsonObject.optString("invitor_name"));
            }
            if (jsonObject.has("group_member_ids")) {
                setGroupMemberIds(jsonObject.optString("group_member_ids"));
            }
            if (jsonObject.has("group_member_names")) {
                setGroupMemberNames(jsonObject.optString("group_member_names"));
            }
            if (jsonObject.has("group_invitemember_ids")) {
                setGroupInvitememberIds(jsonObject.optString("group_invitemember_ids"));
            }
            if (jsonObject.has("group_invitemember_names")) {
                setGroupInvitememberNames(jsonObject.optString("group_invitemember_names"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // These snake_case keys must match the ones read in the byte[] constructor, or fields will
        // be lost on the receiving side.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("invitor_id", getInvitorId());
            jsonObject.put("invitor_name", getInvitorName());
            jsonObject.put("group_member_ids", getGroupMemberIds());
            jsonObject.put("group_member_names", getGroupMemberNames());
            jsonObject.put("group_invitemember_ids", getGroupInvitememberIds());
            jsonObject.put("group_invitemember_names", getGroupInvitememberNames());
        } catch (JSONException e) {
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding throws, in which case the caller gets null.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {

        ParcelUtils.writeToParcel(dest, getInvitorId());
        ParcelUtils.writeToParcel(dest, getInvitorName());
        ParcelUtils.writeToParcel(dest, getGroupMemberIds());
        ParcelUtils.writeToParcel(dest, getGroupMemberNames());
        ParcelUtils.writeToParcel(dest, getGroupInvitememberIds());
        ParcelUtils.writeToParcel(dest, getGroupInvitememberNames());
    }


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

    public String getGroupInvitememberIds() {
        return groupInvitememberIds;
    }

    public void setGroupInvitememberIds(String groupInvitememberIds) {
        this.groupInvitememberIds = groupInvitememberIds;
    }

    public String getGroupInvitememberNames() {
        return groupInvitememberNames;
    }

    public void setGroupInvitememberNames(String groupInvitememberNames) {
        this.groupInvitememberNames = groupInvitememberNames;
    }

    public static Parcelable.Creator<TipInviteMessageSend> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the message from a Parcel; it delegates to the Parcel
     * constructor, so the field order there still applies.
     */
    public static final Creator<TipInviteMessageSend> CREATOR = new Creator<TipInviteMessageSend>() {

        @Override
        public TipInviteMessageSend createFromParcel(Parcel source) {
            return new TipInviteMessageSend(source);
        }

        @Override
        public TipInviteMessageSend[] newArray(int size) {
            return new TipInviteMessageSend[size];
        }
    };
}
