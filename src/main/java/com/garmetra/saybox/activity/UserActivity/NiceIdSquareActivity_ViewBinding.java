/*
 * Butter Knife view binding for NiceIdSquareActivity. The constructor looks up nine views by id
 * beneath a source view and stores each one in a field of the activity. unbind sets those same
 * fields back to null. Each instance binds once, and a second unbind call throws.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class NiceIdSquareActivity_ViewBinding implements Unbinder {
  private NiceIdSquareActivity target;

  public NiceIdSquareActivity_ViewBinding(NiceIdSquareActivity target) {
    // The one-argument form searches the activity's whole window, using its decor view as the root
    // for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public NiceIdSquareActivity_ViewBinding(NiceIdSquareActivity target, View source) {
    this.target = target;

    // Each lookup throws instead of leaving the field null when the id is absent or the view has
    // another type. The quoted field name is used in that exception's message.
    target.niceidSquareBack = Utils.findRequiredViewAsType(source, R.id.niceid_square_back, "field 'niceidSquareBack'", RelativeLayout.class);
    target.niceidSuqareTitlebaer = Utils.findRequiredViewAsType(source, R.id.niceid_suqare_titlebaer, "field 'niceidSuqareTitlebaer'", RelativeLayout.class);
    target.niceidSuquareMineid = Utils.findRequiredViewAsType(source, R.id.niceid_suquare_mineid, "field 'niceidSuquareMineid'", RelativeLayout.class);
    target.niceidSquareSearch = Utils.findRequiredViewAsType(source, R.id.niceid_square_search, "field 'niceidSquareSearch'", RelativeLayout.class);
    target.nsvNiceidSquare = Utils.findRequiredViewAsType(source, R.id.nsv_niceid_square, "field 'nsvNiceidSquare'", NestedScrollView.class);
    target.rvNiceidSquare = Utils.findRequiredViewAsType(source, R.id.rv_niceid_square, "field 'rvNiceidSquare'", RecyclerView.class);
    target.niceidSquareTopsearch = Utils.findRequiredViewAsType(source, R.id.niceid_square_topsearch, "field 'niceidSquareTopsearch'", RelativeLayout.class);
    target.niceidSuqareTopbar = Utils.findRequiredViewAsType(source, R.id.niceid_suqare_topbar, "field 'niceidSuqareTopbar'", LinearLayout.class);
    target.niceidSquareTitle = Utils.findRequiredViewAsType(source, R.id.niceid_square_title, "field 'niceidSquareTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NiceIdSquareActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind throws here instead of
    // nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.niceidSquareBack = null;
    target.niceidSuqareTitlebaer = null;
    target.niceidSuquareMineid = null;
    target.niceidSquareSearch = null;
    target.nsvNiceidSquare = null;
    target.rvNiceidSquare = null;
    target.niceidSquareTopsearch = null;
    target.niceidSuqareTopbar = null;
    target.niceidSquareTitle = null;
  }
}
