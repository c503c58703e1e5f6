/*
 * Payload for the group-invite tip listing members who are not friends. It holds two joined
 * strings, member ids and member names. encode writes them as a UTF-8 JSON object under
 * "invite_member_ids" and "invite_member_names", and the byte[] constructor reads those same keys
 * back. writeToParcel and the Parcel constructor carry the two fields in ids-then-names order. The
 * strings are stored joined; TipGroupNoFriMessageReceive splits them when it shows the tip.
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
 * 群聊邀请提示：被邀请的成员不是邀请人的好友。ids以","分隔、names以"、"分隔，按位置一一对应。
 */
@MessageTag(value = "achat:groupnofri", flag = 1)
public class TipGroupNoFriMessageSend extends MessageContent {

    /**
     * Defaults keep both strings non-null when a key is missing or parsing fails, so the receiving
     * provider can call split on them.
     */
    private String inviteMemberIds = "";
    private String inviteMemberNames = "";

    /**
     * Empty instance for building an outgoing message through the setters.
     */
    public TipGroupNoFriMessageSend() {
    }

    /**
     * Only keys that are present overwrite the defaults.
     */
    public TipGroupNoFriMessageSend(byte[] data) {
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

    public TipGroupNoFriMessageSend(Parcel in) {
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

    public static final Creator<TipGroupNoFriMessageSend> CREATOR = new Creator<TipGroupNoFriMessageSend>() {

        @Override
        public TipGroupNoFriMessageSend createFromParcel(Parcel source) {
            return new TipGroupNoFriMessageSend(source);
        }

        @Override
        public TipGroupNoFriMessageSend[] newArray(int size) {
            return new TipGroupNoFriMessageSend[size];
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
