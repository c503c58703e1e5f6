/*
 * Defines a custom chat message for the io.rong IM library that carries one join event on a group
 * solitaire as ten string fields. The message has two independent wire forms. encode and the
 * byte[] constructor turn it into UTF-8 JSON and back, using the same key for each field.
 * writeToParcel and the Parcel constructor, reached through CREATOR, pass it between Android
 * components, so both must handle the fields in the same order. Any field the incoming data does
 * not supply keeps its declared default.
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
@MessageTag(value = "achat:sendJoinGroupSolitaire", flag = MessageTag.ISPERSISTED)
public class TipSolitaireMessageSend extends MessageContent {

    //接龙id
    private String groupSolitaireId =  "";
    //接龙内容
    private String solitaireContent =  "";
    //接龙类型
    private String solitaireType =  "";
    //加入用户id
    private String joinUserId =  "";
    //加入用户名称
    private String joinUserNickName =  "";
    //加入用户头像
    private String joinUserAvatar =  "";
    //加入用户接龙内容
    private String joinUserSolitaireContent =  "";
    /**
     * These three fields default to "0" rather than "", and that default stays in place when the
     * incoming JSON omits the key.
     */
    private String isEdit =  "0";
    private String selfSolitaireFlag =  "0";
    private String groupSolitaireJoinId =  "0";



    /**
     * Empty constructor for building an outgoing message: create it, then fill the fields through
     * the setters before the library calls encode.
     */
    public TipSolitaireMessageSend() {
    }


    /**
     * Reads ten strings positionally, so the sequence must match writeToParcel exactly. Swapping
     * two reads would silently put each value into the other field, with no error.
     */
    public TipSolitaireMessageSend(Parcel in) {
        setGroupSolitaireId(ParcelUtils.readFromParcel(in));
        setSolitaireContent(ParcelUtils.readFromParcel(in));
        setSolitaireType(ParcelUtils.readFromParcel(in));
        setJoinUserId(ParcelUtils.readFromParcel(in));
        setJoinUserNickName(ParcelUtils.readFromParcel(in));
        setJoinUserAvatar(ParcelUtils.readFromParcel(in));
        setJoinUserSolitaireContent(ParcelUtils.readFromParcel(in));
        setIsEdit(ParcelUtils.readFromParcel(in));
        setSelfSolitaireFlag(ParcelUtils.readFromParcel(in));
        setGroupSolitaireJoinId(ParcelUtils.readFromParcel(in));

    }


    /**
     * Rebuilds a message from the bytes produced by encode. Each field is set only when its key is
     * present, so keys the sender omits keep the declared defaults. A JSONException is swallowed,
     * leaving every field not yet set at its default.
     */
    public TipSolitaireMessageSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString converts a non-string value to text, so a numeric id such as 15 becomes
            // "15".
            if (jsonObject.has("groupSolitaireId")) {
                setGroupSolitaireId(jsonObject.optString("groupSolitaireId"));
            }
            if (jsonObject.has("solitaireContent")) {
                setSolitaireContent(jsonObject.optString("solitaireContent"));
            }
            if (jsonObject.has("solitaireType")) {
                setSolitaireType(jsonObject.optString("solitaireType"));
            }
            if (jsonObject.has("joinUserId")) {
                setJoinUserId(jsonObject.optString("joinUserId"));
            }
            if (jsonObject.has("joinUserNickName")) {
                setJoinUserNickName(jsonObject.optString("joinUserNickName"));
            }
            if (jsonObject.has("joinUserAvatar")) {
                setJoinUserAvatar(jsonObject.optString("joinUserAvatar"));
            }
            if (jsonObject.has("joinUserSolitaireContent")) {
                setJoinUserSolitaireContent(jsonObject.optString("joinUserSolitaireContent"));
            }
            if (jsonObject.has("isEdit")) {
                setIsEdit(jsonObject.optString("isEdit"));
            }
            if (jsonObject.has("selfSolitaireFlag")) {
                setSelfSolitaireFlag(jsonObject.optString("selfSolitaireFlag"));
            }
            if (jsonObject.has("groupSolitaireJoinId")) {
                setGroupSolitaireJoinId(jsonObject.optString("groupSolitaireJoinId"));
            }

        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Writes all ten fields under the same keys that the byte[] constructor checks, so
        // encoding a message and decoding the result gives back the same field values.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupSolitaireId", getGroupSolitaireId());
            jsonObj.put("solitaireContent", getSolitaireContent());
            jsonObj.put("solitaireType", getSolitaireType());
            jsonObj.put("joinUserId", getJoinUserId());
            jsonObj.put("joinUserNickName", getJoinUserNickName());
            jsonObj.put("joinUserAvatar", getJoinUserAvatar());
            jsonObj.put("joinUserSolitaireContent", getJoinUserSolitaireContent());
            jsonObj.put("isEdit", getIsEdit());
            jsonObj.put("selfSolitaireFlag", getSelfSolitaireFlag());
            jsonObj.put("groupSolitaireJoinId", getGroupSolitaireJoinId());

        } catch (JSONException e) {
        }

        try {
            // UTF-8 here matches the charset the byte[] constructor decodes with. The null below
            // is reached only when that charset is reported unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;

    }
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor. Adding a field means appending
        // it here and reading it at the same position there.
        ParcelUtils.writeToParcel(dest, getGroupSolitaireId());
        ParcelUtils.writeToParcel(dest, getSolitaireContent());
        ParcelUtils.writeToParcel(dest, getSolitaireType());
        ParcelUtils.writeToParcel(dest, getJoinUserId());
        ParcelUtils.writeToParcel(dest, getJoinUserNickName());
        ParcelUtils.writeToParcel(dest, getJoinUserAvatar());
        ParcelUtils.writeToParcel(dest, getJoinUserSolitaireContent());
        ParcelUtils.writeToParcel(dest, getIsEdit());
        ParcelUtils.writeToParcel(dest, getSelfSolitaireFlag());
        ParcelUtils.writeToParcel(dest, getGroupSolitaireJoinId());



    }
    /**
     * Android uses this factory to rebuild the message from a Parcel. It delegates to the Parcel
     * constructor, so that constructor's read order applies.
     */
    public static final Creator<TipSolitaireMessageSend> CREATOR = new Creator<TipSolitaireMessageSend>() {

        @Override
        public TipSolitaireMessageSend createFromParcel(Parcel source) {
            return new TipSolitaireMessageSend(source);
        }

        @Override
        public TipSolitaireMessageSend[] newArray(int size) {
            return new TipSolitaireMessageSend[size];
        }
    };


    public String getGroupSolitaireId() {
        return groupSolitaireId;
    }

    public void setGroupSolitaireId(String groupSolitaireId) {
        this.groupSolitaireId = groupSolitaireId;
    }

    public String getSolitaireContent() {
        return solitaireContent;
    }

    public void setSolitaireContent(String solitaireContent) {
        this.solitaireContent = solitaireContent;
    }

    public String getSolitaireType() {
        return solitaireType;
    }

    public void setSolitaireType(String solitaireType) {
        this.solitaireType = solitaireType;
    }

    public String getJoinUserId() {
        return joinUserId;
    }

    public void setJoinUserId(String joinUserId) {
        this.joinUserId = joinUserId;
    }

    public String getJoinUserNickName() {
        return joinUserNickName;
    }

    public void setJoinUserNickName(String joinUserNickName) {
        this.joinUserNickName = joinUserNickName;
    }

    public String getJoinUserAvatar() {
        return joinUserAvatar;
    }

    public void setJoinUserAvatar(String joinUserAvatar) {
        this.joinUserAvatar = joinUserAvatar;
    }

    public String getJoinUserSolitaireContent() {
        return joinUserSolitaireContent;
    }

    public void setJoinUserSolitaireContent(String joinUserSolitaireContent) {
        this.joinUserSolitaireContent = joinUserSolitaireContent;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getSelfSolitaireFlag() {
        return selfSolitaireFlag;
    }

    public void setSelfSolitaireFlag(String selfSolitaireFlag) {
        this.selfSolitaireFlag = selfSolitaireFlag;
    }

    public String getGroupSolitaireJoinId() {
        return groupSolitaireJoinId;
    }

    public void setGroupSolitaireJoinId(String groupSolitaireJoinId) {
        this.groupSolitaireJoinId = groupSolitaireJoinId;
    }

    /**
     * Returns the same static CREATOR instance, not a new one.
     */
    public static Creator<TipSolitaireMessageSend> getCREATOR() {
        return CREATOR;
    }
}
