// Stand-in for RongCloud IMLib's io.rong.message.VoiceMessage (not served: vendor SDK with native code).
// A voice message carries its recording inline (base64); a received one is kept in a local file.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;
    private String base64;

    private VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            uri = json.has("uri") ? Uri.parse(json.optString("uri")) : null;
            duration = json.optInt("duration");
            extra = json.has("extra") ? json.optString("extra") : null;
            base64 = json.has("content") ? json.optString("content") : null;
        } catch (JSONException ignored) {
        }
        // A received recording is kept as a file on this device, which the uri then names.
        if (base64 != null && (uri == null || !new File(uri.getPath() == null ? "" : uri.getPath()).exists())) {
            try {
                File file = File.createTempFile("voice", ".amr");
                Files.write(file.toPath(), Base64.decode(base64, Base64.NO_WRAP));
                uri = Uri.fromFile(file);
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage m = new VoiceMessage();
        m.uri = uri;
        m.duration = duration;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        if (base64 == null && uri != null && "file".equals(uri.getScheme())) {
            try {
                base64 = Base64.encodeToString(Files.readAllBytes(new File(uri.getPath()).toPath()), Base64.NO_WRAP);
            } catch (IOException ignored) {
            }
        }
        try {
            if (uri != null) {
                json.put("uri", uri.toString());
            }
            json.put("duration", duration);
            if (base64 != null) {
                json.put("content", base64);
            }
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The recording, base64-encoded, as it travels. */
    public String getBase64() {
        return base64;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the encode() JSON bytes are parcelled, so encode() can also read the recording file
        // into base64 here, unlike RongCloud, whose message classes write each field to the parcel
        // in turn.
        dest.writeByteArray(encode());
    }
}
