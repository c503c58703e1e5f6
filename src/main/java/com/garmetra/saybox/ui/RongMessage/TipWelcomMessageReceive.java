/*
 * Renders TipWelcomMessageSend messages in the conversation as a centered notice with no portrait,
 * progress, read state or failure mark, as set in the annotation. newView inflates the item layout
 * and stores a ViewHolder in the view's tag. bindView reads that holder back and shows a fixed
 * line of text. getContentSummary supplies a separate fixed text for list previews. Neither text
 * uses the message's user ids.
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
 * 对方接受你有访问权限
 *
 */

/**
 * @showProgress 标识在发送时是否显示进度框。
 * @showWarning  标识发送失败时是否显示小叹号。
 */

@ProviderTag(messageContent = TipWelcomMessageSend.class, centerInHorizontal = true, showProgress = false, showReadState = false,
        showWarning = false, showPortrait = false, showSummaryWithName = false)
public class TipWelcomMessageReceive extends IContainerItemProvider.MessageProvider<TipWelcomMessageSend> {

    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        mContext = context;
        // Inflates with a null parent, so the layout's root layout params are not applied against
        // the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_messge_tiponeadd, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_tipone = (TextView) view.findViewById(R.id.tv_tipone);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, final TipWelcomMessageSend groupNotificationMessage, final UIMessage uiMessage) {
        // The cast depends on newView having stored a ViewHolder in this view's tag. A view from
        // any other source would fail here.
        ViewHolder holder = (ViewHolder) view.getTag();

        // The text is constant, so every welcome message looks the same whatever its from and to
        // ids.
        holder.tv_tipone.setText("聊天权限已开启，现在可以开始聊天了");

    }

    @Override
    public Spannable getContentSummary(TipWelcomMessageSend data) {
        // Preview shown for this message type outside the chat view, which also ignores the
        // message data.
        return new SpannableString("我们已经是好友了,快来聊天吧~");
    }

    /**
     * Clicking the item does nothing.
     */
    @Override
    public void onItemClick(View view, int i, TipWelcomMessageSend groupNotificationMessage, UIMessage message) {
    }

    /**
     * Caches the TextView lookup so bindView can avoid calling findViewById on each bind.
     */
    class ViewHolder {

        TextView tv_tipone;
    }

}
