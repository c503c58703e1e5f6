package com.garmetra.saybox.utils.HttpUtils;

import com.garmetra.saybox.http.ConnectionIp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一的Retrofit接口管理
 * Every app call goes through here. The base URL is ConnectionIp.CURR_API as it stands when the
 * client is built; refreshRetrofitApi() rebuilds it after CURR_API changes.
 */
public class RetrofitServiceManager {

    public static final RetrofitServiceManager instance = new RetrofitServiceManager();

    private Retrofit mRetrofit;

    private RetrofitServiceManager() {
    }

    public static RetrofitServiceManager getInstance() {
        return instance;
    }

    /**
     * 刷新Retrofit接口，使用当前的CURR_API
     */
    public synchronized void refreshRetrofitApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TimeOut.SHORT_TIME_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(TimeOut.LONG_TIME_READ, TimeUnit.SECONDS);
        builder.writeTimeout(TimeOut.LONG_TIME_READ, TimeUnit.SECONDS);
        builder.addInterceptor(new ResponseInterceptor());
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(ConnectionIp.CURR_API)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 获取对应的Service
     */
    public synchronized <T> T create(Class<T> service) {
        if (mRetrofit == null) {
            refreshRetrofitApi();
        }
        return mRetrofit.create(service);
    }
}
