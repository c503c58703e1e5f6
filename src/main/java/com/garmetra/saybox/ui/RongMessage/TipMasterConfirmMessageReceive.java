/*
 * Renders "achat:masterconfirm" messages as a centred, portrait-less system tip in the chat.
 * newView inflates the shared invite-tip layout and stores a holder in the view's tag. bindView
 * reads that holder back and picks one of two fixed notices from the message's is_need_confirm
 * flag. getContentSummary uses the same choice for the conversation-list preview.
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

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Binds this provider to TipMasterConfirmMessageSend, so the SDK calls it for every message
 * carrying that content type.
 */
@ProviderTag(messageContent = TipMasterConfirmMessageSend.class, showReadState = false, showSummaryWithName = false, showWarning = false, showProgress = false, showPortrait = false, centerInHorizontal = true)
public class TipMasterConfirmMessageReceive extends IContainerItemProvider.MessageProvider<TipMasterConfirmMessageSend> {
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder holder = new ViewHolder();
        holder.invite_tip = (TextView) view.findViewById(R.id.invite_tip);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final TipMasterConfirmMessageSend content, final UIMessage message) {
        // The holder was attached in newView; bindView relies on the view having come from that
        // method.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Only the exact string "1" shows the notice that invite confirmation is now required; any
        // other value, including the "" default, shows the notice that the default join method is
        // back.
        if (content.getIsNeedConfirm().equals("1")) {
            holder.invite_tip.setText("群管理已启用“群聊邀请确认”，群成员需群管理确认才能邀请朋友进群。");
        } else {
            holder.invite_tip.setText("群管理已恢复默认进群方式");
        }
    }

    @Override
    public Spannable getContentSummary(TipMasterConfirmMessageSend data) {
        // Repeats bindView's test so the list preview and the chat bubble always show the same
        // text.
        if (data.getIsNeedConfirm().equals("1")) {
            return new SpannableString("群管理已启用“群聊邀请确认”，群成员需群管理确认才能邀请朋友进群。");
        } else {
            return new SpannableString("群管理已恢复默认进群方式");
        }
    }

    /**
     * Left empty, so tapping the tip does nothing.
     */
    @Override
    public void onItemClick(View view, int position, TipMasterConfirmMessageSend content, UIMessage message) {
    }

    class ViewHolder {
        TextView invite_tip;
    }
}
