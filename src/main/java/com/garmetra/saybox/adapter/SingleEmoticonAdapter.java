/*
 * Shows emoticon thumbnails in Fresco drawee views, using a fixed "add photo" icon when the
 * thumbnail URL is empty. Each row also gets a touch listener that toggles a highlight view while
 * the row is pressed. The touch is not consumed, so the layout's own touch handling still runs.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SingleEmoij;

import java.util.List;

public class SingleEmoticonAdapter extends BaseQuickAdapter<SingleEmoij.DataBean, BaseViewHolder> {

    public SingleEmoticonAdapter(int layoutResId, List<SingleEmoij.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SingleEmoij.DataBean item) {
        SimpleDraweeView draweeView = helper.getView(R.id.sdv_singleemoij);
        // An empty URL marks the add slot; a null URL would throw here.
        if (item.getThumbnailImgUrl().equals("")) {
            draweeView.setImageResource(R.mipmap.btn_addphotoadd);
        } else {
            draweeView.setImageURI(Uri.parse(item.getThumbnailImgUrl()));
        }
        RelativeLayout layout = helper.getView(R.id.rl_singleemoij);
        View emoij_selectbg =helper.getView(R.id.emoij_selectbg);
        // A new listener is set on every bind, replacing the one left on the recycled row, so it
        // always captures this row's highlight view.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    Log.e("33","按下");
                    // The highlight shows while pressed and is hidden again on release or cancel.
                    emoij_selectbg.setVisibility(View.VISIBLE);
                } else if (event.getAction()==MotionEvent.ACTION_UP
                        || event.getAction()==MotionEvent.ACTION_CANCEL) {
                    Log.e("33","抬起");
                    emoij_selectbg.setVisibility(View.GONE);
                }
                // Returning false leaves the event to the view's own handling, such as clicks,
                // instead of consuming it here.
                return false;
            }
        });
    }
}
