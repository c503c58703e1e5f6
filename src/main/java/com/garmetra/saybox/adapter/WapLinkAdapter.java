/*
 * Lists link strings, each with a selected or unselected icon; the row whose text equals the
 * current link gets the selected icon.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;

import java.util.List;

public class WapLinkAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String currLink = "";

    public WapLinkAdapter(int layoutResId, List<String> data,String currLink) {
        super(layoutResId, data);
        this.currLink = currLink;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.waplink_typeone_txt,item);
        ImageView waplink_typeone_icon = helper.getView(R.id.waplink_typeone_icon);
        // The mark uses exact, case-sensitive string equality, so every duplicate of the current
        // link in the list is marked.
        if(currLink.equals(item)){
            waplink_typeone_icon.setImageResource(R.mipmap.btn_selected);
        }else{
            waplink_typeone_icon.setImageResource(R.mipmap.btn_unselected);
        }
    }

    /**
     * Only stores the new link. Rows that are already shown pick it up when they are bound again,
     * for example after the adapter is notified of a change.
     */
    public void setCurrLink(String currLink){
        this.currLink = currLink;
    }
}
