/*
 * Holds one user's profile under data. It covers identity (user id, username, nickname, avatar,
 * cellphone, zone), qqOpenid and wxOpenid, a relationship, an int beautifulUID and nickname color,
 * two privilege levels with expiry times, and a passwordHashIsEmpty flag. A nested userProfile
 * adds a birthday, location codes with their text forms, gender and a signature. Everything is
 * read-only through getters.
 */
package com.garmetra.saybox.bean;

public class UserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        /**
         * beautifulUID and nicknameColor are ints and read 0 when absent, which cannot be told
         * apart from a stored 0.
         */
        private int beautifulUID;
        private String cellphone;
        private String nickname;
        private int nicknameColor;
        private int passwordHashIsEmpty;
        private String privilege;
        /**
         * privilegeExpire and sPrivilegeExpire are longs and read 0 when missing, so an absent
         * expiry looks earlier than any positive time value.
         */
        private long privilegeExpire;
        private String qqOpenid;
        private String relationship;
        /**
         * sPrivilege is an Integer while privilege is a String. sPrivilege can be null, and
         * assigning getsPrivilege() to an int then throws NullPointerException.
         */
        private Integer sPrivilege;
        private long sPrivilegeExpire;
        private String userId;
        private UserProfileBean userProfile;
        private String username;
        private String wxOpenid;
        private String zone;

        public String getAvatar() {
            return avatar;
        }

        public int getBeautifulUID() {
            return beautifulUID;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNicknameColor() {
            return nicknameColor;
        }

        public int getPasswordHashIsEmpty() {
            return passwordHashIsEmpty;
        }

        public String getPrivilege() {
            return privilege;
        }

        public long getPrivilegeExpire() {
            return privilegeExpire;
        }

        public String getQqOpenid() {
            return qqOpenid;
        }

        public String getRelationship() {
            return relationship;
        }

        /**
         * The getter name keeps the lower-case s after get, matching the field name sPrivilege.
         */
        public Integer getsPrivilege() {
            return sPrivilege;
        }

        public long getsPrivilegeExpire() {
            return sPrivilegeExpire;
        }

        public String getUserId() {
            return userId;
        }

        public UserProfileBean getUserProfile() {
            return userProfile;
        }

        public String getUsername() {
            return username;
        }

        public String getWxOpenid() {
            return wxOpenid;
        }

        public String getZone() {
            return zone;
        }

        public static class UserProfileBean {

            /**
             * birthday is a string, so any age or date math needs it parsed first.
             */
            private String birthday;
            private String city;
            /**
             * Each location code (country, province, city) has a matching Txt string, and gender
             * has genderTxt, so a code and its text form arrive as separate fields.
             */
            private String cityTxt;
            private String country;
            private String countryTxt;
            private String gender;
            private String genderTxt;
            private String province;
            private String provinceTxt;
            private String signature;

            public String getBirthday() {
                return birthday;
            }

            public String getCity() {
                return city;
            }

            public String getCityTxt() {
                return cityTxt;
            }

            public String getCountry() {
                return country;
            }

            public String getCountryTxt() {
                return countryTxt;
            }

            public String getGender() {
                return gender;
            }

            public String getGenderTxt() {
                return genderTxt;
            }

            public String getProvince() {
                return province;
            }

            public String getProvinceTxt() {
                return provinceTxt;
            }

            public String getSignature() {
                return signature;
            }
        }

        public static class forumPostViewBean {


        }
    }
}
