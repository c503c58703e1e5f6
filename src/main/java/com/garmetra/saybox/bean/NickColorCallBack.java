package com.garmetra.saybox.bean;

public class NickColorCallBack {

    private String data;

    public String getData() {
        return data;
    }
}
