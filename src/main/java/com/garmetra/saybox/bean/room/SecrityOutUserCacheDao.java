/*
 * Room DAO for the secrityoutusercache table: insert a batch of rows, delete every row, and list
 * the rows that match both a user_id and a type.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SecrityOutUserCacheDao {

    @Insert
    void insertAll(List<SecrityOutUserCache> secrityOutUserCacheList);


    @Query("DELETE FROM secrityoutusercache")
    void deleteAll();

    @Query("SELECT * FROM secrityoutusercache WHERE user_id = :userId and type = :type")
    List<SecrityOutUserCache> getSecByUserId(String userId, int type);

}
