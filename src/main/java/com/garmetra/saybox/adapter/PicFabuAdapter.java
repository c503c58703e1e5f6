/*
 * Binds a draggable set of picture slots. Each string is a remote URL, a local file path, or empty
 * for the add button. Non-empty slots show their image and the delete control; the empty slot
 * shows only the add button.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;

import java.util.List;

public class PicFabuAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    public PicFabuAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.iv_fabupic).addOnClickListener(R.id.iv_delete);
        SimpleDraweeView iv_pic = helper.getView(R.id.iv_fabupic);
        if (!item.equals("")) {
            // Any string that contains "http" anywhere is loaded as a URL. Everything else is
            // loaded as a local path with the file scheme prefixed.
            if (item.contains("http"))
                iv_pic.setImageURI(Uri.parse(item));
            else
                iv_pic.setImageURI("file://" + Uri.parse(item));
        } else {
            iv_pic.setImageResource(R.mipmap.addpic_btn);
        }
        RelativeLayout iv_del = helper.getView(R.id.iv_delete);
        if (!item.equals("")) {
            iv_del.setVisibility(View.VISIBLE);
        } else {
            iv_del.setVisibility(View.GONE);
        }
    }
}
