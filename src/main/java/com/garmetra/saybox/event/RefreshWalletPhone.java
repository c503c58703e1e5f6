package com.garmetra.saybox.event;

// New phone of the wallet
public class RefreshWalletPhone {
    private String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
