/*
 * Renders toggleNoReadStatusMessageSend messages in the Rong conversation list as a centered item
 * without a portrait, read state, warning or progress, and keeps the sender name out of summaries.
 * newView inflates the item layout and stores its TextView in a ViewHolder set as the view's tag.
 * bindView reads that tag back, so it only works on views that newView created.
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

@ProviderTag(showReadState = false,
        messageContent = toggleNoReadStatusMessageSend.class,
        showWarning = false,
        showProgress = false,
        showPortrait = false,
        centerInHorizontal = true,
        showSummaryWithName = false)
public class toggleNoReadStatusMessageReceive extends IContainerItemProvider.MessageProvider<toggleNoReadStatusMessageSend> {

    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_tipclear,null);
        ViewHolder holder= new ViewHolder();
        holder.tv_tipone=(TextView)view.findViewById(R.id.tv_tipone);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int i, final toggleNoReadStatusMessageSend toggleNoReadStatusMessageSend, final UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // Sets empty text on every bind, so the item never shows text from the message, even on a
        // reused view.
        viewHolder.tv_tipone.setText("");
    }

    @Override
    public Spannable getContentSummary(toggleNoReadStatusMessageSend data) {
        // This message type shows an empty summary in the conversation list.
        return  new SpannableString("");
    }

    /**
     * Tapping the item does nothing.
     */
    @Override
    public void onItemClick(View view, int i, toggleNoReadStatusMessageSend toggleNoReadStatusMessageSend, UIMessage uiMessage) {

    }

    class ViewHolder{
        TextView tv_tipone;
    }
}
