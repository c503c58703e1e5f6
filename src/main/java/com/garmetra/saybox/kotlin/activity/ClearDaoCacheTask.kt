/*
 * Empties four Room-backed caches by calling deleteAll on each DAO in turn. Each call fetches the
 * database through AppDataBase.getInstance with the current activity as its argument.
 */
package com.garmetra.saybox.kotlin.activity

import com.garmetra.saybox.bean.room.AppDataBase
import com.garmetra.saybox.common.AppManager

internal object ClearDaoCacheTask : Runnable {
    override fun run() {
        // The four deletes are separate calls, so a failure in a later one leaves the earlier
        // tables already emptied.
        AppDataBase.getInstance(AppManager.currentActivity()).shopEmoticonCacheDao()
            .deleteAll()
        AppDataBase.getInstance(AppManager.currentActivity()).downloadEmoticonCacheDao()
            .deleteAll()
        AppDataBase.getInstance(AppManager.currentActivity()).unsolveChargeCacheDao()
            .deleteAll()
        AppDataBase.getInstance(AppManager.currentActivity()).secrityOutUserCacheDao()
            .deleteAll()
    }
}
