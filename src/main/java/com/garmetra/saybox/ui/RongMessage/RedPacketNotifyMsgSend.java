/*
 * Carries a seven-field red-packet notice, made of ids, names and a type, as UTF-8 JSON for the
 * messaging library and as a Parcel for Android. The byte-array constructor reads each key that
 * encode writes, using has and optString, and the Parcel constructor reads the fields in the order
 * writeToParcel writes them. A field keeps its default for any key the JSON lacks.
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
 * 通知领取红包
 */
@MessageTag(value = "achat:notifyredpacket", flag = 1)
public class RedPacketNotifyMsgSend extends MessageContent {

    /**
     * All fields default to empty except redType, which defaults to "2". The JSON key for this
     * field is "redPacketID" with a capital D, which differs from the "redPacketId" key used by
     * RedPacketMsgSend.
     */
    private String redPacketID="";
    private String msgId="";
    private String senderUserId="";
    private String senderName="";
    private String receiverUserId="";
    private String receiverName="";
    private String redType="2";

    public RedPacketNotifyMsgSend() {

    }

    /**
     * Decodes the bytes as UTF-8 JSON. A parse failure is swallowed and leaves every field at its
     * default, while an absent key leaves only its own field unchanged.
     */
    public RedPacketNotifyMsgSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);;
            // For example, {"msgId":"m1","redType":"1"} sets msgId to "m1" and redType to "1" and
            // leaves the other five fields empty.
            if (jsonObject.has("redPacketID"))
                setRedPacketID(jsonObject.optString("redPacketID"));
            if(jsonObject.has("msgId"))
                setMsgId(jsonObject.optString("msgId"));
            if(jsonObject.has("senderUserId"))
                setSenderUserId(jsonObject.optString("senderUserId"));
            if(jsonObject.has("senderName"))
                setSenderName(jsonObject.optString("senderName"));
            if(jsonObject.has("receiverUserId"))
                setReceiverUserId(jsonObject.optString("receiverUserId"));
            if(jsonObject.has("receiverName"))
                setReceiverName(jsonObject.optString("receiverName"));
            if(jsonObject.has("redType"))
                setRedType(jsonObject.optString("redType"));

        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {
        // Writes every field, empty ones included, so on the receiving side each has check
        // succeeds and every field is copied.
        JSONObject jsonObject= new JSONObject();

        try {
            jsonObject.put("redPacketID",getRedPacketID());
            jsonObject.put("msgId",getMsgId());
            jsonObject.put("senderUserId",getSenderUserId());
            jsonObject.put("senderName",getSenderName());
            jsonObject.put("receiverUserId",getReceiverUserId());
            jsonObject.put("receiverName",getReceiverName());
            jsonObject.put("redType",getRedType());

        } catch (JSONException e) {
        }

        try {
            // UTF-8 here matches the charset the byte-array constructor decodes with.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * The field order must mirror writeToParcel exactly, because each read takes the next string
     * written.
     */
    public RedPacketNotifyMsgSend(Parcel in) {
        setRedPacketID(ParcelUtils.readFromParcel(in));
        setMsgId(ParcelUtils.readFromParcel(in));
        setSenderUserId(ParcelUtils.readFromParcel(in));
        setSenderName(ParcelUtils.readFromParcel(in));
        setReceiverUserId(ParcelUtils.readFromParcel(in));
        setReceiverName(ParcelUtils.readFromParcel(in));
        setRedType(ParcelUtils.readFromParcel(in));

    }


    /**
     * Lets Android rebuild this message from a Parcel through the Parcel constructor and allocate
     * typed arrays.
     */
    public static final Creator<RedPacketNotifyMsgSend> CREATOR = new Creator<RedPacketNotifyMsgSend>() {
        @Override
        public RedPacketNotifyMsgSend createFromParcel(Parcel source) {
            return new RedPacketNotifyMsgSend(source);
        }

        @Override
        public RedPacketNotifyMsgSend[] newArray(int size) {
            return new RedPacketNotifyMsgSend[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the parcel layout, so change it only together with the Parcel constructor.
        ParcelUtils.writeToParcel(dest, getRedPacketID());
        ParcelUtils.writeToParcel(dest, getMsgId());
        ParcelUtils.writeToParcel(dest, getSenderUserId());
        ParcelUtils.writeToParcel(dest, getSenderName());
        ParcelUtils.writeToParcel(dest, getReceiverUserId());
        ParcelUtils.writeToParcel(dest, getReceiverName());
        ParcelUtils.writeToParcel(dest, getRedType());
    }

    public String getRedPacketID() {
        return redPacketID;
    }

    public void setRedPacketID(String redPacketID) {
        this.redPacketID = redPacketID;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(String receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getRedType() {
        return redType;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public static Creator<RedPacketNotifyMsgSend> getCREATOR() {
        return CREATOR;
    }
}
