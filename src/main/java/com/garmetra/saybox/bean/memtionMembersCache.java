package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored row with a user's names, avatar and description, keyed by userId. Because userId is
 * the primary key, copyToRealmOrUpdate, as RealmCacheDao.insertAll uses it, replaces an existing
 * row with the same id instead of adding a second one. AppContext$27$1$1 deletes every row of this
 * type on logout.
 */
public class memtionMembersCache extends RealmObject {

    private String achatName;
    private String groupnickName;
    private String nickName;
    private String userAvatar;
    private String userDes;
    /**
     * A long key: Realm allows one row per value, and an id that was never set defaults to 0.
     */
    @PrimaryKey
    private long userId;
    private String userName;

    public String getAchatName() {
        return achatName;
    }

    public void setAchatName(String achatName) {
        this.achatName = achatName;
    }

    public String getGroupnickName() {
        return groupnickName;
    }

    public void setGroupnickName(String groupnickName) {
        this.groupnickName = groupnickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserDes(String userDes) {
        this.userDes = userDes;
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
}
