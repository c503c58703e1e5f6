package com.garmetra.saybox.bean.room;

public class DownloadEmoticonCache {
    /**
     * A value of 0 on insert lets the table assign the key.
     */
    public int emoijId;
    public int typeId;
    //表情url
    public String emoijUrl;
}
