/*
 * Binds number search results and highlights the part that matches the keyword set through
 * setKeyWord. When StringUtils.containNoStict reports a match, StringFormatUtil colors the keyword
 * inside the number. If that returns null, the lowercased keyword is tried, then the uppercased
 * one, and plain text is the last fallback. The price is always shown after a yuan sign.
 */
package com.garmetra.saybox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NiceIdMoreList;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.util.List;

public class NiceIdSearchAdapter extends BaseQuickAdapter<NiceIdMoreList.DataBean.ListBean,BaseViewHolder> {

    private String keyword = "";

    public NiceIdSearchAdapter(int layoutResId, List<NiceIdMoreList.DataBean.ListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, NiceIdMoreList.DataBean.ListBean item) {

        // The initial keyword is empty, and an empty keyword skips matching and shows the plain
        // number.
        if (!keyword.equals("")){
            if (StringUtils.containNoStict(""+item.getPrettyNumber(), keyword)){
                StringFormatUtil citySplicingUtil = new StringFormatUtil(mContext, ""+item.getPrettyNumber(), keyword, R.color.search_id_highlight).fillColor();
                if (citySplicingUtil != null)
                    helper.setText(R.id.niceid_number, citySplicingUtil.getResult());
                else {
                    // Reached only when fillColor returned null for the keyword as typed; each
                    // retry builds a new StringFormatUtil with the case-shifted keyword.
                    StringFormatUtil citySplicingUtil2 = new StringFormatUtil(mContext, ""+item.getPrettyNumber(), keyword.toLowerCase(), R.color.search_id_highlight).fillColor();
                    if (citySplicingUtil2 != null)
                        helper.setText(R.id.niceid_number, citySplicingUtil2.getResult());
                    else {
                        StringFormatUtil citySplicingUtil3 = new StringFormatUtil(mContext, ""+item.getPrettyNumber(), keyword.toUpperCase(), R.color.search_id_highlight).fillColor();
                        if (citySplicingUtil3 != null)
                            helper.setText(R.id.niceid_number, citySplicingUtil3.getResult());
                        else
                            helper.setText(R.id.niceid_number,""+item.getPrettyNumber());
                    }
                }
            }else {
                // Rows that do not match still get their text set, so a recycled row loses any
                // earlier highlight.
                helper.setText(R.id.niceid_number,""+item.getPrettyNumber());
            }
        }else {
            helper.setText(R.id.niceid_number,""+item.getPrettyNumber());
        }


        helper.setText(R.id.niceid_price,"￥"+item.getPrice());
    }

    /**
     * Takes effect on the next bind and does not refresh rows itself. The key must not be null,
     * since convert calls equals on it.
     */
    public void setKeyWord(String key){
        this.keyword = key;
    }
}
