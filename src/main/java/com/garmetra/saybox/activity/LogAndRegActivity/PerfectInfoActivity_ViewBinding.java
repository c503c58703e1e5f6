/*
 * Binds the view fields of PerfectInfoActivity to the views in its layout, looking each one up by
 * resource id, and clears them in unbind. The constructor sets every field before returning.
 * unbind reverses that and may run only once.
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

/**完善信息
 */
public class PerfectInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private PerfectInfoActivity target;

  /**
   * Relies on the activity's content view already being in its window, since lookups start at the
   * decor view.
   */
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent from source or the view has another class, so
   * the layout and these types must stay in step.
   */
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target, View source) {
    this.target = target;

    target.canmoveContainer = Utils
        .findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
    target.avatarUpload = Utils.findRequiredViewAsType(source, R.id.avatar_upload, "field 'avatarUpload'", ImageView.class);
    target.nicknameInput = Utils.findRequiredViewAsType(source, R.id.nickname_input, "field 'nicknameInput'", EditText.class);
    target.nicknameClear = Utils
        .findRequiredViewAsType(source, R.id.nickname_clear, "field 'nicknameClear'", RelativeLayout.class);
    target.perfectinfoNext = Utils.findRequiredViewAsType(source, R.id.perfectinfo_next, "field 'perfectinfoNext'", TextView.class);
    target.viewDeal = Utils.findRequiredViewAsType(source, R.id.view_deal, "field 'viewDeal'", LinearLayout.class);
    // This binding expects a RelativeLayout for deal_switch, unlike the LinearLayout that
    // LoginActivity expects for the same id.
    target.deal_switch = Utils.findRequiredViewAsType(source, R.id.deal_switch, "field 'deal_switch'", RelativeLayout.class);
    target.deal_switch_icon = Utils.findRequiredViewAsType(source, R.id.deal_switch_icon, "field 'deal_switch_icon'", ImageView.class);
    target.view_deal_one = Utils.findRequiredViewAsType(source, R.id.view_deal_one, "field 'view_deal_one'", TextView.class);
    target.view_deal_two = Utils.findRequiredViewAsType(source, R.id.view_deal_two, "field 'view_deal_two'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be cleared after this.target is nulled.
    PerfectInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields, in the same order, that the constructor assigned.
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
