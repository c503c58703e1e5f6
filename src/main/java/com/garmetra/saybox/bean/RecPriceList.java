package com.garmetra.saybox.bean;

public class RecPriceList {

    public static class DataDTO {

        private String groupRecommendDuration;
        private String groupRecommendPrice;
        private int isSel;

        public String getGroupRecommendDuration() {
            return groupRecommendDuration;
        }

        public String getGroupRecommendPrice() {
            return groupRecommendPrice;
        }

        public int getIsSel() {
            return isSel;
        }
    }
}
