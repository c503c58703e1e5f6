/*
 * Carries one join-by-search tip as three strings, member id, member name and search type, and
 * converts it to and from the UTF-8 JSON bytes sent over the wire and an Android Parcel. The byte
 * constructor and encode use the same JSON keys, and writeToParcel and the Parcel constructor must
 * keep the same field order.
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
 * Registered under the "achat:searchinvite" object name; flag 3 combines the persisted and counted
 * message flags.
 */
@MessageTag(value = "achat:searchinvite", flag = 3)
public class TipInviteFromSeaMessageSend extends MessageContent {
    /**
     * Fields default to "" so a decoded message that lacks a key still returns a non-null value.
     */
    private String memberId = "";
    private String memberName = "";
    private String searchType = "";

    public TipInviteFromSeaMessageSend() {

    }

    /**
     * 给message赋值的构造方法。
     */
    public TipInviteFromSeaMessageSend(byte[] data) {

        // Keys absent from the JSON leave the matching field at its default; if the text is not
        // valid JSON the JSONException is swallowed and all three fields stay "".
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("member_id")) {
                setMemberId(jsonObj.optString("member_id"));
            }
            if (jsonObj.has("member_name")) {
                setMemberName(jsonObj.optString("member_name"));
            }
            if (jsonObj.has("search_type")) {
                setSearchType(jsonObj.optString("search_type"));
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 序列化消息内容，转换为json串。
     */
    @Override
    public byte[] encode() {
        // All three fields are written even when empty; the result is null only when UTF-8
        // encoding fails.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("member_id", getMemberId());
            jsonObj.put("member_name", getMemberName());
            jsonObj.put("search_type", getSearchType());
        } catch (JSONException e) {

        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void writeToParcel(Parcel pc, int flag) {
        // This order must match the Parcel constructor, which reads id, name, then type.
        ParcelUtils.writeToParcel(pc, getMemberId());
        ParcelUtils.writeToParcel(pc, getMemberName());
        ParcelUtils.writeToParcel(pc, getSearchType());
    }

    public static final Parcelable.Creator<TipInviteFromSeaMessageSend> CREATOR = new Creator<TipInviteFromSeaMessageSend>() {
        @Override
        public TipInviteFromSeaMessageSend createFromParcel(Parcel source) {
            return new TipInviteFromSeaMessageSend(source);
        }

        @Override
        public TipInviteFromSeaMessageSend[] newArray(int size) {
            return new TipInviteFromSeaMessageSend[size];
        }
    };

    public TipInviteFromSeaMessageSend(Parcel pc) {
        setMemberId(ParcelUtils.readFromParcel(pc));
        setMemberName(ParcelUtils.readFromParcel(pc));
        setSearchType(ParcelUtils.readFromParcel(pc));
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public static Parcelable.Creator<TipInviteFromSeaMessageSend> getCREATOR() {
        return CREATOR;
    }
}
