/*
 * Renders SendNotifyBeKickedMessageSend messages as a centred item with no portrait or status
 * indicators. newView inflates the invite tip layout and keeps its invite_tip TextView in a
 * ViewHolder, which it sets as the view's tag. bindView writes nothing into that view, so the item
 * shows what the layout holds, and the conversation list summary for these messages is always
 * empty.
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

@ProviderTag(messageContent = SendNotifyBeKickedMessageSend.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false, showProgress = false, showReadState = false, showWarning = false)
public class SendNotifyBeKickedMessageReceive extends IContainerItemProvider.MessageProvider<SendNotifyBeKickedMessageSend> {
    private Context mContext;

    class ViewHolder {
        TextView invite_tip;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_invitetip, null);
        ViewHolder holder = new ViewHolder();

        // Finding the TextView once here and keeping it in the tag spares later binds a
        // findViewById lookup.
        holder.invite_tip = (TextView) view.findViewById(R.id.invite_tip);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final SendNotifyBeKickedMessageSend content, final UIMessage message) {

    }

    @Override
    public Spannable getContentSummary(SendNotifyBeKickedMessageSend data) {
        // 在会话列表展示的文字
        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, SendNotifyBeKickedMessageSend content, UIMessage message) {


    }
}
