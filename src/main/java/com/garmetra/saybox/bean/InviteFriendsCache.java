/*
 * A Realm-stored row per user, keyed by userId, with names, avatar, a description and an int
 * selection marker issel.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class InviteFriendsCache extends RealmObject {
    /**
     * The primary key allows one row per user id, so saving the same userId again meets the
     * existing row.
     */
    @PrimaryKey
    private long userId;
    private String userName;
    private String nickName;
    private String achatName; // AChat名称
    private String userAvatar; // 群成员头像
    private String userDes;
    private int issel;


    /**
     * Realm needs a public no-argument constructor; setting issel to 0 here repeats the int
     * default.
     */
    public InviteFriendsCache() {
        issel = 0;
    }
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

    public int getIssel() {
        return issel;
    }

    public void setIssel(int issel) {
        this.issel = issel;
    }
}
