/*
 * Links the detail screen's activity fields to its views: title bar buttons, the refresh container
 * and list, the bottom bar with like and comment controls and their counters, an empty-state image
 * and an ad container. The two-argument constructor does all the lookups in one pass. The
 * one-argument form only picks the root to search. unbind reverses the work by setting every bound
 * field back to null and detaching the binding from its activity. Constructing a binding requires
 * the layout to be set already. Unbinding requires that the binding has not already been cleared.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FindetailActivity_ViewBinding implements Unbinder {
  private FindetailActivity target;

  @UiThread
  public FindetailActivity_ViewBinding(FindetailActivity target) {
    // The decor view covers the whole window, so ids can be found anywhere in the content layout
    // as well as in any window decoration.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindetailActivity_ViewBinding(FindetailActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field text is used only to build the error message if the view is missing or has another
    // type, so one absent id stops the whole constructor.
    target.findetailTitlebar = Utils.findRequiredViewAsType(source, R.id.findetail_titlebar, "field 'findetailTitlebar'", RelativeLayout.class);
    target.findetailBack = Utils.findRequiredViewAsType(source, R.id.findetail_back, "field 'findetailBack'", RelativeLayout.class);
    target.findetailMore = Utils.findRequiredViewAsType(source, R.id.findetail_more, "field 'findetailMore'", RelativeLayout.class);
    // This id is searched only inside this activity's own view tree, so another screen can use the
    // same id without conflict.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvFindetail = Utils.findRequiredViewAsType(source, R.id.rv_findetail, "field 'rvFindetail'", RecyclerView.class);
    target.findetailSendcom = Utils.findRequiredViewAsType(source, R.id.findetail_sendcom, "field 'findetailSendcom'", RelativeLayout.class);
    target.findetailThumbimg = Utils.findRequiredViewAsType(source, R.id.findetail_thumbimg, "field 'findetailThumbimg'", ImageView.class);
    target.findetailThunum = Utils.findRequiredViewAsType(source, R.id.findetail_thunum, "field 'findetailThunum'", TextView.class);
    target.findetailThumb = Utils.findRequiredViewAsType(source, R.id.findetail_thumb, "field 'findetailThumb'", RelativeLayout.class);
    target.findetailCommentimg = Utils.findRequiredViewAsType(source, R.id.findetail_commentimg, "field 'findetailCommentimg'", ImageView.class);
    target.findetailComnum = Utils.findRequiredViewAsType(source, R.id.findetail_comnum, "field 'findetailComnum'", TextView.class);
    target.findetailComment = Utils.findRequiredViewAsType(source, R.id.findetail_comment, "field 'findetailComment'", RelativeLayout.class);
    target.all_commentadd = Utils.findRequiredViewAsType(source, R.id.all_commentadd, "field 'all_commentadd'", RelativeLayout.class);
    target.emptyFindetail = Utils.findRequiredViewAsType(source, R.id.empty_findetail, "field 'emptyFindetail'", ImageView.class);
    target.findetailBootom = Utils.findRequiredViewAsType(source, R.id.findetail_bootom, "field 'findetailBootom'", LinearLayout.class);
    // This is the last required view. All sixteen fields are set only if every lookup above
    // succeeds.
    target.findetail_adv = Utils.findRequiredViewAsType(source, R.id.findetail_adv, "field 'findetail_adv'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindetailActivity target = this.target;
    // This guard blocks a second unbind and any unbind after the target was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets each bound field to null, so the activity keeps no references to its views after
    // unbind. Any field added to the constructor also needs a matching line here.
    target.findetailTitlebar = null;
    target.findetailBack = null;
    target.findetailMore = null;
    target.refreshLayout = null;
    target.rvFindetail = null;
    target.findetailSendcom = null;
    target.findetailThumbimg = null;
    target.findetailThunum = null;
    target.findetailThumb = null;
    target.findetailCommentimg = null;
    target.findetailComnum = null;
    target.findetailComment = null;
    target.all_commentadd = null;
    target.emptyFindetail = null;
    target.findetailBootom = null;
    target.findetail_adv = null;
  }
}
