/*
 * Orders group member beans by getUpdatedAt, newest first, because Long.compare gets the operands
 * swapped: a member at 200 sorts before one at 100, and equal times tie; getInstance lazily
 * creates and caches a comparator.
 */
package com.garmetra.saybox.utils.WordsTransUtils;

import com.garmetra.saybox.bean.GroupDetailInfo;

import java.util.Comparator;

/**
 * 群成员按活跃时间排序，最近的在前
 */
public class mPinyinComparatorMemberByTime implements Comparator<GroupDetailInfo.GroupMembersBean> {

    private static mPinyinComparatorMemberByTime instance = null;

    public static mPinyinComparatorMemberByTime getInstance() {
        if (instance == null) {
            instance = new mPinyinComparatorMemberByTime();
        }
        return instance;
    }

    @Override
    public int compare(GroupDetailInfo.GroupMembersBean o1, GroupDetailInfo.GroupMembersBean o2) {
        return Long.compare(o2.getUpdatedAt(), o1.getUpdatedAt());
    }
}
