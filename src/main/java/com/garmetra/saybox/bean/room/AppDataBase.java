/*
 * Declares the Room database behind nine cached entity tables at schema version 3, with one
 * abstract DAO accessor for each table. Room implements these accessors. Three further accessors
 * return RealmCacheDao objects instead of Room DAOs. getInstance builds a single instance for the
 * whole process the first time it is called, under a lock, and every later caller receives that
 * same object.
 */
package com.garmetra.saybox.bean.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.CardPackStateCache;
import com.garmetra.saybox.bean.RedPacketStateCache;

/**
 * With exportSchema = false, Room writes no schema file for this version. Raising the version
 * therefore relies on the builder in getInstance to handle the change.
 */
@Database(entities = {ShopEmoticonCache.class, DownloadEmoticonCache.class, GroupMemberCache.class,
        SolitaireJoinCache.class, MutiAccountCache.class, UnsolveChargeCache.class,
        SecrityOutUserCache.class, VoiceCallUnreadCache.class, HideReadFlagUserCache.class},
        version = 3, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    public abstract ShopEmoticonCacheDao shopEmoticonCacheDao();

    public abstract DownloadEmoticonCacheDao downloadEmoticonCacheDao();

    public abstract GroupMemberCacheDao groupMemberCacheDao();

    public abstract SolitaireJoinCacheDao solitaireJoinCacheDao();

    public abstract MutiAccountCacheDao mutiAccountCacheDao();

    public abstract UnsolveChargeCacheDao unsolveChargeCacheDao();

    public abstract SecrityOutUserCacheDao secrityOutUserCacheDao();

    public abstract VoiceCallUnreadCacheDao voiceCallUnreadCacheDao();

    public abstract HideReadFlagUserCacheDao hideReadFlagUserCacheDao();

    // These three state caches are Realm objects, read back from Realm by the chat screens, so
    // their inserts go to Realm.
    public RealmCacheDao<RedPacketStateCache> redPacketStateCacheDao() {
        // Each call creates a new RealmCacheDao. None is kept in a field, so two calls never
        // return the same object.
        return new RealmCacheDao<>();
    }

    public RealmCacheDao<CardPackStateCache> cardPackStateCacheDao() {
        return new RealmCacheDao<>();
    }

    public RealmCacheDao<CahrgeStateCache> cahrgeStateCacheDao() {
        return new RealmCacheDao<>();
    }

    // Null until the first getInstance call, then never reassigned. It is only read or written
    // while sLock is held.
    private static AppDataBase INSTANCE;

    private static final Object sLock = new Object();

    // The null check and the build both run inside the same synchronized block. Two threads
    // calling at once therefore cannot build two databases.
    public static AppDataBase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                // The application context is used, so the database does not keep a reference to an
                // Activity passed in. allowMainThreadQueries lets the blocking DAO methods run on
                // the UI thread. fallbackToDestructiveMigration drops and recreates the tables
                // when the stored version differs and the builder has no migration for it, so the
                // cached rows are lost.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        AppDataBase.class, "roomDataBase.db")
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return INSTANCE;
        }
    }

    //数据库升级，创建表
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // CREATE TABLE IF NOT EXISTS makes this step a no-op when the table already exists, so
            // running it again does not throw.
            database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEmoticonCache` (" +
                    "`typeId` INTEGER PRIMARY KEY NOT NULL, `emoij_url` TEXT" +
                    ")");
            database.execSQL("CREATE TABLE IF NOT EXISTS `UnsolveChargeCache` (" +
                    "`id` INTEGER PRIMARY KEY NOT NULL, `userId` INTEGER, `sentTime` LONG" +
                    ")");
        }
    };
}
