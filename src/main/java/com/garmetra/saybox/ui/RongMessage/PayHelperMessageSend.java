/*
 * Payment-helper message payload with five string fields: amount, type, way, time and transaction
 * id. encode writes them as a UTF-8 JSON object, and the byte[] constructor reads the same keys
 * back, so the key names in both places must agree. writeToParcel and the Parcel constructor move
 * the same fields through a Parcel in one fixed order, and CREATOR builds instances from it. Every
 * value, including the amount and the type code, is kept as a string.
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
 * 支付助手通知：一笔交易的金额、类型、方式、时间与交易号。
 */
@MessageTag(value = "achat:payhelper", flag = 3)
public class PayHelperMessageSend extends MessageContent {

    /**
     * Each field starts as "", so a missing key decodes to an empty string rather than null.
     */
    private String money = "";
    // 0 红包退款 1 转账退款 3 赠送礼物 4 提现
    private String type = "";
    private String way = "";
    private String time = "";
    private String transactionId = "";

    /**
     * Builds an empty message whose fields are then filled through the setters before encode runs.
     */
    public PayHelperMessageSend() {
    }

    /**
     * Only keys that are present overwrite the defaults.
     */
    public PayHelperMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is checked with has() first, so an absent key keeps its empty default. For
            // example, {"money":"5"} sets only money and leaves the other four "".
            if (jsonObj.has("money")) {
                setMoney(jsonObj.optString("money"));
            }
            if (jsonObj.has("type")) {
                setType(jsonObj.optString("type"));
            }
            if (jsonObj.has("way")) {
                setWay(jsonObj.optString("way"));
            }
            if (jsonObj.has("time")) {
                setTime(jsonObj.optString("time"));
            }
            // The JSON key is snake_case while the field is camelCase; both decoding and encode
            // use "transaction_id".
            if (jsonObj.has("transaction_id")) {
                setTransactionId(jsonObj.optString("transaction_id"));
            }
        } catch (JSONException e) {
        }
    }

    public PayHelperMessageSend(Parcel in) {
        // Reads in the order money, type, way, time, transactionId, which must match
        // writeToParcel. Swapping a step on either side shifts every later value into the wrong
        // field.
        setMoney(ParcelUtils.readFromParcel(in));
        setType(ParcelUtils.readFromParcel(in));
        setWay(ParcelUtils.readFromParcel(in));
        setTime(ParcelUtils.readFromParcel(in));
        setTransactionId(ParcelUtils.readFromParcel(in));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("money", getMoney());
            jsonObj.put("type", getType());
            jsonObj.put("way", getWay());
            jsonObj.put("time", getTime());
            // Same key as the byte[] constructor reads, so a message encoded here decodes back
            // with its transaction id.
            jsonObj.put("transaction_id", getTransactionId());
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the UTF-8 conversion above throws.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order the Parcel constructor expects.
        ParcelUtils.writeToParcel(dest, getMoney());
        ParcelUtils.writeToParcel(dest, getType());
        ParcelUtils.writeToParcel(dest, getWay());
        ParcelUtils.writeToParcel(dest, getTime());
        ParcelUtils.writeToParcel(dest, getTransactionId());
    }

    public static final Creator<PayHelperMessageSend> CREATOR = new Creator<PayHelperMessageSend>() {

        @Override
        public PayHelperMessageSend createFromParcel(Parcel source) {
            return new PayHelperMessageSend(source);
        }

        @Override
        public PayHelperMessageSend[] newArray(int size) {
            return new PayHelperMessageSend[size];
        }
    };

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

}
