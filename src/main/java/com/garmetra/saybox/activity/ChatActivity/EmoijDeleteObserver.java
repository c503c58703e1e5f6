/*
 * Handles the server reply to a sticker delete request for EmoijManageActivity by reading and
 * changing that activity's package-visible fields directly. Each reply or error first dismisses
 * the activity's loading popup. The body is parsed as JSON. A "code" of "2000" clears the
 * selection, takes the current id list as the new order baseline, sets the "emoij_cache"
 * preference to "0" and reloads the list. Any other code, or any read or parse failure, is shown
 * as a toast.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.util.Log;

import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class EmoijDeleteObserver implements Observer<ResponseBody> {

    private final EmoijManageActivity activity;

    EmoijDeleteObserver(EmoijManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        activity.loadingPopup.dismiss();
        try {
            // The body is read whole into a string before parsing, so a read failure lands in the
            // same catch as bad JSON.
            String res = new String(responseBody.bytes());
            Log.e("33", "自定义表情删除:" + res);
            JSONObject jsonObject = new JSONObject(res);
            String errcode = jsonObject.get("code").toString();
            if ("2000".equals(errcode)) {
                activity.emoijmanSelnum.setText("已选择0个");
                activity.emoijSelectedIds.clear();
                activity.emoijOriginIds.clear();
                // Copying emoijIds makes the baseline equal to the current order, so a later
                // reorder only sends a request when the ids have actually moved.
                activity.emoijOriginIds.addAll(activity.emoijIds);

                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "emoij_cache", "0");
                activity.getCustomEmoij(true);
            } else {
                CommonUtils.comToast(activity, jsonObject.get("message").toString());
            }
        } catch (JSONException | IOException e) {
            CommonUtils.comToast(activity, e.toString());
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.loadingPopup.dismiss();
        CommonUtils.comToast(activity, e.toString());

    }

    @Override
    public void onComplete() {
    }
}
