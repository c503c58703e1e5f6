/*
 * Connects EmoijViewActivity's back button, header and image fields to its layout. The constructor
 * finds and casts each view from the source view, and unbind clears target before nulling the
 * three fields, so it works only once.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class EmoijViewActivity_ViewBinding implements Unbinder {
  private EmoijViewActivity target;

  public EmoijViewActivity_ViewBinding(EmoijViewActivity target) {
    // Without a source view, lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EmoijViewActivity_ViewBinding(EmoijViewActivity target, View source) {
    this.target = target;

    target.emoijviewBack = Utils.findRequiredViewAsType(source, R.id.emoijview_back, "field 'emoijviewBack'", RelativeLayout.class);
    target.emoijviewHeader = Utils.findRequiredViewAsType(source, R.id.emoijview_header, "field 'emoijviewHeader'", RelativeLayout.class);
    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView.
    target.emoijviewImg = Utils.findRequiredViewAsType(source, R.id.emoijview_img, "field 'emoijviewImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    EmoijViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emoijviewBack = null;
    target.emoijviewHeader = null;
    target.emoijviewImg = null;
  }
}
