/*
 * Renders a group-management tip as one centered line of plain text, chosen from the message's
 * type and from who the current user is. Types "0" to "3" select setting an admin, removing admin
 * rights, muting and unmuting. Within each type, the wording addresses the user as actor when
 * fromUserId matches the stored user_id, as target when toUserId matches, and otherwise names the
 * target in quotes. The summary text is always empty.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

//群管理提示消息
@ProviderTag(messageContent = TipGroupManageSend.class,  centerInHorizontal = true, showProgress = false, showReadState=false, showPortrait = false, showWarning = false, showSummaryWithName = false)
public class TipGroupManageReceive extends IContainerItemProvider.MessageProvider<TipGroupManageSend> {
    /**
     * Set in newView; bindView needs it to read the user_id preference, so rows must be created by
     * this provider before binding.
     */
    private Context mContext;
    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_messge_tiponeadd, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_tipone = (TextView) view.findViewById(R.id.tv_tipone);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final TipGroupManageSend content, final UIMessage data) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        // The actor test runs before the target test, so if one id were both, the "你…" actor
        // wording is shown. Any type other than "0" to "3" leaves the text as it was.
        if (content.getType().equals("0")) {//0是添加、1取消、2是禁言、3解除禁言
            if (content.getFromUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                holder.tv_tipone.setText("你已将\"" + content.getToUserName() + "\"设为群管理员");
            }else if (content.getToUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))){
                holder.tv_tipone.setText("群主已将你设为群管理员");
            } else {
                holder.tv_tipone.setText("群主已将\"" + content.getToUserName() + "\"设为群管理员");
            }
        } else if (content.getType().equals("1")) {
            if (content.getFromUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                holder.tv_tipone.setText("你取消了\"" + content.getToUserName() + "\"的管理员权限");
            }else if (content.getToUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))){
                holder.tv_tipone.setText("群主取消了你的管理员权限");
            } else {
                holder.tv_tipone.setText("群主取消了\"" + content.getToUserName() + "\"的管理员权限");
            }
        } else if (content.getType().equals("2")) {
            // Mute and unmute wordings name the group manager ("群管理") as actor, while admin
            // changes name the group owner ("群主").
            if (content.getFromUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                holder.tv_tipone.setText("你已将\"" + content.getToUserName() + "\"禁言");
            }else if (content.getToUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))){
                holder.tv_tipone.setText("群管理已将你禁言");
            } else {
                holder.tv_tipone.setText("群管理已将\"" + content.getToUserName() + "\"禁言");
            }
        } else if (content.getType().equals("3")) {
            if (content.getFromUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))) {
                holder.tv_tipone.setText("你已解除对\"" + content.getToUserName() + "\"的禁言");
            }else if (content.getToUserId().equals(PreferencesUtils.getString(mContext, "user_id", ""))){
                holder.tv_tipone.setText("群管理已解除对你的禁言");
            } else {
                holder.tv_tipone.setText("群管理已解除对\"" + content.getToUserName() + "\"的禁言");
            }
        }
    }

    /**
     * Returns empty text, so no summary is produced for these tips.
     */
    @Override
    public Spannable getContentSummary(TipGroupManageSend content) {
        SpannableString sp2 = new SpannableString("");
        return sp2;

    }

    /**
     * Caches the row's TextView via the view tag set in newView.
     */
    class ViewHolder {
        TextView tv_tipone;
    }

    /**
     * Taps on the row do nothing.
     */
    @Override
    public void onItemClick(View view, int position, TipGroupManageSend content, UIMessage message) {

    }
}
