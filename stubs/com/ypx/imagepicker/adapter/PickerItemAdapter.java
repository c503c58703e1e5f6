/*
 * Stand-in for com.ypx.imagepicker.adapter.PickerItemAdapter (YImagePicker, not served): the
 * adapter of the picker grid; a null entry is the camera cell.
 */
package com.ypx.imagepicker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.List;

/**
 * A BaseAdapter for a GridView, whereas YImagePicker's PickerItemAdapter is a RecyclerView
 * adapter.
 */
public class PickerItemAdapter extends BaseAdapter {
    private final List<ImageItem> entries;
    private final List<ImageItem> selected;
    private final IPickerPresenter presenter;
    private final PickerUiConfig uiConfig;
    private final int cellSize;

    public PickerItemAdapter(List<ImageItem> entries, List<ImageItem> selected, IPickerPresenter presenter,
                             PickerUiConfig uiConfig, int cellSize) {
        this.entries = entries;
        this.selected = selected;
        this.presenter = presenter;
        this.uiConfig = uiConfig;
        this.cellSize = cellSize;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickerItemView view = convertView instanceof PickerItemView ? (PickerItemView) convertView
                : uiConfig.getPickerUiProvider().getItemView(parent.getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        ImageItem item = entries.get(position);
        view.bind(item, presenter, cellSize, item == null ? 0 : selected.indexOf(item) + 1, uiConfig.getThemeColor());
        return view;
    }
}
