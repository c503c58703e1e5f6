/*
 * Binds each GeoFence in the list to a row showing its POI name and address. The check image shows
 * only on the row whose name equals currSelLoc.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;

import java.util.List;

/**
 * 群位置候选列表：每行是一个周边地点（名称与地址），名称等于当前群位置的行显示选中标记
 */
public class GroupLocEditAdapter extends BaseQuickAdapter<GeoFence, BaseViewHolder> {

    /**
     * May be null, and then no row is marked, since equals with null is false.
     */
    private String currSelLoc;

    public GroupLocEditAdapter(int layoutResId, List<GeoFence> data, String currSelLoc) {
        super(layoutResId, data);
        this.currSelLoc = currSelLoc;
    }

    /**
     * 改变当前选中的地点名称，下次绑定时生效
     */
    public void setCurrSelLoc(String currSelLoc) {
        this.currSelLoc = currSelLoc;
    }

    @Override
    protected void convert(BaseViewHolder helper, GeoFence item) {
        PoiItem poiItem = item.getPoiItem();
        // A missing POI, name or address becomes an empty string, so setText and the match below
        // never see null.
        String name = poiItem != null && poiItem.getPoiName() != null ? poiItem.getPoiName() : "";
        String address = poiItem != null && poiItem.getAddress() != null ? poiItem.getAddress() : "";
        helper.setText(R.id.grouploc_edit_name, name);
        helper.setText(R.id.grouploc_edit_address, address);
        ImageView selected = helper.getView(R.id.grouploc_edit_iv);
        // Rows with an empty name stay unmarked even when currSelLoc is also empty.
        selected.setVisibility(!name.equals("") && name.equals(currSelLoc) ? View.VISIBLE : View.GONE);
    }
}
