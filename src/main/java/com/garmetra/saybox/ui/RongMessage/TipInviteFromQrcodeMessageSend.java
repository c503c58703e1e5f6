/*
 * Carries a QR-code invite notice: the ids and names of the inviter and of the member who joined.
 * The four String fields default to "" and are sent as a UTF-8 JSON object through encode and the
 * byte[] constructor. Within the process they move as four strings through writeToParcel, CREATOR
 * and the Parcel constructor. TipInviteFromQrcodeMessageReceive reads these fields to build its
 * tip text.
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
 * The tag value names this content type on the wire and differs from the link-invite tag, so the
 * two kinds are decoded by separate classes.
 */
@MessageTag(value = "achat:qrcodeinvite", flag = 3)
public class TipInviteFromQrcodeMessageSend extends MessageContent {
    /**
     * Every field starts as "", so keys missing from the JSON still give non-null text.
     */
    private String invitorId = "";
    private String invitorName = "";
    private String memberId = "";
    private String memberName = "";

    public TipInviteFromQrcodeMessageSend() {
    }

    /**
     * Parses the JSON produced by encode. Each absent key keeps its "" default, and a
     * JSONException from parsing is swallowed, which leaves all fields at their defaults.
     */
    public TipInviteFromQrcodeMessageSend(byte[] data) {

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
        // The field order here must match the reads in the Parcel constructor exactly, or the
        // values would come back shifted.
        ParcelUtils.writeToParcel(dest, getInvitorId());
        ParcelUtils.writeToParcel(dest, getInvitorName());
        ParcelUtils.writeToParcel(dest, getMemberId());
        ParcelUtils.writeToParcel(dest, getMemberName());
    }

    /**
     * Used by Android to recreate this content from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<TipInviteFromQrcodeMessageSend> CREATOR = new Creator<TipInviteFromQrcodeMessageSend>() {

        @Override
        public TipInviteFromQrcodeMessageSend createFromParcel(Parcel source) {
            return new TipInviteFromQrcodeMessageSend(source);
        }

        @Override
        public TipInviteFromQrcodeMessageSend[] newArray(int size) {
            return new TipInviteFromQrcodeMessageSend[size];
        }
    };

    /**
     * Reads invitorId, invitorName, memberId and memberName in the same order writeToParcel wrote
     * them.
     */
    public TipInviteFromQrcodeMessageSend(Parcel in) {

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

    public static Creator<TipInviteFromQrcodeMessageSend> getCREATOR() {
        return CREATOR;
    }
}
