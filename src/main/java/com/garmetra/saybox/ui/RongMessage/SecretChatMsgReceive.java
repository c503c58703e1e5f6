/*
 * Renders SecretChatMsgSend messages in a conversation as a centred tip with no portrait,
 * progress, read state or warning, as the ProviderTag sets. newView inflates a fixed layout and
 * bindView fills nothing in, so each such message shows the layout as inflated. The conversation
 * list summary is the message's content text.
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

@ProviderTag(messageContent = SecretChatMsgSend.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false, showProgress = false, showReadState = false, showWarning = false)
public class SecretChatMsgReceive extends IContainerItemProvider.MessageProvider<SecretChatMsgSend> {
    private Context mContext;

    class ViewHolder {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_secretchattip_msg, null);
        ViewHolder holder = new ViewHolder();
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final SecretChatMsgSend content, final UIMessage message) {

    }

    @Override
    public Spannable getContentSummary(SecretChatMsgSend data) {
        // 在会话列表展示的文字
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, SecretChatMsgSend content, UIMessage message) {


    }
}
