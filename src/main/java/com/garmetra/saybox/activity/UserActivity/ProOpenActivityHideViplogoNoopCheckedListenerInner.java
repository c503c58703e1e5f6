/*
 * Another checked-change listener with an empty body, tied to the hide-VIP-badge observer; any
 * switch carrying it ignores every change.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivityHideViplogoNoopCheckedListenerInner implements CompoundButton.OnCheckedChangeListener
{
    final ProOpenActivityHideViplogoObserver owner;

    ProOpenActivityHideViplogoNoopCheckedListenerInner(final ProOpenActivityHideViplogoObserver owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * No-op; attaching it only replaces whatever listener the switch had.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
