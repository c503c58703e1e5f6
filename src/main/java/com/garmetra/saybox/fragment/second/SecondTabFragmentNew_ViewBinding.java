/*
 * Links SecondTabFragmentNew to its inflated layout in two steps that run in order, once each. The
 * constructor looks up every required view in source and stores twenty-six of them in the
 * fragment's fields. It also gives sixteen entry views a debounced listener that forwards to
 * onViewClicked, and records those views in clickViews. unbind then nulls the same fields and
 * detaches the same listeners, and a second call throws because target is already null.
 */
package com.garmetra.saybox.fragment.second;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.layout.PileLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the discover tab's views onto SecondTabFragmentNew and sends the taps on its entries to
 * onViewClicked, which tells them apart by view id.
 */
public class SecondTabFragmentNew_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind uses that null as its already-cleared marker.
   */
  private SecondTabFragmentNew target;

  /**
   * Holds exactly the views that got a click listener, so unbind can detach them without repeating
   * the id lookups.
   */
  private final List<View> clickViews = new ArrayList<>();

  /**
   * source must be the fragment's inflated root. Each lookup below throws if its id is absent, and
   * the typed lookups also throw if the view is not the named class, so the layout must contain
   * every id listed here.
   */
  public SecondTabFragmentNew_ViewBinding(final SecondTabFragmentNew target, View source) {
    this.target = target;

    // The quoted description only feeds the exception message, naming the field that failed to
    // bind.
    target.tabFindApprec = Utils.findRequiredViewAsType(source, R.id.tab_find_apprec, "field 'tabFindApprec'", RelativeLayout.class);
    target.tabFindGame = Utils.findRequiredViewAsType(source, R.id.tab_find_game, "field 'tabFindGame'", RelativeLayout.class);
    target.tabFindRank = Utils.findRequiredViewAsType(source, R.id.tab_find_rank, "field 'tabFindRank'", RelativeLayout.class);
    target.tabFindReddotfour = Utils.findRequiredViewAsType(source, R.id.tab_find_reddotfour, "field 'tabFindReddotfour'", ImageView.class);
    target.tabFindReddotthree = Utils.findRequiredViewAsType(source, R.id.tab_find_reddotthree, "field 'tabFindReddotthree'", ImageView.class);
    target.tabFindReddottwo = Utils.findRequiredViewAsType(source, R.id.tab_find_reddottwo, "field 'tabFindReddottwo'", ImageView.class);
    target.tabFindReddotone = Utils.findRequiredViewAsType(source, R.id.tab_find_reddotone, "field 'tabFindReddotone'", ImageView.class);
    target.frizoneMetionmeDot = Utils.findRequiredViewAsType(source, R.id.frizone_metionme_dot, "field 'frizoneMetionmeDot'", TextView.class);
    target.frizoneMetionmeDotadd = Utils.findRequiredViewAsType(source, R.id.frizone_metionme_dotadd, "field 'frizoneMetionmeDotadd'", TextView.class);
    target.tabFindNearby = Utils.findRequiredViewAsType(source, R.id.tab_find_nearby, "field 'tabFindNearby'", RelativeLayout.class);
    target.tabFindNearybynewtip = Utils.findRequiredViewAsType(source, R.id.tab_find_nearybynewtip, "field 'tabFindNearybynewtip'", LinearLayout.class);
    target.tabFindAvatar = Utils.findRequiredViewAsType(source, R.id.tab_find_avatar, "field 'tabFindAvatar'", ImageView.class);
    target.tabFindrankAvatar = Utils.findRequiredViewAsType(source, R.id.tab_findrank_avatar, "field 'tabFindrankAvatar'", PileLayout.class);
    target.tabFindTask = Utils.findRequiredViewAsType(source, R.id.tab_find_task, "field 'tabFindTask'", RelativeLayout.class);
    target.minetaskTitle = Utils.findRequiredViewAsType(source, R.id.minetask_title, "field 'minetaskTitle'", TextView.class);
    target.tab_find_share = Utils.findRequiredViewAsType(source, R.id.tab_find_share, "field 'tab_find_share'", RelativeLayout.class);
    target.tab_find_video = Utils.findRequiredViewAsType(source, R.id.tab_find_video, "field 'tab_find_video'", RelativeLayout.class);
    target.tab_find_read = Utils.findRequiredViewAsType(source, R.id.tab_find_read, "field 'tab_find_read'", RelativeLayout.class);
    target.tab_find_gotowx = Utils.findRequiredViewAsType(source, R.id.tab_find_gotowx, "field 'tab_find_gotowx'", RelativeLayout.class);
    target.tab_find_fuli = Utils.findRequiredViewAsType(source, R.id.tab_find_fuli, "field 'tab_find_fuli'", RelativeLayout.class);
    target.tab_find_reddotvideo = Utils.findRequiredViewAsType(source, R.id.tab_find_reddotvideo, "field 'tab_find_reddotvideo'", ImageView.class);
    target.tab_find_reddotread = Utils.findRequiredViewAsType(source, R.id.tab_find_reddotread, "field 'tab_find_reddotread'", ImageView.class);
    target.tabFindReddotfive = Utils.findRequiredViewAsType(source, R.id.tab_find_reddotfive, "field 'tabFindReddotfive'", ImageView.class);
    target.tabFindSecrity = Utils.findRequiredViewAsType(source, R.id.tab_find_secrity, "field 'tabFindSecrity'", RelativeLayout.class);
    target.tab_find_fish = Utils.findRequiredViewAsType(source, R.id.tab_find_fish, "field 'tab_find_fish'", RelativeLayout.class);
    target.adv_banner = Utils.findRequiredViewAsType(source, R.id.adv_banner, "field 'adv_banner'", FrameLayout.class);
    // The entries onViewClicked handles; repeated quick taps are dropped.
    int[] entries = {R.id.tab_find_secrity, R.id.tab_find_apprec, R.id.tab_find_circle, R.id.tab_find_search,
        R.id.tab_find_scan, R.id.tab_find_recgroup, R.id.tab_find_game, R.id.tab_find_nearby, R.id.tab_find_rank,
        R.id.tab_find_task, R.id.tab_find_share, R.id.tab_find_wxread, R.id.tab_find_video, R.id.tab_find_gotowx,
        R.id.tab_find_fuli, R.id.tab_find_fish};
    // Five of these ids (tab_find_circle, tab_find_search, tab_find_scan, tab_find_recgroup and
    // tab_find_wxread) have no field on the fragment and only get the listener, while
    // tab_find_read has a field but no listener.
    for (int id : entries) {
      View view = Utils.findRequiredView(source, id, "method 'onViewClicked'");
      clickViews.add(view);
      // The debounce state is shared by all DebouncingOnClickListener instances, so after one tap,
      // taps on any entry are ignored until it is re-enabled on a later main-thread pass.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // This calls the final constructor parameter, not the field that unbind clears. p0 is
          // the tapped view, so onViewClicked can tell the entries apart by its id.
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared first while the fields below are still
    // nulled through it.
    SecondTabFragmentNew target = this.target;
    // For example, on a second unbind the first call has already set this.target to null, so this
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twenty-six fields the constructor set, so the fragment keeps no views from
    // the old layout.
    target.tabFindApprec = null;
    target.tabFindGame = null;
    target.tabFindRank = null;
    target.tabFindReddotfour = null;
    target.tabFindReddotthree = null;
    target.tabFindReddottwo = null;
    target.tabFindReddotone = null;
    target.frizoneMetionmeDot = null;
    target.frizoneMetionmeDotadd = null;
    target.tabFindNearby = null;
    target.tabFindNearybynewtip = null;
    target.tabFindAvatar = null;
    target.tabFindrankAvatar = null;
    target.tabFindTask = null;
    target.minetaskTitle = null;
    target.tab_find_share = null;
    target.tab_find_video = null;
    target.tab_find_read = null;
    target.tab_find_gotowx = null;
    target.tab_find_fuli = null;
    target.tab_find_reddotvideo = null;
    target.tab_find_reddotread = null;
    target.tabFindReddotfive = null;
    target.tabFindSecrity = null;
    target.tab_find_fish = null;
    target.adv_banner = null;

    // Detaching the listeners also drops the anonymous classes' reference to the fragment.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Emptied so this binding no longer keeps the views reachable.
    clickViews.clear();
  }
}
