/*
 * Fills the four @BindView fields of ChannelManageActivity by resource id, and clears them again
 * when unbind is called.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class ChannelManageActivity_ViewBinding implements Unbinder {
    private ChannelManageActivity target;

    public ChannelManageActivity_ViewBinding(ChannelManageActivity target) {
        // Looks up views under the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ChannelManageActivity_ViewBinding(ChannelManageActivity target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or has a different type, naming the field in
        // the message.
        target.channelDatarecDet = Utils.findRequiredViewAsType(source, R.id.channel_datarec_det, "field 'channelDatarecDet'", LinearLayout.class);
        target.rvChannelManage = Utils.findRequiredViewAsType(source, R.id.rv_channel_manage, "field 'rvChannelManage'", RecyclerView.class);
        target.channelManageHowtodo = Utils.findRequiredViewAsType(source, R.id.channel_manage_howtodo, "field 'channelManageHowtodo'", LinearLayout.class);
        target.channelManageAddbtn = Utils.findRequiredViewAsType(source, R.id.channel_manage_addbtn, "field 'channelManageAddbtn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ChannelManageActivity target = this.target;
        // A second unbind call fails here because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.channelDatarecDet = null;
        target.rvChannelManage = null;
        target.channelManageHowtodo = null;
        target.channelManageAddbtn = null;
    }
}
