/*
 * Binds score-history entries into rows with a title, a formatted time and an amount. The type
 * passed in the constructor fixes one colour and unit label for every row.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ScoreRec;
import com.garmetra.saybox.utils.DateUtils.DateUtil;

import java.util.List;

public class ScoreRecAdapter extends BaseQuickAdapter<ScoreRec.DataBean.ListBean, BaseViewHolder> {
    /**
     * Type 0 selects one colour and unit label; any other value selects the second set.
     */
    private int type=0;
    public ScoreRecAdapter(int layoutResId, List<ScoreRec.DataBean.ListBean> data,int type) {
        super(layoutResId, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreRec.DataBean.ListBean item) {
        helper.setText(R.id.exp_rec_title,item.getAddType());
        // createdAt is in seconds. Multiplying by 1000L gives milliseconds as a long, so 1 becomes
        // 1000, and large values cannot overflow int arithmetic.
        helper.setText(R.id.exp_rec_subtitle, DateUtil.getDateToString(item.getCreatedAt()*1000L, "yyyy-MM-dd HH:mm"));
        // Both unit words are stripped from the amount string, because exp_rec_numtype shows the
        // unit separately.
        helper.setText(R.id.exp_rec_num,item.getAddIntegral().replace("经验值","").replace("积分",""));

        TextView exp_rec_num=helper.getView(R.id.exp_rec_num);
        TextView exp_rec_numtype=helper.getView(R.id.exp_rec_numtype);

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
