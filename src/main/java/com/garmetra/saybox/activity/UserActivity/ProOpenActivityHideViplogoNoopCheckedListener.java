/*
 * A checked-change listener with an empty body, so a switch using it reacts to no change; it keeps
 * only the hide-VIP-badge observer that built it.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivityHideViplogoNoopCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final ProOpenActivityHideViplogoObserver owner;

    ProOpenActivityHideViplogoNoopCheckedListener(final ProOpenActivityHideViplogoObserver owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Has no effect, so setChecked runs without side effects.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
