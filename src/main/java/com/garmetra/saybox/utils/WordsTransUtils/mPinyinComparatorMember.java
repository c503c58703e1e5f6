/*
 * Orders group member beans by index using PinyinComparator.compareIndex, putting "@" at the
 * front, "#" or a missing index at the end and other indexes in string order; getInstance returns
 * a lazily created comparator.
 */
package com.garmetra.saybox.utils.WordsTransUtils;

import com.garmetra.saybox.bean.GroupDetailInfo;

import java.util.Comparator;

/**
 * 群成员按首字母排序："@"在最前，"#"在最后
 */
public class mPinyinComparatorMember implements Comparator<GroupDetailInfo.GroupMembersBean> {

    private static mPinyinComparatorMember instance = null;

    public static mPinyinComparatorMember getInstance() {
        if (instance == null) {
            instance = new mPinyinComparatorMember();
        }
        return instance;
    }

    @Override
    public int compare(GroupDetailInfo.GroupMembersBean o1, GroupDetailInfo.GroupMembersBean o2) {
        return PinyinComparator.compareIndex(o1.getIndex(), o2.getIndex());
    }
}
