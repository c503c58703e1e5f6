/*
 * Message content for a request, sent to a group owner, to approve adding members to a group chat;
 * SendToMasterMessageReceive is its display provider. All fields are strings. They start as "",
 * except isDirectInvite, which starts as "0", so they stay non-null unless a setter or a parcel
 * supplies null. The message travels in two forms. encode and the byte[] constructor use UTF-8
 * JSON with snake_case keys, and writeToParcel and the Parcel constructor use a fixed field order.
 * Each pair must be kept in step with the other.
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
 * The tag value is the type name that both sender and receiver must register. The same class is
 * named as messageContent in the display provider's ProviderTag.
 */
@MessageTag(value = "achat:masterreq",flag = 3)
public class SendToMasterMessageSend extends MessageContent {
    private String groupId="";
    private String groupAvatar="";
    private String groupName="";
    private String masterId="";
    /**
     * Comma-separated list of user ids; the display provider counts its entries to say how many
     * people are invited.
     */
    private String memberUserIds="";
    private String memberUserAvatars="";
    private String memberUserNames="";
    private String originmemberUserNames="";
    private String invitorId="";
    private String invitorAvatar="";
    private String invitorName="";
    /**
     * Kept as a string; it is passed unchanged to the confirmation screen.
     */
    private String isDirectInvite="0";
    private String inviteReason="";
    /**
     * Used by the display provider both to query the request's status and as the tag that matches
     * responses to the button.
     */
    private String inviteReqId="";
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMemberUserIds() {
        return memberUserIds;
    }

    public void setMemberUserIds(String memberUserIds) {
        this.memberUserIds = memberUserIds;
    }

    public String getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(String invitorId) {
        this.invitorId = invitorId;
    }

    public String getInvitorAvatar() {
        return invitorAvatar;
    }

    public void setInvitorAvatar(String invitorAvatar) {
        this.invitorAvatar = invitorAvatar;
    }

    public String getInvitorName() {
        return invitorName;
    }

    public void setInvitorName(String invitorName) {
        this.invitorName = invitorName;
    }

    public String getIsDirectInvite() {
        return isDirectInvite;
    }

    public void setIsDirectInvite(String isDirectInvite) {
        this.isDirectInvite = isDirectInvite;
    }

    public String getMemberUserAvatars() {
        return memberUserAvatars;
    }

    public void setMemberUserAvatars(String memberUserAvatars) {
        this.memberUserAvatars = memberUserAvatars;
    }

    public String getMemberUserNames() {
        return memberUserNames;
    }

    public void setMemberUserNames(String memberUserNames) {
        this.memberUserNames = memberUserNames;
    }

    public String getOriginmemberUserNames() {
        return originmemberUserNames;
    }

    public void setOriginmemberUserNames(String originmemberUserNames) {
        this.originmemberUserNames = originmemberUserNames;
    }

    public String getInviteReason() {
        return inviteReason;
    }

    public void setInviteReason(String inviteReason) {
        this.inviteReason = inviteReason;
    }

    public String getInviteReqId() {
        return inviteReqId;
    }

    public void setInviteReqId(String inviteReqId) {
        this.inviteReqId = inviteReqId;
    }

    /**
     * Used when building a message to send, with fields filled through the setters.
     */
    public SendToMasterMessageSend() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with originmemberUserNames
     * last. Changing one order without the other shifts every later value into the wrong field.
     */
    public SendToMasterMessageSend(Parcel in) {
        setGroupId(ParcelUtils.readFromParcel(in));
        setGroupAvatar(ParcelUtils.readFromParcel(in));
        setGroupName(ParcelUtils.readFromParcel(in));
        setMasterId(ParcelUtils.readFromParcel(in));
        setInvitorId(ParcelUtils.readFromParcel(in));
        setInvitorAvatar(ParcelUtils.readFromParcel(in));
        setInvitorName(ParcelUtils.readFromParcel(in));
        setMemberUserIds(ParcelUtils.readFromParcel(in));
        setMemberUserAvatars(ParcelUtils.readFromParcel(in));
        setMemberUserNames(ParcelUtils.readFromParcel(in));
        setIsDirectInvite(ParcelUtils.readFromParcel(in));
        setInviteReason(ParcelUtils.readFromParcel(in));
        setInviteReqId(ParcelUtils.readFromParcel(in));
        setOriginmemberUserNames(ParcelUtils.readFromParcel(in));
    }

    /**
     * Rebuilds a message from the received JSON bytes. For example,
     * {"group_id":"12","master_id":"5"} gives groupId "12", masterId "5" and isDirectInvite "0".
     * Malformed JSON is swallowed, so every field then keeps its default.
     */
    public SendToMasterMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Setters run only for keys that are present, so an absent key keeps the field's
            // default. This matters for is_direct_invite, which would otherwise become "" instead
            // of "0".
            if (jsonObj.has("group_id"))
                setGroupId(jsonObj.optString("group_id"));
            if (jsonObj.has("group_avatar"))
                setGroupAvatar(jsonObj.optString("group_avatar"));
            if (jsonObj.has("group_name"))
                setGroupName(jsonObj.optString("group_name"));
            if (jsonObj.has("master_id"))
                setMasterId(jsonObj.optString("master_id"));
            if (jsonObj.has("invitor_id"))
                setInvitorId(jsonObj.optString("invitor_id"));
            if (jsonObj.has("invitor_avatar"))
                setInvitorAvatar(jsonObj.optString("invitor_avatar"));
            if (jsonObj.has("invitor_name"))
                setInvitorName(jsonObj.optString("invitor_name"));
            if (jsonObj.has("member_user_ids"))
                setMemberUserIds(jsonObj.optString("member_user_ids"));
            if (jsonObj.has("member_user_avatars"))
                setMemberUserAvatars(jsonObj.optString("member_user_avatars"));
            if (jsonObj.has("member_user_names"))
                setMemberUserNames(jsonObj.optString("member_user_names"));
            if (jsonObj.has("originmember_user_names"))
                setOriginmemberUserNames(jsonObj.optString("originmember_user_names"));
            if (jsonObj.has("is_direct_invite"))
                setIsDirectInvite(jsonObj.optString("is_direct_invite"));
            if (jsonObj.has("invite_reason"))
                setInviteReason(jsonObj.optString("invite_reason"));
            if (jsonObj.has("invite_req_id"))
                setInviteReqId(jsonObj.optString("invite_req_id"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Writes every field under the same keys the byte[] constructor reads. A field set to null
        // is left out by JSONObject.put, so the receiver keeps its default for it.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("group_id", getGroupId());
            jsonObj.put("group_avatar", getGroupAvatar());
            jsonObj.put("group_name", getGroupName());
            jsonObj.put("master_id", getMasterId());
            jsonObj.put("invitor_id", getInvitorId());
            jsonObj.put("invitor_avatar", getInvitorAvatar());
            jsonObj.put("invitor_name", getInvitorName());
            jsonObj.put("member_user_ids", getMemberUserIds());
            jsonObj.put("member_user_avatars", getMemberUserAvatars());
            jsonObj.put("member_user_names", getMemberUserNames());
            jsonObj.put("originmember_user_names", getOriginmemberUserNames());
            jsonObj.put("is_direct_invite", getIsDirectInvite());
            jsonObj.put("invite_reason", getInviteReason());
            jsonObj.put("invite_req_id", getInviteReqId());
        } catch (JSONException e) {
        }

        try {
            // UTF-8 is a charset every Java platform must support, so the catch and the null
            // return below are not reached in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Used by the Parcelable machinery to rebuild messages through the Parcel constructor, and to
     * allocate arrays of them.
     */
    public static final Creator<SendToMasterMessageSend> CREATOR = new Creator<SendToMasterMessageSend>() {
        @Override
        public SendToMasterMessageSend createFromParcel(Parcel source) {
            return new SendToMasterMessageSend(source);
        }

        @Override
        public SendToMasterMessageSend[] newArray(int size) {
            return new SendToMasterMessageSend[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<SendToMasterMessageSend> getCREATOR() {
        return CREATOR;
    }

    /**
     * Zero, because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor. It differs from the JSON order, which is
     * harmless because JSON is read by key.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest,getGroupId());
        ParcelUtils.writeToParcel(dest,getGroupAvatar());
        ParcelUtils.writeToParcel(dest,getGroupName());
        ParcelUtils.writeToParcel(dest,getMasterId());
        ParcelUtils.writeToParcel(dest,getInvitorId());
        ParcelUtils.writeToParcel(dest,getInvitorAvatar());
        ParcelUtils.writeToParcel(dest,getInvitorName());
        ParcelUtils.writeToParcel(dest,getMemberUserIds());
        ParcelUtils.writeToParcel(dest,getMemberUserAvatars());
        ParcelUtils.writeToParcel(dest,getMemberUserNames());
        ParcelUtils.writeToParcel(dest,getIsDirectInvite());
        ParcelUtils.writeToParcel(dest,getInviteReason());
        ParcelUtils.writeToParcel(dest,getInviteReqId());
        ParcelUtils.writeToParcel(dest,getOriginmemberUserNames());
    }
}
