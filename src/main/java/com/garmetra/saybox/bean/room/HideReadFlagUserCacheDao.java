package com.garmetra.saybox.bean.room;

import java.util.List;

public interface HideReadFlagUserCacheDao {

    public void insertAll(List<HideReadFlagUserCache> caches);

    public void delete(HideReadFlagUserCache cache);

    /**
     * userId is a String, so matching compares text, not numbers.
     */
    public void deleteByUserId(String userId);

    public void deleteAll();

    /**
     * Returns every stored row with no filter applied.
     */
    public List<HideReadFlagUserCache> getAll();

    public List<HideReadFlagUserCache> getHideReadFlagByUserId(String userId);

    public List<HideReadFlagUserCache> getByUserId(String userId);
}
