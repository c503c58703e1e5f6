/*
 * Room entity for one shop emoticon type: name, icon, download link and size, plus a downloaded
 * flag and a download time that ShopEmoticonCacheDao sorts and prunes by; an id of 0 lets SQLite
 * assign the key.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 商店表情
 */
@Entity(tableName = "ShopEmoticonCache")
public class ShopEmoticonCache {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "type_name")
    public String typeName;

    @ColumnInfo(name = "type_icon")
    public String typeIcon;

    @ColumnInfo(name = "download_url")
    public String downURl;

    @ColumnInfo(name = "type_id")
    public int typeId;

    @ColumnInfo(name = "download_size")
    public double downloadSize;

    @ColumnInfo(name = "is_download_ed")
    public int isDownloadEd;

    @ColumnInfo(name = "download_time")
    public long downloadTime;
}
