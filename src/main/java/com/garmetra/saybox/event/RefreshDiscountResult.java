/*
 * Carries a picked card as an int id, a name string and an int price, each with a getter and
 * setter.
 */
package com.garmetra.saybox.event;

// Discount card picked: cardId, its name and its discount
public class RefreshDiscountResult {
    private int cardId = 0;
    private String cardName = "";
    /**
     * Starts at 0; the class does no rounding or range check, so any int set is returned as is.
     */
    private int price = 0;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
