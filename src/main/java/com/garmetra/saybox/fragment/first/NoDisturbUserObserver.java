/*
 * Parses the response body as JSON and, only when its "code" is "2000", rebuilds both local Realm
 * no-disturb tables from the "data" array inside one transaction. It then asks RongIM for the
 * conversation list and picks NoDisturbSyncCallback or NoDisturbClearedSyncCallback, each of which
 * starts a worker thread that sets the statuses. Read and parse failures are swallowed, and the
 * other observer methods do nothing.
 */
package com.garmetra.saybox.fragment.first;

import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the do-not-disturb friends (status 1) and groups (status 2), stores them as the local
 * no-disturb signs, then sets every conversation's notification status from those signs.
 */
class NoDisturbUserObserver implements Observer<ResponseBody> {
    final FirstTabFragment fragment;

    NoDisturbUserObserver(FirstTabFragment fragment) {
        this.fragment = fragment;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(ResponseBody responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));
            // Any other code returns before Realm is touched. A missing "code" key makes get throw
            // a JSONException, which is caught below.
            if (!"2000".equals(jsonObject.get("code").toString())) {
                return;
            }
            final JSONArray data = jsonObject.optJSONArray("data");
            // The server list replaces the stored signs as a whole.
            Realm defaultRealm = Realm.getDefaultInstance();
            try {
            defaultRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Both tables are cleared before the null check, so a response without "data"
                    // removes every stored sign.
                    realm.delete(NoDisturbSign.class);
                    realm.delete(NoDisturbSignGroup.class);
                    if (data == null) {
                        return;
                    }
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.optJSONObject(i);
                        // Items that are not objects, or whose friendUserId fails
                        // CommonUtils.isNumeric, are skipped.
                        if (item == null || !CommonUtils.isNumeric(item.optString("friendUserId", ""))) {
                            continue;
                        }
                        long id = Long.parseLong(item.optString("friendUserId"));
                        // A missing status defaults to 1. Every value but 2 is stored as a
                        // NoDisturbSign, so status 3 also lands in the private table.
                        if (item.optInt("status", 1) == 2) {
                            NoDisturbSignGroup group = new NoDisturbSignGroup();
                            group.setUserId(id);
                            realm.insertOrUpdate(group);
                        } else {
                            NoDisturbSign sign = new NoDisturbSign();
                            sign.setUserId(id);
                            realm.insertOrUpdate(sign);
                        }
                    }
                }
            });
            } finally {
                defaultRealm.close();
            }
            // The branch depends on the raw array length, so an array whose items were all skipped
            // still goes to NoDisturbSyncCallback.
            if (data != null && data.length() > 0) {
                RongIM.getInstance().getConversationList(new NoDisturbSyncCallback(this));
            } else {
                // No signs left: every conversation goes back to NOTIFY.
                RongIM.getInstance().getConversationList(new NoDisturbClearedSyncCallback(this));
            }
        } catch (JSONException | IOException e) {
        }
    }

    public void onError(Throwable e) {
    }

    public void onComplete() {
    }
}
