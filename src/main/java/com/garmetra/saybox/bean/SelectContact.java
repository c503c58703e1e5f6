/*
 * A mutable contact row for a selection list: identity (userId, name, nickname, avatar), a string
 * index, an int grouping tag, a member role, an isSel flag and a long updatedAt. Every field has a
 * setter, so callers build and change entries in place; the ints and the long start at 0 and the
 * strings at null.
 */
package com.garmetra.saybox.bean;

public class SelectContact {

    private String avatar;
    private int groupingTag;
    private String index;
    /**
     * Selection state is kept as an int rather than a boolean; it reads 0 until setIsSel is
     * called.
     */
    private int isSel;
    private int memberRole;
    private String name;
    private String nickname;
    private String num;
    /**
     * A long, so values beyond the int range fit; it reads 0 until set.
     */
    private long updatedAt;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGroupingTag() {
        return groupingTag;
    }

    public void setGroupingTag(int groupingTag) {
        this.groupingTag = groupingTag;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getIsSel() {
        return isSel;
    }

    public void setIsSel(int isSel) {
        this.isSel = isSel;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
