/*
 * Carries a group-removal event as a RongCloud message content tagged achat:remove: the remover's
 * id and name plus the removed members' ids and names, all kept as strings. encode writes them as
 * a UTF-8 JSON object under snake_case keys, which the byte-array constructor reads back.
 * writeToParcel and the Parcel constructor move the same four strings in a fixed order.
 * TipRemoveMessageReceive splits the member ids on commas and the names on 、 and pairs them by
 * position, so both lists must be built in the same order.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "achat:remove"
        , flag = 1)
public class TipRemoveMessageSend extends MessageContent {

    /**
     * 邀请人id
     */
    private String invitorId = "";
    /**
     *  邀请人name
     */
    private String invitorName = "";

    /**
     * 被移出的群成员id
     */
    private String groupMemberIds = "";

    /**
     * 被移出的群成员name
     */
    private String groupMemberNames = "";

    //必须实现的 序列化码
    public static final Creator<TipRemoveMessageSend> CREATOR = new Creator<TipRemoveMessageSend>() {

        @Override
        public TipRemoveMessageSend createFromParcel(Parcel source) {

            return new TipRemoveMessageSend(source);
        }

        @Override
        public TipRemoveMessageSend[] newArray(int size) {

            return new TipRemoveMessageSend[size];
        }
    };

    public TipRemoveMessageSend() {
    }

    /**
     * Any key absent from the JSON keeps its empty-string default. A payload that fails to parse
     * leaves all four fields empty, because the JSONException is swallowed before any setter runs.
     */
    public TipRemoveMessageSend(byte[] data) {

        String jsonStr = null;
        try {
            // UTF-8 is required on every Java platform, so this catch is not expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("invitor_id")) {
                setInvitorId(jsonObj.optString("invitor_id"));
            }
            if (jsonObj.has("invitor_name")) {
                setInvitorName(jsonObj.optString("invitor_name"));
            }
            if (jsonObj.has("group_member_ids")) {
                setGroupMemberIds(jsonObj.optString("group_member_ids"));
            }
            if (jsonObj.has("group_member_names")) {
                setGroupMemberNames(jsonObj.optString("group_member_names"));
            }

        } catch (JSONException e) {
        }
    }



    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            // These key names must match the ones the byte-array constructor checks, or a round
            // trip drops the field.
            jo.put("invitor_id", getInvitorId());
            jo.put("invitor_name", getInvitorName());
            jo.put("group_member_ids", getGroupMemberIds());
            jo.put("group_member_names", getGroupMemberNames());
        } catch (JSONException e) {
        }

        try {
            // Returns the JSON text as UTF-8 bytes, the same charset the byte-array constructor
            // decodes with.
            return jo.toString().getBytes("UTF-8");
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
    public void writeToParcel(Parcel dest, int i) {
        // The order is invitor id, invitor name, member ids, member names. The Parcel constructor
        // reads in exactly this order because the parcel has no keys.
        ParcelUtils.writeToParcel(dest, getInvitorId());
        ParcelUtils.writeToParcel(dest, getInvitorName());
        ParcelUtils.writeToParcel(dest, getGroupMemberIds());
        ParcelUtils.writeToParcel(dest, getGroupMemberNames());
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     *
     * @param in
     */
    public TipRemoveMessageSend(Parcel in) {
        setInvitorId(ParcelUtils.readFromParcel(in));
        setInvitorName(ParcelUtils.readFromParcel(in));
        setGroupMemberIds(ParcelUtils.readFromParcel(in));
        setGroupMemberNames(ParcelUtils.readFromParcel(in));
    }

    public String getInvitorId() {
        return invitorId;
    }

    public void setInvitorId(String invitorId) {
        this.invitorId = invitorId;
    }

    public String getInvitorName() {
        return invitorName;
    }

    public void setInvitorName(String invitorName) {
        this.invitorName = invitorName;
    }

    public String getGroupMemberIds() {
        return groupMemberIds;
    }

    public void setGroupMemberIds(String groupMemberIds) {
        this.groupMemberIds = groupMemberIds;
    }

    public String getGroupMemberNames() {
        return groupMemberNames;
    }

    public void setGroupMemberNames(String groupMemberNames) {
        this.groupMemberNames = groupMemberNames;
    }

    public static Creator<TipRemoveMessageSend> getCREATOR() {
        return CREATOR;
    }
}
