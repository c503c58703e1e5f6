/*
 * Shows the user's saved favourites grouped into folders. It lets the user play saved voice clips,
 * forward items to the chat target named in the launching Intent, delete favourites or whole
 * folders, and reorder favourites by dragging. initData calls getMessageCare, which fills
 * favoriteTab, mirrors every folder's items into a Realm cache, selects the first folder and
 * copies its items into msgCareList and two id lists. Tapping a folder tab refills those three
 * lists from that folder, and drags in edit mode swap ids in msgCareIdList. Finishing an edit that
 * moved something posts the new order, and msgCareOriIdList is overwritten to match only when the
 * server accepts it.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.FavoriteTabAdapter;
import com.garmetra.saybox.adapter.MsgCareAdapter;
import com.garmetra.saybox.bean.FavoriteListBean;
import com.garmetra.saybox.bean.MessageCareCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.StoreDel;
import com.garmetra.saybox.event.finishCare;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SendImageCarePopup;
import com.garmetra.saybox.ui.PopUpWindow.SendTextCarePopup;
import com.garmetra.saybox.ui.PopUpWindow.SendVideoCarePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LoginOutUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.minlukj.mediaplaylib.MediaPlayFunctionListener;
import com.minlukj.mediaplaylib.MediaPlayerUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCareActivity extends BaseActivity {

    /**
     * Header bar, pushed below the status bar by the titleBarMarginTop call in initView.
     */
    @BindView(R.id.msgcare_header)
    RelativeLayout msgcare_header;
    /**
     * Outside edit mode this closes the screen; inside edit mode it leaves edit mode without
     * posting any new order.
     */
    @BindView(R.id.cancel_btn)
    RelativeLayout cancel_btn;
    /**
     * Toggles edit mode; the text of edit_btn_txt is the only record of which mode is active.
     */
    @BindView(R.id.edit_btn)
    RelativeLayout edit_btn;
    /**
     * Both click handlers decide the mode by comparing this text to "编辑"; "完成" is shown while
     * editing.
     */
    @BindView(R.id.edit_btn_txt)
    TextView edit_btn_txt;
    /**
     * Favourites of the selected folder, with the search header added as an extra row above the
     * data.
     */
    @BindView(R.id.rv_message_care)
    RecyclerView rvMessageCare;
    /**
     * One column per folder; getMessageCare sets its width to 90dp for each folder and its column
     * count to the folder count.
     */
    @BindView(R.id.message_care_tab_gridview)
    GridView tabGW;

    /**
     * Backed by msgCareList, because that same list object is passed to setNewData every time.
     */
    private MsgCareAdapter mca;
    /**
     * Recreated each time edit mode starts, and the previous helper is detached first.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Animatable of the voice icon most recently started or looked up; shared by every playback
     * listener and cleared in onStop.
     */
    private Animatable animation;
    /**
     * A single player shared by all voice items, so each new clip goes through the same instance.
     */
    private MediaPlayerUtils mMediaPlayerUtils;

    /**
     * Container of the search row in the header; hidden while edit mode is on.
     */
    private LinearLayout msgcare_seacontainer;
    private LinearLayout search_care;

    /**
     * Ids of the current folder in the order last confirmed by the server; replaced only after a
     * successful reorder post or a reload.
     */
    private List<String> msgCareOriIdList = new ArrayList<>();
    /**
     * Ids in on-screen order; drags swap entries here, and postMessageCareOrder joins them into
     * the list it sends.
     */
    private List<String> msgCareIdList = new ArrayList<>();

    /**
     * Set to 1 by any drag move; when leaving edit mode it decides between posting the order and
     * resetting locally. It is reset to 0 only after a successful post.
     */
    private int isDrag = 0;

    /**
     * Folders from the last successful load; after a load or a tab click exactly one of them has
     * choose set to true.
     */
    private List<FavoriteListBean.DataDTO> favoriteTab = new ArrayList<>();
    private FavoriteTabAdapter tabAdapter;

    /**
     * Items of the selected folder; its contents are cleared and refilled, and the list object
     * itself is never replaced.
     */
    private List<FavoriteListBean.DataDTO.StoreUpViewListDTO> msgCareList = new ArrayList<>();


    /**
     * StoreDel is posted by delTab after a folder is deleted, so a deletion made here also reloads
     * every folder from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StoreDel storeDel) {
        getMessageCare();
    }

    /**
     * Supplies the layout id through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_message_care;
    }

    /**
     * Binds views, registers on the EventBus and wires the folder tabs, header search, cancel and
     * edit buttons, the list adapter and its click handlers. No data is loaded here; that starts
     * in initData.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);

        // EventBus rejects registering the same subscriber twice, so registration only happens
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImmersionBar.titleBarMarginTop(msgcare_header).statusBarColor(android.R.color.white).init();

        tabAdapter = new FavoriteTabAdapter(this);
        tabGW.setAdapter(tabAdapter);

        // Selecting tab i marks only that folder as chosen, then rebuilds msgCareList and both id
        // lists from its items. A folder whose list is null or empty leaves all three empty, and
        // any unsaved drag order is lost.
        tabGW.setOnItemClickListener((adapterView, view, i, l) -> {
            // Ignores an index past the end, for example after clearFavorites has emptied
            // favoriteTab.
            if (favoriteTab.size() > i) {
                for (int j = 0; j < favoriteTab.size(); j++) {
                    if (j == i) {
                        favoriteTab.get(j).setChoose(true);
                    } else {
                        favoriteTab.get(j).setChoose(false);
                    }
                }
                tabAdapter.setAllData(favoriteTab);
                msgCareList.clear();
                msgCareOriIdList.clear();
                msgCareIdList.clear();
                // Both id lists start equal, so the current order and the confirmed order match
                // until the next drag.
                if (favoriteTab.get(i).getStoreUpViewList() != null && favoriteTab.get(i).getStoreUpViewList().size() > 0) {
                    msgCareList.addAll(favoriteTab.get(i).getStoreUpViewList());
                    for (int k = 0; k < favoriteTab.get(i).getStoreUpViewList().size(); k++) {
                        msgCareOriIdList.add(favoriteTab.get(i).getStoreUpViewList().get(k).getId());
                        msgCareIdList.add(favoriteTab.get(i).getStoreUpViewList().get(k).getId());
                    }
                }
                // The same list object is handed back so the adapter shows the refilled contents.
                mca.setNewData(msgCareList);

            }

        });
        // A long press asks for confirmation, then deletes the pressed folder by its folder id
        // rather than by its index.
        tabGW.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                new XPopup.Builder(AppManager.AppManager.currentActivity())
                        .asConfirm("删除文件夹", "确认要删除收藏文件夹？", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The index is checked again at confirm time because favoriteTab
                                // may have been reloaded while the dialog was open.
                                if (favoriteTab.size() > i) {
                                    delTab(favoriteTab.get(i).getStoreUpFolderId());
                                }
                            }
                        })
                        .show();
                return false;
            }
        });

        // Created once and reused for every clip played on this screen.
        mMediaPlayerUtils = new MediaPlayerUtils();


        //head
        View headerview = View.inflate(MessageCareActivity.this, R.layout.item_messagecare_header, null);
        // The header is added to mca below, so the search row scrolls with the list and comes
        // before the data rows.
        msgcare_seacontainer = headerview.findViewById(R.id.msgcare_seacontainer);
        search_care = headerview.findViewById(R.id.search_care);

        search_care.setOnClickListener(view -> {
            // Passes the same chat-target extras this activity was started with on to the search
            // screen, with conversationType defaulting to 0.
            startActivity(new Intent(MessageCareActivity.this, SeaCareActivity.class).putExtra("targeUserId", getIntent().getStringExtra("targeUserId"))
                    .putExtra("targetAvatar", getIntent().getStringExtra("targetAvatar")).putExtra("targetName", getIntent().getStringExtra("targetName"))
                    .putExtra("conversationType", getIntent().getIntExtra("conversationType", 0)));
            // Zero resource ids turn off the enter and exit animations.
            overridePendingTransition(0, 0);
        });

        //取消按钮
        cancel_btn.setOnClickListener(view1 -> {
            // In edit mode, cancel only clears each row's isShowDel flag and restores the label;
            // drag stays enabled and isDrag keeps its value.
            if (edit_btn_txt.getText().toString().equals("编辑")) {
                finish();
            } else {
                for (int k = 0; k < msgCareList.size(); k++) {
                    msgCareList.get(k).setIsShowDel(0);
                }
                mca.notifyDataSetChanged();
                edit_btn_txt.setText("编辑");
            }
        });

        //编辑按钮
        edit_btn.setOnClickListener(view1 -> {
            // Edit mode needs at least one favourite; with an empty list only a toast appears.
            if (msgCareList.size() > 0) {
                if (edit_btn_txt.getText().toString().equals("编辑")) {
                    msgcare_seacontainer.setVisibility(View.GONE);
                    // The callback lets the adapter move items when a drag reaches it;
                    // R.id.msgcare_item is the view that starts a drag.
                    ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mca);
                    if (itemTouchHelper != null) {
                        // Detaching the old helper first stops two helpers from handling the same
                        // touches after several edit sessions.
                        itemTouchHelper.attachToRecyclerView(null);
                    }
                    itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
                    itemTouchHelper.attachToRecyclerView(rvMessageCare);
//        开启拖拽
                    mca.enableDragItem(itemTouchHelper, R.id.msgcare_item, true);
                    // onItemDragListener records each move into msgCareIdList and sets isDrag.
                    mca.setOnItemDragListener(onItemDragListener);
                    // isShowDel is set to 1 on every item while editing and back to 0 whenever
                    // edit mode ends.
                    for (int k = 0; k < msgCareList.size(); k++) {
                        msgCareList.get(k).setIsShowDel(1);
                    }
                    mca.notifyDataSetChanged();
                    edit_btn_txt.setText("完成");
                } else {
                    msgcare_seacontainer.setVisibility(View.VISIBLE);
                    // When something moved, leaving edit mode is finished in postMessageCareOrder,
                    // and only on success; with no moves, drag is turned off and the flags are
                    // reset here at once.
                    if (isDrag == 1) {
                        postMessageCareOrder();
                    } else {
                        mca.disableDragItem();
                        for (int k = 0; k < msgCareList.size(); k++) {
                            msgCareList.get(k).setIsShowDel(0);
                        }
                        mca.notifyDataSetChanged();
                        edit_btn_txt.setText("编辑");
                    }

                }
            } else {
                showToastMsg("暂无数据,无法编辑哦");
            }
        });


        // Vertical list that is not reversed.
        rvMessageCare.setLayoutManager(new LinearLayoutManager(MessageCareActivity.this, LinearLayoutManager.VERTICAL, false));
        // Created with no data; getMessageCare supplies msgCareList through setNewData.
        mca = new MsgCareAdapter(R.layout.item_message_care, null, MessageCareActivity.this);
        mca.addHeaderView(headerview);
        // With setHeaderAndEmpty(true) the search header stays visible while the empty view is
        // shown.
        mca.setHeaderAndEmpty(true);
        rvMessageCare.setAdapter(mca);
        mca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Turns off load-more when the rows do not fill the screen; no load-more listener is set
        // here.
        mca.disableLoadMoreIfNotFullPage(rvMessageCare);
        mca.setPreLoadNumber(5);


        //item-child

        mca.setOnItemChildClickListener((adapter, view, position) -> {
            FavoriteListBean.DataDTO.StoreUpViewListDTO item = (FavoriteListBean.DataDTO.StoreUpViewListDTO) adapter.getItem(position);

            // The delete is confirmed in a dialog; the final false argument keeps its cancel
            // button visible.
            if (view.getId() == R.id.msgcare_del) {
                // 删除

                new XPopup.Builder(MessageCareActivity.this).setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {
                    }

                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        Log.e("tag", "onDismiss");
                    }

                    @Override
                    public boolean onBackPressed() {
                        // Returning false leaves the back key to the popup's default handling.
                        return false;
                    }
                })
                        .asConfirm("确认删除该收藏吗?", "删除后不可恢复哦", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The item id and position captured at click time are
                                        // used, even if the list changes before the user confirms.
                                        postMessageCareDel(adapter, position, item.getId());
                                    }
                                }, null, false).show();


            } else if (view.getId() == R.id.mutisendhelper_voicecontainer) {


                // The clicked view is the voice container; the animated icon is looked up inside
                // it.
                SimpleDraweeView mutisendhelper_voiceimg = view.findViewById(R.id.mutisendhelper_voiceimg);

                if (mutisendhelper_voiceimg != null && item != null) {
                    //网络语音
                    if (item.getContent().contains("http://") || item.getContent().contains("https://")) {


                        // If the icon already has a controller from an earlier tap, a running
                        // animation means this clip is playing, so the tap stops it; otherwise the
                        // tap restarts the animation and playback.
                        if (mutisendhelper_voiceimg.getController() != null) {
                            animation = mutisendhelper_voiceimg.getController().getAnimatable();
                            // When the controller has no Animatable, the tap does nothing at all.
                            if (animation != null) {
                                if (animation.isRunning()) {
                                    animation.stop();
                                    animation = null;
                                    mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                    item.setShowPlayAnim(0);
                                    // The player is stopped only if it is actually playing.
                                    if (mMediaPlayerUtils.isPlaying()) {
                                        mMediaPlayerUtils.stop();
                                    }
                                } else {
                                    animation.start();
                                    if (mMediaPlayerUtils != null) {
                                        // Whatever the shared player was doing is stopped before
                                        // it is pointed at this clip.
                                        mMediaPlayerUtils.stop();
                                        mMediaPlayerUtils.setNetPath(item.getContent());
                                        // PARTIAL_WAKE_LOCK is the Android flag that keeps the CPU
                                        // awake while the screen may turn off.
                                        mMediaPlayerUtils.setWakeMode(MessageCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
                                        mMediaPlayerUtils.setScreenOnWhilePlaying(true);
                                        mMediaPlayerUtils.setLooping(false);
                                        mMediaPlayerUtils.setMediaPlayFunctionListener(new MediaPlayFunctionListener() {
                                            @Override
                                            public void prepared() {

                                            }

                                            @Override
                                            public void start() {

                                            }

                                            // When playback stops, the icon's animation is halted
                                            // and replaced by the static voice image, and the
                                            // item's play flag is cleared.
                                            @Override
                                            public void stop() {

                                                if (mutisendhelper_voiceimg.getController() != null) {
                                                    animation = mutisendhelper_voiceimg.getController().getAnimatable();
                                                    if (animation != null) {
                                                        if (animation.isRunning()) {
                                                            animation.stop();
                                                        }
                                                        animation = null;
                                                    }
                                                    mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                    item.setShowPlayAnim(0);
                                                }

                                            }

                                            @Override
                                            public void pause() {

                                            }

                                            @Override
                                            public void reset() {

                                                // Cleanup runs only while the item is still marked
                                                // as playing, and it uses the shared animation field
                                                // rather than this icon's own controller.
                                                if (item.getShowPlayAnim() == 1) {
                                                    if (animation != null) {
                                                        if (animation.isRunning()) {
                                                            animation.stop();
                                                        }
                                                        animation = null;
                                                    }
                                                    mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                    item.setShowPlayAnim(0);
                                                }
                                            }
                                        });
                                        mMediaPlayerUtils.start();
                                        // Set after start; the reset callback and onStop read this
                                        // flag or clear it.
                                        item.setShowPlayAnim(1);
                                    }
                                }
                            }
                        } else {


                            // On the first tap the icon gets a new controller that loads an
                            // animated resource from this package's android.resource URI and plays
                            // it automatically.
                            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse("android.resource://" + getPackageName() + "/2131820583"))
                                    .setAutoPlayAnimations(true)
                                    .build();
                            mutisendhelper_voiceimg.setController(draweeController);
                            if (mMediaPlayerUtils != null) {
                                //判断是否正在播放
                                if (mMediaPlayerUtils.isPlaying()) {
                                    mMediaPlayerUtils.stop();
                                }
                                mMediaPlayerUtils.setNetPath(item.getContent());
                                mMediaPlayerUtils.setWakeMode(MessageCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
                                mMediaPlayerUtils.setScreenOnWhilePlaying(true);
                                mMediaPlayerUtils.setLooping(false);
                                mMediaPlayerUtils.setMediaPlayFunctionListener(new MediaPlayFunctionListener() {
                                    @Override
                                    public void prepared() {

                                    }

                                    @Override
                                    public void start() {

                                    }

                                    @Override
                                    public void stop() {
                                        // Logs the stop at error level with the tag "33".
                                        Log.e("33", "收藏语音停止11");
                                        if (mutisendhelper_voiceimg.getController() != null) {
                                            animation = mutisendhelper_voiceimg.getController().getAnimatable();
                                            if (animation != null) {
                                                if (animation.isRunning()) {
                                                    animation.stop();
                                                }
                                                animation = null;
                                            }
                                            mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                            item.setShowPlayAnim(0);
                                        }

                                    }

                                    @Override
                                    public void pause() {

                                    }

                                    @Override
                                    public void reset() {
                                        if (item.getShowPlayAnim() == 1) {
                                            if (animation != null) {
                                                if (animation.isRunning()) {
                                                    animation.stop();
                                                }
                                                animation = null;
                                            }
                                            mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                            item.setShowPlayAnim(0);
                                        }

                                    }
                                });
                                mMediaPlayerUtils.start();
                                item.setShowPlayAnim(1);
                            }
                        }
                    } else {
                        //从缓存取
                        if (mutisendhelper_voiceimg.getController() != null) {
                            animation = mutisendhelper_voiceimg.getController().getAnimatable();
                            if (animation != null) {
                                if (animation.isRunning()) {
                                    animation.stop();
                                    animation = null;
                                    mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                    item.setShowPlayAnim(0);
                                    if (mMediaPlayerUtils.isPlaying()) {
                                        mMediaPlayerUtils.stop();
                                    }
                                } else {
                                    animation.start();
                                    // Each play writes a new file under the cache's voice folder,
                                    // named by the current milliseconds plus a random id, for
                                    // example <cacheDir>/voice/<millis><randomId>.amr, so repeated
                                    // taps create new files instead of overwriting one.
                                    String path = getCacheDir().getAbsolutePath() + "/voice/" + System.currentTimeMillis() + CommonUtils.getRandomId() + ".amr";
                                    boolean b = CommonUtils.base64ToFile(item.getContent(), path);
                                    // Playback is started only when base64ToFile reports success.
                                    if (b) {
                                        if (mMediaPlayerUtils != null) {
                                            mMediaPlayerUtils.stop();
                                            mMediaPlayerUtils.setFilePlay(new File(path));
                                            mMediaPlayerUtils.setWakeMode(MessageCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
                                            mMediaPlayerUtils.setScreenOnWhilePlaying(true);
                                            mMediaPlayerUtils.setLooping(false);
                                            mMediaPlayerUtils.setMediaPlayFunctionListener(new MediaPlayFunctionListener() {
                                                @Override
                                                public void prepared() {

                                                }

                                                @Override
                                                public void start() {

                                                }

                                                @Override
                                                public void stop() {

                                                    if (mutisendhelper_voiceimg.getController() != null) {
                                                        animation = mutisendhelper_voiceimg.getController().getAnimatable();
                                                        if (animation != null) {
                                                            if (animation.isRunning()) {
                                                                animation.stop();
                                                            }
                                                            animation = null;
                                                        }
                                                        mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                        item.setShowPlayAnim(0);
                                                    }

                                                }

                                                @Override
                                                public void pause() {

                                                }

                                                @Override
                                                public void reset() {

                                                    if (item.getShowPlayAnim() == 1) {
                                                        if (animation != null) {
                                                            if (animation.isRunning()) {
                                                                animation.stop();
                                                            }
                                                            animation = null;
                                                        }
                                                        mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                        item.setShowPlayAnim(0);
                                                    }

                                                }
                                            });
                                            mMediaPlayerUtils.start();
                                            item.setShowPlayAnim(1);
                                        }
                                    }
                                }
                            }
                        } else {
                            // The first tap on a cached clip builds the same animated controller
                            // as in the URL branch.
                            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(Uri.parse("android.resource://" + getPackageName() + "/2131820583"))
                                    .setAutoPlayAnimations(true)
                                    .build();
                            mutisendhelper_voiceimg.setController(draweeController);
                            // Same file naming as above: one new file per tap.
                            String path = getCacheDir().getAbsolutePath() + "/voice/" + System.currentTimeMillis() + CommonUtils.getRandomId() + ".amr";
                            boolean b = CommonUtils.base64ToFile(item.getContent(), path);
                            if (b) {
                                if (mMediaPlayerUtils != null) {
                                    if (mMediaPlayerUtils.isPlaying()) {
                                        mMediaPlayerUtils.stop();
                                    }
                                    mMediaPlayerUtils.setFilePlay(new File(path));
                                    mMediaPlayerUtils.setWakeMode(MessageCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
                                    mMediaPlayerUtils.setScreenOnWhilePlaying(true);
                                    mMediaPlayerUtils.setLooping(false);
                                    mMediaPlayerUtils.setMediaPlayFunctionListener(new MediaPlayFunctionListener() {
                                        @Override
                                        public void prepared() {

                                        }

                                        @Override
                                        public void start() {

                                        }

                                        @Override
                                        public void stop() {

                                            if (mutisendhelper_voiceimg.getController() != null) {
                                                animation = mutisendhelper_voiceimg.getController().getAnimatable();
                                                if (animation != null) {
                                                    if (animation.isRunning()) {
                                                        animation.stop();
                                                    }
                                                    animation = null;
                                                }
                                                mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                item.setShowPlayAnim(0);
                                            }

                                        }

                                        @Override
                                        public void pause() {

                                        }

                                        @Override
                                        public void reset() {

                                            if (item.getShowPlayAnim() == 1) {
                                                if (animation != null) {
                                                    if (animation.isRunning()) {
                                                        animation.stop();
                                                    }
                                                    animation = null;
                                                }
                                                mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                item.setShowPlayAnim(0);
                                            }

                                        }
                                    });
                                    mMediaPlayerUtils.start();
                                    item.setShowPlayAnim(1);
                                }
                            }

                        }
                    }


                }
            }

        });

        // A row tap forwards the favourite according to its storeUpType: "1" text, "2" image, "3"
        // video. "4" and "5" only show a notice, and any other type does nothing.
        mca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FavoriteListBean.DataDTO.StoreUpViewListDTO item = (FavoriteListBean.DataDTO.StoreUpViewListDTO) adapter.getItem(position);
                if (item != null) {
                    // Each send popup receives the chat-target extras from the launching Intent,
                    // with conversationType defaulting to 0.
                    if (item.getStoreUpType().equals("1")) {
                        // 文字
                        new XPopup.Builder(MessageCareActivity.this)
                                .asCustom(new SendTextCarePopup(MessageCareActivity.this, MessageCareActivity.this.getIntent().getStringExtra("targeUserId"),
                                        MessageCareActivity.this.getIntent().getStringExtra("targetAvatar")
                                        , MessageCareActivity.this.getIntent().getStringExtra("targetName"), item.getContent(), MessageCareActivity.this.getIntent().getIntExtra("conversationType", 0)))
                                .show();

                    } else if (item.getStoreUpType().equals("2")) {
                        // 图片
                        RxPermissions rxPermissions = new RxPermissions(MessageCareActivity.this);
                        // The image popup opens only after WRITE_EXTERNAL_STORAGE is granted; a
                        // refusal shows a toast instead.
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (!aBoolean) {
                                    showToastMsg("发送需要读写手机存储权限哦，请前往设置里主动开启存储权限");
                                } else {
                                    // The activity is passed twice, once as the first argument and
                                    // once as the second.
                                    new XPopup.Builder(MessageCareActivity.this)
                                            .asCustom(new SendImageCarePopup(MessageCareActivity.this, MessageCareActivity.this, MessageCareActivity.this.getIntent().getStringExtra("targeUserId"),
                                                    MessageCareActivity.this.getIntent().getStringExtra("targetAvatar"), MessageCareActivity.this.getIntent().getStringExtra("targetName"),
                                                    item.getThumbnail(), item.getContent(), MessageCareActivity.this.getIntent().getIntExtra("conversationType", 0)))
                                            .show();
                                }
                            }
                        });
                    } else if (item.getStoreUpType().equals("3")) {
                        // 视频
                        new XPopup.Builder(MessageCareActivity.this)
                                .asCustom(new SendVideoCarePopup(MessageCareActivity.this, MessageCareActivity.this, getIntent().getStringExtra("targeUserId"),
                                        MessageCareActivity.this.getIntent().getStringExtra("targetAvatar"), MessageCareActivity.this.getIntent().getStringExtra("targetName"),
                                        item.getThumbnail(), item.getContent(), item.getVideoTime(), MessageCareActivity.this.getIntent().getIntExtra("conversationType", 0)))
                                .show();

                    } else if (item.getStoreUpType().equals("4") || item.getStoreUpType().equals("5")) {
                        //语音或口令
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {
                            }

                            @Override
                            public void beforeShow() {

                            }

                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }
                        })
                                .asConfirm("提示", "收藏的语音消息不能转发", "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        }, null, true).show();
                    }
                }
            }
        });

    }

    /**
     * Closes this screen whenever a finishCare event is posted on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(finishCare fc) {
        finish();
    }


    /**
     * Starts the first load; everything shown comes from getMessageCare.
     */
    @Override
    public void initData() {
        getMessageCare();
    }

    /**
     * Fetches all favourite folders using the stored "user_signtoken". The JSON code field decides
     * the outcome: "2000" loads the data, "4000" logs out with the server message, and anything
     * else shows that message.
     */
    private void getMessageCare() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getStoreUp(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(MessageCareActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body is read once into a String using the platform default
                            // charset, and that string feeds both the JSON check and Gson.
                            String string = new String(value.bytes());
                            JSONObject r = new JSONObject(string);
                            // The code is compared as a string, so both a numeric and a string
                            // JSON value of 2000 match.
                            if ("2000".equals(r.get("code").toString())) {
                                FavoriteListBean favoriteListBean = new Gson().fromJson(string, FavoriteListBean.class);
                                if (favoriteListBean.getData() != null) {
                                    // With a non-empty data array, the folders are replaced, the
                                    // Realm cache is rebuilt, the first folder is selected and the
                                    // grid is resized.
                                    if (favoriteListBean.getData().size() > 0) {
                                        favoriteTab.clear();
                                        favoriteTab.addAll(favoriteListBean.getData());
                                        // SeaCareActivity searches this local copy of every folder's favourites.
                                        Realm cacheRealm = Realm.getDefaultInstance();
                                        try {
                                        // The delete and the inserts run in one transaction, so
                                        // the cache holds exactly the folders just loaded; an id
                                        // that appears in two folders is stored once by
                                        // copyToRealmOrUpdate, and the later folder wins.
                                        cacheRealm.executeTransaction(realm -> {
                                            realm.delete(MessageCareCache.class);
                                            for (FavoriteListBean.DataDTO tab : favoriteTab) {
                                                for (int k = 0; tab.getStoreUpViewList() != null && k < tab.getStoreUpViewList().size(); k++) {
                                                    FavoriteListBean.DataDTO.StoreUpViewListDTO item = tab.getStoreUpViewList().get(k);
                                                    MessageCareCache cache = new MessageCareCache();
                                                    // The cache key is the favourite id parsed as a
                                                    // long.
                                                    cache.setId(Long.parseLong(item.getId()));
                                                    cache.setContent(item.getContent());
                                                    // attachData is filled with the same content string
                                                    // as content.
                                                    cache.setAttachData(item.getContent());
                                                    cache.setThumb(item.getThumbnail());
                                                    cache.setSourceNickname(item.getSourceNickname());
                                                    cache.setRemarkName(item.getRemarkName());
                                                    cache.setCreatedAt(item.getCreatedAt());
                                                    cache.setStoreUpType(item.getStoreUpType());
                                                    cache.setVideoTime(item.getVideoTime());
                                                    realm.copyToRealmOrUpdate(cache);
                                                }
                                            }
                                        });
                                        } finally {
                                            // The finally block closes the Realm instance even if
                                            // the transaction throws.
                                            cacheRealm.close();
                                        }
                                        for (int i = 0; i < favoriteTab.size(); i++) {
                                            if (i == 0) {
                                                favoriteTab.get(i).setChoose(true);
                                            } else {
                                                favoriteTab.get(i).setChoose(false);
                                            }
                                        }
                                        tabAdapter.setAllData(favoriteTab);
                                        // Each folder gets 90dp converted to pixels; for example,
                                        // at density 3.0 with 4 folders, each column is 270px and
                                        // the grid is 1080px wide.
                                        int width = 90;
                                        int with2 = (int) (width * getResources().getDisplayMetrics().density);
                                        int gridviewwidth = with2 * favoriteTab.size();
                                        LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(gridviewwidth, LinearLayout.LayoutParams.MATCH_PARENT);
                                        tabGW.setLayoutParams(paramsl);
                                        tabGW.setNumColumns(favoriteTab.size());

                                        // The three lists are cleared and refilled from the first
                                        // tab. If it is null or empty, they stay empty.
                                        msgCareList.clear();
                                        msgCareOriIdList.clear();
                                        msgCareIdList.clear();
                                        // The adapter is handed the emptied list first and
                                        // notified again after addAll refills it.
                                        mca.setNewData(msgCareList);
                                        if (favoriteTab.get(0).getStoreUpViewList() != null && favoriteTab.get(0).getStoreUpViewList().size() > 0) {
                                            // Reads the first folder's items from favoriteListBean
                                            // instead of favoriteTab; both hold the same folder
                                            // objects because addAll copied the references.
                                            msgCareList.addAll(favoriteListBean.getData().get(0).getStoreUpViewList());
                                            mca.notifyDataSetChanged();
                                            for (int k = 0; k < favoriteListBean.getData().get(0).getStoreUpViewList().size(); k++) {
                                                msgCareOriIdList.add(favoriteListBean.getData().get(0).getStoreUpViewList().get(k).getId());
                                                msgCareIdList.add(favoriteListBean.getData().get(0).getStoreUpViewList().get(k).getId());
                                            }
                                        }
                                    } else {
                                        // An empty data array clears everything, the Realm cache
                                        // included, then shows the empty layout.
                                        clearFavorites();
                                        View emptyview = View.inflate(MessageCareActivity.this, R.layout.empty_layout, null);
//        自定义就是设置emptyview
                                        mca.setEmptyView(emptyview);
                                        mca.loadMoreEnd();

                                    }

                                } else {
                                    // A null data field is handled the same way as an empty array.
                                    clearFavorites();
                                    View emptyview = View.inflate(MessageCareActivity.this, R.layout.empty_layout, null);
//        自定义就是设置emptyview
                                    mca.setEmptyView(emptyview);
                                    mca.loadMoreEnd();
                                }

                            } else if ("4000".equals(r.get("code").toString())) {
                                LoginOutUtil.getInstance().logout(MessageCareActivity.this, r.get("message").toString());
                            } else {
                                showToastMsg(r.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request, the empty view depends on connectivity: a
                        // load-error layout when a network is available, otherwise a no-network
                        // layout whose refresh button calls getMessageCare again. A toast with the
                        // exception text appears in both cases.
                        if (CommonUtils.isNetworkAvailable(MessageCareActivity.this)) {
                            View emptyview = View.inflate(MessageCareActivity.this, R.layout.empty_load_error, null);
//        自定义就是设置emptyview
                            mca.setEmptyView(emptyview);
                            mca.loadMoreEnd();
                        } else {

                            View emptyview = View.inflate(MessageCareActivity.this, R.layout.empty_net_unable, null);
                            ImageView refresh_net = emptyview.findViewById(R.id.refresh_net);
                            refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getMessageCare();
                                }
                            });

//        自定义就是设置emptyview
                            mca.setEmptyView(emptyview);
                            mca.loadMoreEnd();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Resets the screen to having no folders: clears favoriteTab, deletes every cached favourite,
     * and empties msgCareList and both id lists.
     */
    private void clearFavorites() {
        favoriteTab.clear();
        // SeaCareActivity's search copy goes too.
        try (Realm cacheRealm = Realm.getDefaultInstance()) {
            cacheRealm.executeTransaction(realm -> realm.delete(MessageCareCache.class));
        }
        tabAdapter.setAllData(favoriteTab);
        msgCareList.clear();
        msgCareOriIdList.clear();
        msgCareIdList.clear();
        mca.setNewData(msgCareList);
    }

    /**
     * Deletes one favourite by its id, parsed to an int before the request is built. On "2000" the
     * entry at posi is removed from both id lists and from the adapter, so all three stay aligned.
     */
    private void postMessageCareDel(BaseQuickAdapter adapter, int posi, String msgCareId) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .delStoreUp(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(MessageCareActivity.this, "user_signtoken", ""), Integer.parseInt(msgCareId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String string = new String(value.bytes());
                            JSONObject r = new JSONObject(string);
                            if ("2000".equals(r.get("code").toString())) {
                                // Sets the "msgcare_cache" preference to "0" after every
                                // successful change.
                                PreferencesUtils.putString(MessageCareActivity.this, "msgcare_cache", "0");
                                msgCareOriIdList.remove(posi);
                                msgCareIdList.remove(posi);
                                // The adapter holds msgCareList itself through setNewData, so this
                                // removal also drops the item from msgCareList.
                                adapter.remove(posi);
                                showToastMsg("删除收藏成功");

                            } else if ("4000".equals(r.get("code").toString())) {
                                LoginOutUtil.getInstance().logout(MessageCareActivity.this, r.get("message").toString());
                            } else {
                                showToastMsg(r.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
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
     * Joins msgCareIdList with commas and removes the trailing comma; for example, ids "12", "7",
     * "30" build "12,7,30," and the text sent is "12,7,30".
     */
    private void postMessageCareOrder() {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < msgCareIdList.size(); j++) {
            sb.append(msgCareIdList.get(j));
            sb.append(",");
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postMessageCareOrder(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(MessageCareActivity.this, "user_signtoken", ""), sb.toString().substring(0, sb.toString().length() - 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String string = new String(value.bytes());
                            JSONObject r = new JSONObject(string);
                            // Only on success does edit mode end: drag is turned off, isDrag is
                            // reset, the new order becomes the confirmed order, delete flags are
                            // cleared and the label returns to "编辑". On failure the screen stays
                            // in edit mode, so tapping "完成" again posts the order again.
                            if ("2000".equals(r.get("code").toString())) {
                                PreferencesUtils.putString(MessageCareActivity.this, "msgcare_cache", "0");
                                mca.disableDragItem();
                                isDrag = 0;
                                msgCareOriIdList.clear();
                                msgCareOriIdList.addAll(msgCareIdList);
                                for (int k = 0; k < msgCareList.size(); k++) {
                                    msgCareList.get(k).setIsShowDel(0);
                                }
                                mca.notifyDataSetChanged();
                                edit_btn_txt.setText("编辑");
                                showToastMsg("收藏排序成功");
                            } else {
                                showToastMsg(r.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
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
     * When the screen is no longer visible, playback and the shared icon animation are stopped and
     * every item's play flag is cleared, so no row is still marked as playing when the user
     * returns.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mMediaPlayerUtils != null) {
            if (mMediaPlayerUtils.isPlaying()) {
                mMediaPlayerUtils.stop();
            }
        }

        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
            }
            animation = null;
        }

        for (int k = 0; k < mca.getData().size(); k++) {
            mca.getData().get(k).setShowPlayAnim(0);
            mca.notifyDataSetChanged();
        }
    }

    /**
     * Deletes a folder by its folder id. Success here is code "2001", not the "2000" used by the
     * other requests, and it posts StoreDel, which reaches Event(StoreDel) and reloads every
     * folder.
     */
    private void delTab(int id) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .delStoreFolder(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(MessageCareActivity.this, "user_signtoken", ""), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String string = new String(value.bytes());
                            JSONObject r = new JSONObject(string);
                            if ("2001".equals(r.get("code").toString())) {
                                EventBus.getDefault().post(new StoreDel());
                            } else if ("4000".equals(r.get("code").toString())) {
                                // Logout is called with whichever activity is current, not
                                // necessarily this one.
                                LoginOutUtil.getInstance().logout(AppManager.AppManager.currentActivity(), r.get("message").toString());
                            } else {
                                showToastMsg(r.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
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
     * Unregisters so the bus no longer delivers StoreDel or finishCare to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Installed on the adapter each time edit mode starts; only the moving callback does any work.
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            isDrag = 1;
            // Each callback moves one step, so dragging the first item two places down gives swaps
            // (0,1) then (1,2), and msgCareIdList follows the same order as the rows.
            Collections.swap(msgCareIdList, from, to);

        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        }
    };
}
