package com.garmetra.saybox.bean;

public class LuckInfo {

    public static class PrizePoolBean {

        private String id;
        private String name;
        private String picture;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }
}
