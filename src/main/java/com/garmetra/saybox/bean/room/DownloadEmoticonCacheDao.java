/*
 * Declares the Room operations on DownloadEmoticonCache rows: batch insert, then delete and update
 * matched on the primary key. It also declares a delete and a lookup that both filter by type_id.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DownloadEmoticonCacheDao {

    @Insert
    public void insertAll(List<DownloadEmoticonCache> downloadEmoticonCaches);

    @Delete
    public void delete(DownloadEmoticonCache cacheEmoticon);

    @Update
    public void update(DownloadEmoticonCache cacheEmoticon);

    @Query("DELETE FROM downloademoticoncache")
    void deleteAll();

    /**
     * Despite its name, this removes every row with the given type_id, not one row by primary key.
     */
    @Query("DELETE FROM downloademoticoncache WHERE type_id = :typeId")
    public void deleteById(int typeId);

    @Query("SELECT * FROM downloademoticoncache WHERE type_id = :typeId")
    public List<DownloadEmoticonCache> getByTypeId(int typeId);
}
