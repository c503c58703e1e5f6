/*
 * Base for requests whose replies can be cached on disk under a name derived from the request. The
 * name is the custom file name if one was set, otherwise the operation path plus an MD5 of chosen
 * parameter values. The same name feeds the network call, the cache call and the existence check,
 * so all three point at one file. Caching is on by default.
 */
package com.velvilor.wallet.base.net.cache;

import android.text.TextUtils;

import com.velvilor.wallet.base.appertizers.SPAssert;
import com.velvilor.wallet.base.appertizers.SPLog;
import com.velvilor.wallet.base.net.SPBaseNetRequest;
import com.velvilor.wallet.base.net.SPINetCall;
import com.velvilor.wallet.base.util.SPCollectionUtil;
import com.velvilor.wallet.base.util.SPCryptoUtil;
import com.velvilor.wallet.base.util.SPFileUtil;
import com.velvilor.wallet.base.util.SPReflectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要缓存数据的请求，继承{@link SPBaseCacheableNetRequest}
 *
 */

public abstract class SPBaseCacheableNetRequest extends SPBaseNetRequest implements SPICacheLoader {
    private String mCustomCacheFilename;
    private boolean mShouldCacheResp = true;

    @Override
    public Map<String, Object> getParams() {
        // 不将字段参数作为请求参数提交，否则会暴露内部字段，消耗流量，影响接口使用
        Map<String, Object> map = super.getParams();
        // Each name in the list returned for this class is removed from the params; names not
        // present are ignored by Map.remove.
        List<String> keyList = SPReflectUtil.getDeclaredFields(SPBaseCacheableNetRequest.class, false);
        for (String key : keyList) {
            map.remove(key);
        }
        return map;
    }

    /**
     * 获取缓存文件存放名
     */
    @Override
    public String getCacheFilename() {
        String customName = mCustomCacheFilename;
        if (!TextUtils.isEmpty(customName)) { //用户有指定名字
            return customName;
        } else {
            String operationFilename = SPFileUtil.getFilenameWithoutExtByPath(getOperation().replace("/", "_")); // 文件名去掉后缀名，以'/'替换为'_'的格式，如foo/bar/my.do -> foo_bar_my
            String paramString = null;
            List<String> cacheParamKeyList = getCacheParamsKey();
            // With a null or empty key list paramString stays null and the name is just the
            // operation part.
            if (cacheParamKeyList != null && !cacheParamKeyList.isEmpty()) { //有必须要缓存的参数
                Map<String, Object> filterParamsMap = new HashMap<>();
                Map<String, Object> allNonNullValueFields = SPReflectUtil.getAllNonNullValueFieldsMap(this, false);
                for (String key : cacheParamKeyList) {
                    Object value = null;
                    // A non-null field value of this object wins over mExtraParams for the same
                    // key.
                    if(allNonNullValueFields.containsKey(key)){
                        value = allNonNullValueFields.get(key);
                    }else{
                        value = mExtraParams.get(key);
                    }
                    // A key with no value is still put in with an empty string, so each listed key
                    // is present in the joined text.
                    if(value == null) value = "";
                    filterParamsMap.put(key, value);
                }
                paramString = SPCollectionUtil.joinSortedKeyValue(filterParamsMap, "=", "&");
            }
            String rslt;
            if(TextUtils.isEmpty(paramString)){
                rslt = String.format("%s", operationFilename);
            }else{
                // For example foo/bar/my.do with cache keys becomes foo_bar_my- followed by the
                // MD5 of the joined parameter string.
                rslt = String.format("%s-%s", operationFilename, SPCryptoUtil.md5(paramString));
            }
            SPLog.i("NET", String.format("Cache file identity(Params joint:%s):%s", paramString, rslt));
            return rslt;
        }
    }

    @Override
    public void setCustomCacheFilename(String fileName) {
        mCustomCacheFilename = fileName;
    }

    @Override
    public void setShouldCacheResp(boolean b) {
        mShouldCacheResp = b;
    }

    @Override
    public boolean shouldCacheResp() {
        return mShouldCacheResp;
    }

    @Override
    public SPINetCall buildNetCall() {
        return generateBuilder().shouldCache(mShouldCacheResp).cacheIdentity(getCacheFilename()).build();
    }

    @Override
    public SPICacheCall buildCacheCall() {
        // Asserts that caching is enabled; the cache call is built from the same file name either
        // way.
        SPAssert.assertTrue("You should set 'shouldCacheResp' to true!", mShouldCacheResp);
        return new SPCacheCallImpl(SPCacheHelper.getCacheFilePath(getCacheFilename()), getTag());
    }

    @Override
    public boolean isCacheFileExisting() {
        return SPFileUtil.exists(SPCacheHelper.getCacheFilePath(getCacheFilename()));
    }

    /**
     * 获得需要缓存的参数名集合，不缓存则返回null
     */
    public abstract List<String> getCacheParamsKey();
}
