/*
 * Message content for a declined group invitation, holding the invited members' ids and names as
 * two strings stored exactly as given. encode writes them to a UTF-8 JSON object and the byte[]
 * constructor parses that object back. writeToParcel and the Parcel constructor copy the same two
 * fields in a fixed order. TipGroupNoCanMessageReceive splits the ids on commas and the names on
 * "、" and pairs them by position, so the two lists must keep the same order.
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
 * The tag value names this content type; TipGroupNoCanMessageReceive's ProviderTag points at this
 * class to render it.
 */
@MessageTag(value = "achat:groupnocan",flag = 1)
public class TipGroupNoCanMessageSend extends MessageContent {

    private String inviteMemberIds = "";
    private String inviteMemberNames = "";

    /**
     * Decodes bytes produced by encode. A JSONException is ignored, so input that is not valid
     * JSON leaves both fields as empty strings.
     */
    public TipGroupNoCanMessageSend(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // has() guards each key, so an absent key keeps the empty default.
            if (jsonObj.has("invite_member_ids")) {
                setInviteMemberIds(jsonObj.optString("invite_member_ids"));
            }
            if (jsonObj.has("invite_member_names")) {
                setInviteMemberNames(jsonObj.optString("invite_member_names"));
            }

        } catch (JSONException e) {
        }

    }


    public TipGroupNoCanMessageSend() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads ids and then names, matching the order writeToParcel writes them.
     */
    public TipGroupNoCanMessageSend(Parcel in) {
        setInviteMemberIds(ParcelUtils.readFromParcel(in));
        setInviteMemberNames(ParcelUtils.readFromParcel(in));
    }

    /**
     * Writes the two keys the byte[] constructor reads. It returns null only when UTF-8 encoding
     * throws.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("invite_member_ids", getInviteMemberIds());
            jsonObj.put("invite_member_names", getInviteMemberNames());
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
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getInviteMemberIds());
        ParcelUtils.writeToParcel(dest, getInviteMemberNames());
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<TipGroupNoCanMessageSend> CREATOR = new Creator<TipGroupNoCanMessageSend>() {

        @Override
        public TipGroupNoCanMessageSend createFromParcel(Parcel source) {
            return new TipGroupNoCanMessageSend(source);
        }

        @Override
        public TipGroupNoCanMessageSend[] newArray(int size) {
            return new TipGroupNoCanMessageSend[size];
        }
    };

    public String getInviteMemberIds() {
        return inviteMemberIds;
    }

    public void setInviteMemberIds(String inviteMemberIds) {
        this.inviteMemberIds = inviteMemberIds;
    }

    public String getInviteMemberNames() {
        return inviteMemberNames;
    }

    public void setInviteMemberNames(String inviteMemberNames) {
        this.inviteMemberNames = inviteMemberNames;
    }

    public static Creator<TipGroupNoCanMessageSend> getCREATOR() {
        return CREATOR;
    }
}
