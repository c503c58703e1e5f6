/*
 * Applies a group's solitaire setting from a group-detail response to the chat's Rong extension.
 * On code "2000" with non-null data, it removes any plugin titled "群接龙". It adds a new
 * SolitairePlugin back only when openGroupSolitaire is "1". The flag is then stored under
 * "group_solitaire" in preferences. Errors and other codes are ignored silently.
 */
package com.garmetra.saybox.activity.ChatActivity;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.ui.RongPlugin.SolitairePlugin;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class GroupSolitaireSwitchObserver implements Observer<ResponseBody> {
    final ChatActivity activity;

    public void onSubscribe(Disposable d) {
    }

    GroupSolitaireSwitchObserver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onNext(ResponseBody responseBody) {
        try {
            String datastr = new String(responseBody.bytes());
            if ("2000".equals(new JSONObject(datastr).get("code").toString())) {
                GroupDetailInfo groupDetailInfo = new Gson().fromJson(datastr, GroupDetailInfo.class);
                // The preference write also sits under this check, so a null data field keeps the
                // previously stored value.
                if (groupDetailInfo.getData() != null) {
                    if (this.activity.mRongExstion != null) {
                        // The size is captured before the loop, which is safe because the loop
                        // breaks right after the single removal. That break keeps the shifted
                        // indices from being read.
                        int sizeplug = this.activity.mRongExstion.getPluginModules().size();
                        for (int i = 0; i < sizeplug; i++) {
                            if (this.activity.mRongExstion.getPluginModules().get(i).obtainTitle(this.activity).equals("群接龙")) {
                                this.activity.mRongExstion.removePlugin(this.activity.mRongExstion.getPluginModules().get(i));
                                break;
                            }
                        }
                        // Removing first and then conditionally adding means repeated replies
                        // never stack duplicate plugins. For example, a "0" reply just leaves the
                        // plugin removed.
                        if (groupDetailInfo.getData().getOpenGroupSolitaire().equals("1")) {
                            this.activity.mRongExstion.addPlugin(new SolitairePlugin());
                        }
                    }
                    // The flag is saved even when mRongExstion is null, so it still reflects the
                    // server's latest value.
                    PreferencesUtils.putString(this.activity, "group_solitaire", groupDetailInfo.getData().getOpenGroupSolitaire());
                }
            }
        } catch (JSONException e) {
        } catch (IOException e2) {
        }
    }

    public void onError(Throwable e) {
    }

    public void onComplete() {
    }
}
