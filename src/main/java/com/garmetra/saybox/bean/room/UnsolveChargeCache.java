package com.garmetra.saybox.bean.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * How many transfers from one user are still unhandled.
 */
@Entity(tableName = "UnsolveChargeCache")
public class UnsolveChargeCache {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int userId;

    public int chargeNum;
}
