/*
 * A checked-change listener with an empty body, so a switch that carries it reacts to no change;
 * it only keeps the hide-typing observer that built it.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivityHideInputingNoopCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final ProOpenActivityHideInputingObserver owner;

    ProOpenActivityHideInputingNoopCheckedListener(final ProOpenActivityHideInputingObserver owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Has no effect, so setChecked on a switch using this listener changes only the visual state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
