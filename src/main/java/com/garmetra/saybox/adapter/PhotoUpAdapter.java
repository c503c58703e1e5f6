/*
 * Shows a draggable set of picked local images, where an empty string marks the add-picture slot.
 * For a real path it loads the file, shows the delete control, and shows a GIF badge when the
 * file's suffix contains "gif". For the empty slot it shows the add button and hides both the
 * delete control and the badge. Clicks on the image and on the delete control are forwarded as
 * child clicks, for the host to handle by position.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class PhotoUpAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    public PhotoUpAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        SimpleDraweeView mPicView = helper.getView(R.id.pic_url);
        if (!item.equals("")) {
            mPicView.setImageURI("file://" + Uri.parse(item));
        } else {
            mPicView.setImageResource(R.mipmap.addpic_btn);
        }

        RelativeLayout mDeleteView = helper.getView(R.id.pic_del);
        if (!item.equals("")) {
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }
        ImageView gif_logo = helper.getView(R.id.pic_gif_logo);
        if (!item.equals("")) {
            String suffix = CommonUtils.getSuffix(new File(item));
            // A null suffix hides the badge, the same as a suffix without "gif".
            if (suffix != null) {
                if (suffix.contains("gif")){
                    gif_logo.setVisibility(View.VISIBLE);
                }else{
                    gif_logo.setVisibility(View.GONE);
                }
            } else {
                gif_logo.setVisibility(View.GONE);
            }
        } else {
            gif_logo.setVisibility(View.GONE);
        }
        // Registered on every bind, so both the add slot and real pictures report clicks on the
        // image.
        helper.addOnClickListener(R.id.pic_del).addOnClickListener(R.id.pic_url);
    }
}
