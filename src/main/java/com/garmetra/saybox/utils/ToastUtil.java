/*
 * Shows custom-layout toasts centered on the screen. The two showCenterConnerBlackToast overloads
 * first rewrite raw error text, such as network exception messages, into short Chinese user
 * messages, then inflate a layout, fill its text view and show it; the second one also picks an
 * icon by type. showCenterConnerBlackToastSmall shows the text as given. Exceptions raised inside
 * the try blocks are swallowed, so a failure there only means that no toast appears.
 */
package com.garmetra.saybox.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetra.saybox.R;

public class ToastUtil {

    public static void showCenterConnerBlackToast(Context mActivity, String content) {
        // Messages containing this interceptor NullPointerException text are dropped with no
        // toast; a null content throws here, before the try, so that exception reaches the caller.
        if (content.contains("java.lang.NullPointerException: interceptor com.garmetra.saybox.utils.HttpUtils.ResponseInterceptor")) {
            return;
        }
        try {
            // Branches are checked top to bottom and the first match wins: text containing
            // retrofit, 504 and Timeout becomes the disconnected message, not the timeout one, and
            // Timeout is tested before the generic retrofit fallback.
            if (content.contains("retrofit") && content.contains("504")) {
                content = "网络已断开~";
            } else if (content.contains("retrofit") && content.contains("502")) {
                content = "服务器错误502~";
            } else if (content.contains("retrofit") && content.contains("404")) {
                content = "服务器错误404~";
            } else if (content.contains("Timeout")) {
                content = "网络连接超时，请重试";
            } else if (content.contains("retrofit")) {
                content = "服务器未知错误";
            } else if (content.contains("Null") || content.contains("null") || content.contains("NULL") || content.contains("Connet") || content.contains("Failed") || content.contains("Unable")) {
                content = "网络已断开~";
            }
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // The view is inflated without a parent because Toast.setView takes it rather than a
            // view hierarchy.
            View customerView = inflater.inflate(R.layout.centerblack_toast, null);
            TextView textView = customerView.findViewById(R.id.toast_tip);
            textView.setText(content);
            Toast mToast = new Toast(mActivity);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(customerView);
            mToast.show();
        } catch (Exception e) {

        }
    }

    /**
     * 是否成功弹框，type=1 成功，type=0 失败，type=2 不显示图标
     *
     * @param mActivity
     * @param type
     * @param content
     */
    public static void showCenterConnerBlackToast(Context mActivity, int type, String content) {
        if (content.contains("java.lang.NullPointerException: interceptor com.garmetra.saybox.utils.HttpUtils.ResponseInterceptor")) {
            return;
        }
        try {
            if (content.contains("retrofit") && content.contains("504")) {
                content = "网络已断开~";
            } else if (content.contains("retrofit") && content.contains("502")) {
                content = "服务器错误502~";
            } else if (content.contains("retrofit") && content.contains("404")) {
                content = "服务器错误404~";
            } else if (content.contains("Timeout")) {
                content = "网络连接超时，请重试";
            } else if (content.contains("retrofit")) {
                content = "服务器未知错误";
            } else if (content.contains("Null") || content.contains("null") || content.contains("NULL") || content.contains("Connet") || content.contains("Failed") || content.contains("Unable") || content.contains("服务器错误")) {
                content = "网络已断开~";
            }
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View customerView = inflater.inflate(R.layout.centerblack_commontoast, null);
            ImageView imageView = customerView.findViewById(R.id.toast_icon);
            TextView textView = customerView.findViewById(R.id.toast_tip);
            // type values other than 0, 1 and 2 leave the icon as the layout defines it.
            if (type == 1) {
                imageView.setImageResource(R.mipmap.icon_sure);
                imageView.setVisibility(View.VISIBLE);
            } else if (type == 0) {
                imageView.setImageResource(R.mipmap.icon_error);
                imageView.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                imageView.setVisibility(View.GONE);
            }
            textView.setText(content);
            Toast mToast = new Toast(mActivity);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            // This overload uses the short duration, while the text-only overload uses the long
            // one.
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(customerView);
            mToast.show();

        } catch (Exception e) {

        }
    }


    public static void showCenterConnerBlackToastSmall(Activity mActivity, String content) {
        try {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View customerView = inflater.inflate(R.layout.centerblack_toast_small, null);
            TextView textView = customerView.findViewById(R.id.toast_tip);
            // An empty string keeps whatever text the layout defines; a null content throws inside
            // the try, so no toast is shown.
            if (textView != null && !content.equals("")) {
                textView.setText(content);
            }
            Toast mToast = new Toast(mActivity);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(customerView);
            mToast.show();

        } catch (Exception e) {

        }
    }

}
