/*
 * Base for fragments built on the Fragmentation library's SupportFragment, where a back press
 * closes the whole host activity and error text becomes a short toast. showToastMsg matches
 * substrings of the message in a fixed order. It shows the result on whatever activity
 * AppManager.AppManager.currentActivity() returns, which need not be this fragment's host.
 */
package com.garmetra.saybox.common;

import com.garmetra.saybox.utils.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseCommonFragment extends SupportFragment {

    @Override
    public boolean onBackPressedSupport() {
        // _mActivity is the host activity kept by SupportFragment. Finishing it and returning true
        // marks the back press as handled, so the library's default back handling is skipped.
        _mActivity.finish();
        return true;
    }

    public void showToastMsg(String msg){
        // A detached fragment shows nothing. msg must be non-null, since every branch below calls
        // msg.contains on it.
        if(getActivity() == null){
            return;
        }else{
            // Messages containing this interceptor NullPointerException text are dropped without a
            // toast. The checks below run top to bottom and the first match wins. A message
            // containing retrofit, 502 and 404 gets the 502 text, and one with retrofit and
            // Timeout gets the timeout text rather than the generic server text.
            if (!msg.contains("java.lang.NullPointerException: interceptor")) {
                if (msg.contains("retrofit") && msg.contains("504")) {//断网
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else if (msg.contains("retrofit") && msg.contains("502")) {
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误502~");
                    }
                } else if (msg.contains("retrofit") && msg.contains("404")) {
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误404~");
                    }
                } else if (msg.contains("Timeout")) {
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络连接超时，请重试");
                    }
                } else if (msg.contains("retrofit")) {
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器未知错误");
                    }
                } else if (msg.contains("Null") || msg.contains("null") || msg.contains("NULL")) {
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else if (msg.contains("Connet") || msg.contains("Failed")) {
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else if(msg.contains("Unable")){
                    if (AppManager.AppManager.currentActivity() != null) {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                } else {
                    if (AppManager.AppManager.currentActivity() != null) {
                        // Unmatched messages are shown as they are, with 2 as the second argument
                        // instead of the 0 used by every branch above.
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, msg);
                    }
                }
            }
        }


    }

}
