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
     * A null id lets SQLite assign the key on insert. Boxed, like groupSolitaireJoinId, so that
     * the count row of SolitaireJoinCacheDao.getTotalNum, which has neither column, can be read.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;

    //接龙本身的ID
    @ColumnInfo(name = "group_solitaire_id")
    public String groupSolitaireId = "0";

    //加入到接龙后的ID
    @ColumnInfo(name = "group_solitaire_join_id")
    public Integer groupSolitaireJoinId = 0;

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

    // Holds the cnt column of getTotalNum's count(*) query; stored rows keep 0.
    public int cnt;
}
