/*
 * Declares a batch insert, a delete of every row, and a lookup of the rows that share a groupId.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GroupMemberCacheDao {

    @Insert
    public void insertAll(List<GroupMemberCache> groupMemberCaches);

    @Query("DELETE FROM groupmembercache")
    void deleteAll();

    /**
     * Takes a boxed Long, so null may be passed. It is bound as SQL NULL, and groupId = NULL
     * matches no row.
     */
    @Query("SELECT * FROM groupmembercache WHERE groupId = :groupId")
    List<GroupMemberCache> getMemberByGroupId(Long groupId);

}
