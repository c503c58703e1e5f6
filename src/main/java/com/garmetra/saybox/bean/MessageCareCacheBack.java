/*
 * A flat record with no data wrapper, in which every field has a setter, so code can build or edit
 * one field by field. Text values such as content, createdAt, names and sourceUserId are Strings.
 * Three ints cover isShowDel, showPlayAnim and videoTime, and id is a long.
 */
package com.garmetra.saybox.bean;

public class MessageCareCacheBack {

    private String attachData;
    private String content;
    private String createdAt;
    /**
     * id is a long, so it holds values beyond the int range, unlike the int ids in several other
     * beans.
     */
    private long id;
    /**
     * isShowDel and showPlayAnim are int flags rather than booleans. When unset they read 0.
     */
    private int isShowDel;
    private String remarkName;
    private int showPlayAnim;
    private String sourceNickname;
    private String sourceUserId;
    private String storeUpType;
    private String thumb;
    /**
     * videoTime reads 0 when never set, which is the same as an explicit zero, so the two cannot
     * be told apart.
     */
    private int videoTime;

    public String getAttachData() {
        return attachData;
    }

    /**
     * All setters store the given value as is. Null is accepted and nothing is trimmed or checked.
     */
    public void setAttachData(String attachData) {
        this.attachData = attachData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsShowDel() {
        return isShowDel;
    }

    public void setIsShowDel(int isShowDel) {
        this.isShowDel = isShowDel;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getShowPlayAnim() {
        return showPlayAnim;
    }

    public void setShowPlayAnim(int showPlayAnim) {
        this.showPlayAnim = showPlayAnim;
    }

    public String getSourceNickname() {
        return sourceNickname;
    }

    public void setSourceNickname(String sourceNickname) {
        this.sourceNickname = sourceNickname;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getStoreUpType() {
        return storeUpType;
    }

    public void setStoreUpType(String storeUpType) {
        this.storeUpType = storeUpType;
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
}
