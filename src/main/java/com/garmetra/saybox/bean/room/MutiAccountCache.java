package com.garmetra.saybox.bean.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One account this device has logged in with, kept so the user can switch accounts without
 * typing the login again. One row per userId.
 */
@Entity(tableName = "MutiAccountCache")
public class MutiAccountCache {

    @PrimaryKey
    @NonNull
    public String userId = "";

    public String userAvatar;

    public String nickName;

    public String userName;

    public String userPwd;

    public String userToken;

    public String userSignToken;

    public String isPro;

    public String userPhone;

    /**
     * The account's pretty number, 0 when it has none.
     */
    public int isPrerrynumber;
}
