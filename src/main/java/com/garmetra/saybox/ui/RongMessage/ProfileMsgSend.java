/*
 * Defines the message tagged "achat:profile", which shares another user's card as five strings:
 * id, avatar, name, account number and pretty-number flag. encode and the byte[] constructor carry
 * them as UTF-8 JSON, whose keys (shareUserId and the rest) differ from the field names.
 * writeToParcel and the Parcel constructor carry the same five strings in a fixed order.
 * ProfileMsgReceive reads the fields through the getters to render and open the card.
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
 * Counted as unread and persisted on both ends.
 */
@MessageTag(value = "achat:profile",flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ProfileMsgSend extends MessageContent {
    /**
     * Every field starts as "", except the pretty-number field, which starts as "0". A decoded
     * payload that lacks a key therefore keeps these defaults.
     */
    private String toUserId = "";//id
    private String toUserAvatar ="";//头像
    private String toUserName = "";//昵称
    private String toUserNum="";//说盒号
    /**
     * The display logic treats "0" and "" the same, as "no pretty number".
     */
    private String toIsPreetyNumber = "0";//是否靓号

    public ProfileMsgSend() {
    }
    //自定义message类时必须要重写该构造函数
    public ProfileMsgSend(byte[] data) {
        // If decoding or JSON parsing fails the error is ignored, and all fields keep their
        // defaults.
        String jsonString = null;
        try {
            jsonString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Each field is set only when its key is present, so a partial payload updates only
            // those fields.
            if (jsonObject.has("shareUserId")) {
                setToUserId(jsonObject.optString("shareUserId"));
            }
            if (jsonObject.has("shareUserAvatar")) {
                setToUserAvatar(jsonObject.optString("shareUserAvatar"));
            }
            if (jsonObject.has("shareUserName")) {
                setToUserName(jsonObject.optString("shareUserName"));
            }
            if (jsonObject.has("shareUserNum")) {
                setToUserNum(jsonObject.optString("shareUserNum"));
            }
            // The key is spelled "shareUserIsPrettryNum" both here and in encode; changing the
            // spelling on one side alone would stop this field from being read.
            if (jsonObject.has("shareUserIsPrettryNum")) {
                setToIsPreetyNumber(jsonObject.optString("shareUserIsPrettryNum"));
            }
        } catch (JSONException e) {
        }
    }

    //将消息内容进行序列化，并编码成字符串放入该参数，该函数也作为message自定义类的运行消息发送值的逻辑处理载体
    @Override
    public byte[] encode() {
        // Writes all five keys every time, even when a value is still its default, so the receiver
        // always gets a complete object.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("shareUserId", getToUserId());
            jsonObj.put("shareUserAvatar", getToUserAvatar());
            jsonObj.put("shareUserName", getToUserName());
            jsonObj.put("shareUserNum", getToUserNum());
            jsonObj.put("shareUserIsPrettryNum", getToIsPreetyNumber());
        } catch (JSONException e) {
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Returned only if UTF-8 encoding throws.
        return null;
    }



    //进行parcel，建议序列化的方式进行存储
    public static final Creator<ProfileMsgSend> CREATOR = new Creator<ProfileMsgSend>() {
        @Override
        public ProfileMsgSend createFromParcel(Parcel source) {
            return new ProfileMsgSend(source);
        }

        @Override
        public ProfileMsgSend[] newArray(int size) {
            return new ProfileMsgSend[size];
        }
    };

    //反序列化
    public ProfileMsgSend(Parcel in) {
        // The read order (id, avatar, name, num, pretty flag) must match the write order in
        // writeToParcel exactly, or the values land in the wrong fields.
        setToUserId(ParcelUtils.readFromParcel(in));
        setToUserAvatar(ParcelUtils.readFromParcel(in));
        setToUserName(ParcelUtils.readFromParcel(in));
        setToUserNum(ParcelUtils.readFromParcel(in));
        setToIsPreetyNumber(ParcelUtils.readFromParcel(in));
    }
    //序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a field is added, it must be appended here and in the Parcel constructor at the same
        // position.
        ParcelUtils.writeToParcel(dest, getToUserId());
        ParcelUtils.writeToParcel(dest, getToUserAvatar());
        ParcelUtils.writeToParcel(dest, getToUserName());
        ParcelUtils.writeToParcel(dest, getToUserNum());
        ParcelUtils.writeToParcel(dest, getToIsPreetyNumber());
    }
    @Override
    public int describeContents() {
        return 0;
    }

//    以上是固定写法

//    以下是自己设置

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserAvatar() {
        return toUserAvatar;
    }

    public void setToUserAvatar(String toUserAvatar) {
        this.toUserAvatar = toUserAvatar;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserNum() {
        return toUserNum;
    }

    public void setToUserNum(String toUserNum) {
        this.toUserNum = toUserNum;
    }

    public String getToIsPreetyNumber() {
        return toIsPreetyNumber;
    }

    public void setToIsPreetyNumber(String toIsPreetyNumber) {
        this.toIsPreetyNumber = toIsPreetyNumber;
    }

    /**
     * Exposes the same CREATOR instance that the Parcelable machinery uses.
     */
    public static Parcelable.Creator<ProfileMsgSend> getCREATOR() {
        return CREATOR;
    }
}
