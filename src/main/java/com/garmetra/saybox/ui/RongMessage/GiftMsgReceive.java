/*
 * Renders a GiftMsgSend chat message as a row with the gift image, a title line and a caption that
 * depends on direction, and opens GiftWalletActivity when the row is tapped. The chat kit calls
 * newView to inflate the row and attach a ViewHolder as its tag, then bindView to fill that holder
 * from each message. The context captured in newView is shared state: the image load in bindView
 * and onItemClick both use it, so both rely on newView having run first.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.GiftWalletActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 消息的提供者
 */

@ProviderTag(
        messageContent = GiftMsgSend.class,
        showPortrait = true,
        centerInHorizontal = false,
        showWarning = true,
        showReadState = true,
        showSummaryWithName = true,
        showProgress = true
)

public class GiftMsgReceive extends IContainerItemProvider.MessageProvider<GiftMsgSend> {

    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup parent) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_message, null);

        ViewHolder holder = new ViewHolder();
        holder.gift_thumb = view.findViewById(R.id.gift_thumb);
        holder.gift_title = (TextView) view.findViewById(R.id.gift_title);
        holder.gift_targettitle = (TextView) view.findViewById(R.id.gift_targettitle);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final GiftMsgSend content, final UIMessage message) {
        ViewHolder vh = (ViewHolder) v.getTag();

        Glide.with(mContext).load(content.getGiftThumb()).into(vh.gift_thumb);

        // The quantity is appended after the title, so title "Rose" with num "3" reads "Rose x3";
        // both values are strings and are joined as they are.
        vh.gift_title.setText(content.getGiftTitle() + " x" + content.getGiftNum());

        // The caption depends only on whether the current user sent or received the message, not
        // on the gift itself.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            vh.gift_targettitle.setText("送给Ta");
        } else {
            vh.gift_targettitle.setText("送给你");
        }

    }

    @Override
    public Spannable getContentSummary(GiftMsgSend data) {
        return new SpannableString("[说盒礼物]");
    }

    @Override
    public void onItemClick(View view, int position, GiftMsgSend content, UIMessage message) {
        mContext.startActivity(new Intent(mContext, GiftWalletActivity.class));
    }

    class ViewHolder {
        ImageView gift_thumb;
        TextView gift_title;
        TextView gift_targettitle;
    }
}
