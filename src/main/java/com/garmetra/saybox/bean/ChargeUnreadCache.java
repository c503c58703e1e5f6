/*
 * Persists, as a Realm row keyed by a long id, a charge id, a message id and a send time, with one
 * row per id value.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChargeUnreadCache extends RealmObject {
    @PrimaryKey
    private long id;

    private int chargeId;      // 充值id

    private String msgId;   // 消息id

    private long senttime;       // 发送时间

    public long getSenttime() {
        return senttime;
    }

    public void setSenttime(long senttime) {
        this.senttime = senttime;
    }

    /**
     * Sets msgId to an empty string so getMsgId returns non-null on a new instance; setting
     * senttime to 0 matches the long default, and id and chargeId also start at 0.
     */
    public ChargeUnreadCache() {
        msgId = "";
        senttime = 0L;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getChargeId() {
        return chargeId;
    }

    public void setChargeId(int chargeId) {
        this.chargeId = chargeId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
