/*
 * Binds each group member row in a searchable picker with a SimpleDraweeView avatar, a name line,
 * a second line and a selection icon. With a keyword set, convert checks the remark name, group
 * nickname, nickname and user name in that order, highlights the match through StringFormatUtil,
 * and uses the second line for a matching field the title does not show. The adapter keeps its own
 * copies of the selected ids and the manager ids. Selected ids change through the add and remove
 * methods, while manager ids only decide which icon an unselected member gets.
 */
package com.garmetra.saybox.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageGroupSeaResAdapter extends BaseQuickAdapter<GroupDetailInfo.GroupMembersBean, BaseViewHolder> {
    /**
     * The empty string means no search; it must not be null, since convert calls equals on it.
     */
    private String keyword = "";
    /**
     * Ids are held as decimal strings to compare against ""+getUserId().
     */
    private List<String> selectedUserIds = new ArrayList<>();
    /**
     * Manager ids, also decimal strings, are set only at construction and used only to grey the
     * icon of unselected members.
     */
    private ArrayList<String> managerList = new ArrayList<>();

    public ManageGroupSeaResAdapter(int layoutResId, List<GroupDetailInfo.GroupMembersBean> data, ArrayList<String> selectedUserIds, ArrayList<String> managerList) {
        super(layoutResId, data);
        this.selectedUserIds.addAll(selectedUserIds);
        // Both lists are copied, so the caller's lists are not changed by later selection edits.
        this.managerList.addAll(managerList);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupDetailInfo.GroupMembersBean item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.friend_avatar);
        simpleDraweeView.setImageURI(Uri.parse(item.getAvatar()));
        TextView desTView = helper.getView(R.id.friend_des);
        // Each highlight here tries only the lower-case and then the upper-case keyword before
        // plain text. The getters are expected to return non-null strings, since equals is called
        // on them.
        if (!this.keyword.equals("")){
            // A non-empty remark name that matches is always the title.
            if (StringUtils.containNoStict(item.getRemarkName(),this.keyword) && !item.getRemarkName().equals("")){
                StringFormatUtil styledText1  = new StringFormatUtil(mContext, item.getRemarkName(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                if (styledText1 != null) {
                    helper.setText(R.id.friend_name,styledText1.getResult());
                } else {
                    StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getRemarkName(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                    if (styledText2 != null) {
                        helper.setText(R.id.friend_name,styledText2.getResult());
                    } else {
                        helper.setText(R.id.friend_name, item.getRemarkName());
                    }
                }
            }else if (StringUtils.containNoStict(item.getGroupUserNickname(),this.keyword) && !item.getGroupUserNickname().equals("")){
                // A group nickname match becomes the highlighted title only without a remark, or
                // when the remark equals the nickname. Example: remark Boss, group nickname Ann,
                // nickname Zed and keyword A give the title Boss and the second line 群昵称:Ann with
                // A highlighted.
                if (item.getRemarkName().equals("") || item.getRemarkName().equals(item.getNickname())){
                    StringFormatUtil styledText1  = new StringFormatUtil(mContext, item.getGroupUserNickname(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (styledText1 != null) {
                        helper.setText(R.id.friend_name,styledText1.getResult());
                    } else {
                        StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getGroupUserNickname(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (styledText2 != null) {
                            helper.setText(R.id.friend_name,styledText2.getResult());
                        } else {
                            helper.setText(R.id.friend_name, item.getGroupUserNickname());
                        }
                    }
                }else {
                    helper.setText(R.id.friend_name, item.getRemarkName());
                }
            }else if (StringUtils.containNoStict(item.getNickname(),this.keyword) && !item.getNickname().equals("")) {
                // A nickname match follows the same rule: a distinct remark name keeps the title.
                if (item.getRemarkName().equals("") || item.getRemarkName().equals(item.getNickname())){
                    StringFormatUtil styledText1  = new StringFormatUtil(mContext, item.getNickname(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (styledText1 != null) {
                        helper.setText(R.id.friend_name,styledText1.getResult());
                    } else {
                        StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getNickname(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (styledText2 != null) {
                            helper.setText(R.id.friend_name,styledText2.getResult());
                        } else {
                            helper.setText(R.id.friend_name,item.getNickname());
                        }
                    }
                }else {
                    helper.setText(R.id.friend_name, item.getRemarkName());
                }
            }else if (item.getRemarkName().equals("")) {
                // No title field matched, so the name falls back unhighlighted.
                if (item.getGroupUserNickname().equals("")){
                    helper.setText(R.id.friend_name, item.getNickname());
                }else{
                    helper.setText(R.id.friend_name, item.getGroupUserNickname());
                }
            }else{
                helper.setText(R.id.friend_name, item.getRemarkName());
            }
            // The second-line chain uses its own conditions: a remark match hides the line only
            // when the remark differs from the nickname, and a group nickname match counts only
            // when it differs from the nickname.
            if (StringUtils.containNoStict(item.getRemarkName(),this.keyword) && !item.getRemarkName().equals(item.getNickname())) {
                desTView.setVisibility(View.GONE);
            }else if (StringUtils.containNoStict(item.getGroupUserNickname(),this.keyword) && !item.getGroupUserNickname().equals(item.getNickname())){
                // Without a remark, the matching group nickname is already the highlighted title.
                if (item.getRemarkName().equals("")){
                    desTView.setVisibility(View.GONE);
                }else{
                    StringFormatUtil styledText = new StringFormatUtil(mContext, item.getGroupUserNickname(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (styledText != null) {
                        helper.setText(R.id.friend_des, styledText.getResult().insert(0,"群昵称:"));
                    } else {
                        StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getGroupUserNickname(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (styledText2 != null) {
                            helper.setText(R.id.friend_des, styledText2.getResult().insert(0,"群昵称:"));
                        } else {
                            helper.setText(R.id.friend_des, "群昵称:" + item.getGroupUserNickname());
                        }
                    }
                    desTView.setVisibility(View.VISIBLE);
                }
            }else if (StringUtils.containNoStict(item.getNickname(),this.keyword)) {
                // Likewise, without a remark, the nickname match is already the title.
                if (item.getRemarkName().equals("")) {
                    desTView.setVisibility(View.GONE);
                }else{
                    StringFormatUtil styledText = new StringFormatUtil(mContext, item.getNickname(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (styledText != null) {
                        helper.setText(R.id.friend_des, styledText.getResult().insert(0,"昵称:"));
                    } else {
                        StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getNickname(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (styledText2 != null) {
                            helper.setText(R.id.friend_des, styledText2.getResult().insert(0,"昵称:"));
                        } else {
                            helper.setText(R.id.friend_des, "昵称:" + item.getNickname());
                        }
                    }
                    desTView.setVisibility(View.VISIBLE);
                }
            }else if (StringUtils.containNoStict(item.getUsername(),this.keyword)) {
                // A user name match shows the labelled, highlighted user name, while the title
                // comes from the fallback.
                StringFormatUtil styledText = new StringFormatUtil(mContext, item.getUsername(), this.keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                if (styledText != null) {
                    helper.setText(R.id.friend_des, styledText.getResult().insert(0,"说盒号:"));
                } else {
                    StringFormatUtil styledText2 = new StringFormatUtil(mContext, item.getUsername(), this.keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                    if (styledText2 != null) {
                        helper.setText(R.id.friend_des, styledText2.getResult().insert(0,"说盒号:"));
                    } else {
                        helper.setText(R.id.friend_des, "说盒号:" + item.getUsername());
                    }
                }
                desTView.setVisibility(View.VISIBLE);
            }else {
                // With no match at all, the labelled user name is still shown and the line stays
                // visible.
                helper.setText(R.id.friend_des, "说盒号:" + item.getUsername());
                desTView.setVisibility(View.VISIBLE);
            }
        }else {
            // Without a keyword, the name line falls back from the remark name to the group
            // nickname, then the nickname.
            if (item.getRemarkName().equals("")) {
                if (item.getGroupUserNickname().equals("")){
                    helper.setText(R.id.friend_name, item.getNickname());
                }else{
                    helper.setText(R.id.friend_name, item.getGroupUserNickname());
                }
            }else{
                helper.setText(R.id.friend_name, item.getRemarkName());
            }
            helper.setText(R.id.friend_des, "说盒号:" + item.getUsername());
            desTView.setVisibility(View.VISIBLE);
        }
        ImageView imageViewsel = helper.getView(R.id.friend_issel);
        // A selected member always gets the selected icon, even a manager; only unselected
        // managers get the grey one. Example: getUserId() 7 matches "7".
        if (selectedUserIds.contains(""+item.getUserId())) {
            imageViewsel.setImageResource(R.mipmap.btn_selectedadd);
        }else {
            if (managerList.contains("" + item.getUserId())) {
                imageViewsel.setImageResource(R.mipmap.btn_selected_grey);
            }else {
                imageViewsel.setImageResource(R.mipmap.btn_unselectedadd);
            }
        }
    }
    /**
     * Rows show the new keyword only after they are bound again.
     */
    public void setKeyWord(String keyword){
        this.keyword = keyword;
    }
    /**
     * Duplicates are allowed, and List.remove drops only the first copy.
     */
    public void addSelUserIds(String selUserId){
        selectedUserIds.add(selUserId);
    }
    public void removeSelUserIds(String selUserId){
        selectedUserIds.remove(selUserId);
    }
    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getSelUserIds(){
        return selectedUserIds;
    }
}
