/*
 * Binds SplashNewActivity's nine view fields, from appadvContainer to thirdadvContainerParent, to
 * views found by id under a root, and nulls them on unbind. The one-argument constructor searches
 * the activity window's decor view. Each lookup checks the declared type, so a missing view or one
 * of another class stops binding with an error naming the field. unbind clears the stored target
 * before the fields and throws if it is called again.
 */
package com.garmetra.saybox.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SplashNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards signals that the bindings were cleared.
   */
  private SplashNewActivity target;

  public SplashNewActivity_ViewBinding(SplashNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashNewActivity_ViewBinding(SplashNewActivity target, View source) {
    this.target = target;

    target.appadvContainer = Utils.findRequiredViewAsType(source, R.id.appadv_container, "field 'appadvContainer'", RelativeLayout.class);
    // This id must resolve to a FrameLayout, unlike the RelativeLayout and LinearLayout containers
    // around it.
    target.thirdadvContainer = Utils.findRequiredViewAsType(source, R.id.thirdadv_container, "field 'thirdadvContainer'", FrameLayout.class);
    target.splashAdv = Utils.findRequiredViewAsType(source, R.id.splash_adv, "field 'splashAdv'", ImageView.class);
    target.splashAdvLogo = Utils.findRequiredViewAsType(source, R.id.splash_adv_logo, "field 'splashAdvLogo'", ImageView.class);
    target.splashSkip = Utils.findRequiredViewAsType(source, R.id.splash_skip, "field 'splashSkip'", TextView.class);
    target.oldsplashContainer = Utils.findRequiredViewAsType(source, R.id.oldsplash_container, "field 'oldsplashContainer'", LinearLayout.class);
    target.newsplashContainer = Utils.findRequiredViewAsType(source, R.id.newsplash_container, "field 'newsplashContainer'", LinearLayout.class);
    target.splashDes = Utils.findRequiredViewAsType(source, R.id.splash_des, "field 'splashDes'", TextView.class);
    // Looked up separately from thirdadvContainer, so both ids must exist in the layout.
    target.thirdadvContainerParent = Utils.findRequiredViewAsType(source, R.id.thirdadv_container_parent, "field 'thirdadvContainerParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws before touching any field.
    this.target = null;

    target.appadvContainer = null;
    target.thirdadvContainer = null;
    target.splashAdv = null;
    target.splashAdvLogo = null;
    target.splashSkip = null;
    target.oldsplashContainer = null;
    target.newsplashContainer = null;
    target.splashDes = null;
    target.thirdadvContainerParent = null;
  }
}
