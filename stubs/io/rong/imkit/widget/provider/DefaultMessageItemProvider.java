// Part of the RongCloud IMKit stand-in (not served: vendor SDK): the kit's own rows for the
// built-in message types the app registers no template for (text, image, location, notices).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Unlike the kit, which has one provider per built-in type, this stub draws text, image, location
 * and notice messages all as one line of text, and an image tap opens the system viewer.
 */
public class DefaultMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        ((TextView) v).setText(getContentSummary(content));
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        String text = "";
        if (data instanceof TextMessage) {
            text = ((TextMessage) data).getContent();
        } else if (data instanceof ImageMessage) {
            text = "[图片]";
        } else if (data instanceof LocationMessage) {
            text = "[位置] " + ((LocationMessage) data).getPoi();
        } else if (data instanceof RecallNotificationMessage) {
            text = "撤回了一条消息";
        } else if (data instanceof InformationNotificationMessage) {
            text = ((InformationNotificationMessage) data).getMessage();
        }
        return new SpannableString(text == null ? "" : text);
    }

    /** An image opens in the system viewer. */
    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            Uri uri = image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri();
            if (uri != null) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"));
            }
        }
    }
}
