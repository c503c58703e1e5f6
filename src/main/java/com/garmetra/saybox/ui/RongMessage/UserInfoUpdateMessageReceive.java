/*
 * Registers how UserInfoUpdateMessageSend messages appear in a conversation: centered, with no
 * portrait, progress, read state or warning. newView inflates the same tip layout used by the
 * welcome provider. bindView writes nothing into it, so the item shows whatever the layout itself
 * defines. The list-preview summary is an empty string, and clicks do nothing.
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
 * 用户信息更新
 *
 */

/**
 * @showProgress 标识在发送时是否显示进度框。
 * @showWarning  标识发送失败时是否显示小叹号。
 */

@ProviderTag(messageContent = UserInfoUpdateMessageSend.class, centerInHorizontal = true, showProgress = false, showReadState = false,
        showWarning = false, showPortrait = false, showSummaryWithName = false)
public class UserInfoUpdateMessageReceive extends IContainerItemProvider.MessageProvider<UserInfoUpdateMessageSend> {

    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;

        // Attaches no ViewHolder to the tag, which bindView does not need because it never touches
        // the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_messge_tiponeadd, null);
        return view;
    }

    @Override
    public void bindView(View view, int i, final UserInfoUpdateMessageSend groupNotificationMessage, final UIMessage uiMessage) {
    }

    @Override
    public Spannable getContentSummary(UserInfoUpdateMessageSend data) {
        // An empty summary, so list previews show no text for this message type.
        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int i, UserInfoUpdateMessageSend groupNotificationMessage, UIMessage message) {
    }

}
