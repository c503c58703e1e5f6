package com.garmetra.saybox.event;

// Remark name and remark text of a friend
public class updatemark {
    private String remark = "";
    private String markdes = "";

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMarkdes() {
        return markdes;
    }

    public void setMarkdes(String markdes) {
        this.markdes = markdes;
    }
}
