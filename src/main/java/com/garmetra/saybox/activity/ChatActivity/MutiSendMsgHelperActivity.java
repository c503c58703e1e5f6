/*
 * Shows the user's record of bulk-sent messages as a chat-style list that opens scrolled to its
 * last entry and pulls in further pages as the user nears the top. getMutiSendMsg fetches one
 * server page at a time, reverses it, and either replaces the list (page 1) or prepends it; the
 * shared page counter is advanced by the adapter's up-fetch listener and reset to 1 by the refresh
 * event, a delete or a clear before each reload. After a page-1 load it stores a short summary of
 * the last entry in MMKV under "last_muticontent" and posts RefreshMutiSendState. Every server
 * call treats code "2000" as success and code "4000" as a prompt that signs the user out. Voice
 * entries play through one shared player, and the animation field plus each item's play flag track
 * which voice icon is animating until playback ends or onStop resets them.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.MutiSendMsgHelperAdapter;
import com.garmetra.saybox.bean.MutiSendMsgRec;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshMutiSendRec;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.minlukj.mediaplaylib.MediaPlayFunctionListener;
import com.minlukj.mediaplaylib.MediaPlayerUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventBus registration in initView is paired with the unregister in onDestroy, so refresh events
 * reach this screen only while it exists.
 */
public class MutiSendMsgHelperActivity extends BaseActivity {

    /**
     * ImmersionBar gives this container the status-bar top margin in initView, so the title bar
     * sits below the status bar.
     */
    @BindView(R.id.rl_chat_container)
    LinearLayout rlChatContainer;
    @BindView(R.id.tv_bar_left)
    RelativeLayout tvBarLeft;
    /**
     * Switched to a grey icon whenever a load or change leaves no records and to a black one when
     * a page with entries arrives. The clear handler on tvBarRight checks the adapter's data
     * itself and does not read this icon.
     */
    @BindView(R.id.iv_bar_right)
    ImageView ivBarRight;
    @BindView(R.id.tv_bar_right)
    RelativeLayout tvBarRight;
    @BindView(R.id.rv_mutisend)
    RecyclerView rvMutisend;
    @BindView(R.id.mutisend_create)
    TextView mutisendCreate;

    /**
     * One loading dialog shared by the fetch, delete and clear requests. Each request shows it
     * before subscribing and dismisses it at the start of onNext or in onError.
     */
    private BasePopupView loadingPopup;
    /**
     * Kept as a field so a page-1 load can scroll to the last entry with
     * scrollToPositionWithOffset.
     */
    private LinearLayoutManager mutiSendLayout;
    /**
     * Its data list is what the click handlers read items from, what the clear button checks for
     * emptiness and what onStop walks to reset play flags.
     */
    private MutiSendMsgHelperAdapter mutiSendAdapter;
    /**
     * 1-based server page. It moves up by one per up-fetch (back again when that fails), and is
     * reset to 1 by the refresh event and by a delete or clear.
     */
    private int page = 1;
    /**
     * The Animatable of the voice icon touched most recently. Taps and player callbacks replace it
     * and set it back to null, and onStop stops it if it is still running.
     */
    private Animatable animation;
    /**
     * A single player for the whole screen, so starting one voice entry stops whatever entry was
     * playing before.
     */
    private MediaPlayerUtils mMediaPlayerUtils;

    @Override
    public void setRes() {
        // Assigns the layout resource to the inherited res field.
        res = R.layout.activity_mutisendmsg_helper;
    }

    @Override
    public void initView() {
        // Must run before any bound view is used below, or those fields are still null.
        ButterKnife.bind(this);
        // The isRegistered guard keeps a second initView call from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // titleBarMarginTop pushes rlChatContainer below the status bar. The white bar with dark
        // font keeps the status icons readable, and keyboardEnable lets the layout adjust for the
        // soft keyboard.
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(rlChatContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
        ;
        mImmersionBar.init();
        // Built once and reused by every request, so show and dismiss always act on the same
        // dialog.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
                .asLoading("正在加载中");

        mMediaPlayerUtils = new MediaPlayerUtils();

        mutiSendLayout = new LinearLayoutManager(MutiSendMsgHelperActivity.this, LinearLayoutManager.VERTICAL, false);
        rvMutisend.setLayoutManager(mutiSendLayout);
        // Starts with no data. The first getMutiSendMsg call fills it through setNewData.
        mutiSendAdapter = new MutiSendMsgHelperAdapter(R.layout.item_mutisend_msg, null,MutiSendMsgHelperActivity.this);
        rvMutisend.setAdapter(mutiSendAdapter);
        mutiSendAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Up-fetch is on from the start, but no UpFetchListener exists until a page that is not
        // the last arrives. getMutiSendMsg turns it off again once the final page is in.
        mutiSendAdapter.setUpFetchEnable(true);
        // The up-fetch trigger fires when the list comes within this many positions of its top, so
        // older pages load before the very first row is reached.
        mutiSendAdapter.setStartUpFetchPosition(2);

        // One listener handles two child views in each row: the resend button and the voice
        // container. Taps on any other child fall through with no effect.
        mutiSendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mutisendhelper_resend){
                    // The item is read from the adapter by position at tap time. A null result,
                    // such as a stale position, does nothing.
                    MutiSendMsgRec.DataBean.ListBean item = (MutiSendMsgRec.DataBean.ListBean) adapter.getItem(position);
                    if (item != null){
                        // The resend chain first clears the local messages of the fixed private
                        // conversation, then its history, and only then opens the conversation.
                        // Every success and failure path ends by opening it.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "a" + 25, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // Removes history up to the current time in the same conversation.
                                // The callback is an OperationCallback, so only success or an
                                // error code comes back.
                                RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, "a" + 25, System.currentTimeMillis(), true, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        Uri bbb = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                                .appendQueryParameter("targetId", "a" + 25).appendQueryParameter("title", "群发助手")
                                                .appendQueryParameter("mutiSendNum", item.getToUserCount()+"").appendQueryParameter("mutiSendUserIds", item.getToUserIds())
                                                .appendQueryParameter("mutiSendUserNames", item.getNicknames()).build();
                                        // The URI goes out as an ACTION_VIEW intent, so whichever
                                        // activity is registered for this scheme and path receives
                                        // it.
                                        startActivity(new Intent(Intent.ACTION_VIEW, bbb));
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        // The same URI is built and opened when cleaning history
                                        // fails, so resending still works with the old messages
                                        // left in place.
                                        Uri bbb = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                                .appendQueryParameter("targetId", "a" + 25).appendQueryParameter("title", "群发助手")
                                                .appendQueryParameter("mutiSendNum", item.getToUserCount()+"").appendQueryParameter("mutiSendUserIds", item.getToUserIds())
                                                .appendQueryParameter("mutiSendUserNames", item.getNicknames()).build();
                                        startActivity(new Intent(Intent.ACTION_VIEW, bbb));
                                    }
                                });
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                // When clearMessages itself fails, cleaning history is skipped and
                                // the conversation opens straight away with the same parameters.
                                Uri bbb = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                        .appendQueryParameter("targetId", "a" + 25).appendQueryParameter("title", "群发助手")
                                        .appendQueryParameter("mutiSendNum", item.getToUserCount()+"").appendQueryParameter("mutiSendUserIds", item.getToUserIds())
                                        .appendQueryParameter("mutiSendUserNames", item.getNicknames()).build();
                                startActivity(new Intent(Intent.ACTION_VIEW, bbb));
                            }
                        });
                    }
                }else if (view.getId() == R.id.mutisendhelper_voicecontainer){
                    // The voice image is looked up inside the tapped container. If the row layout
                    // lacks it, the tap is ignored.
                    SimpleDraweeView mutisendhelper_voiceimg = (SimpleDraweeView) view.findViewById(R.id.mutisendhelper_voiceimg);
                    if (mutisendhelper_voiceimg == null){
                        return;
                    }
                    MutiSendMsgRec.DataBean.ListBean item = (MutiSendMsgRec.DataBean.ListBean) adapter.getItem(position);
                    if (item != null){
                        // A controller is present only if this image was set up by an earlier tap
                        // (the else branch below). Its Animatable decides whether this tap stops
                        // or starts playback. A null Animatable makes the tap do nothing.
                        if (mutisendhelper_voiceimg.getController() != null){
                            animation = mutisendhelper_voiceimg.getController().getAnimatable();
                            if (animation != null){
                                // A running animation means this item is the one playing, so the
                                // tap toggles it off: icon back to the static image, flag to 0,
                                // and the player stopped.
                                if (animation.isRunning()){
                                    animation.stop();
                                    animation = null;
                                    mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                    item.setShowPlayAnim(0);
                                    if (mMediaPlayerUtils.isPlaying()){
                                        mMediaPlayerUtils.stop();
                                    }
                                }else{
                                    // The animation is started before the audio is written out, so
                                    // the icon moves even while the file is being decoded.
                                    animation.start();
                                    // Each play writes a new file: cacheDir + "/voice/" + current
                                    // millis + a random id + ".amr", for example
                                    // ".../voice/1700000000000ab12.amr". Two taps never overwrite
                                    // the same file.
                                    String os = MutiSendMsgHelperActivity.this.getCacheDir().getAbsolutePath() + "/voice/" + System.currentTimeMillis() + CommonUtils.getRandomId() + ".amr";
                                    // The item's contentTxt holds the voice data as base64.
                                    // Playback is set up only when base64ToFile reports success.
                                    boolean b = CommonUtils.base64ToFile(item.getContentTxt(), os);
                                    if (b){
                                        if (mMediaPlayerUtils != null){
                                            // The player is stopped before it gets a new file, so
                                            // any other voice that is still playing is cut off
                                            // first.
                                            mMediaPlayerUtils.stop();
                                            mMediaPlayerUtils.setFilePlay(new File(os));
                                            // A partial wake lock keeps the CPU running for the
                                            // length of the clip. Screen-on keeps the display lit
                                            // while audio plays.
                                            mMediaPlayerUtils.setWakeMode(MutiSendMsgHelperActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
                                            mMediaPlayerUtils.setScreenOnWhilePlaying(true);
                                            mMediaPlayerUtils.setLooping(false);
                                            // This listener captures this row's image and item, so
                                            // the callbacks reset the row that started playback,
                                            // not whichever row was tapped last.
                                            mMediaPlayerUtils.setMediaPlayFunctionListener(new MediaPlayFunctionListener() {
                                                @Override
                                                public void start() {

                                                }

                                                @Override
                                                public void pause() {

                                                }

                                                @Override
                                                public void stop() {
                                                    // When playback stops, the Animatable is read again
                                                    // from this row's controller, stopped and dropped.
                                                    // The icon then goes back to the static image and
                                                    // the flag to 0, so the row shows as idle.
                                                    if (mutisendhelper_voiceimg.getController() != null){
                                                        animation = mutisendhelper_voiceimg.getController().getAnimatable();
                                                        if (animation != null){
                                                            if (animation.isRunning()){
                                                                animation.stop();
                                                            }
                                                            animation = null;
                                                        }
                                                        mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                        item.setShowPlayAnim(0);
                                                    }
                                                }

                                                @Override
                                                public void prepared() {

                                                }

                                                @Override
                                                public void reset() {
                                                    // Acts only while the flag is still 1, so a row
                                                    // already reset by a stop tap or the stop callback
                                                    // is not touched twice. It stops the shared
                                                    // animation field, which may belong to a row tapped
                                                    // more recently.
                                                    if (item.getShowPlayAnim() == 1){
                                                        if (animation != null){
                                                            if (animation.isRunning()){
                                                                animation.stop();
                                                            }
                                                            animation = null;
                                                        }
                                                        mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                        item.setShowPlayAnim(0);
                                                    }
                                                }
                                            });
                                            // The flag is set after start, so the row is marked
                                            // playing only once the player has been told to begin.
                                            mMediaPlayerUtils.start();
                                            item.setShowPlayAnim(1);
                                        }
                                    }
                                }
                            }
                        }else{
                            // The first tap on a row with no controller installs a Fresco
                            // controller that loads an animated resource from this package with
                            // auto-play. The icon animates at once, and later taps take the branch
                            // above.
                            mutisendhelper_voiceimg.setController(
                                    Fresco.newDraweeControllerBuilder()
                                            .setUri(Uri.parse("android.resource://" + getPackageName() + "/2131820583"))
                                            .setAutoPlayAnimations(true)
                                            .build());
                            // The same base64-to-file step as above writes the audio to a new
                            // uniquely named cache file before playing it.
                            String os = MutiSendMsgHelperActivity.this.getCacheDir().getAbsolutePath() + "/voice/" + System.currentTimeMillis() + CommonUtils.getRandomId() + ".amr";
                            boolean b = CommonUtils.base64ToFile(item.getContentTxt(), os);
                            if (b){
                                if (mMediaPlayerUtils != null){
                                    // Here the player is stopped only if it reports that it is
                                    // playing, before the new file is set.
                                    if (mMediaPlayerUtils.isPlaying()){
                                        mMediaPlayerUtils.stop();
                                    }
                                    mMediaPlayerUtils.setFilePlay(new File(os));
                                    mMediaPlayerUtils.setWakeMode(MutiSendMsgHelperActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
                                    mMediaPlayerUtils.setScreenOnWhilePlaying(true);
                                    mMediaPlayerUtils.setLooping(false);
                                    mMediaPlayerUtils.setMediaPlayFunctionListener(new MediaPlayFunctionListener() {
                                        @Override
                                        public void start() {

                                        }

                                        @Override
                                        public void pause() {

                                        }

                                        @Override
                                        public void stop() {
                                            if (mutisendhelper_voiceimg.getController() != null){
                                                animation = mutisendhelper_voiceimg.getController().getAnimatable();
                                                if (animation != null){
                                                    if (animation.isRunning()){
                                                        animation.stop();
                                                    }
                                                    animation = null;
                                                }
                                                mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                item.setShowPlayAnim(0);
                                            }
                                        }

                                        @Override
                                        public void prepared() {

                                        }

                                        @Override
                                        public void reset() {
                                            if (item.getShowPlayAnim() == 1){
                                                if (animation != null){
                                                    if (animation.isRunning()){
                                                        animation.stop();
                                                    }
                                                    animation = null;
                                                }
                                                mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                                item.setShowPlayAnim(0);
                                            }
                                        }
                                    });
                                    // As above, the flag is set to 1 right after start, which lets
                                    // the reset callback know this row still needs cleaning up.
                                    mMediaPlayerUtils.start();
                                    item.setShowPlayAnim(1);
                                }
                            }
                        }
                    }
                }
            }
        });

        // A long press asks for confirmation before deleting the pressed record on the server.
        mutiSendAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MutiSendMsgRec.DataBean.ListBean item = (MutiSendMsgRec.DataBean.ListBean) adapter.getItem(position);
                if (item != null){
                    // The popup callback only logs on dismiss and returns false from
                    // onBackPressed, so back presses are left to the popup's own handling.
                    XPopup.Builder builder = new XPopup.Builder(MutiSendMsgHelperActivity.this).setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            Log.e("tag", "onDismiss");
                        }

                        @Override
                        public void beforeShow() {

                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }

                        @Override
                        public void onCreated() {

                        }
                    });
                    builder.asConfirm("删除群发记录", "确认要删除这一条群发记录吗", "取消", "确认", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The adapter and position captured at long-press time are passed on,
                            // so the row can be removed locally once the server accepts the
                            // delete.
                            deleteMutiSendMsg(item.getId(), adapter, position);
                        }
                    }, null, false).show();
                }
                // Returning false reports the long press as not consumed to the adapter.
                return false;
            }
        });

        tvBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left title-bar button simply closes this screen.
                finish();
            }
        });

        tvBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no records loaded, tapping the clear button shows nothing at all.
                if (mutiSendAdapter.getData().size() == 0){
                    return;
                }
                XPopup.Builder builder = new XPopup.Builder(MutiSendMsgHelperActivity.this).setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        Log.e("tag", "onDismiss");
                    }

                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }
                });
                builder.asConfirm("清空群发记录", "确认要清空群发记录吗", "取消", "确认", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The clear request runs only after the user confirms.
                        clearMutiSendMsg();
                    }
                }, null, false).show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMutiSendRec refreshMutiSendRec) {
        //更新群发记录事件
        page = 1;
        // Page is reset first so the reload replaces the list through setNewData and is not
        // treated as an up-fetch.
        getMutiSendMsg(true);
    }

    @Override
    public void initData() {
        // The first load after views are set up uses the initial page value of 1.
        getMutiSendMsg(true);
    }

    @OnClick(R.id.mutisend_create)
    public void onViewClicked(View view) {
        // Only the create button is bound here, and it opens GroupMutiSendActivity to compose a
        // new bulk message.
        switch (view.getId()) {
            case R.id.mutisend_create:
                startActivity(new Intent(MutiSendMsgHelperActivity.this,GroupMutiSendActivity.class));
                break;
        }
    }



    /**
     * 获取群发助手消息
     * @param first
     */
    private void getMutiSendMsg(boolean first) {
        // first is true for a full reload and false for an up-fetch from the listener. Only the
        // false case sets the adapter's fetching flag, so the trigger cannot fire again
        // mid-request, and only that case rolls the page back on failure.
        if (!first){
            mutiSendAdapter.setUpFetching(true);
        }

        // The loading dialog is shown for up-fetches too, not only for the first load.
        loadingPopup.show();

        Msg_Interface msg_interface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // Sends the system header, the stored sign token (an empty string if none is saved) and
        // the current page to getMutiMsgRec.
        Observable<ResponseBody> observable = msg_interface.getMutiMsgRec(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(MutiSendMsgHelperActivity.this,"user_signtoken",""),page);
        // The request runs on the IO scheduler, and the results are handled on the main thread,
        // where the views and adapter are touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is only logged and never kept, so the request cannot be
                        // cancelled from this screen.
                        Log.e("33","onSubscribe:" + d.isDisposed());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the dialog closes for every response code
                        // and even when parsing throws.
                        loadingPopup.dismiss();
                        try {
                            // The whole body is read as one string. The "code" field is compared
                            // as a string, whatever its JSON type.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            switch (code){
                                case "2000":
                                    Gson gson = new Gson();
                                    // The same string is parsed a second time with Gson into the
                                    // MutiSendMsgRec bean.
                                    MutiSendMsgRec mutiSendMsgRec = gson.fromJson(result, MutiSendMsgRec.class);
                                    // A missing data object counts as an empty record. The icon
                                    // turns grey, the stored summary is cleared and listeners are
                                    // told to refresh, while the list on screen is left unchanged.
                                    if (mutiSendMsgRec.getData() == null){
                                        ivBarRight.setImageResource(R.mipmap.icon_delete_mutisend_grey);
                                        MMKV mmkv = MMKV.defaultMMKV();
                                        mmkv.encode("last_muticontent","");
                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                        return;
                                    }
                                    // The same handling applies when data exists but its list is
                                    // missing.
                                    if (mutiSendMsgRec.getData().getList() == null){
                                        ivBarRight.setImageResource(R.mipmap.icon_delete_mutisend_grey);
                                        MMKV mmkv = MMKV.defaultMMKV();
                                        mmkv.encode("last_muticontent","");
                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                        return;
                                    }
                                    if (mutiSendMsgRec.getData().getList().size() > 0){
                                        // The page is reversed in place before display. After
                                        // reversal its last element is the one shown at the bottom
                                        // and, on page 1, the one summarized below.
                                        Collections.reverse(mutiSendMsgRec.getData().getList());
                                        // For example, with totalPage 3: page 1 replaces the list
                                        // and keeps up-fetch on, page 2 is prepended and still
                                        // keeps it on, and page 3 is prepended and turns it off. A
                                        // single-page result replaces the list and turns it off at
                                        // once.
                                        if (page >= mutiSendMsgRec.getData().getTotalPage()){
                                            if (page == 1){
                                                mutiSendAdapter.setNewData(mutiSendMsgRec.getData().getList());
                                                mutiSendAdapter.setUpFetchEnable(false);
                                            }else{
                                                // Older pages are inserted at index 0, so they
                                                // appear above the entries already shown.
                                                mutiSendAdapter.addData(0,mutiSendMsgRec.getData().getList());
                                                mutiSendAdapter.setUpFetchEnable(false);
                                            }
                                        }else{
                                            if (page == 1){
                                                mutiSendAdapter.setNewData(mutiSendMsgRec.getData().getList());
                                            }else{
                                                mutiSendAdapter.addData(0,mutiSendMsgRec.getData().getList());
                                            }
                                            mutiSendAdapter.setUpFetchEnable(true);
                                            // The listener is set again for each page that is not
                                            // the last. Each firing bumps page by one before
                                            // fetching, and a failed fetch rolls it back.
                                            mutiSendAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
                                                @Override
                                                public void onUpFetch() {
                                                    page = page + 1;
                                                    getMutiSendMsg(false);
                                                }
                                            });
                                        }
                                        // The fetching flag is cleared once the data is placed,
                                        // which lets the adapter trigger the next up-fetch.
                                        mutiSendAdapter.setUpFetching(false);
                                        // Any page that has entries turns the delete icon black.
                                        ivBarRight.setImageResource(R.mipmap.icon_delete_mutimsg_black);
                                        // The scroll and summary happen only for page 1, so
                                        // prepending an older page does not jump the list back to
                                        // the bottom.
                                        if (page == 1){
                                            // Scrolls so the last entry sits at the top edge of
                                            // the view, offset 0.
                                            mutiSendLayout.scrollToPositionWithOffset(mutiSendAdapter.getData().size() - 1, 0);
                                            MMKV mmkv = MMKV.defaultMMKV();
                                            // The last entry's type picks the stored summary: its
                                            // text for type 1, and a fixed image or voice label
                                            // for types 2 and 3. Any other type leaves the stored
                                            // value as it was.
                                            if (mutiSendMsgRec.getData().getList().get(mutiSendMsgRec.getData().getList().size()-1).getMsgType() == 1){
                                                mmkv.encode("last_muticontent",mutiSendMsgRec.getData().getList().get(mutiSendMsgRec.getData().getList().size()-1).getContentTxt());
                                            }else if (mutiSendMsgRec.getData().getList().get(mutiSendMsgRec.getData().getList().size()-1).getMsgType() == 2){
                                                mmkv.encode("last_muticontent","[图片]");
                                            }else if (mutiSendMsgRec.getData().getList().get(mutiSendMsgRec.getData().getList().size()-1).getMsgType() == 3){
                                                mmkv.encode("last_muticontent","[语音]");
                                            }
                                            // Posted after MMKV is written, so subscribers that
                                            // read "last_muticontent" see the new value.
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                        }
                                    }else {
                                        // An empty page turns the icon grey. On page 1 it installs
                                        // the empty-state layout, and in both cases it marks
                                        // load-more as ended and clears the stored summary.
                                        ivBarRight.setImageResource(R.mipmap.icon_delete_mutisend_grey);
                                        if (page == 1){
                                            View emptyView = View.inflate(MutiSendMsgHelperActivity.this, R.layout.empty_layout, null);
                                            mutiSendAdapter.setEmptyView(emptyView);
                                            mutiSendAdapter.loadMoreEnd();
                                        }else{
                                            mutiSendAdapter.loadMoreEnd();
                                        }
                                        MMKV mmkv = MMKV.defaultMMKV();
                                        mmkv.encode("last_muticontent","");
                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                    }
                                    break;
                                case "4000":
                                    // The dialog is attached to whatever activity AppManager
                                    // reports as current, not necessarily this one.
                                    XPopup.Builder builderCE = new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {

                                        }

                                        @Override
                                        public void onDismiss() {
                                            Log.e("tag", "onDismiss");
                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {

                                        }
                                    });
                                    // The server's message is shown as the dialog body. Cancelling
                                    // just closes the dialog and leaves the user signed in.
                                    builderCE.asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirming signs out of RongIM and disconnects
                                            // before local state is wiped.
                                            RongIM.getInstance().logout();
                                            RongIM.getInstance().disconnect();
                                            // client_id and last_phone are read before the ACHAT
                                            // preferences are cleared, then written back through
                                            // PreferencesUtils afterwards.
                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                            SharedPreferences sp = MutiSendMsgHelperActivity.this.getSharedPreferences("ACHAT",Context.MODE_PRIVATE);
                                            SharedPreferences.Editor ed = sp.edit();
                                            // apply writes the cleared preferences in the
                                            // background and does not block this callback.
                                            ed.clear();
                                            ed.apply();
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                            // After the account is disabled, the login screen
                                            // starts, and then every activity tracked by
                                            // AppManager is finished.
                                            CommonUtils.disableAccount();
                                            MutiSendMsgHelperActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                            AppManager.AppManager.finishAllActivity();
                                        }
                                    }, null, false).show();
                                    break;
                                default:
                                    // Any other code shows the server's message as a toast and
                                    // leaves the list as it is.
                                    showToastMsg(jsonObject.get("message").toString());
                                    break;
                            }

                        }catch (JSONException e){
                            // A parse or read failure here clears the fetching flag, so up-fetch
                            // can fire again.
                            mutiSendAdapter.setUpFetching(false);
                            // A failed up-fetch asks for the same page again next time.
                            if (!first){
                                page = page - 1;
                            }
                        } catch (IOException e) {
                            mutiSendAdapter.setUpFetching(false);
                            if (!first){
                                page = page - 1;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors close the dialog, release the fetching flag, roll back
                        // an up-fetch page and show the throwable's text as a toast.
                        loadingPopup.dismiss();
                        mutiSendAdapter.setUpFetching(false);
                        if (!first){
                            page = page - 1;
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除群发消息
     * @param id
     * @param adapter
     * @param position
     */
    private void deleteMutiSendMsg(int id, BaseQuickAdapter adapter, int position) {
        // Shows the shared loading dialog before asking the server to delete one record.
        loadingPopup.show();

        Msg_Interface msg_interface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // Sends the record id from the long-pressed item, along with the same system header and
        // token as the fetch.
        Observable<ResponseBody> observable = msg_interface.delMutiMsgRec(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(MutiSendMsgHelperActivity.this,"user_signtoken",""),id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // As in the fetch, the dialog closes before parsing, whatever the outcome.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            switch (code){
                                case "2000":
                                    // Removes the row at the position captured at long-press time,
                                    // which gives immediate feedback before the reload below
                                    // replaces the list.
                                    adapter.remove(position);
                                    // If that removal empties the list, the delete icon turns grey
                                    // straight away.
                                    if (adapter.getData().size() == 0){
                                        ivBarRight.setImageResource(R.mipmap.icon_delete_mutisend_grey);
                                    }
                                    // Refetches through getMutiSendMsg starting again from
                                    // page 1.
                                    page = 1;
                                    getMutiSendMsg(true);
                                    // The success toast shows while the reload request is still in
                                    // flight.
                                    ToastUtil.showCenterConnerBlackToast(MutiSendMsgHelperActivity.this, 1, "删除群发记录成功!");
                                    break;
                                // Code 4000 leads to the same sign-out prompt and the same
                                // preference handling as in getMutiSendMsg.
                                case "4000":
                                    XPopup.Builder builderCE = new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {

                                        }

                                        @Override
                                        public void onDismiss() {
                                            Log.e("tag", "onDismiss");
                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {

                                        }
                                    });
                                    builderCE.asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            RongIM.getInstance().logout();
                                            RongIM.getInstance().disconnect();
                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                            SharedPreferences sp = MutiSendMsgHelperActivity.this.getSharedPreferences("ACHAT",Context.MODE_PRIVATE);
                                            SharedPreferences.Editor ed = sp.edit();
                                            ed.clear();
                                            ed.apply();
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                            CommonUtils.disableAccount();
                                            MutiSendMsgHelperActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                            AppManager.AppManager.finishAllActivity();
                                        }
                                    }, null, false).show();
                                    break;
                                default:
                                    // Other codes only show the server message, and no row is
                                    // removed.
                                    showToastMsg(jsonObject.get("message").toString());
                                    break;
                            }

                        }catch (JSONException e){

                        } catch (IOException e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the list untouched and shows the error text.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清空群发消息
     */
    private void clearMutiSendMsg() {
        // Deletes every record of this user on the server. It is only reached after the confirm
        // dialog.
        loadingPopup.show();

        Msg_Interface msg_interface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // Unlike delete, the request carries only the system header and token, with no id.
        Observable<ResponseBody> observable = msg_interface.clearMutiMsgRec(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(MutiSendMsgHelperActivity.this,"user_signtoken",""));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, as in the other two requests.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            switch (code){
                                case "2000":
                                    // Passing null to setNewData empties the adapter at once,
                                    // before the reload returns.
                                    mutiSendAdapter.setNewData(null);
                                    ivBarRight.setImageResource(R.mipmap.icon_delete_mutisend_grey);
                                    // This reload starts again from page 1, as after a single
                                    // delete.
                                    page = 1;
                                    getMutiSendMsg(true);
                                    // The success toast appears while the page-1 reload is still
                                    // running.
                                    ToastUtil.showCenterConnerBlackToast(MutiSendMsgHelperActivity.this, 1, "清空群发记录成功!");
                                    break;
                                // Code 4000 shows the same sign-out confirmation as the other
                                // requests.
                                case "4000":
                                    XPopup.Builder builderCE = new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {

                                        }

                                        @Override
                                        public void onDismiss() {
                                            Log.e("tag", "onDismiss");
                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {

                                        }
                                    });
                                    builderCE.asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            RongIM.getInstance().logout();
                                            RongIM.getInstance().disconnect();
                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                            SharedPreferences sp = MutiSendMsgHelperActivity.this.getSharedPreferences("ACHAT",Context.MODE_PRIVATE);
                                            SharedPreferences.Editor ed = sp.edit();
                                            ed.clear();
                                            ed.apply();
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                            CommonUtils.disableAccount();
                                            MutiSendMsgHelperActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                            AppManager.AppManager.finishAllActivity();
                                        }
                                    }, null, false).show();
                                    break;
                                default:
                                    // Any other code shows the server's message, and the list is
                                    // left as it was.
                                    showToastMsg(jsonObject.get("message").toString());
                                    break;
                            }

                        }catch (JSONException e){

                        } catch (IOException e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error the list is kept, and the error text is shown.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onStop() {
        // Leaving the screen silences any voice still playing, so audio does not continue in the
        // background.
        super.onStop();
        if (mMediaPlayerUtils != null){
            if (mMediaPlayerUtils.isPlaying()){
                mMediaPlayerUtils.stop();
            }
        }

        // Stops the animation of the icon touched last and drops the reference.
        if (animation != null){
            if (animation.isRunning()){
                animation.stop();
            }
            animation = null;
        }

        // Every item's play flag goes back to 0, and the adapter redraws, so rows come back
        // showing the static icon.
        for (int i=0;i<mutiSendAdapter.getData().size();i++){
            mutiSendAdapter.getData().get(i).setShowPlayAnim(0);
            mutiSendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initView, so refresh events are not delivered
        // to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
