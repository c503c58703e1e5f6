/*
 * Carries an edited reply's cid, text and type through setters only, since the class has no
 * getters; type defaults to 0.
 */
package com.garmetra.saybox.event;

// A text auto-reply was edited
public class EditTxtReply {
    private String cid;
    private String content;
    private int type = 0;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
