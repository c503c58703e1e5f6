/*
 * Starts the ad mediation SDK at most once per loaded class, using a configuration assembled here.
 * init delegates to doInit, which builds the config with buildV2Config, passes it to
 * GMMediationAdSdk.initialize and then sets the static sInit flag so that later calls do nothing.
 * buildV2Config combines the stored user id, fixed segment values, the device id from getAndroidId
 * and the asset file read by getJson into one GMAdConfig, together with the Pangle, GDT and
 * privacy options.
 */
package com.garmetra.saybox.utils.AdvUtils;

import android.content.Context;
import android.content.res.AssetManager;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMGdtOption;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GMAdManagerHolder {

    /**
     * Set to true only after initialize returns, and never reset, so doInit starts the SDK at most
     * once while this class stays loaded.
     */
    private static boolean sInit;

    public static void init(Context context) {
        doInit(context);
    }

    // 只初始化一次
    private static void doInit(Context context) {
        if (!sInit) {
            // The config is built before initialize runs, so the preference and asset reads in
            // buildV2Config happen synchronously on the calling thread.
            GMMediationAdSdk.initialize(context, buildV2Config(context));
            sInit = true;
        }
    }

    public static GMAdConfig buildV2Config(Context context) {
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        // An unset user id becomes an empty string rather than null, so setUserId always receives
        // a value.
        String mUserID = PreferencesUtils.getString(context, "user_id", "");
        userInfoForSegment.setUserId(mUserID);//用户id
        userInfoForSegment.setGender("male");//用户性别
        userInfoForSegment.setChannel("msdk-channel");//渠道
        userInfoForSegment.setSubChannel("msdk-sub-channel");//子渠道
        //用户年龄
        userInfoForSegment.setAge(999);
        userInfoForSegment.setUserValueGroup("msdk-demo-user-value-group");
        // The segment fields here are fixed values, so every user is reported with the same
        // gender, channel, age and custom keys; only the user id varies.
        Map<String, String> customInfos = new HashMap<>();
        customInfos.put("aaaa", "test111");
        customInfos.put("bbbb", "test222");
        userInfoForSegment.setCustomInfos(customInfos);

        // 读取assets中的本地自定义配置
        JSONObject localConfigJson = null;
        try {
            // If the asset is missing or unreadable, getJson returns an empty string; that text,
            // or any text that is not a JSON object, makes the constructor throw, the error is
            // only printed, and localConfigJson stays null when it reaches setCustomLocalConfig.
            localConfigJson = new JSONObject(getJson("androidlocalconfig.json", context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> localConfig = new HashMap<>();
        localConfig.put("1111", "22222");
        localConfig.put("22222", "33333");
        localConfig.put("44444", "5555");

        return new GMAdConfig.Builder()
                .setAppId("YOUR_GM_APP_ID")
                .setAppName("说盒")
                .setDebug(true)//测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .setPublisherDid(getAndroidId(context))//填入获取到的设备标识
                .setOpenAdnTest(false)//填true后，直接跳到聚合广告平台的adn测试页面，可以关闭
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)//是否是付费用户
                        .setTitleBarTheme(0)//落地页标题栏的主题模式
                        .setAllowShowNotify(true)//是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true)//是否在锁屏场景支持展示广告落地页
                        .setDirectDownloadNetworkType(4, 3, 5, 2) //允许直接下载的网络状态集合
                        .setIsUseTextureView(true)//使用TextureView控件播放视频
                        .setNeedClearTaskReset()//完成后是否关闭任务栈
                        .build())
                .setGdtOption(new GMGdtOption.Builder()
                        .setWxInstalled(false)//是否安装了微信
                        .setOpensdkVer(null)//微信sdk版本
                        .setSupportH265(false) //是否支持H265
                        .setSupportSplashZoomout(false) //SplashAD是否支持视频摇一摇和缩小
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {

                    /**
                     * 不允许sdk获取手机状态信息
                     */
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    /**
                     * 返回本地保存的友盟注册id
                     *
                     * @return String
                     */
                    @Override
                    public String getMacAddress() {
                        // Reads the preference through the application context from AppContext
                        // rather than the context argument of buildV2Config, and yields an empty
                        // string when nothing is stored.
                        return PreferencesUtils.getString(AppContext.getInstance().getApplicationContext(), "umeng_regid", "");
                    }

                    /**
                     * 穿山甲可以在此配置成人状态
                     */
                    @Override
                    public GMAdConstant.ADULT_STATE getAgeGroup() {
                        // Always reports the user to the SDK as adult, whatever the user's actual
                        // age.
                        return GMAdConstant.ADULT_STATE.AGE_ADULT;
                    }

                })
                .setCustomLocalConfig(localConfigJson)
                .build();
    }


    /**
     * Returns null when the lookup throws, and setPublisherDid receives that null unchanged.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System
                    .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }


    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader, and with it the asset stream, even when reading
        // fails.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks, so the lines are joined with nothing between them;
                // JSON still parses because line breaks between its tokens are only whitespace.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On failure, whatever was read before the error is returned, possibly an empty
            // string; the exception is only printed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


}
