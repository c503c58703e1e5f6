/*
 * Plain holder for a group id, a user id, two content strings and an int flag, where every field
 * has a default. The strings start as empty text and the flag starts at 0, so the getters never
 * return null unless a caller passes null to a setter. It has no Realm or Parcelable link and
 * contains no logic.
 */
package com.garmetra.saybox.bean;

public class SendCommonSolotaire {
    private String groupId = "";
    private String userId = "";
    private String solitaireContent = "";
    private String userSolitaireContent = "";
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

    public String getSolitaireContent() {
        return solitaireContent;
    }

    public void setSolitaireContent(String solitaireContent) {
        this.solitaireContent = solitaireContent;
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
