/*
 * Room access to unread call markers; an empty getById result means the message has no marker.
 */
package com.garmetra.saybox.bean.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO over the VoiceCallUnreadCache table.
 */
@Dao
public interface VoiceCallUnreadCacheDao {

    @Insert
    void insertAll(List<VoiceCallUnreadCache> voiceCallUnreadCaches);

    /**
     * msgId is not unique, so several rows may come back.
     */
    @Query("SELECT * FROM VoiceCallUnreadCache WHERE msgId = :msgId")
    List<VoiceCallUnreadCache> getById(int msgId);
}
