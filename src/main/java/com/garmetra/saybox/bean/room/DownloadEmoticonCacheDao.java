package com.garmetra.saybox.bean.room;

import java.util.List;

public interface DownloadEmoticonCacheDao {

    public void insertAll(List<DownloadEmoticonCache> downloadEmoticonCaches);

    public void delete(DownloadEmoticonCache cacheEmoticon);

    public void update(DownloadEmoticonCache cacheEmoticon);

    void deleteAll();

    /**
     * Matches on typeId, so it removes every emoticon of that type.
     */
    public void deleteById(int typeId);

    public List<DownloadEmoticonCache> getByTypeId(int typeId);
}
