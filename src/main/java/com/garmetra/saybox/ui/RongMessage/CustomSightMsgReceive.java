/*
 * Supplies the chat list item for CustomSightMsgSend. newView builds a frame with a black
 * thumbnail area and a duration label in its bottom-right corner, and stores a ViewHolder as the
 * tag. bindView reuses that holder to fill in each message's thumbnail and time. The conversation
 * summary is always "[视频]". onItemClick is empty.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetra.saybox.utils.CommonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 小视频消息：显示base64缩略图与时长。点击预览由MyConversationClickListener处理。
 */
@ProviderTag(messageContent = CustomSightMsgSend.class, showProgress = true, showReadState = true)
public class CustomSightMsgReceive extends IContainerItemProvider.MessageProvider<CustomSightMsgSend> {

    @Override
    public View newView(Context context, ViewGroup group) {
        FrameLayout layout = new FrameLayout(context);
        ViewHolder holder = new ViewHolder();
        holder.thumb = new ImageView(context);
        holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumb.setBackgroundColor(Color.BLACK);
        // The thumbnail area is always 120×160dp; CENTER_CROP fills it whatever the thumbnail's
        // aspect ratio.
        int width = CommonUtils.dp2px(context, 120);
        int height = CommonUtils.dp2px(context, 160);
        layout.addView(holder.thumb, new FrameLayout.LayoutParams(width, height));
        holder.duration = new TextView(context);
        holder.duration.setTextColor(Color.WHITE);
        holder.duration.setTextSize(12);
        int padding = CommonUtils.dp2px(context, 6);
        holder.duration.setPadding(padding, padding, padding, padding);
        layout.addView(holder.duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // bindView casts this tag back, so every view it gets must come from newView.
        layout.setTag(holder);
        return layout;
    }

    @Override
    public void bindView(View v, int i, CustomSightMsgSend content, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // A null or empty thumbnail sets a null bitmap, clearing any image left in a recycled view
        // and showing the black background.
        Bitmap bitmap = content.getThumbUri() == null || content.getThumbUri().equals("") ? null : CommonUtils.Base64ToBitmap(content.getThumbUri());
        holder.thumb.setImageBitmap(bitmap);
        int seconds = content.getDuration();
        // Formats seconds as mm:ss, e.g. 125 gives 02:05; minutes are not capped, so 3600 gives
        // 60:00.
        holder.duration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public Spannable getContentSummary(CustomSightMsgSend content) {
        return new SpannableString("[视频]");
    }

    @Override
    public void onItemClick(View view, int i, CustomSightMsgSend content, UIMessage uiMessage) {

    }

    class ViewHolder {
        ImageView thumb;
        TextView duration;
    }
}
