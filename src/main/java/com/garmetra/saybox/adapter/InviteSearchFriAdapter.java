/*
 * Binds each cached friend row in a searchable invite list: a circular avatar, a name line, an
 * optional second line and a selection icon. With a keyword set, convert checks the user name,
 * then the nickname, then the account name and description, highlights the first match through
 * StringFormatUtil and shows or hides the second line to suit. Selection lives in the adapter's
 * own id list, which callers edit with addSelUserIds and removeSelUserIds and read with
 * getSelUserIds. Keyword and selection changes show only when rows are bound again.
 */
package com.garmetra.saybox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class InviteSearchFriAdapter extends BaseQuickAdapter<InviteFriendsCache, BaseViewHolder> {
    /**
     * The empty string means no search and selects the plain layout in convert; it must not be
     * null, since convert calls equals on it.
     */
    private String keyword = "";
    /**
     * Ids are held as decimal strings so they compare against ""+getUserId() in convert.
     */
    private List<String> selectedUserIds = new ArrayList<>();

    public InviteSearchFriAdapter(int layoutResId, List<InviteFriendsCache> data, List<String> selectedUserIds) {
        super(layoutResId, data);
        // Copies the caller's ids into the adapter's own list, so later add and remove calls leave
        // the passed list untouched; a null list makes addAll throw.
        this.selectedUserIds.addAll(selectedUserIds);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteFriendsCache item) {
        // Loads the avatar circle-cropped, with the request built by
        // CommonUtils.loadCircleTransform from the default image as its thumbnail, and
        // DiskCacheStrategy.ALL keeps both the fetched data and the transformed result on disk.
        ImageView imageView = helper.getView(R.id.friend_avatar);
        ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                .load(item.getUserAvatar())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false))
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
        // Search mode: every branch below sets the text or visibility it touches, because a
        // recycled row still carries the previous item's state.
        if (!this.keyword.equals("")){
            // When fillColor returns null, the highlight is retried with the lower-case and then
            // the upper-case keyword, and the plain text is shown only if all three fail; the same
            // fallback repeats in each highlighted branch below.
            if (StringUtils.containNoStict(item.getUserName(),this.keyword)) {
                StringFormatUtil styledText = new StringFormatUtil(mContext, item.getUserName(), this.keyword, R.color.rong_themeadd).fillColor();
                if (styledText != null) {
                    helper.setText(R.id.friend_name, styledText.getResult());
                }else {
                    StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getUserName(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (styledText2 != null) {
                        helper.setText(R.id.friend_name, styledText2.getResult());
                    }else{
                        StringFormatUtil styledText3 = new StringFormatUtil(mContext, item.getUserName(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (styledText3 != null) {
                            helper.setText(R.id.friend_name, styledText3.getResult());
                        }else{
                            helper.setText(R.id.friend_name,item.getUserName() );
                        }
                    }
                }
            }else if (StringUtils.containNoStict(item.getNickName(),this.keyword)){
                // A nickname match is highlighted in the title only when there is no distinct user
                // name. Example: user name Tom, nickname Tommy, keyword y gives the title Tom and
                // a second line Tommy with y highlighted.
                if (item.getUserName().equals("") || item.getUserName().equals(item.getNickName())){
                    StringFormatUtil styledText = new StringFormatUtil(mContext, item.getNickName(), this.keyword, R.color.rong_themeadd).fillColor();
                    if (styledText != null) {
                        helper.setText(R.id.friend_name, styledText.getResult());
                    } else {
                        StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getNickName(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (styledText2 != null) {
                            helper.setText(R.id.friend_name, styledText2.getResult());
                        } else {
                            StringFormatUtil styledText3 = new StringFormatUtil(mContext, item.getNickName(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (styledText3 != null) {
                                helper.setText(R.id.friend_name, styledText3.getResult());
                            } else {
                                helper.setText(R.id.friend_name, item.getNickName());
                            }
                        }
                    }
                }else{
                    helper.setText(R.id.friend_name, item.getUserName());
                }
            }else{
                // No name field matched: show the nickname when the user name is empty or the
                // same, else the user name, unhighlighted.
                if (item.getUserName().equals("") || item.getUserName().equals(item.getNickName())){
                    helper.setText(R.id.friend_name, item.getNickName());
                }else{
                    helper.setText(R.id.friend_name, item.getUserName());
                }
            }
            // The second line follows the same order as the title, so a field already highlighted
            // in the title is not repeated here.
            TextView desTView = helper.getView(R.id.friend_des);
            if (StringUtils.containNoStict(item.getUserName(),this.keyword)) {
                desTView.setVisibility(View.GONE);
            }else if (StringUtils.containNoStict(item.getNickName(),this.keyword)){
                if (item.getUserName().equals("") || item.getUserName().equals(item.getNickName())){
                    desTView.setVisibility(View.GONE);
                }else {
                    StringFormatUtil styledText = new StringFormatUtil(mContext, item.getNickName(), this.keyword, R.color.rong_themeadd).fillColor();
                    if (styledText != null) {
                        helper.setText(R.id.friend_des, styledText.getResult());
                    } else {
                        StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getNickName(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (styledText2 != null) {
                            helper.setText(R.id.friend_des, styledText2.getResult());
                        } else {
                            StringFormatUtil styledText3 = new StringFormatUtil(mContext, item.getNickName(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (styledText3 != null) {
                                helper.setText(R.id.friend_des, styledText3.getResult());
                            } else {
                                helper.setText(R.id.friend_des, item.getNickName());
                            }
                        }
                    }
                    // Made visible explicitly because a recycled row may have been hidden for a
                    // previous item.
                    desTView.setVisibility(View.VISIBLE);
                }
            }else if (StringUtils.containNoStict(item.getAchatName(),this.keyword)){
                // The label is inserted at index 0 of the highlighted result, so the keyword is
                // matched against the bare field and not the label.
                StringFormatUtil styledText = new StringFormatUtil(mContext, item.getAchatName(), this.keyword, R.color.rong_themeadd).fillColor();
                if (styledText != null) {
                    helper.setText(R.id.friend_des, styledText.getResult().insert(0, "说盒号:"));
                } else {
                    StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getAchatName(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (styledText2 != null) {
                        helper.setText(R.id.friend_des, styledText2.getResult().insert(0, "说盒号:"));
                    } else {
                        StringFormatUtil styledText3 = new StringFormatUtil(mContext, item.getAchatName(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (styledText3 != null) {
                            helper.setText(R.id.friend_des, styledText3.getResult().insert(0, "说盒号:"));
                        } else {
                            helper.setText(R.id.friend_des, "说盒号:" + item.getAchatName());
                        }
                    }
                }
                desTView.setVisibility(View.VISIBLE);
            }else if (StringUtils.containNoStict(item.getUserDes(),this.keyword)){
                StringFormatUtil styledText = new StringFormatUtil(mContext, item.getUserDes(), this.keyword, R.color.rong_themeadd).fillColor();
                if (styledText != null) {
                    helper.setText(R.id.friend_des, styledText.getResult().insert(0, "描述:"));
                } else {
                    StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getUserDes(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (styledText2 != null) {
                        helper.setText(R.id.friend_des, styledText2.getResult().insert(0, "描述:"));
                    } else {
                        StringFormatUtil styledText3 = new StringFormatUtil(mContext, item.getUserDes(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (styledText3 != null) {
                            helper.setText(R.id.friend_des, styledText3.getResult().insert(0, "描述:"));
                        } else {
                            helper.setText(R.id.friend_des, "描述:" + item.getUserDes());
                        }
                    }
                }
                desTView.setVisibility(View.VISIBLE);
            }else {
                // No second-line field matched, so the line is hidden whether or not the title
                // matched.
                desTView.setVisibility(View.GONE);
            }

        }else {
            // Without a keyword the second line is forced visible to undo a GONE left from an
            // earlier search binding.
            helper.setText(R.id.friend_name, item.getUserName());
            helper.setText(R.id.friend_des, "说盒号:" + item.getAchatName());
            TextView desTView = helper.getView(R.id.friend_des);
            desTView.setVisibility(View.VISIBLE);
        }
        ImageView imageViewsel = helper.getView(R.id.friend_issel);
        // An issel of 2 shows the grey icon whether or not the id is selected; otherwise
        // membership picks the selected or unselected icon. Example: getUserId() 42 is looked up
        // as "42".
        if (selectedUserIds.contains(""+item.getUserId())) {
            if (item.getIssel() == 2) {
                imageViewsel.setImageResource(R.mipmap.btn_selected_grey);
            } else {
                imageViewsel.setImageResource(R.mipmap.btn_selectedadd);
            }
        }else {
            if (item.getIssel() == 2) {
                imageViewsel.setImageResource(R.mipmap.btn_selected_grey);
            } else {
                imageViewsel.setImageResource(R.mipmap.btn_unselectedadd);
            }
        }
    }
    /**
     * Rows show the new keyword only after they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setKeyWord(String keyword){
        this.keyword = keyword;
    }
    /**
     * Duplicates are allowed; an id added twice stays selected after one removal, since
     * List.remove drops only the first match.
     */
    public void addSelUserIds(String selUserId){
        selectedUserIds.add(selUserId);
    }
    public void removeSelUserIds(String selUserId){
        selectedUserIds.remove(selUserId);
    }
    /**
     * Returns the internal list itself, so changes the caller makes to it also change which icons
     * convert draws.
     */
    public List<String> getSelUserIds(){
        return selectedUserIds;
    }
}
