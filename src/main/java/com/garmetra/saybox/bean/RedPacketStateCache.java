/*
 * Caches in Realm one state record per message id, linking that message to a red-packet id, a
 * receiving user id and an int state. The constructor sets the receiver to an empty string and the
 * state to 0, while redPacketId stays null until set.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 红包状态缓存
 */
public class RedPacketStateCache extends RealmObject {

    /**
     * Primary key, so storing a second record for the same msgId needs an update-style Realm call.
     */
    @PrimaryKey
    private int msgId;
    private String redPacketId;
    private String receviveUserId;
    private int redPacketState;

    public RedPacketStateCache() {
        setReceviveUserId("");
        setRedPacketState(0);
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getReceviveUserId() {
        return receviveUserId;
    }

    public void setReceviveUserId(String receviveUserId) {
        this.receviveUserId = receviveUserId;
    }

    public int getRedPacketState() {
        return redPacketState;
    }

    public void setRedPacketState(int redPacketState) {
        this.redPacketState = redPacketState;
    }

}
