/*
 * Wraps each conversation row built by the IM library's adapter in a horizontal LinearLayout. The
 * wrapper's first child is a container for the selection mark (R.id.rc_sel), and its second child
 * is the library's own row. The edit-mode flag decides on every bind whether the mark shows, and
 * changing it through setIsEditMode redraws every row. A recycled wrapper is recognised because it
 * contains rc_sel, and its second child is passed back to the parent adapter for reuse.
 */
package com.garmetra.saybox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garmetra.saybox.R;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表：在IM组件的会话行前加一个选择标记(R.id.rc_sel)，编辑模式(1)时显示。
 * The list fragments treat a row with a visible rc_sel as a selection tap.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    private final Context mContext;
    /**
     * Only the value 1 shows the mark; 0 and any other value hide it.
     */
    private int isEditMode = 0;

    public ConversationListAdapterEx(Context context) {
        super(context);
        this.mContext = context;
    }

    public int getIsEditMode() {
        return isEditMode;
    }

    /**
     * 1进入编辑（选择）模式，0退出
     */
    public void setIsEditMode(int isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout wrapper;
        RelativeLayout rcSel;
        View row = null;
        // A convertView is reused only if it is a wrapper built below. Any other view, or null,
        // gets a fresh wrapper, so the library is never handed a wrapper as its own convertView.
        if (convertView instanceof LinearLayout && convertView.findViewById(R.id.rc_sel) != null) {
            wrapper = (LinearLayout) convertView;
            rcSel = wrapper.findViewById(R.id.rc_sel);
            row = wrapper.getChildAt(1);
        } else {
            wrapper = new LinearLayout(mContext);
            wrapper.setOrientation(LinearLayout.HORIZONTAL);
            rcSel = new RelativeLayout(mContext);
            rcSel.setId(R.id.rc_sel);
            ImageView mark = new ImageView(mContext);
            mark.setImageResource(R.mipmap.btn_unselectedadd);
            RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            markParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rcSel.addView(mark, markParams);
            // 12 dp converted to pixels and truncated to int, e.g. 36 px at density 3.0.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            rcSel.setPadding(padding, 0, 0, 0);
            wrapper.addView(rcSel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The wrapper is passed as the parent. When the wrapper is new, row is null, so the
        // library inflates a new row.
        View content = super.getView(position, row, wrapper);
        if (row == null) {
            // Width 0 with weight 1 lets the library row take all the width left after the mark.
            wrapper.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // GONE rather than INVISIBLE, so the mark takes no space outside edit mode.
        rcSel.setVisibility(isEditMode == 1 ? View.VISIBLE : View.GONE);
        return wrapper;
    }
}
