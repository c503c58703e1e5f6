/*
 * Registers a chat item provider for VoiceVideoMsgSend content that inflates the
 * item_gifttip_message layout and binds nothing to it: binding and clicks do nothing, and the
 * summary is an empty string.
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

@ProviderTag(messageContent = VoiceVideoMsgSend.class)
public class VoiceVideoMsgReceive extends IContainerItemProvider.MessageProvider<VoiceVideoMsgSend> {

    private Context mContext;

    @Override
    public void bindView(View v, int position, final VoiceVideoMsgSend content, final UIMessage uiMessage) {
    }

    @Override
    public Spannable getContentSummary(VoiceVideoMsgSend data) {
        // An empty summary gives these messages no preview text wherever the summary is shown.
        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, VoiceVideoMsgSend content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        // The view is inflated with a null parent and gets no holder or tag, since bindView reads
        // nothing from it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gifttip_message, null);
        return view;
    }
}
