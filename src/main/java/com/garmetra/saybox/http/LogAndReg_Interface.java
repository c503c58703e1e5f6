/*
 * Declares Retrofit endpoints for phone and third-party login, registration, verification codes,
 * device checks and account removal, plus several server-side feature switches. Each returns the
 * raw response body as an Observable that runs only when subscribed. All but postFastLogin take
 * the system and token headers. Two methods take a full URL instead of a fixed path.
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
import retrofit2.http.Url;

public interface LogAndReg_Interface {
    /**
     * This and the next four no-argument GETs depend only on the headers, so the server decides
     * the answer from the system and token values alone.
     */
    @GET("v1/system/clearFriendHistoryMessage")
    Observable<ResponseBody> clearRemoteHistory(@Header("system") String system, @Header("token") String token);

    @GET("v3/user/checkCanLogOff")
    Observable<ResponseBody> getAccountState(@Header("system") String system, @Header("token") String token);

    @GET("v1/tpLogin/toggleTpLogin")
    Observable<ResponseBody> getIsHideThirdLogin(@Header("system") String system, @Header("token") String token);

    @GET("v3/nearby/checkShowNearbyGroup")
    Observable<ResponseBody> getIsShowNeayByGroup(@Header("system") String system, @Header("token") String token);

    @GET("v1/system/checkUsePicVerify")
    Observable<ResponseBody> getIsShowVertifySeekBar(@Header("system") String system, @Header("token") String token);

    /**
     * Sends the device id, phone number and password hash together with verifyType as form fields;
     * a null string value is dropped from the body.
     */
    @FormUrlEncoded
    @POST("v3/user/queryIsSendNewDeviceVerify")
    Observable<ResponseBody> justiftIsNewDevice(@Header("system") String system, @Header("token") String token, @Field("deviceId") String deviceId, @Field("cellphone") String cellphone, @Field("passwordHash") String passwordHash, @Field("verifyType") int verifyType);

    /**
     * openid with registerType identifies the third-party account, and requestBuild is sent as
     * given.
     */
    @FormUrlEncoded
    @POST("v1/tpLogin/tpLogin")
    Observable<ResponseBody> justifyIsBindPhone(@Header("system") String system, @Header("token") String token, @Field("openid") String openid, @Field("registerType") int registerType, @Field("requestBuild") int requestBuild);

    @GET("v3/user/checkCanLogin")
    Observable<ResponseBody> justifyIsKick(@Header("system") String system, @Header("token") String token);

    /**
     * The encyrCellPhone and verCode arguments are sent as the cellphone and code fields.
     */
    @FormUrlEncoded
    @POST("v3/user/activeLogOff")
    Observable<ResponseBody> postDelAcc(@Header("system") String system, @Header("token") String token, @Field("cellphone") String encyrCellPhone, @Field("code") String verCode);

    /**
     * The token header and the form field named token come from two separate arguments, token and
     * token2, so each can carry a different value.
     */
    @FormUrlEncoded
    @POST("v1/tpLogin/mobSecVerifyGetCellphone")
    Observable<ResponseBody> postFastBindGetPhone(@Header("system") String system, @Header("token") String token, @Field("token") String token2, @Field("opToken") String opToken, @Field("operator") String opereator, @Field("registerType") int registerType);

    /**
     * The only method without a token header; its token argument goes into the form body instead,
     * alongside opToken and operator.
     */
    @FormUrlEncoded
    @POST("v1/tpLogin/mobSecVerify")
    Observable<ResponseBody> postFastLogin(@Header("system") String system, @Field("token") String token, @Field("opToken") String opToken, @Field("operator") String operator);

    /**
     * The password argument is sent under the passwordHash field name, and both cellphone and
     * username are sent, with a null one omitted.
     */
    @FormUrlEncoded
    @POST("v1/user/login")
    Observable<ResponseBody> postLog(@Header("system") String system, @Header("token") String token, @Field("cellphone") String encyrCellPhone, @Field("username") String userName, @Field("passwordHash") String password, @Field("requestBuild") int requestBuild, @Field("loginType") int loginType);

    @GET
    Observable<ResponseBody> postPhoneJustify(@Header("system") String system, @Header("token") String token, @Url String phone);

    /**
     * Registration data is multipart: each map entry becomes a part keyed by its map key, and the
     * caller builds every RequestBody.
     */
    @Multipart
    @POST("v1/user/register")
    Observable<ResponseBody> postReg(@Header("system") String system, @Header("token") String token, @PartMap Map<String, RequestBody> params);

    /**
     * The v1 code request also sends registerType, while the v3 request below, used before
     * removing an account, sends only zone, cellphone and type.
     */
    @FormUrlEncoded
    @POST("v1/user/send-verify-code")
    Observable<ResponseBody> postSendCode(@Header("system") String system, @Header("token") String token, @Field("zone") String zone, @Field("cellphone") String cellphone, @Field("type") int type, @Field("registerType") int registerType);

    @FormUrlEncoded
    @POST("v3/user/send-verify-code")
    Observable<ResponseBody> postSendCodeToDelAcc(@Header("system") String system, @Header("token") String token, @Field("zone") String zone, @Field("cellphone") String cellphone, @Field("type") int type);

    /**
     * Sends zone and the new phone number to request a code for changing the account's phone.
     */
    @FormUrlEncoded
    @POST("v3/user/sendChangeCellphoneCode")
    Observable<ResponseBody> postSendCodeToEditPhone(@Header("system") String system, @Header("token") String token, @Field("zone") String zone, @Field("cellphone") String phone);

    /**
     * The ciphertext argument is sent as the cellphone field, together with saveType, registerType
     * and openid.
     */
    @FormUrlEncoded
    @POST("v1/tpLogin/afterTpLoginSaveAccount")
    Observable<ResponseBody> postThirdBindFastLogin(@Header("system") String system, @Header("token") String token, @Field("cellphone") String ciphertext, @Field("saveType") int saveType, @Field("registerType") int registerType, @Field("openid") String openid);

    @FormUrlEncoded
    @POST("v1/tpLogin/tpLoginVerifyOpenidExists")
    Observable<ResponseBody> postThirdLoginJustify(@Header("system") String system, @Header("token") String token, @Field("openid") String openid, @Field("registerType") int registerType);

    /**
     * getType is sent as the getPhoneType field, and a null shareUserId is left out of the form
     * body.
     */
    @FormUrlEncoded
    @POST("v1/tpLogin/tpRegister")
    Observable<ResponseBody> postThirdReg(@Header("system") String system, @Header("token") String token, @Field("registerType") int registerType, @Field("openid") String openid, @Field("nickname") String nickname, @Field("avatar") String avatar, @Field("cellphone") String encyrCellPhone, @Field("getPhoneType") int getType, @Field("shareUserId") String shareUserId);

    @FormUrlEncoded
    @POST("v1/tpLogin/tpLoginUm")
    Observable<ResponseBody> postThirdWxLogin(@Header("system") String system, @Header("token") String token, @Field("registerType") int registerType, @Field("openid") String openid, @Field("nickname") String userName, @Field("avatar") String avatar);

    @GET
    Observable<ResponseBody> postUserNameJustify(@Header("system") String system, @Header("token") String token, @Url String userName);

    /**
     * Checks a code against a phone number; verCode is sent as the code field along with
     * registerType.
     */
    @FormUrlEncoded
    @POST("v1/user/valid-verify-code")
    Observable<ResponseBody> postVerCode(@Header("system") String system, @Header("token") String token, @Field("cellphone") String cellphone, @Field("code") String verCode, @Field("registerType") int registerType);
}
