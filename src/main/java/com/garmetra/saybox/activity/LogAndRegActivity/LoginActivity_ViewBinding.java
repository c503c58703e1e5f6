/*
 * Attaches each view field of LoginActivity to its view in the layout, looking each one up by
 * resource id, and later clears those fields again. Either constructor does all lookups at once,
 * so every field is set before the constructor returns. unbind is the reverse step: it nulls the
 * same fields and drops the target reference, and it can be called only once per binding. The
 * steps must run in order: construct after the layout is attached to the window, then unbind once
 * when the views are no longer used.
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

/**登录界面      -- 手机号登录
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind uses that null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Finds views from the window's decor view, so the activity's content view must already be set,
   * or the required lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source or the view has a different class. The
   * quoted field text names the field in that error message. Any layout change to an id or view
   * type must be matched here.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The class argument fixes the field type. A view whose layout class is not LinearLayout would
    // fail here at runtime, not at compile time.
    target.canmoveContainer = Utils
        .findRequiredViewAsType(source, R.id.canmove_container, "field 'canmoveContainer'", LinearLayout.class);
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'phoneTitle'", TextView.class);
    target.phoneDes = Utils.findRequiredViewAsType(source, R.id.phone_des, "field 'phoneDes'", TextView.class);
    target.phoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field 'phoneArea'", TextView.class);
    target.phoneNumber = Utils
        .findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.phoneClear = Utils
        .findRequiredViewAsType(source, R.id.phone_clear, "field 'phoneClear'", RelativeLayout.class);
    target.inputNext = Utils.findRequiredViewAsType(source, R.id.input_next, "field 'inputNext'", RelativeLayout.class);
    // Bound as a plain View with no class check, so any view type with this id is accepted.
    target.nextBackground = Utils.findRequiredView(source, R.id.next_background, "field 'nextBackground'");
    // This activity expects deal_switch to be a LinearLayout, while PerfectInfoActivity binds the
    // same id as a RelativeLayout. Each layout must match its own binding.
    target.deal_switch = Utils.findRequiredViewAsType(source, R.id.deal_switch, "field 'deal_switch'", LinearLayout.class);
    target.deal_switchadd = Utils.findRequiredViewAsType(source, R.id.deal_switchadd, "field 'deal_switchadd'", LinearLayout.class);
    target.deal_switchaddone = Utils.findRequiredViewAsType(source, R.id.deal_switchaddone, "field 'deal_switchaddone'", LinearLayout.class);
    target.deal_switchaddtwo = Utils.findRequiredViewAsType(source, R.id.deal_switchaddtwo, "field 'deal_switchaddtwo'", LinearLayout.class);
    target.deal_switch_icon = Utils.findRequiredViewAsType(source, R.id.deal_switch_icon, "field 'deal_switch_icon'", ImageView.class);
    target.view_deal_one = Utils.findRequiredViewAsType(source, R.id.view_deal_one, "field 'view_deal_one'", TextView.class);
    target.view_deal_two = Utils.findRequiredViewAsType(source, R.id.view_deal_two, "field 'view_deal_two'", TextView.class);
    target.wechatLogin = Utils.findRequiredViewAsType(source, R.id.wechat_login, "field 'wechatLogin'", LinearLayout.class);
    target.qqLogin = Utils.findRequiredViewAsType(source, R.id.qq_login, "field 'qqLogin'", LinearLayout.class);
    target.fastloginWay = Utils.findRequiredViewAsType(source, R.id.fastlogin_way, "field 'fastloginWay'", LinearLayout.class);
    target.commonloginWay = Utils.findRequiredViewAsType(source, R.id.commonlogin_way, "field 'commonloginWay'", LinearLayout.class);
    target.fastloginPhone = Utils.findRequiredViewAsType(source, R.id.fastlogin_phone, "field 'fastloginPhone'", TextView.class);
    target.commonloginGoto = Utils.findRequiredViewAsType(source, R.id.commonlogin_goto, "field 'commonloginGoto'", TextView.class);
    target.fastloginGoto = Utils.findRequiredViewAsType(source, R.id.fastlogin_goto, "field 'fastloginGoto'", TextView.class);
    target.waitLoadingContainer = Utils.findRequiredViewAsType(source, R.id.wait_loading_container, "field 'waitLoadingContainer'", RelativeLayout.class);
    target.ivWaitLoading = Utils.findRequiredViewAsType(source, R.id.iv_wait_loading, "field 'ivWaitLoading'", ImageView.class);
    target.lastloginWechat = Utils.findRequiredViewAsType(source, R.id.lastlogin_wechat, "field 'lastloginWechat'", ImageView.class);
    target.lastloginQq = Utils.findRequiredViewAsType(source, R.id.lastlogin_qq, "field 'lastloginQq'", ImageView.class);
    target.usernameLogin = Utils.findRequiredViewAsType(source, R.id.username_login, "field 'usernameLogin'", TextView.class);
    // Like nextBackground, this is bound as an untyped View.
    target.phoneAreaDivider = Utils.findRequiredView(source, R.id.phone_area_divider, "field 'phoneAreaDivider'");
    target.custom_commonapi = Utils.findRequiredViewAsType(source, R.id.custom_commonapi, "field 'custom_commonapi'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies to a local before clearing the field, so the nulling below still reaches the
    // activity.
    LoginActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here. A field added above needs a matching
    // line in this list, or the activity keeps its old view.
    target.canmoveContainer = null;
    target.phoneTitle = null;
    target.phoneDes = null;
    target.phoneArea = null;
    target.phoneNumber = null;
    target.phoneClear = null;
    target.inputNext = null;
    target.nextBackground = null;
    target.deal_switch = null;
    target.deal_switchadd = null;
    target.deal_switchaddone = null;
    target.deal_switchaddtwo = null;
    target.deal_switch_icon = null;
    target.view_deal_one = null;
    target.view_deal_two = null;
    target.wechatLogin = null;
    target.qqLogin = null;
    target.fastloginWay = null;
    target.commonloginWay = null;
    target.fastloginPhone = null;
    target.commonloginGoto = null;
    target.fastloginGoto = null;
    target.waitLoadingContainer = null;
    target.ivWaitLoading = null;
    target.lastloginWechat = null;
    target.lastloginQq = null;
    target.usernameLogin = null;
    target.phoneAreaDivider = null;
    target.custom_commonapi = null;
  }
}
