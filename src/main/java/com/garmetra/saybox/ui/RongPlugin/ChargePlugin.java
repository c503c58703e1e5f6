/*
 * Adds a transfer entry to the Rong chat extension panel that opens SendChargeActivity for private
 * chats. The target id always comes from the extension. The name and avatar come from the
 * foreground ChatActivity when AppManager reports one. Otherwise the activity gets an empty name
 * and no avatar extra. obtainDrawable stores the Context that onClick uses, so it must run first.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.activity.MoneyChargeActivity.SendChargeActivity;
import com.garmetra.saybox.common.AppManager;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class ChargePlugin implements IPluginModule {
    Context mcontext;
    @Override
    public Drawable obtainDrawable(Context context) {
        mcontext=context;
        return ContextCompat.getDrawable(context, R.drawable.ico_transfer_rongbtn);
    }

    @Override
    public String obtainTitle(Context context) {
        return "转账";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        // Group and other conversation types fall through, and the click does nothing.
        if (rongExtension.getConversationType()== Conversation.ConversationType.PRIVATE) {
            if(AppManager.AppManager.currentActivity()!=null){
                // The current activity is fetched from AppManager again for each check, and the
                // cast runs only after the instanceof test passes.
                if(AppManager.AppManager.currentActivity() instanceof ChatActivity){
                    ChatActivity chatActivity=(ChatActivity) AppManager.AppManager.currentActivity();
                    if(chatActivity!=null){
                        mcontext.startActivity(new Intent(mcontext, SendChargeActivity.class)
                                .putExtra("targetId", rongExtension.getTargetId())
                                .putExtra("targetName", chatActivity.getTargetName())
                                .putExtra("targetAvatar", chatActivity.getTargetAvatar())
                        );
                    }else {
                        // Each fallback intent passes an empty targetName and leaves out
                        // targetAvatar altogether.
                        mcontext.startActivity(new Intent(mcontext, SendChargeActivity.class)
                                .putExtra("targetId", rongExtension.getTargetId())
                                .putExtra("targetName", "")
                        );
                    }
                }else {
                    // Reached when the foreground activity is not a ChatActivity, for example when
                    // the panel belongs to another screen.
                    mcontext.startActivity(new Intent(mcontext, SendChargeActivity.class)
                            .putExtra("targetId", rongExtension.getTargetId())
                            .putExtra("targetName", "")
                    );
                }
            }else {
                mcontext.startActivity(new Intent(mcontext, SendChargeActivity.class)
                        .putExtra("targetId", rongExtension.getTargetId())
                        .putExtra("targetName", "")
                );
            }
        }
    }

    /**
     * SendChargeActivity is started without expecting a result, so nothing is handled here.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
