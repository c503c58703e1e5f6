/*
 * Carries a video message through two encodings. encode and the byte[] constructor exchange a JSON
 * object with the messaging library. writeToParcel and the Parcel constructor move it through a
 * Parcel. The JSON object has four keys: thumbUri, duration, mediaUrl and videoSize. The parcel
 * form also carries localPath. Fields start at an empty thumbnail and zero duration and size, so
 * absent keys keep these values.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义小视频消息：视频由应用自己上传，消息里带视频地址、base64缩略图、时长（秒）和文件大小。
 * localPath stays on the sending device and is not encoded.
 */
@MessageTag(value = "achat:customsight", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomSightMsgSend extends MediaMessageContent {

    private String thumbUri = "";
    private int duration = 0;
    private long videoSize = 0;

    public CustomSightMsgSend() {
    }

    /**
     * Only keys that are present overwrite the defaults.
     */
    public CustomSightMsgSend(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            // Malformed JSON throws here, before any key is read, so the message keeps every
            // default.
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("thumbUri")) {
                setThumbUri(jsonObj.optString("thumbUri"));
            }
            if (jsonObj.has("duration")) {
                // optInt also converts numeric strings, and yields 0 for a value it cannot read.
                setDuration(jsonObj.optInt("duration"));
            }
            // An empty mediaUrl is skipped, which matches encode writing "" for a null url.
            if (jsonObj.has("mediaUrl") && !jsonObj.optString("mediaUrl").equals("")) {
                setMediaUrl(Uri.parse(jsonObj.optString("mediaUrl")));
            }
            if (jsonObj.has("videoSize")) {
                setVideoSize(jsonObj.optLong("videoSize"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Must read in writeToParcel's order.
     */
    public CustomSightMsgSend(Parcel in) {
        setThumbUri(ParcelUtils.readFromParcel(in));
        setDuration(in.readInt());
        // Uri is Parcelable, so the media url and local path travel as parcelables and may come
        // back null.
        setMediaUrl(in.readParcelable(Uri.class.getClassLoader()));
        setLocalPath(in.readParcelable(Uri.class.getClassLoader()));
        setVideoSize(in.readLong());
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("thumbUri", getThumbUri());
            jsonObj.put("duration", getDuration());
            // A null url is written as "", which the byte[] constructor then skips, so a round
            // trip leaves the url unset.
            jsonObj.put("mediaUrl", getMediaUrl() == null ? "" : getMediaUrl().toString());
            jsonObj.put("videoSize", getVideoSize());
        } catch (JSONException e) {
        }
        try {
            // The byte[] constructor decodes these bytes as UTF-8 and reads back the same four
            // keys.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getThumbUri());
        dest.writeInt(getDuration());
        // The write sequence is string, int, Uri, Uri, long; any change on one side shifts every
        // later field on the other.
        dest.writeParcelable(getMediaUrl(), flags);
        dest.writeParcelable(getLocalPath(), flags);
        dest.writeLong(getVideoSize());
    }

    /**
     * Android uses CREATOR to rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Creator<CustomSightMsgSend> CREATOR = new Creator<CustomSightMsgSend>() {

        @Override
        public CustomSightMsgSend createFromParcel(Parcel source) {
            return new CustomSightMsgSend(source);
        }

        @Override
        public CustomSightMsgSend[] newArray(int size) {
            return new CustomSightMsgSend[size];
        }
    };

    public String getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }
}
