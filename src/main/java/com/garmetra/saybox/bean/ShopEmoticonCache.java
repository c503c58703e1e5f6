/*
 * Realm-persisted record for one emoticon category, keyed by typeId, holding its name, icon and
 * package download address as strings.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ShopEmoticonCache extends RealmObject {
    /**
     * typeId is the Realm primary key, so storing two objects with the same id clashes with or
     * replaces the stored row, depending on which Realm insert call is used. It stays 0 if never
     * set.
     */
    @PrimaryKey
    private int typeId;
    private String typeName;//分类名称
    private String typeIcon;//表情分类图标
    private String packageDownloadUrl;//表情包压缩文件下载地址

    /**
     * Realm needs a no-argument constructor for RealmObject subclasses. This one sets the three
     * strings to empty so reads never give null before a setter runs, while typeId stays 0.
     */
    public ShopEmoticonCache(){
        this.typeName = "";
        this.typeIcon = "";
        this.packageDownloadUrl = "";
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getPackageDownloadUrl() {
        return packageDownloadUrl;
    }

    public void setPackageDownloadUrl(String packageDownloadUrl) {
        this.packageDownloadUrl = packageDownloadUrl;
    }
}
