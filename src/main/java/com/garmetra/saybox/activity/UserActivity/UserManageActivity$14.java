/*
 * Observer for the reply to the request that takes a user off the blacklist. It first dismisses
 * the activity's loading popup, then reads the body as JSON. A "code" of "2000" posts an
 * updateBlackState event with state 0 on the default EventBus and shows a centered toast. Any
 * other code, an unreadable or unparsable body, or a request error restores the
 * usermanageBlacklistAdd switch to checked and then calls initBlackSwitch. Each restore path first
 * installs a do-nothing listener.
 */
package com.garmetra.saybox.activity.UserActivity;

import com.garmetra.saybox.event.updateBlackState;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class UserManageActivity$14 implements Observer<ResponseBody> {
    final UserManageActivity this$0;

    UserManageActivity$14(UserManageActivity this$0) {
        this.this$0 = this$0;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(ResponseBody rb) {
        // The popup may be null, so it is only dismissed when present; this happens before
        // parsing, so it closes on every reply.
        if (this.this$0.loadingPopup != null) {
            this.this$0.loadingPopup.dismiss();
        }

        try {
            // bytes() reads the whole body and can throw IOException; new String uses the platform
            // default charset (UTF-8 on Android).
            String result = new String(rb.bytes());
            JSONObject json = new JSONObject(result);
            // get throws JSONException when "code" is missing, which lands in the catch branch;
            // toString lets both a numeric 2000 and the string "2000" match.
            if ("2000".equals(json.get("code").toString())) {
                updateBlackState event = new updateBlackState();
                event.setState(0);
                EventBus.getDefault().post(event);
                ToastUtil.showCenterConnerBlackToast(this.this$0, 1, "移出黑名单成功!");
            } else {
                // If "message" is missing, get throws before the toast, and the catch branch does
                // the switch restore instead.
                CommonUtils.comToast(this.this$0, json.get("message").toString());
                // The listener is swapped before setChecked because setChecked(true) on an
                // unchecked switch notifies the current listener; the empty one keeps that change
                // from triggering anything.
                this.this$0.usermanageBlacklistAdd.setOnCheckedChangeListener(new UserManageActivity$14$1(this));
                this.this$0.usermanageBlacklistAdd.setChecked(true);
                this.this$0.initBlackSwitch();
            }
        } catch (JSONException | IOException e) {
            // Same switch restore as the non-success branch, but without a toast to the user.
            e.printStackTrace();
            this.this$0.usermanageBlacklistAdd.setOnCheckedChangeListener(new UserManageActivity$14$2(this));
            this.this$0.usermanageBlacklistAdd.setChecked(true);
            this.this$0.initBlackSwitch();
        }

    }

    /**
     * Network or stream failures arrive here; the toast shows e.toString(), i.e. the exception
     * class name plus its message.
     */
    public void onError(Throwable e) {
        if (this.this$0.loadingPopup != null) {
            this.this$0.loadingPopup.dismiss();
        }

        CommonUtils.comToast(this.this$0, e.toString());
        this.this$0.usermanageBlacklistAdd.setOnCheckedChangeListener(new UserManageActivity$14$3(this));
        this.this$0.usermanageBlacklistAdd.setChecked(true);
        this.this$0.initBlackSwitch();
    }

    public void onComplete() {
    }
}
