/*
 * Renders group members as rows of a search-and-select list: a circular avatar, a name line, a
 * secondary description line and a selection icon. When a search keyword is set, convert picks
 * which of remark name, group nickname, nickname or username to show and highlight, trying the
 * lower-cased keyword first and then the upper-cased one. The selection icon comes from the item's
 * own isSel flag first, then from isMamager, the member's groupRole and the adapter's own list of
 * selected user ids. Callers keep that list current through setKeyWord, addSelUserIds and
 * removeSelUserIds and read it back with getSelUserIds.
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

import java.util.ArrayList;
import java.util.List;

public class RemoveGroupSeaResAdapter extends BaseQuickAdapter<GroupDetailInfo.GroupMembersBean, BaseViewHolder> {
    /**
     * An empty string means no search is active; it must never be null, because convert calls
     * keyword.equals directly.
     */
    private String keyword="";
    /**
     * Holds ids as strings, so convert matches them against "" + userId.
     */
    private List<String> selectedUserIds=new ArrayList<>();
    /**
     * Only the values 10 and 5 unlock a tappable icon in convert; any other value greys out every
     * member whose isSel is 0.
     */
    private int isMamager=0;

    public RemoveGroupSeaResAdapter(int layoutResId, List<GroupDetailInfo.GroupMembersBean> data,List<String> selUserIds,int isMamager) {
        super(layoutResId, data);
        // addAll fills the adapter's own list, so later changes to the caller's list do not reach
        // the adapter, and the reverse holds too.
        this.selectedUserIds.addAll(selUserIds);
        this.isMamager=isMamager;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupDetailInfo.GroupMembersBean item) {
        ImageView drawee_view = helper.getView(R.id.friend_avatar);
        // The avatar is circle-cropped, shows the CommonUtils thumbnail while it loads, and is
        // cached on disk with DiskCacheStrategy.ALL.
        Glide.with(mContext).
                load(item.getAvatar()).
                apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default)) .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(drawee_view);
        TextView friend_des=helper.getView(R.id.friend_des);
        // Search mode: the name line checks remark name, then group nickname, then nickname, and
        // highlights the first one that matches.
        if (!keyword.equals("")){
            if(StringUtils.containNoStict(item.getRemarkName(),keyword) && !item.getRemarkName().equals("")){
                // When fillColor returns null the code retries with the upper-cased keyword, and
                // if that is also null it shows the plain text. The same three-step pattern
                // repeats in each branch below.
                StringFormatUtil st=new StringFormatUtil(mContext, item.getRemarkName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                if(st!=null){
                    helper.setText(R.id.friend_name,st.getResult());
                }else{
                    StringFormatUtil st2=new StringFormatUtil(mContext, item.getRemarkName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                    if(st2!=null){
                        helper.setText(R.id.friend_name,st2.getResult());
                    }else{
                        helper.setText(R.id.friend_name,item.getRemarkName());
                    }
                }
            }else if (StringUtils.containNoStict(item.getGroupUserNickname(),keyword) && !item.getGroupUserNickname().equals("")){
                // A non-empty remark name that differs from the nickname is shown as the name,
                // without highlight, even though the match was in another field; the description
                // line then shows the matched field.
                if (!item.getRemarkName().equals("") && !item.getRemarkName().equals(item.getNickname())) {
                    helper.setText(R.id.friend_name,item.getRemarkName());
                }else {
                    StringFormatUtil st=new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if(st!=null){
                        helper.setText(R.id.friend_name,st.getResult());
                    }else{
                        StringFormatUtil st2=new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if(st2!=null){
                            helper.setText(R.id.friend_name,st2.getResult());
                        }else{
                            helper.setText(R.id.friend_name,item.getGroupUserNickname());
                        }
                    }
                }
            }else if(StringUtils.containNoStict(item.getNickname(),keyword) && !item.getNickname().equals("")){
                if (!item.getRemarkName().equals("") && !item.getRemarkName().equals(item.getNickname())) {
                    helper.setText(R.id.friend_name,item.getRemarkName());
                } else {
                    StringFormatUtil st=new StringFormatUtil(mContext, item.getNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if(st!=null){
                        helper.setText(R.id.friend_name,st.getResult());
                    }else{
                        StringFormatUtil st2=new StringFormatUtil(mContext, item.getNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if(st2!=null){
                            helper.setText(R.id.friend_name,st2.getResult());
                        }else{
                            helper.setText(R.id.friend_name,item.getNickname());
                        }
                    }
                }
            }else if(item.getRemarkName().equals("")){
                if (!item.getGroupUserNickname().equals("")) {
                    helper.setText(R.id.friend_name,item.getGroupUserNickname());
                } else {
                    helper.setText(R.id.friend_name,item.getNickname());
                }
            } else {
                helper.setText(R.id.friend_name,item.getRemarkName());
            }

            // The description line goes through the same fields in order and shows the matched
            // value only when the name line is not already showing it.
            if(StringUtils.containNoStict(item.getRemarkName(),keyword) && !item.getRemarkName().equals(item.getNickname())){
                friend_des.setVisibility(View.GONE);
            }else if (StringUtils.containNoStict(item.getGroupUserNickname(),keyword) && !item.getGroupUserNickname().equals(item.getNickname())){
                // The group-nickname label is shown only when a remark name exists. With an empty
                // remark name, the name line already shows the highlighted group nickname, so this
                // line is hidden.
                if (!item.getRemarkName().equals("")) {
                    StringFormatUtil st=new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if(st!=null){
                        helper.setText(R.id.friend_des,st.getResult().insert(0,"群昵称:"));
                    }else{
                        StringFormatUtil st2=new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if(st2!=null){
                            helper.setText(R.id.friend_des,st2.getResult().insert(0,"群昵称:"));
                        }else{
                            helper.setText(R.id.friend_des,"群昵称:"+item.getGroupUserNickname());
                        }
                    }
                    friend_des.setVisibility(View.VISIBLE);
                } else {
                    friend_des.setVisibility(View.GONE);
                }
            }else if (StringUtils.containNoStict(item.getNickname(),keyword)){
                // Same rule as for group nickname: the nickname goes here only when the remark
                // name took the name line.
                if (!item.getRemarkName().equals("")) {
                    StringFormatUtil st=new StringFormatUtil(mContext, item.getNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if(st!=null){
                        helper.setText(R.id.friend_des,st.getResult().insert(0,"昵称:"));
                    }else{
                        StringFormatUtil st2=new StringFormatUtil(mContext, item.getNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if(st2!=null){
                            helper.setText(R.id.friend_des,st2.getResult().insert(0,"昵称:"));
                        }else{
                            helper.setText(R.id.friend_des,"昵称:"+item.getNickname());
                        }
                    }
                    friend_des.setVisibility(View.VISIBLE);
                } else {
                    friend_des.setVisibility(View.GONE);
                }
            }else if(StringUtils.containNoStict(item.getUsername(),keyword)){
                StringFormatUtil st=new StringFormatUtil(mContext, item.getUsername(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                if(st!=null){
                    helper.setText(R.id.friend_des,st.getResult().insert(0,"说盒号:"));
                }else{
                    StringFormatUtil st2=new StringFormatUtil(mContext, item.getUsername(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                    if(st2!=null){
                        helper.setText(R.id.friend_des,st2.getResult().insert(0,"说盒号:"));
                    }else{
                        helper.setText(R.id.friend_des,"说盒号:"+item.getUsername());
                    }
                }
                friend_des.setVisibility(View.VISIBLE);
            }else{
                // Nothing matched: show the plain username label so the row still has a second
                // line.
                helper.setText(R.id.friend_des,"说盒号:"+item.getUsername());
                friend_des.setVisibility(View.VISIBLE);
            }

        }else{
            // Without a keyword the name line uses the remark name only, even when it is empty.
            helper.setText(R.id.friend_name,item.getRemarkName());
            helper.setText(R.id.friend_des,"说盒号:"+item.getUsername());
            friend_des.setVisibility(View.VISIBLE);
        }
        ImageView imageView=helper.getView(R.id.friend_issel);
        // A non-zero isSel on the item overrides everything else: 2 gives the grey icon and 1 the
        // selected icon.
        if (item.getIsSel()==2){
            imageView.setImageResource(R.mipmap.btn_selected_grey);
        }else if (item.getIsSel()==1){
            imageView.setImageResource(R.mipmap.btn_selectedadd);
        }else {
            // With isMamager 10, every member can be chosen, and the icon follows selectedUserIds.
            if (isMamager==10){
                if (selectedUserIds.contains(""+item.getUserId())){
                    imageView.setImageResource(R.mipmap.btn_selectedadd);
                }else {
                    imageView.setImageResource(R.mipmap.btn_unselectedadd);
                }
            }else if (isMamager==5){
                // With isMamager 5, only members whose groupRole is 1 can be chosen. All others
                // get the grey icon.
                if (item.getGroupRole()==1){
                    if (selectedUserIds.contains(""+item.getUserId())){
                        imageView.setImageResource(R.mipmap.btn_selectedadd);
                    }else {
                        imageView.setImageResource(R.mipmap.btn_unselectedadd);
                    }
                }else {
                    imageView.setImageResource(R.mipmap.btn_selected_grey);
                }
            }else {
                imageView.setImageResource(R.mipmap.btn_selected_grey);
            }
        }

    }

    public void setKeyWord(String keyword){
        this.keyword=keyword;
    }

    /**
     * Duplicates are not checked, so adding the same id twice stores it twice.
     */
    public void addSelUserIds(String selUserId) {
        this.selectedUserIds.add(selUserId);
    }

    public void removeSelUserIds(String selUserId) {
        // List.remove(Object) deletes only the first equal string, so an id added twice needs two
        // calls.
        this.selectedUserIds.remove(selUserId);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<String> getSelUserIds() {
        return selectedUserIds;
    }
}
