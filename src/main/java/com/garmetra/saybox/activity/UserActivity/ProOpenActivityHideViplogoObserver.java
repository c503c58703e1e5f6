/*
 * Handles the server reply to a request that hides or shows the VIP badge, where type "1" means
 * switching off and any other value switching on, as the success toasts show. Every path first
 * dismisses loadingPopup if set. Code "2000" calls toggleHideViplogo and shows a success toast.
 * Any other code, an unreadable body or a stream error resets vipFuctionHideviplogo (false for
 * type "0", true otherwise), calls toggleHideViplogo, and shows the server message, a
 * parse-failure toast or the error text.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class ProOpenActivityHideViplogoObserver implements Observer<ResponseBody>
{
    final ProOpenActivity activity;
    /**
     * "0" or "1" from the caller; any other value is handled like switching on.
     */
    final String type;

    ProOpenActivityHideViplogoObserver(final ProOpenActivity activity, final String type)
    {
        super();
        this.activity = activity;
        this.type = type;
    }

    /**
     * The Disposable is not kept, so this observer cannot end the request itself.
     */
    @Override
    public void onSubscribe(Disposable d)
    {
    }

    @Override
    public void onNext(ResponseBody responseBody)
    {
        if (activity.loadingPopup != null)
        {
            activity.loadingPopup.dismiss();
        }
        try
        {
            // bytes() reads the whole body and may throw IOException; the String constructor uses
            // the platform default charset.
            String body = new String(responseBody.bytes());
            final JSONObject jsonObject = new JSONObject(body);
            // A missing code key throws JSONException and leads to the catch; toString lets a
            // numeric 2000 match as well.
            if ("2000".equals(jsonObject.get("code").toString()))
            {
                activity.toggleHideViplogo();
                if (type.equals("1"))
                {
                    ToastUtil.showCenterConnerBlackToast(activity, 1, "关闭隐藏会员标识成功!");
                } else {
                    ToastUtil.showCenterConnerBlackToast(activity, 1, "开启隐藏会员标识成功!");
                }
            } else {
                // Request refused: put the switch back to its previous state
                if (type.equals("0"))
                {
                    activity.vipFuctionHideviplogo.setChecked(false);
                } else {
                    activity.vipFuctionHideviplogo.setChecked(true);
                }
                // Runs after the switch is reset, in the same order as the catch and onError
                // paths.
                activity.toggleHideViplogo();
                ToastUtil.showCenterConnerBlackToast(activity, 0, jsonObject.get("message").toString());
            }
        } catch (JSONException | IOException e)
        {
            if (type.equals("0"))
            {
                activity.vipFuctionHideviplogo.setChecked(false);
            } else {
                activity.vipFuctionHideviplogo.setChecked(true);
            }
            activity.toggleHideViplogo();
            ToastUtil.showCenterConnerBlackToast(activity, 0, "数据解析失败");
        }
    }

    @Override
    public void onError(Throwable e)
    {
        if (activity.loadingPopup != null)
        {
            activity.loadingPopup.dismiss();
        }
        if (type.equals("0"))
        {
            activity.vipFuctionHideviplogo.setChecked(false);
        } else {
            activity.vipFuctionHideviplogo.setChecked(true);
        }
        activity.toggleHideViplogo();
        // e.toString() shows the exception class and its message.
        ToastUtil.showCenterConnerBlackToast(activity, 0, e.toString());
    }

    @Override
    public void onComplete()
    {
    }
}
