/*
 * Persists a friend's profile as a Realm row with userId as its primary key, so there is at most
 * one row per user id. The other six fields are plain strings, stored and returned as given. This
 * includes the last-online time, which this class never parses.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FriendsCache extends RealmObject {

    @PrimaryKey
    private long userId;    // 用户id
    private String userName; // 用户名称
    private String nickName;   // 用户昵称
    private String achatName;   // achat 号码
    private String userAvatar;  // 用户头像
    private String userDes;     // 用户描述
    private String onlineTIme;  // 上次在线时间

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAchatName() {
        return achatName;
    }

    public void setAchatName(String achatName) {
        this.achatName = achatName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserDes() {
        return userDes;
    }

    public void setUserDes(String userDes) {
        this.userDes = userDes;
    }

    public String getOnlineTIme() {
        return onlineTIme;
    }

    public void setOnlineTIme(String onlineTIme) {
        this.onlineTIme = onlineTIme;
    }

    /**
     * An empty public no-argument constructor, which Realm uses to build managed objects; every
     * string field starts as null.
     */
    public FriendsCache() {

    }
}
