/*
 * Persists, as a Realm row keyed by msgId, a card pack state number and a sendId for one message;
 * the primary key allows one row per message id.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CardPackStateCache extends RealmObject {

    @PrimaryKey
    private int msgId;   // 消息id

    /**
     * Kept as a String even though the message id is an int.
     */
    private String sendId;

    public int getCardPackState() {
        return cardPackState;
    }

    public void setCardPackState(int cardPackState) {
        this.cardPackState = cardPackState;
    }

    private int cardPackState;    // 卡包状态

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public CardPackStateCache() {
        cardPackState = 0;
    }
}
