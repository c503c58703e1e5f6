/*
 * Binds the picture-thread detail screen to its views: the root frame, the header with back
 * button, time and count labels, a manage control, the list, the content text, and the like and
 * comment areas with their counters. Both constructors end in one pass of required lookups that
 * write straight into the activity's fields. unbind clears exactly the fields the constructor set,
 * and can succeed only once per binding. The activity's layout must be set before construction,
 * because any missing view stops binding partway.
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

public class PicThreadDetailActivity_ViewBinding implements Unbinder {
  private PicThreadDetailActivity target;

  @UiThread
  public PicThreadDetailActivity_ViewBinding(PicThreadDetailActivity target) {
    // Searching from the decor view lets the window's entire view tree supply the ids, rather than
    // a single sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicThreadDetailActivity_ViewBinding(PicThreadDetailActivity target, View source) {
    this.target = target;

    // The root frame is looked up under source like every other view here, so a layout must give
    // some descendant the rootView id.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    target.picthreadDetailHeader = Utils.findRequiredViewAsType(source, R.id.picthread_detail_header, "field 'picthreadDetailHeader'", RelativeLayout.class);
    // Fields are filled in the order listed. If one lookup throws, the fields before it stay set
    // and those after it stay unset.
    target.rv_picthread_detail = Utils.findRequiredViewAsType(source, R.id.rv_picthread_detail, "field 'rv_picthread_detail'", RecyclerView.class);
    target.picthreadDetailBack = Utils.findRequiredViewAsType(source, R.id.picthread_detail_back, "field 'picthreadDetailBack'", RelativeLayout.class);
    target.picthreadDetailTime = Utils.findRequiredViewAsType(source, R.id.picthread_detail_time, "field 'picthreadDetailTime'", TextView.class);
    target.picthreadDetailNum = Utils.findRequiredViewAsType(source, R.id.picthread_detail_num, "field 'picthreadDetailNum'", TextView.class);
    target.picthreadDetailManage = Utils.findRequiredViewAsType(source, R.id.picthread_detail_manage, "field 'picthreadDetailManage'", LinearLayout.class);
    target.picthreadDetailContent = Utils.findRequiredViewAsType(source, R.id.picthread_detail_content, "field 'picthreadDetailContent'", TextView.class);
    target.picthreadDetailThumbicon = Utils.findRequiredViewAsType(source, R.id.picthread_detail_thumbicon, "field 'picthreadDetailThumbicon'", ImageView.class);
    target.picthreadDetailThumbnum = Utils.findRequiredViewAsType(source, R.id.picthread_detail_thumbnum, "field 'picthreadDetailThumbnum'", TextView.class);
    target.picthreadDetailThumb = Utils.findRequiredViewAsType(source, R.id.picthread_detail_thumb, "field 'picthreadDetailThumb'", LinearLayout.class);
    target.picthreadDetailCommentnum = Utils.findRequiredViewAsType(source, R.id.picthread_detail_commentnum, "field 'picthreadDetailCommentnum'", TextView.class);
    target.picthreadDetailComment = Utils.findRequiredViewAsType(source, R.id.picthread_detail_comment, "field 'picthreadDetailComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicThreadDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing the target first makes unbind one-shot: a repeated call throws instead of touching
    // the activity again.
    this.target = null;

    // Every field assigned in the constructor is reset here. If the two lists drift apart, the
    // activity will keep views that should have been released.
    target.rootView = null;
    target.picthreadDetailHeader = null;
    target.rv_picthread_detail = null;
    target.picthreadDetailBack = null;
    target.picthreadDetailTime = null;
    target.picthreadDetailNum = null;
    target.picthreadDetailManage = null;
    target.picthreadDetailContent = null;
    target.picthreadDetailThumbicon = null;
    target.picthreadDetailThumbnum = null;
    target.picthreadDetailThumb = null;
    target.picthreadDetailCommentnum = null;
    target.picthreadDetailComment = null;
  }
}
