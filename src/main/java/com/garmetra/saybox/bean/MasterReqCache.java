/*
 * A Realm-stored row holding a single int count num per long id.
 */
package com.garmetra.saybox.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 申请群主验证信息实体缓存
 */
public class MasterReqCache extends RealmObject {
    /**
     * The primary key allows one row per id; num starts at 0 until setNum is called.
     */
    @PrimaryKey
    private long id;

    private int num;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
