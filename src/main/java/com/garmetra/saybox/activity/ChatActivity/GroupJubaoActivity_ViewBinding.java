/*
 * Binds views from the activity's layout into fields of GroupJubaoActivity and sends clicks on six
 * row layouts to its single onViewClicked handler. The two-argument constructor does every lookup
 * against the given root view, and the one-argument form uses the window's decor view as that
 * root. The row views are also kept in this object's own fields, so unbind can still reach them
 * after it has nulled the target's fields. unbind clears the target's fields and detaches the row
 * listeners, and it works only once: a second call throws IllegalStateException.
 */
package com.garmetra.saybox.activity.ChatActivity;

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

public class GroupJubaoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here is how unbind tells that the bindings were already cleared.
   */
  private GroupJubaoActivity target;

  /**
   * The row views are stored here as well as on the target, because unbind nulls the target's
   * fields before it removes these listeners.
   */
  private View jubaoItemOneView;

  private View jubaoItemThreeView;

  private View jubaoItemFiveView;

  private View jubaoItemSixView;

  private View jubaoItemSevenView;

  private View jubaoItemTwoView;

  public GroupJubaoActivity_ViewBinding(GroupJubaoActivity target) {
    // The lookups search the decor view, so the activity's content view must already be set when
    // this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public GroupJubaoActivity_ViewBinding(final GroupJubaoActivity target, View source) {
    this.target = target;

    // Unqualified R is io.rong.imkit.R. Ids written as com.garmetra.saybox.R come from the app's own
    // resources. findRequiredViewAsType throws if the id is absent or the view has another type.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlBarManage = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_bar_manage, "field 'rlBarManage'", RelativeLayout.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.isjubaoOne = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_one, "field 'isjubaoOne'", ImageView.class);
    // Each clickable row is first found as a plain View and then cast, so the same instance gets
    // the field, the stored reference and the listener; the description names both the field and
    // the method, so a failure message points to both.
    View view;
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne' and method 'onViewClicked'");
    target.jubaoItemOne = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne'", LinearLayout.class);
    jubaoItemOneView = view;
    // ButterKnife's debouncing listener drops further clicks until a runnable it posts to the main
    // thread has run, so a quick double tap on a row calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six rows share this handler, so onViewClicked has to tell them apart by the view it
        // receives.
        target.onViewClicked(p0);
      }
    });
    target.isjubaoTwo = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_two, "field 'isjubaoTwo'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_two, "field 'jubaoItemTwo' and method 'onViewClicked'");
    target.jubaoItemTwo = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_two, "field 'jubaoItemTwo'", LinearLayout.class);
    jubaoItemTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoThree = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_three, "field 'isjubaoThree'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_three, "field 'jubaoItemThree' and method 'onViewClicked'");
    target.jubaoItemThree = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_three, "field 'jubaoItemThree'", LinearLayout.class);
    jubaoItemThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoFive = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_five, "field 'isjubaoFive'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_five, "field 'jubaoItemFive' and method 'onViewClicked'");
    target.jubaoItemFive = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_five, "field 'jubaoItemFive'", LinearLayout.class);
    jubaoItemFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoSix = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_six, "field 'isjubaoSix'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_six, "field 'jubaoItemSix' and method 'onViewClicked'");
    target.jubaoItemSix = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_six, "field 'jubaoItemSix'", LinearLayout.class);
    jubaoItemSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.isjubaoSeven = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_seven, "field 'isjubaoSeven'", ImageView.class);
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_seven, "field 'jubaoItemSeven' and method 'onViewClicked'");
    target.jubaoItemSeven = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_seven, "field 'jubaoItemSeven'", LinearLayout.class);
    jubaoItemSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field and the list are bound without listeners; only the six row layouts take
    // clicks.
    target.edtJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edt_jubao, "field 'edtJubao'", EditText.class);
    target.rvJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_jubao, "field 'rvJubao'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupJubaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above instead of touching the views
    // again.
    this.target = null;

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

    // The anonymous listeners capture the target activity, so removing them stops the views from
    // keeping the activity reachable after unbind.
    jubaoItemOneView.setOnClickListener(null);
    jubaoItemOneView = null;
    jubaoItemTwoView.setOnClickListener(null);
    jubaoItemTwoView = null;
    jubaoItemThreeView.setOnClickListener(null);
    jubaoItemThreeView = null;
    jubaoItemFiveView.setOnClickListener(null);
    jubaoItemFiveView = null;
    jubaoItemSixView.setOnClickListener(null);
    jubaoItemSixView = null;
    jubaoItemSevenView.setOnClickListener(null);
    jubaoItemSevenView = null;
  }
}
