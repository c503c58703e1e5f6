/*
 * Hands out one shared client. Its create() builds a fresh OkHttpClient with the short connect and
 * read timeouts in seconds, plus a Retrofit service on the value of ConnectionIp.CURR_API at that
 * moment; Gson parses bodies, and the RxJava 2 adapter lets methods return Flowable.
 */
package com.garmetra.saybox.utils.shouxinyi.net.client

import android.content.Context
import com.garmetra.saybox.http.ConnectionIp
import com.garmetra.saybox.utils.HttpUtils.TimeOut
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 钱包接口的Retrofit客户端，地址为当前的ConnectionIp.CURR_API
 */
class RetrofitClient private constructor() {

    companion object {
        private val instance = RetrofitClient()

        fun getInstance(): RetrofitClient = instance
    }

    fun <T> create(context: Context, service: Class<T>): T {
        val client = OkHttpClient.Builder()
            .connectTimeout(TimeOut.SHORT_TIME_CONNECT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TimeOut.SHORT_TIME_READ.toLong(), TimeUnit.SECONDS)
            .build()
        // Retrofit throws if the base URL doesn't end in "/", so CURR_API needs that ending.
        return Retrofit.Builder()
            .baseUrl(ConnectionIp.CURR_API)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
    }
}
