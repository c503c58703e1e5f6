/*
 * Declares Retrofit endpoints for looking up, searching, joining and editing groups. Each returns
 * the raw response body as an RxJava Observable, and no request goes out until it is subscribed.
 * Every call carries the caller-supplied system and token headers. Lookups put their values in
 * query parameters, while edits send form-encoded fields or, for postEditGroupInfo, a multipart
 * map.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface GroupInfo_Interface {
    /**
     * Integer query values are always sent, since primitives cannot be null, while a null inviteId
     * is left out of the URL by Retrofit.
     */
    @GET("v3/group/findNewGroupInfo")
    Observable<ResponseBody> getGroupInfoDetail(@Header("system") String system, @Header("token") String token, @Query("groupId") int groupId, @Query("type") int type, @Query("inviteId") String inviteId);

    @GET("v1/groupRecommend/list")
    Observable<ResponseBody> getOfficalRecGroup(@Header("system") String system, @Header("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Both arguments are written under the same form field name, so the body carries two
     * groupIntro entries in argument order.
     */
    @FormUrlEncoded
    @POST("v2/userInfo/modifyAvatar")
    Observable<ResponseBody> postAddGroup(@Header("system") String system, @Header("token") String token, @Field("groupIntro") int groupIntro, @Field("groupIntro") String groupIntro2);

    /**
     * All five values go into the form body; a null verifyMsg is dropped, while the int fields are
     * always present.
     */
    @FormUrlEncoded
    @POST("v3/group/enterGroup")
    Observable<ResponseBody> postAddGroupFromSea(@Header("system") String system, @Header("token") String token, @Field("groupId") int groupId, @Field("findGroupType") int findGroupType, @Field("inviterId") int inviterId, @Field("inviteMasterVerify") int inviteMasterVerify, @Field("verifyMsg") String verifyMsg);

    @FormUrlEncoded
    @POST("v2/userInfo/modifyAvatar")
    Observable<ResponseBody> postAddGroupTag(@Header("system") String system, @Header("token") String token, @Field("groupId") int groupId, @Field("groupTag") String groupTag);

    /**
     * Uses the same editGroupInfo path as postEditGroupInfo, but form-encoded and carrying only
     * the join-verification settings.
     */
    @FormUrlEncoded
    @POST("v3/group/editGroupInfo")
    Observable<ResponseBody> postEditGroupAddWay(@Header("system") String system, @Header("token") String token, @Field("groupId") int groupId, @Field("inviteMasterVerify") int inviteMasterVerify, @Field("openVerifyMsg") String openVerifyMsg);

    /**
     * Each map entry becomes one part named by its key, so the caller chooses which group fields
     * to change and builds every RequestBody itself.
     */
    @Multipart
    @POST("v3/group/editGroupInfo")
    Observable<ResponseBody> postEditGroupInfo(@Header("system") String system, @Header("token") String token, @PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("v2/userInfo/modifyAvatar")
    Observable<ResponseBody> postEditGroupIntro(@Header("system") String system, @Header("token") String token, @Field("groupId") int groupId, @Field("groupIntro") String groupIntro);

    /**
     * Same editGroupInfo path again, sending only groupId and searchType.
     */
    @FormUrlEncoded
    @POST("v3/group/editGroupInfo")
    Observable<ResponseBody> postEditGroupSeaWay(@Header("system") String system, @Header("token") String token, @Field("groupId") int groupId, @Field("searchType") int searchType);

    /**
     * This is a GET despite its post prefix; the search text goes out as the searchInfo query
     * parameter, and pageNum selects the page of results.
     */
    @GET("v3/group/search")
    Observable<ResponseBody> postSearchGroup(@Header("system") String system, @Header("token") String token, @Query("searchInfo") String groupkey, @Query("pageNum") int pageNum);

    /**
     * v4 counterpart of getGroupInfoDetail that passes the group and inviter ids as strings under
     * the groupIdAse and inviteIdAse query names.
     */
    @GET("v4/group/findNewGroupInfo")
    Observable<ResponseBody> getGroupInfoDetailNew(@Header("system") String system, @Header("token") String token, @Query("groupIdAse") String groupIdAse, @Query("type") int type, @Query("inviteIdAse") String inviteIdAse);
}
