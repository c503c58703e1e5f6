/*
 * A checked-change listener whose body is empty, so attaching it makes a switch ignore all
 * changes; it only holds the hide-read listener that made it.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivityHideReadNoopCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final ProOpenActivityHideReadCheckedListener owner;

    ProOpenActivityHideReadNoopCheckedListener(final ProOpenActivityHideReadCheckedListener owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * No-op, so a later setChecked fires no request or toggle logic.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
