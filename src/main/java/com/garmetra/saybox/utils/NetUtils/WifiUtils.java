/*
 * Turns the current WifiInfo into JSON with Gson, then either returns it or posts it to the
 * server. The upload goes through RetrofitServiceManager's UserInfo_Interface with the system
 * header from HeaderConfig and the stored sign token, runs off the main thread and discards the
 * outcome.
 */
package com.garmetra.saybox.utils.NetUtils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 读取Wi-Fi连接情况
 */

public class WifiUtils {
    /**
     * 获取wifi连接情况
     * @param mContext
     * @return wifi连接信息
     */
    public static String getWifiInfo(Context mContext){
        // Stays empty when the Wi-Fi manager is null or anything throws, so "" means no
        // information.
        String wifiInfoPaseInfo = "";
        try {
            WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(mWifiManager != null) {
                WifiInfo wi = mWifiManager.getConnectionInfo();
                Gson gson = new Gson();
                wifiInfoPaseInfo = gson.toJson(wi);
                LogUtil.showLog("wifiInfoPaseInfo11:" + wifiInfoPaseInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return wifiInfoPaseInfo;
    }

    /**
     * 把wifi详细信息上传到服务器
     * @param mContext
     */
    public static void upLoadWifiInfo(Context mContext){
            // Unlike getWifiInfo, this has no try/catch, so exceptions from the service lookup or
            // Gson reach the caller.
            WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(mWifiManager != null){
                WifiInfo wi = mWifiManager.getConnectionInfo();
                Gson gson = new Gson();
                String wifiInfoPaseInfo = gson.toJson(wi);
                upLoadWifiInfoToServer(mContext, wifiInfoPaseInfo);
            }else{
                // A null manager still sends a request, with an empty payload.
                upLoadWifiInfoToServer(mContext, "");
            }
    }

    /**
     * 上传Wi-Fi信息到服务器
     * 这里采用明文传送
     * @param mContext
     */
    public static void upLoadWifiInfoToServer(Context mContext, String jsonStr){
        // The call is issued on the io scheduler and observed on the main thread; every callback
        // is empty, so responses and errors are dropped and the Disposable is never kept for
        // cancelling.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postWifiInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), jsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody rb ) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
