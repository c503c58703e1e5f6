/*
 * Extends the IM library's GIF preview screen by fitting its header under a tinted status bar and
 * making the back area close the screen.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;

import io.rong.imkit.activity.GIFPreviewActivity;

public class CustomGIFPreviewActivity extends GIFPreviewActivity {

	protected ImmersionBar mImmersionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout emoijviewHeader = (RelativeLayout) findViewById(R.id.emoijview_header);
		RelativeLayout emoijviewBack = (RelativeLayout) findViewById(R.id.emoijview_back);

		// mImmersionBar is assigned only inside initImmersionBar, and the chained call below uses
		// it, so this setup must run first.
		if (isImmersionBarEnabled()) {
			initImmersionBar();
		}

		// The header gets a top margin equal to the status bar height, and the bar is given the
		// emoijview_bar color.
		mImmersionBar.titleBarMarginTop(emoijviewHeader).statusBarColor(R.color.emoijview_bar).init();

		emoijviewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	protected void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		// Enables keyboard adjustment and dark status bar icons.
		mImmersionBar.keyboardEnable(true).statusBarDarkFont(true).init();
	}

	protected boolean isImmersionBarEnabled() {
		return true;
	}

}
