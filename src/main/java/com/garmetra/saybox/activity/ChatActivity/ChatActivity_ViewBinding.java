/*
 * Binds the views of the chat screen to fields of a ChatActivity and later clears them. A
 * constructor looks up forty-one view ids under a root view and writes each typed result straight
 * into a field of the activity, so those fields must be visible to this package. unbind sets every
 * one of those fields back to null. The binding holds the activity between the two calls, and
 * unbind can succeed only once for each binding.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * As an Unbinder, this object can be kept as a plain handle and unbound without the caller knowing
 * the activity type. Each instance serves exactly one activity.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as the marker that the bindings
   * were already cleared.
   */
  private ChatActivity target;

  /**
   * Searches the whole window, starting from its decor view. The activity's layout must already be
   * set, or the required lookups below find nothing and throw.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Stores target first so unbind can reach it, then looks up each id under source. Every lookup
   * is required: if an id is absent under source, or its view is not of the given class,
   * ButterKnife throws IllegalStateException. The quoted "field ..." text only names the field in
   * that error message. An activity whose layout lacks any one of these views therefore cannot be
   * bound. Adding a view means adding a lookup here and a matching null assignment in unbind.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.chatContainer = Utils.findRequiredViewAsType(source, R.id.chat_container, "field 'chatContainer'", LinearLayout.class);
    target.tvBarBack = Utils.findRequiredViewAsType(source, R.id.tv_bar_back, "field 'tvBarBack'", LinearLayout.class);
    target.tvBarMsgnum = Utils.findRequiredViewAsType(source, R.id.tv_bar_msgnum, "field 'tvBarMsgnum'", TextView.class);
    target.tvBarMsgnumadd = Utils.findRequiredViewAsType(source, R.id.tv_bar_msgnumadd, "field 'tvBarMsgnumadd'", TextView.class);
    target.tvBarMsgnumaddadd = Utils.findRequiredViewAsType(source, R.id.tv_bar_msgnumaddadd, "field 'tvBarMsgnumaddadd'", TextView.class);
    target.tvBarCancel = Utils.findRequiredViewAsType(source, R.id.tv_bar_cancel, "field 'tvBarCancel'", TextView.class);
    // This id comes from the io.rong.imkit library's R class, not the app's R. The inflated layout
    // must carry that library id for the lookup to succeed.
    target.tvBarTitle = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.tvBarTime = Utils.findRequiredViewAsType(source, R.id.tv_bar_time, "field 'tvBarTime'", TextView.class);
    target.tvBarTitleGroup = Utils.findRequiredViewAsType(source, R.id.tv_bar_titlegroup, "field 'tvBarTitleGroup'", TextView.class);
    target.tvBarTitleNum = Utils.findRequiredViewAsType(source, R.id.tv_bar_titlenum, "field 'tvBarTitleNum'", TextView.class);
    target.rlChatTitlebar = Utils.findRequiredViewAsType(source, R.id.rl_chat_titlebar, "field 'rlChatTitlebar'", RelativeLayout.class);
    target.chatMore = Utils.findRequiredViewAsType(source, R.id.chat_more, "field 'chatMore'", RelativeLayout.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.groupstatusTip = Utils.findRequiredViewAsType(source, R.id.groupstatus_tip, "field 'groupstatusTip'", TextView.class);
    target.groupstatusDetail = Utils.findRequiredViewAsType(source, R.id.groupstatus_detail, "field 'groupstatusDetail'", TextView.class);
    target.groupstatusDel = Utils.findRequiredViewAsType(source, R.id.groupstatus_del, "field 'groupstatusDel'", RelativeLayout.class);
    target.groupstatusContainer = Utils.findRequiredViewAsType(source, R.id.groupstatus_container, "field 'groupstatusContainer'", RelativeLayout.class);
    target.conversation = Utils.findRequiredViewAsType(source, R.id.conversation, "field 'conversation'", RelativeLayout.class);
    target.conversationContainer = Utils.findRequiredViewAsType(source, R.id.conversation_container, "field 'conversationContainer'", RelativeLayout.class);
    target.bottommenuContainer = Utils.findRequiredViewAsType(source, R.id.bottommenu_container, "field 'bottommenuContainer'", LinearLayout.class);
    target.bottommenuConsult = Utils.findRequiredViewAsType(source, R.id.bottommenu_consult, "field 'bottommenuConsult'", TextView.class);
    target.bottommenuPhone = Utils.findRequiredViewAsType(source, R.id.bottommenu_phone, "field 'bottommenuPhone'", TextView.class);
    target.bottommenuAdvice = Utils.findRequiredViewAsType(source, R.id.bottommenu_advice, "field 'bottommenuAdvice'", TextView.class);
    target.disablesendContainer = Utils.findRequiredViewAsType(source, R.id.disablesend_container, "field 'disablesendContainer'", LinearLayout.class);
    target.disablesendTip = Utils.findRequiredViewAsType(source, R.id.disablesend_tip, "field 'disablesendTip'", TextView.class);
    target.disablesendTime = Utils.findRequiredViewAsType(source, R.id.disablesend_time, "field 'disablesendTime'", TextView.class);
    target.mutisendTocontainer = Utils.findRequiredViewAsType(source, R.id.mutisend_tocontainer, "field 'mutisendTocontainer'", LinearLayout.class);
    target.mutisendFrinum = Utils.findRequiredViewAsType(source, R.id.mutisend_frinum, "field 'mutisendFrinum'", TextView.class);
    target.mutisendFriname = Utils.findRequiredViewAsType(source, R.id.mutisend_friname, "field 'mutisendFriname'", TextView.class);
    target.groupsecrityContainer = Utils.findRequiredViewAsType(source, R.id.groupsecrity_container, "field 'groupsecrityContainer'", RelativeLayout.class);
    target.groupsecrityTitle = Utils.findRequiredViewAsType(source, R.id.groupsecrity_title, "field 'groupsecrityTitle'", TextView.class);
    target.groupsecrityDesc = Utils.findRequiredViewAsType(source, R.id.groupsecrity_desc, "field 'groupsecrityDesc'", TextView.class);
    target.groupsecrityDel = Utils.findRequiredViewAsType(source, R.id.groupsecrity_del, "field 'groupsecrityDel'", RelativeLayout.class);
    target.groupNoticeTop = Utils.findRequiredViewAsType(source, R.id.group_notice_top, "field 'groupNoticeTop'", RelativeLayout.class);
    target.groupNoticeTxt = Utils.findRequiredViewAsType(source, R.id.group_notice_txt, "field 'groupNoticeTxt'", TextView.class);
    target.groupstatusContaineradd = Utils.findRequiredViewAsType(source, R.id.groupstatus_containeradd, "field 'groupstatusContaineradd'", RelativeLayout.class);
    target.groupstatusDetailadd = Utils.findRequiredViewAsType(source, R.id.groupstatus_detailadd, "field 'groupstatusDetailadd'", TextView.class);
    target.groupstatusDeladd = Utils.findRequiredViewAsType(source, R.id.groupstatus_deladd, "field 'groupstatusDeladd'", RelativeLayout.class);
    // These three fields keep their underscore names, and the quoted text repeats each name
    // exactly for the error message.
    target.pri_title_parent = Utils.findRequiredViewAsType(source, R.id.pri_title_parent, "field 'pri_title_parent'", LinearLayout.class);
    target.group_title_parent = Utils.findRequiredViewAsType(source, R.id.group_title_parent, "field 'group_title_parent'", LinearLayout.class);
    target.secret_title = Utils.findRequiredViewAsType(source, R.id.secret_title, "field 'secret_title'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the activity's fields can still be cleared after
    // this.target is reset below.
    ChatActivity target = this.target;
    // A second unbind on the same binding fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Resetting before clearing the views makes any later call hit the check above.
    this.target = null;

    // Nulling each view field drops the activity's references to the view tree. Code in the
    // activity that touches these fields after unbind sees null and must handle it.
    target.chatContainer = null;
    target.tvBarBack = null;
    target.tvBarMsgnum = null;
    target.tvBarMsgnumadd = null;
    target.tvBarMsgnumaddadd = null;
    target.tvBarCancel = null;
    target.tvBarTitle = null;
    target.tvBarTime = null;
    target.tvBarTitleGroup = null;
    target.tvBarTitleNum = null;
    target.rlChatTitlebar = null;
    target.chatMore = null;
    target.moreImg = null;
    target.groupstatusTip = null;
    target.groupstatusDetail = null;
    target.groupstatusDel = null;
    target.groupstatusContainer = null;
    target.conversation = null;
    target.conversationContainer = null;
    target.bottommenuContainer = null;
    target.bottommenuConsult = null;
    target.bottommenuPhone = null;
    target.bottommenuAdvice = null;
    target.disablesendContainer = null;
    target.disablesendTip = null;
    target.disablesendTime = null;
    target.mutisendTocontainer = null;
    target.mutisendFrinum = null;
    target.mutisendFriname = null;
    target.groupsecrityContainer = null;
    target.groupsecrityTitle = null;
    target.groupsecrityDesc = null;
    target.groupsecrityDel = null;
    target.groupNoticeTop = null;
    target.groupNoticeTxt = null;
    target.groupstatusContaineradd = null;
    target.groupstatusDetailadd = null;
    target.groupstatusDeladd = null;
    target.pri_title_parent = null;
    target.group_title_parent = null;
    target.secret_title = null;
  }
}
