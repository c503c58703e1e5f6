// Stand-in for RongCloud IMLib's io.rong.message.RecallNotificationMessage (not served: vendor SDK with native code).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;
    private String recallContent;

    private RecallNotificationMessage() {
    }

    public RecallNotificationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            operatorId = json.has("operatorId") ? json.optString("operatorId") : null;
            recallTime = json.optLong("recallTime");
            originalObjectName = json.has("originalObjectName") ? json.optString("originalObjectName") : null;
            recallContent = json.has("recallContent") ? json.optString("recallContent") : null;
        } catch (JSONException ignored) {
        }
    }

    public static RecallNotificationMessage obtain(String operatorId, long recallTime, String originalObjectName) {
        RecallNotificationMessage m = new RecallNotificationMessage();
        m.operatorId = operatorId;
        m.recallTime = recallTime;
        m.originalObjectName = originalObjectName;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (operatorId != null) {
                json.put("operatorId", operatorId);
            }
            json.put("recallTime", recallTime);
            if (originalObjectName != null) {
                json.put("originalObjectName", originalObjectName);
            }
            if (recallContent != null) {
                json.put("recallContent", recallContent);
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel gets the encode() JSON as one byte array, unlike RongCloud, whose message
        // classes write their fields one by one and read them back through a Parcel constructor.
        dest.writeByteArray(encode());
    }
}
