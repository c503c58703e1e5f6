package com.garmetra.saybox.bean.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * userId is kept as a String, so any comparison is done on text.
 */
@Entity(tableName = "HideReadFlagUserCache")
public class HideReadFlagUserCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String userId;
}
