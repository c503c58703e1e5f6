/*
 * ButterKnife view binder for SearchFriendNewMainActivity: it assigns each bound field the view
 * with the matching id under a root view, and unbind sets them all back to null. It holds the
 * activity only between construction and unbind.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SearchFriendNewMainActivity_ViewBinding implements Unbinder {
  private SearchFriendNewMainActivity target;

  public SearchFriendNewMainActivity_ViewBinding(SearchFriendNewMainActivity target) {
    // With no root given, the window's decor view is used, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchFriendNewMainActivity_ViewBinding(SearchFriendNewMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing or the view is not of
    // the given type, which makes a layout mismatch appear at bind time.
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", TextView.class);
    target.searchQrcode = Utils.findRequiredViewAsType(source, R.id.search_qrcode, "field 'searchQrcode'", LinearLayout.class);
    target.seachScan = Utils.findRequiredViewAsType(source, R.id.seach_scan, "field 'seachScan'", RelativeLayout.class);
    target.seachInvite = Utils.findRequiredViewAsType(source, R.id.seach_invite, "field 'seachInvite'", RelativeLayout.class);
    target.nearbyUser = Utils.findRequiredViewAsType(source, R.id.nearby_user, "field 'nearbyUser'", RelativeLayout.class);
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", LinearLayout.class);
    target.searchMinenum = Utils.findRequiredViewAsType(source, R.id.search_minenum, "field 'searchMinenum'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFriendNewMainActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.searchQrcode = null;
    target.seachScan = null;
    target.seachInvite = null;
    target.nearbyUser = null;
    target.charseaTitlebar = null;
    target.searchMinenum = null;
  }
}
