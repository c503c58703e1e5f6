/*
 * Shows a single web fragment that loads the URL passed in the starting intent, in a window with
 * white status and navigation bars. onCreate styles the bars first and then adds the fragment. Key
 * presses reach the fragment before the activity's own handling, and back simply finishes the
 * activity.
 */
package com.garmetra.saybox.activity.WebActivity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.WebView.AgentWebFragment;
import com.garmetra.saybox.utils.UmengUtils;

public class NormalWebActivity extends AppCompatActivity {

    private FragmentManager mFragmentManager;
    private AgentWebFragment mAgentWebFragment;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // The status bar font is set to dark because the bar itself is white, and keyboard
        // handling is turned on for the window.
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white);
        mImmersionBar.init();
        mFragmentManager = getSupportFragmentManager();
        openFragment();
    }


    private void openFragment() {
        Bundle bundle = new Bundle();
        // The URL is read from the intent extra "url" and passed on under "url_key"; if the extra
        // is missing, null is passed.
        bundle.putString("url_key", getIntent().getStringExtra("url"));
        mAgentWebFragment = AgentWebFragment.getInstance(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The fragment is tagged with its class name, so it can be looked up later by that tag.
        transaction.add(R.id.web_container_framelayout, mAgentWebFragment, AgentWebFragment.class.getName());
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWebFragment != null) {
            // The fragment gets the key first; only keys it does not consume fall through to the
            // default activity handling.
            if (mAgentWebFragment.onFragmentKeyDown(keyCode, event)) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void applyOverrideConfiguration(final Configuration overrideConfiguration) {
        // On API 21 through 24 (N_MR1 is 25), the night-mode bits are cleared before the override
        // configuration is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 应用推荐
        if (getIntent().getIntExtra("isFromAppRec", 0) == 1) {
            // This logs on every resume, not just the first, and only when the intent's
            // isFromAppRec extra is 1; the default of 0 skips it.
            UmengUtils.pageview("应用推荐");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes at once instead of running the default back handling.
        finish();
    }
}
