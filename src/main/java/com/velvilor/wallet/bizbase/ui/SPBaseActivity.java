/*
 * Builds each screen's views in code. A vertical root holds a padded title bar, made of a back
 * label and a stretched title, above a frame that takes the rest of the height. Subclasses must
 * call super.onCreate before setContentView(int), because the override inflates into the frame
 * created there. Alerts have a single confirm button. The progress dialog is made once per screen,
 * reused, and closed in onDestroy.
 */
package com.velvilor.wallet.bizbase.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Base of the wallet's screens: a title bar with a back button above the screen's own layout,
 * alerts and a progress dialog.
 */
public class SPBaseActivity extends Activity {
    private LinearLayout mTitleBar;
    private TextView mTitleView;
    private FrameLayout mContentView;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 12 dp to pixels, truncating any fraction; for example, at density 2.0 each side
        // gets 24 px of padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new LinearLayout(this);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitleBar.setPadding(padding, padding, padding, padding);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleLeftClick();
            }
        });
        mTitleBar.addView(back);
        mTitleView = new TextView(this);
        mTitleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the space left after the back label, so its
        // centred text is centred in that remainder and not across the whole bar.
        mTitleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = new FrameLayout(this);
        // Height 0 with weight 1 makes the content frame fill everything below the title bar.
        root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // The root goes in through Activity's View overload, which this class does not override.
        super.setContentView(root);
    }

    /**
     * The layout goes below the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the layout instead of stacking on it. Before
        // onCreate, mContentView is null and this throws.
        mContentView.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentView, true);
    }

    public void setTitleContent(String title) {
        mTitleView.setText(title);
    }

    public void setTitleBarVisibility(int visibility) {
        mTitleBar.setVisibility(visibility);
    }

    /**
     * Paints the status bar (API 21+); darkIcons asks for dark status icons (API 23+).
     */
    public void setStatusBar(boolean darkIcons, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setStatusBarColor(color);
        // The light status bar flag exists only from API 23. OR-ing it in keeps any system UI
        // flags already set.
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The title bar's back button; returns true when handled. Closes the screen.
     */
    public boolean onTitleLeftClick() {
        finish();
        return true;
    }

    /**
     * Nothing by default.
     */
    public boolean onTitleRightClick() {
        return false;
    }

    public void alert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }

    public void showPayProgress() {
        // Created on first use and then kept. It is not cancelable, so only dismissProgress can
        // close it.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setContentView(new ProgressBar(this));
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The isShowing guard makes repeated calls harmless.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would be tied to a window that is
        // gone; closing it here first prevents that.
        dismissProgress();
        super.onDestroy();
    }
}
