// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.VoiceMessageItemProvider (not served: vendor SDK).
// Shows a voice message as a label with its length; a click plays it.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.VoiceMessage;

import java.io.IOException;

@ProviderTag(messageContent = VoiceMessage.class, showSummaryWithName = false)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {

    public VoiceMessageItemProvider(Context context) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        ((TextView) v).setText("[语音] " + content.getDuration() + "\"");
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return new SpannableString("[语音]");
    }

    @Override
    public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
        Uri uri = content.getUri();
        if (uri == null) {
            return;
        }
        // Each click creates its own MediaPlayer, and nothing here stops a clip that is already
        // playing. IMKit plays voice through a shared audio manager, which stops the previous clip
        // first.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(view.getContext(), uri);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
        }
    }
}
