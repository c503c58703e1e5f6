/*
 * Looks up each view that FindFabuActivity needs from a root view with ButterKnife's Utils and
 * stores it in the activity's fields, then clears those fields when unbind is called. The
 * constructor fills every field at once, and unbind must be called at most once after that.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class FindFabuActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bindings are live; unbind sets it to null, which marks the bindings
   * as cleared.
   */
  private FindFabuActivity target;

  public FindFabuActivity_ViewBinding(FindFabuActivity target) {
    // Uses the activity window's decor view as the root, so the lookups search the whole window
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FindFabuActivity_ViewBinding(FindFabuActivity target, View source) {
    this.target = target;

    // Fails with an exception if the id is missing or the view has the wrong type; the quoted
    // field name appears in that error message.
    target.rlTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'rlTitlebar'", RelativeLayout.class);
    target.fabuBtn = Utils.findRequiredViewAsType(source, R.id.fabu_btn, "field 'fabuBtn'", RelativeLayout.class);
    target.fabuBtnImg = Utils.findRequiredViewAsType(source, R.id.fabu_btn_img, "field 'fabuBtnImg'", ImageView.class);
    target.fabuCancel = Utils.findRequiredViewAsType(source, R.id.fabu_cancel, "field 'fabuCancel'", RelativeLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.fabuPic = Utils.findRequiredViewAsType(source, R.id.fabu_pic, "field 'fabuPic'", RelativeLayout.class);
    target.fabuLink = Utils.findRequiredViewAsType(source, R.id.fabu_link, "field 'fabuLink'", RelativeLayout.class);
    target.fabuIsshow = Utils.findRequiredViewAsType(source, R.id.fabu_isshow, "field 'fabuIsshow'", RelativeLayout.class);
    target.isshowImg = Utils.findRequiredViewAsType(source, R.id.isshow_img, "field 'isshowImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindFabuActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.rlTitlebar = null;
    target.fabuBtn = null;
    target.fabuBtnImg = null;
    target.fabuCancel = null;
    target.edtContent = null;
    target.rvPic = null;
    target.fabuPic = null;
    target.fabuLink = null;
    target.fabuIsshow = null;
    target.isshowImg = null;
  }
}
