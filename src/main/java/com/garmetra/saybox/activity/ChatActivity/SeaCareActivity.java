/*
 * Searches the user's saved favourite messages, stored as MessageCareCache records in Realm, by
 * text as it is typed, and lists the matches. Each match can be played when it is a voice item, or
 * forwarded to the chat target named in the launching Intent. Typing reaches EdtListener, which
 * calls searchFri; the search button and the keyboard's search action call searchFri too.
 * searchFri queries Realm and copies each hit into a MessageCareCacheBack for the adapter. Voice
 * rows share one MediaPlayerUtils and one Fresco animatable held in the animation field, which the
 * player callbacks, searchFri and onStop stop and clear.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.Manifest;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.MsgCareSeaAdapter;
import com.garmetra.saybox.bean.MessageCareCache;
import com.garmetra.saybox.bean.MessageCareCacheBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.finishCare;
import com.garmetra.saybox.ui.PopUpWindow.SendImageCarePopup;
import com.garmetra.saybox.ui.PopUpWindow.SendTextCarePopup;
import com.garmetra.saybox.ui.PopUpWindow.SendVideoCarePopup;
import com.garmetra.saybox.ui.PopUpWindow.SendVoiceCarePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.minlukj.mediaplaylib.MediaPlayFunctionListener;
import com.minlukj.mediaplaylib.MediaPlayerUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search screen over saved favourites; the Realm handle and EventBus registration set up in
 * initView are released in onDestroy.
 */
public class SeaCareActivity extends BaseActivity {
    @BindView(R.id.rv_search_user)
    RecyclerView rvSearchUser;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.seachfri_titlebar)
    LinearLayout seachfri_titlebar;
    @BindView(R.id.input_del_container)
    RelativeLayout input_del_container;
    @BindView(R.id.search_tip)
    TextView search_tip;
    /**
     * Adapter for the result rows; its data is replaced wholesale by searchFri and its rows'
     * showPlayAnim flags are reset in onStop.
     */
    private MsgCareSeaAdapter sfa;
    /**
     * Animatable of the voice icon last started or inspected. Only one is tracked at a time,
     * whichever row set it, so every stop path nulls it after stopping.
     */
    private Animatable animation;
    /**
     * Realm opened on this thread in initView and closed in onDestroy; every search query runs on
     * it.
     */
    private Realm mRealm;
    /**
     * One player shared by all rows, so starting one voice item stops whatever another row was
     * playing.
     */
    private MediaPlayerUtils mMediaPlayerUtils;


    @Override
    public void setRes() {
        // Sets the layout id for this screen through the inherited res field.
        res = R.layout.activity_seachcare;
    }

    @Override
    public void initView() {
        // Must run before any @BindView field below is touched, or those views are still null.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded; it
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // White status bar, title bar pushed below it, and keyboard handling enabled so the layout
        // adjusts when the search keyboard opens.
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(seachfri_titlebar)
                .keyboardEnable(true).init();
        mMediaPlayerUtils = new MediaPlayerUtils();
        // getDefaultInstance opens a Realm bound to this thread; it is closed again in onDestroy.
        mRealm = Realm.getDefaultInstance();
        rvSearchUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; rows appear only after searchFri calls setNewData.
        sfa = new MsgCareSeaAdapter(R.layout.item_message_care, null, SeaCareActivity.this);
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);

        // Handles taps on child views inside a row. Only the voice container is acted on: it
        // toggles playback of that row's audio and the animated icon beside it.
        sfa.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for an out-of-range position, which the null check below
                // guards.
                MessageCareCacheBack item = (MessageCareCacheBack) adapter.getItem(position);
                if (view.getId() == R.id.mutisendhelper_voicecontainer) {
                    SimpleDraweeView mutisendhelper_voiceimg = (SimpleDraweeView) view.findViewById(R.id.mutisendhelper_voiceimg);
                    if (mutisendhelper_voiceimg != null && item != null) {
                        if (item.getContent().contains("http://")) {
                            // An existing controller means the icon was set up by an earlier tap,
                            // so this tap toggles. Without a controller the else branch builds an
                            // animated controller and starts playing straight away.
                            if (mutisendhelper_voiceimg.getController() != null) {
                                animation = mutisendhelper_voiceimg.getController().getAnimatable();
                                if (animation != null) {
                                    // A running animation means this row is the one playing: stop
                                    // the animation, restore the static icon, clear the row's flag
                                    // and stop the player.
                                    if (animation.isRunning()) {
                                        animation.stop();
                                        animation = null;
                                        mutisendhelper_voiceimg.setImageResource(R.mipmap.icon_voice_whtie);
                                        item.setShowPlayAnim(0);
                                        if (mMediaPlayerUtils.isPlaying()) {
                                            mMediaPlayerUtils.stop();
                                        }
                                    } else {
                                        // Not running, so this tap starts playback. The player is
                                        // stopped first so that audio from another row ends before
                                        // the new path is set.
                                        animation.start();
                                        if (mMediaPlayerUtils != null) {
                                            mMediaPlayerUtils.stop();
                                            mMediaPlayerUtils.setNetPath(item.getContent());
                                            // Partial wake lock keeps the CPU awake during
                                            // playback; setScreenOnWhilePlaying keeps the display
                                            // on; looping is off, so the stop callback fires at
                                            // the end of the clip.
                                            mMediaPlayerUtils.setWakeMode(SeaCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
                                            mMediaPlayerUtils.setScreenOnWhilePlaying(true);
                                            mMediaPlayerUtils.setLooping(false);
                                            // Each playback installs a new listener that captures
                                            // this row's icon view and item, so the callbacks
                                            // reset the row that started the sound and not the one
                                            // tapped later.
                                            mMediaPlayerUtils.setMediaPlayFunctionListener(new MediaPlayFunctionListener() {
                                                @Override
                                                public void start() {

                                                }

                                                @Override
                                                public void pause() {

                                                }

                                                @Override
                                                public void stop() {
                                                    Log.e("33", "收藏搜索语音停止");
                                                    // On stop, the animatable is read again from this
                                                    // row's controller, stopped and dropped, then the
                                                    // static icon and a showPlayAnim of 0 are restored.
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
                                                public void reset() {
                                                    // reset only undoes the UI when this item is still
                                                    // marked as playing (1); items already reset by stop
                                                    // are left alone.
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

                                                @Override
                                                public void prepared() {

                                                }
                                            });
                                            // The flag is set to 1 after start; reset checks it,
                                            // and onStop clears it on every row.
                                            mMediaPlayerUtils.start();
                                            item.setShowPlayAnim(1);
                                        }
                                    }
                                }
                            } else {
                                // First tap on this row: builds an auto-playing controller from a
                                // packaged resource addressed by the package name and a fixed
                                // numeric id, so the icon animates as playback begins.
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("android.resource://" + getPackageName() + "/2131820583"))
                                        //设置不间断循环播放
                                        .setAutoPlayAnimations(true)
                                        .build();
                                mutisendhelper_voiceimg.setController(controller);
                                if (mMediaPlayerUtils != null) {
                                    // Stops the player only when it is already playing, before
                                    // pointing it at this row's URL.
                                    if (mMediaPlayerUtils.isPlaying()) {
                                        mMediaPlayerUtils.stop();
                                    }
                                    mMediaPlayerUtils.setNetPath(item.getContent());
                                    mMediaPlayerUtils.setWakeMode(SeaCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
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

                                        @Override
                                        public void prepared() {

                                        }
                                    });
                                    mMediaPlayerUtils.start();
                                    item.setShowPlayAnim(1);
                                }
                            }
                        } else {
                            // Local-audio branch: same toggle as the network branch, but the
                            // source is attachData decoded to a file.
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
                                        // Temporary file under the cache dir's voice folder. Its
                                        // name joins the current milliseconds and a random id, so
                                        // two taps in the same millisecond still get different
                                        // files.
                                        String voicePathpth = getCacheDir().getAbsolutePath() + "/voice/" + System.currentTimeMillis() + CommonUtils.getRandomId() + ".amr";
                                        // Playback goes ahead only when base64ToFile reports that
                                        // the decoded audio was written.
                                        if (CommonUtils.base64ToFile(item.getAttachData(), voicePathpth)) {
                                            if (mMediaPlayerUtils != null) {
                                                mMediaPlayerUtils.stop();
                                                // setFilePlay takes the decoded local file in place
                                                // of the network path used in the branch above.
                                                mMediaPlayerUtils.setFilePlay(new File(voicePathpth));
                                                mMediaPlayerUtils.setWakeMode(SeaCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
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

                                                    @Override
                                                    public void prepared() {

                                                    }
                                                });
                                                mMediaPlayerUtils.start();
                                                item.setShowPlayAnim(1);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // No controller yet: set up the animated icon as in the network
                                // branch, then decode and play the local audio.
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("android.resource://" + getPackageName() + "/2131820583"))
                                        //设置不间断循环播放
                                        .setAutoPlayAnimations(true)
                                        .build();
                                mutisendhelper_voiceimg.setController(controller);
                                // Each tap writes a fresh file, so replaying the same item decodes
                                // its attachData again.
                                String voicePathpth = getCacheDir().getAbsolutePath() + "/voice/" + System.currentTimeMillis() + CommonUtils.getRandomId() + ".amr";
                                if (CommonUtils.base64ToFile(item.getAttachData(), voicePathpth)) {
                                    if (mMediaPlayerUtils != null) {
                                        // As in the network branch, the player is only stopped
                                        // when something is already playing.
                                        if (mMediaPlayerUtils.isPlaying()) {
                                            mMediaPlayerUtils.stop();
                                        }
                                        mMediaPlayerUtils.setFilePlay(new File(voicePathpth));
                                        mMediaPlayerUtils.setWakeMode(SeaCareActivity.this, PowerManager.PARTIAL_WAKE_LOCK);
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
                                                Log.e("33", "收藏搜索语音停止11");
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

                                            @Override
                                            public void prepared() {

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
            }
        });
        // Tapping a row forwards the favourite to the recipient given by the Intent extras
        // targeUserId, targetAvatar and targetName, plus conversationType, which defaults to 0.
        // The popup is chosen by storeUpType: "1" text, "2" image (after a storage permission
        // check), "3" video, and "4" or "5" voice.
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageCareCacheBack item = (MessageCareCacheBack) adapter.getItem(position);
                if (item != null) {
                    // storeUpType must be non-null, since equals is called on it directly; a type
                    // outside "1" to "5" opens no popup.
                    if (item.getStoreUpType().equals("1")) {
                        //收藏文字类型
                        new XPopup.Builder(SeaCareActivity.this).
                                asCustom(new SendTextCarePopup(SeaCareActivity.this, SeaCareActivity.this.getIntent().getStringExtra("targeUserId"), SeaCareActivity.this.getIntent().getStringExtra("targetAvatar"), SeaCareActivity.this.getIntent().getStringExtra("targetName"), item.getContent(), SeaCareActivity.this.getIntent().getIntExtra("conversationType", 0))).show();
                    } else if (item.getStoreUpType().equals("2")) {
                        //收藏图片类型
                        RxPermissions rxPermissions = new RxPermissions(SeaCareActivity.this);
                        // Requests storage write permission each time. The Consumer gets true when
                        // granted and opens the image popup; on false it shows a toast asking the
                        // user to enable storage permission in settings.
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) {
                                        if (!granted) {
                                            showToastMsg("发送需要读写手机存储权限哦，请前往设置里主动开启存储权限");
                                        } else {
                                            // attachData is passed for both image arguments of the
                                            // popup.
                                            new XPopup.Builder(SeaCareActivity.this).
                                                    asCustom(new SendImageCarePopup(SeaCareActivity.this, SeaCareActivity.this, SeaCareActivity.this.getIntent().getStringExtra("targeUserId"), SeaCareActivity.this.getIntent().getStringExtra("targetAvatar"), SeaCareActivity.this.getIntent().getStringExtra("targetName"), item.getAttachData(), item.getAttachData(), SeaCareActivity.this.getIntent().getIntExtra("conversationType", 0))).show();
                                        }
                                    }
                                });

                    } else if (item.getStoreUpType().equals("3")) {
                        //收藏视频类型
                        new XPopup.Builder(SeaCareActivity.this).
                                asCustom(new SendVideoCarePopup(SeaCareActivity.this, SeaCareActivity.this, SeaCareActivity.this.getIntent().getStringExtra("targeUserId"), SeaCareActivity.this.getIntent().getStringExtra("targetAvatar"), SeaCareActivity.this.getIntent().getStringExtra("targetName"), item.getThumb(), item.getAttachData(), item.getVideoTime(), SeaCareActivity.this.getIntent().getIntExtra("conversationType", 0))).show();

                    } else if (item.getStoreUpType().equals("4") || item.getStoreUpType().equals("5")) {
                        // Compares the logged-in id, read from the "user_id" preference with an
                        // empty default, against the item's sourceUserId. Only voice the user
                        // recorded can be re-sent.
                        if (PreferencesUtils.getString(SeaCareActivity.this, "user_id", "").equals(item.getSourceUserId())) {
                            //收藏语音类型,并且是自己的语音，显示
                            new XPopup.Builder(SeaCareActivity.this).
                                    asCustom(new SendVoiceCarePopup(SeaCareActivity.this, SeaCareActivity.this, SeaCareActivity.this.getIntent().getStringExtra("targeUserId"), SeaCareActivity.this.getIntent().getStringExtra("targetAvatar"), SeaCareActivity.this.getIntent().getStringExtra("targetName"), item.getThumb(), item.getAttachData(), item.getVideoTime(), SeaCareActivity.this.getIntent().getIntExtra("conversationType", 0), item.getContent())).show();

                        } else {
                            //收藏语音类型,并且是别人的语音，收藏别人的不能发送语音消息
                            new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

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


                            }).asConfirm("提示", "收藏的他人的语音消息不能转发", "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {

                                        }

                                    }, null, true).show();
                        }

                    }
                }
            }
        });

        //监听回车
        searchEdt.addTextChangedListener(new EdtListener());
        // Keyboard search action: an empty field shows a "keyword cannot be empty" toast,
        // otherwise it runs the search. Returning true consumes the action so the keyboard does
        // not handle it further.
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("关键词不能为空哦");
                    } else {
                        //调用检索算法
                        searchFri(true);
                    }
                    return true;
                }
                // Any other editor action is left to the default handling.
                return false;
            }
        });
        // Tapping around the field focuses it and raises the soft keyboard.
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(SeaCareActivity.this);

            }
        });
        // Clearing the field triggers EdtListener's empty branch, which also hides the list and
        // the tip and turns the button back into cancel.
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel.setVisibility(View.INVISIBLE);
                searchEdt.setText("");

            }
        });
        // One button with two roles, switched by EdtListener through its label: "取消" (cancel)
        // closes the screen, while "搜索" (search) runs the same check and search as the keyboard
        // action.
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCancel.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("手机号或说盒号不能为空哦");
                    } else {
                        //调用检索算法
                        searchFri(true);
                    }
                }
            }
        });
        // Focus and keyboard are requested 100 ms later through a posted Runnable, not during
        // initView itself.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(SeaCareActivity.this);
            }
        }, 100);

    }

    /**
     * Any finishCare event posted on EventBus closes this screen, delivered on the main thread
     * because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(finishCare fc) {
        finish();
    }

    /**
     * Runs a live search on every text change, so the list follows the field without the search
     * button being pressed.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapter gets the current keyword on every change, including an empty one when
            // the field is cleared.
            sfa.setKeyWord(s.toString());
            // Non-empty text turns the button into "搜索" and shows the list and the clear icon.
            // Empty text turns it back to "取消" and hides the list, the clear icon and the
            // no-result tip.
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                searchFri(false);
                inputDel.setVisibility(View.VISIBLE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                inputCancel.setText("取消");
                inputDel.setVisibility(View.GONE);
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Nothing to load up front; all data comes from searchFri once the user types.
     */
    @Override
    public void initData() {

    }

    /**
     * Rebuilds the result list from Realm for the current field text. Any playing icon animation
     * is stopped first because its row is about to be replaced. isClick is not read in this body.
     */
    private void searchFri(boolean isClick) {
        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
            }
            animation = null;
        }
        //查询
        RealmResults<MessageCareCache> report = mRealm.where(MessageCareCache.class).contains("content", searchEdt.getText().toString()).or().contains("sourceNickname", searchEdt.getText().toString()).or().contains("remarkName", searchEdt.getText().toString()).findAll();
        // Each managed result is copied into a newly built MessageCareCacheBack, so the rows stay
        // valid after the Realm closes and setShowPlayAnim writes nothing to the database.
        List<MessageCareCacheBack> list = new ArrayList<>();
        for (int i = 0; i < report.size(); i++) {
            MessageCareCacheBack messageCareCacheBack = new MessageCareCacheBack();
            messageCareCacheBack.setId(report.get(i).getId());
            messageCareCacheBack.setAttachData(report.get(i).getAttachData());
            messageCareCacheBack.setContent(report.get(i).getContent());
            messageCareCacheBack.setCreatedAt(report.get(i).getCreatedAt());
            messageCareCacheBack.setIsShowDel(report.get(i).getIsShowDel());
            messageCareCacheBack.setRemarkName(report.get(i).getRemarkName());
            messageCareCacheBack.setShowPlayAnim(report.get(i).getShowPlayAnim());
            messageCareCacheBack.setSourceUserId(report.get(i).getSourceUserId());
            messageCareCacheBack.setSourceNickname(report.get(i).getSourceNickname());
            messageCareCacheBack.setStoreUpType(report.get(i).getStoreUpType());
            messageCareCacheBack.setThumb(report.get(i).getThumb());
            messageCareCacheBack.setVideoTime(report.get(i).getVideoTime());
            list.add(messageCareCacheBack);
        }
        // setNewData swaps the whole list, so flags set on the previous rows are dropped with
        // them.
        sfa.setNewData(list);
        // At least one hit shows the list; zero hits hides it and shows the no-result tip.
        if (sfa.getData().size() > 0) {
            search_tip.setVisibility(View.GONE);
            rvSearchUser.setVisibility(View.VISIBLE);
        } else {
            rvSearchUser.setVisibility(View.GONE);
            search_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero enter and exit animations make back navigation close the screen with no transition,
        // the same as finish below.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations apply to every finish, including the one triggered by the finishCare
        // event.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStop() {
        // Leaving the screen stops any playing audio and icon animation and marks every row as not
        // playing, so no row comes back looking like it is still playing.
        super.onStop();
        if (mMediaPlayerUtils != null && mMediaPlayerUtils.isPlaying()) {
            mMediaPlayerUtils.stop();
        }
        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
            }
            animation = null;
        }
        // The list is refreshed after the flags are reset so the adapter redraws the rows with
        // their static icons.
        for (int i = 0; i < sfa.getData().size(); i++) {
            sfa.getData().get(i).setShowPlayAnim(0);
            sfa.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; once unregistered, no further finishCare events
        // reach this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes the Realm opened in initView. The adapter holds copies and not managed objects,
        // so its data stays readable after this.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }


}
