/*
 * Binds the activity's annotated view fields to views looked up by id, and clears them again on
 * unbind. ButterKnife.bind(activity) creates this class, which uses the window's decor view as the
 * lookup root. Each lookup must find a view of the stated type, and unbind nulls every field so
 * the activity stops holding views.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

/**
 * One instance serves one activity; after unbind the instance cannot be used again.
 */
public class ChannelDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are written; it becomes null after unbind, which marks the bindings as
     * cleared.
     */
    private ChannelDetailActivity target;

    public ChannelDetailActivity_ViewBinding(ChannelDetailActivity target) {
        // An activity binding searches the whole window, so all ids in the layout can be reached.
        this(target, target.getWindow().getDecorView());
    }

    public ChannelDetailActivity_ViewBinding(ChannelDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is missing or the view has another class.
        // The quoted field name appears in that error message.
        target.mainbodyContainer = Utils.findRequiredViewAsType(source, R.id.mainbody_container, "field 'mainbodyContainer'", LinearLayout.class);
        target.channeleditFinish = Utils.findRequiredViewAsType(source, R.id.channeledit_finish, "field 'channeleditFinish'", RelativeLayout.class);
        target.channelDatarecDet = Utils.findRequiredViewAsType(source, R.id.channel_datarec_det, "field 'channelDatarecDet'", LinearLayout.class);
        target.channeldetailTodaynum = Utils.findRequiredViewAsType(source, R.id.channeldetail_todaynum, "field 'channeldetailTodaynum'", TextView.class);
        target.channeldetailYeasterdaynum = Utils.findRequiredViewAsType(source, R.id.channeldetail_yeasterdaynum, "field 'channeldetailYeasterdaynum'", TextView.class);
        target.channeldetailWeeknum = Utils.findRequiredViewAsType(source, R.id.channeldetail_weeknum, "field 'channeldetailWeeknum'", TextView.class);
        target.channeldetailMonthnum = Utils.findRequiredViewAsType(source, R.id.channeldetail_monthnum, "field 'channeldetailMonthnum'", TextView.class);
        target.channeldetailName = Utils.findRequiredViewAsType(source, R.id.channeldetail_name, "field 'channeldetailName'", TextView.class);
        target.channeldetailNumber = Utils.findRequiredViewAsType(source, R.id.channeldetail_number, "field 'channeldetailNumber'", TextView.class);
        target.channeldetailCopynumber = Utils.findRequiredViewAsType(source, R.id.channeldetail_copynumber, "field 'channeldetailCopynumber'", TextView.class);
        target.channeldetailQrcode = Utils.findRequiredViewAsType(source, R.id.channeldetail_qrcode, "field 'channeldetailQrcode'", LinearLayout.class);
        target.channeldetailPwd = Utils.findRequiredViewAsType(source, R.id.channeldetail_pwd, "field 'channeldetailPwd'", TextView.class);
        target.channeldetailCopypwd = Utils.findRequiredViewAsType(source, R.id.channeldetail_copypwd, "field 'channeldetailCopypwd'", TextView.class);
        target.channeldetailExtra = Utils.findRequiredViewAsType(source, R.id.channeldetail_extra, "field 'channeldetailExtra'", TextView.class);
        target.channeldetailTime = Utils.findRequiredViewAsType(source, R.id.channeldetail_time, "field 'channeldetailTime'", TextView.class);
    }

    @Override
    public void unbind() {
        ChannelDetailActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are nulled, so a later call sees the cleared
        // state.
        this.target = null;

        target.mainbodyContainer = null;
        target.channeleditFinish = null;
        target.channelDatarecDet = null;
        target.channeldetailTodaynum = null;
        target.channeldetailYeasterdaynum = null;
        target.channeldetailWeeknum = null;
        target.channeldetailMonthnum = null;
        target.channeldetailName = null;
        target.channeldetailNumber = null;
        target.channeldetailCopynumber = null;
        target.channeldetailQrcode = null;
        target.channeldetailPwd = null;
        target.channeldetailCopypwd = null;
        target.channeldetailExtra = null;
        target.channeldetailTime = null;
    }
}
