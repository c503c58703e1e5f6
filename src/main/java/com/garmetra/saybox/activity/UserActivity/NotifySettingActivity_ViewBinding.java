/*
 * Butter Knife view binding for NotifySettingActivity. Four Switch views are looked up by id and
 * assigned to the activity's fields. unbind sets them back to null and throws if called twice.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NotifySettingActivity_ViewBinding implements Unbinder {
  private NotifySettingActivity target;

  public NotifySettingActivity_ViewBinding(NotifySettingActivity target) {
    // Uses the window's decor view as the search root for all four ids.
    this(target, target.getWindow().getDecorView());
  }

  public NotifySettingActivity_ViewBinding(NotifySettingActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not a Switch raises an exception here, so the layout must
    // contain all four.
    target.notifySeeting = Utils.findRequiredViewAsType(source, R.id.notify_seeting, "field 'notifySeeting'", Switch.class);
    target.notifydetailSeeting = Utils.findRequiredViewAsType(source, R.id.notifydetail_seeting, "field 'notifydetailSeeting'", Switch.class);
    target.voiceSeeting = Utils.findRequiredViewAsType(source, R.id.voice_seeting, "field 'voiceSeeting'", Switch.class);
    target.shakeSeeting = Utils.findRequiredViewAsType(source, R.id.shake_seeting, "field 'shakeSeeting'", Switch.class);
  }

  @Override
  public void unbind() {
    NotifySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifySeeting = null;
    target.notifydetailSeeting = null;
    target.voiceSeeting = null;
    target.shakeSeeting = null;
  }
}
