package com.garmetra.saybox.bean.room;

import java.util.List;

public interface GroupMemberCacheDao {

    public void insertAll(List<GroupMemberCache> groupMemberCaches);

    void deleteAll();

    /**
     * A null groupId matches no rows, so the result is an empty list.
     */
    List<GroupMemberCache> getMemberByGroupId(Long groupId);

}
