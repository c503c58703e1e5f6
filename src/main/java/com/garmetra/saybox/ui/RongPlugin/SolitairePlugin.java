/*
 * Adds a group solitaire entry to the Rong extension panel; tapping it opens
 * CreateSolitaireActivity for the conversation's group, using the context saved by obtainDrawable.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.CreateSolitaireActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class SolitairePlugin implements IPluginModule {
    Context mcontext;

    @Override
    public Drawable obtainDrawable(Context context) {
        mcontext = context;
        return ContextCompat.getDrawable(context, R.drawable.icon_solitaire_60);
    }

    @Override
    public String obtainTitle(Context context) {
        return "群接龙";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // groupId is the target id with every "a" character removed, e.g. "a1024" becomes "1024";
        // mcontext must already be set by obtainDrawable.
        mcontext.startActivity(new Intent(mcontext, CreateSolitaireActivity.class).putExtra("groupId", extension.getTargetId().replace("a", "")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
