/*
 * Message content for a group-join notice that carries a member id, a member name and a search
 * type, all strings that default to empty. It converts to and from a UTF-8 JSON payload through
 * encode and the byte[] constructor. It converts to and from an Android Parcel through
 * writeToParcel, the Parcel constructor and CREATOR. The MessageTag value is the type name the
 * messaging library uses to match payloads to this class.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "achat:stargroupjoin", flag = 3)
public class TipFromNearyByMessageSend extends MessageContent {
    private String memberId = "", memberName = "";
    private String searchType = "";

    public TipFromNearyByMessageSend() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Changing one order
     * without the other swaps the values.
     */
    public TipFromNearyByMessageSend(Parcel in) {
        this.memberId = ParcelUtils.readFromParcel(in);
        this.memberName = ParcelUtils.readFromParcel(in);
        this.searchType = ParcelUtils.readFromParcel(in);
    }

    public TipFromNearyByMessageSend(byte[] data) {
        String jsonstr = null;
        try {
            jsonstr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        // Only keys present in the JSON overwrite the empty defaults. A payload that fails to
        // parse leaves all three fields empty instead of throwing.
        try {
            JSONObject str = new JSONObject(jsonstr);
            if (str.has("member_id")) {
                setMemberId(str.optString("member_id"));
            }
            if (str.has("member_name")) {
                setMemberName(str.optString("member_name"));
            }
            if (str.has("search_type")) {
                setSearchType(str.optString("search_type"));
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        // Writes the same three keys that the byte[] constructor reads, so a message encoded here
        // decodes back to the same field values.
        JSONObject messageContent = new JSONObject();
        try {
            messageContent.put("member_id", getMemberId());
            messageContent.put("member_name", getMemberName());
            messageContent.put("search_type", getSearchType());
        } catch (JSONException ignored) {
        }
        try {
            return messageContent.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Null is returned only when UTF-8 encoding is unavailable.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMemberId());
        ParcelUtils.writeToParcel(dest, getMemberName());
        ParcelUtils.writeToParcel(dest, getSearchType());
    }

    public static final Creator<TipFromNearyByMessageSend> CREATOR = new Creator<TipFromNearyByMessageSend>() {
        @Override
        public TipFromNearyByMessageSend createFromParcel(Parcel source) {
            return new TipFromNearyByMessageSend(source);
        }

        @Override
        public TipFromNearyByMessageSend[] newArray(int size) {
            return new TipFromNearyByMessageSend[size];
        }
    };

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

    public static Creator<TipFromNearyByMessageSend> getCREATOR() {
        return CREATOR;
    }
}
