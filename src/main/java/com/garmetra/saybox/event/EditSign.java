/*
 * Carries the edited signature; content is empty, not null, until setContent replaces it.
 */
package com.garmetra.saybox.event;

// The signature was edited
public class EditSign {
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
