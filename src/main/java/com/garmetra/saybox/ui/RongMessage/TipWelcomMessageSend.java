/*
 * Defines a custom io.rong message flagged ISCOUNTED that carries a sender and a recipient user id
 * as ints. encode writes the ids as JSON numbers under snake_case keys, and the byte[] constructor
 * reads them back. The Parcel constructor and writeToParcel move the same two ints in a fixed
 * order, and CREATOR connects Android's Parcelable machinery to that constructor.
 * TipWelcomMessageReceive displays this type.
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
 * 自定义消息类型（发送）
 */
@MessageTag(value = "achat:welcome", flag = MessageTag.ISCOUNTED)
public class TipWelcomMessageSend extends MessageContent {

    /**
     * Both ids start at 0 and stay at 0 when the JSON omits a key or cannot be parsed.
     */
    private int fromUserId = 0;
    private int toUserId = 0;


    public TipWelcomMessageSend() {

    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * Reads the from id first and the to id second, matching the order in writeToParcel.
     */
    public TipWelcomMessageSend(Parcel in) {
        setFromUserId(ParcelUtils.readIntFromParcel(in));
        setToUserId(ParcelUtils.readIntFromParcel(in));
    }

    /**
     * Decodes the UTF-8 JSON from encode. optInt also accepts numeric strings, so "42" yields 42,
     * while a non-numeric value yields 0. A JSONException is swallowed, leaving both ids at 0.
     */
    public TipWelcomMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("from_user_id")) {
                setFromUserId(jsonObject.optInt("from_user_id"));
            }
            if (jsonObject.has("to_user_id")) {
                setToUserId(jsonObject.optInt("to_user_id"));
            }


        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Produces bytes such as {"from_user_id":7,"to_user_id":9}, using the same keys that the
        // byte[] constructor checks.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from_user_id", getFromUserId());
            jsonObj.put("to_user_id", getToUserId());
        } catch (JSONException e) {
        }

        try {
            // The null below is returned only if UTF-8 is reported unsupported.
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
        // Order matters: the from id, then the to id, exactly as the Parcel constructor reads
        // them.
        ParcelUtils.writeToParcel(dest, getFromUserId());
        ParcelUtils.writeToParcel(dest, getToUserId());
    }

    /**
     * Factory Android uses to rebuild the message from a Parcel by way of the Parcel constructor.
     */
    public static final Creator<TipWelcomMessageSend> CREATOR = new Creator<TipWelcomMessageSend>() {

        @Override
        public TipWelcomMessageSend createFromParcel(Parcel source) {
            return new TipWelcomMessageSend(source);
        }

        @Override
        public TipWelcomMessageSend[] newArray(int size) {
            return new TipWelcomMessageSend[size];
        }
    };

    public static Creator<TipWelcomMessageSend> getCREATOR() {
        return CREATOR;
    }
}
