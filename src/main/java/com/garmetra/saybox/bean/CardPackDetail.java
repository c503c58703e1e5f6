/*
 * Holds a card pack result: a numeric code, a message and one DataBean describing a coupon with
 * its sender and receiver. Each accessor stores or returns the given reference unchanged, without
 * validation. Every field starts as null because all of them are object types. DataBean keeps two
 * sender ids, sendId and sendUserId, and pairs each side's user id with a nickname and an avatar.
 */
package com.garmetra.saybox.bean;

public class CardPackDetail {

    /**
     * A boxed Integer, so it is null until set; callers comparing it to a number must check for
     * null before unboxing.
     */
    private Integer code;
    private DataBean data;
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Coupon fields plus sender and receiver fields. It has no constructor, so a new instance has
     * every field null, and getters such as getCouponStatus can return null.
     */
    public static class DataBean {

        private String couponRemark;
        private Integer couponId;
        private String couponName;
        private String couponPicture;
        private Integer couponStatus;
        /**
         * Kept as a String while receiveAt is an Integer; this class neither parses nor compares
         * them, so any conversion is left to callers.
         */
        private String expireTime;
        private Integer receiveAt;
        private String receiveNickName;
        private String receiveUserAvatar;
        private Integer receiveUserId;
        /**
         * Separate from sendUserId: setSendId and setSendUserId write different fields, so setting
         * one leaves the other unchanged.
         */
        private Integer sendId;
        private String sendNickName;
        private String sendUserAvatar;
        private Integer sendUserId;

        public Integer getSendId() {
            return sendId;
        }

        public void setSendId(Integer sendId) {
            this.sendId = sendId;
        }

        public Integer getCouponId() {
            return couponId;
        }

        public void setCouponId(Integer couponId) {
            this.couponId = couponId;
        }

        public String getCouponRemark() {
            return couponRemark;
        }

        public void setCouponRemark(String couponRemark) {
            this.couponRemark = couponRemark;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getCouponPicture() {
            return couponPicture;
        }

        public void setCouponPicture(String couponPicture) {
            this.couponPicture = couponPicture;
        }

        public Integer getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(Integer couponStatus) {
            this.couponStatus = couponStatus;
        }



        public Integer getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(Integer sendUserId) {
            this.sendUserId = sendUserId;
        }

        public String getSendNickName() {
            return sendNickName;
        }

        public void setSendNickName(String sendNickName) {
            this.sendNickName = sendNickName;
        }

        public String getSendUserAvatar() {
            return sendUserAvatar;
        }

        public void setSendUserAvatar(String sendUserAvatar) {
            this.sendUserAvatar = sendUserAvatar;
        }

        public Integer getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(Integer receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public Integer getReceiveAt() {
            return receiveAt;
        }

        public void setReceiveAt(Integer receiveAt) {
            this.receiveAt = receiveAt;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getReceiveNickName() {
            return receiveNickName;
        }

        public void setReceiveNickName(String receiveNickName) {
            this.receiveNickName = receiveNickName;
        }

        public String getReceiveUserAvatar() {
            return receiveUserAvatar;
        }

        public void setReceiveUserAvatar(String receiveUserAvatar) {
            this.receiveUserAvatar = receiveUserAvatar;
        }
    }
}
