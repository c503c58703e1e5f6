/*
 * Attaches the nine view fields of GroupNoticeActivity to views found by ID in its layout and
 * clears them again in unbind. All IDs come from com.garmetra.saybox.R, and a missing ID or a view
 * of an unexpected class throws at construction.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garmetra.saybox.R;

public class GroupNoticeActivity_ViewBinding implements Unbinder {
  private GroupNoticeActivity target;

  /**
   * Looks up views from the window's decor view, covering the whole activity.
   */
  public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupNoticeActivity_ViewBinding(GroupNoticeActivity target, View source) {
    this.target = target;

    target.edtGroupnotice = Utils.findRequiredViewAsType(source, R.id.edt_groupnotice, "field 'edtGroupnotice'", EditText.class);
    target.tvGroupnotice = Utils.findRequiredViewAsType(source, R.id.tv_groupnotice, "field 'tvGroupnotice'", TextView.class);
    target.svGroupnotice = Utils.findRequiredViewAsType(source, R.id.sv_groupnotice, "field 'svGroupnotice'", ScrollView.class);
    target.tipGroupnotice = Utils.findRequiredViewAsType(source, R.id.tip_groupnotice, "field 'tipGroupnotice'", TextView.class);
    target.noticeEditor = Utils.findRequiredViewAsType(source, R.id.notice_editor, "field 'noticeEditor'", LinearLayout.class);
    // noticeDivider is bound as a plain View, so no type check applies to it.
    target.noticeDivider = Utils.findRequiredView(source, R.id.notice_divider, "field 'noticeDivider'");
    // The avatar field expects Fresco's SimpleDraweeView, so the layout element must be that
    // class.
    target.groupnoticeAvatar = Utils.findRequiredViewAsType(source, R.id.groupnotice_avatar, "field 'groupnoticeAvatar'", SimpleDraweeView.class);
    target.groupnoticeName = Utils.findRequiredViewAsType(source, R.id.groupnotice_name, "field 'groupnoticeName'", TextView.class);
    target.groupnoticeTime = Utils.findRequiredViewAsType(source, R.id.groupnotice_time, "field 'groupnoticeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupNoticeActivity target = this.target;
    // Fails on a second call, because the line below leaves target null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtGroupnotice = null;
    target.tvGroupnotice = null;
    target.svGroupnotice = null;
    target.tipGroupnotice = null;
    target.noticeEditor = null;
    target.noticeDivider = null;
    target.groupnoticeAvatar = null;
    target.groupnoticeName = null;
    target.groupnoticeTime = null;
  }
}
