/*
 * Fills FastLoginActivity's eleven view fields from its layout and clears them on request. The
 * one-argument constructor takes the window's decor view as the root and passes it on to the
 * two-argument constructor. That constructor resolves each id with Utils.findRequiredViewAsType,
 * so a view that is missing or of the wrong class ends binding with an exception. unbind first
 * drops the activity reference, then nulls each field, and may run only once.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FastLoginActivity_ViewBinding implements Unbinder {
  private FastLoginActivity target;

  public FastLoginActivity_ViewBinding(FastLoginActivity target) {
    // The decor view is the window's top-level view, so this lookup works only after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public FastLoginActivity_ViewBinding(FastLoginActivity target, View source) {
    this.target = target;

    // Fields are filled in the order written; if one id fails, the fields after it stay unset.
    target.deal_switch = Utils.findRequiredViewAsType(source, R.id.deal_switch, "field 'deal_switch'", LinearLayout.class);
    target.deal_switchadd = Utils.findRequiredViewAsType(source, R.id.deal_switchadd, "field 'deal_switchadd'", LinearLayout.class);
    target.deal_switchaddone = Utils.findRequiredViewAsType(source, R.id.deal_switchaddone, "field 'deal_switchaddone'", LinearLayout.class);
    target.deal_switchaddtwo = Utils.findRequiredViewAsType(source, R.id.deal_switchaddtwo, "field 'deal_switchaddtwo'", LinearLayout.class);
    target.deal_switch_icon = Utils.findRequiredViewAsType(source, R.id.deal_switch_icon, "field 'deal_switch_icon'", ImageView.class);
    target.view_deal_one = Utils.findRequiredViewAsType(source, R.id.view_deal_one, "field 'view_deal_one'", TextView.class);
    target.view_deal_two = Utils.findRequiredViewAsType(source, R.id.view_deal_two, "field 'view_deal_two'", TextView.class);
    target.lastloginWechat = Utils.findRequiredViewAsType(source, R.id.lastlogin_wechat, "field 'lastloginWechat'", ImageView.class);
    target.wechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'wechatLogin'", LinearLayout.class);
    target.lastloginQq = Utils.findRequiredViewAsType(source, R.id.lastlogin_qq, "field 'lastloginQq'", ImageView.class);
    target.qqLogin = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'qqLogin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FastLoginActivity target = this.target;
    // A repeated unbind ends here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deal_switch = null;
    target.deal_switchadd = null;
    target.deal_switchaddone = null;
    target.deal_switchaddtwo = null;
    target.deal_switch_icon = null;
    target.view_deal_one = null;
    target.view_deal_two = null;
    target.lastloginWechat = null;
    target.wechatLogin = null;
    target.lastloginQq = null;
    target.qqLogin = null;
  }
}
