/*
 * Binds weekly ranking rows with the same layout ids as the daily list: a medal or rank number,
 * round avatar, colored nickname, VIP and liang badges, level, experience multiplier and score
 * gain. convert runs once per bound row. Since rows are recycled, each view's visibility is set on
 * every path so nothing is left over from earlier items.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AchatRankData;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class AchatWeekAdapter extends BaseQuickAdapter<AchatRankData.DataBean, BaseViewHolder> {

    public AchatWeekAdapter(int layoutResId, List<AchatRankData.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AchatRankData.DataBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.achatrank_container);
        // Rank -1 means the row is hidden entirely, and no other field is bound.
        if (item.getRankNum() == -1) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            ImageView imageView = helper.getView(R.id.achatrank_ivnum);
            TextView textView = helper.getView(R.id.achatrank_tvnum);
            // The top three get medal images with the number text hidden; from rank 4 upward the
            // image is hidden and the number is shown as text, e.g. "4".
            if (item.getRankNum() < 4) {
                textView.setVisibility(View.GONE);
                if (item.getRankNum() == 1) {
                    imageView.setImageResource(R.mipmap.icon_rank_thefirst_32);
                } else if (item.getRankNum() == 2) {
                    imageView.setImageResource(R.mipmap.icon_rank_thesecond_32);
                } else if (item.getRankNum() == 3) {
                    imageView.setImageResource(R.mipmap.icon_rank_thethird_32);
                }
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
                textView.setText(item.getRankNum() + "");
                textView.setVisibility(View.VISIBLE);
            }

            ImageView civPortrait = helper.getView(R.id.achatrank_avatar);
            // The avatar is shown as a circle, with a circular default image as the thumbnail, and
            // is cached in memory and on disk.
            Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(civPortrait);

            TextView tvName = helper.getView(R.id.achatrank_name);
            // Codes 1 to 4 select one of four colors for the nickname; any other code falls back
            // to #333333.
            if (item.getNicknameColor() == 4) {
                tvName.setTextColor(Color.parseColor("#F84F4F"));
            } else if (item.getNicknameColor() == 3) {
                tvName.setTextColor(Color.parseColor("#FF7C00"));
            } else if (item.getNicknameColor() == 2) {
                tvName.setTextColor(Color.parseColor("#47D575"));
            } else if (item.getNicknameColor() == 1) {
                tvName.setTextColor(Color.parseColor("#42B3FE"));
            } else {
                tvName.setTextColor(Color.parseColor("#333333"));
            }
            helper.setText(R.id.achatrank_name, item.getNickname());

            ImageView ivLevel = helper.getView(R.id.achatrank_vip);
            // Only one badge is shown: svip when sPrivilege is positive, otherwise vip when
            // privilege is positive, otherwise none.
            if (item.getsPrivilege() > 0) {
                ivLevel.setImageResource(R.mipmap.icon_svip_7224);
                ivLevel.setVisibility(View.VISIBLE);
            } else if (item.getPrivilege() > 0) {
                ivLevel.setImageResource(R.mipmap.icon_vip_6124);
                ivLevel.setVisibility(View.VISIBLE);
            }else {
                ivLevel.setVisibility(View.GONE);
            }

            ImageView ivLiang = helper.getView(R.id.achatrank_liang);
            // The liang badge is visible only for a positive getBeautifulUID.
            if (item.getBeautifulUID() > 0) {
                ivLiang.setVisibility(View.VISIBLE);
            }else {
                ivLiang.setVisibility(View.GONE);
            }

            TextView tvLevel = helper.getView(R.id.achatrank_level);
            // The font is read from an asset file on each bind, and level 8 shows as "LV.8".
            tvLevel.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/UbuntuMono-RI-10.ttf"));
            tvLevel.setText("LV." + item.getRankLevel());
            helper.setText(R.id.achatrank_exprience, item.getSpeedUp() + "倍经验加速");
            // The score is prefixed with a plus sign, so 15 reads "+15".
            helper.setText(R.id.achatrank_addexp, "+" + item.getDayScore());
            // The row is made visible again because a reused holder may still be hidden from an
            // earlier rank -1 item.
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

}
