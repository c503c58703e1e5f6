/*
 * Bundles four int choices for one payment, each read and written through a getter and setter;
 * none of the setters checks its range, so any int is kept.
 */
package com.garmetra.saybox.event;

// Pays a plan: payType 0 Alipay, 1 WeChat, else Lakala
public class PayPro {
    private int payType = 0;
    private int proType = 0;
    private int cardId = 0;
    /**
     * Stored as an int rather than a boolean, so callers compare it to a number; it reads 0 unless
     * setIsCoupon is called.
     */
    private int isCoupon = 0;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getProType() {
        return proType;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }
}
