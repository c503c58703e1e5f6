/*
 * Adds a photo entry to the Rong chat extension panel with its own icon and a fixed title. A click
 * does not open a camera here. It posts a TakePhotoEvent on the default EventBus, so whichever
 * subscriber handles that event does the work. Nothing comes back through onActivityResult.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetra.saybox.R;
import com.garmetra.saybox.event.TakePhotoEvent;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class CapturePlugin implements IPluginModule {
    Conversation.ConversationType conversationType;
    Context mcontext;
    String targetId;
    @Override
    public Drawable obtainDrawable(Context context) {
        mcontext=context;
        return ContextCompat.getDrawable(context, R.drawable.ic_takephoto);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        EventBus.getDefault().post(new TakePhotoEvent());
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
