/*
 * Binds the report screen's views into a CommentJubaoActivity, sends taps on its six reason rows
 * to the activity's onViewClicked, and undoes all of this in unbind. Construction looks up every
 * view under a source root and fails fast if any is absent. Each clickable row is also kept in a
 * private field so its listener can be removed later. Ids come from two resource classes, so each
 * id must exist in the class it is read from. unbind must run once, after construction; a second
 * call throws.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class CommentJubaoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private CommentJubaoActivity target;

  /**
   * One field per clickable row, in the order the rows are bound. They are kept only so unbind can
   * detach the listeners set here.
   */
  private View view05e8;

  private View view0607;

  private View view0605;

  private View view0604;

  private View view0602;

  private View view0600;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the lookups fail.
   */
  public CommentJubaoActivity_ViewBinding(CommentJubaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listeners capture it. Each listener passes on the tapped
   * view, so onViewClicked can tell the rows apart by the view's id.
   */
  public CommentJubaoActivity_ViewBinding(final CommentJubaoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type. The quoted text
    // names the field in that error. These ids come from io.rong.imkit.R, the later ones from
    // com.garmetra.saybox.R.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlBarManage = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_bar_manage, "field 'rlBarManage'", RelativeLayout.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.isjubaoOne = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_one, "field 'isjubaoOne'", ImageView.class);
    // The row is looked up as a plain View first so the same reference can be cast into the field
    // and also kept for unbind. The message names both the field and the method because the lookup
    // serves both.
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne' and method 'onViewClicked'");
    target.jubaoItemOne = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne'", LinearLayout.class);
    view05e8 = view;
    // DebouncingOnClickListener passes a tap to doClick only while a flag shared by all such
    // listeners is on. It turns the flag off until the main thread next runs, so a fast double tap
    // on any rows calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoTwo = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_two, "field 'isjubaoTwo'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_two, "field 'jubaoItemTwo' and method 'onViewClicked'");
    target.jubaoItemTwo = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_two, "field 'jubaoItemTwo'", LinearLayout.class);
    view0607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoThree = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_three, "field 'isjubaoThree'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_three, "field 'jubaoItemThree' and method 'onViewClicked'");
    target.jubaoItemThree = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_three, "field 'jubaoItemThree'", LinearLayout.class);
    view0605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoFive = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_five, "field 'isjubaoFive'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_five, "field 'jubaoItemFive' and method 'onViewClicked'");
    target.jubaoItemFive = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_five, "field 'jubaoItemFive'", LinearLayout.class);
    view0604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoSix = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_six, "field 'isjubaoSix'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_six, "field 'jubaoItemSix' and method 'onViewClicked'");
    target.jubaoItemSix = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_six, "field 'jubaoItemSix'", LinearLayout.class);
    view0602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoSeven = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_seven, "field 'isjubaoSeven'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_seven, "field 'jubaoItemSeven' and method 'onViewClicked'");
    target.jubaoItemSeven = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_seven, "field 'jubaoItemSeven'", LinearLayout.class);
    view0600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text box and the list get no handler here; only the six rows are wired to onViewClicked.
    target.edtJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edt_jubao, "field 'edtJubao'", EditText.class);
    target.rvJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_jubao, "field 'rvJubao'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The field is copied and cleared first, so a second call sees null and throws instead of
    // running again on a released activity.
    CommentJubaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references, and any of them read after
    // unbind is null.
    target.tvBarToolbar = null;
    target.tvBarTitle = null;
    target.rlBarManage = null;
    target.titlebarContainer = null;
    target.isjubaoOne = null;
    target.jubaoItemOne = null;
    target.isjubaoTwo = null;
    target.jubaoItemTwo = null;
    target.isjubaoThree = null;
    target.jubaoItemThree = null;
    target.isjubaoFive = null;
    target.jubaoItemFive = null;
    target.isjubaoSix = null;
    target.jubaoItemSix = null;
    target.isjubaoSeven = null;
    target.jubaoItemSeven = null;
    target.edtJubao = null;
    target.rvJubao = null;

    // Detaching the listeners breaks the link from each row back to the captured target, so a view
    // that outlives the activity cannot call onViewClicked on it. These calls rely on construction
    // having finished, which leaves every kept row non-null.
    view05e8.setOnClickListener(null);
    view05e8 = null;
    view0607.setOnClickListener(null);
    view0607 = null;
    view0605.setOnClickListener(null);
    view0605 = null;
    view0604.setOnClickListener(null);
    view0604 = null;
    view0602.setOnClickListener(null);
    view0602 = null;
    view0600.setOnClickListener(null);
    view0600 = null;
  }
}
