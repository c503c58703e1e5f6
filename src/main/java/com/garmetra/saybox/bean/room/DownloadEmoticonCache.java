package com.garmetra.saybox.bean.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "DownloadEmoticonCache")
public class DownloadEmoticonCache {
    /**
     * When left at 0, the key is assigned by SQLite on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int emoijId;
    @ColumnInfo(name = "type_id")
    public int typeId;
    //表情url
    @ColumnInfo(name = "emoij_url")
    public String emoijUrl;
}
