/*
 * Numeric keypad built in code: a 36dp bar with a centered "收起" label, then a three-column
 * GridView of twelve keys that KeyAdapter draws from valueList. setIsNumSoft rebuilds valueList in
 * place and notifies the adapter, so the list returned by getValueList matches the keys on screen.
 * This class sets no click listeners; taps on the keys and on the bar are left to whoever takes
 * getGridView and getLayoutBack.
 */
package com.garmetra.saybox.ui.keybordView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字键盘：顶部一条收起栏，下面4行3列的按键。
 * Keys by position: 0-8 are "1"-"9", 9 is "." (empty for the integer keypad, setIsNumSoft(1)),
 * 10 is "0" and 11 is delete. The page sets its own item listener on getGridView() and reads the
 * key text from getValueList().get(position).get("name").
 */
public class VirtualKeyboardView extends LinearLayout {

    private final GridView gridView;
    /**
     * The bar above the keys. It has no listener of its own and is exposed through getLayoutBack.
     */
    private final RelativeLayout layoutBack;
    /**
     * One map per key, each holding a single "name" entry. The same list object is kept for the
     * life of the view.
     */
    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private final KeyAdapter keyAdapter = new KeyAdapter();

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));

        layoutBack = new RelativeLayout(context);
        TextView hide = new TextView(context);
        hide.setText("收起");
        hide.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hideParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutBack.addView(hide, hideParams);
        addView(layoutBack, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));

        gridView = new GridView(context);
        gridView.setNumColumns(3);
        // The 1 px gaps let the grid's gray background show as lines between the white keys.
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Defaults to the decimal keypad. This runs before setAdapter, so there is no adapter view
        // to refresh yet.
        setIsNumSoft(0);
        gridView.setAdapter(keyAdapter);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 2.625, dp(36) is 94.5 + 0.5, which gives 95 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 1时为整数键盘（没有小数点键），其余为金额键盘
     */
    public void setIsNumSoft(int isNumSoft) {
        // Clearing and refilling the same list keeps any reference obtained from getValueList
        // valid.
        valueList.clear();
        // i runs from 1 to 12, so position = i - 1. Positions 0-8 get "1" to "9", 9 gets "." or
        // "", 10 gets "0" and 11 gets "".
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                // Any value other than 1, not only 0, gives the decimal point.
                map.put("name", isNumSoft == 1 ? "" : ".");
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                // The delete key's name is empty; its "⌫" label comes only from
                // KeyAdapter.getView.
                map.put("name", "");
            }
            valueList.add(map);
        }
        keyAdapter.notifyDataSetChanged();
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    private class KeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView. Every property is set again
            // below, so nothing carries over from the key that view showed before.
            TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // Fixed 52dp row height; the params are AbsListView params because GridView is the
            // parent.
            key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
            key.setGravity(Gravity.CENTER);
            key.setTextSize(22);
            key.setTextColor(Color.parseColor("#333333"));
            // The two non-digit corner keys (decimal point or blank, and delete) get the bar's
            // gray to set them apart from the digit keys.
            key.setBackgroundColor(position == 9 || position == 11 ? Color.parseColor("#F2F2F2") : Color.WHITE);
            key.setText(position == 11 ? "⌫" : valueList.get(position).get("name"));
            return key;
        }
    }
}
