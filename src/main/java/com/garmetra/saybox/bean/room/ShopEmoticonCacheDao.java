/*
 * Room DAO over the ShopEmoticonCache table. Entity update and delete match the id key, while the
 * targeted queries match type_id: marking a type downloaded, stamping its download time, deleting
 * it and looking up one or several types. Batch insert, wiping all rows and pruning rows not
 * downloaded complete it.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ShopEmoticonCacheDao {
    @Insert
    void insertAll(List<ShopEmoticonCache> shopEmoticonCaches);

    @Delete
    void delete(ShopEmoticonCache shopEmoticonCache);

    @Update
    void update(ShopEmoticonCache cache);

    //注意，更新下载状态，尽量如果看不见的位置，就不要修改下载时间，否则会重新排序
    //只有下载的时候需要更新时间，其它时候不需要
    @Query("UPDATE shopemoticoncache SET is_download_ed = 1 WHERE type_id = :typeId")
    void updateDownLoadState(int typeId);

    @Query("UPDATE shopemoticoncache SET download_time = :time WHERE type_id = :typeId")
    void updateDownLoadState(long time, int typeId);

    @Query("DELETE FROM shopEmoticonCache")
    void deleteAll();

    /**
     * Downloaded rows come first, then the newest download_time, then ascending id, so stamping a
     * download time moves a row in this order.
     */
    @Query("SELECT * FROM shopEmoticonCache ORDER BY is_download_ed DESC,download_time DESC,id")
    List<ShopEmoticonCache> getAll();

    /**
     * Matches type_id, so every row of that type is removed, not a single id key.
     */
    @Query("DELETE FROM shopEmoticonCache WHERE type_id = :typeId")
    void deleteById(int typeId);

    @Query("SELECT * FROM shopEmoticonCache WHERE type_id = :typeId")
    List<ShopEmoticonCache> getEmoticonById(int typeId);

    @Query("SELECT * FROM shopEmoticonCache WHERE type_id IN (:typeIds)")
    List<ShopEmoticonCache> getEmoticonsById(int[] typeIds);

    @Query("DELETE FROM shopEmoticonCache WHERE is_download_ed = 0")
    void deleteUnDownload();
}
