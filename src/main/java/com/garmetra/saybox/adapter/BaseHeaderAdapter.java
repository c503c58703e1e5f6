/*
 * Base for multi-type list adapters with header rows (type 1) and data rows (type 2). Its
 * constructor calls addItemTypes, so each subclass registers its layouts there.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        addItemTypes();
    }

    /**
     * Runs from the base constructor, before any field of the subclass has been assigned.
     */
    protected abstract void addItemTypes();
}
