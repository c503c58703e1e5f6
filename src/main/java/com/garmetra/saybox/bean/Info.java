/*
 * Pairs a content string, which can only be set, with an image list, which can only be read.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class Info {

    private String content;
    private List<String> imageList;

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
