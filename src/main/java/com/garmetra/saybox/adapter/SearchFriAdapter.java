/*
 * Binds cached friend entries to rows of a search result list, each with a round avatar, a name
 * line and a description line. The screen stores the search text with setKeyWord, and every later
 * convert call reads it. With a non-empty keyword, convert decides per row which field fills the
 * name line and which matched field appears below with a label. It colours the keyword through
 * StringFormatUtil and retries with the lowercased and then the uppercased keyword whenever
 * fillColor returns null. With an empty keyword the row shows the user name and the 说盒号 line.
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
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.util.List;

/**
 * 搜索页-联系人的适配器
 */
public class SearchFriAdapter extends BaseQuickAdapter<FriendsCache, BaseViewHolder> {
    /**
     * Search text shared by every row bind; it starts empty, so rows render in the plain,
     * unhighlighted form until setKeyWord supplies a value.
     */
    private String keyword = "";

    public SearchFriAdapter(int layout, List<FriendsCache> datas) {
        super(layout, datas);
    }

    /**
     * Called for each bound row, and holders are recycled, so every path below sets the name text
     * and the description visibility; otherwise a row would keep what the previous item left.
     */
    @Override
    protected void convert(BaseViewHolder helper, FriendsCache item) {
        ImageView frinedAvatar = helper.getView(R.id.friend_avatar);
        // Only a non-null, non-empty avatar address is loaded, with the default image drawn round
        // as a thumbnail while it loads and the result kept in memory and disk caches.
        if (item.getUserAvatar() != null && !item.getUserAvatar().equals("")) {
            Glide.with(mContext).load(item.getUserAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(frinedAvatar);
        } else {
            // Without an avatar address the bundled default image is shown, cropped to the same
            // circle so rows look alike.
            Glide.with(mContext).load(R.mipmap.ic_img_default)
                    .apply(RequestOptions.circleCropTransform())
                    .into(frinedAvatar);
        }

        // A non-empty keyword switches to match-driven layout; the name block and the description
        // block below run their match checks independently of each other.
        if (!keyword.equals("")) {///需要高亮显示
            // The name line tries the user name first, then the nickname, and the first check that
            // hits decides the branch, so a keyword found in both is coloured only in the user
            // name.
            if (StringUtils.containNoStict(item.getUserName(), keyword)) { ///备注名称
                // A null from fillColor is treated as no highlight for this spelling, so the chain
                // retries with keyword.toLowerCase() and then keyword.toUpperCase(), and shows
                // plain text only after three nulls.
                StringFormatUtil formater = new StringFormatUtil(mContext, item.getUserName(), keyword, R.color.rong_themeadd).fillColor();
                if (formater != null) {
                    helper.setText(R.id.friend_name, formater.getResult());
                } else {
                    StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getUserName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (formaterI != null) {
                        helper.setText(R.id.friend_name, formaterI.getResult());
                    } else {
                        StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getUserName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (formaterO != null) {
                            helper.setText(R.id.friend_name, formaterO.getResult());
                        } else {
                            helper.setText(R.id.friend_name, item.getUserName());
                        }
                    }
                }
            } else if (StringUtils.containNoStict(item.getNickName(), keyword)) {
                // When only the nickname matched but a distinct, non-empty user name exists, that
                // user name still takes the name line uncoloured and the nickname moves to the
                // description; e.g. user name Tom, nickname Abby and a keyword containNoStict
                // finds only in Abby give name Tom and 昵称:Abby below.
                if (!item.getUserName().equals("") && !item.getUserName().equals(item.getNickName())) { //如果有备注名称
                    helper.setText(R.id.friend_name, item.getUserName());
                } else { //没备注名称
                    StringFormatUtil formater = new StringFormatUtil(mContext, item.getNickName(), keyword, R.color.rong_themeadd).fillColor();
                    if (formater != null) {
                        helper.setText(R.id.friend_name, formater.getResult());
                    } else {
                        StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getNickName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (formaterI != null) {
                            helper.setText(R.id.friend_name, formaterI.getResult());
                        } else {
                            StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getNickName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (formaterO != null) {
                                helper.setText(R.id.friend_name, formaterO.getResult());
                            } else {
                                helper.setText(R.id.friend_name, item.getNickName());
                            }
                        }
                    }
                }
            } else {///备注名称和昵称都未命中
                // Neither name matched: same precedence, user name if it is set and differs from
                // the nickname, otherwise the nickname.
                if (!item.getUserName().equals("") && !item.getUserName().equals(item.getNickName())) {
                    helper.setText(R.id.friend_name, item.getUserName());
                } else {
                    helper.setText(R.id.friend_name, item.getNickName());
                }
            }


            // Description checks run in a fixed order (user name, nickname, achat name, user
            // description) and the first hit picks the label; text is only set when the view is
            // shown.
            TextView frinedDes = helper.getView(R.id.friend_des); //四种状态 状态1：命中昵称（没备注） 2：命中昵称（有备注） 3:命中说盒名称  4:命中描述
            // A user name hit is already coloured in the name line, so the description is hidden
            // rather than repeat it.
            if (StringUtils.containNoStict(item.getUserName(), keyword)) {///如果搜索内容包含在备注中，则不会出现
                frinedDes.setVisibility(View.GONE);
            } else if (StringUtils.containNoStict(item.getNickName(), keyword)) { //搜索内容包含在昵称中
                // Matches the nickname rule of the name line: the nickname is repeated here only
                // when the name line shows a different user name, since otherwise it is already
                // visible and coloured above.
                if (!item.getUserName().equals("") && !item.getUserName().equals(item.getNickName())) { //如果有备注名称才显示，因为没有备注时昵称已显示在名称中
                    StringFormatUtil formater = new StringFormatUtil(mContext, item.getNickName(), keyword, R.color.rong_themeadd).fillColor();
                    if (formater != null) {
                        // The label is inserted at position 0 of the highlighted result, ahead of
                        // the coloured text.
                        helper.setText(R.id.friend_des, formater.getResult().insert(0, "昵称:"));
                    } else {
                        StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getNickName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (formaterI != null) {
                            helper.setText(R.id.friend_des, formaterI.getResult().insert(0, "昵称:"));
                        } else {
                            StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getNickName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (formaterO != null) {
                                helper.setText(R.id.friend_des, formaterO.getResult().insert(0, "昵称:"));
                            } else {
                                helper.setText(R.id.friend_des, "昵称:" + item.getNickName());
                            }
                        }
                    }
                    frinedDes.setVisibility(View.VISIBLE);
                } else {//不显示描述
                    frinedDes.setVisibility(View.GONE);
                }
            } else if (StringUtils.containNoStict(item.getAchatName(), keyword)) { //搜索说盒名称
                StringFormatUtil formater = new StringFormatUtil(mContext, item.getAchatName(), keyword, R.color.rong_themeadd).fillColor();
                if (formater != null) {
                    helper.setText(R.id.friend_des, formater.getResult().insert(0, "说盒号:"));
                } else {
                    StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getAchatName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (formaterI != null) {
                        helper.setText(R.id.friend_des, formaterI.getResult().insert(0, "说盒号:"));
                    } else {
                        StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getAchatName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (formaterO != null) {
                            helper.setText(R.id.friend_des, formaterO.getResult().insert(0, "说盒号:"));
                        } else {
                            helper.setText(R.id.friend_des, "说盒号:" + item.getAchatName());
                        }
                    }
                }
                frinedDes.setVisibility(View.VISIBLE);
            } else if (StringUtils.containNoStict(item.getUserDes(), keyword)) { //搜索内容描述
                StringFormatUtil formater = new StringFormatUtil(mContext, item.getUserDes(), keyword, R.color.rong_themeadd).fillColor();
                if (formater != null) {
                    helper.setText(R.id.friend_des, formater.getResult().insert(0, "描述:"));
                } else {
                    StringFormatUtil formaterI = new StringFormatUtil(mContext, item.getUserDes(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (formaterI != null) {
                        helper.setText(R.id.friend_des, formaterI.getResult().insert(0, "描述:"));
                    } else {
                        StringFormatUtil formaterO = new StringFormatUtil(mContext, item.getUserDes(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (formaterO != null) {
                            helper.setText(R.id.friend_des, formaterO.getResult().insert(0, "描述:"));
                        } else {
                            helper.setText(R.id.friend_des, "描述:" + item.getUserDes());
                        }
                    }
                }
                frinedDes.setVisibility(View.VISIBLE);
            } else {
                // No field matched, so only the name line remains.
                frinedDes.setVisibility(View.GONE);
            }
        } else {
            // Without a keyword the name line is the user name as is and the description shows the
            // achat name; visibility is restored because an earlier keyword bind may have hidden
            // this recycled view.
            helper.setText(R.id.friend_name, item.getUserName());
            helper.setText(R.id.friend_des, "说盒号:" + item.getAchatName());
            TextView des = helper.getView(R.id.friend_des);
            des.setVisibility(View.VISIBLE);
        }

        // Avatar taps reach the adapter's child click listener with this row's position.
        helper.addOnClickListener(R.id.friend_avatar);
    }

    /**
     * Only stores the keyword; rows already bound keep their old text until the adapter rebinds
     * them.
     */
    public void setKeyWord(String key) {
        this.keyword = key;
    }
}
