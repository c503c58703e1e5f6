/*
 * Holds one image URL string, emoijUrl, readable through a getter only.
 */
package com.garmetra.saybox.bean;

public class ShopEmoticonPic {

    private String emoijUrl;

    public String getEmoijUrl() {
        return emoijUrl;
    }
}
