/*
 * A checked-change listener with an empty body bound to the activity, so a switch carrying it
 * ignores every change.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.CompoundButton;

class ProOpenActivityNoopCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final ProOpenActivity activity;

    ProOpenActivityNoopCheckedListener(final ProOpenActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * No-op; setChecked on such a switch changes only its look.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
    }
}
