/*
 * Adds a custom sticker tab to the Rong emoticon panel, giving it an icon and a pager that holds a
 * four-column grid filled from a server request. Tapping the first cell opens the sticker
 * management screen. Tapping any other cell posts a SendCustomEmoij event on EventBus.
 * Touch-and-hold shows an enlarged popup, kept in ConfigGlobalView.popupView. While the grid is
 * attached, a broadcast receiver reloads the list. mContext is only set by obtainTabDrawable, and
 * the grid's layout manager and click handler read it, so that call has to come before
 * obtainTabPager.
 */
package com.garmetra.saybox.ui.RongEmoticon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dyhdyh.helper.itemtouch.simple.OnMovePreviewListener;
import com.dyhdyh.helper.itemtouch.simple.SimpleMovePreviewListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.EmoijManageActivity;
import com.garmetra.saybox.adapter.SingleEmoijAdapter;
import com.garmetra.saybox.bean.SingleEmoij;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.SendCustomEmoij;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomAttachEmoijPopup;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.emoticon.IEmoticonTab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEmoticon implements IEmoticonTab {
    private Context mContext;
    private SingleEmoijAdapter seja;
    /**
     * Highlight view of the cell currently being previewed, kept so that the next preview or a
     * cancel can hide it.
     */
    private View temp_emoij_selectbg;
    private RecyclerView rv_emoij;

    @Override
    public Drawable obtainTabDrawable(Context context) {
        mContext = context;
        return context.getResources().getDrawable(R.mipmap.custom_emoticon);
    }

    @Override
    public View obtainTabPager(final Context context) {
        // The cast requires the context to be an Activity. mViewPager may still be null if that id
        // is not found, which onPreview checks.
        final ViewPager mViewPager = (ViewPager) ((Activity) context).findViewById(R.id.rc_view_pager);
        View gridView = LayoutInflater.from(context)
                .inflate(R.layout.item_customemoticon_layout, null);
        rv_emoij = gridView.findViewById(R.id.rv_emoij);

        // The adapter starts with no data; getLocalEmoij fills it once the response arrives.
        seja = new SingleEmoijAdapter(R.layout.item_single_emoticon, null);
        seja.setHasStableIds(true);

        rv_emoij.setHasFixedSize(true);
        rv_emoij.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_emoij.addItemDecoration(new SpaceItemDecoration(20));
        // Turning off change animations lets updated cells redraw in place without the default
        // cross-fade.
        if (rv_emoij.getItemAnimator() != null) {
            ((SimpleItemAnimator) rv_emoij.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        rv_emoij.setAdapter(seja);

        seja.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        seja.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SingleEmoij.DataBean dataBean = (SingleEmoij.DataBean) adapter.getItem(position);
                // Index 0 always holds the placeholder that getCustomEmoij inserts, so it acts as
                // the entry to the management screen instead of a sticker.
                if (position == 0) {
                    mContext.startActivity(new Intent(mContext, EmoijManageActivity.class));
                } else {
                    // When the shared flag is false, this tap sends nothing and only resets the
                    // flag to true, so exactly one tap is swallowed.
                    if (ConfigGlobalView.isCanSend) {
                        SendCustomEmoij sce = new SendCustomEmoij();
                        sce.setPicUrl(dataBean.getThumbnailImgUrl());
                        sce.setPicId(dataBean.getStickerEmojiId());
                        sce.setPackageId(dataBean.getPackageId());
                        sce.setHeight(dataBean.getHeight());
                        sce.setWidth(dataBean.getWidth());
                        // Both picId and stickerEmojiId receive the same getStickerEmojiId value.
                        sce.setStickerEmojiId(dataBean.getStickerEmojiId());
                        EventBus.getDefault().post(sce);
                    } else {
                        ConfigGlobalView.isCanSend = true;
                    }
                }
            }
        });

        rv_emoij.addOnItemTouchListener(new SimpleMovePreviewListener(rv_emoij, new OnMovePreviewListener() {

            @Override
            public void onPreview(View childView, int childPosition) {
                if (mViewPager != null) {
                    // Stops the pager from treating the hold-and-drag as a page swipe while the
                    // preview is shown.
                    mViewPager.requestDisallowInterceptTouchEvent(true);
                }
                // The placeholder's thumbnail URL is empty, so cell 0 never gets a preview.
                if (!seja.getData().get(childPosition).getThumbnailImgUrl().equals("")) {
                    if (temp_emoij_selectbg != null) {
                        temp_emoij_selectbg.setVisibility(View.GONE);
                    }
                    // Only one cell is highlighted at a time: the previous one is hidden first.
                    // getViewByPosition can return null when the cell is not laid out, which is
                    // why both branches check for null.
                    temp_emoij_selectbg = seja.getViewByPosition(rv_emoij, childPosition, R.id.emoij_selectbg);
                    if (temp_emoij_selectbg != null) {
                        temp_emoij_selectbg.setVisibility(View.VISIBLE);
                    }
                    // Any earlier preview is dismissed before the new popup replaces the shared
                    // global reference.
                    if (ConfigGlobalView.popupView != null) {
                        ConfigGlobalView.popupView.dismiss();
                    }
                    ConfigGlobalView.popupView = new XPopup.Builder(AppManager.AppManager.currentActivity())
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .isCenterHorizontal(true)
                            .popupPosition(PopupPosition.Top)
                            .atView(childView)
                            .offsetY(11)
                            .hasShadowBg(false)
                            .asCustom(new CustomAttachEmoijPopup(AppManager.AppManager.currentActivity(), seja.getData().get(childPosition).getThumbnailImgUrl()))
                            .show();
                }
            }

            @Override
            public void onCancelPreview() {
                // Cancel hides the highlight and popup but keeps both references, so a later
                // preview or cancel dismisses them again.
                if (temp_emoij_selectbg != null) {
                    temp_emoij_selectbg.setVisibility(View.GONE);
                }
                if (ConfigGlobalView.popupView != null) {
                    ConfigGlobalView.popupView.dismiss();
                }
            }
        }));

        // Initial load of the grid contents.
        getLocalEmoij(context);

        /**
         * 注册添加表情广播接收器
         */
        final MyBroadCastReceiver mBroadCastReceiver = new MyBroadCastReceiver();
        final IntentFilter mFilter = new IntentFilter("com.update.emoij");
        // Any broadcast with action "com.update.emoij" reloads the list from the server while
        // the pager is attached to a window.
        gridView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Registering on attach and unregistering on detach keeps the receiver registered
                // once per attachment, tied to the context passed to obtainTabPager.
                context.registerReceiver(mBroadCastReceiver, mFilter);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                context.unregisterReceiver(mBroadCastReceiver);
            }
        });
        return gridView;
    }

    /**
     * Non-static so that it can reload this tab instance's adapter.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getLocalEmoij(context);
        }
    }

    /**
     * 获取网络表情数据
     */
    private void getLocalEmoij(Context mContext) {
        // Delegates straight to the network request; nothing is read from local storage here.
        getCustomEmoij(mContext);
    }

    private void getCustomEmoij(Context mContext) {
        Msg_Interface apiService = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // Sends the platform value from HeaderConfig and the saved sign token, or an empty string
        // when no token is stored.
        apiService.getEmoijs(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // Reads the whole body into a String using the platform default
                            // charset.
                            String jToT = new String(rb.bytes());
                            JSONObject jo = new JSONObject(jToT);
                            // The code field is compared as text with "2000". For any other code
                            // the message field is toasted; if that field is absent, jo.get throws
                            // a JSONException, which the catch below toasts instead.
                            if ("2000".equals(jo.get("code").toString())) {
                                SingleEmoij singleEmoij = new Gson().fromJson(jToT, SingleEmoij.class);
                                // Placeholder entry with empty id, URL and user, later placed at
                                // index 0.
                                SingleEmoij.DataBean dso = new SingleEmoij.DataBean();
                                dso.setStickerEmojiId("");
                                dso.setThumbnailImgUrl("");
                                dso.setUserId("");

                                List<SingleEmoij.DataBean> listDb = new ArrayList<>();
                                // For example, three stickers from the server give a list of four:
                                // the placeholder at 0 and the stickers at 1 to 3. A null or empty
                                // data list gives just the placeholder.
                                if (singleEmoij.getData() != null && singleEmoij.getData().size() > 0) {
                                    listDb.addAll(singleEmoij.getData());
                                }
                                listDb.add(0, dso);
                                // Replaces the adapter's whole list, so each reload from a
                                // broadcast discards the earlier contents.
                                seja.setNewData(listDb);
                            } else {
                                CommonUtils.comToast(mContext, jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parsing and body-read failures show the exception text instead of
                            // updating the grid.
                            CommonUtils.comToast(mContext, e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or request errors are toasted the same way, leaving the current
                        // list unchanged.
                        CommonUtils.comToast(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Selecting the tab does nothing; data loads only when the pager is built and on each
     * broadcast.
     */
    @Override
    public void onTableSelected(int i) {
    }
}
