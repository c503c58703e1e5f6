/*
 * Looks up the account screen's seven setting rows, six title texts and the phone unread dot, and
 * stores them in AccountActivity's fields. unbind nulls all of them again. All lookups run in the
 * constructor, so every view must already be in the inflated layout when the binding is created.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * Binds the account screen of AccountActivity: its setting rows, their titles and the phone row's
 * unread dot.
 */
public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the search root. setContentView must have run first, or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or its view is not a RelativeLayout. The
    // quoted field name ends up in that exception's message.
    target.usernameContainer = Utils.findRequiredViewAsType(source, R.id.username_container, "field 'usernameContainer'", RelativeLayout.class);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", RelativeLayout.class);
    target.updatepwdContainer = Utils.findRequiredViewAsType(source, R.id.updatepwd_container, "field 'updatepwdContainer'", RelativeLayout.class);
    target.wxaccountContainer = Utils.findRequiredViewAsType(source, R.id.wxaccount_container, "field 'wxaccountContainer'", RelativeLayout.class);
    target.qqaccountContainer = Utils.findRequiredViewAsType(source, R.id.qqaccount_container, "field 'qqaccountContainer'", RelativeLayout.class);
    target.deleaccountContainer = Utils.findRequiredViewAsType(source, R.id.deleaccount_container, "field 'deleaccountContainer'", RelativeLayout.class);
    target.applocContainer = Utils.findRequiredViewAsType(source, R.id.apploc_container, "field 'applocContainer'", RelativeLayout.class);
    // The titles are cast to TextView. A layout whose title is some other view type fails here and
    // not at first use.
    target.usernameTitle = Utils.findRequiredViewAsType(source, R.id.username_title, "field 'usernameTitle'", TextView.class);
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'phoneTitle'", TextView.class);
    target.pwdTitle = Utils.findRequiredViewAsType(source, R.id.pwd_title, "field 'pwdTitle'", TextView.class);
    target.wxaccTitle = Utils.findRequiredViewAsType(source, R.id.wxacc_title, "field 'wxaccTitle'", TextView.class);
    target.qqaccTitle = Utils.findRequiredViewAsType(source, R.id.qqacc_title, "field 'qqaccTitle'", TextView.class);
    target.applockTitle = Utils.findRequiredViewAsType(source, R.id.applock_title, "field 'applockTitle'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.setphoneUnreaddot = Utils.findRequiredView(source, R.id.setphone_unreaddot, "field 'setphoneUnreaddot'");
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind throws instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the fields below are cleared on the local copy and this
    // binding stops holding the activity.
    this.target = null;

    // All fourteen fields bound in the constructor are set back to null, so the views cannot be
    // reached through the activity after unbind.
    target.usernameContainer = null;
    target.phoneContainer = null;
    target.updatepwdContainer = null;
    target.wxaccountContainer = null;
    target.qqaccountContainer = null;
    target.deleaccountContainer = null;
    target.applocContainer = null;
    target.usernameTitle = null;
    target.phoneTitle = null;
    target.pwdTitle = null;
    target.wxaccTitle = null;
    target.qqaccTitle = null;
    target.applockTitle = null;
    target.setphoneUnreaddot = null;
  }
}
