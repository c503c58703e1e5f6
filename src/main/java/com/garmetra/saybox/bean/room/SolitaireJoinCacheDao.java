/*
 * Room DAO for the solitaireJoinCache table, where each row is one entry joined to a solitaire.
 * Every read, update and delete filters by group_solitaire_id, and single entries are further
 * picked out by user_id or group_solitaire_join_id.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SolitaireJoinCacheDao {
    @Insert
    void insertAll(List<SolitaireJoinCache> allBroad);

    /**
     * count(*) always yields one row, read back as an entry whose cnt field holds the number of
     * joins for this solitaire, 0 when there are none.
     */
    @Query("select count(*) as cnt from solitaireJoinCache where group_solitaire_id =:groupSolitaireId")
    List<SolitaireJoinCache> getTotalNum(String groupSolitaireId);

    /**
     * The highest group_solitaire_join_id wins, so the list holds at most one entry and is empty
     * when the solitaire has no joins.
     */
    @Query("select * from solitaireJoinCache where group_solitaire_id =:groupSolitaireId order by group_solitaire_join_id desc limit 1")
    List<SolitaireJoinCache> getLastest(String groupSolitaireId);

    @Query("select * from solitaireJoinCache where group_solitaire_id =:groupSolitaireId")
    List<SolitaireJoinCache> getAll(String groupSolitaireId);

    @Query("select * from solitaireJoinCache where group_solitaire_id =:groupSolitaireId and user_id = :userId")
    List<SolitaireJoinCache> getMineJoinRec(String groupSolitaireId, String userId);

    @Query("select * from solitaireJoinCache where group_solitaire_id =:groupSolitaireId and group_solitaire_join_id = :groupSolitaireJoinId")
    List<SolitaireJoinCache> getJoinRec(String groupSolitaireId, int groupSolitaireJoinId);

    @Query("delete from solitaireJoinCache  where group_solitaire_id =:groupSolitaireId and group_solitaire_join_id = :groupSolitaireJoinId")
    void delJoinContent(String groupSolitaireId, int groupSolitaireJoinId);


    @Query("update solitaireJoinCache set content =:content  where group_solitaire_id =:groupSolitaireId and group_solitaire_join_id = :groupSolitaireJoinId")
    void updateJoinContent(String groupSolitaireId, int groupSolitaireJoinId, String content);

}
