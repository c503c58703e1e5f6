/*
 * Message content for a group-rename notice, carrying the editor's id, the editor's name and the
 * group's new name as three strings. encode writes these fields as a UTF-8 JSON object and the
 * byte[] constructor reads them back. writeToParcel and the Parcel constructor copy the same
 * fields in a fixed order. Each field starts as an empty string, so a key missing from the JSON
 * leaves that field empty.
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
 * The tag value names this content type; TipGroupNameEditMessageReceive's ProviderTag points at
 * this class to render it.
 */
@MessageTag(value = "achat:groupnameedit",flag = 1)
public class TipGroupNameEditMessageSend extends MessageContent {

    private String editorId = "";
    private String editorName= "";
    private String groupNewName="";

    /**
     * Decodes bytes produced by encode. A JSONException is caught and ignored, so bytes that are
     * not valid JSON leave all three fields as empty strings.
     */
    public TipGroupNameEditMessageSend(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // has() guards each key so that an absent key keeps its default; optString returns a
            // number value in its string form.
            if (jsonObj.has("editor_id")) {
                setEditorId(jsonObj.optString("editor_id"));
            }
            if (jsonObj.has("editor_name")) {
                setEditorName(jsonObj.optString("editor_name"));
            }

            if (jsonObj.has("group_new_name")) {
                setGroupNewName(jsonObj.optString("group_new_name"));
            }

        } catch (JSONException e) {
        }

    }


    /**
     * Leaves all three fields empty until the setters fill them in.
     */
    public TipGroupNameEditMessageSend() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the editor id, editor name and new name in the same order writeToParcel writes them;
     * changing one order without the other puts values into the wrong fields.
     */
    public TipGroupNameEditMessageSend(Parcel in) {
        setEditorId(ParcelUtils.readFromParcel(in));
        setEditorName(ParcelUtils.readFromParcel(in));
        setGroupNewName(ParcelUtils.readFromParcel(in));
    }

    /**
     * Writes the same three keys that the byte[] constructor reads. It returns null only when
     * UTF-8 encoding throws.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("editor_id", getEditorId());
            jsonObj.put("editor_name", getEditorName());
            jsonObj.put("group_new_name", getGroupNewName());
        } catch (JSONException e) {
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest  对象被写入的 Parcel。
     * @param flags 对象如何被写入的附加标志。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getEditorId());
        ParcelUtils.writeToParcel(dest, getEditorName());
        ParcelUtils.writeToParcel(dest, getGroupNewName());
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<TipGroupNameEditMessageSend> CREATOR = new Creator<TipGroupNameEditMessageSend>() {

        @Override
        public TipGroupNameEditMessageSend createFromParcel(Parcel source) {
            return new TipGroupNameEditMessageSend(source);
        }

        @Override
        public TipGroupNameEditMessageSend[] newArray(int size) {
            return new TipGroupNameEditMessageSend[size];
        }
    };

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public String getGroupNewName() {
        return groupNewName;
    }

    public void setGroupNewName(String groupNewName) {
        this.groupNewName = groupNewName;
    }

    public static Creator<TipGroupNameEditMessageSend> getCREATOR() {
        return CREATOR;
    }
}
