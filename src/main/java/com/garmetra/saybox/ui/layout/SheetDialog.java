/*
 * Builds a bottom action-sheet Dialog in code. builder() creates the views and the window,
 * setTitle, setSubTitle and addSheetItem fill them, and show() turns the queued SheetItems into
 * rows and opens the dialog. builder() must run first, because it creates the Dialog and the
 * TextViews the other methods touch. Rows are rebuilt from sheetItemList on every show and
 * addItemShow call, so items accumulate and are never removed.
 */
package com.garmetra.saybox.ui.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表：标题、副标题、若干选项和取消按钮。
 * Usage: new SheetDialog(context, "取消").builder().setTitle(..).addSheetItem(..).show();
 * addItemShow adds an item to a sheet that is already showing.
 */
public class SheetDialog {

    private final Context context;
    private final String cancelTxt;
    /**
     * Created by builder() and null before it, so every method except addSheetItem fails if
     * builder has not run.
     */
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtSubTitle;
    private LinearLayout lLayoutContent;
    /**
     * Items in the order they were added; an item's position in this list plus one is the number
     * passed to its click listener.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Only one color is defined, so every row text is #333333.
     */
    public enum SheetItemColor {
        Black("#333333");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public SheetDialog(Context context, String cancelTxt) {
        this.context = context;
        this.cancelTxt = cancelTxt;
    }

    private int dp(float value) {
        // Rounded down by the int cast: 10dp at density 2.625 is 26.25, which gives 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static GradientDrawable rounded(int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public SheetDialog builder() {
        // Screen width in pixels, used both as the content's minimum width and as the window
        // width.
        int width = context.getResources().getDisplayMetrics().widthPixels;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(width);
        // There is no top padding, so the white card starts at the window's top edge. There are
        // 8dp at the sides and below the cancel button.
        root.setPadding(dp(8), 0, dp(8), dp(8));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setBackground(rounded(dp(10)));

        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.parseColor("#8F8F8F"));
        txtTitle.setTextSize(13);
        txtTitle.setPadding(dp(15), dp(12), dp(15), dp(4));
        // Hidden until setTitle is called; setSheetItems reads this visibility to decide whether
        // the first row gets a divider.
        txtTitle.setVisibility(View.GONE);
        top.addView(txtTitle);

        txtSubTitle = new TextView(context);
        txtSubTitle.setGravity(Gravity.CENTER);
        txtSubTitle.setTextColor(Color.parseColor("#8F8F8F"));
        txtSubTitle.setTextSize(12);
        txtSubTitle.setPadding(dp(15), 0, dp(15), dp(8));
        txtSubTitle.setVisibility(View.GONE);
        top.addView(txtSubTitle);

        // The item rows sit in a ScrollView below the title and subtitle, inside the same white
        // card.
        ScrollView scrollView = new ScrollView(context);
        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lLayoutContent);
        top.addView(scrollView);
        root.addView(top);

        TextView txtCancel = new TextView(context);
        txtCancel.setText(cancelTxt);
        txtCancel.setGravity(Gravity.CENTER);
        txtCancel.setTextColor(Color.parseColor("#037BFF"));
        txtCancel.setTextSize(18);
        txtCancel.setBackground(rounded(dp(10)));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(txtCancel, cancelParams);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no item listener is called.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, so only the two rounded white cards are visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Anchored bottom-left with zero offsets and full screen width, so the sheet spans the
            // bottom of the screen.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = width;
            window.setAttributes(lp);
        }
        return this;
    }

    public SheetDialog setTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public SheetDialog setSubTitle(String subTitle) {
        txtSubTitle.setVisibility(View.VISIBLE);
        txtSubTitle.setText(subTitle);
        return this;
    }

    /**
     * @param color 选项文字颜色，null时为黑色
     */
    public SheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // Only queues the item; its row appears when show or addItemShow runs setSheetItems. A
        // null listener is allowed, and that row then only closes the dialog.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 在已显示的列表中追加一项
     */
    public SheetDialog addItemShow(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        addSheetItem(strItem, color, listener);
        // Rebuilds every row from the full list, so a sheet that is already showing updates in
        // place. Before builder this fails, because lLayoutContent is still null.
        setSheetItems();
        return this;
    }

    /**
     * 选项从1开始编号，点击后先关闭列表再回调
     */
    private void setSheetItems() {
        // Clearing first stops repeated calls from duplicating rows.
        lLayoutContent.removeAllViews();
        for (int i = 1; i <= sheetItemList.size(); i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            // Each row after the first gets a 1 px divider before it. The first row gets one only
            // when a title or subtitle is visible. With a title and two items the order is:
            // divider, item 1, divider, item 2.
            if (i > 1 || txtTitle.getVisibility() == View.VISIBLE || txtSubTitle.getVisibility() == View.VISIBLE) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                lLayoutContent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // A null color falls back to Black.
            textView.setTextColor(Color.parseColor((sheetItem.color == null ? SheetItemColor.Black : sheetItem.color).getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, whatever the listener does.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
    }

    public void show() {
        // Rows are built at show time, so a title or subtitle set after the items still decides
        // the first divider.
        setSheetItems();
        dialog.show();
    }
}
