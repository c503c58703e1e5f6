/*
 * Binds SelectContact items into rows with an avatar, a shortened name and a three-state selection
 * icon taken straight from the item's isSel value.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SelectContact;

import java.util.List;

public class RemoveManageAdapter extends BaseQuickAdapter<SelectContact, BaseViewHolder>   {

    public RemoveManageAdapter(int layoutResId, List<SelectContact> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SelectContact item) {
        SimpleDraweeView drawee_view=helper.getView(R.id.selectfri_avatar);
        // getAvatar must be non-null. An empty string shows the bundled default head image instead
        // of loading a URI.
        if (!item.getAvatar().equals("")){
            drawee_view.setImageURI(Uri.parse(item.getAvatar()));
        }else {
            drawee_view .setImageResource(R.mipmap.head_achat);
        }
        // Names longer than 12 characters are cut. For example, a 15-character name shows its
        // first 12 characters followed by "...".
        if (item.getName().length()>12){
            helper.setText(R.id.selectfri_name,item.getName().substring(0,12)+"...");
        }else {
            helper.setText(R.id.selectfri_name,item.getName());
        }

        ImageView imageView=helper.getView(R.id.selectfri_issel);
        // isSel 1 gives the selected icon and 2 the grey one. Any other value, including 0, gives
        // the unselected icon.
        if (item.getIsSel()==1){
            imageView.setImageResource(R.mipmap.btn_selectedadd);
        }else if(item.getIsSel()==2){
            imageView.setImageResource(R.mipmap.btn_selected_grey);
        }else {
            imageView.setImageResource(R.mipmap.btn_unselectedadd);
        }
    }
}
