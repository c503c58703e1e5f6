package com.garmetra.saybox.bean.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A call message not yet seen; while its row exists the message shows a red dot.
 */
@Entity(tableName = "VoiceCallUnreadCache")
public class VoiceCallUnreadCache {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int msgId;
}
