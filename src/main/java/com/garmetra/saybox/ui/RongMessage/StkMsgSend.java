/*
 * Carries a sticker reference as an IM message payload: package and sticker ids, width, height,
 * and the thumbnail that StkMsgReceive loads. The payload travels as a UTF-8 JSON object through
 * encode and the byte[] constructor, and as a Parcel through writeToParcel and the Parcel
 * constructor. Each pair must keep the same keys or field order.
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
 * Registers this class as the content for the "achat:StkMsg" type; StkMsgReceive's ProviderTag
 * names this class in turn.
 */
@MessageTag(value = "achat:StkMsg", flag = 3)
public class StkMsgSend extends MessageContent {
    /**
     * The ints start at 0 and the thumbnail at "", which is what a payload without those keys
     * decodes to.
     */
    private int packageId = 0;
    private int stickerId = 0;
    private int width = 0;
    private int height = 0;
    private String thumbnailImage = "";

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }


    public StkMsgSend() {
    }

    /**
     * Keys that are present override the defaults. optInt turns a numeric string such as "12" into
     * 12 and yields 0 for a non-numeric value such as "abc". Malformed JSON leaves every default,
     * because the JSONException is swallowed.
     */
    public StkMsgSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("packageId"))
                setPackageId(jsonObj.optInt("packageId"));
            if (jsonObj.has("stickerId"))
                setStickerId(jsonObj.optInt("stickerId"));
            if (jsonObj.has("width"))
                setWidth(jsonObj.optInt("width"));
            if (jsonObj.has("height"))
                setHeight(jsonObj.optInt("height"));
            if (jsonObj.has("thumbnailImage"))
                setThumbnailImage(jsonObj.optString("thumbnailImage"));
        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("packageId", getPackageId());
            jsonObj.put("stickerId", getStickerId());
            jsonObj.put("width", getWidth());
            jsonObj.put("height", getHeight());
            jsonObj.put("thumbnailImage", getThumbnailImage());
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
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds parcelled instances through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<StkMsgSend> CREATOR = new Parcelable.Creator<StkMsgSend>() {

        @Override
        public StkMsgSend createFromParcel(Parcel source) {
            return new StkMsgSend(source);
        }

        @Override
        public StkMsgSend[] newArray(int size) {
            return new StkMsgSend[size];
        }
    };

    public static Parcelable.Creator<StkMsgSend> getCREATOR() {
        return CREATOR;
    }

    /**
     * Reads four ints and then one string, in writeToParcel's order. The int reads must stay
     * readIntFromParcel to match the int writes, or every later field would be misread.
     */
    public StkMsgSend(Parcel in) {
        setPackageId(ParcelUtils.readIntFromParcel(in));
        setStickerId(ParcelUtils.readIntFromParcel(in));
        setWidth(ParcelUtils.readIntFromParcel(in));
        setHeight(ParcelUtils.readIntFromParcel(in));
        setThumbnailImage(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getPackageId());
        ParcelUtils.writeToParcel(dest, getStickerId());
        ParcelUtils.writeToParcel(dest, getWidth());
        ParcelUtils.writeToParcel(dest, getHeight());
        ParcelUtils.writeToParcel(dest, getThumbnailImage());
    }
}
