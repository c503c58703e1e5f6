/*
 * Applies a group-detail response to the open chat by swapping the solitaire plugin in or out of
 * the activity's extension and saving the group's flag in preferences. Only a reply with code 2000
 * and a data object changes anything. Read and parse failures are logged, and stream errors are
 * ignored.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.util.Log;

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

class GroupSolitaireObserver implements Observer<ResponseBody> {
    final ChatActivity activity;

    GroupSolitaireObserver(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
    }

    @Override
    public void onNext(final ResponseBody responseBody) {
        try {
            String body = new String(responseBody.bytes());
            JSONObject object = new JSONObject(body);
            if ("2000".equals(object.get("code").toString())) {
                GroupDetailInfo info = new Gson().fromJson(body, GroupDetailInfo.class);
                if (info.getData() != null) {
                    if (activity.mRongExstion != null) {
                        // Drop any existing solitaire plugin, then re-add it only if the group has it enabled
                        int size = activity.mRongExstion.getPluginModules().size();
                        // The size is read once; the break after the single removal keeps the loop
                        // from indexing past the shortened list.
                        for (int i = 0; i < size; i++) {
                            // A plugin is matched by its displayed title, compared with the fixed
                            // string.
                            if (activity.mRongExstion.getPluginModules().get(i).obtainTitle(activity).equals("群接龙")) {
                                activity.mRongExstion.removePlugin(activity.mRongExstion.getPluginModules().get(i));
                                break;
                            }
                        }
                        // Only the value "1" adds a new SolitairePlugin; any other value leaves
                        // the plugin removed.
                        if (info.getData().getOpenGroupSolitaire().equals("1")) {
                            activity.mRongExstion.addPlugin(new SolitairePlugin());
                        }
                    }
                    // Saved even when the extension is null, so the stored flag still follows the
                    // latest reply.
                    PreferencesUtils.putString(activity, "group_solitaire", info.getData().getOpenGroupSolitaire());
                }
            }
        } catch (JSONException | IOException e) {
            // The exception is logged and nothing else changes, so the plugin list and the stored
            // flag stay as they were.
            Log.e("GroupSolitaireObserver", "Failed to read group detail response", e);
        }
    }

    @Override
    public void onError(final Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }
}
