/*
 * Retrofit service that posts the map as form fields to sxPay/createWalter, relative to the base
 * URL, and emits the parsed WalletCreate as a Flowable.
 */
package com.garmetra.saybox.utils.shouxinyi.net.api

import com.garmetra.saybox.utils.shouxinyi.net.bean.ResponseBean
import io.reactivex.Flowable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 钱包开户接口
 */
interface WeboxDempApi {

    @FormUrlEncoded
    @POST("sxPay/createWalter")
    fun walletCreate(@FieldMap map: Map<String, String>): Flowable<ResponseBean.WalletCreate>
}
