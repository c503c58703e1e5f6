/*
 * Defines the toggleNoReadStatus message type for the Rong IM library with a single content
 * string. encode and the byte[] constructor carry it as a UTF-8 JSON object under the key content.
 * writeToParcel and the Parcel constructor carry the same string across Android parcels.
 * toggleNoReadStatusMessageReceive is the provider that displays this type.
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

@MessageTag(value = "toggleNoReadStatus", flag = 3)
public class toggleNoReadStatusMessageSend extends MessageContent {

    /**
     * Stays "" unless set, and the byte[] constructor overwrites it only when the JSON has a
     * content key.
     */
    private String content = "";

    public toggleNoReadStatusMessageSend() {

    }

    /**
     * Reads back the single string that writeToParcel writes.
     */
    public toggleNoReadStatusMessageSend(Parcel in){
        content = ParcelUtils.readFromParcel(in);
    }

    public toggleNoReadStatusMessageSend(byte[] data) {


        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // If the bytes are not a JSON object, the exception is caught and content stays "".
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));


        } catch (JSONException e) {

        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // Produces {"content":"..."}, which the byte[] constructor reads back.
            jsonObj.put("content", getContent());
        } catch (JSONException e) {

        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;

        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getContent());
    }


    /**
     * Parcelable factory that hands each parcel to the Parcel constructor.
     */
    public static final Creator<toggleNoReadStatusMessageSend> CREATOR = new Creator<toggleNoReadStatusMessageSend>() {

        @Override
        public toggleNoReadStatusMessageSend createFromParcel(Parcel source) {
            return new toggleNoReadStatusMessageSend(source);
        }

        @Override
        public toggleNoReadStatusMessageSend[] newArray(int size) {
            return new toggleNoReadStatusMessageSend[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static Parcelable.Creator<toggleNoReadStatusMessageSend> getCREATOR() {
        return CREATOR;
    }
}
