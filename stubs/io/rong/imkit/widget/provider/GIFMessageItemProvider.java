// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.GIFMessageItemProvider (not served: vendor SDK).
// Shows a GIF message as its picture; a click opens the preview screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imkit.activity.GIFPreviewActivity;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.GIFMessage;

@ProviderTag(messageContent = GIFMessage.class, showProgress = false)
public class GIFMessageItemProvider extends IContainerItemProvider.MessageProvider<GIFMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setMaxWidth(360);
        view.setMaxHeight(360);
        return view;
    }

    @Override
    public void bindView(View v, int position, GIFMessage content, UIMessage message) {
        Uri uri = content.getRemoteUri() != null ? content.getRemoteUri() : content.getLocalUri();
        Glide.with(v.getContext()).load(uri).into((ImageView) v);
    }

    @Override
    public Spannable getContentSummary(GIFMessage data) {
        return new SpannableString("[动画表情]");
    }

    @Override
    public void onItemClick(View view, int position, GIFMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), GIFPreviewActivity.class);
        intent.putExtra("message", message.getMessageId());
        intent.setData(content.getRemoteUri() != null ? content.getRemoteUri() : content.getLocalUri());
        view.getContext().startActivity(intent);
    }
}
