/*
 * Supplies a delete icon and a click handler for an IMKit IClickActions entry. The click ignores
 * the fragment and only posts MsgMoreDel on EventBus, so whichever subscriber handles that event
 * does the actual work.
 */
package com.garmetra.saybox.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garmetra.saybox.R;
import com.garmetra.saybox.event.MsgMoreDel;

import io.rong.imkit.actions.IClickActions;

import org.greenrobot.eventbus.EventBus;

public class MsgDelIClickAction implements IClickActions {
    public MsgDelIClickAction() {
    }

    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.msg_del_btn);
    }

    public void onClick(Fragment currentFragment) {
        EventBus.getDefault().post(new MsgMoreDel());
    }
}
