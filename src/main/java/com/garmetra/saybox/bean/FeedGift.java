/*
 * Holds a list of entries, each with a chageName, an image URL string, a needScore and an int id.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class FeedGift {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String chageName;
        private String goodImageUrl;
        /**
         * needScore is a String, not a number, so callers must parse it before any arithmetic.
         */
        private String needScore;
        private int id;

        public String getChageName() {
            return chageName;
        }

        public String getGoodImageUrl() {
            return goodImageUrl;
        }

        public String getNeedScore() {
            return needScore;
        }

        public int getId() {
            return id;
        }
    }
}
