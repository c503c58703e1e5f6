/*
 * Binds official notices into a list whose rows use one of three layouts, chosen by each item's
 * type: text only, picture only, or picture with text. The constructor registers the three
 * type-to-layout pairs, and convert fills whichever layout the library inflated for that item.
 * Each branch first turns the item's creation time into a label through the same cascade (today,
 * yesterday, same week, full date) and then sets its own views. Pictures load through Glide with a
 * default image shown while loading.
 */
package com.garmetra.saybox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.OfficalNoticeCallBack;
import com.garmetra.saybox.utils.DateUtils.DateUtil;

import java.util.List;

public class OfficalNoticeAdapter extends BaseMultiItemQuickAdapter<OfficalNoticeCallBack.DataBean.ListBean, BaseViewHolder> {
    public OfficalNoticeAdapter(List<OfficalNoticeCallBack.DataBean.ListBean> data) {
        super(data);
        // Type numbers must match what each item returns from getItemType; only 1, 2 and 3 have a
        // layout registered here.
        addItemType(1, R.layout.item_notice_puretxt);
        addItemType(2, R.layout.item_notice_purepic);
        addItemType(3, R.layout.item_notice_txtpic);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficalNoticeCallBack.DataBean.ListBean item) {
        // Starts empty and is overwritten by exactly one branch of the date cascade. An item type
        // outside 1 to 3 matches no case, so nothing in that row is set.
        String cdate = "";
        switch (item.getItemType()) {
            case 1:
                // getCreatedAt is treated as seconds and scaled to milliseconds before every
                // check, so 1,700,000,000 becomes 1,700,000,000,000. The checks run from the most
                // specific case down, so a time from today never reaches the yesterday or
                // same-week tests.
                if (DateUtil.IsToday(item.getCreatedAt() * 1000L)) {
                    cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "HH:mm");
                } else if (DateUtil.IsYesterday(item.getCreatedAt() * 1000L)) {
                    cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "昨天 HH:mm");
                } else {
                    // Only times older than yesterday get here. A time in the current week, as
                    // DateUtil defines weeks and compared against now, has the day number from
                    // getWeekNum spliced into the pattern; anything earlier gets year, month, day
                    // and time.
                    if (DateUtil.IsSameWeek(item.getCreatedAt() * 1000L, System.currentTimeMillis())) {
                        String week = DateUtil.getWeekNum(item.getCreatedAt() * 1000L);
                        cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "星期" + week + " HH:mm");
                    } else {
                        cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "yyyy年MM月dd日 HH:mm");
                    }
                }
                helper.setText(R.id.notice_puretxt_time, cdate);
                helper.setText(R.id.notice_puretxt_title, item.getTitle());
                // The content is passed through the expandable view's own setContent rather than
                // setText, and the view is made non-focusable in both focus modes.
                ExpandableTextView mTextView = (ExpandableTextView) helper.getView(R.id.notice_puretxt_desc);
                mTextView.setContent(item.getContent());
                mTextView.setFocusable(false);
                mTextView.setFocusableInTouchMode(false);
                break;
            case 2:
                if (DateUtil.IsToday(item.getCreatedAt() * 1000L)) {
                    cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "HH:mm");
                } else if (DateUtil.IsYesterday(item.getCreatedAt() * 1000L)) {
                    cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "昨天 HH:mm");
                } else {
                    if (DateUtil.IsSameWeek(item.getCreatedAt() * 1000L, System.currentTimeMillis())) {
                        String week = DateUtil.getWeekNum(item.getCreatedAt() * 1000L);
                        cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "星期" + week + " HH:mm");
                    } else {
                        cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "yyyy年MM月dd日 HH:mm");
                    }
                }
                helper.setText(R.id.notice_purepic_time, cdate);
                ImageView mImageView = (ImageView) helper.getView(R.id.notice_purepic_thumb);
                // The placeholder resource is shown in the thumbnail until the picture from
                // getPicture is loaded.
                Glide.with(mContext).load(item.getPicture()).placeholder(R.mipmap.ic_img_default).into(mImageView);
                break;
            case 3:
                if (DateUtil.IsToday(item.getCreatedAt() * 1000L)) {
                    cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "HH:mm");
                } else if (DateUtil.IsYesterday(item.getCreatedAt() * 1000L)) {
                    cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "昨天 HH:mm");
                } else {
                    if (DateUtil.IsSameWeek(item.getCreatedAt() * 1000L, System.currentTimeMillis())) {
                        String week = DateUtil.getWeekNum(item.getCreatedAt() * 1000L);
                        cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "星期" + week + " HH:mm");
                    } else {
                        cdate = DateUtil.getDateToString(item.getCreatedAt() * 1000L, "yyyy年MM月dd日 HH:mm");
                    }
                }
                // Same date label as the other types, but here the description is set with
                // setText, not through an expandable view.
                helper.setText(R.id.notice_txtpic_time, cdate);
                ImageView mImageView1 = (ImageView) helper.getView(R.id.notice_txtpic_thumb);
                Glide.with(mContext).load(item.getPicture()).placeholder(R.mipmap.ic_img_default).into(mImageView1);
                helper.setText(R.id.notice_txtpic_title, item.getTitle());
                helper.setText(R.id.notice_txtpic_desc, item.getContent());
                break;
        }

    }
}
