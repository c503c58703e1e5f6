package com.garmetra.saybox.event;

// Result of a WeChat payment; success 1 is paid
public class WxPayFinish {
    private int success = 0;
    private String errorStr = "";

    public int getSuccess() {
        return success;
    }

    public String getErrorStr() {
        return errorStr;
    }
}
