/*
 * Binds the annotated view fields of SearchFriendNewMainFragment to views inside a given root
 * view, and clears them again on unbind.
 */
package com.garmetra.saybox.fragment.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class SearchFriendNewMainFragment_ViewBinding implements Unbinder {
  private SearchFriendNewMainFragment target;

  /**
   * Each lookup fails when the id is missing or its view is not of the stated type, and the error
   * names the field.
   */
  public SearchFriendNewMainFragment_ViewBinding(SearchFriendNewMainFragment target,
      View source) {
    this.target = target;

    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", TextView.class);
    target.searchQrcode = Utils.findRequiredViewAsType(source, R.id.search_qrcode, "field 'searchQrcode'", LinearLayout.class);
    target.seachScan = Utils.findRequiredViewAsType(source, R.id.seach_scan, "field 'seachScan'", RelativeLayout.class);
    target.seachInvite = Utils.findRequiredViewAsType(source, R.id.seach_invite, "field 'seachInvite'", RelativeLayout.class);
    target.nearbyUser = Utils.findRequiredViewAsType(source, R.id.nearby_user, "field 'nearbyUser'", RelativeLayout.class);
    target.charseaTitlebar = Utils.findRequiredViewAsType(source, R.id.charsea_titlebar, "field 'charseaTitlebar'", LinearLayout.class);
    target.searchMinenum = Utils.findRequiredViewAsType(source, R.id.search_minenum, "field 'searchMinenum'", TextView.class);
  }

  /**
   * The first call clears the stored target and then nulls each bound view field on the fragment;
   * a second call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SearchFriendNewMainFragment target = this.target;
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
