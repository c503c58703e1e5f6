/*
 * Registers a chat item provider for PostPublishMsgSend messages that inflates a layout but shows
 * nothing from the message. bindView and onItemClick do nothing, and the list preview is always an
 * empty string.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmetra.saybox.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Not centered, with no portrait, read state or progress, so the item takes up no visible
 * chat-bubble decoration.
 */
@ProviderTag(messageContent = PostPublishMsgSend.class,showReadState = false,showWarning = false,centerInHorizontal = false,showPortrait = false,showProgress = false,showSummaryWithName = false)
public class PostPublishMsgReceive extends IContainerItemProvider.MessageProvider<PostPublishMsgSend> {
    private Context mContext;
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
//        根据之前定义好的itemView的layout文件引入布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_profile,null);
        return view;
    }

    @Override
    public void bindView(View view, int i, final PostPublishMsgSend myMessage, final UIMessage uiMessage) {


    }

    @Override
    public Spannable getContentSummary(PostPublishMsgSend data) {
        // The preview is always empty, whatever the message content.
        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int i, PostPublishMsgSend myMessage, UIMessage uiMessage) {

    }
}
