/*
 * Binds the views of a share-page fragment's layout into the fragment's fields and later releases
 * them. The constructor looks up each view by resource id inside the given root view, casts it to
 * the field's type and stores it straight into the target fragment. unbind() clears the same
 * fields. The constructor must run after the layout is inflated, and unbind() may be called only
 * once, after which the fragment holds no view references.
 */
package com.garmetra.saybox.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kproduce.roundcorners.RoundRelativeLayout;
import com.garmetra.saybox.R;

public class ShareWapFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment whose fields are filled. unbind() sets it to null, which is how a second unbind()
	 * is detected.
	 */
	private ShareWapFragment target;

	/**
	 * source must be the inflated root that contains every listed id. ButterKnife's
	 * findRequiredViewAsType throws IllegalStateException naming the quoted field if an id is
	 * absent or its view is of another class, so a layout change that drops or retypes a view
	 * fails here rather than later in the fragment.
	 */
	public ShareWapFragment_ViewBinding(ShareWapFragment target, View source) {
		this.target = target;

		target.sharewapAvatar = Utils.findRequiredViewAsType(source, R.id.sharewap_avatar, "field 'sharewapAvatar'", ImageView.class);
		target.sharewapName = Utils.findRequiredViewAsType(source, R.id.sharewap_name, "field 'sharewapName'", TextView.class);
		target.sharewapUsernameCopy = Utils.findRequiredViewAsType(source, R.id.sharewap_username_copy, "field 'sharewapUsernameCopy'", LinearLayout.class);
		target.sharewapUsername = Utils.findRequiredViewAsType(source, R.id.sharewap_username, "field 'sharewapUsername'", TextView.class);
		target.sharewapSign = Utils.findRequiredViewAsType(source, R.id.sharewap_sign, "field 'sharewapSign'", TextView.class);
		target.sharewapIntro = Utils.findRequiredViewAsType(source, R.id.sharewap_intro, "field 'sharewapIntro'", ImageView.class);
		target.sharewap_intro_parent = Utils.findRequiredViewAsType(source, R.id.sharewap_intro_parent, "field 'sharewap_intro_parent'", RoundRelativeLayout.class);
		target.sharewapJoinbtn = Utils.findRequiredViewAsType(source, R.id.sharewap_joinbtn, "field 'sharewapJoinbtn'", ImageView.class);
		target.sharewapCustombtn = Utils.findRequiredViewAsType(source, R.id.sharewap_custombtn, "field 'sharewapCustombtn'", ImageView.class);
		target.sharewapLink = Utils.findRequiredViewAsType(source, R.id.sharewap_link, "field 'sharewapLink'", LinearLayout.class);
		target.sharewapPreview = Utils.findRequiredViewAsType(source, R.id.sharewap_preview, "field 'sharewapPreview'", RelativeLayout.class);
		target.sharewapWarning = Utils.findRequiredViewAsType(source, R.id.sharewap_warning, "field 'sharewapWarning'", RelativeLayout.class);
		target.sharewapWarningTxt = Utils.findRequiredViewAsType(source, R.id.sharewap_warning_txt, "field 'sharewapWarningTxt'", TextView.class);
		target.sharewapWarningCancel = Utils.findRequiredViewAsType(source, R.id.sharewap_warning_cancel, "field 'sharewapWarningCancel'", RelativeLayout.class);
		target.linkContainer = Utils.findRequiredViewAsType(source, R.id.link_container, "field 'linkContainer'", RelativeLayout.class);
		target.sharewapHtmlurl = Utils.findRequiredViewAsType(source, R.id.sharewap_htmlurl, "field 'sharewapHtmlurl'", TextView.class);
		target.sharewapLinkOne = Utils.findRequiredViewAsType(source, R.id.sharewap_link_one, "field 'sharewapLinkOne'", ImageView.class);
		target.sharewapLinkTwo = Utils.findRequiredViewAsType(source, R.id.sharewap_link_two, "field 'sharewapLinkTwo'", TextView.class);
		target.sharewapJoinbtnText = Utils.findRequiredViewAsType(source, R.id.sharewap_joinbtn_text, "field 'sharewapJoinbtnText'", TextView.class);
	}

	@Override
	public void unbind() {
		ShareWapFragment target = this.target;
		// Throws on a second call rather than nulling the fields again, so a double unbind in the
		// fragment lifecycle shows up at once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so the binding drops its own reference to the fragment while
		// the local still allows the fields to be reset.
		this.target = null;

		// Every field set in the constructor is nulled here so the fragment no longer keeps the
		// old view tree alive. A view added to the constructor needs a matching line in this list.
		target.sharewapAvatar = null;
		target.sharewapName = null;
		target.sharewapUsernameCopy = null;
		target.sharewapUsername = null;
		target.sharewapSign = null;
		target.sharewapIntro = null;
		target.sharewap_intro_parent = null;
		target.sharewapJoinbtn = null;
		target.sharewapCustombtn = null;
		target.sharewapLink = null;
		target.sharewapPreview = null;
		target.sharewapWarning = null;
		target.sharewapWarningTxt = null;
		target.sharewapWarningCancel = null;
		target.linkContainer = null;
		target.sharewapHtmlurl = null;
		target.sharewapLinkOne = null;
		target.sharewapLinkTwo = null;
		target.sharewapJoinbtnText = null;
	}
}
