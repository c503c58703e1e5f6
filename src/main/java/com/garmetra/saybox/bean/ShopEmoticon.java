package com.garmetra.saybox.bean;

import java.util.List;

/**
 * Lists sticker packages under data. Each has a download URL, a size as a double, an icon, an int
 * type id and a type name.
 */
public class ShopEmoticon {

    /**
     * Null when nothing was set, which is distinct from an empty list, so loops over it need a
     * null check.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String packageDownloadUrl;
        private double packageSize;
        private String typeIcon;
        private int typeId;
        private String typeName;

        public String getPackageDownloadUrl() {
            return packageDownloadUrl;
        }

        public double getPackageSize() {
            return packageSize;
        }

        public String getTypeIcon() {
            return typeIcon;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
