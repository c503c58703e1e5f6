/*
 * Defines the "achat:masterconfirm" message type, whose single string field tells receivers
 * whether group invitations now need confirmation by a group admin. encode writes that field into
 * a UTF-8 JSON object under "is_need_confirm", and the byte[] constructor parses it back.
 * writeToParcel and the Parcel constructor copy the same string for in-process transfer. The
 * receiving provider compares the value with "1" to choose its text.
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

@MessageTag(value = "achat:masterconfirm", flag = 1)
public class TipMasterConfirmMessageSend extends MessageContent {
    /**
     * Defaults to "", which the display side treats the same as any value other than "1".
     */
    private String isNeedConfirm = "";

    public TipMasterConfirmMessageSend() {
    }

    /**
     * Holds a single string, so the Parcel layout is just this one read, matching the one write in
     * writeToParcel.
     */
    public TipMasterConfirmMessageSend(Parcel in) {
        setIsNeedConfirm(ParcelUtils.readFromParcel(in));
    }

    /**
     * Decodes the bytes as UTF-8 JSON; malformed input is swallowed and the field stays "".
     */
    public TipMasterConfirmMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            // If the key is absent, the "" default is kept.
            if (jsonObject.has("is_need_confirm")) {
                setIsNeedConfirm(jsonObject.optString("is_need_confirm"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key must match the one read in the byte[] constructor.
            jsonObject.put("is_need_confirm", getIsNeedConfirm());
        } catch (JSONException e) {
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws.
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        ParcelUtils.writeToParcel(dest, getIsNeedConfirm());
    }


    public String getIsNeedConfirm() {
        return isNeedConfirm;
    }

    public void setIsNeedConfirm(String isNeedConfirm) {
        this.isNeedConfirm = isNeedConfirm;
    }

    public static Parcelable.Creator<TipMasterConfirmMessageSend> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<TipMasterConfirmMessageSend> CREATOR = new Creator<TipMasterConfirmMessageSend>() {

        @Override
        public TipMasterConfirmMessageSend createFromParcel(Parcel source) {
            return new TipMasterConfirmMessageSend(source);
        }

        @Override
        public TipMasterConfirmMessageSend[] newArray(int size) {
            return new TipMasterConfirmMessageSend[size];
        }
    };
}
