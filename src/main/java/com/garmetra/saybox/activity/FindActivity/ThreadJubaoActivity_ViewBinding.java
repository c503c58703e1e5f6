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

/**
 * ButterKnife binding for ThreadJubaoActivity: the constructor fills the activity's view fields
 * and click listeners, and unbind() clears them again. Each instance can be unbound only once.
 */
public class ThreadJubaoActivity_ViewBinding implements Unbinder {
  private ThreadJubaoActivity target;

  /**
   * These keep the six clickable rows so unbind() can detach their listeners. Each listener
   * captures the target activity.
   */
  private View jubaoItemOneView;
  private View jubaoItemTwoView;
  private View jubaoItemThreeView;
  private View jubaoItemFiveView;
  private View jubaoItemSixView;
  private View jubaoItemSevenView;

  public ThreadJubaoActivity_ViewBinding(ThreadJubaoActivity target) {
    // The window's decor view is the search root, so every bound id must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ThreadJubaoActivity_ViewBinding(final ThreadJubaoActivity target, View source) {
    this.target = target;

    View view;
    // An unqualified R here is the imported io.rong.imkit.R. Ids from the app's own resources are
    // written with the full com.garmetra.saybox.R prefix. A missing view or a wrong type throws, and
    // the quoted string names the field in the message.
    target.tvBarToolbar = Utils.findRequiredViewAsType(source, R.id.tv_bar_toolbar, "field 'tvBarToolbar'", Toolbar.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.rlBarManage = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rl_bar_manage, "field 'rlBarManage'", RelativeLayout.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.isjubaoOne = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.isjubao_one, "field 'isjubaoOne'", ImageView.class);
    // The view is looked up once, used both for the field and the listener, and stored for
    // unbind(). All six rows route to the same onViewClicked, so the activity must tell them apart
    // by view id.
    view = Utils.findRequiredView(source, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne' and method 'onViewClicked'");
    target.jubaoItemOne = Utils.castView(view, com.garmetra.saybox.R.id.jubao_item_one, "field 'jubaoItemOne'", LinearLayout.class);
    jubaoItemOneView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.edtJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.edt_jubao, "field 'edtJubao'", EditText.class);
    target.rvJubao = Utils.findRequiredViewAsType(source, com.garmetra.saybox.R.id.rv_jubao, "field 'rvJubao'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A local copy is needed because the field is nulled before the views are cleared.
    ThreadJubaoActivity target = this.target;
    // A second call fails here, because the field was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind().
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

    // Removing the listeners breaks the reference from each view back to the activity through the
    // anonymous listener.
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
