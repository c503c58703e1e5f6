/*
 * Requests that load from cache expose their file name, caching flag, cache call, file check and
 * tag.
 */
package com.velvilor.wallet.base.net.cache;

/**
 * 需要从缓存中加载数据的请求，需要实现该接口
 *
 */

public interface SPICacheLoader {
    void setCustomCacheFilename(String fileName);

    boolean shouldCacheResp();

    void setShouldCacheResp(boolean b);

    String getCacheFilename();

    SPICacheCall buildCacheCall();

    boolean isCacheFileExisting();

    void setTag(Object tag);

    Object getTag();
}
