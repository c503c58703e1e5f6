package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivityNoopCheckedListener33Inner implements CompoundButton.OnCheckedChangeListener
{
    final ProOpenActivityNoopCheckedListener33 owner;

    ProOpenActivityNoopCheckedListener33Inner(final ProOpenActivityNoopCheckedListener33 owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Does nothing, so a check change, including one set from code, has no side effect here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
