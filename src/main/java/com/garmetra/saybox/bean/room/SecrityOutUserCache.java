package com.garmetra.saybox.bean.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user of a given type kept in the secrityoutusercache table (see SecrityOutUserCacheDao).
 */
@Entity(tableName = "SecrityOutUserCache")
public class SecrityOutUserCache {

    @PrimaryKey(autoGenerate = true)
    public int secId;

    @ColumnInfo(name = "user_id")
    public String userId;

    public int type;
}
