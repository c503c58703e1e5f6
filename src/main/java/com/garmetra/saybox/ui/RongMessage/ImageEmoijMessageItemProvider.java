/*
 * Reuses the library's GIF message row unchanged, registered for GIFMessage with progress hidden
 * and read state shown, and replaces only the conversation summary with a fixed label.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.GIFMessageItemProvider;
import io.rong.message.GIFMessage;

/**
 * 动画表情
 */
@ProviderTag(messageContent = GIFMessage.class, showProgress = false, showReadState = true)
public class ImageEmoijMessageItemProvider extends GIFMessageItemProvider {

    @Override
    public Spannable getContentSummary(Context context, GIFMessage data) {
        return new SpannableString("[动画表情]");
    }

}
