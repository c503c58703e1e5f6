/*
 * Carries the edited notice text; content starts as an empty string, not null.
 */
package com.garmetra.saybox.event;

// The group notice was edited
public class EditGroupNotice {
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
