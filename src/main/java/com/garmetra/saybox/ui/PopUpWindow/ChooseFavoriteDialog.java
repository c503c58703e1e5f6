/*
 * Builds a bottom popup in code: a title, a fixed-height folder list and a confirm row. It loads
 * the folders from the server in onCreate. The adapter's data is the shared state. Item clicks
 * rewrite the choose flags, the confirm row reads them, and each successful reload replaces the
 * list with its first folder chosen. FavoriteEvent is received only while the popup is shown: it
 * registers in onShow and unregisters in onDismiss.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.ChooseFavoriteAdapter;
import com.garmetra.saybox.event.FavoriteEvent;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.FavoriteNameActivity;
import com.garmetra.saybox.kotlin.bean.StoreFolder;
import com.garmetra.saybox.kotlin.bean.StoreFolderData;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 收藏时选择收藏夹：列出自己的收藏夹（第一个默认选中），点"确定"后把选中的收藏夹id交给回调
 * With no folder, 确定 opens FavoriteNameActivity; the folders reload on its FavoriteEvent.
 */
public class ChooseFavoriteDialog extends BottomPopupView {

    private final Activity activity;
    private final OnChooseListener onChooseListener;
    /**
     * Created in onCreate; the click handlers and getStoreFolders use it, so they rely on onCreate
     * having run first.
     */
    private ChooseFavoriteAdapter adapter;

    public interface OnChooseListener {
        /**
         * Receives the chosen folder's id, after the popup has been dismissed.
         */
        void choose(int storeUpFolderId);
    }

    public ChooseFavoriteDialog(Activity activity, OnChooseListener onChooseListener) {
        super(activity);
        this.activity = activity;
        this.onChooseListener = onChooseListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = CommonUtils.dp2px(getContext(), 15);

        TextView title = new TextView(getContext());
        title.setText("选择收藏夹");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        box.addView(title);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; getStoreFolders fills it.
        adapter = new ChooseFavoriteAdapter(R.layout.item_choose_favorite, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Sets the tapped row's flag and clears every other, so only one row stays chosen;
                // then redraws the whole list.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setChoose(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Fixed 240dp height, so a long folder list scrolls inside it.
        box.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(getContext(), 240)));

        TextView sure = new TextView(getContext());
        sure.setText("确定");
        sure.setTextSize(16);
        sure.setTextColor(Color.parseColor("#3F71E7"));
        sure.setGravity(Gravity.CENTER);
        sure.setPadding(pad, pad, pad, pad);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first chosen folder wins; dismiss runs before the callback.
                for (StoreFolderData folder : adapter.getData()) {
                    if (folder.isChoose()) {
                        dismiss();
                        onChooseListener.choose(folder.getStoreUpFolderId());
                        return;
                    }
                }
                // Reached when the list is empty or nothing is chosen; the popup stays open, so a
                // FavoriteEvent arriving while it is shown reloads the list.
                CommonUtils.comToast(activity, "请先新建收藏夹");
                activity.startActivity(new Intent(activity, FavoriteNameActivity.class));
            }
        });
        box.addView(sure);
        ((ViewGroup) getPopupContentView()).addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Folders load here once and again on each FavoriteEvent.
        getStoreFolders();
    }

    @Override
    protected void onShow() {
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // onShow calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDismiss() {
        // Unregistering on dismiss stops reloads into a popup that is no longer shown.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FavoriteEvent favoriteEvent) {
        // Runs on the main thread and only starts a new request; the adapter is updated when the
        // response arrives.
        getStoreFolders();
    }

    private void getStoreFolders() {
        // Sends the system header and the saved sign token (empty if none is stored). The request
        // runs on an io thread and the result is handled on the main thread, where the adapter may
        // be touched.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getStoreFolders(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(activity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // Only code "2000" counts as success; any other code shows the
                            // server's message as a toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                StoreFolder storeFolder = new Gson().fromJson(result, StoreFolder.class);
                                // An empty or missing list leaves the adapter unchanged, so
                                // earlier folders stay on screen.
                                if (storeFolder.getData() != null && storeFolder.getData().size() > 0) {
                                    // Pre-choosing the first folder lets the confirm row work
                                    // without a tap.
                                    storeFolder.getData().get(0).setChoose(true);
                                    adapter.setNewData(storeFolder.getData());
                                }
                            } else {
                                CommonUtils.comToast(activity, jsonObject.get("message").toString());
                            }
                        } catch (Exception e) {
                            // Read or parse failures, including a missing code field, show the
                            // exception text.
                            CommonUtils.comToast(activity, e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors show a toast; the current list is kept.
                        CommonUtils.comToast(activity, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
