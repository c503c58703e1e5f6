/*
 * Flat holder of background and button picture Strings, a background URL and four int fields. Each
 * int reads 0 when absent, so a missing state or which cannot be told apart from 0.
 */
package com.garmetra.saybox.bean;

public class WapHomeInfo {

    private String bgPic;
    private String bgUrl;
    private String btnPic;
    private int introduceId;
    private int picId;
    private int state;
    private int which;

    public String getBgPic() {
        return bgPic;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getBtnPic() {
        return btnPic;
    }

    public int getIntroduceId() {
        return introduceId;
    }

    public int getPicId() {
        return picId;
    }

    public int getState() {
        return state;
    }

    public int getWhich() {
        return which;
    }
}
