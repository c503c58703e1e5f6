/*
 * Defines the "achat:mastermove" message type, which carries the id and name of a group's new
 * owner. encode writes both strings into a UTF-8 JSON object under "master_id" and "master_name",
 * and the byte[] constructor reads them back. writeToParcel and the Parcel constructor copy the
 * same two strings in a fixed order. The receiving provider uses the id to check whether the new
 * owner is the local user, and the name as a fallback display name.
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

@MessageTag(value = "achat:mastermove", flag = 1)
public class TipMasterMoveMessageSend extends MessageContent {
    /**
     * Both default to "", so a payload without these keys still leaves usable empty strings for
     * the receiving provider's comparisons.
     */
    private String masterId = "";
    private String masterName = "";

    public TipMasterMoveMessageSend() {
    }

    /**
     * The read order, id first and then name, must match writeToParcel, or the two values would
     * swap.
     */
    public TipMasterMoveMessageSend(Parcel in) {
        setMasterId(ParcelUtils.readFromParcel(in));
        setMasterName(ParcelUtils.readFromParcel(in));
    }

    /**
     * Parses UTF-8 JSON and copies each key that is present; malformed input is swallowed and both
     * fields stay "".
     */
    public TipMasterMoveMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("master_id")) {
                setMasterId(jsonObject.optString("master_id"));
            }
            if (jsonObject.has("master_name")) {
                setMasterName(jsonObject.optString("master_name"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys must match those read in the byte[] constructor.
            jsonObject.put("master_id", getMasterId());
            jsonObject.put("master_name", getMasterName());
        } catch (JSONException e) {
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returned only if UTF-8 encoding throws.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        ParcelUtils.writeToParcel(dest, getMasterId());
        ParcelUtils.writeToParcel(dest, getMasterName());
    }


    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public static Parcelable.Creator<TipMasterMoveMessageSend> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the message from a Parcel through this, delegating to the Parcel
     * constructor.
     */
    public static final Creator<TipMasterMoveMessageSend> CREATOR = new Creator<TipMasterMoveMessageSend>() {

        @Override
        public TipMasterMoveMessageSend createFromParcel(Parcel source) {
            return new TipMasterMoveMessageSend(source);
        }

        @Override
        public TipMasterMoveMessageSend[] newArray(int size) {
            return new TipMasterMoveMessageSend[size];
        }
    };
}
