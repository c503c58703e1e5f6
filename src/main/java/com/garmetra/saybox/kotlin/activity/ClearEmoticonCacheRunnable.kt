/*
 * Clears four DAO-backed cache tables in sequence by calling deleteAll on each of them.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.bean.room.AppDataBase
import com.garmetra.saybox.common.AppManager

object ClearEmoticonCacheRunnable : Runnable {
    override fun run() {
        // getInstance is called again for each table with whatever activity is current at that
        // moment. The four deletes are separate calls, so a failure partway leaves the earlier
        // tables already cleared.
        AppDataBase.getInstance(AppManager.currentActivity())
            .shopEmoticonCacheDao()
            .deleteAll()
        AppDataBase.getInstance(AppManager.currentActivity())
            .downloadEmoticonCacheDao()
            .deleteAll()
        AppDataBase.getInstance(AppManager.currentActivity())
            .unsolveChargeCacheDao()
            .deleteAll()
        AppDataBase.getInstance(AppManager.currentActivity())
            .secrityOutUserCacheDao()
            .deleteAll()
    }
}
