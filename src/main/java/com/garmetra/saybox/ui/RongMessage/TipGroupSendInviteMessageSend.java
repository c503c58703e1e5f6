/*
 * Payload for the "invite sent, waiting for confirmation" group tip. It holds two joined strings,
 * member ids and member names. encode writes them as a UTF-8 JSON object under "invite_member_ids"
 * and "invite_member_names", and the byte[] constructor reads those same keys back. writeToParcel
 * and the Parcel constructor carry the fields in ids-then-names order.
 * TipGroupSendInviteMessageReceive splits the joined strings when it shows the tip.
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
 * 群聊邀请提示：已向成员发出入群邀请，等待对方确认。ids以","分隔、names以"、"分隔，按位置一一对应。
 */
@MessageTag(value = "achat:groupsendinvite", flag = 1)
public class TipGroupSendInviteMessageSend extends MessageContent {

    /**
     * Defaults keep both strings non-null when a key is missing or parsing fails, so the receiving
     * provider can call split on them.
     */
    private String inviteMemberIds = "";
    private String inviteMemberNames = "";

    /**
     * Empty instance for building an outgoing message through the setters.
     */
    public TipGroupSendInviteMessageSend() {
    }

    /**
     * Only keys that are present overwrite the defaults.
     */
    public TipGroupSendInviteMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("invite_member_ids")) {
                // Keys are snake_case in the JSON while the fields are camelCase; renaming either
                // side breaks decoding on the other.
                setInviteMemberIds(jsonObj.optString("invite_member_ids"));
            }
            if (jsonObj.has("invite_member_names")) {
                setInviteMemberNames(jsonObj.optString("invite_member_names"));
            }
        } catch (JSONException e) {
        }
    }

    public TipGroupSendInviteMessageSend(Parcel in) {
        // Order must match writeToParcel: ids first, then names.
        setInviteMemberIds(ParcelUtils.readFromParcel(in));
        setInviteMemberNames(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Written under the same keys the byte[] constructor reads, so a round trip keeps both
            // strings.
            jsonObj.put("invite_member_ids", getInviteMemberIds());
            jsonObj.put("invite_member_names", getInviteMemberNames());
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returned only when the UTF-8 conversion above throws.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getInviteMemberIds());
        ParcelUtils.writeToParcel(dest, getInviteMemberNames());
    }

    public static final Creator<TipGroupSendInviteMessageSend> CREATOR = new Creator<TipGroupSendInviteMessageSend>() {

        @Override
        public TipGroupSendInviteMessageSend createFromParcel(Parcel source) {
            return new TipGroupSendInviteMessageSend(source);
        }

        @Override
        public TipGroupSendInviteMessageSend[] newArray(int size) {
            return new TipGroupSendInviteMessageSend[size];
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

}
