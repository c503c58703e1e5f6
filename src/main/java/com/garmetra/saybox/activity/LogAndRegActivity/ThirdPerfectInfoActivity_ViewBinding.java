/*
 * Connects the ten view fields of a ThirdPerfectInfoActivity to views looked up by id and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as the
 * lookup root. The two-argument constructor fills every field from that root. Butter Knife's
 * findRequiredViewAsType throws if an id is missing or the view has another type. unbind works
 * once; a second call throws because target is cleared first.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ThirdPerfectInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written here; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ThirdPerfectInfoActivity target;

  public ThirdPerfectInfoActivity_ViewBinding(ThirdPerfectInfoActivity target) {
    // Searching the decor view means every id in the activity's window, including its content
    // layout, can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ThirdPerfectInfoActivity_ViewBinding(ThirdPerfectInfoActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the lookup fails.
    target.canmoveContainer = Utils.findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
    target.avatarUpload = Utils.findRequiredViewAsType(source, R.id.avatar_upload, "field 'avatarUpload'", ImageView.class);
    target.nicknameInput = Utils.findRequiredViewAsType(source, R.id.nickname_input, "field 'nicknameInput'", EditText.class);
    target.nicknameClear = Utils.findRequiredViewAsType(source, R.id.nickname_clear, "field 'nicknameClear'", RelativeLayout.class);
    target.perfectinfoNext = Utils.findRequiredViewAsType(source, R.id.perfectinfo_next, "field 'perfectinfoNext'", TextView.class);
    target.viewDeal = Utils.findRequiredViewAsType(source, R.id.view_deal, "field 'viewDeal'", LinearLayout.class);
    target.deal_switch = Utils.findRequiredViewAsType(source, R.id.deal_switch, "field 'deal_switch'", RelativeLayout.class);
    target.deal_switch_icon = Utils.findRequiredViewAsType(source, R.id.deal_switch_icon, "field 'deal_switch_icon'", ImageView.class);
    target.view_deal_one = Utils.findRequiredViewAsType(source, R.id.view_deal_one, "field 'view_deal_one'", TextView.class);
    target.view_deal_two = Utils.findRequiredViewAsType(source, R.id.view_deal_two, "field 'view_deal_two'", TextView.class);
  }

  @Override
  public void unbind() {
    ThirdPerfectInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a second unbind throws at the check above
    // instead of touching the activity again.
    this.target = null;

    // Nulling each field drops the activity's references to its views once the screen is torn
    // down.
    target.canmoveContainer = null;
    target.avatarUpload = null;
    target.nicknameInput = null;
    target.nicknameClear = null;
    target.perfectinfoNext = null;
    target.viewDeal = null;
    target.deal_switch = null;
    target.deal_switch_icon = null;
    target.view_deal_one = null;
    target.view_deal_two = null;
  }
}
