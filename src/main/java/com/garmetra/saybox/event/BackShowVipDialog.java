package com.garmetra.saybox.event;

// Back from a VIP feature: type 1 shows the VIP dialog, fromType names the source
public class BackShowVipDialog {
    private int type = 0;
    private String fromType = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
