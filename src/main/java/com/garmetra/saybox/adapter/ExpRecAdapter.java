/*
 * Renders rows of a points history list. Each row shows the entry's add type as its title, the
 * creation time formatted as "yyyy-MM-dd HH:mm", and the score with its unit words removed. The
 * type passed to the constructor chooses the colour and unit label: 0 gives green text labelled
 * "经验值", and any other value gives blue text labelled "积分".
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ExpRec;
import com.garmetra.saybox.utils.DateUtils.DateUtil;

import java.util.List;

public class ExpRecAdapter extends BaseQuickAdapter<ExpRec.DataBean.ListBean, BaseViewHolder> {

    /**
     * Fixed at construction and applied to every row, so one adapter never mixes the two styles.
     */
    private int type=0;

    public ExpRecAdapter(int layoutResId, @Nullable List<ExpRec.DataBean.ListBean> data,int type) {
        super(layoutResId, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpRec.DataBean.ListBean item) {
        helper.setText(R.id.exp_rec_title,item.getAddType());
        // createdAt is in seconds, so it is multiplied by 1000L to get milliseconds; for example
        // 60 becomes 60000. intValue() truncates to int before the multiply.
        helper.setText(R.id.exp_rec_subtitle, DateUtil.getDateToString(item.getCreatedAt().intValue()*1000L,"yyyy-MM-dd HH:mm"));
        // Both unit words are removed so only the number remains, for example "+5积分" becomes "+5";
        // the unit is shown separately in exp_rec_numtype.
        helper.setText(R.id.exp_rec_num,item.getScore().replace("经验值","").replace("积分",""));
        TextView exp_rec_num = helper.getView(R.id.exp_rec_num);
        TextView exp_rec_numtype = helper.getView(R.id.exp_rec_numtype);
        if (type==0){
            exp_rec_num.setTextColor(Color.parseColor("#28C098"));
            exp_rec_numtype.setTextColor(Color.parseColor("#28C098"));
            helper.setText(R.id.exp_rec_numtype,"经验值");
        }else {
            exp_rec_num.setTextColor(Color.parseColor("#3F71E7"));
            exp_rec_numtype.setTextColor(Color.parseColor("#3F71E7"));
            helper.setText(R.id.exp_rec_numtype,"积分");
        }
    }

}
