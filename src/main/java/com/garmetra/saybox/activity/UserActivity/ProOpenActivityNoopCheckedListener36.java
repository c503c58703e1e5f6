package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivityNoopCheckedListener36 implements CompoundButton.OnCheckedChangeListener
{
    final ProOpenActivity$36 owner;

    ProOpenActivityNoopCheckedListener36(final ProOpenActivity$36 owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Ignores every check change, so setting this switch from code has no effect.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
