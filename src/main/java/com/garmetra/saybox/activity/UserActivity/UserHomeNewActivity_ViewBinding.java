/*
 * Connects the views of a newer user home layout to fields of a UserHomeNewActivity and releases
 * them again. One constructor picks the search root, and the other looks up each view by resource
 * id, checks its type where a type is given, and stores it in the activity. unbind() nulls those
 * same fields. The target field ties the two steps together: it holds the activity after binding
 * and is set to null on unbind, which lets unbind() reject a second call.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.CustomImageView.XCRoundRectImageView;
import com.garmetra.saybox.ui.MyScrollview.CheckDistanceScrollView;
import com.garmetra.saybox.ui.layout.SquareLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Keeps only the reference to the activity; every bound view is written straight into a
 * non-private field of that activity.
 */
public class UserHomeNewActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind(); a null value means the bindings are
   * already cleared.
   */
  private UserHomeNewActivity target;

  /**
   * Searches from the window's decor view, so setContentView must have run before this call, or
   * the first required lookup throws.
   */
  public UserHomeNewActivity_ViewBinding(UserHomeNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent under source or the view fails the type check, naming
   * the field from the quoted string. Lookups run top to bottom, so a failure leaves the fields
   * above it set and those below it unset.
   */
  public UserHomeNewActivity_ViewBinding(UserHomeNewActivity target, View source) {
    this.target = target;

    target.llTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'llTopContainer'", LinearLayout.class);
    target.userhomeAvatar = Utils.findRequiredViewAsType(source, R.id.userhome_avatar, "field 'userhomeAvatar'", ImageView.class);
    target.editprofileBtn = Utils.findRequiredViewAsType(source, R.id.editprofile_btn, "field 'editprofileBtn'", RelativeLayout.class);
    // The field addfriImg is filled from the userhomenew_chatbtn id and checked as a TextView, so
    // its declared type must accept a TextView; search the layout by this id, not by the field
    // name.
    target.addfriImg = Utils.findRequiredViewAsType(source, R.id.userhomenew_chatbtn, "field 'addfriImg'", TextView.class);
    target.userhomeNickname = Utils.findRequiredViewAsType(source, R.id.userhome_nickname, "field 'userhomeNickname'", TextView.class);
    target.userhomeSex = Utils.findRequiredViewAsType(source, R.id.userhome_sex, "field 'userhomeSex'", ImageView.class);
    // Reads userhomenew_moreinfo, not userhome_moreinfo, and expects a LinearLayout under that id.
    target.userhomeMoreinfo = Utils.findRequiredViewAsType(source, R.id.userhomenew_moreinfo, "field 'userhomeMoreinfo'", LinearLayout.class);
    target.userhomenewMoreinfoTit = Utils.findRequiredViewAsType(source, R.id.userhomenew_moreinfo_tit, "field 'userhomenewMoreinfoTit'", TextView.class);
    // findRequiredView applies no type check and returns a plain View, so any view class is
    // accepted under this id; the other divider fields are bound the same way.
    target.userhomenewMoreinfoDivider = Utils.findRequiredView(source, R.id.userhomenew_moreinfo_divider, "field 'userhomenewMoreinfoDivider'");
    target.userhomenewChannelinfo = Utils.findRequiredViewAsType(source, R.id.userhomenew_channelinfo, "field 'userhomenewChannelinfo'", LinearLayout.class);
    target.userhomenewChannelinfoTit = Utils.findRequiredViewAsType(source, R.id.userhomenew_channelinfo_tit, "field 'userhomenewChannelinfoTit'", TextView.class);
    target.userhomenewChannelinfoDivider = Utils.findRequiredView(source, R.id.userhomenew_channelinfo_divider, "field 'userhomenewChannelinfoDivider'");
    target.userhomeMoreinfoadd = Utils.findRequiredViewAsType(source, R.id.userhomenew_moreinfoadd, "field 'userhomeMoreinfoadd'", RelativeLayout.class);
    target.userhomenewMoreinfoaddDivider = Utils.findRequiredView(source, R.id.userhomenew_moreinfoadd_divider, "field 'userhomenewMoreinfoaddDivider'");
    target.userhomeGroupnickname = Utils.findRequiredViewAsType(source, R.id.userhome_groupnickname, "field 'userhomeGroupnickname'", TextView.class);
    target.userhomeNicknameadd = Utils.findRequiredViewAsType(source, R.id.userhome_nicknameadd, "field 'userhomeNicknameadd'", TextView.class);
    target.userhomeUsername = Utils.findRequiredViewAsType(source, R.id.userhome_username, "field 'userhomeUsername'", TextView.class);
    target.userhomeLoclogo = Utils.findRequiredViewAsType(source, R.id.userhome_loclogo, "field 'userhomeLoclogo'", ImageView.class);
    target.userhomeLoc = Utils.findRequiredViewAsType(source, R.id.userhome_loc, "field 'userhomeLoc'", TextView.class);
    target.userhomeSign = Utils.findRequiredViewAsType(source, R.id.userhome_sign, "field 'userhomeSign'", TextView.class);
    target.toolbarUsername = Utils.findRequiredViewAsType(source, R.id.toolbar_username, "field 'toolbarUsername'", TextView.class);
    target.rlUserhomeManage = Utils.findRequiredViewAsType(source, R.id.rl_userhome_manage, "field 'rlUserhomeManage'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.addblack_sign = Utils.findRequiredViewAsType(source, R.id.addblack_sign, "field 'addblack_sign'", LinearLayout.class);
    target.accountdisable_sign = Utils.findRequiredViewAsType(source, R.id.accountdisable_sign, "field 'accountdisable_sign'", LinearLayout.class);
    target.user_isnotingroup = Utils.findRequiredViewAsType(source, R.id.user_isnotingroup, "field 'user_isnotingroup'", LinearLayout.class);
    target.user_isnotingroup_title = Utils.findRequiredViewAsType(source, R.id.user_isnotingroup_title, "field 'user_isnotingroup_title'", TextView.class);
    target.load_error = Utils.findRequiredViewAsType(source, R.id.load_error, "field 'load_error'", ImageView.class);
    target.photoContainer = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'photoContainer'", RelativeLayout.class);
    // The four SquareLayout parents pair by name with the four XCRoundRectImageView thumbnails
    // bound after them, one through four. All eight ids are required, so each must exist in the
    // layout even when fewer images are shown.
    target.userhomenewThumboneParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbone_parnet, "field 'userhomenewThumboneParnet'", SquareLayout.class);
    target.userhomenewThumbtwoParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbtwo_parnet, "field 'userhomenewThumbtwoParnet'", SquareLayout.class);
    target.userhomenewThumbthreeParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbthree_parnet, "field 'userhomenewThumbthreeParnet'", SquareLayout.class);
    target.userhomenewThumbfourParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbfour_parnet, "field 'userhomenewThumbfourParnet'", SquareLayout.class);
    target.userhomenewThumbone = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbone, "field 'userhomenewThumbone'", XCRoundRectImageView.class);
    target.userhomenewThumbtwo = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbtwo, "field 'userhomenewThumbtwo'", XCRoundRectImageView.class);
    target.userhomenewThumbthree = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbthree, "field 'userhomenewThumbthree'", XCRoundRectImageView.class);
    target.userhomenewThumbfour = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbfour, "field 'userhomenewThumbfour'", XCRoundRectImageView.class);
    target.userhomenewPhotoDivider = Utils.findRequiredView(source, R.id.userhomenew_photo_divider, "field 'userhomenewPhotoDivider'");
    target.userhomenewReplyContainer = Utils.findRequiredViewAsType(source, R.id.userhomenew_reply_container, "field 'userhomenewReplyContainer'", RelativeLayout.class);
    target.rvReplyContent = Utils.findRequiredViewAsType(source, R.id.rv_reply_content, "field 'rvReplyContent'", RecyclerView.class);
    target.replyBtn = Utils.findRequiredViewAsType(source, R.id.reply_btn, "field 'replyBtn'", TextView.class);
    target.userhomenewReplyDivider = Utils.findRequiredView(source, R.id.userhomenew_reply_divider, "field 'userhomenewReplyDivider'");
    // Checked as a FrameLayout, so the view under dazhaohu_adv must be a FrameLayout or a subclass
    // of it.
    target.dazhaohuAdv = Utils.findRequiredViewAsType(source, R.id.dazhaohu_adv, "field 'dazhaohuAdv'", FrameLayout.class);
    // Typed as the app's CheckDistanceScrollView, so the layout must use that class, or a
    // subclass, under sv_userhome.
    target.svUserhome = Utils.findRequiredViewAsType(source, R.id.sv_userhome, "field 'svUserhome'", CheckDistanceScrollView.class);
    target.userhomenewGroupfrominfo = Utils.findRequiredViewAsType(source, R.id.userhomenew_groupfrominfo, "field 'userhomenewGroupfrominfo'", LinearLayout.class);
    target.userhomenewGroupfrominfoTit = Utils.findRequiredViewAsType(source, R.id.userhomenew_groupfrominfo_tit, "field 'userhomenewGroupfrominfoTit'", TextView.class);
    target.userhomenewGroupfrominfoTitadd = Utils.findRequiredViewAsType(source, R.id.userhomenew_groupfrominfo_titadd, "field 'userhomenewGroupfrominfoTitadd'", TextView.class);
    target.userhomenewGroupfromDivider = Utils.findRequiredView(source, R.id.userhomenew_groupfrom_divider, "field 'userhomenewGroupfromDivider'");
    target.userhomeIsvip = Utils.findRequiredViewAsType(source, R.id.userhome_isvip, "field 'userhomeIsvip'", ImageView.class);
    target.lianghaoContainer = Utils.findRequiredViewAsType(source, R.id.lianghao_container, "field 'lianghaoContainer'", RelativeLayout.class);
    // This id is taken from the R class in the com.bytedance.pangrowthsdk package rather than the
    // app's R; the lookup succeeds only if a view in this layout carries that id value.
    target.user_level = Utils.findRequiredViewAsType(source, com.bytedance.pangrowthsdk.R.id.user_level, "field 'user_level'", TextView.class);
    target.userRankicon = Utils.findRequiredViewAsType(source, R.id.user_rankicon, "field 'userRankicon'", ImageView.class);
  }

  /**
   * Callable once; after the first call target is null and any further call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    UserHomeNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the binding's reference first is what makes a repeated unbind() fail the check
    // above.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so the activity keeps no view
    // references once unbound; reads of these fields after this point return null.
    target.llTopContainer = null;
    target.userhomeAvatar = null;
    target.editprofileBtn = null;
    target.addfriImg = null;
    target.userhomeNickname = null;
    target.userhomeSex = null;
    target.userhomeMoreinfo = null;
    target.userhomenewMoreinfoTit = null;
    target.userhomenewMoreinfoDivider = null;
    target.userhomenewChannelinfo = null;
    target.userhomenewChannelinfoTit = null;
    target.userhomenewChannelinfoDivider = null;
    target.userhomeMoreinfoadd = null;
    target.userhomenewMoreinfoaddDivider = null;
    target.userhomeGroupnickname = null;
    target.userhomeNicknameadd = null;
    target.userhomeUsername = null;
    target.userhomeLoclogo = null;
    target.userhomeLoc = null;
    target.userhomeSign = null;
    target.toolbarUsername = null;
    target.rlUserhomeManage = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.addblack_sign = null;
    target.accountdisable_sign = null;
    target.user_isnotingroup = null;
    target.user_isnotingroup_title = null;
    target.load_error = null;
    target.photoContainer = null;
    target.userhomenewThumboneParnet = null;
    target.userhomenewThumbtwoParnet = null;
    target.userhomenewThumbthreeParnet = null;
    target.userhomenewThumbfourParnet = null;
    target.userhomenewThumbone = null;
    target.userhomenewThumbtwo = null;
    target.userhomenewThumbthree = null;
    target.userhomenewThumbfour = null;
    target.userhomenewPhotoDivider = null;
    target.userhomenewReplyContainer = null;
    target.rvReplyContent = null;
    target.replyBtn = null;
    target.userhomenewReplyDivider = null;
    target.dazhaohuAdv = null;
    target.svUserhome = null;
    target.userhomenewGroupfrominfo = null;
    target.userhomenewGroupfrominfoTit = null;
    target.userhomenewGroupfrominfoTitadd = null;
    target.userhomenewGroupfromDivider = null;
    target.userhomeIsvip = null;
    target.lianghaoContainer = null;
    target.user_level = null;
    target.userRankicon = null;
  }
}
