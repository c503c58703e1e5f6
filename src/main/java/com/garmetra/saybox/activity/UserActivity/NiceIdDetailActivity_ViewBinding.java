/*
 * Connects the nice-id detail screen's layout to the fields of `NiceIdDetailActivity`. The
 * constructor resolves each id against a root view and stores the typed view on the activity;
 * `unbind` sets those fields back to null. No click listeners are attached here, so clearing the
 * fields is all that `unbind` has to undo. All ids come from the app's own `R`.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kproduce.roundcorners.RoundRelativeLayout;
import com.garmetra.saybox.R;

public class NiceIdDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that `unbind` can clear the activity's fields; null once unbound.
     */
    private NiceIdDetailActivity target;

    /**
     * Resolves views under the window's decor view, which requires the activity's content view to
     * be set first.
     */
    public NiceIdDetailActivity_ViewBinding(NiceIdDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NiceIdDetailActivity_ViewBinding(NiceIdDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws `IllegalStateException` with the quoted field description if the id
        // is missing from the layout or the view is not of the requested class.
        target.niceidDetailTitlebaer = Utils.findRequiredViewAsType(source, R.id.niceid_detail_titlebaer, "field 'niceidDetailTitlebaer'", RelativeLayout.class);
        target.niceidDetailBack = Utils.findRequiredViewAsType(source, R.id.niceid_detail_back, "field 'niceidDetailBack'", RelativeLayout.class);
        target.niceidDetailMineid = Utils.findRequiredViewAsType(source, R.id.niceid_detail_mineid, "field 'niceidDetailMineid'", RelativeLayout.class);
        target.niceidDetailCurrid = Utils.findRequiredViewAsType(source, R.id.niceid_detail_currid, "field 'niceidDetailCurrid'", TextView.class);
        target.niceidDetailPrice = Utils.findRequiredViewAsType(source, R.id.niceid_detail_price, "field 'niceidDetailPrice'", TextView.class);
        target.niceidDetailPaybtn = Utils.findRequiredViewAsType(source, R.id.niceid_detail_paybtn, "field 'niceidDetailPaybtn'", ImageView.class);
        target.niceidDetailDealcontainer = Utils.findRequiredViewAsType(source, R.id.niceid_detail_dealcontainer, "field 'niceidDetailDealcontainer'", LinearLayout.class);
        target.niceidDetailDealicon = Utils.findRequiredViewAsType(source, R.id.niceid_detail_dealicon, "field 'niceidDetailDealicon'", ImageView.class);
        target.niceidDetailDealtxt = Utils.findRequiredViewAsType(source, R.id.niceid_detail_dealtxt, "field 'niceidDetailDealtxt'", TextView.class);
        // The card container is requested as the library's `RoundRelativeLayout`, so the layout
        // must declare that exact type for the cast to succeed.
        target.cardParent = Utils.findRequiredViewAsType(source, R.id.card_parent, "field 'cardParent'", RoundRelativeLayout.class);
        target.cardTxt = Utils.findRequiredViewAsType(source, R.id.card_txt, "field 'cardTxt'", TextView.class);
        target.cardIconParent = Utils.findRequiredViewAsType(source, R.id.card_icon_parent, "field 'cardIconParent'", RelativeLayout.class);
        target.cardIcon = Utils.findRequiredViewAsType(source, R.id.card_icon, "field 'cardIcon'", ImageView.class);
    }

    /**
     * Throws if already called, because `this.target` is nulled before the fields are cleared.
     */
    @Override
    public void unbind() {
        NiceIdDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases all 13 bound views; there are no listeners to detach.
        target.niceidDetailTitlebaer = null;
        target.niceidDetailBack = null;
        target.niceidDetailMineid = null;
        target.niceidDetailCurrid = null;
        target.niceidDetailPrice = null;
        target.niceidDetailPaybtn = null;
        target.niceidDetailDealcontainer = null;
        target.niceidDetailDealicon = null;
        target.niceidDetailDealtxt = null;
        target.cardParent = null;
        target.cardTxt = null;
        target.cardIconParent = null;
        target.cardIcon = null;
    }
}
