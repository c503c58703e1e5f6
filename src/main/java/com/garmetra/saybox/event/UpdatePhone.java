package com.garmetra.saybox.event;

// The bound phone changed
public class UpdatePhone {
    private String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
