/*
 * Fetches a group's detail record from the server and parses it on success. A single lazily
 * created instance issues a Retrofit call with the client's system header and the signed-in user's
 * token. The request runs on RxJava's IO scheduler and the response is delivered on the Android
 * main thread, where the body is read, its code checked and the JSON mapped onto GroupDetailInfo
 * with Gson.
 */
package com.garmetra.saybox.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群接龙
 */
public class GroupSolitaireHelper {
    /**
     * Created lazily by getInstance(). The helper keeps no other state.
     */
    private static GroupSolitaireHelper instance;

    private GroupSolitaireHelper() {
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public synchronized static GroupSolitaireHelper getInstance() {
        if (instance == null) {
            instance = new GroupSolitaireHelper();
        }
        return instance;
    }

    /**
     * 获取群详情
     * @param groupId 群id
     */
    public void getGroupDetailInfo(Context context, String groupId) {
        Log.e("-------------------->", "getGroupDetailInfo");
        // The token is read from shared preferences under user_signtoken. When it is unset, an
        // empty string is sent.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getGroupDetail(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(context, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String json = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(json);
                            // get() throws JSONException if there is no code key. toString() lets
                            // both a numeric 2000 and a string "2000" match the check below.
                            String ret = jsonObj.get("code").toString();
                            if ("2000".equals(ret)) {
                                GroupDetailInfo groupDetailInfo = new Gson().fromJson(json, GroupDetailInfo.class);
                                groupDetailInfo.getData();
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
