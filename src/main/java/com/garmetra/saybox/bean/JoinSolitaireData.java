/*
 * Pairs a String solitaire id with a list of JoinContent entries. The id defaults to "", while the
 * list stays null until setGroupSolitaireJoinList is called.
 */
package com.garmetra.saybox.bean;

import java.util.List;

public class JoinSolitaireData {
    private String groupSolitaireId ="";
    /**
     * Null until set, so iterating it needs a null check; no empty list is created.
     */
    private List<JoinContent> groupSolitaireJoinList ;


    public String getGroupSolitaireId() {
        return groupSolitaireId;
    }

    public void setGroupSolitaireId(String groupSolitaireId) {
        this.groupSolitaireId = groupSolitaireId;
    }

    public List<JoinContent> getGroupSolitaireJoinList() {
        return groupSolitaireJoinList;
    }

    public void setGroupSolitaireJoinList(List<JoinContent> groupSolitaireJoinList) {
        this.groupSolitaireJoinList = groupSolitaireJoinList;
    }
}
