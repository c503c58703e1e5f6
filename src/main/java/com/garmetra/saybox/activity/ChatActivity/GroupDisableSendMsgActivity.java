/*
 * Shows and changes a group's mute settings: a switch that mutes or unmutes everyone, and a row
 * that opens DisableGroupActivity for muting single members. initView reads the intent extras and
 * registers with EventBus, then initData loads the muted member ids into disableUserIds, which is
 * both shown as a count and passed on to DisableGroupActivity. Toggling the switch sends the new
 * state at once, and if the server rejects it or the call fails, the switch is put back without
 * firing the listener again. A RefreshDisableMember event reloads the muted list, and onDestroy
 * unregisters from EventBus.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshDisableMember;
import com.garmetra.saybox.event.RefreshGroupManageNew;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群禁言设置：全员禁言开关，以及进入指定成员禁言（DisableGroupActivity）。
 * 入参 groupId、allForbiddenWords、managerList、masterId。
 */
public class GroupDisableSendMsgActivity extends BaseLogRegActivity {

    private Switch disableAll;
    private TextView memberNum;
    private String groupId = "";
    /**
     * Ids of muted members from the last accepted load. The list is cleared and refilled on each
     * load, and it is handed to DisableGroupActivity when the member row is tapped.
     */
    private ArrayList<String> disableUserIds = new ArrayList<>();
    /**
     * Kept in a field so restoreSwitch can detach and reattach the same listener around a
     * programmatic setChecked.
     */
    private CompoundButton.OnCheckedChangeListener allListener;

    @Override
    public void setRes() {
        res = R.layout.activity_group_disablesendmsg;
    }

    @Override
    public void initView() {
        tv_bar_title.setText("群禁言");
        if (getIntent().getStringExtra("groupId") != null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        disableAll = findViewById(R.id.disablesend_all);
        memberNum = findViewById(R.id.disablesend_member_num);
        RelativeLayout memberContainer = findViewById(R.id.disablesend_member_container);
        // The initial state is set before the listener is attached, so applying the extra sends no
        // request. An extra of 1 means checked; any other value, or no extra, means unchecked.
        disableAll.setChecked(getIntent().getIntExtra("allForbiddenWords", 0) == 1);
        allListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the new checked state to 1 (on) or 0 (off) and sends it immediately, so the
                // switch already shows the new state while the request runs.
                postDisableAll(isChecked ? 1 : 0);
            }
        };
        disableAll.setOnCheckedChangeListener(allListener);
        memberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // managerList and masterId are forwarded unchanged from this activity's own
                // intent. disableUserIds holds whatever the last load produced, so it is empty if
                // the row is tapped before the first load finishes.
                startActivity(new Intent(GroupDisableSendMsgActivity.this, DisableGroupActivity.class)
                        .putExtra("groupId", groupId)
                        .putStringArrayListExtra("managerList", getIntent().getStringArrayListExtra("managerList"))
                        .putStringArrayListExtra("disableUserIds", disableUserIds)
                        .putExtra("masterId", getIntent().getStringExtra("masterId")));
            }
        });
    }

    @Override
    public void initData() {
        getDisableMember();
    }

    /**
     * 被禁言的成员
     */
    private void getDisableMember() {
        // Requests the muted members of groupId with the stored sign token on the io scheduler,
        // and handles the reply on the main thread.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getDisableMember(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            // Only a reply whose code is "2000" replaces the list; any other code
                            // leaves the previous ids and count untouched.
                            if ("2000".equals(object.get("code").toString())) {
                                // Cleared before refilling so that repeated loads, from initData
                                // and from each RefreshDisableMember event, do not pile up
                                // duplicates.
                                disableUserIds.clear();
                                JSONArray list = object.optJSONArray("data");
                                if (list != null) {
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject item = list.optJSONObject(i);
                                        if (item != null) {
                                            // Entries that are not objects are skipped. An object
                                            // without userId adds an empty string, which still
                                            // counts toward the total.
                                            disableUserIds.add(item.optString("userId"));
                                        }
                                    }
                                }
                                // Shows, for example, "3人" for three muted ids, and an empty label
                                // when there are none, so the row never reads "0人".
                                memberNum.setText(disableUserIds.size() > 0 ? disableUserIds.size() + "人" : "");
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 开关全员禁言，失败时开关复原
     */
    private void postDisableAll(final int allForbiddenWords) {
        // Sends the requested state (1 or 0) for groupId; by the time this runs, the switch
        // already shows that state.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postDisableAllMember(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), allForbiddenWords, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString())) {
                                // After acceptance, a RefreshGroupManageNew event of type 2
                                // carries the new state, so subscribers elsewhere can update
                                // without reloading.
                                RefreshGroupManageNew refresh = new RefreshGroupManageNew();
                                refresh.setType(2);
                                refresh.setIsChecked(allForbiddenWords);
                                EventBus.getDefault().post(refresh);
                                showToastMsg(allForbiddenWords == 1 ? "已开启全员禁言" : "已关闭全员禁言");
                            } else {
                                // A rejected change flips the switch back; for example, a rejected
                                // request for 1 leaves it unchecked, and the server's message is
                                // shown.
                                restoreSwitch(allForbiddenWords);
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed is treated like a rejection and
                            // reverts the switch, but no message is shown.
                            restoreSwitch(allForbiddenWords);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors also revert the switch, and the error text is shown.
                        restoreSwitch(allForbiddenWords);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns the switch to its state before the failed request: failedState 1 means it was off,
     * so it becomes unchecked, and 0 makes it checked. The listener is removed around setChecked
     * because otherwise the programmatic change would fire onCheckedChanged and send the opposite
     * request.
     */
    private void restoreSwitch(int failedState) {
        disableAll.setOnCheckedChangeListener(null);
        disableAll.setChecked(failedState != 1);
        disableAll.setOnCheckedChangeListener(allListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshDisableMember refreshDisableMember) {
        getDisableMember();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded to match the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
