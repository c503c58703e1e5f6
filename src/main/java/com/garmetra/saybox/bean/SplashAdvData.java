/*
 * Describes one ad item under data: an ad id, an ad target string, an int ad type, a countdown in
 * seconds, an image path and an isAdv int flag. All fields are read-only.
 */
package com.garmetra.saybox.bean;

public class SplashAdvData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String advId;
        private String advObject;
        private int advType;
        /**
         * countDownSecond is an int and reads 0 when absent, the same as an explicit zero.
         */
        private int countDownSecond;
        private String imagePath;
        private int isAdv;

        public String getAdvId() {
            return advId;
        }

        public String getAdvObject() {
            return advObject;
        }

        public int getAdvType() {
            return advType;
        }

        public int getCountDownSecond() {
            return countDownSecond;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getIsAdv() {
            return isAdv;
        }
    }
}
