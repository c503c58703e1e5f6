/*
 * Looks up fifteen views in an EditInfoActivity layout, stores them in the activity's fields, and
 * clears those fields again on unbind. The one-argument constructor passes the activity window's
 * decor view as the search root to the two-argument constructor, which does every lookup. Each
 * lookup throws if the id is missing or the view is not the requested class, so a layout edit must
 * keep every id and widget type listed here. unbind works once per instance: it drops the stored
 * activity before nulling the fields.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetra.saybox.R;

public class EditInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; null afterwards marks the binding as
     * cleared.
     */
    private EditInfoActivity target;

    public EditInfoActivity_ViewBinding(EditInfoActivity target) {
        // The decor view is the window's root, so any id inside the activity's content view can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
        this.target = target;

        // The quoted field name only labels the exception raised when the id is absent or the view
        // has another class.
        target.editinfoAvatar = Utils.findRequiredViewAsType(source, R.id.editinfo_avatar, "field 'editinfoAvatar'", ImageView.class);
        target.editavatarContainer = Utils.findRequiredViewAsType(source, R.id.editavatar_container, "field 'editavatarContainer'", RelativeLayout.class);
        target.editinfoName = Utils.findRequiredViewAsType(source, R.id.editinfo_name, "field 'editinfoName'", TextView.class);
        target.editnameContainer = Utils.findRequiredViewAsType(source, R.id.editname_container, "field 'editnameContainer'", RelativeLayout.class);
        target.editinfoNum = Utils.findRequiredViewAsType(source, R.id.editinfo_num, "field 'editinfoNum'", TextView.class);
        target.editnumContainer = Utils.findRequiredViewAsType(source, R.id.editnum_container, "field 'editnumContainer'", RelativeLayout.class);
        target.qrcodeContainer = Utils.findRequiredViewAsType(source, R.id.qrcode_container, "field 'qrcodeContainer'", RelativeLayout.class);
        target.editinfoSex = Utils.findRequiredViewAsType(source, R.id.editinfo_sex, "field 'editinfoSex'", TextView.class);
        target.editsexContainer = Utils.findRequiredViewAsType(source, R.id.editsex_container, "field 'editsexContainer'", RelativeLayout.class);
        target.editinfoAge = Utils.findRequiredViewAsType(source, R.id.editinfo_age, "field 'editinfoAge'", TextView.class);
        target.editageContainer = Utils.findRequiredViewAsType(source, R.id.editage_container, "field 'editageContainer'", RelativeLayout.class);
        target.editinfoLoc = Utils.findRequiredViewAsType(source, R.id.editinfo_loc, "field 'editinfoLoc'", TextView.class);
        target.editlocContainer = Utils.findRequiredViewAsType(source, R.id.editloc_container, "field 'editlocContainer'", RelativeLayout.class);
        target.editinfoSign = Utils.findRequiredViewAsType(source, R.id.editinfo_sign, "field 'editinfoSign'", TextView.class);
        target.editsignContainer = Utils.findRequiredViewAsType(source, R.id.editsign_container, "field 'editsignContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copying to a local lets one null check guard the whole clear; a second unbind finds null
        // and throws instead of nulling the fields again.
        EditInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Nulling every bound field drops the activity's references to its views, so they can be
        // collected even if the activity object outlives its window.
        target.editinfoAvatar = null;
        target.editavatarContainer = null;
        target.editinfoName = null;
        target.editnameContainer = null;
        target.editinfoNum = null;
        target.editnumContainer = null;
        target.qrcodeContainer = null;
        target.editinfoSex = null;
        target.editsexContainer = null;
        target.editinfoAge = null;
        target.editageContainer = null;
        target.editinfoLoc = null;
        target.editlocContainer = null;
        target.editinfoSign = null;
        target.editsignContainer = null;
    }
}
