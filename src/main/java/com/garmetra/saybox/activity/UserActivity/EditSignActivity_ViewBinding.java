/*
 * Binds five views of the signature screen onto EditSignActivity and clears them on unbind. The
 * toolbar and its title use ids from the imported Rong kit R class, while the title bar, finish
 * button and input go through the app's fully qualified R class, so each id must exist in the
 * resource set named on its line. As in the other bindings, construction throws on a missing id or
 * wrong class, and unbind works once.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class EditSignActivity_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind; a second call throws.
   */
  private EditSignActivity target;

  public EditSignActivity_ViewBinding(EditSignActivity target) {
    // Searches from the window's decor view, so views from both resource sets are found if they
    // are in the content view.
    this(target, target.getWindow().getDecorView());
  }

  public EditSignActivity_ViewBinding(EditSignActivity target, View source) {
    this.target = target;

    target.rl_chat_titlebar = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_chat_titlebar, "field 'rl_chat_titlebar'", RelativeLayout.class);
    // This R is the imported kit class, so the toolbar and title ids resolve to the kit's
    // resources.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.editsignFinish = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.editsign_finish, "field 'editsignFinish'", RelativeLayout.class);
    target.editsignInput = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.editsign_input, "field 'editsignInput'", EditText.class);
  }

  @Override
  public void unbind() {
    EditSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same five fields the constructor set, leaving the activity with no view
    // references.
    target.rl_chat_titlebar = null;
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.editsignFinish = null;
    target.editsignInput = null;
  }
}
