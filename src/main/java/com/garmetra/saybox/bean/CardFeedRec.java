/*
 * Holds a list of card secret records, each with the secret string, an int type code and a
 * creation time kept as text, so any date arithmetic needs a parse first.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class CardFeedRec {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String cardSecret;
        private int cardSecretType;
        private String createdAt;

        public String getCardSecret() {
            return cardSecret;
        }

        public int getCardSecretType() {
            return cardSecretType;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
