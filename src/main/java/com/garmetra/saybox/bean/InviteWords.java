/*
 * Carries a message, a String code, a friend count and two QR-code strings. It only stores values,
 * and every field is null until set.
 */
package com.garmetra.saybox.bean;

public class InviteWords {

    private String message;
    private String code;
    /**
     * A boxed Integer, so it is null when unset, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer friendCount;
    private String qrCodeMessage;
    private String qrCode;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(Integer friendCount) {
        this.friendCount = friendCount;
    }

    public String getQrCodeMessage() {
        return qrCodeMessage;
    }

    public void setQrCodeMessage(String qrCodeMessage) {
        this.qrCodeMessage = qrCodeMessage;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
