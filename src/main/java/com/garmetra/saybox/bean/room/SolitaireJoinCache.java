package com.garmetra.saybox.bean.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 接龙加入的内容
 */
@Entity(tableName = "solitaireJoinCache")
public class SolitaireJoinCache {
    /**
     * An id of 0 lets SQLite assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    //接龙本身的ID
    @ColumnInfo(name = "group_solitaire_id")
    public String groupSolitaireId = "0";

    //加入到接龙后的ID
    @ColumnInfo(name = "group_solitaire_join_id")
    public int groupSolitaireJoinId = 0;

    //用户ID
    @ColumnInfo(name = "user_id")
    public String userId = "0";

    //头像
    @ColumnInfo(name = "avatar")
    public String avatar = "";

    //用户名
    @ColumnInfo(name = "name")
    public String name = "";

    //接龙信息内容
    @ColumnInfo(name = "content")
    public String content = "";
}
