/*
 * Binds group search results to list rows: a round group avatar, the group name with the keyword
 * coloured when it matches, a tag strip and the group introduction. setKeyWord stores the keyword
 * that every later bind reads. The tag strip is rebuilt on each bind from inflated views: a
 * member-count badge first, then at most the first two comma-separated tags, each cut to five
 * characters.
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
import com.garmetra.saybox.bean.GroupSeaRes;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.util.List;

/**
 * 搜索列表群组适配器
 */
public class SearchGroupResAdapter extends BaseQuickAdapter<GroupSeaRes.DataBean.ListBean, BaseViewHolder> {
    /**
     * Empty means no highlighting; only the group name line uses it.
     */
    private String keyword = "";

    public SearchGroupResAdapter(int layout, List<GroupSeaRes.DataBean.ListBean> datas) {
        super(layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupSeaRes.DataBean.ListBean item) {
        ImageView groupAvatar = helper.getView(R.id.searchgroup_avatar);
        //加载圆形群头像

        Glide.with(mContext).load(item.getGroupAvatar())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(groupAvatar);


        // Highlighting follows the same fallback as the contact search: the keyword as typed, then
        // lowercased, then uppercased, then plain text when every fillColor call returns null.
        if (!keyword.equals("")) {///需要高亮显示
            if (StringUtils.containNoStict(item.getNewGroupName(), keyword)) {
                StringFormatUtil formater = new StringFormatUtil(mContext, item.getNewGroupName(), keyword, R.color.rong_themeadd).fillColor();
                if (formater != null) {
                    helper.setText(R.id.searchgroup_name, formater.getResult());
                } else {
                    StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getNewGroupName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (formaterI != null) {
                        helper.setText(R.id.searchgroup_name, formaterI.getResult());
                    } else {
                        StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getNewGroupName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (formaterO != null) {
                            helper.setText(R.id.searchgroup_name, formaterO.getResult());
                        } else {
                            helper.setText(R.id.searchgroup_name, item.getNewGroupName());
                        }
                    }
                }
            } else {
                helper.setText(R.id.searchgroup_name, item.getNewGroupName());
            }
        } else {
            helper.setText(R.id.searchgroup_name, item.getNewGroupName());
        }

        //显示标签：第一段为群成员数，其后最多2个群标签
        LinearLayout tag = helper.getView(R.id.searchgroup_tag);
        // Rows are recycled, so views added by an earlier bind are cleared first; otherwise badges
        // and tags would pile up.
        tag.removeAllViews();

        //成员数 标签
        View view = View.inflate(mContext, R.layout.item_group_tag_membernum, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_grouptag_membernum);
        // Appending an empty string turns the count into text, avoiding the setText overload that
        // treats an int as a string resource id.
        textView.setText(item.getGroupMemberCount() + "");
        tag.addView(view);

        // For tags a,b,c this yields three entries, of which two are shown; an empty tag string
        // still splits into one empty entry, which the isEmpty check keeps from becoming a blank
        // tag.
        String[] asize = item.getTags().split(",");

        if (!item.getTags().isEmpty() && asize.length > 0) {
            for (int i = 0; i < asize.length; i++) {///最多取前2个标签
                if (i < 2) {
                    View viewTag = View.inflate(mContext, R.layout.item_group_tag_bysea, null);//show the view
                    TextView textViewTag = (TextView) viewTag.findViewById(R.id.tv_grouptag);
                    // Tags longer than five characters keep their first five plus an ellipsis,
                    // e.g. abcdefg becomes abcde...
                    if (asize[i].length() > 5) {///超过五长度截取
                        textViewTag.setText(asize[i].substring(0, 5) + "...");
                    } else {
                        textViewTag.setText(asize[i]);
                    }
                    tag.addView(viewTag);
                }
            }
        }


        // An empty introduction is replaced with a fixed placeholder line.
        if (!item.getIntroduce().equals("")) {
            helper.setText(R.id.searchgroup_intro, item.getIntroduce());
        } else {
            helper.setText(R.id.searchgroup_intro, "群主很懒，还没有群介绍");
        }

    }

    public void setKeyWord(String key) {
        this.keyword = key;
    }
}
