package com.garmetra.saybox.kotlin.net

/**
 * Log tag shared by the network error logging in KBaseObserver.
 */
const val TAG = "OkHttpError"
