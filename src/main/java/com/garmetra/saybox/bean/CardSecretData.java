/*
 * Holds one cardSecret text that starts as an empty string, not null.
 */
package com.garmetra.saybox.bean;

public class CardSecretData {
    private String cardSecret = "";

    public String getCardSecret() {
        return cardSecret;
    }

    public void setCardSecret(String cardSecret) {
        this.cardSecret = cardSecret;
    }
}
