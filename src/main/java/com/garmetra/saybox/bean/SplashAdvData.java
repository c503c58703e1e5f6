package com.garmetra.saybox.bean;

public class SplashAdvData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String advId;
        private String advObject;
        private String advType;
        private String countDownSecond;
        private String imagePath;
        private String isAdv;

        public String getAdvId() {
            return advId;
        }

        public String getAdvObject() {
            return advObject;
        }

        public String getAdvType() {
            return advType;
        }

        public String getCountDownSecond() {
            return countDownSecond;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getIsAdv() {
            return isAdv;
        }
    }
}
