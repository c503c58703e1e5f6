/*
 * List of recommendation price options, each with a duration and a price as text and an isSel
 * flag.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class RecPriceList {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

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

        /**
         * The only setter, so selection can be changed in code while duration and price keep their
         * loaded values.
         */
        public void setIsSel(int isSel) {
            this.isSel = isSel;
        }
    }
}
