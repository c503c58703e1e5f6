/*
 * Declares Room operations on HideReadFlagUserCache rows. They cover batch insert, deletes by key,
 * by userId or of every row, and reads of all rows or of the rows for one userId.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HideReadFlagUserCacheDao {

    @Insert
    public void insertAll(List<HideReadFlagUserCache> caches);

    @Delete
    public void delete(HideReadFlagUserCache cache);

    /**
     * userId has no unique constraint, so the same user may have several rows. This delete removes
     * all of them.
     */
    @Query("DELETE FROM HideReadFlagUserCache WHERE userId = :userId")
    public void deleteByUserId(String userId);

    @Query("DELETE FROM HideReadFlagUserCache")
    public void deleteAll();

    @Query("SELECT * FROM HideReadFlagUserCache")
    public List<HideReadFlagUserCache> getAll();

    /**
     * Returns every row for the userId, possibly several, or an empty list when none match.
     */
    @Query("SELECT * FROM HideReadFlagUserCache WHERE userId = :userId")
    public List<HideReadFlagUserCache> getHideReadFlagByUserId(String userId);

    @Query("SELECT * FROM HideReadFlagUserCache WHERE userId = :userId")
    public List<HideReadFlagUserCache> getByUserId(String userId);
}
