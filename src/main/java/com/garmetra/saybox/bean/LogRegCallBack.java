/*
 * Carries eight read-only String account values in DataBean, including token and rongCloudKey.
 */
package com.garmetra.saybox.bean;

public class LogRegCallBack {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String cellphone;
        private String nickname;
        /**
         * privilege is a String rather than a number or enum, so any check on it is a string
         * comparison made by the caller.
         */
        private String privilege;
        private String rongCloudKey;
        private String token;
        /**
         * userId is a String here but an int in some other beans of this package, so values must
         * be converted before they can be compared across them.
         */
        private String userId;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrivilege() {
            return privilege;
        }

        public String getRongCloudKey() {
            return rongCloudKey;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }
    }
}
