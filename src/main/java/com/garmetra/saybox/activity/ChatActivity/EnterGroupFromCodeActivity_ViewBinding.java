/*
 * Connects EnterGroupFromCodeActivity's fields to its layout: the group avatar, name and member
 * count, the join button, the confirm tip, the warning block, the tip with its container, and the
 * accept text. The constructor resolves each id in the source view and casts it to the field's
 * type. unbind clears target first, so a repeated call throws, then nulls all nine fields.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class EnterGroupFromCodeActivity_ViewBinding implements Unbinder {
  private EnterGroupFromCodeActivity target;

  public EnterGroupFromCodeActivity_ViewBinding(EnterGroupFromCodeActivity target) {
    // The single-argument constructor searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EnterGroupFromCodeActivity_ViewBinding(EnterGroupFromCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, naming the
    // quoted field in the error.
    target.joingroupAvatar = Utils.findRequiredViewAsType(source, R.id.joingroup_avatar, "field 'joingroupAvatar'", ImageView.class);
    target.joingroupName = Utils.findRequiredViewAsType(source, R.id.joingroup_name, "field 'joingroupName'", TextView.class);
    target.joingroupNum = Utils.findRequiredViewAsType(source, R.id.joingroup_num, "field 'joingroupNum'", TextView.class);
    target.joingroupBtn = Utils.findRequiredViewAsType(source, R.id.joingroup_btn, "field 'joingroupBtn'", ImageView.class);
    target.joingroupSuretip = Utils.findRequiredViewAsType(source, R.id.joingroup_suretip, "field 'joingroupSuretip'", TextView.class);
    target.joingroupWarning = Utils.findRequiredViewAsType(source, R.id.joingroup_warning, "field 'joingroupWarning'", LinearLayout.class);
    target.joingroupTip = Utils.findRequiredViewAsType(source, R.id.joingroup_tip, "field 'joingroupTip'", TextView.class);
    target.joingroupTipContainer = Utils.findRequiredViewAsType(source, R.id.joingroup_tip_container, "field 'joingroupTipContainer'", RelativeLayout.class);
    target.joingroupAccept = Utils.findRequiredViewAsType(source, R.id.joingroup_accept, "field 'joingroupAccept'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterGroupFromCodeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joingroupAvatar = null;
    target.joingroupName = null;
    target.joingroupNum = null;
    target.joingroupBtn = null;
    target.joingroupSuretip = null;
    target.joingroupWarning = null;
    target.joingroupTip = null;
    target.joingroupTipContainer = null;
    target.joingroupAccept = null;
  }
}
