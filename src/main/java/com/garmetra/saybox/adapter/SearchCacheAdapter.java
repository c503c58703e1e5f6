/*
 * Supplies one tag view per saved search keyword, building each tag in code rather than from a
 * layout. The list is held by reference and replaced as a whole through Refresh. A null list,
 * passed to either the constructor or Refresh, becomes an empty list, so getCount never reads
 * null.
 */
package com.garmetra.saybox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：每条关键字显示为一个灰色圆角标签
 */
public class SearchCacheAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts as an empty list, so a null argument to the constructor still leaves a working empty
     * adapter.
     */
    private List<String> searchCache = new ArrayList<>();

    public SearchCacheAdapter(Context context, List<String> searchCache) {
        this.context = context;
        if (searchCache != null) {
            this.searchCache = searchCache;
        }
    }

    /**
     * 换成新的历史记录并刷新
     */
    public void Refresh(List<String> searchCache) {
        this.searchCache = searchCache == null ? new ArrayList<String>() : searchCache;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchCache.size();
    }

    @Override
    public Object getItem(int position) {
        return searchCache.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view this adapter returns is a TextView from createTag, so a recycled TextView is
        // reused as it is and only its text changes.
        TextView tag = convertView instanceof TextView ? (TextView) convertView : createTag();
        tag.setText(searchCache.get(position));
        return tag;
    }

    private TextView createTag() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tag = new TextView(context);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setEllipsize(TextUtils.TruncateAt.END);
        // setTextSize without a unit uses sp, so the text follows the user's font scale.
        tag.setTextSize(13);
        tag.setTextColor(Color.parseColor("#666666"));
        // 8 dp horizontal padding and half of that vertical; at density 2.0 that is 16 px and 8
        // px.
        int padding = (int) (8 * density);
        tag.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        // A 14 dp corner radius, which is 28 px at density 2.0.
        background.setCornerRadius(14 * density);
        tag.setBackground(background);
        return tag;
    }
}
