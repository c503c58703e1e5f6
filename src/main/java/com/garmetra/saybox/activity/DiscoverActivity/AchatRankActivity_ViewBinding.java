/*
 * Connects the rank screen's views to fields on AchatRankActivity. The constructor finds each view
 * by id under a root view, checks it against the field's declared type and assigns it. unbind
 * later sets the same 23 fields back to null. Both constructors share one path, and the
 * one-argument form uses the window's decor view as the root. Construction must come after the
 * layout is in the window, and unbind may run only once.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.garmetra.saybox.R;

public class AchatRankActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is non-null from construction until unbind, which uses null to
   * mark the bindings as cleared.
   */
  private AchatRankActivity target;

  public AchatRankActivity_ViewBinding(AchatRankActivity target) {
    // Searching from the decor view covers the whole window. If the activity has not set its
    // content view yet, the ids are not found and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public AchatRankActivity_ViewBinding(AchatRankActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent under source
    // or the view is not of the given class. A layout change that drops or retypes one of these
    // views therefore fails at bind time rather than on first use.
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.tvBarBack = Utils.findRequiredViewAsType(source, R.id.tv_bar_back, "field 'tvBarBack'", LinearLayout.class);
    target.chatMore = Utils.findRequiredViewAsType(source, R.id.chat_more, "field 'chatMore'", RelativeLayout.class);
    // This id is taken from the R class of another package rather than the app's own, so it must
    // still resolve to a view inside this activity's layout.
    target.tvBarTitle = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.ctlRank = Utils.findRequiredViewAsType(source, R.id.ctl_rank, "field 'ctlRank'", SegmentTabLayout.class);
    target.vpRank = Utils.findRequiredViewAsType(source, R.id.vp_rank, "field 'vpRank'", ViewPager.class);
    target.achatRankWarningtip = Utils.findRequiredViewAsType(source, R.id.achat_rank_warningtip, "field 'achatRankWarningtip'", RelativeLayout.class);
    target.achatRankWarningcancel = Utils.findRequiredViewAsType(source, R.id.achat_rank_warningcancel, "field 'achatRankWarningcancel'", RelativeLayout.class);
    target.achatrankOpenviptip = Utils.findRequiredViewAsType(source, R.id.achatrank_openviptip, "field 'achatrankOpenviptip'", RelativeLayout.class);
    target.achatrankOpenviplogo = Utils.findRequiredViewAsType(source, R.id.achatrank_openviplogo, "field 'achatrankOpenviplogo'", ImageView.class);
    target.achatrankOpenvipcontent = Utils.findRequiredViewAsType(source, R.id.achatrank_openvipcontent, "field 'achatrankOpenvipcontent'", TextView.class);
    target.achatrankOpenbtn = Utils.findRequiredViewAsType(source, R.id.achatrank_openbtn, "field 'achatrankOpenbtn'", TextView.class);
    target.openvipCancel = Utils.findRequiredViewAsType(source, R.id.openvip_cancel, "field 'openvipCancel'", RelativeLayout.class);
    target.userLeveltitle = Utils.findRequiredViewAsType(source, R.id.user_leveltitle, "field 'userLeveltitle'", TextView.class);
    // The avatar, name and level ids also come from another package's R class.
    target.userAvatar = Utils.findRequiredViewAsType(source, com.bytedance.pangrowthsdk.R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, com.bytedance.pangrowthsdk.R.id.user_name, "field 'userName'", TextView.class);
    target.userLevel = Utils.findRequiredViewAsType(source, com.bytedance.pangrowthsdk.R.id.user_level, "field 'userLevel'", TextView.class);
    target.achatrank_liang = Utils.findRequiredViewAsType(source, R.id.achatrank_liang, "field 'achatrank_liang'", ImageView.class);
    target.distanceExp = Utils.findRequiredViewAsType(source, R.id.distance_exp, "field 'distanceExp'", TextView.class);
    target.userAddexp = Utils.findRequiredViewAsType(source, R.id.user_addexp, "field 'userAddexp'", TextView.class);
    target.currSpeed = Utils.findRequiredViewAsType(source, R.id.curr_speed, "field 'currSpeed'", TextView.class);
    target.openvipBtn = Utils.findRequiredViewAsType(source, R.id.openvip_btn, "field 'openvipBtn'", TextView.class);
    target.rankUsercontainer = Utils.findRequiredViewAsType(source, R.id.rank_usercontainer, "field 'rankUsercontainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AchatRankActivity target = this.target;
    // The target is read into a local before the field is cleared. The nulling below can still
    // reach the activity, while a repeated unbind is caught by the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChatTitlebar = null;
    target.tvBarBack = null;
    target.chatMore = null;
    target.tvBarTitle = null;
    target.ctlRank = null;
    target.vpRank = null;
    target.achatRankWarningtip = null;
    target.achatRankWarningcancel = null;
    target.achatrankOpenviptip = null;
    target.achatrankOpenviplogo = null;
    target.achatrankOpenvipcontent = null;
    target.achatrankOpenbtn = null;
    target.openvipCancel = null;
    target.userLeveltitle = null;
    target.userAvatar = null;
    target.userName = null;
    target.userLevel = null;
    target.achatrank_liang = null;
    target.distanceExp = null;
    target.userAddexp = null;
    target.currSpeed = null;
    target.openvipBtn = null;
    target.rankUsercontainer = null;
  }
}
