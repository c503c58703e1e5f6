/*
 * Chat screen for one conversation whose target, title and conversation type come from the
 * launching intent's URI. It registers on EventBus in initView and unregisters in onDestroy. A
 * TakePhotoEvent asks for storage and camera permission and, if granted, starts the system camera
 * writing to a fixed cache file. When the camera returns OK, that file is sent to the target
 * through RongIM as an image message. A MutiSendBack event closes the screen.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseChatActivity;
import com.garmetra.saybox.event.MutiSendBack;
import com.garmetra.saybox.event.TakePhotoEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MutiSendChatActivity extends BaseChatActivity {

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.tv_bar_cancel)
    TextView tvBarCancel;
    @BindView(R.id.tv_bar_time)
    TextView tvBarTime;
    @BindView(R.id.more_img)
    ImageView moreImg;
    /**
     * Stays null when the intent has no data URI, and is then passed as-is to Message.obtain.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;
    /**
     * Empty until initView picks a cache directory; every capture reuses this one file, so a new
     * photo overwrites the last.
     */
    private String path = "";
    private String targetName = "";
    @BindView(R.id.tv_bar_titlegroup)
    TextView tvBarTitlegroup;
    @BindView(R.id.tv_bar_titlenum)
    TextView tvBarTitlenum;
    @BindView(R.id.chat_more)
    RelativeLayout chatMore;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;

    @BindView(R.id.chat_container)
    LinearLayout chatContainer;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;


    @Override
    public void setRes() {
        // The layout is handed over through the inherited res field rather than set here.
        res = R.layout.activity_mutisendchat;
    }

    @Override
    public void initView() {
        // Must run before any use of the bound views, such as rlChatTitlebar and tvBarTitle below.
        ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice with an exception, so the check
        // keeps a repeated initView from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // External cache is preferred and internal cache is the fallback, giving e.g.
        // <cacheDir>/capture.png; if both are null, path stays empty.
        if (null != getExternalCacheDir()) {
            path = getExternalCacheDir().getAbsolutePath() + File.separator + "capture.png";
        } else if (null != getCacheDir()) {
            path = getCacheDir().getAbsolutePath() + File.separator + "capture.png";
        }
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).keyboardEnable(true).init();
        // For a URI ending in ?targetId=abc&title=Team, targetId becomes "abc" and targetName
        // "Team".
        if (getIntent().getData() != null) {
            targetId = getIntent().getData().getQueryParameter("targetId");
            targetName = getIntent().getData().getQueryParameter("title");
        }
        // getQueryParameter returns null for a missing key, so the title is normalised to ""
        // before it reaches setText and sendImageMessage.
        if (targetName == null) {
            targetName = "";
        }
        tvBarTitle.setText(targetName);
        tvBarTitle.setVisibility(View.VISIBLE);
        // A last segment such as "group" becomes "GROUP" and maps to that enum constant; Locale.US
        // keeps case mapping fixed across device locales, and a segment that names no constant
        // makes valueOf throw.
        if (getIntent().getData() != null && getIntent().getData().getLastPathSegment() != null) {
            conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        }
        setToolbar();
        // The listener returns each outgoing message unchanged from onSend and returns false from
        // onSent.
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                return message;
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                return false;
            }
        });
    }


    @Override
    public void initData() {

    }


    /**
     * Runs on the main thread. RxPermissions emits true only when both permissions are granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TakePhotoEvent takePhotoEvent) {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) {
                            showToastMsg("发送图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                        } else {
                            Intent intent = new Intent();
                            // 指定开启系统相机的Action
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 根据文件地址创建文件
                            // 把文件地址转换成Uri格式
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                            // Request code 300 must match the check in onActivityResult, or the
                            // photo is never sent.
                            startActivityForResult(intent, 300);
                        }
                    }
                });
    }

    /**
     * Any MutiSendBack posted while this screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MutiSendBack mutiSendBack) {
        finish();
    }


    /**
     * Clears the default title and routes the navigation icon to onBackPressed; if the layout has
     * no such toolbar, nothing is set.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture sends nothing. The photo is read from
        // the same path that was passed as EXTRA_OUTPUT.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // The same file URI is used as both thumbnail and local image, and the message goes to
            // the targetId and conversationType read in initView.
            ImageMessage message = ImageMessage.obtain(Uri.parse("file://" + path), Uri.parse("file://" + path));
            io.rong.imlib.model.Message message1 = io.rong.imlib.model.Message.obtain(targetId, conversationType, message);
            // targetName and the fixed text are the push title and content arguments; all four
            // callbacks are empty.
            RongIM.getInstance().sendImageMessage(message1, targetName, "[图片消息]", (new RongIMClient.SendImageMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {
                }
            }));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private void postMutiSendMsg() {


    }

}
