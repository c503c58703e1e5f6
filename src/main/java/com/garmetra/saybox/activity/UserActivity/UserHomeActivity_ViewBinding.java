/*
 * Connects the views of a user home screen to fields of a UserHomeActivity and later releases
 * them. A constructor looks up each view by resource id under a root view, checks its type and
 * stores it in the matching field of the activity. unbind() reverses this by nulling every one of
 * those fields. The binding keeps the activity in its target field between the two calls, and a
 * null there marks the binding as spent, so construction must come first and unbind() may succeed
 * only once.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.layout.ClickRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds no views itself; every looked-up view is written into a field of the activity, so those
 * fields must be non-private for this same-package class to assign them.
 */
public class UserHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; set by the constructor and cleared by unbind(),
   * which treats null here as proof that unbinding already happened.
   */
  private UserHomeActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole window content is searched; the
   * activity's layout must already be set, or the first required lookup finds nothing and throws.
   */
  public UserHomeActivity_ViewBinding(UserHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below searches source for the id and throws if no view has it or if the view is
   * not of the given class; the quoted field string names the field in that error. The steps run
   * in order, so a failure part way leaves earlier fields set and later ones untouched.
   */
  public UserHomeActivity_ViewBinding(UserHomeActivity target, View source) {
    this.target = target;

    target.llTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'llTopContainer'", LinearLayout.class);
    target.userhomeAvatar = Utils.findRequiredViewAsType(source, R.id.userhome_avatar, "field 'userhomeAvatar'", ImageView.class);
    // Checked as the app's ClickRelativeLayout, so the layout must declare that class, or a
    // subclass of it, under addfri_btn.
    target.addfriBtn = Utils.findRequiredViewAsType(source, R.id.addfri_btn, "field 'addfriBtn'", ClickRelativeLayout.class);
    target.addfriImg = Utils.findRequiredViewAsType(source, R.id.addfri_img, "field 'addfriImg'", ImageView.class);
    target.userhomeNickname = Utils.findRequiredViewAsType(source, R.id.userhome_nickname, "field 'userhomeNickname'", TextView.class);
    target.userhomeSex = Utils.findRequiredViewAsType(source, R.id.userhome_sex, "field 'userhomeSex'", ImageView.class);
    target.userhomeMoreinfo = Utils.findRequiredViewAsType(source, R.id.userhome_moreinfo, "field 'userhomeMoreinfo'", RelativeLayout.class);
    target.userhomeNicknameadd = Utils.findRequiredViewAsType(source, R.id.userhome_nicknameadd, "field 'userhomeNicknameadd'", TextView.class);
    target.userhomeUsername = Utils.findRequiredViewAsType(source, R.id.userhome_username, "field 'userhomeUsername'", TextView.class);
    target.userhomeLoclogo = Utils.findRequiredViewAsType(source, R.id.userhome_loclogo, "field 'userhomeLoclogo'", ImageView.class);
    target.userhomeLoc = Utils.findRequiredViewAsType(source, R.id.userhome_loc, "field 'userhomeLoc'", TextView.class);
    target.userhomeSign = Utils.findRequiredViewAsType(source, R.id.userhome_sign, "field 'userhomeSign'", TextView.class);
    target.toolbarUsername = Utils.findRequiredViewAsType(source, R.id.toolbar_username, "field 'toolbarUsername'", TextView.class);
    target.rlUserhomeManage = Utils.findRequiredViewAsType(source, R.id.rl_userhome_manage, "field 'rlUserhomeManage'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appbarUserhome = Utils.findRequiredViewAsType(source, R.id.appbar_userhome, "field 'appbarUserhome'", AppBarLayout.class);
    target.threadNum = Utils.findRequiredViewAsType(source, R.id.thread_num, "field 'threadNum'", TextView.class);
    target.threadMore = Utils.findRequiredViewAsType(source, R.id.thread_more, "field 'threadMore'", TextView.class);
    target.threadContainer = Utils.findRequiredViewAsType(source, R.id.thread_container, "field 'threadContainer'", LinearLayout.class);
    target.threadContaineradd = Utils.findRequiredViewAsType(source, R.id.thread_containeradd, "field 'threadContaineradd'", LinearLayout.class);
    target.threadAvatar = Utils.findRequiredViewAsType(source, R.id.thread_avatar, "field 'threadAvatar'", ImageView.class);
    target.threadNickname = Utils.findRequiredViewAsType(source, R.id.thread_nickname, "field 'threadNickname'", TextView.class);
    target.threadCreatedat = Utils.findRequiredViewAsType(source, R.id.thread_createdat, "field 'threadCreatedat'", TextView.class);
    // The layout must declare this view as the library's ExpandableTextView; a plain TextView
    // under thread_context would fail the type check.
    target.threadContext = Utils.findRequiredViewAsType(source, R.id.thread_context, "field 'threadContext'", ExpandableTextView.class);
    target.ll_sigle_container = Utils.findRequiredViewAsType(source, R.id.ll_sigle_container, "field 'll_sigle_container'", RelativeLayout.class);
    target.threadSignlePic = Utils.findRequiredViewAsType(source, R.id.thread_signle_pic, "field 'threadSignlePic'", ImageView.class);
    target.pic_gif_logo = Utils.findRequiredViewAsType(source, R.id.pic_gif_logo, "field 'pic_gif_logo'", ImageView.class);
    // Only the view is bound here; no adapter or layout manager is attached by this binding.
    target.find_conpic = Utils.findRequiredViewAsType(source, R.id.find_conpic, "field 'find_conpic'", RecyclerView.class);
    target.find_thumb_container = Utils.findRequiredViewAsType(source, R.id.find_thumb_container, "field 'find_thumb_container'", RelativeLayout.class);
    target.threadThumbimg = Utils.findRequiredViewAsType(source, R.id.thread_thumbimg, "field 'threadThumbimg'", ImageView.class);
    target.threadThumbnum = Utils.findRequiredViewAsType(source, R.id.thread_thumbnum, "field 'threadThumbnum'", TextView.class);
    target.threadThumb = Utils.findRequiredViewAsType(source, R.id.thread_thumb, "field 'threadThumb'", LinearLayout.class);
    target.threadReplynum = Utils.findRequiredViewAsType(source, R.id.thread_replynum, "field 'threadReplynum'", TextView.class);
    target.threadReply = Utils.findRequiredViewAsType(source, R.id.thread_reply, "field 'threadReply'", LinearLayout.class);
    target.threadMange = Utils.findRequiredViewAsType(source, R.id.thread_mange, "field 'threadMange'", RelativeLayout.class);
    target.meNone = Utils.findRequiredViewAsType(source, R.id.me_none, "field 'meNone'", TextView.class);
    target.otherNone = Utils.findRequiredViewAsType(source, R.id.other_none, "field 'otherNone'", TextView.class);
    target.scrollingContainer = Utils.findRequiredViewAsType(source, R.id.scrolling_container, "field 'scrollingContainer'", NestedScrollView.class);
    // The layout must use SmartRefreshLayout, or a subclass of it, for refreshLayout, or binding
    // stops here with the fields after it left unset.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.addblack_sign = Utils.findRequiredViewAsType(source, R.id.addblack_sign, "field 'addblack_sign'", LinearLayout.class);
    target.load_error = Utils.findRequiredViewAsType(source, R.id.load_error, "field 'load_error'", ImageView.class);
  }

  /**
   * Must be called at most once per binding; a second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    UserHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the fields is what makes any later unbind() fail the
    // check above.
    this.target = null;

    // Nulls each view field that the constructor set, one for one and in the same order, so the
    // activity holds no view references afterwards; code reading these fields after unbinding sees
    // null.
    target.llTopContainer = null;
    target.userhomeAvatar = null;
    target.addfriBtn = null;
    target.addfriImg = null;
    target.userhomeNickname = null;
    target.userhomeSex = null;
    target.userhomeMoreinfo = null;
    target.userhomeNicknameadd = null;
    target.userhomeUsername = null;
    target.userhomeLoclogo = null;
    target.userhomeLoc = null;
    target.userhomeSign = null;
    target.toolbarUsername = null;
    target.rlUserhomeManage = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appbarUserhome = null;
    target.threadNum = null;
    target.threadMore = null;
    target.threadContainer = null;
    target.threadContaineradd = null;
    target.threadAvatar = null;
    target.threadNickname = null;
    target.threadCreatedat = null;
    target.threadContext = null;
    target.ll_sigle_container = null;
    target.threadSignlePic = null;
    target.pic_gif_logo = null;
    target.find_conpic = null;
    target.find_thumb_container = null;
    target.threadThumbimg = null;
    target.threadThumbnum = null;
    target.threadThumb = null;
    target.threadReplynum = null;
    target.threadReply = null;
    target.threadMange = null;
    target.meNone = null;
    target.otherNone = null;
    target.scrollingContainer = null;
    target.refreshLayout = null;
    target.addblack_sign = null;
    target.load_error = null;
  }
}
