/*
 * Binds the user's own purchased numbers and styles each row by whether it is in use. inUse 1
 * gives the active icon, stronger text colors, a tinted background and the in-use label, with no
 * use button. Any other value gives the faded icon, lighter colors and a white background, and
 * shows the use button instead of the label. The number, the price and the pay time formatted by
 * CountDownTools are set the same way in both states.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MineNiceIdNew;
import com.garmetra.saybox.utils.DateUtils.CountDownTools;

import java.util.List;

public class NiceIdMineAdapter extends BaseQuickAdapter<MineNiceIdNew.DataDTO,BaseViewHolder> {
    public NiceIdMineAdapter(int layoutResId, List<MineNiceIdNew.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineNiceIdNew.DataDTO item) {
        ImageView niceid_mine_logo = helper.getView(R.id.niceid_mine_logo);
        TextView niceid_mine_number = helper.getView(R.id.niceid_mine_number);
        TextView niceid_mine_using = helper.getView(R.id.niceid_mine_using);
        TextView niceid_mine_coin = helper.getView(R.id.niceid_mine_coin);
        TextView niceid_mine_time = helper.getView(R.id.niceid_mine_time);
        RelativeLayout niceid_parent = helper.getView(R.id.niceid_parent);
        TextView useniceid_btn = helper.getView(R.id.useniceid_btn);
        // Both branches set every color, text, background and visibility, so a recycled row never
        // keeps the other state's styling.
        if (item.getInUse() == 1){
            //使用中
            niceid_mine_logo.setImageResource(R.mipmap.icon_tag_liang);
            niceid_mine_number.setTextColor(Color.parseColor("#ff121316"));
            niceid_mine_using.setTextColor(Color.parseColor("#ff28c098"));
            niceid_mine_coin.setTextColor(Color.parseColor("#ff6f7176"));
            niceid_mine_time.setTextColor(Color.parseColor("#ffcdcdcd"));
            niceid_mine_using.setText("使用中");
            niceid_parent.setBackgroundColor(Color.parseColor("#F9FEFD"));
            useniceid_btn.setVisibility(View.GONE);
            niceid_mine_using.setVisibility(View.VISIBLE);
        }else {
            //待使用
            niceid_mine_logo.setImageResource(R.mipmap.icon_tag_liang_d);
            // Eight-digit hex is ARGB: this is the active number's color with a lower alpha, so
            // the number looks faded.
            niceid_mine_number.setTextColor(Color.parseColor("#4D121316"));
            niceid_mine_using.setTextColor(Color.parseColor("#CDCDCD"));
            niceid_mine_coin.setTextColor(Color.parseColor("#A8AAAC"));
            niceid_mine_time.setTextColor(Color.parseColor("#CDCDCD"));
            niceid_mine_using.setText("待使用");
            niceid_parent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // The label still gets its text above even though it is hidden here, so it is ready if
            // the row is rebound as in use.
            niceid_mine_using.setVisibility(View.GONE);
            useniceid_btn.setVisibility(View.VISIBLE);
        }
        niceid_mine_number.setText(""+item.getPrettyNumber());
        // The price is shown as a spend, so 88 becomes "-88元".
        niceid_mine_coin.setText("-"+item.getPrice()+"元");
        // The pay time is passed unchanged to CountDownTools.getMineIdPayAtTime, which returns the
        // displayed text.
        niceid_mine_time.setText(CountDownTools.getMineIdPayAtTime(item.getPayAt()));
    }
}
