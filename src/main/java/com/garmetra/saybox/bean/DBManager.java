package com.garmetra.saybox.bean;

import android.content.Context;

/**
 * Holds the one greenDAO session over the local friend and group store. getInstance returns null
 * until init has opened the database.
 */
public class DBManager {

    private static final String DB_NAME = "seal_user_info.db";

    private static DBManager instance;

    private final DaoSession daoSession;

    private DBManager(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /** Opens the database once per process; later calls return the same manager. */
    public static synchronized DBManager init(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public static DBManager getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
