/*
 * Row model for a multi-type list built in code: each instance carries an itemType that a
 * multi-item adapter uses to pick a layout, a numberType with its label, and a list of
 * NiceIdSqaureSoftChild entries shown under it. All fields are filled through setters, so the
 * caller decides the grouping; nothing here sorts or groups. The nested child holds one pretty
 * number with its price and status.
 */
package com.garmetra.saybox.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NiceIdSquareSortList implements MultiItemEntity {

    private int id;
    private int itemType;
    private List<NiceIdSqaureSoftChild> niceIdSqaureSoftChildList;
    private int numberType;
    private String numberTypeStr;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Required by MultiItemEntity; returns whatever setItemType stored, or 0 if it was never set,
     * so the values callers set must match the layout types the adapter registers.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this row;
     * null until set.
     */
    public List<NiceIdSqaureSoftChild> getNiceIdSqaureSoftChildList() {
        return niceIdSqaureSoftChildList;
    }

    public void setNiceIdSqaureSoftChildList(List<NiceIdSqaureSoftChild> niceIdSqaureSoftChildList) {
        this.niceIdSqaureSoftChildList = niceIdSqaureSoftChildList;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public String getNumberTypeStr() {
        return numberTypeStr;
    }

    public void setNumberTypeStr(String numberTypeStr) {
        this.numberTypeStr = numberTypeStr;
    }

    public static class NiceIdSqaureSoftChild {

        private int numberType;
        private String numberTypeStr;
        private String prettyNumber;
        private String price;
        private String status;

        public void setNumberType(int numberType) {
            this.numberType = numberType;
        }

        public void setNumberTypeStr(String numberTypeStr) {
            this.numberTypeStr = numberTypeStr;
        }

        public String getPrettyNumber() {
            return prettyNumber;
        }

        public void setPrettyNumber(String prettyNumber) {
            this.prettyNumber = prettyNumber;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
