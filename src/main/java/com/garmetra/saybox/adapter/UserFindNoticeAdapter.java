/*
 * Fills one row in a list of notices about the user's posts. The notice type string chooses the
 * layout: "1" shows a like with the post thumbnail and no more-actions area, and "2" shows a reply
 * with its comment text. Any other value is shown as a mention, which may also show the quoted
 * parent comment prefixed with the nickname saved in preferences. After that, the sender's avatar
 * and name and the time are filled in. Taps on the title, the more-actions area and the sender
 * avatar are registered as child clicks for the hosting list.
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

public class UserFindNoticeAdapter extends BaseQuickAdapter<FindNotice.DataBean.ListBean, BaseViewHolder> {

    public UserFindNoticeAdapter(int layoutResId, List<FindNotice.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindNotice.DataBean.ListBean item) {
        helper.setText(R.id.thread_title,item.getPostSummary());

        TextView findcomment_fathertext = helper.getView(R.id.findcomment_fathertext);//消息的父节点
        ImageView thread_thumb =  helper.getView(R.id.thread_thumb);//帖子首张图片（如果是赞，会展示）
        RelativeLayout findcomment_more =  helper.getView(R.id.findcomment_more);//更多操作的按钮区域（点赞不会展示）
        View place_one =  helper.getView(R.id.place_one);//占位背景区域

        // Every branch sets the visibility of all four views, because a recycled row still carries
        // the visibility left by the item bound to it before.
        if(item.getNoticeType().equals("1")){
            helper.setText(R.id.thread_des,"新增一个赞");
            findcomment_fathertext.setVisibility(View.GONE);
            helper.setText(R.id.findcomment_context,"赞了");
            thread_thumb.setVisibility(View.VISIBLE);
            findcomment_more.setVisibility(View.GONE);
            place_one.setVisibility(View.VISIBLE);
        }else  if(item.getNoticeType().equals("2")){
            helper.setText(R.id.thread_des,"新增一条回复");
            findcomment_fathertext.setVisibility(View.GONE);
            helper.setText(R.id.findcomment_context,item.getComment());
            thread_thumb.setVisibility(View.GONE);
            place_one.setVisibility(View.GONE);
            findcomment_more.setVisibility(View.VISIBLE);
        }else{
            // Any type other than "1" or "2", including unknown values, ends up here and is shown
            // as a mention.
            helper.setText(R.id.thread_des,"提到了你");

            // The quoted parent comment appears only when toComment is non-empty. Its text is the
            // saved nickname, a colon and then the quoted comment.
            if(!item.getToComment().equals("")){
                String nickname = PreferencesUtils.getString(mContext,"nick_name","")+":";
                String pureText = nickname + item.getToComment();
                SpannableString sp = new SpannableString(pureText);  //将要高亮显示的文字放到SpannableString里面
                // The colored span covers the nickname and its colon. For a saved nickname "Ann"
                // the text is "Ann:hello", and the span runs from 0 to 4 (end excluded), so only
                // "Ann:" is colored. The end index reads the preference a second time, so both
                // reads must return the same nickname.
                sp.setSpan( new ForegroundColorSpan(Color.parseColor("#4E73CB")), //高亮的颜色
                        0, //开始截取的位置
                        PreferencesUtils.getString(mContext,"nick_name","").length()+1,//结束
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//开始和结束位置是否包含在内
                findcomment_fathertext.setText(sp);
                findcomment_fathertext.setVisibility(View.VISIBLE);
            }else{
                findcomment_fathertext.setVisibility(View.GONE);
            }

            helper.setText(R.id.findcomment_context,item.getComment());
            thread_thumb.setVisibility(View.GONE);
            place_one.setVisibility(View.GONE);
            findcomment_more.setVisibility(View.VISIBLE);
        }

        // The sender avatar and nickname are written only when the short user view is present;
        // otherwise this call leaves those views untouched.
        if(item.getShortUserView()!=null){
            ImageView findcomment_avatar =  helper.getView(R.id.findcomment_avatar);//消息发送人的头像
            // Loads the sender avatar cropped to a circle, with a thumbnail request built by
            // CommonUtils from the default image resource, cached both in memory and on disk.
            Glide.with(mContext)
                    .load(item.getShortUserView().getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)//启用内存缓存
                    .into(findcomment_avatar);
            // Same rule as the list rows: a non-empty remark name wins, and an empty one falls
            // back to the nickname.
            if(!item.getShortUserView().getRemarkName().equals("")){
                helper.setText(R.id.findcomment_nickname,item.getShortUserView().getRemarkName());
            }else{
                helper.setText(R.id.findcomment_nickname,item.getShortUserView().getNickname());
            }
        }
        helper.setText(R.id.findcomment_time,item.getCreatedAt());
        // These registrations send taps on the three views to the adapter's item-child click
        // listener, together with the id of the tapped view.
        helper
                .addOnClickListener(R.id.thread_title)
                .addOnClickListener(R.id.findcomment_more)
                .addOnClickListener(R.id.findcomment_avatar);
    }
}
