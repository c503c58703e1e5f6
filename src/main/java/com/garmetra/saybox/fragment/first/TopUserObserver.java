package com.garmetra.saybox.fragment.first;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.bean.TopUser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the pinned friends and groups. On "2000" the conversation list is read so that each
 * pinned entry is marked top; "4000" asks the user to log in again.
 */
class TopUserObserver implements Observer<ResponseBody> {
    final FirstTabFragment fragment;

    TopUserObserver(FirstTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(ResponseBody responseBody) {
        try {
            String s = new String(responseBody.bytes());
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.get("code").toString();
            if ("2000".equals(code)) {
                TopUser u = new Gson().fromJson(s, TopUser.class);
                if (u.getData() != null && u.getData().size() > 0) {
                    RongIM.getInstance().getConversationList(new TopUserConversationsCallback(this, u));
                }
            } else if ("4000".equals(code)) {
                // A detached fragment has no activity to show the popup on.
                if (this.fragment.getActivity() != null && !this.fragment.getActivity().isDestroyed()) {
                    new XPopup.Builder(this.fragment.getActivity())
                            .setPopupCallback(new TopUserLogoutPopupCallback(this))
                            .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new TopUserLogoutConfirmListener(this), null, false)
                            .show();
                }
            }
        } catch (JSONException | IOException e) {
        }
    }

    public void onError(Throwable e) {
    }

    public void onComplete() {
    }
}
