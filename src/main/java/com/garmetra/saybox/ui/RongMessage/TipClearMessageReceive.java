/*
 * Renders the clear-history tip as a centred line of text in the chat list, and supplies the text
 * used as the conversation summary. newView inflates the layout and stores the TextView in a
 * ViewHolder tag. bindView reads that tag back, so it relies on views created by newView.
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
import io.rong.imlib.model.Conversation;

@ProviderTag(messageContent = TipClearMessageSend.class
        ,showProgress = false
        , centerInHorizontal = true
        //是否支持显示已读状态
        , showReadState = false
        //是否支持显示昵称
        , showSummaryWithName = false
        //是否显示头像
        , showPortrait = false
        , showWarning = false

)
public class TipClearMessageReceive extends IContainerItemProvider.MessageProvider<TipClearMessageSend> {
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_tipclear, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_tipone = (TextView) view.findViewById(R.id.tv_tipone);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int i, TipClearMessageSend content, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // The text depends on the conversation type. Group chats say the owner or an admin cleared
        // all chat history, and every other type says the other party recalled all messages.
        if (uiMessage.getConversationType() == Conversation.ConversationType.GROUP) {
            holder.tv_tipone.setText("群主或管理员清除了所有聊天记录");
        } else {
            holder.tv_tipone.setText("对方撤回了所有消息");
        }
    }

    @Override
    public Spannable getContentSummary(TipClearMessageSend content) {
        // The summary chooses by the message's own type field instead. Only the exact string "1"
        // gives the group wording, and any other value, for example "2", gives the recall wording.
        if (content.getType().equals("1")) {
            return new SpannableString("群主或管理员清除了所有聊天记录");
        } else {
            return new SpannableString("对方撤回了所有消息");
        }
    }

    @Override
    public void onItemClick(View view, int i, TipClearMessageSend content, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView tv_tipone;
    }

}
