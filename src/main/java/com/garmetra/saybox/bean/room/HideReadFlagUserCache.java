package com.garmetra.saybox.bean.room;

/**
 * userId is kept as a String, so any comparison is done on text.
 */
public class HideReadFlagUserCache {
    public int id;
    public String userId;
}
