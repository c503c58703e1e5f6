/*
 * Holds one content string that starts empty and is replaced by setContent.
 */
package com.garmetra.saybox.event;

// Group verify text changed
public class RefreshGroupVertifyMsg {
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
