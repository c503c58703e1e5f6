/*
 * Mutable pair of bank card number and phone, set and read through plain setters and getters with
 * no validation.
 */
package com.garmetra.saybox.bean;

public class BindCardInfo {

    private String bankCardNo;
    private String phone;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
