/*
 * Stores in Realm one cached post per id: the author's user id, nickname and remark name, creation
 * time, text content, attachment data, thumbnail, video length, a type string and two int display
 * flags. Objects are created with the public no-arg constructor, which Realm also requires, and
 * then filled through setters. The constructor pre-fills the media and flag fields, so an object
 * that has not yet been saved never returns null for attachData or thumb.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 缓存关注的人发布的相关的信息
 */
public class MessageCareCache extends RealmObject {
    /**
     * This is the Realm primary key, so only one row per id can exist. Saving an object whose id
     * is already stored must use an update call such as copyToRealmOrUpdate, or Realm throws.
     */
    @PrimaryKey
    private long id;
    private String sourceUserId;
    private String sourceNickname;
    private String remarkName;
    /**
     * Kept as text; this class does not parse or validate it.
     */
    private String createdAt;
    private String content;
    private String attachData;
    private String thumb;
    private int videoTime;
    private String storeUpType;
    private int showPlayAnim;
    private int isShowDel;

    /**
     * Leaves sourceUserId, sourceNickname, remarkName, createdAt, content and storeUpType null
     * until they are set.
     */
    public MessageCareCache() {
        setAttachData("");
        setThumb("");
        setVideoTime(0);
        setIsShowDel(0);
        setShowPlayAnim(0);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceNickname() {
        return sourceNickname;
    }

    public void setSourceNickname(String sourceNickname) {
        this.sourceNickname = sourceNickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttachData() {
        return attachData;
    }

    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getStoreUpType() {
        return storeUpType;
    }

    public void setStoreUpType(String storeUpType) {
        this.storeUpType = storeUpType;
    }

    public int getShowPlayAnim() {
        return showPlayAnim;
    }

    public void setShowPlayAnim(int showPlayAnim) {
        this.showPlayAnim = showPlayAnim;
    }

    public int getIsShowDel() {
        return isShowDel;
    }

    public void setIsShowDel(int isShowDel) {
        this.isShowDel = isShowDel;
    }
}
