/*
 * Plain AndroidX fragment base that puts the host window into hidden-keyboard, resize mode. It
 * closes the keyboard when the fragment is destroyed and maps error text to toasts. The
 * InputMethodManager taken in onCreate is reused by hideSoftKeyboard, so onCreate must have run
 * before any keyboard hiding.
 */
package com.garmetra.saybox.common;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.garmetra.saybox.utils.ToastUtil;

public class BaseFragment extends Fragment{

    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null in onCreate because the fragment is already attached. The mode
        // applies to the whole host window, so it affects every fragment sharing that host.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the host activity to AppManager.finishActivity only when the host activity
        // is itself finishing.
        if (getActivity() != null && getActivity().isFinishing()) {
            AppManager.AppManager.finishActivity(getActivity());
        }
        // Runs while getActivity still returns the host, which hideSoftKeyboard dereferences.
        hideSoftKeyboard();
    }

    protected void hideSoftKeyboard() {
        // The mode set in onCreate is STATE_HIDDEN combined with ADJUST_RESIZE, which differs from
        // STATE_HIDDEN alone. The hide therefore proceeds whenever a view in the host has focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showToastMsg(String msg){


        // A detached fragment shows nothing. msg must be non-null for the contains checks below.
        if (getActivity() == null) {
            return;
        } else {
            // Interceptor NullPointerException text is dropped. The branches run in order and the
            // first match wins, so a retrofit message with Timeout gets the timeout text rather
            // than the generic server text. The toast goes to AppManager's current activity, which
            // need not be this host.
            if(!msg.contains("java.lang.NullPointerException: interceptor")){
                if (msg.contains("retrofit") && msg.contains("504")) {//断网
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                    }
                }
                else if(msg.contains("retrofit") && msg.contains("502")){
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"服务器错误502~");
                    }
                }
                else if(msg.contains("retrofit") && msg.contains("404")){
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"服务器错误404~");
                    }
                }
                else if(msg.contains("Timeout")){
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络连接超时，请重试");
                    }
                }
                else if(msg.contains("retrofit")){
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"服务器未知错误");
                    }
                }
                else if(msg.contains("Null") || msg.contains("null") || msg.contains("NULL")){
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                    }
                }
                else if(msg.contains("Connet") || msg.contains("Failed")){
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                    }
                }
                else if(msg.contains("Unable")){
                    if(AppManager.AppManager.currentActivity()!=null){
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                    }
                }
                else
                {
                    if(AppManager.AppManager.currentActivity()!=null){
                        // Unmatched text is shown verbatim, with 2 in place of 0.
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),2,msg);
                    }
                }
            }
        }


    }
}
