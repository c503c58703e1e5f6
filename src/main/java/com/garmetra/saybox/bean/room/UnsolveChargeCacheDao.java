/*
 * Room access to UnsolveChargeCache rows: finds them by userId or clears the whole table.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO over the UnsolveChargeCache table.
 */
@Dao
public interface UnsolveChargeCacheDao {

    @Query("SELECT * FROM UnsolveChargeCache WHERE userId = :userId")
    List<UnsolveChargeCache> getUnsolveChargeByUserId(int userId);

    /**
     * Removes the rows of every user, not just one.
     */
    @Query("DELETE FROM UnsolveChargeCache")
    void deleteAll();
}
