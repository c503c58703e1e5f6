/*
 * Orders SelectContact items newest first by comparing o2's getUpdatedAt to o1's, so 200 comes
 * before 100 and equal values tie; getInstance returns a lazily made comparator.
 */
package com.garmetra.saybox.utils.WordsTransUtils;

import com.garmetra.saybox.bean.SelectContact;

import java.util.Comparator;

/**
 * 可选择的群成员按活跃时间排序，最近的在前
 */
public class mPinyinComparatorMemberByTimeWithSel implements Comparator<SelectContact> {

    private static mPinyinComparatorMemberByTimeWithSel instance = null;

    public static mPinyinComparatorMemberByTimeWithSel getInstance() {
        if (instance == null) {
            instance = new mPinyinComparatorMemberByTimeWithSel();
        }
        return instance;
    }

    @Override
    public int compare(SelectContact o1, SelectContact o2) {
        return Long.compare(o2.getUpdatedAt(), o1.getUpdatedAt());
    }
}
