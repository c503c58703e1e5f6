package com.garmetra.saybox.bean;

public class CardFeedRec {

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
