/*
 * Binds 43 views of the DaZhaoHuActivity layout to its fields and later releases them. The
 * constructor resolves every id under one root view, either one passed in or the activity's decor
 * view, and writes each result straight into the activity. unbind nulls the same fields in the
 * same order. Construction has to follow inflation of the layout, and the object can be unbound
 * only once.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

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

public class DaZhaoHuActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written. It is non-null until unbind, where null marks that the
   * bindings are gone.
   */
  private DaZhaoHuActivity target;

  public DaZhaoHuActivity_ViewBinding(DaZhaoHuActivity target) {
    // The decor view is used as the root, so the content view must already be set; otherwise the
    // first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public DaZhaoHuActivity_ViewBinding(DaZhaoHuActivity target, View source) {
    this.target = target;

    // Every required lookup throws IllegalStateException naming the field if its id is missing
    // under source or the view cannot be cast to the stated class. A single missing view aborts
    // the whole bind.
    target.llTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_container, "field 'llTopContainer'", LinearLayout.class);
    target.userhomeAvatar = Utils.findRequiredViewAsType(source, R.id.userhome_avatar, "field 'userhomeAvatar'", ImageView.class);
    target.userhomenewSayhibtn = Utils.findRequiredViewAsType(source, R.id.userhomenew_sayhibtn, "field 'userhomenewSayhibtn'", LinearLayout.class);
    // The field named addfriImg is filled from the userhomenew_chatbtn id, and that view must be a
    // TextView.
    target.addfriImg = Utils.findRequiredViewAsType(source, R.id.userhomenew_chatbtn, "field 'addfriImg'", TextView.class);
    target.userhomeNickname = Utils.findRequiredViewAsType(source, R.id.userhome_nickname, "field 'userhomeNickname'", TextView.class);
    target.userhomeSex = Utils.findRequiredViewAsType(source, R.id.userhome_sex, "field 'userhomeSex'", ImageView.class);
    target.userhomenewMoreinfo = Utils.findRequiredViewAsType(source, R.id.userhomenew_moreinfo, "field 'userhomenewMoreinfo'", LinearLayout.class);
    // Divider lookups use findRequiredView without a type, so any View is accepted and only a
    // missing id throws.
    target.userhomenewMoreinfoDivider = Utils.findRequiredView(source, R.id.userhomenew_moreinfo_divider, "field 'userhomenewMoreinfoDivider'");
    target.userhomenewMoreinfoTit = Utils.findRequiredViewAsType(source, R.id.userhomenew_moreinfo_tit, "field 'userhomenewMoreinfoTit'", TextView.class);
    target.userhomeMoreinfoadd = Utils.findRequiredViewAsType(source, R.id.userhomenew_moreinfoadd, "field 'userhomeMoreinfoadd'", RelativeLayout.class);
    target.userhomenewMoreinfoaddDivider = Utils.findRequiredView(source, R.id.userhomenew_moreinfoadd_divider, "field 'userhomenewMoreinfoaddDivider'");
    target.userhomeNicknameadd = Utils.findRequiredViewAsType(source, R.id.userhome_nicknameadd, "field 'userhomeNicknameadd'", TextView.class);
    target.userhomeUsername = Utils.findRequiredViewAsType(source, R.id.userhome_username, "field 'userhomeUsername'", TextView.class);
    target.userhomeLoclogo = Utils.findRequiredViewAsType(source, R.id.userhome_loclogo, "field 'userhomeLoclogo'", ImageView.class);
    target.userhomeLoc = Utils.findRequiredViewAsType(source, R.id.userhome_loc, "field 'userhomeLoc'", TextView.class);
    target.userhomeSign = Utils.findRequiredViewAsType(source, R.id.userhome_sign, "field 'userhomeSign'", TextView.class);
    target.toolbarUsername = Utils.findRequiredViewAsType(source, R.id.toolbar_username, "field 'toolbarUsername'", TextView.class);
    target.rlUserhomeManage = Utils.findRequiredViewAsType(source, R.id.rl_userhome_manage, "field 'rlUserhomeManage'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The class passed must match the view's class in the layout or be a superclass of it, here
    // SmartRefreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // addblack_sign and load_error keep underscore names. Renaming either one in the activity
    // means changing both this assignment and its matching null in unbind.
    target.addblack_sign = Utils.findRequiredViewAsType(source, R.id.addblack_sign, "field 'addblack_sign'", LinearLayout.class);
    target.addblackSignTxt = Utils.findRequiredViewAsType(source, R.id.addblack_sign_txt, "field 'addblackSignTxt'", TextView.class);
    target.load_error = Utils.findRequiredViewAsType(source, R.id.load_error, "field 'load_error'", ImageView.class);
    target.photoContainer = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'photoContainer'", RelativeLayout.class);
    // The four SquareLayout parents and the four rounded thumbnails are looked up separately, so
    // each thumbnail and its container sit in two distinct fields. A layout lacking any one of
    // these eight ids fails the bind.
    target.userhomenewThumboneParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbone_parnet, "field 'userhomenewThumboneParnet'", SquareLayout.class);
    target.userhomenewThumbtwoParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbtwo_parnet, "field 'userhomenewThumbtwoParnet'", SquareLayout.class);
    target.userhomenewThumbthreeParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbthree_parnet, "field 'userhomenewThumbthreeParnet'", SquareLayout.class);
    target.userhomenewThumbfourParnet = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbfour_parnet, "field 'userhomenewThumbfourParnet'", SquareLayout.class);
    target.userhomenewThumbone = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbone, "field 'userhomenewThumbone'", XCRoundRectImageView.class);
    target.userhomenewThumbtwo = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbtwo, "field 'userhomenewThumbtwo'", XCRoundRectImageView.class);
    target.userhomenewThumbthree = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbthree, "field 'userhomenewThumbthree'", XCRoundRectImageView.class);
    target.userhomenewThumbfour = Utils.findRequiredViewAsType(source, R.id.userhomenew_thumbfour, "field 'userhomenewThumbfour'", XCRoundRectImageView.class);
    target.userhomenewPhotoDivider = Utils.findRequiredView(source, R.id.userhomenew_photo_divider, "field 'userhomenewPhotoDivider'");
    // The field spelled userhomenewReeplyContainer is bound to userhomenew_reply_container, and
    // the spelling must match the activity's field exactly.
    target.userhomenewReeplyContainer = Utils.findRequiredViewAsType(source, R.id.userhomenew_reply_container, "field 'userhomenewReeplyContainer'", RelativeLayout.class);
    target.rvReplyContent = Utils.findRequiredViewAsType(source, R.id.rv_reply_content, "field 'rvReplyContent'", RecyclerView.class);
    target.replyBtn = Utils.findRequiredViewAsType(source, R.id.reply_btn, "field 'replyBtn'", TextView.class);
    target.dazhaohuAdv = Utils.findRequiredViewAsType(source, R.id.dazhaohu_adv, "field 'dazhaohuAdv'", FrameLayout.class);
    target.userhomenewReplyDivider = Utils.findRequiredView(source, R.id.userhomenew_reply_divider, "field 'userhomenewReplyDivider'");
    // The scroll view is checked as CheckDistanceScrollView, so the layout must use that class or
    // a subclass for the type check to pass.
    target.svUserhome = Utils.findRequiredViewAsType(source, R.id.sv_userhome, "field 'svUserhome'", CheckDistanceScrollView.class);
    target.userhomeIsvip = Utils.findRequiredViewAsType(source, R.id.userhome_isvip, "field 'userhomeIsvip'", ImageView.class);
    target.lianghaoContainer = Utils.findRequiredViewAsType(source, R.id.lianghao_container, "field 'lianghaoContainer'", RelativeLayout.class);
    // The user_level id comes from another package's R class, not the app's own.
    target.user_level = Utils.findRequiredViewAsType(source, com.bytedance.pangrowthsdk.R.id.user_level, "field 'user_level'", TextView.class);
    target.userRankicon = Utils.findRequiredViewAsType(source, R.id.user_rankicon, "field 'userRankicon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DaZhaoHuActivity target = this.target;
    // A second unbind throws here instead of silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the views be released while the activity object is still
    // referenced. Every field set in the constructor needs a matching line here.
    target.llTopContainer = null;
    target.userhomeAvatar = null;
    target.userhomenewSayhibtn = null;
    target.addfriImg = null;
    target.userhomeNickname = null;
    target.userhomeSex = null;
    target.userhomenewMoreinfo = null;
    target.userhomenewMoreinfoDivider = null;
    target.userhomenewMoreinfoTit = null;
    target.userhomeMoreinfoadd = null;
    target.userhomenewMoreinfoaddDivider = null;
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
    target.addblackSignTxt = null;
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
    target.userhomenewReeplyContainer = null;
    target.rvReplyContent = null;
    target.replyBtn = null;
    target.dazhaohuAdv = null;
    target.userhomenewReplyDivider = null;
    target.svUserhome = null;
    target.userhomeIsvip = null;
    target.lianghaoContainer = null;
    target.user_level = null;
    target.userRankicon = null;
  }
}
