/*
 * Carries a pair of integer user ids as a RongCloud message content tagged achat:addfri. The ids
 * go out as a UTF-8 JSON payload and travel between components in a Parcel. encode and the
 * byte-array constructor are the two halves of the wire format. writeToParcel and the Parcel
 * constructor are the two halves of the parcel format, so each pair must agree on key names and
 * order.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "achat:addfri"
        , flag = 3)
public class TipOneMessageSend extends MessageContent {

    /**
     * 发送人的id
     */
    private int fromUserId = 0;
    /**
     * Both ids default to 0 and keep that value when the decoded JSON lacks the key or fails to
     * parse.
     */
    private int toUserId = 0;

    //必须实现的 序列化码
    public static final Creator<TipOneMessageSend> CREATOR = new Creator<TipOneMessageSend>() {

        @Override
        public TipOneMessageSend createFromParcel(Parcel source) {

            return new TipOneMessageSend(source);
        }

        @Override
        public TipOneMessageSend[] newArray(int size) {

            return new TipOneMessageSend[size];
        }
    };

    public TipOneMessageSend() {
    }

    public TipOneMessageSend(byte[] data) {

        String jsonStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("from_user_id")) {
                // optInt also accepts a numeric string, so a payload of {"from_user_id":"42"}
                // still yields 42.
                setFromUserId(jsonObj.optInt("from_user_id"));
            }
            if (jsonObj.has("to_user_id")) {
                setToUserId(jsonObj.optInt("to_user_id"));
            }

        } catch (JSONException e) {
        }
    }



    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("from_user_id", getFromUserId());
            jo.put("to_user_id", getToUserId());
        } catch (JSONException e) {
        }

        try {
            return jo.toString().getBytes("UTF-8");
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
    public void writeToParcel(Parcel dest, int i) {
        // The write order here must match the read order in the Parcel constructor, since the
        // parcel carries no field names.
        ParcelUtils.writeToParcel(dest, getFromUserId());
        ParcelUtils.writeToParcel(dest, getToUserId());
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     *
     * @param in
     */
    public TipOneMessageSend(Parcel in) {
        setFromUserId(ParcelUtils.readIntFromParcel(in));
        setToUserId(ParcelUtils.readIntFromParcel(in));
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

    public static Creator<TipOneMessageSend> getCREATOR() {
        return CREATOR;
    }
}
