/*
 * Base for main-screen fragments. It consumes the back key so that two presses within two seconds
 * send the task to the background, and it maps error text to short toasts the same way the
 * activity bases do. TOUCH_TIME is the only state, and it is kept per fragment instance between
 * back presses.
 */
package com.garmetra.saybox.common;

import android.widget.Toast;

import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMainFragment extends SupportFragment {
    /**
     * Window, in milliseconds, within which a second back press counts.
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Time of the last press that showed the hint. It starts at 0, so the first press always shows
     * the hint.
     */
    private long TOUCH_TIME = 0;

    // 两次返回间隔小于WAIT_TIME时退到后台，否则提示再按一次
    @Override
    public boolean onBackPressedSupport() {
        // Example: the hint was shown at 10,000 ms and the next press comes at 11,500. The gap of
        // 1,500 is under 2,000, so the task moves back. A press at 12,500 instead gives 2,500,
        // shows the hint again and resets TOUCH_TIME. moveTaskToBack keeps the activity alive
        // rather than finishing it.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            _mActivity.moveTaskToBack(true);
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        // Always reports the press as handled, so the default back handling never runs.
        return true;
    }

    public void showToastMsg(final String msg) {
        // Unlike the activity versions, a null or empty msg, or a fragment with no activity, shows
        // nothing. The toast still goes to AppManager.AppManager's current activity, not
        // necessarily this fragment's.
        if (getActivity() != null && msg != null && !msg.equals("")) {
            // Uses the same ordered branches as the activity bases: the first match wins, and
            // unmatched text is shown unchanged with mode 2.
            if (msg.contains("java.lang.NullPointerException: interceptor")) {
                return;
            } else if (msg.contains("retrofit") && msg.contains("504")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            } else if (msg.contains("retrofit") && msg.contains("502")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误502~");
            } else if (msg.contains("retrofit") && msg.contains("404")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误404~");
            } else if (msg.contains("Timeout")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络连接超时，请重试");
            } else if (msg.contains("retrofit")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器未知错误");
            } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            } else if (msg.contains("Connet") || msg.contains("Failed")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            } else if (msg.contains("Unable")) {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            } else {
                if (AppManager.AppManager.currentActivity() != null)
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, msg);
            }
        }
    }
}
