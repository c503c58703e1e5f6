/*
 * Orders MyGroup.DataBean items by index through PinyinComparator.compareIndex, so "@" leads and
 * "#" or null indexes trail; getInstance lazily creates and caches a comparator.
 */
package com.garmetra.saybox.utils.WordsTransUtils;

import com.garmetra.saybox.bean.MyGroup;

import java.util.Comparator;

/**
 * 我的群组按首字母排序："@"在最前，"#"在最后
 */
public class PinyinComparatorMyGroup implements Comparator<MyGroup.DataBean> {

    private static PinyinComparatorMyGroup instance = null;

    public static PinyinComparatorMyGroup getInstance() {
        if (instance == null) {
            instance = new PinyinComparatorMyGroup();
        }
        return instance;
    }

    @Override
    public int compare(MyGroup.DataBean o1, MyGroup.DataBean o2) {
        return PinyinComparator.compareIndex(o1.getIndex(), o2.getIndex());
    }
}
