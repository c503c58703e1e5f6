/*
 * Binds group members found by a search to rows with a round avatar, a name line and a description
 * line. The name line prefers the remark name, then the group nickname, then the nickname. With a
 * non-empty keyword from setKeyWord, convert colours the keyword in whichever field matched, and
 * the description names the matching field with a label or falls back to the username after 说盒号:.
 * Each highlight calls StringFormatUtil with the lowercased keyword first and the uppercased one
 * second, and uses plain text when both fillColor calls return null.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.util.List;

/**
 * 搜索页面 里面的成员显示适配器
 */
public class SearchMemberAdapter extends BaseQuickAdapter<GroupDetailInfo.GroupMembersBean, BaseViewHolder> {
    /**
     * Search text read on every bind; empty gives the plain name-and-username layout.
     */
    private String keyword = "";
    public SearchMemberAdapter(int layout, List<GroupDetailInfo.GroupMembersBean> datas) {
        super(layout, datas);
    }
    /**
     * Runs for each recycled row, so each path sets the name text and the description visibility.
     */
    @Override
    protected void convert(BaseViewHolder helper, GroupDetailInfo.GroupMembersBean item) {
        ImageView frinedAvatar = helper.getView(R.id.friend_avatar);
        //加载成员图像
        Glide.with(mContext).load(item.getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(frinedAvatar);

        // Fetched once because several branches below toggle its visibility.
        TextView frinedDes = helper.getView(R.id.friend_des);

        if (!keyword.equals("")) {///需要高亮显示
            // A field counts as matched only when containNoStict hits and the field is non-empty,
            // checked in the order remark name, group nickname, nickname; the first hit picks the
            // branch.
            if (StringUtils.containNoStict(item.getRemarkName(), keyword) && !item.getRemarkName().equals("")) { ///备注名称
                // Two spellings are tried here, lowercased then uppercased keyword, before falling
                // back to the uncoloured remark name.
                StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getRemarkName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                if (formaterI != null) {
                    helper.setText(R.id.friend_name, formaterI.getResult());
                } else {
                    StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getRemarkName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                    if (formaterO != null) {
                        helper.setText(R.id.friend_name, formaterO.getResult());
                    } else {
                        helper.setText(R.id.friend_name, item.getRemarkName());
                    }
                }
            } else if (StringUtils.containNoStict(item.getGroupUserNickname(), keyword) && !item.getGroupUserNickname().equals("")) {
                if (!item.getRemarkName().equals("") && !item.getRemarkName().equals(item.getNickname())) { //如果有备注名称
                    helper.setText(R.id.friend_name, item.getRemarkName());
                } else { //没备注名称
                    StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (formaterI != null) {
                        helper.setText(R.id.friend_name, formaterI.getResult());
                    } else {
                        StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (formaterO != null) {
                            helper.setText(R.id.friend_name, formaterO.getResult());
                        } else {
                            helper.setText(R.id.friend_name, item.getGroupUserNickname());
                        }
                    }
                }
            } else if (StringUtils.containNoStict(item.getNickname(), keyword) && !item.getNickname().equals("")) {
                if (!item.getRemarkName().equals("") && !item.getRemarkName().equals(item.getNickname())) { //如果有备注名称
                    helper.setText(R.id.friend_name, item.getRemarkName());
                } else { //没备注名称
                    StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (formaterI != null) {
                        helper.setText(R.id.friend_name, formaterI.getResult());
                    } else {
                        StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (formaterO != null) {
                            helper.setText(R.id.friend_name, formaterO.getResult());
                        } else {
                            helper.setText(R.id.friend_name, item.getNickname());
                        }
                    }
                }
            } else {///备注名称、群昵称和昵称都未命中
                // No name field matched: the first non-empty of remark name and group nickname,
                // else the nickname; e.g. an empty remark and group nickname Sam show Sam.
                if (item.getRemarkName().equals("")) {
                    if (!item.getGroupUserNickname().equals("")) {
                        helper.setText(R.id.friend_name, item.getGroupUserNickname());
                    } else {
                        helper.setText(R.id.friend_name, item.getNickname());
                    }
                } else {
                    helper.setText(R.id.friend_name, item.getRemarkName());
                }
            }


            // The description re-tests the fields in the same order; a remark hit that differs
            // from the nickname is already coloured in the name line, so the line is hidden.
            if (StringUtils.containNoStict(item.getRemarkName(), keyword) && !item.getRemarkName().equals(item.getNickname())) {///如果搜索内容包含在备注中，则不会出现
                frinedDes.setVisibility(View.GONE);
            } else if (StringUtils.containNoStict(item.getGroupUserNickname(), keyword) && !item.getGroupUserNickname().equals(item.getNickname())) { //搜索内容包含在群昵称中
                if (!item.getRemarkName().equals("")) { //如果有备注名称才显示，因为没有备注时不会显示
                    if (item.getRemarkName().equals(item.getNickname())) { //如果备注等于昵称 不显示
                        frinedDes.setVisibility(View.GONE);
                    } else {
                        StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (formaterI != null) {
                            helper.setText(R.id.friend_des, formaterI.getResult().insert(0, "群昵称:"));
                        } else {
                            StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (formaterO != null) {
                                helper.setText(R.id.friend_des, formaterO.getResult().insert(0, "群昵称:"));
                            } else {
                                helper.setText(R.id.friend_des, "群昵称:" + item.getGroupUserNickname());
                            }
                        }
                        frinedDes.setVisibility(View.VISIBLE);
                    }
                } else {
                    frinedDes.setVisibility(View.GONE);
                }
            } else if (StringUtils.containNoStict(item.getNickname(), keyword)) { //搜索内容包含在昵称中
                if (!item.getRemarkName().equals("")) { //如果有备注名称才显示，因为没有备注时不会显示
                    if (item.getRemarkName().equals(item.getNickname())) { //如果备注等于昵称 不显示
                        frinedDes.setVisibility(View.GONE);
                    } else {
                        StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (formaterI != null) {
                            helper.setText(R.id.friend_des, formaterI.getResult().insert(0, "昵称:"));
                        } else {
                            StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (formaterO != null) {
                                helper.setText(R.id.friend_des, formaterO.getResult().insert(0, "昵称:"));
                            } else {
                                helper.setText(R.id.friend_des, "昵称:" + item.getNickname());
                            }
                        }
                        frinedDes.setVisibility(View.VISIBLE);
                    }
                } else {
                    frinedDes.setVisibility(View.GONE);
                }
            } else if (StringUtils.containNoStict(item.getUsername(), keyword)) {
                StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getUsername(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                if (formaterI != null) {
                    helper.setText(R.id.friend_des, formaterI.getResult().insert(0, "说盒号:"));
                } else {
                    StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getUsername(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                    if (formaterO != null) {
                        helper.setText(R.id.friend_des, formaterO.getResult().insert(0, "说盒号:"));
                    } else {
                        helper.setText(R.id.friend_des, "说盒号:" + item.getUsername());
                    }
                }
                frinedDes.setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.friend_des, "说盒号:" + item.getUsername());
                frinedDes.setVisibility(View.VISIBLE);
            }
        } else {
            // With no keyword, the name line is the first non-empty of remark, group nickname and
            // nickname.
            helper.setText(R.id.friend_name, !item.getRemarkName().equals("") ? item.getRemarkName()
                    : !item.getGroupUserNickname().equals("") ? item.getGroupUserNickname() : item.getNickname());
            // The description always shows the username here and is made visible again in case an
            // earlier keyword bind hid it.
            helper.setText(R.id.friend_des, "说盒号:" + item.getUsername());
            frinedDes.setVisibility(View.VISIBLE);
        }
        // Avatar taps are reported through the adapter's child click listener.
        helper.addOnClickListener(R.id.friend_avatar);
    }

    /**
     * Stores the keyword only; rows already bound keep their text until rebound.
     */
    public void setKeyWord(String key) {
        this.keyword = key;
    }
}
