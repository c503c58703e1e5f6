/*
 * Adds a contact-card button that opens the friend picker for sending a card into the current
 * conversation. It starts the picker with the context saved by obtainDrawable, so obtainDrawable
 * must run before onClick.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.SelectFriendsListActivity;
import com.garmetra.saybox.common.AppManager;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class ProfilePlugin implements IPluginModule {
    Context mcontext;
    String targetId;

    Conversation.ConversationType conversationType;
    @Override
    public Drawable obtainDrawable(Context context) {

        mcontext = context;
        return ContextCompat.getDrawable(context, R.drawable.ic_profile);
    }

    @Override
    public String obtainTitle(Context context) {
        return "个人名片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Both branches open SelectFriendsListActivity with sendProfile "2" and the conversation's
        // target id; only "type" differs: "0" for a private chat, "1" for any other conversation
        // type.
        if (extension.getConversationType() == Conversation.ConversationType.PRIVATE){
            mcontext.startActivity(new Intent(mcontext, SelectFriendsListActivity.class)
                    .putExtra("sendProfile","2")
                    .putExtra("targetId",extension.getTargetId())
                    .putExtra("type","0")
            );
            // The slide-up entry animation is applied to the foreground activity from AppManager
            // right after startActivity, so it takes effect for this transition.
            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
        }else{
            mcontext.startActivity(new Intent(mcontext, SelectFriendsListActivity.class)
                    .putExtra("sendProfile","2")
                    .putExtra("targetId",extension.getTargetId())
                    .putExtra("type","1")
            );
            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
        }
    }

    /**
     * Results are ignored; the picker is started without a request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
