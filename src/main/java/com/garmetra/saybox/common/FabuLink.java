/*
 * Holds the link text; content stays null until setContent is called.
 */
package com.garmetra.saybox.common;

/**
 * 发布动态时添加的链接（EventBus事件）
 */
public class FabuLink {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
