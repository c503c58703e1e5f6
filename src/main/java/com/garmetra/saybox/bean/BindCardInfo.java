package com.garmetra.saybox.bean;

public class BindCardInfo {

    private String bankCardNo;
    private String phone;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getPhone() {
        return phone;
    }
}
