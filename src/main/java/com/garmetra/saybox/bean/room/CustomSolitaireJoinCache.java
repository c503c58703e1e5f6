/*
 * Plain holder for an int id and a groupSolitaireId string that starts as "0", not null.
 */
package com.garmetra.saybox.bean.room;

public class CustomSolitaireJoinCache {
    public int id;

    //接龙ID
    public String groupSolitaireId = "0";
}
