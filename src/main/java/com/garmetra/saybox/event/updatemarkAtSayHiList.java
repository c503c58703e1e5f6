package com.garmetra.saybox.event;

// Remark of the user of request reqId
public class updatemarkAtSayHiList {
    private String reqId;
    private String remark;
    private String markdes;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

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
