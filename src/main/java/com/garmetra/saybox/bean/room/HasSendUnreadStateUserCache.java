/*
 * Plain holder for an int id and a userId string, with no Room annotations.
 */
package com.garmetra.saybox.bean.room;

public class HasSendUnreadStateUserCache {
    public int id;
    public String userId;
}
