package com.garmetra.saybox.bean.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "GroupMemberCache")
public class GroupMemberCache {
    /**
     * When left at 0 on a new object, the key is assigned by SQLite on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int memberCacheId;
    public long groupId;
    public int memberIds;
    public String memberAvatars;
    public String memberGroupName;
    public String memberNickName;
    public String memberNames;
    public String memberAhatName;
    public String memberExtra;
    public int memberRole;
    public long memberTime;
    public int memberGroupTag;
}
