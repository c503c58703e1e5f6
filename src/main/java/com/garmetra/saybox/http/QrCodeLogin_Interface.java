/*
 * Declares the Retrofit calls for a QR-code login session against one fixed host. Every URL here
 * is absolute, so the Retrofit base URL is ignored for them. All five methods return a cold RxJava
 * Observable of the raw response body, so nothing is sent until it is subscribed and the caller
 * parses the reply itself. Each call carries the system and token headers, and all but the token
 * call identify the session by a sessionId form field.
 */
package com.garmetra.saybox.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Only postQrCodeToken is not form-encoded: it posts a caller-built RequestBody, whose media type
 * becomes the request's content type, and it shares the extra Authorization header with
 * postQrCodeBefore. A null String argument makes Retrofit leave that header or field out rather
 * than send it empty.
 */
public interface QrCodeLogin_Interface {

    //扫码登录
    @FormUrlEncoded
    @POST("https://qr-login.example/scanQrcode/scanQrcodeSuccess")
    Observable<ResponseBody> postQrCodeBefore(
            @Header("system") String system,
            @Header("token") String token,
            @Header("Authorization") String auth,
            @Field("sessionId") String sessionId,
            @Field("username") String userName,
            @Field("nickname") String nickName,
            @Field("avatar") String avatar
    );

    //获取token 
    @POST("https://qr-login.example/oauth/token")
    Observable<ResponseBody> postQrCodeToken(
            @Header("system") String system,
            @Header("token") String token,
            @Header("Authorization") String auth,
            @Body RequestBody payload
    );

    //二维码登录
    @FormUrlEncoded
    @POST("https://qr-login.example/scanQrcode/login")
    Observable<ResponseBody> postQrCodeLogin(
            @Header("system") String system,
            @Header("token") String token,
            @Field("sessionId") String sessionId,
            @Field("refresh_token") String refreshToken,
            @Field("access_token") String accessToken
    );

    //退出登录
    @FormUrlEncoded
    @POST("https://qr-login.example/scanQrcode/logout")
    Observable<ResponseBody> postQrCodeExitLogin(
            @Header("system") String system,
            @Header("token") String token,
            @Field("sessionId") String sessionId
    );

    //撤销登录
    @FormUrlEncoded
    @POST("https://qr-login.example/scanQrcode/cancelLogin")
    Observable<ResponseBody> postQrCodeCancelLogin(
            @Header("system") String system,
            @Header("token") String token,
            @Field("sessionId") String sessionId
    );
}
