// Stand-in for RongCloud IMLib's io.rong.message.SightMessage (not served: vendor SDK with native code).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private Uri thumbUri;
    private int duration;
    private String base64;

    private SightMessage() {
    }

    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            localPath = json.has("localPath") ? Uri.parse(json.optString("localPath")) : null;
            mediaUrl = json.has("mediaUrl") ? Uri.parse(json.optString("mediaUrl")) : null;
            thumbUri = json.has("thumbUri") ? Uri.parse(json.optString("thumbUri")) : null;
            duration = json.optInt("duration");
            base64 = json.has("content") ? json.optString("content") : null;
        } catch (JSONException ignored) {
        }
    }

    public static SightMessage obtain(Uri localPath, int duration) {
        SightMessage m = new SightMessage();
        m.localPath = localPath;
        m.duration = duration;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (localPath != null) {
                json.put("localPath", localPath.toString());
            }
            if (mediaUrl != null) {
                json.put("mediaUrl", mediaUrl.toString());
            }
            if (thumbUri != null) {
                json.put("thumbUri", thumbUri.toString());
            }
            json.put("duration", duration);
            if (base64 != null) {
                json.put("content", base64);
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    // The remote address of the sight is its uploaded media URL.
    public Uri getRemoteUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The thumbnail, base64-encoded. */
    public String getBase64() {
        return base64;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Just the encode() JSON bytes are parcelled here, whereas RongCloud's message classes
        // write each field to the parcel and restore them through a Parcel constructor.
        dest.writeByteArray(encode());
    }
}
