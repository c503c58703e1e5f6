/*
 * Orders SelectContact items by their index with PinyinComparator.compareIndex: "@" first, then
 * the other indexes as strings, with "#" and null last; getInstance hands out a lazily built
 * comparator.
 */
package com.garmetra.saybox.utils.WordsTransUtils;

import com.garmetra.saybox.bean.SelectContact;

import java.util.Comparator;

/**
 * 可选择的联系人/群成员按首字母排序："@"在最前，"#"在最后
 */
public class PinyinComparatorSel implements Comparator<SelectContact> {

    private static PinyinComparatorSel instance = null;

    public static PinyinComparatorSel getInstance() {
        if (instance == null) {
            instance = new PinyinComparatorSel();
        }
        return instance;
    }

    @Override
    public int compare(SelectContact o1, SelectContact o2) {
        return PinyinComparator.compareIndex(o1.getIndex(), o2.getIndex());
    }
}
