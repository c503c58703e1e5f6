/*
 * Holds ButterKnife's view bindings for FeedBackActivity. The constructors fill each annotated
 * view field, looking ids up in the decor view or in a given source view. The required lookups
 * fail if a view is missing or has another type. unbind clears every field and works only once.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Uses the window's decor view as the source, so the whole layout must already be set.
   */
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // Toolbar, title and container ids come from the imported io.rong.imkit R, and the others from
    // the app's R, matching the annotations on the activity.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlBarManage = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_bar_manage, "field 'rlBarManage'", RelativeLayout.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.adviceText = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.advice_text, "field 'adviceText'", EditText.class);
    target.adviceTxtnum = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.advice_txtnum, "field 'adviceTxtnum'", TextView.class);
    target.advicePicnum = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.advice_picnum, "field 'advicePicnum'", TextView.class);
    target.rvAdvice = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_advice, "field 'rvAdvice'", RecyclerView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.user_phone, "field 'userPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the views are no longer held through the activity.
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlBarManage = null;
    target.titlebarContainer = null;
    target.adviceText = null;
    target.adviceTxtnum = null;
    target.advicePicnum = null;
    target.rvAdvice = null;
    target.userPhone = null;
  }
}
