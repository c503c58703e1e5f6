/*
 * Shows group members in a search result list, highlighting the keyword in the name row and using
 * a second row to show which other field matched. setKeyWord sets the keyword, which is read at
 * bind time; an empty keyword shows the remark name plus a label and the username. selectedUserId
 * holds one id, and only the row whose user id, as text, equals it shows the selected icon.
 * Matching uses StringUtils.containNoStict. Highlighting builds a StringFormatUtil with the
 * lowercase keyword, retries with the uppercase keyword if fillColor returns null, and otherwise
 * falls back to plain text.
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

import java.util.List;

public class MasterSearchFriAdapter extends BaseQuickAdapter<GroupDetailInfo.GroupMembersBean, BaseViewHolder> {

    /**
     * An empty string means no search is active, and convert takes the plain-display branch.
     */
    private String keyword = "";
    /**
     * Holds a single id. addSelUserIds replaces it rather than adding to it.
     */
    private String selectedUserId="";

    public MasterSearchFriAdapter(int layoutResId, List<GroupDetailInfo.GroupMembersBean> data, String selectedUserId) {
        super(layoutResId, data);
        this.selectedUserId = selectedUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupDetailInfo.GroupMembersBean item) {

        final SimpleDraweeView imageView = helper.getView(R.id.friend_avatar);

        // The avatar string is parsed as a URI and handed straight to the Fresco view.
        imageView.setImageURI(Uri.parse(item.getAvatar()));

        TextView tvdes = helper.getView(R.id.friend_des);
        // The name row picks the first non-empty field that contains the keyword, in this order:
        // remark name, group nickname, nickname.
        if (!keyword.equals("")){
            // Example: for keyword "Ab", highlighting is tried with "ab", then with "AB". If both
            // fillColor calls return null, the remark name is shown unhighlighted.
            if (StringUtils.containNoStict(item.getRemarkName(),keyword)&&!item.getRemarkName().equals("")){
                StringFormatUtil stringFormatUtil = new StringFormatUtil(mContext, item.getRemarkName(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                if (stringFormatUtil != null) {
                    helper.setText(R.id.friend_name, stringFormatUtil.getResult());
                } else {
                    StringFormatUtil stringFormatUtil2 = new StringFormatUtil(mContext, item.getRemarkName(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                    if (stringFormatUtil2 != null) {
                        helper.setText(R.id.friend_name, stringFormatUtil2.getResult());
                    } else {
                        helper.setText(R.id.friend_name, item.getRemarkName());
                    }
                }
            }else if (StringUtils.containNoStict(item.getGroupUserNickname(),keyword)&&!item.getGroupUserNickname().equals("")){
                // A group nickname match is highlighted here only when there is no remark name, or
                // the remark name equals the nickname. Otherwise the name row keeps the remark
                // name and the description row shows the match.
                if (item.getRemarkName().equals("")||item.getRemarkName().equals(item.getNickname())){
                    StringFormatUtil stringFormatUtil = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (stringFormatUtil != null) {
                        helper.setText(R.id.friend_name, stringFormatUtil.getResult());
                    } else {
                        StringFormatUtil stringFormatUtil2 = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (stringFormatUtil2 != null) {
                            helper.setText(R.id.friend_name, stringFormatUtil2.getResult());
                        } else {
                            helper.setText(R.id.friend_name, item.getGroupUserNickname());
                        }
                    }
                }else {
                    helper.setText(R.id.friend_name, item.getRemarkName());
                }
            }else if (StringUtils.containNoStict(item.getNickname(),keyword)&&!item.getNickname().equals("")){
                // Same rule for a nickname match: a distinct remark name stays in the name row.
                if (item.getRemarkName().equals("")||item.getRemarkName().equals(item.getNickname())){
                    StringFormatUtil stringFormatUtil = new StringFormatUtil(mContext, item.getNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (stringFormatUtil != null) {
                        helper.setText(R.id.friend_name, stringFormatUtil.getResult());
                    } else {
                        StringFormatUtil stringFormatUtil2 = new StringFormatUtil(mContext, item.getNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (stringFormatUtil2 != null) {
                            helper.setText(R.id.friend_name, stringFormatUtil2.getResult());
                        } else {
                            helper.setText(R.id.friend_name, item.getNickname());
                        }
                    }
                }else {
                    helper.setText(R.id.friend_name, item.getRemarkName());
                }
            }else {
                // No name field matched: show the remark name, else the group nickname, else the
                // nickname.
                if (item.getRemarkName().equals("")){
                    if (!item.getGroupUserNickname().equals("")){
                        helper.setText(R.id.friend_name, item.getGroupUserNickname());
                    }else {
                        helper.setText(R.id.friend_name, item.getNickname());
                    }
                }else {
                    helper.setText(R.id.friend_name, item.getRemarkName());
                }
            }

            // The description row is chosen separately. If the remark name matched and differs
            // from the nickname, the name row already shows the match, so the description is
            // hidden.
            if (StringUtils.containNoStict(item.getRemarkName(),keyword)&&!item.getRemarkName().equals(item.getNickname())){
                tvdes.setVisibility(View.GONE);
            }else if (StringUtils.containNoStict(item.getGroupUserNickname(),keyword)&&!item.getGroupUserNickname().equals(item.getNickname())){

                // With a remark name present, the name row shows the remark name, so the group
                // nickname match appears here with a fixed label inserted at index 0. Without a
                // remark name, the name row already highlighted it, so the description is hidden.
                if (!item.getRemarkName().equals("")){
                    StringFormatUtil stringFormatUtil = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (stringFormatUtil != null) {
                        helper.setText(R.id.friend_des, stringFormatUtil.getResult().insert(0,"\u7fa4\u6635\u79f0:"));
                    } else {
                        StringFormatUtil stringFormatUtil2 = new StringFormatUtil(mContext, item.getGroupUserNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (stringFormatUtil2 != null) {
                            helper.setText(R.id.friend_des, stringFormatUtil2.getResult().insert(0,"\u7fa4\u6635\u79f0:"));
                        } else {
                            helper.setText(R.id.friend_des, "\u7fa4\u6635\u79f0:"+item.getGroupUserNickname());
                        }
                    }
                    tvdes.setVisibility(View.VISIBLE);
                }else {
                    tvdes.setVisibility(View.GONE);
                }

            }else if (StringUtils.containNoStict(item.getNickname(),keyword)){
                // Same pattern for a nickname match: the description shows it only when a remark
                // name occupies the name row.
                if (!item.getRemarkName().equals("")){
                    StringFormatUtil stringFormatUtil = new StringFormatUtil(mContext, item.getNickname(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (stringFormatUtil != null) {
                        helper.setText(R.id.friend_des, stringFormatUtil.getResult().insert(0,"\u6635\u79f0:"));
                    } else {
                        StringFormatUtil stringFormatUtil2 = new StringFormatUtil(mContext, item.getNickname(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (stringFormatUtil2 != null) {
                            helper.setText(R.id.friend_des, stringFormatUtil2.getResult().insert(0,"\u6635\u79f0:"));
                        } else {
                            helper.setText(R.id.friend_des, "\u6635\u79f0:"+item.getNickname());
                        }
                    }
                    tvdes.setVisibility(View.VISIBLE);
                }else {
                    tvdes.setVisibility(View.GONE);
                }

            }else if (StringUtils.containNoStict(item.getUsername(),keyword)){

                    // The username never appears in the name row, so a username match is always
                    // shown here with its own label, whatever the remark name is.
                    StringFormatUtil stringFormatUtil = new StringFormatUtil(mContext, item.getUsername(), keyword.toLowerCase(), R.color.rong_themeadd).fillColor();
                    if (stringFormatUtil != null) {
                        helper.setText(R.id.friend_des, stringFormatUtil.getResult().insert(0,"\u8bf4\u76d2\u53f7:"));
                    } else {
                        StringFormatUtil stringFormatUtil2 = new StringFormatUtil(mContext, item.getUsername(), keyword.toUpperCase(), R.color.rong_themeadd).fillColor();
                        if (stringFormatUtil2 != null) {
                            helper.setText(R.id.friend_des, stringFormatUtil2.getResult().insert(0,"\u8bf4\u76d2\u53f7:"));
                        } else {
                            helper.setText(R.id.friend_des, "\u8bf4\u76d2\u53f7:"+item.getUsername());
                        }
                    }
                    tvdes.setVisibility(View.VISIBLE);
            }else {
                // No field matched: the description still shows the label followed by the plain
                // username.
                helper.setText(R.id.friend_des, "\u8bf4\u76d2\u53f7:"+item.getUsername());
                tvdes.setVisibility(View.VISIBLE);
            }

        }else {
            // Without a keyword, the name row shows the remark name as is, even when it is empty.
            helper.setText(R.id.friend_name, item.getRemarkName());
            helper.setText(R.id.friend_des, "\u8bf4\u76d2\u53f7:"+item.getUsername());
            tvdes.setVisibility(View.VISIBLE);
        }


        ImageView iv_issel=helper.getView(R.id.friend_issel);
        // Appending "" turns the user id into text before comparing it with the stored id.
        if (selectedUserId.equals(item.getUserId()+"")){
            iv_issel.setImageResource(R.mipmap.btn_selectedadd);
            iv_issel.setVisibility(View.VISIBLE);
        }else {
            iv_issel.setVisibility(View.GONE);
        }

    }

    /**
     * Does not rebind rows; the caller must refresh the list for the new keyword to show.
     */
    public void setKeyWord(String key) {
        this.keyword = key;
    }
    /**
     * Overwrites the previous id, so at most one row shows the selected icon.
     */
    public void addSelUserIds(String id) {
        this.selectedUserId = id;
    }
    public String getSelUserIds() {
        return selectedUserId;
    }
}
