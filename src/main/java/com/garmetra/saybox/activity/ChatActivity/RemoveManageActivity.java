/*
 * Shows the group's current managers, minus the logged-in user, as a selectable list and asks the
 * server to remove the chosen ones. initView reads three parallel lists (ids, avatars, names) from
 * the launching Intent and turns them into SelectContact rows. Item clicks toggle each row's isSel
 * flag and keep selectUserIds and selectUserNames in step with it. Clicking the finish area calls
 * postManageGroup, which sends the selected ids as one comma-joined string. On a "2000" reply it
 * posts RefreshGroupManager and closes. On "4000" it offers a logout that resets local state and
 * returns to LoginActivity.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.RemoveManageAdapter;
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移除管理
 */
public class RemoveManageActivity extends BaseActivity {

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.mastermove_finish)
    RelativeLayout mastermoveFinish;
    @BindView(R.id.mastermove_finish_txt)
    ImageView mastermoveFinishTxt;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.rv_mastermove)
    RecyclerView rvMastermove;
    /**
     * The adapter draws contacts and is handed the same list instance, so changing a row's isSel
     * and calling notifyDataSetChanged redraws it.
     */
    private RemoveManageAdapter contactAdapter;
    private List<SelectContact> contacts = new ArrayList<>();

    /**
     * Ids are kept in click order, with the matching nickname in selectUserNames; the finish area
     * only reacts while this list is non-empty.
     */
    private List<String> selectUserIds = new ArrayList<>();
    private List<String> selectUserNames = new ArrayList<>();
    /**
     * These three are parallel by index; each keeps its empty default when the Intent lacks that
     * extra.
     */
    private ArrayList<String> managerList = new ArrayList<>();
    private ArrayList<String> managerListAvatar = new ArrayList<>();
    private ArrayList<String> managerListName = new ArrayList<>();

    @Override
    public void setRes() {
        // Assigns the layout resource to the res field inherited from BaseActivity.
        res = R.layout.activity_remove_manage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both popups are created once in initView and shown while the removal request runs.
     */
    private LoadProPopup loadProPopup;
    private BasePopupView loadingPopup;

    @Override
    public void initView() {

        ButterKnife.bind(this);


        // Each extra is read once for the null check and read again for the value, so a missing
        // extra leaves the empty list and the size checks below cannot hit null.
        managerList = getIntent().getStringArrayListExtra("managerList") == null ? managerList : getIntent().getStringArrayListExtra("managerList");
        managerListAvatar = getIntent().getStringArrayListExtra("managerListAvatar") == null ? managerListAvatar : getIntent().getStringArrayListExtra("managerListAvatar");
        managerListName = getIntent().getStringArrayListExtra("managerListName") == null ? managerListName : getIntent().getStringArrayListExtra("managerListName");

        loadProPopup = new LoadProPopup(this);
        loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(loadProPopup);
        // Offsets the title bar below the status bar and paints the status bar white.
        mImmersionBar.titleBarMarginTop(titlebarContainer).
                keyboardEnable(true).statusBarColor(android.R.color.white).init();
        setToolbar();

        rvMastermove.setLayoutManager(new LinearLayoutManager(this));
        rvMastermove.setHasFixedSize(true);

        // Rows are built only when all three lists have the same length. For example, with 3 ids,
        // 3 avatars and 2 names, the list stays empty.
        if (managerList.size() == managerListAvatar.size() && managerListAvatar.size() == managerListName.size()) {
            for (int i = 0; i < managerList.size(); i++) {
                // The stored "user_id" is skipped, so the current user never appears as removable.
                if (!PreferencesUtils.getString(this, "user_id", "").equals(managerList.get(i))) {
                    SelectContact contact = new SelectContact();
                    contact.setUserId(managerList.get(i));
                    contact.setAvatar(managerListAvatar.get(i));
                    contact.setNickname(managerListName.get(i));
                    contact.setName(managerListName.get(i));
                    contact.setNum("");
                    // The index letter is computed from the name with CommonUtils.getLetter and
                    // upper-cased.
                    contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                    contacts.add(contact);
                }
            }
        }

        contactAdapter = new RemoveManageAdapter(R.layout.item_remove_manage, contacts);
        rvMastermove.setAdapter(contactAdapter);
        contactAdapter.openLoadAnimation(1);
        contactAdapter.disableLoadMoreIfNotFullPage(rvMastermove);

        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectContact item = (SelectContact) adapter.getItem(position);
                if (item != null) {
                    // isSel 0 means unselected and 1 means selected; a click flips it and adds the
                    // id and nickname to the parallel lists, or removes them.
                    if (item.getIsSel() == 0) {
                        //选中
                        selectUserIds.add(item.getUserId());
                        selectUserNames.add(item.getNickname());

                        item.setIsSel(1);
                        contactAdapter.notifyDataSetChanged();

                        // Any selection switches the finish icon to the "yes" image.
                        mastermoveFinishTxt.setImageResource(R.mipmap.btn_finish_removeman_yes);


                    } else if (item.getIsSel() == 1) {
                        //取消选中
                        selectUserIds.remove(item.getUserId());
                        // remove(Object) drops the first equal string, matching the earlier add.
                        selectUserNames.remove(item.getNickname());
                        item.setIsSel(0);
                        contactAdapter.notifyDataSetChanged();

                        // The icon returns to the "no" image only when the last selection is
                        // cleared.
                        if (selectUserIds.size() == 0)
                            mastermoveFinishTxt.setImageResource(R.mipmap.btn_finish_removeman_no);
                    }

                }
            }
        });
        mastermoveFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with nothing selected do nothing, so no request is ever sent with an
                // empty id list.
                if (selectUserIds.size() > 0) {
                    postManageGroup();

                }
            }
        });

    }


    @Override
    public void initData() {

    }

    private void setToolbar() {

        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            // The title is cleared before the toolbar becomes the action bar, and the navigation
            // icon acts as back.
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

    }

    //移除管理接口
    private void postManageGroup() {
        // The loading popup is shown before the strings are built; onNext and onError dismiss it.
        loadingPopup.show();
        // Each id gets a trailing comma, e.g. ["a","b"] builds "a,b,", and substring below trims
        // it to "a,b".
        StringBuilder ids = new StringBuilder();
        StringBuilder na = new StringBuilder();
        for (int i = 0; i < selectUserIds.size(); i++) {
            ids.append(selectUserIds.get(i)).append(",");
        }
        for (int i = 0; i < selectUserNames.size(); i++) {
            na.append(selectUserNames.get(i)).append("、");
        }
        // The emptiness guard keeps substring from being called with length − 1 = −1 on an empty
        // builder.
        if (ids.toString().equals("") || na.toString().equals(""))
            return;
        // Sends the system header value, the stored "user_signtoken", the "groupId" extra, the
        // joined ids and the constant 1. The network call runs on the io scheduler, and the result
        // is delivered on the main thread.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postManageGroup(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"), ids.toString().substring(0, ids.toString().length() - 1),
                        1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed first, so the popup closes on every reply, including those
                        // that fail to parse.
                        loadingPopup.dismiss();
                        JSONObject jsonObject;
                        try {
                            String str = new String(responseBody.bytes());
                            jsonObject = new JSONObject(str);
                            // get(...).toString() turns a numeric or a string code into the same
                            // text, so 2000 and "2000" both match.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                //刷新群管理界面
                                EventBus.getDefault().post(new RefreshGroupManager());
                                showToastMsg("移除管理员成功!");
                                finish();
                            } else if ("4000".equals(code)) {
                                // The dialog is attached to whatever activity AppManager reports
                                // as current, not necessarily this one.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Logs out of RongIM and disconnects before any
                                                // local state is wiped.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();

                                                // client_id and last_phone are read before the
                                                // "ACHAT" preferences are cleared and written back
                                                // afterward, so they survive the reset.
                                                String clientID = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor spe = sp.edit();
                                                spe.clear();
                                                spe.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientID);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                // LoginActivity is started before finishAllActivity
                                                // closes the existing stack.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else
                                showToastMsg(jsonObject.get("message").toString());

                        } catch (JSONException | IOException e) {
                            // Parse or read failures are only logged; the user sees no message.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        // Network errors show the exception text as the toast.
                        showToastMsg(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
