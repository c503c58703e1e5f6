/*
 * Carries a group-solitaire announcement as an IM message payload: id, type, content shown as the
 * title, creator, join-button text, and a flag that SolitaireMessageReceive compares with "0" to
 * choose common or custom handling. The payload travels as a UTF-8 JSON object through encode and
 * the byte[] constructor, and as a Parcel through writeToParcel and the Parcel constructor. Each
 * pair must keep the same keys or field order.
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
 * Registers this class as the content for the "achat:sendGroupSolitaire" type;
 * SolitaireMessageReceive's ProviderTag names this class in turn.
 */
@MessageTag(value = "achat:sendGroupSolitaire", flag = 3)
public class SolitaireMessageSend extends MessageContent {
    /**
     * Fields start as "" and the flag as "0", so a payload that lacks these keys decodes to a
     * common solitaire with empty text.
     */
    private String groupSolitaireId = "";
    private String solitaireType = "";
    private String solitaireContent = "";
    private String creator = "";
    private String joinBtn = "";
    private String selfSolitaireFlag = "0";

    /**
     * The accessors use short names over the JSON keys: id maps to groupSolitaireId, type to
     * solitaireType and title to solitaireContent.
     */
    public String getId() {
        return groupSolitaireId;
    }

    public void setId(String groupSolitaireId) {
        this.groupSolitaireId = groupSolitaireId;
    }

    public String getType() {
        return solitaireType;
    }

    public void setType(String solitaireType) {
        this.solitaireType = solitaireType;
    }

    public String getTitle() {
        return solitaireContent;
    }

    public void setTitle(String solitaireContent) {
        this.solitaireContent = solitaireContent;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getJoinBtn() {
        return joinBtn;
    }

    public void setJoinBtn(String joinBtn) {
        this.joinBtn = joinBtn;
    }

    public String getSelfSolitaireFlag() {
        return selfSolitaireFlag;
    }

    public void setSelfSolitaireFlag(String selfSolitaireFlag) {
        this.selfSolitaireFlag = selfSolitaireFlag;
    }

    public SolitaireMessageSend() {
    }

    /**
     * Decodes the message payload. Each key present overrides its default and absent keys keep it.
     * Malformed JSON leaves every default, because the JSONException is swallowed.
     */
    public SolitaireMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("groupSolitaireId"))
                setId(jsonObj.optString("groupSolitaireId"));
            if (jsonObj.has("solitaireType"))
                setType(jsonObj.optString("solitaireType"));
            if (jsonObj.has("solitaireContent"))
                setTitle(jsonObj.optString("solitaireContent"));
            if (jsonObj.has("creator"))
                setCreator(jsonObj.optString("creator"));
            if (jsonObj.has("joinBtn"))
                setJoinBtn(jsonObj.optString("joinBtn"));
            if (jsonObj.has("selfSolitaireFlag"))
                setSelfSolitaireFlag(jsonObj.optString("selfSolitaireFlag"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Writes all six keys that the byte[] constructor reads, so an encode followed by a decode
        // round-trips every field. The method returns null only if UTF-8 encoding were
        // unavailable.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupSolitaireId", getId());
            jsonObj.put("solitaireType", getType());
            jsonObj.put("solitaireContent", getTitle());
            jsonObj.put("creator", getCreator());
            jsonObj.put("joinBtn", getJoinBtn());
            jsonObj.put("selfSolitaireFlag", getSelfSolitaireFlag());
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

    /**
     * Android rebuilds parcelled instances through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SolitaireMessageSend> CREATOR = new Parcelable.Creator<SolitaireMessageSend>() {


        @Override
        public SolitaireMessageSend createFromParcel(Parcel source) {
            return new SolitaireMessageSend(source);
        }

        @Override
        public SolitaireMessageSend[] newArray(int size) {
            return new SolitaireMessageSend[size];
        }
    };

    /**
     * Static accessor for the same CREATOR instance.
     */
    public static Parcelable.Creator<SolitaireMessageSend> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads the six strings in the exact order writeToParcel writes them; changing one order
     * without the other would shift every field into its neighbour.
     */
    public SolitaireMessageSend(Parcel in) {
        setId(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setTitle(ParcelUtils.readFromParcel(in));
        setCreator(ParcelUtils.readFromParcel(in));
        setJoinBtn(ParcelUtils.readFromParcel(in));
        setSelfSolitaireFlag(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getId());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getTitle());
        ParcelUtils.writeToParcel(dest, getCreator());
        ParcelUtils.writeToParcel(dest, getJoinBtn());
        ParcelUtils.writeToParcel(dest, getSelfSolitaireFlag());
    }
}
