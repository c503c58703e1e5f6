/*
 * Pairs two read-only records. data is a profile with avatar, names, signature, picture, page URL
 * and button settings, and shareData holds a title, a description and an icon. Both start null and
 * neither has setters, so every getter returns whatever was set by reflection.
 */
package com.garmetra.saybox.bean;

public class ShareWapInfo {

    private DataBean data;
    private ShareDataBean shareData;

    public DataBean getData() {
        return data;
    }

    public ShareDataBean getShareData() {
        return shareData;
    }

    public static class DataBean {

        private String avatar;
        private String btnBackground;
        private String btnName;
        private String htmlUrl;
        private String nickname;
        private String openId;
        private String picture;
        /**
         * pictureFlag, showInfo and status are Integer, so a missing value reads as null, and
         * unboxing one into an int throws NullPointerException.
         */
        private Integer pictureFlag;
        private Integer showInfo;
        private String signature;
        private Integer status;
        private String username;
        /**
         * btnBackgroundFlag and btnType are plain ints, so a missing value reads as 0 and cannot
         * be told apart from an explicit 0.
         */
        private int btnBackgroundFlag;
        private int btnType;

        public String getAvatar() {
            return avatar;
        }

        public String getBtnBackground() {
            return btnBackground;
        }

        public String getBtnName() {
            return btnName;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOpenId() {
            return openId;
        }

        public String getPicture() {
            return picture;
        }

        public Integer getPictureFlag() {
            return pictureFlag;
        }

        public Integer getShowInfo() {
            return showInfo;
        }

        public String getSignature() {
            return signature;
        }

        public Integer getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public int getBtnBackgroundFlag() {
            return btnBackgroundFlag;
        }

        public int getBtnType() {
            return btnType;
        }
    }

    /**
     * Plain strings for a share card; each one is null until set.
     */
    public static class ShareDataBean {

        private String description;
        private String icon;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
