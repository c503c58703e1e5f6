/*
 * Declares Retrofit GET endpoints for browsing, searching and checking pretty numbers. Each
 * returns the raw body as an Observable that is sent on subscription with the system and token
 * headers.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface PrettyId_Interface {
    @GET("v1/prettyNum/checkNumCanBuy")
    Observable<ResponseBody> getIsCanBuy(@Header("system") String system, @Header("token") String token, @Query("prettyNum") String prettyNum);

    @GET("v1/prettyNum/queryMyPrettyNums")
    Observable<ResponseBody> getMineNiceId(@Header("system") String system, @Header("token") String token);

    @GET("v1/prettyNum/queryList")
    Observable<ResponseBody> getNiceIdList(@Header("system") String system, @Header("token") String token);

    /**
     * Shares the queryMoreInfoList path with getNiceIdMore and adds prettyNum; a null prettyNum is
     * left out, which makes the request the same as getNiceIdMore.
     */
    @GET("v1/prettyNum/queryMoreInfoList")
    Observable<ResponseBody> getNiceIdListBySea(@Header("system") String system, @Header("token") String token, @Query("pageNum") int pageNum, @Query("numberType") int numberType, @Query("prettyNum") String prettyNum);

    @GET("v1/prettyNum/queryMoreInfoList")
    Observable<ResponseBody> getNiceIdMore(@Header("system") String system, @Header("token") String token, @Query("pageNum") int pageNum, @Query("numberType") int numberType);
}
