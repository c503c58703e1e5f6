/*
 * Shows CustomSummaryMessageSend content as a centered single-line tip in the chat list, and gives
 * the same text as the conversation summary. newView inflates the row and keeps its TextView in a
 * ViewHolder stored as the view's tag. bindView reads that tag back, so every view handed to
 * bindView must have been created by newView.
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
 * 系统自定义通知：内容作为居中的一行提示显示，没有头像、昵称和状态
 */
@ProviderTag(messageContent = CustomSummaryMessageSend.class, showReadState = false, showPortrait = false, showProgress = false, showWarning = false, showSummaryWithName = false, centerInHorizontal = true)
public class CustomSummaryMessageReceive extends IContainerItemProvider.MessageProvider<CustomSummaryMessageSend> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the layout_ parameters on the XML root are not applied
        // against the list container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_tipclear, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_tipone = (TextView) view.findViewById(R.id.tv_tipone);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int i, CustomSummaryMessageSend content, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Shows the decoded text as it is; a message whose JSON had no "content" key shows an
        // empty string.
        holder.tv_tipone.setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(CustomSummaryMessageSend content) {
        return new SpannableString(content.getContent());
    }

    /**
     * Left empty, so tapping the tip does nothing.
     */
    @Override
    public void onItemClick(View view, int i, CustomSummaryMessageSend content, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView tv_tipone;
    }
}
