/*
 * Mutable holder for one solitaire send request: group and user ids, a solitaire type, content,
 * reply, the user's own content, and the int isUserSelfJoin. Each field has a plain getter and
 * setter with no checks. Every String field starts as an empty string, so a fresh instance returns
 * "" rather than null until a setter stores null.
 */
package com.garmetra.saybox.bean;

public class SendCustomSolotaire {
    private String groupId = "";
    private String userId = "";
    private String solitaireType = "";
    private String solitaireContent = "";
    private String solitaireReply = "";
    private String userSolitaireContent = "";
    /**
     * Stored as an int, not a boolean, so callers compare it with numbers. Nothing here limits it
     * to 0 or 1; the setter keeps whatever value it gets.
     */
    private int isUserSelfJoin = 0;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSolitaireType() {
        return solitaireType;
    }

    public void setSolitaireType(String solitaireType) {
        this.solitaireType = solitaireType;
    }

    public String getSolitaireContent() {
        return solitaireContent;
    }

    public void setSolitaireContent(String solitaireContent) {
        this.solitaireContent = solitaireContent;
    }

    public String getSolitaireReply() {
        return solitaireReply;
    }

    public void setSolitaireReply(String solitaireReply) {
        this.solitaireReply = solitaireReply;
    }

    public String getUserSolitaireContent() {
        return userSolitaireContent;
    }

    public void setUserSolitaireContent(String userSolitaireContent) {
        this.userSolitaireContent = userSolitaireContent;
    }

    public int getIsUserSelfJoin() {
        return isUserSelfJoin;
    }

    public void setIsUserSelfJoin(int isUserSelfJoin) {
        this.isUserSelfJoin = isUserSelfJoin;
    }
}
