/*
 * Persists, as a Realm row with msgId as its primary key, a state number and the red packet or
 * charge id linked to one message, so each message id maps to at most one row.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CahrgeStateCache extends RealmObject {

    @PrimaryKey
    private int msgId;   // 消息id

    private String redPacketId; // 红包或者充值的id

    public int getRedPacketState() {
        return redPacketState;
    }

    public void setRedPacketState(int redPacketState) {
        this.redPacketState = redPacketState;
    }

    private int redPacketState;    // 充值状态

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

    /**
     * Sets the state to 0, which is also the int default.
     */
    public CahrgeStateCache() {
        redPacketState = 0;
    }
}
