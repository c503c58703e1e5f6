/*
 * Binds comment rows. Each row shows a circle-cropped avatar, a display name that prefers the
 * remark name over the nickname, an author marker, the creation time and the comment text. When a
 * comment replies to a parent, the parent's text is shown in an ExpandableTextView, prefixed with
 * link markup built from the parent user's name and id. A footer label is visible only on the row
 * whose adapter position equals allNum. Taps on the more button and the avatar are registered as
 * child clicks for the adapter's listener.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.FindComment;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class FindCommentAdapter extends BaseQuickAdapter<FindComment.DataBean.ListBean, BaseViewHolder> {

    /**
     * The adapter position that shows the footer. It defaults to 0, so the first position shows
     * the footer until setAllNum is called.
     */
    private int allNum =0;

    public FindCommentAdapter(int layoutResId, @Nullable List<FindComment.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindComment.DataBean.ListBean item) {
        // Stays empty when the parent comment has no user, so the parent text is then shown
        // without a name prefix.
        String remarkName="";

        //头像和昵称
        ImageView sdv_face = helper.getView(R.id.findcomment_avatar);
        // When the user view is null, this block and the author-marker and parent-text blocks
        // below are skipped, leaving those views as last bound.
        if(item.getShortUserView()!=null) {
            Glide.with(mContext)
                    .load(item.getShortUserView().getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sdv_face);
            // The remark name must be non-null; an empty remark falls back to the nickname.
            if (!item.getShortUserView().getRemarkName().equals("")) {
                helper.setText(R.id.findcomment_nickname, item.getShortUserView().getRemarkName());
            } else {
                helper.setText(R.id.findcomment_nickname, item.getShortUserView().getNickname());
            }
        }

        ImageView findcomment_istop = helper.getView(R.id.findcomment_istop);

        //是楼主回复
        if(item.getShortUserView()!=null) {
            // The marker shows when the post's author id equals the commenter's user id.
            if (item.getAuthorId().equals(item.getShortUserView().getUserId())) {
                findcomment_istop.setVisibility(View.VISIBLE);
            } else {
                findcomment_istop.setVisibility(View.GONE);
            }
        }

        //发布时间
        helper.setText(R.id.findcomment_time,item.getCreatedAt());

        //是否有被回复的内容
        ExpandableTextView findcomment_fathertext = helper.getView(R.id.findcomment_fathertext);
        if(item.getShortUserView()!=null) {
            if (item.getFatherComment() != null) {
                //设置内容
                if (item.getFatherComment().getShortUserView() != null) {
                    if (!item.getFatherComment().getShortUserView().getRemarkName().equals("")) {
                        remarkName =item.getFatherComment().getShortUserView().getRemarkName();
                        // Builds link markup for ExpandableTextView. For example, nickname "nick"
                        // and user id 42 give "[nick:](userId42)". The id comes from the
                        // parent comment's user.
                        remarkName = "[" + remarkName + ":](userId" + item.getFatherComment().getShortUserView().getUserId() + ")";
                    } else {
                        // Same markup as the remark branch, built from the nickname instead.
                        remarkName = item.getFatherComment().getShortUserView().getNickname();
                        remarkName = "[" + remarkName + ":](userId" + item.getFatherComment().getShortUserView().getUserId() + ")";
                    }
                }

                // The parent text follows the markup with no separator, for example
                // "[nick:](userId42)" followed by "hi" gives "[nick:](userId42)hi".
                String content = remarkName + item.getFatherComment().getContent();
                findcomment_fathertext.setContent(content);
                findcomment_fathertext.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                    @Override
                    public void onLinkClickListener(LinkType type, String content, String selfContent) {
                        switch (type) {
                            case MENTION_TYPE:
                                break;
                            case SELF:
                                if (selfContent.contains("userId")) {
                                }
                                break;
                        }
                    }
                });
                findcomment_fathertext.setVisibility(View.VISIBLE);
            }else{
                findcomment_fathertext.setVisibility(View.GONE);
            }
        }

        TextView footerSign = helper.getView(R.id.footer_sign);
        // Compared against the adapter position, which counts any header rows; with allNum 9 only
        // position 9 shows the footer.
        if (helper.getAdapterPosition()==allNum){
            footerSign.setVisibility(View.VISIBLE);
        }else {
            footerSign.setVisibility(View.GONE);
        }

        helper.setText(R.id.findcomment_context,item.getContent());

        // Registering these ids routes taps on them to the adapter's child-click listener instead
        // of the item click.
        helper.addOnClickListener(R.id.findcomment_more)
                .addOnClickListener(R.id.findcomment_avatar);
    }

    /**
     * Does not refresh the list; rows pick up the new footer position only when they are rebound.
     */
    public void setAllNum(int allNum){
        this.allNum=allNum;
    }

    public int getAllNum(){
        return allNum;
    }

}
