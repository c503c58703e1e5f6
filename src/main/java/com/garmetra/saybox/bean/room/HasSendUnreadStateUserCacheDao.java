/*
 * Plain interface without Room annotations, holding one batch insert that takes
 * HideReadFlagUserCache items.
 */
package com.garmetra.saybox.bean.room;

import java.util.List;

public interface HasSendUnreadStateUserCacheDao {
    public void insertAll(List<HideReadFlagUserCache> caches);
}
