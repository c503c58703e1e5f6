/*
 * Renders notification rows for posts in three forms chosen by the notice type: "1" for a like,
 * "2" for a reply, and anything else for a mention. Each branch sets the header text and the
 * comment line, and sets the visibility of all four of the quoted-text line, the thumbnail, the
 * more button and the spacer view, so a recycled row never keeps another type's layout. The
 * avatar, display name (remark preferred over nickname) and time are then bound, and three child
 * views are registered for clicks.
 */
package com.garmetra.saybox.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FindNotice;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import java.util.List;

public class FindNoticeAdapter extends BaseQuickAdapter<FindNotice.DataBean.ListBean, BaseViewHolder> {

    public FindNoticeAdapter(int layoutResId, @Nullable List<FindNotice.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindNotice.DataBean.ListBean item) {
        helper.setText(R.id.thread_title,item.getPostSummary());

        TextView findcomment_fathertext = helper.getView(R.id.findcomment_fathertext);
        ImageView thread_thumb = helper.getView(R.id.thread_thumb);
        RelativeLayout findcomment_more = helper.getView(R.id.findcomment_more);
        View place_one = helper.getView(R.id.place_one);

        // The notice type is compared as a string and must not be null.
        if (item.getNoticeType().equals("1")){  //点赞
            helper.setText(R.id.thread_des,"新增一个赞");
            findcomment_fathertext.setVisibility(View.GONE);
            helper.setText(R.id.findcomment_context,"赞了");
            thread_thumb.setVisibility(View.VISIBLE);
            findcomment_more.setVisibility(View.GONE);
            // Like rows show the thumbnail and spacer in place of the more button.
            place_one.setVisibility(View.VISIBLE);
        }else if (item.getNoticeType().equals("2")){  //回复
            helper.setText(R.id.thread_des,"新增一条回复");
            findcomment_fathertext.setVisibility(View.GONE);
            helper.setText(R.id.findcomment_context,item.getComment());
            thread_thumb.setVisibility(View.GONE);
            place_one.setVisibility(View.GONE);
            findcomment_more.setVisibility(View.VISIBLE);
        }else {   //@
            helper.setText(R.id.thread_des,"提到了你");
            // toComment must be non-null; an empty string hides the quoted line.
            if (!item.getToComment().equals("")){
                //文本带颜色
                String names = PreferencesUtils.getString(mContext,"nick_name","");
                String textSae = names+":"+item.getToComment();
                SpannableString msp = new SpannableString(textSae);
                // The span covers the nickname plus the colon: nickname "ab" gives "ab:text" with
                // characters 0 to 3, "ab:", coloured. With an empty nickname only the colon is
                // coloured.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#4E73CB")),0,PreferencesUtils.getString(mContext,"nick_name","").length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                findcomment_fathertext.setText(msp);
                findcomment_fathertext.setVisibility(View.VISIBLE);
            }else {
                findcomment_fathertext.setVisibility(View.GONE);
            }
            helper.setText(R.id.findcomment_context,item.getComment());
            thread_thumb.setVisibility(View.GONE);
            place_one.setVisibility(View.GONE);
            findcomment_more.setVisibility(View.VISIBLE);
        }


        //头像和昵称
        if(item.getShortUserView()!=null) {
            ImageView sdv_face = helper.getView(R.id.findcomment_avatar);
            Glide.with(mContext)
                    .load(item.getShortUserView().getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sdv_face);

            // The remark name must be non-null; an empty remark falls back to the nickname.
            if (!item.getShortUserView().getRemarkName().equals("")){
                helper.setText(R.id.findcomment_nickname,item.getShortUserView().getRemarkName());
            }else {
                helper.setText(R.id.findcomment_nickname,item.getShortUserView().getNickname());
            }
        }

        //发布时间
        helper.setText(R.id.findcomment_time,item.getCreatedAt());

        //处理点击事件
        helper.addOnClickListener(R.id.thread_title)
                .addOnClickListener(R.id.findcomment_more)
                .addOnClickListener(R.id.findcomment_avatar);


    }
}
