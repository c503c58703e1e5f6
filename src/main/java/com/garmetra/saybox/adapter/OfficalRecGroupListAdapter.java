/*
 * Fills each row of a ranked group list with a rank badge, the group's circular avatar, its name,
 * a tag row headed by the member count, an introduction and a remaining-exposure value. The rank
 * comes only from the row's adapter position, not from any field of the item, so reordering the
 * data reorders the ranks. The tag row is rebuilt on every bind by inflating small tag views into
 * a container.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.OfficalRecGroupListNew;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class OfficalRecGroupListAdapter extends BaseQuickAdapter<OfficalRecGroupListNew.DataDTO.ListDTO, BaseViewHolder> {
    public OfficalRecGroupListAdapter(int layoutResId, List<OfficalRecGroupListNew.DataDTO.ListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficalRecGroupListNew.DataDTO.ListDTO item) {
        ImageView iv_icon = helper.getView(R.id.rank_icon);
        TextView tv_title = helper.getView(R.id.rank_title);

        // Positions 1, 2 and 3 replace the number text with a fixed icon each. Any other position,
        // including 0, shows the position itself as text, so position 4 reads "4".
        if (helper.getAdapterPosition() == 1) {
            tv_title.setVisibility(View.GONE);
            iv_icon.setImageResource(R.mipmap.icon_rank_thefirst_32);
            iv_icon.setVisibility(View.VISIBLE);
        } else if (helper.getAdapterPosition() == 2) {
            tv_title.setVisibility(View.GONE);
            iv_icon.setImageResource(R.mipmap.icon_rank_thesecond_32);
            iv_icon.setVisibility(View.VISIBLE);
        } else if (helper.getAdapterPosition() == 3) {
            tv_title.setVisibility(View.GONE);
            iv_icon.setImageResource(R.mipmap.icon_rank_thethird_32);
            iv_icon.setVisibility(View.VISIBLE);
        } else {
            iv_icon.setVisibility(View.GONE);
            tv_title.setText(helper.getAdapterPosition() + "");
            tv_title.setVisibility(View.VISIBLE);
        }

        ImageView avatar = helper.getView(R.id.searchgroup_avatar);
        // The avatar is circle-cropped, with a circle-cropped default image loaded as the
        // thumbnail while the real one loads. DiskCacheStrategy.ALL caches both the source and the
        // transformed image.
        Glide.with(mContext).load(item.getGroupAvatar())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(avatar);
        helper.setText(R.id.searchgroup_name, item.getGroupName());
        LinearLayout tag_list = helper.getView(R.id.searchgroup_tag);
        // Recycled rows still hold the previous item's tags, so the container is cleared first,
        // and the member-count tag is always added before any text tag.
        tag_list.removeAllViews();
        View view_num = View.inflate(mContext, R.layout.item_group_tag_membernum, null);
        TextView tv_tag_num = view_num.findViewById(R.id.tv_grouptag_membernum);
        tv_tag_num.setText("" + item.getGroupMemberCount());
        tag_list.addView(view_num);
        // Tags arrive as one comma-separated string, so "a,b,c" splits into three entries and only
        // the first two are shown. An empty string splits into one empty entry, which the isEmpty
        // check skips.
        String[] tag_temp = item.getTags().split(",");
        if (!item.getTags().isEmpty() && tag_temp.length > 0) {
            View view = null;
            for (int i = 0; i < tag_temp.length; i++) {
                if (i < 2) {
                    view = View.inflate(mContext, R.layout.item_group_tag_bysea, null);
                    TextView tv_tag = view.findViewById(R.id.tv_grouptag);
                    // Tags longer than five characters are cut to five plus an ellipsis, so
                    // "abcdefgh" shows as "abcde...".
                    if (tag_temp[i].length() > 5) {
                        String sub_tag = tag_temp[i].substring(0, 5) + "...";
                        tv_tag.setText(sub_tag);
                    } else {
                        tv_tag.setText(tag_temp[i]);
                    }
                    tag_list.addView(view);
                }
            }
        }
        // An empty introduction falls back to a fixed placeholder sentence.
        if (!item.getIntroduce().equals("")) {
            helper.setText(R.id.searchgroup_intro, item.getIntroduce());
        } else {
            helper.setText(R.id.searchgroup_intro, "群主很懒，还没有群介绍");
        }
        // The exposure value is shown with a leading plus sign, so 30 becomes "+30".
        helper.setText(R.id.nearbyuser_exp, "+" + item.getRemainingExposureDuration());
    }
}
