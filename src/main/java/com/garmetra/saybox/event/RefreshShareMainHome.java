/*
 * Carries three strings through plain getters and setters, with no logic or checks between them.
 */
package com.garmetra.saybox.event;

//刷新推文首页信息
public class RefreshShareMainHome {

    /**
     * Each field starts as an empty string, so a getter returns null only after its setter was
     * passed null.
     */
    private String introPic = "";//活动介绍图
    private String btnPic = "";//按钮图
    private String btnName = "";//按钮名称


    public String getIntroPic() {
        return introPic;
    }

    public void setIntroPic(String introPic) {
        this.introPic = introPic;
    }

    public String getBtnPic() {
        return btnPic;
    }

    public void setBtnPic(String btnPic) {
        this.btnPic = btnPic;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }
}
