/*
 * Carries a group invitation: the group's avatar address and name, the invitor's id and name, and
 * the invite request id, all strings that default to empty. encode writes them as a UTF-8 JSON
 * object with snake_case keys, and the byte[] constructor reads the same keys back, copying each
 * one only when present. writeToParcel and the Parcel constructor move the five strings between
 * Android components in a fixed order. GroupInviteMsgReceive draws these messages and reads every
 * field, either for the row's text and avatar or for the extras it passes on tap.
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

@MessageTag(value = "achat:groupinvite",flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupInviteMsgSend extends MessageContent {

    public static final Creator<GroupInviteMsgSend> CREATOR = new Creator<GroupInviteMsgSend>() {

        @Override
        public GroupInviteMsgSend createFromParcel(Parcel source) {
            return new GroupInviteMsgSend(source);
        }

        @Override
        public GroupInviteMsgSend[] newArray(int size) {
            return new GroupInviteMsgSend[size];
        }
    };

    /**
     * The empty defaults remain for any key missing from a decoded payload, and the receiver then
     * shows an empty group name or parses an empty avatar address.
     */
    private String groupAvatar = "";
    private String groupName = "";
    private String invitorId = "";
    private String invitorName = "";
    private String inviteReqId = "";

    public GroupInviteMsgSend() {

    }

    /**
     * A payload such as {"group_name":"Team","invitor_id":7} sets groupName to "Team" and
     * invitorId to "7", since optString renders numbers as text, and leaves the other three fields
     * empty.
     */
    public GroupInviteMsgSend(byte[] data ) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("group_avatar"))
                setGroupAvatar(jsonObject.optString("group_avatar"));
            if (jsonObject.has("group_name"))
                setGroupName(jsonObject.optString("group_name"));
            if (jsonObject.has("invitor_id"))
                setInvitorId(jsonObject.optString("invitor_id"));
            if (jsonObject.has("invitor_name"))
                setInvitorName(jsonObject.optString("invitor_name"));
            if (jsonObject.has("invite_req_id"))
                setInviteReqId(jsonObject.optString("invite_req_id"));
        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {

            // These snake_case keys differ from the camelCase field names and must stay in step
            // with the keys the byte[] constructor checks.
            jsonObj.put("group_avatar", getGroupAvatar());
            jsonObj.put("group_name", getGroupName());
            jsonObj.put("invitor_id", getInvitorId());
            jsonObj.put("invitor_name", getInvitorName());
            jsonObj.put("invite_req_id", getInviteReqId());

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
     * The fields are assigned directly here rather than through the setters. The read order must
     * match writeToParcel exactly, or values land in the wrong fields.
     */
    public GroupInviteMsgSend(Parcel in) {
        groupAvatar = ParcelUtils.readFromParcel(in);
        groupName = ParcelUtils.readFromParcel(in);
        invitorId = ParcelUtils.readFromParcel(in);
        invitorName = ParcelUtils.readFromParcel(in);
        inviteReqId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getGroupAvatar());
        ParcelUtils.writeToParcel(dest, getGroupName());
        ParcelUtils.writeToParcel(dest, getInvitorId());
        ParcelUtils.writeToParcel(dest, getInvitorName());
        ParcelUtils.writeToParcel(dest, getInviteReqId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getInviteReqId() {
        return inviteReqId;
    }

    public void setInviteReqId(String inviteReqId) {
        this.inviteReqId = inviteReqId;
    }

    public static Creator<GroupInviteMsgSend> getCREATOR() {
        return CREATOR;
    }
}
