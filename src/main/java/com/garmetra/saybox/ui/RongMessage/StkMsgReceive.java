/*
 * Renders received sticker messages as a single image in the chat list. newView inflates the
 * sticker layout and keeps its image view in a ViewHolder tag, and bindView loads the message's
 * thumbnail into it with Glide. The conversation summary is a fixed sticker label, and tapping the
 * item does nothing.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garmetra.saybox.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = StkMsgSend.class, showProgress = false, showReadState = true, showSummaryWithName = true, showWarning = true, showPortrait = true, centerInHorizontal = false)
public class StkMsgReceive extends IContainerItemProvider.MessageProvider<StkMsgSend> {
    /**
     * Overwritten by each newView, so bindView loads images with whichever context newView
     * received last.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_stk_msg, null);

        ViewHolder holder = new ViewHolder();
        holder.img = view.findViewById(R.id.stk_msg_img);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, StkMsgSend mStkMsg, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The thumbnail is kept in both the memory and disk caches, so scrolling back does not
        // fetch it again.
        Glide.with(mContext)
                .load(mStkMsg.getThumbnailImage())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
    }

    @Override
    public Spannable getContentSummary(StkMsgSend mCusTts) {
        // The same label is shown for every sticker, whatever its content.
        return new SpannableString("[表情]");
    }

    @Override
    public void onItemClick(View view, int i, StkMsgSend mPostCard, UIMessage message) {

    }

    class ViewHolder {
        ImageView img;
    }
}
