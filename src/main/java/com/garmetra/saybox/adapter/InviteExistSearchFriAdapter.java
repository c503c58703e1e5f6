/*
 * Binds search results for inviting friends into an existing group, highlighting where the current
 * keyword matched. With no keyword a row shows the user name and a prefixed getAchatName value.
 * Otherwise convert picks the name line by testing the user name, then the nickname, and the
 * description line by testing user name, nickname, getAchatName and user description in that
 * order. Selection icons come from two id lists copied at construction: group members are always
 * grey, and the selected list, changed through addSelUserIds and removeSelUserIds, marks the rest
 * as chosen. setKeyWord only stores the keyword, so rows reflect it the next time they are bound.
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
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteExistSearchFriAdapter extends BaseQuickAdapter<InviteFriendsCache, BaseViewHolder> {
    /**
     * Empty means no search is active and rows use the plain layout; any other value switches on
     * matching and highlighting.
     */
    private String keyword="";
    private List<String> selectedUserIds=new ArrayList<>();
    /**
     * Ids of users already in the group; membership here overrides the selected list when choosing
     * the icon.
     */
    private ArrayList<String> groupMemUserIds = new ArrayList<>();


    public InviteExistSearchFriAdapter(int layoutResId, List<InviteFriendsCache> data, List<String> selectedUserIds, List<String> groupMemUserIds) {
        super(layoutResId, data);
        // addAll copies the ids, so later changes to the caller's lists are not seen by this
        // adapter.
        this.selectedUserIds.addAll(selectedUserIds);
        this.groupMemUserIds.addAll(groupMemUserIds);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteFriendsCache item) {
        ImageView head=(ImageView)helper.getView(R.id.friend_avatar);
        Glide.with(mContext)
                .load(item.getUserAvatar()).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(head);

        //好友姓名

        if (!keyword.equals("")){
            // Highlighting retries with the keyword lower-cased and then upper-cased whenever
            // fillColor returns null, and finally shows the plain text; e.g. keyword "Ab" is tried
            // as "Ab", "ab", then "AB".
            if (StringUtils.containNoStict(item.getUserName(),keyword)){
                StringFormatUtil strUtil = new StringFormatUtil(mContext, item.getUserName(), keyword, R.color.rong_themeadd).fillColor();
                if (strUtil != null) {
                    helper.setText(R.id.friend_name, strUtil.getResult());
                } else {
                    StringFormatUtil strUtil2 = new StringFormatUtil(mContext, item.getUserName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (strUtil2 != null) {
                        helper.setText(R.id.friend_name, strUtil2.getResult());
                    } else {
                        StringFormatUtil strUtil3 = new StringFormatUtil(mContext, item.getUserName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (strUtil3 != null) {
                            helper.setText(R.id.friend_name, strUtil3.getResult());
                        } else {
                            helper.setText(R.id.friend_name, item.getUserName());
                        }
                    }
                }
            }else if (StringUtils.containNoStict(item.getNickName(),keyword)){
                // When a distinct non-empty user name exists it stays unhighlighted on the name
                // line, and the matched nickname is highlighted on the description line instead.
                if (!item.getUserName().equals("") && !item.getUserName().equals(item.getNickName())){
                    helper.setText(R.id.friend_name, item.getUserName());
                }else{
                    StringFormatUtil strUtil = new StringFormatUtil(mContext, item.getNickName(), keyword, R.color.rong_themeadd).fillColor();
                    if (strUtil != null) {
                        helper.setText(R.id.friend_name, strUtil.getResult());
                    } else {
                        StringFormatUtil strUtil2 = new StringFormatUtil(mContext, item.getNickName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (strUtil2 != null) {
                            helper.setText(R.id.friend_name, strUtil2.getResult());
                        } else {
                            StringFormatUtil strUtil3 = new StringFormatUtil(mContext, item.getNickName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (strUtil3 != null) {
                                helper.setText(R.id.friend_name, strUtil3.getResult());
                            } else {
                                helper.setText(R.id.friend_name, item.getNickName());
                            }
                        }
                    }
                }
            }else {
                // No name match: prefer a non-empty user name that differs from the nickname, else
                // the nickname.
                if (!item.getUserName().equals("") && !item.getUserName().equals(item.getNickName())){
                    helper.setText(R.id.friend_name, item.getUserName());
                }else {
                    helper.setText(R.id.friend_name, item.getNickName());
                }
            }

            TextView des=(TextView)helper.getView(R.id.friend_des);
            // The description checks repeat the name checks' order, so a user-name match hides it
            // because the name line already carries the highlight.
            if (StringUtils.containNoStict(item.getUserName(),keyword)){
                des.setVisibility(View.GONE);
            }else if (StringUtils.containNoStict(item.getNickName(),keyword)){
                // Shown only when the name line holds the user name; if the name line already
                // shows the highlighted nickname, repeating it here would duplicate it, so it is
                // hidden.
                if (!item.getUserName().equals("") && !item.getUserName().equals(item.getNickName())){
                    //用户名与昵称不同时,在描述中高亮显示匹配的昵称
                    StringFormatUtil strUtil = new StringFormatUtil(mContext, item.getNickName(), keyword , R.color.rong_themeadd).fillColor();
                    if (strUtil != null) {
                        helper.setText(R.id.friend_des, strUtil.getResult());
                    } else {
                        StringFormatUtil strUtil2 = new StringFormatUtil(mContext, item.getNickName(), keyword.toLowerCase() , R.color.rong_themeadd).fillColor();
                        if (strUtil2 != null) {
                            helper.setText(R.id.friend_des, strUtil2.getResult());
                        } else {
                            StringFormatUtil strUtil3 = new StringFormatUtil(mContext, item.getNickName(), keyword.toUpperCase() , R.color.rong_themeadd).fillColor();
                            if (strUtil3 != null) {
                                helper.setText(R.id.friend_des, strUtil3.getResult());
                            } else {
                                helper.setText(R.id.friend_des, item.getNickName());
                            }
                        }
                    }
                    des.setVisibility(View.VISIBLE);
                }else{
                    des.setVisibility(View.GONE);
                }
            }  else if (StringUtils.containNoStict(item.getAchatName(),keyword)){
                StringFormatUtil strUtil = new StringFormatUtil(mContext, item.getAchatName(), keyword , R.color.rong_themeadd).fillColor();
                if (strUtil != null) {
                    // The prefix is added after highlighting, so matching runs on the getAchatName
                    // value alone.
                    helper.setText(R.id.friend_des, strUtil.getResult().insert(0,"说盒号:"));
                } else {
                    StringFormatUtil strUtil2 = new StringFormatUtil(mContext, item.getAchatName(), keyword.toLowerCase() , R.color.rong_themeadd).fillColor();
                    if (strUtil2 != null) {
                        helper.setText(R.id.friend_des, strUtil2.getResult().insert(0,"说盒号:"));
                    } else {
                        StringFormatUtil strUtil3 = new StringFormatUtil(mContext, item.getAchatName(), keyword.toUpperCase() , R.color.rong_themeadd).fillColor();
                        if (strUtil3 != null) {
                            helper.setText(R.id.friend_des, strUtil3.getResult().insert(0,"说盒号:"));
                        } else {
                            helper.setText(R.id.friend_des, "说盒号:"+item.getAchatName());
                        }
                    }
                }
                des.setVisibility(View.VISIBLE);
            }  else if (StringUtils.containNoStict(item.getUserDes(),keyword)){
                StringFormatUtil strUtil = new StringFormatUtil(mContext, item.getUserDes(), keyword , R.color.rong_themeadd).fillColor();
                if (strUtil != null) {
                    helper.setText(R.id.friend_des, strUtil.getResult().insert(0,"描述:"));
                } else {
                    StringFormatUtil strUtil2 = new StringFormatUtil(mContext, item.getUserDes(), keyword.toLowerCase() , R.color.rong_themeadd).fillColor();
                    if (strUtil2 != null) {
                        helper.setText(R.id.friend_des, strUtil2.getResult().insert(0,"描述:"));
                    } else {
                        StringFormatUtil strUtil3 = new StringFormatUtil(mContext, item.getUserDes(), keyword.toUpperCase() , R.color.rong_themeadd).fillColor();
                        if (strUtil3 != null) {
                            helper.setText(R.id.friend_des, strUtil3.getResult().insert(0,"描述:"));
                        } else {
                            helper.setText(R.id.friend_des, "描述:"+item.getUserDes());
                        }
                    }
                }
                des.setVisibility(View.VISIBLE);
            } else {
                des.setVisibility(View.GONE);
            }

        }else{
            // Without a keyword the user name is shown as is, with no nickname fallback even when
            // it is empty.
            helper.setText(R.id.friend_name, item.getUserName());
            helper.setText(R.id.friend_des, "说盒号:"+item.getAchatName());
            TextView des=(TextView)helper.getView(R.id.friend_des);
            des.setVisibility(View.VISIBLE);
        }

        ImageView isSel = (ImageView) helper.getView(R.id.friend_issel);
        // Group membership is checked first, so a member id that also sits in the selected list
        // still shows grey; concatenating with "" gives the string form the lists hold.
        if (!groupMemUserIds.contains("" + item.getUserId())){
            if (selectedUserIds.contains("" + item.getUserId())){
                isSel.setImageResource(R.mipmap.btn_selectedadd);
            }else{
                isSel.setImageResource(R.mipmap.btn_unselectedadd);
            }
        }else{
            isSel.setImageResource(R.mipmap.btn_selected_grey);
        }



    }

    /**
     * Does not redraw; the rows must be refreshed for the new keyword to show.
     */
    public void setKeyWord(String keyWord){
        keyword=keyWord;
    }

    /**
     * Duplicates are allowed: adding an id twice and removing it once leaves one copy, so the row
     * still shows selected.
     */
    public void addSelUserIds(String userId){
        selectedUserIds.add(userId);
    }
    public void removeSelUserIds(String userId){
        selectedUserIds.remove(userId);
    }
    /**
     * Returns the live internal list, so changes made through it alter what rows show on the next
     * bind.
     */
    public List<String> getSelUserIds(){
        return selectedUserIds;
    }
}
