/*
 * Sorts contacts by their index string through compareIndex, which the group, selectable-contact
 * and member index comparators also use.
 */
package com.garmetra.saybox.utils.WordsTransUtils;

import com.garmetra.saybox.bean.Contact;

import java.util.Comparator;

/**
 * 好友按首字母排序："@"在最前，"#"在最后
 */
public class PinyinComparator implements Comparator<Contact> {

    private static PinyinComparator instance = null;

    public static PinyinComparator getInstance() {
        if (instance == null) {
            instance = new PinyinComparator();
        }
        return instance;
    }

    @Override
    public int compare(Contact o1, Contact o2) {
        return compareIndex(o1.getIndex(), o2.getIndex());
    }

    /**
     * Null counts as "#" and equal values tie; "@" goes first, "#" goes last, and the rest follow
     * String.compareTo, so "@" < "A" < "Z" < "#".
     */
    static int compareIndex(String index1, String index2) {
        String i1 = index1 == null ? "#" : index1;
        String i2 = index2 == null ? "#" : index2;
        if (i1.equals(i2)) {
            return 0;
        }
        if (i1.equals("@") || i2.equals("#")) {
            return -1;
        }
        if (i1.equals("#") || i2.equals("@")) {
            return 1;
        }
        return i1.compareTo(i2);
    }
}
