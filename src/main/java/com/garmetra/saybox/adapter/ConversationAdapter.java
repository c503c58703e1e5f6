/*
 * Lists users with a circular avatar and remark name. While isEdit is 1, it also shows a selection
 * icon chosen from each item's isSel flag: 1 selected, 2 greyed, anything else unselected. Outside
 * edit mode the icon is hidden. The flag is only read in convert, so callers refresh the list
 * after calling setIsEdit.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.MultiSimpleUserInfo;
import com.garmetra.saybox.utils.CommonUtils;

import java.util.List;

public class ConversationAdapter extends BaseQuickAdapter<MultiSimpleUserInfo.DataBean, BaseViewHolder> {


    public ConversationAdapter(int layoutResId, List<MultiSimpleUserInfo.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Defaults to 1, so the list starts in edit mode, and any other value hides every selection
     * icon.
     */
    private int isEdit = 1;//是否进入编辑状态

    @Override
    protected void convert(BaseViewHolder helper, MultiSimpleUserInfo.DataBean item) {
        ImageView avatar = helper.getView(R.id.friend_avatar);
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
        helper.setText(R.id.friend_name, item.getRemarkName());

        ImageView isSel = helper.getView(R.id.selectfri_issel);

        if (isEdit == 1) {
            //编辑状态是否有选中
            if (item.getIsSel() == 1) {
                //选中
                isSel.setImageResource(R.mipmap.btn_selectedadd);
            }else if(item.getIsSel() == 2){
                isSel.setImageResource(R.mipmap.btn_selected_grey);
            }else {
                isSel.setImageResource(R.mipmap.btn_unselectedadd);
            }

            isSel.setVisibility(View.VISIBLE);
        } else {
            isSel.setVisibility(View.GONE);

        }
    }

    public int getIsEdit() {
        return isEdit;
    }

    /**
     * Rows already bound keep their old icon state until they are bound again.
     */
    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }
}
