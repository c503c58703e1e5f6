/*
 * Carries a message, a code held as a String rather than an int, and three admin counts. The
 * counts are boxed Integers that stay null until set, so unboxing an unset count into an int
 * throws NullPointerException.
 */
package com.garmetra.saybox.bean;

public class GroupManagerNum {

    private String message;
    private String code;
    /**
     * Stored independently of adminLimit and adminCount; nothing here keeps it equal to adminLimit
     * minus adminCount.
     */
    private Integer adminSurplusCount;
    private Integer adminLimit;
    private Integer adminCount;


    public Integer getAdminSurplusCount() {
        return adminSurplusCount;
    }

    public void setAdminSurplusCount(Integer adminSurplusCount) {
        this.adminSurplusCount = adminSurplusCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getAdminCount() {
        return adminCount;
    }

    public void setAdminCount(Integer adminCount) {
        this.adminCount = adminCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getAdminLimit() {
        return adminLimit;
    }

    public void setAdminLimit(Integer adminLimit) {
        this.adminLimit = adminLimit;
    }
}
