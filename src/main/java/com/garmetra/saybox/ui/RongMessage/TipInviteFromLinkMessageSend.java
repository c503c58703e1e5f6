/*
 * Carries a link-invite notice: the ids and names of the inviter and of the member who joined. The
 * four String fields start as "" and travel as a UTF-8 JSON object through encode and the byte[]
 * constructor. Inside the process they travel as four strings through writeToParcel, CREATOR and
 * the Parcel constructor. TipInviteFromLinkMessageReceive reads the fields to render the tip.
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
 * The tag value names this content type on the wire; the receive provider attaches to this class
 * through its ProviderTag.
 */
@MessageTag(value = "achat:linkinvite", flag = 3)
public class TipInviteFromLinkMessageSend extends MessageContent {
    /**
     * Every field starts as "", so a message that lacks a JSON key still gives non-null text.
     */
    private String invitorId = "";
    private String invitorName = "";
    private String memberId = "";
    private String memberName = "";

    public TipInviteFromLinkMessageSend() {
    }

    /**
     * Decodes the JSON written by encode. Each absent key leaves its field at "", and a
     * JSONException from parsing is swallowed, which leaves all fields at their defaults.
     */
    public TipInviteFromLinkMessageSend(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("invitor_id")) {
                // optString gives the text form of a value that is not a string, such as a number.
                setInvitorId(jsonObject.optString("invitor_id"));
            }

            if (jsonObject.has("invitor_name")) {
                setInvitorName(jsonObject.optString("invitor_name"));
            }

            if (jsonObject.has("member_id")) {
                setMemberId(jsonObject.optString("member_id"));
            }

            if (jsonObject.has("member_name")) {
                setMemberName(jsonObject.optString("member_name"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("invitor_id", getInvitorId());
            jsonObj.put("invitor_name", getInvitorName());
            jsonObj.put("member_id", getMemberId());
            jsonObj.put("member_name", getMemberName());
        }

        catch (JSONException e) {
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
        // The write order invitorId, invitorName, memberId, memberName must match the reads in the
        // Parcel constructor, or the fields would come back swapped.
        ParcelUtils.writeToParcel(dest, getInvitorId());
        ParcelUtils.writeToParcel(dest, getInvitorName());
        ParcelUtils.writeToParcel(dest, getMemberId());
        ParcelUtils.writeToParcel(dest, getMemberName());
    }

    /**
     * Lets Android rebuild the content from a Parcel by delegating to the Parcel constructor.
     */
    public static final Creator<TipInviteFromLinkMessageSend> CREATOR = new Creator<TipInviteFromLinkMessageSend>() {

        @Override
        public TipInviteFromLinkMessageSend createFromParcel(Parcel source) {
            return new TipInviteFromLinkMessageSend(source);
        }

        @Override
        public TipInviteFromLinkMessageSend[] newArray(int size) {
            return new TipInviteFromLinkMessageSend[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public TipInviteFromLinkMessageSend(Parcel in) {

        invitorId = ParcelUtils.readFromParcel(in);
        invitorName = ParcelUtils.readFromParcel(in);
        memberId = ParcelUtils.readFromParcel(in);
        memberName = ParcelUtils.readFromParcel(in);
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

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public static Creator<TipInviteFromLinkMessageSend> getCREATOR() {
        return CREATOR;
    }
}
