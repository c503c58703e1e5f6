/*
 * Carries a URL string and a path string through getters and setters; both start empty, so neither
 * getter returns null unless a setter was given null.
 */
package com.garmetra.saybox.event;

public class RefreshWapLinkInfo {

    private String htmlUrl = "";
    private String htmlPath = "";

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }
}
