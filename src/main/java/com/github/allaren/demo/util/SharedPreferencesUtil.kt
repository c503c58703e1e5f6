/*
 * Gives one shared access point to the private preferences file "test", opened through the app
 * context behind a lazily created singleton. Writes go through a single reused editor. Reads
 * return null for absent keys.
 */
package com.github.allaren.demo.util

import android.content.Context
import android.content.SharedPreferences

import com.garmetra.saybox.common.AppContext

class SharedPreferencesUtil private constructor() {
    private val prefer: SharedPreferences
    private val editor: SharedPreferences.Editor

    fun saveString(name: String?, data: String?) {
        editor.putString(name, data)
        // commit writes synchronously on the calling thread before returning.
        editor.commit()

    }

    fun getString(name: String?): String? {
        return prefer.getString(name, null)
    }

    init {
        // This runs on the first read of instance, so AppContext.getInstance() must already return
        // a context by then.
        prefer = AppContext.getInstance().getSharedPreferences("test", Context.MODE_PRIVATE)
        editor = prefer.edit()
    }

    companion object {

        // Lazily created singleton, guarded by double-checked locking
        @JvmStatic
        var instance: SharedPreferencesUtil? = null
            get() {
                if (field == null) {
                    synchronized(SharedPreferencesUtil::class.java) {
                        // Racing threads that pass the first check still create only one object.
                        if (field == null) {
                            field = SharedPreferencesUtil()
                        }
                    }
                }
                return field

            }
            /**
             * Outside code can read the singleton but never replace it.
             */
            private set
    }
}
