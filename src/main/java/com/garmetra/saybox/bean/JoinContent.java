/*
 * One joined entry with an Integer join id and a content string. They default to 0 and "", so the
 * getters return non-null values unless a setter is passed null.
 */
package com.garmetra.saybox.bean;

public class JoinContent {
    private Integer groupSolitaireJoinId = 0;
    private String userSolitaireContent ="";


    public Integer getGroupSolitaireJoinId() {
        return groupSolitaireJoinId;
    }

    public void setGroupSolitaireJoinId(Integer groupSolitaireJoinId) {
        this.groupSolitaireJoinId = groupSolitaireJoinId;
    }

    public String getUserSolitaireContent() {
        return userSolitaireContent;
    }

    public void setUserSolitaireContent(String userSolitaireContent) {
        this.userSolitaireContent = userSolitaireContent;
    }
}
