/*
 * Defines the call-record message content sent through the IM kit: call outcome type, duration
 * text and call kind, all kept as strings. These travel as a UTF-8 JSON object through encode and
 * the byte[] constructor, and through a Parcel in a fixed order through writeToParcel and the
 * Parcel constructor. The MessageTag registers it as a counted message under its object name.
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

///发送的消息类型
@MessageTag(value = "achat:voicecall", flag = MessageTag.ISCOUNTED)
public class VoiceMsgSend extends MessageContent {

    private String type = "";//1 取消 2未接 3拒绝 4忙线 5接通 6中断
    /**
     * Duration text that bindView appends after the outcome label; it is stored as given, with no
     * format enforced.
     */
    private String timeStr = "";
    private String voiceType = "";//1语音 2视频

    public VoiceMsgSend() {
    }

    /**
     * Fields missing from the JSON keep their empty defaults, and a JSON parse failure leaves all
     * three fields empty.
     */
    public VoiceMsgSend(byte[] data) {
        String content = null;
        try {
            content = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("type"))
                setType(jsonObject.optString("type"));
            if (jsonObject.has("timeStr"))
                setTimeStr(jsonObject.optString("timeStr"));
            if (jsonObject.has("voiceType"))
                setVoiceType(jsonObject.optString("voiceType"));
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the three fields in the same order that writeToParcel writes them; changing one order
     * without the other would swap values between fields.
     */
    public VoiceMsgSend(Parcel in) {
        setType(ParcelUtils.readFromParcel(in));//该类为自定义的消息类，所以自行写读取代码
        setTimeStr(ParcelUtils.readFromParcel(in));//该类为自定义的消息类，所以自行写读取代码
        setVoiceType(ParcelUtils.readFromParcel(in));//该类为自定义的消息类，所以自行写读取代码
    }

    @Override
    public byte[] encode() {
        // All three keys are always written, so an empty field arrives as an empty string rather
        // than being missing.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("type", getType());
            jsonObj.put("timeStr", getTimeStr());
            jsonObj.put("voiceType", getVoiceType());
        } catch (JSONException e) {
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding throws, in which case null is returned.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getType());//该类为自定义的消息类，所以自行写存入代码
        ParcelUtils.writeToParcel(dest, getTimeStr());//该类为自定义的消息类，所以自行写存入代码
        ParcelUtils.writeToParcel(dest, getVoiceType());//该类为自定义的消息类，所以自行写存入代码
    }

    /**
     * Lets the Parcelable machinery rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<VoiceMsgSend> CREATOR = new Parcelable.Creator<VoiceMsgSend>() {

        @Override
        public VoiceMsgSend createFromParcel(Parcel source) {
            return new VoiceMsgSend(source);
        }

        @Override
        public VoiceMsgSend[] newArray(int size) {
            return new VoiceMsgSend[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public static Creator<VoiceMsgSend> getCREATOR() {
        return CREATOR;
    }
}
