/*
 * Room data access for remembered accounts: adds, lists, finds, removes and updates
 * MutiAccountCache rows keyed by userId.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO over the MutiAccountCache table of remembered accounts.
 */
@Dao
public interface MutiAccountCacheDao {

    @Insert
    void insertAll(List<MutiAccountCache> mutiAccountCaches);

    @Query("SELECT * FROM MutiAccountCache")
    List<MutiAccountCache> getAccountAll();

    /**
     * userId is the primary key, so the list holds zero or one row.
     */
    @Query("SELECT * FROM MutiAccountCache WHERE userId = :userId")
    List<MutiAccountCache> getAccountById(String userId);

    @Query("DELETE FROM MutiAccountCache WHERE userId = :userId")
    void deleteById(String userId);

    /**
     * Callers pass arguments by position: sign token first, then token, then userId.
     */
    @Query("UPDATE MutiAccountCache SET userSignToken = :userSignToken, userToken = :userToken WHERE userId = :userId")
    void updateAccTokenById(String userSignToken, String userToken, String userId);

    @Query("UPDATE MutiAccountCache SET userAvatar = :userAvatar, nickName = :nickName, userName = :userName,"
            + " userPhone = :userPhone, isPrerrynumber = :isPrerrynumber WHERE userId = :userId")
    void updateAccInfoById(String userAvatar, String nickName, String userName, String userPhone,
                           String isPrerrynumber, String userId);
}
