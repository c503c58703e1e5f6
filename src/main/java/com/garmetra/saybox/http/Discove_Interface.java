/*
 * Declares the Retrofit endpoints for discovery: nearby users and groups, the user's own position
 * record, greeting requests and their replies, in-app advertisements, and day, week and total
 * ranking lists. Every method sends the system and token headers and returns the raw response
 * body.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface Discove_Interface {

	/**
	 * The country and area arguments are sent as the lat and lon query values. gender is an int
	 * here but a String in postAddLocInfo.
	 */
	@GET("v2/nearby/queryList")
	Observable<ResponseBody> getNearByUser(
			@Header("system") String system,
			@Header("token") String token,
			@Query("lat") String country,
			@Query("lon") String area,
			@Query("gender") int gender,
			@Query("pageNum") int pageNum
	);

	/**
	 * Uses a v3 path, while every other nearby call here uses v2.
	 */
	@GET("v3/nearby/queryGroupList")
	Observable<ResponseBody> getNearByGroup(
			@Header("system") String system,
			@Header("token") String token,
			@Query("lat") String lat,
			@Query("lon") String lng,
			@Query("pageNum") int pageNum);

	@FormUrlEncoded
	@POST("v2/nearby/addPositionInfo")
	Observable<ResponseBody> postAddLocInfo(
			@Header("system") String system,
			@Header("token") String token,
			@Field(value = "lat") double lat,
			@Field(value = "lon") double lng,
			@Field(value = "gender") String gender
	);

	/**
	 * Sends the coordinates as doubles, as postAddLocInfo does, rather than the strings the list
	 * queries use.
	 */
	@FormUrlEncoded
    @POST("v2/nearby/clearPositionInfo")
	Observable<ResponseBody> postClearLocInfo(
            @Header("system") String system,
            @Header("token") String token,
            @Field(value = "lat") double lat,
            @Field(value = "lon") double lng
    );


	@FormUrlEncoded
	@POST("v2/nearby/clearGreetList")
	Observable<ResponseBody> postMutiClearSayhi(
			@Header("system") String system,
			@Header("token") String token,
			@Field("placeholder") int placeholder
	);

	/**
	 * Shares its path with postMutiRefuseSayhi. This variant sends one greetId, and the other
	 * sends only a placeholder field.
	 */
	@FormUrlEncoded
	@POST("v2/nearby/refuseBatchGreet")
	Observable<ResponseBody> postRefuseSingleSayhi(
			@Header("system") String system,
			@Header("token") String token,
			@Field("greetId") int values
	);

	@FormUrlEncoded
	@POST("v2/nearby/refuseBatchGreet")
	Observable<ResponseBody> postMutiRefuseSayhi(
			@Header("system") String system,
			@Header("token") String token,
			@Field("placeholder") int placeholder
	);

	@GET("v2/nearby/getGreetList")
	Observable<ResponseBody> getSayHiReqList(
			@Header("system") String system,
			@Header("token") String token,
			@Query(value = "pageNum") int pageNum
	);


	/**
	 * greetId is a String here although postRefuseSingleSayhi takes it as an int. Both end up as
	 * form text.
	 */
	@FormUrlEncoded
	@POST("v2/nearby/replyGreet")
	Observable<ResponseBody> postReplySayHi(
			@Header("system") String system,
			@Header("token") String token,
			@Field(value = "greetId") String greetId,
			@Field(value = "greetWords") String msgContent
	);

	@FormUrlEncoded
	@POST("v2/nearby/createGreet")
	Observable<ResponseBody> postSendSayHiReply(
			@Header("system") String system,
			@Header("token") String token,
			@Field(value = "friendUserId") String friendUserId,
			@Field(value = "greetWords") String greetWords,
			@Field(value = "fromType") int fromType
	);

	/**
	 * Uses PUT with a form body, where greetId selects the greeting whose badge is cleared.
	 */
	@FormUrlEncoded
	@PUT("v2/nearby/clearGreetBadge")
	Observable<ResponseBody> putClearSayHiDot(
			@Header("system") String system,
			@Header("token") String token,
			@Field(value = "greetId") String greetId
	);


	@FormUrlEncoded
	@PUT("v2/nearby/agreeGreet")
	Observable<ResponseBody> postAcceptSayHiReq(
			@Header("system") String system,
			@Header("token") String token,
			@Field(value = "greetId") String greetId
	);

	/**
	 * A DELETE here carries no form body, so greetId goes in the query string.
	 */
	@DELETE("v2/nearby/delGreet")
	Observable<ResponseBody> postDelAcceptSayHiReq(
			@Header("system") String system,
			@Header("token") String token,
			@Query(value = "greetId") String greetId
	);

	/**
	 * Click reporting and shielding take the same int advId and differ only in path.
	 */
	@FormUrlEncoded
	@POST("v2/nearby/advertisement/click")
	Observable<ResponseBody> postClickAppAdv(
			@Header("system") String system,
			@Header("token") String token,
			@Field(value = "advId") int advId
	);


	@FormUrlEncoded
	@POST("v2/nearby/advertisement/shield")
	Observable<ResponseBody> postDelAppAdv(
			@Header("system") String system,
			@Header("token") String token,
			@Field(value = "advId") int advId
	);

	/**
	 * The three ranking reads take only the two headers. postEditRankState sends status as an int
	 * form field to toggleRankingShow.
	 */
	@GET("v4/rankingList/getDayRankingList")
	Observable<ResponseBody> getAhcatDayRank
			(@Header("system") String system, @Header("token") String token);

	@GET("v4/rankingList/getTotalRankingList")
	Observable<ResponseBody> getAhcatTotalRank
			(@Header("system") String system, @Header("token") String token);

	@GET("v4/rankingList/getWeekRankingList")
	Observable<ResponseBody> getAhcatWeekRank
			(@Header("system") String system, @Header("token") String token);

	@FormUrlEncoded
    @POST("v4/rankingList/toggleRankingShow")
	Observable<ResponseBody> postEditRankState(
            @Header("system") String system, @Header("token") String token,
            @Field(value = "status") int status);


}
