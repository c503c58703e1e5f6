/*
 * Builds a single Retrofit-backed ServiceApi and keeps it in a static field that api() hands out.
 * The static initializer calls reSet with a default base URL, so api() returns a usable instance
 * as soon as the class is loaded, and each later reSet replaces it for subsequent api() calls.
 */
package com.garmetra.saybox.utils.HttpUtils;

import com.hicc.customgsonconvert.MyGsonConvertFactory;
import com.hicc.customgsonconvert.ServiceErrorException;
import com.garmetra.saybox.http.ServiceApi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 初始化 RetrofitClient
 */

@Deprecated
public class RetrofitClient {

    private static ServiceApi mServiceApi;
    static {
        reSet("https://api.service.example/");
    }

    public static void reSet(String url){
        //拦截器:可以修改请求链接和头信息，可以添加查看网络请求的信息
        okhttp3.OkHttpClient.Builder build = new okhttp3.OkHttpClient.Builder();
        // Every request made through this client passes through ResponseInterceptor.
        build.addInterceptor(new ResponseInterceptor());
        OkHttpClient client = build.build();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(MyGsonConvertFactory.create((jsonObject, fullUrl) -> {
                    // Status 200 and 0 produce null; any other status, e.g. 401, yields a
                    // ServiceErrorException carrying that code and the body's message field.
                    int code = Integer.parseInt(jsonObject.get("status").toString());

                    switch (code) {
                        case 200:
                            break;
                        default:
                            if(code != 0){
                                String msg = jsonObject.get("message").toString();
                                return new ServiceErrorException(code, msg);
                            }
                            break;
                    }
                    return null;
                }))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Callers that stored an earlier api() result keep the old instance after a reSet.
        mServiceApi = retrofit.create(ServiceApi.class);
    }

    public static ServiceApi api(){
        return mServiceApi;
    }

}
