/*
 * Chat message content for a money transfer with eleven string fields: the redPacket id, remark
 * and state, sender and receiver ids and names, an amount, a direction, a message id and a send
 * time. encode writes them as UTF-8 JSON and the byte-array constructor reads them back.
 * writeToParcel and the Parcel constructor, reached through CREATOR, copy them between Android
 * components. Each pair must list the same fields, the JSON pair by key and the parcel pair by
 * position. Values are stored exactly as given; nothing here parses the amount, direction or time.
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
 * The tag value is the type name under which the SDK maps incoming payloads to this class.
 */
@MessageTag(value = "achat:transfermoney", flag = 3)
public class ChargetMsgSend extends MessageContent {

    /**
     * All fields are strings, so numbers such as money arrive and leave as text.
     */
    private String redPacketId = "";
    private String  redPacketRemark = "";
    private String redPacketState = "";
    /**
     * Both user ids and direction default to "0" rather than "", so readers of a payload without
     * these keys see "0".
     */
    private String sendUserId = "0";
    private String receiveUserId = "0";
    private String sendUserName = "";
    private String receiveUserName = "";
    private String money = "";
    private String direction = "0";
    private String msgId = "";
    private String  sendAt = "";

    public ChargetMsgSend() {
    }

    /**
     * Positional read of eleven values that must match writeToParcel. Adding a field to only one
     * of the two methods shifts every later field.
     */
    public ChargetMsgSend(Parcel in) {
        redPacketId = ParcelUtils.readFromParcel(in);
        redPacketRemark = ParcelUtils.readFromParcel(in);
        redPacketState = ParcelUtils.readFromParcel(in);
        sendUserId = ParcelUtils.readFromParcel(in);
        receiveUserId = ParcelUtils.readFromParcel(in);
        sendUserName = ParcelUtils.readFromParcel(in);
        receiveUserName = ParcelUtils.readFromParcel(in);
        money = ParcelUtils.readFromParcel(in);
        direction = ParcelUtils.readFromParcel(in);
        msgId = ParcelUtils.readFromParcel(in);
        sendAt = ParcelUtils.readFromParcel(in);
    }

    /**
     * If the JSON is malformed, the exception is raised before any setter runs, so every field
     * keeps its default. A missing key keeps only that field's default. For example, {"money":"5"}
     * yields money "5", sendUserId "0", direction "0" and redPacketId "".
     */
    public ChargetMsgSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key is copied only when present, and optString renders non-string JSON values
            // as text, so 5 becomes "5".
            if (jsonObject.has("redPacketId")){setRedPacketId(jsonObject.optString("redPacketId"));}
            if (jsonObject.has("redPacketRemark")){setRedPacketRemark(jsonObject.optString("redPacketRemark"));}
            if (jsonObject.has("redPacketState")){setRedPacketState(jsonObject.optString("redPacketState"));}
            if (jsonObject.has("sendUserId")){setSendUserId(jsonObject.optString("sendUserId"));}
            if (jsonObject.has("receiveUserId")){setReceiveUserId(jsonObject.optString("receiveUserId"));}
            if (jsonObject.has("sendUserName")){setSendUserName(jsonObject.optString("sendUserName"));}
            if (jsonObject.has("receiveUserName")){setReceiveUserName(jsonObject.optString("receiveUserName"));}
            if (jsonObject.has("money")){setMoney(jsonObject.optString("money"));}
            if (jsonObject.has("direction")){setDirection(jsonObject.optString("direction"));}
            if (jsonObject.has("msgId")){setMsgId(jsonObject.optString("msgId"));}
            if (jsonObject.has("sendAt")){setSendAt(jsonObject.optString("sendAt"));}
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Every key is written, defaults included, so a message built with the no-arg constructor
        // encodes "0" for both ids and direction and "" elsewhere.
        JSONObject object = new JSONObject();
        try {
            object.put("redPacketId", getRedPacketId());
            object.put("redPacketRemark", getRedPacketRemark());
            object.put("redPacketState", getRedPacketState());
            object.put("sendUserId", getSendUserId());
            object.put("receiveUserId", getReceiveUserId());
            object.put("sendUserName", getSendUserName());
            object.put("receiveUserName", getReceiveUserName());
            object.put("money", getMoney());
            object.put("direction", getDirection());
            object.put("msgId", getMsgId());
            object.put("sendAt", getSendAt());
        } catch (JSONException e) {
        }

        try {
            return object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 encoding were unavailable, which the Java platform does not allow.
        return null;
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract the Parcel constructor reads by position.
        ParcelUtils.writeToParcel(parcel, getRedPacketId());
        ParcelUtils.writeToParcel(parcel, getRedPacketRemark());
        ParcelUtils.writeToParcel(parcel, getRedPacketState());
        ParcelUtils.writeToParcel(parcel, getSendUserId());
        ParcelUtils.writeToParcel(parcel, getReceiveUserId());
        ParcelUtils.writeToParcel(parcel, getSendUserName());
        ParcelUtils.writeToParcel(parcel, getReceiveUserName());
        ParcelUtils.writeToParcel(parcel, getMoney());
        ParcelUtils.writeToParcel(parcel, getDirection());
        ParcelUtils.writeToParcel(parcel, getMsgId());
        ParcelUtils.writeToParcel(parcel, getSendAt());
    }



    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketRemark() {
        return redPacketRemark;
    }

    public void setRedPacketRemark(String redPacketRemark) {
        this.redPacketRemark = redPacketRemark;
    }

    public String getRedPacketState() {
        return redPacketState;
    }

    public void setRedPacketState(String redPacketState) {
        this.redPacketState = redPacketState;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Accessors only read and write their field, without checks or conversion.
     */
    public String getMsgId() {
        return msgId;
    }

    public String getSendAt() {
        return sendAt;
    }

    public void setSendAt(String sendAt) {
        this.sendAt = sendAt;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Returns the same shared CREATOR instance declared below.
     */
    public static Parcelable.Creator<ChargetMsgSend> getCREATOR() {
        return CREATOR;
    }

    /**
     * The Parcelable machinery uses this to rebuild instances, and createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<ChargetMsgSend> CREATOR = new Creator<ChargetMsgSend>() {

        @Override
        public ChargetMsgSend createFromParcel(Parcel source) {
            return new ChargetMsgSend(source);
        }

        @Override
        public ChargetMsgSend[] newArray(int size) {
            return new ChargetMsgSend[size];
        }
    };
}
