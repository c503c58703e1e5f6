/*
 * Carries a red-packet message's twelve string fields between the messaging library's wire format
 * and Android parcels. The byte-array constructor reads UTF-8 JSON, and encode writes the same
 * keys back, so a value set through a setter survives a send and receive under its own key. The
 * Parcel constructor and writeToParcel move the same twelve fields in one fixed order, and CREATOR
 * ties that constructor to Android's unparcelling. Each field starts with a default, so a key
 * missing from the JSON leaves that default in place.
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
 * 发红包消息
 */
@MessageTag(value = "achat:redpacket", flag = 3)
public class RedPacketMsgSend extends MessageContent {

    /**
     * Every field is a String with a non-null default; decoding overwrites only fields whose key
     * is present, so these defaults are what a partial payload leaves behind.
     */
    private String redPacketId="";
    private String redPacketRemark="";//红包描述
    private String redPacketState="";
    /**
     * Sender and receiver ids default to "0" rather than empty, so a payload without these keys
     * yields "0".
     */
    private String sendUserId="0";
    private String receiveUserId="0";
    private String sendUserName="";
    private String receiveUserName="";
    /**
     * For example, a payload of {"redPrice":"5"} yields redPrice "5", while redType stays "2" and
     * receiveType stays "1".
     */
    private String redType="2";
    private String receiveType="1";
    private String redPrice="";//红包金额
    private String toUserName="";//群红包指定接收人
    private String receiveIds="";//已领取人ID

    /**
     * Empty constructor for an outgoing message, filled through the setters before encode is
     * called.
     */
    public RedPacketMsgSend() {

    }

    /**
     * Rebuilds a message from the bytes encode produced: they are read as UTF-8, parsed as JSON,
     * and each known key found is copied in through its setter.
     */
    public RedPacketMsgSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // A JSONException from malformed text is swallowed here, which leaves every field at its
        // default; after a successful parse, optString on a present key does not throw.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);;
            // The has check guards each copy, so a missing key keeps the field's default instead
            // of taking optString's empty fallback.
            if (jsonObject.has("redPacketId"))
                setRedPacketId(jsonObject.optString("redPacketId"));
            if(jsonObject.has("redPacketRemark"))
                setRedPacketRemark(jsonObject.optString("redPacketRemark"));
            if(jsonObject.has("redPacketState"))
                setRedPacketState(jsonObject.optString("redPacketState"));
            if(jsonObject.has("sendUserId"))
                setSendUserId(jsonObject.optString("sendUserId"));
            if(jsonObject.has("receiveUserId"))
                setReceiveUserId(jsonObject.optString("receiveUserId"));
            if(jsonObject.has("sendUserName"))
                setSendUserName(jsonObject.optString("sendUserName"));
            if(jsonObject.has("receiveUserName"))
                setReceiveUserName(jsonObject.optString("receiveUserName"));
            if(jsonObject.has("redType"))
                setRedType(jsonObject.optString("redType"));
            if(jsonObject.has("receiveType"))
                setReceiveType(jsonObject.optString("receiveType"));
            if(jsonObject.has("redPrice"))
                setRedPrice(jsonObject.optString("redPrice"));
            if(jsonObject.has("toUserName"))
                setToUserName(jsonObject.optString("toUserName"));
            if(jsonObject.has("receiveIds"))
                setReceiveIds(jsonObject.optString("receiveIds"));
        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {
        // Writes all twelve fields under the keys the byte-array constructor reads, so encoding
        // and then decoding restores each field.
        JSONObject jsonObject= new JSONObject();

        try {
            jsonObject.put("redPacketId",getRedPacketId());
            jsonObject.put("redPacketRemark",getRedPacketRemark());
            jsonObject.put("redPacketState",getRedPacketState());
            jsonObject.put("sendUserId",getSendUserId());
            jsonObject.put("receiveUserId",getReceiveUserId());
            jsonObject.put("sendUserName",getSendUserName());
            jsonObject.put("receiveUserName",getReceiveUserName());
            jsonObject.put("receiveUserName",getReceiveUserName());
            jsonObject.put("redType",getRedType());
            jsonObject.put("receiveType",getReceiveType());
            jsonObject.put("redPrice",getRedPrice());
            jsonObject.put("toUserName",getToUserName());
            jsonObject.put("receiveIds",getReceiveIds());

        } catch (JSONException e) {
        }

        try {
            // The JSON text goes out as UTF-8 bytes, the same charset the byte-array constructor
            // decodes with.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, and each read takes the
     * next string from the parcel. Any field that is added, removed or moved must change in both
     * methods at the same position, or values land in the wrong fields.
     */
    public RedPacketMsgSend(Parcel in) {
        setRedPacketId(ParcelUtils.readFromParcel(in));
        setRedPacketRemark(ParcelUtils.readFromParcel(in));
        setRedPacketState(ParcelUtils.readFromParcel(in));
        setSendUserId(ParcelUtils.readFromParcel(in));
        setReceiveUserId(ParcelUtils.readFromParcel(in));
        setSendUserName(ParcelUtils.readFromParcel(in));
        setReceiveUserName(ParcelUtils.readFromParcel(in));
        setRedType(ParcelUtils.readFromParcel(in));
        setReceiveType(ParcelUtils.readFromParcel(in));
        setRedPrice(ParcelUtils.readFromParcel(in));
        setToUserName(ParcelUtils.readFromParcel(in));
        setReceiveIds(ParcelUtils.readFromParcel(in));


    }


    /**
     * Android uses this to rebuild messages from a Parcel through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<RedPacketMsgSend> CREATOR = new Creator<RedPacketMsgSend>() {
        @Override
        public RedPacketMsgSend createFromParcel(Parcel source) {
            return new RedPacketMsgSend(source);
        }

        @Override
        public RedPacketMsgSend[] newArray(int size) {
            return new RedPacketMsgSend[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order defines the parcel layout that the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, getRedPacketId());
        ParcelUtils.writeToParcel(dest, getRedPacketRemark());
        ParcelUtils.writeToParcel(dest, getRedPacketState());
        ParcelUtils.writeToParcel(dest, getSendUserId());
        ParcelUtils.writeToParcel(dest, getReceiveUserId());
        ParcelUtils.writeToParcel(dest, getSendUserName());
        ParcelUtils.writeToParcel(dest, getReceiveUserName());
        ParcelUtils.writeToParcel(dest, getRedType());
        ParcelUtils.writeToParcel(dest, getReceiveType());
        ParcelUtils.writeToParcel(dest, getRedPrice());
        ParcelUtils.writeToParcel(dest, getToUserName());
        ParcelUtils.writeToParcel(dest, getReceiveIds());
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

    public String getRedType() {
        return redType;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public String getRedPrice() {
        return redPrice;
    }

    public void setRedPrice(String redPrice) {
        this.redPrice = redPrice;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getReceiveIds() {
        return receiveIds;
    }

    public void setReceiveIds(String receiveIds) {
        this.receiveIds = receiveIds;
    }

    public static Creator<RedPacketMsgSend> getCREATOR() {
        return CREATOR;
    }
}
