/*
 * Empties four cache tables, including the shop and download emoticon caches, by calling deleteAll
 * on each DAO in turn.
 */
package com.garmetra.saybox.kotlin.activity

internal object ClearEmoticonCacheTask : Runnable {
        override fun run() {
            // Each step looks up the database again through the current activity; if one step
            // throws, the tables after it are left as they were.
            com.garmetra.saybox.bean.room.AppDataBase.getInstance(
                com.garmetra.saybox.common.AppManager.AppManager.currentActivity()).shopEmoticonCacheDao().deleteAll()
            com.garmetra.saybox.bean.room.AppDataBase.getInstance(
                com.garmetra.saybox.common.AppManager.AppManager.currentActivity()).downloadEmoticonCacheDao().deleteAll()
            com.garmetra.saybox.bean.room.AppDataBase.getInstance(
                com.garmetra.saybox.common.AppManager.AppManager.currentActivity()).unsolveChargeCacheDao().deleteAll()
            com.garmetra.saybox.bean.room.AppDataBase.getInstance(
                com.garmetra.saybox.common.AppManager.AppManager.currentActivity()).secrityOutUserCacheDao().deleteAll()
        }
    }
