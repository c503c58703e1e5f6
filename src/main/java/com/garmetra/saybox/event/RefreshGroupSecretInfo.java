/*
 * Carries an int type, an int content and an attach string, each with a getter and setter.
 */
package com.garmetra.saybox.event;

// Group join (0) or search (1) way changed; attach is the question
public class RefreshGroupSecretInfo {
    private int type = 0;
    /**
     * Holds a number, not text, and starts at 0; of the three fields only attach starts null.
     */
    private int content = 0;
    private String attach;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
