package com.garmetra.saybox.bean;

public class FeedGift {

    public static class DataDTO {

        private String chageName;
        private String goodImageUrl;
        private String needScore;

        public String getChageName() {
            return chageName;
        }

        public String getGoodImageUrl() {
            return goodImageUrl;
        }

        public String getNeedScore() {
            return needScore;
        }
    }
}
