/*
 * Confirm listener whose confirm action does nothing, so confirming only closes the dialog; the
 * owner it receives is kept but never read.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.lxj.xpopup.interfaces.OnConfirmListener;

class EmptyConfirmListener implements OnConfirmListener {
    final EmptyConfirmOwner owner;

    EmptyConfirmListener(final EmptyConfirmOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {

    }
}
