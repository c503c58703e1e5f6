/*
 * Shows the user's recent conversations and lets them choose where a message held in
 * GlobalBaseValue is forwarded. If the "isMuti" intent extra is 1, the batch in messageList is
 * forwarded; otherwise the single message is. initData fetches conversations from RongIMClient one
 * page at a time. Each page's target ids become a comma list, user info is fetched over Retrofit,
 * and the rows are appended to ConversationAdapter, whose load-more listener requests the next
 * page. In edit mode, taps build a selection held in the parallel lists userId/userAvatar and
 * mirrored as avatar chips in llInvitegroup. EventBus events, setSelUserInfo and removeSelUserInfo
 * change the same selection, and the finish button opens a send popup chosen by message type.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.ConversationAdapter;
import com.garmetra.saybox.bean.MultiSimpleUserInfo;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.event.ReceiveMainSearchUserInfo;
import com.garmetra.saybox.event.ShareMsgSuccess;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentAddFromMutiPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentFromMutiPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopupAdd;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopupVideo;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgVideoFromMutiPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMutiMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMutiMsgMutiUserPopup;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setRes supplies the layout id, initView binds views and wires every listener, and initData
 * starts the first page load. All selection changes go through the userId and userAvatar lists and
 * the matching chip views.
 */
public class ShareMsgInfoActivity extends BaseActivity {

    @BindView(R.id.groupmutisend_back)
    RelativeLayout groupmutisendBack;
    @BindView(R.id.rv_conversation)
    RecyclerView rvConversation;
    @BindView(R.id.btn_invitegroup)
    TextView btnInvitegroup;
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.titlebar_container)
    LinearLayout titlebarContainer;
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    /**
     * Holds MultiSimpleUserInfo.DataBean rows. Each row's isSel flag marks it as selected and is
     * kept in step with userId by every add and remove path. getIsEdit decides whether a tap
     * toggles selection or opens a send popup.
     */
    private ConversationAdapter conversationAdapter;


    /**
     * Inside the header view inflated in initView; opens the chat search screen.
     */
    private RelativeLayout rlSearchContainer;
    /**
     * Header entries that open the friend and group pickers; both are found in the inflated
     * header, not through ButterKnife.
     */
    private RelativeLayout sharemsg_myfriend_container, sharemsg_mygroup_container;
    /**
     * Selected target ids in the order they were picked. Index i matches userAvatar index i and
     * the i-th chip in llInvitegroup, and every removal path relies on indexOf here to find which
     * chip to remove.
     */
    private List<String> userId = new ArrayList<>();
    /**
     * Avatar URLs parallel to userId; they are added and removed together with their ids.
     */
    private List<String> userAvatar = new ArrayList<>();

    private int isHasSight = 0;

    /**
     * Collects each getAllFriInfo subscription so onDestroy can dispose of all pending user-info
     * requests at once. Under RxJava's rules, a disposable added after that is disposed
     * immediately.
     */
    private final CompositeDisposable friInfoDisposables = new CompositeDisposable();


    @Override
    public void setRes() {
        // res is an inherited field that receives this screen's layout id.
        res = R.layout.activity_send_userinfo_withmuti;
    }

    @Override
    public void initView() {
        // Must run before any @BindView field below is touched, or those fields are still null.
        ButterKnife.bind(this);
        // Registering an object twice makes EventBus throw, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // titleBarMarginTop pushes the title bar below the status bar; white status bar with dark
        // icons; keyboardEnable lets the layout adjust when the keyboard opens.
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(titlebarContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        mImmersionBar.init();

        // Inflated without a parent. At 172 it becomes the adapter's header row, so the search,
        // friend and group entries scroll above the conversation list.
        View headerView = View.inflate(this, R.layout.item_sharemsgnew_header, null);
        rlSearchContainer = headerView.findViewById(R.id.rl_search_container);
        sharemsg_myfriend_container = headerView.findViewById(R.id.sharemsg_myfriend_container);
        sharemsg_mygroup_container = headerView.findViewById(R.id.sharemsg_mygroup_container);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch forwarding (isMuti 1) sends type 4 to the search screen, and single
                // forwarding sends type 2. isSelect "3" and fromType 3 are the same in both cases.
                if (getIntent().getIntExtra("isMuti", 0) == 1) {
                    startActivity(new Intent(ShareMsgInfoActivity.this, SeachChatRecordMainActivity.class).putExtra("type", 4).putExtra("isSelect", "3").putExtra("fromType", 3));
                    // Passing 0 for both animations opens the search screen with no transition.
                    overridePendingTransition(0, 0);
                } else {
                    startActivity(new Intent(ShareMsgInfoActivity.this, SeachChatRecordMainActivity.class).putExtra("type", 2).putExtra("isSelect", "3").putExtra("fromType", 3));
                    overridePendingTransition(0, 0);
                }

            }
        });

        sharemsg_myfriend_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendShareMsg is "2" for batch forwarding and "1" for a single message, matching
                // the isMuti split used throughout this class.
                if (getIntent().getIntExtra("isMuti", 0) == 1) {
                    startActivity(new Intent(ShareMsgInfoActivity.this, FriendsSelActivity.class).putExtra("sendShareMsg", "2"));
                } else
                    startActivity(new Intent(ShareMsgInfoActivity.this, FriendsSelActivity.class).putExtra("sendShareMsg", "1"));


            }
        });
        sharemsg_mygroup_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getIntExtra("isMuti", 0) == 1) {
                    startActivity(new Intent(ShareMsgInfoActivity.this, MyGroupSelActivity.class).putExtra("sendShareMsg", "2"));
                } else {

                    startActivity(new Intent(ShareMsgInfoActivity.this, MyGroupSelActivity.class).putExtra("sendShareMsg", "1"));
                }
            }
        });
        rvConversation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; each page from getAllFriInfo is added later with addData.
        conversationAdapter = new ConversationAdapter(R.layout.item_conversation, null);

        conversationAdapter.addHeaderView(headerView);
        // Keeps the header showing even when the adapter shows its empty view, so search and the
        // pickers stay usable while there are no conversations.
        conversationAdapter.setHeaderAndEmpty(true);
        rvConversation.setAdapter(conversationAdapter);
        conversationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Stops load-more from firing when the first page does not fill the screen. The load-more
        // listener itself is only attached once getAllFriInfo answers.
        conversationAdapter.disableLoadMoreIfNotFullPage(rvConversation);
        conversationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter passes a data position that excludes the header, and getItem
                // returns null outside the data range, hence the null check.
                MultiSimpleUserInfo.DataBean data = (MultiSimpleUserInfo.DataBean) adapter.getItem(position);
                if (data != null) {

                    // In edit mode a tap toggles the row in or out of the selection; outside edit
                    // mode it opens a send popup at once.
                    if (conversationAdapter.getIsEdit() == 1) {
                        if (data.getIsSel() == 0) {

                            // Caps the selection at nine. With nine ids already chosen, size 9 >=
                            // 9, so the tap shows a tip popup that ignores outside touches and the
                            // back key, and returns before the list is redrawn.
                            if (userId.size() >= 9) {
                                new XPopup.Builder(ShareMsgInfoActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(ShareMsgInfoActivity.this, "提示",
                                                "最多只能选择9个聊天"
                                                , "确定"))
                                        .show();
                                return;
                            } else {
                                // The id, the avatar and the chip added at 237 all land at the end
                                // of their lists, so all three share the index userId.size() - 1.
                                userId.add(data.getUserId());
                                userAvatar.add(data.getAvatar());
                                data.setIsSel(1);
                                View avatarView = LayoutInflater.from(ShareMsgInfoActivity.this).inflate(R.layout.item_sel_useravatar, null);
                                ImageView imageView = avatarView.findViewById(R.id.sel_useravatar);
                                // Circle-cropped avatar, with the circle-cropped default image as
                                // a thumbnail while it loads, cached on disk.
                                Glide.with(ShareMsgInfoActivity.this).load(data.getAvatar()).apply(RequestOptions.circleCropTransform())
                                        .thumbnail(CommonUtils.loadCircleTransform(ShareMsgInfoActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                                // Tapping a chip deselects its row. It uses the captured data
                                // object, so it works even after the adapter redraws.
                                avatarView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        data.setIsSel(0);
                                        conversationAdapter.notifyDataSetChanged();


                                        // The index must be read before the id is removed, because
                                        // it says which chip to drop. For example, with [A, B, C],
                                        // tapping B's chip gives index 1, removeViewAt(1) runs,
                                        // and ids and chips both become [A, C].
                                        int removeIndex = userId.indexOf(data.getUserId());
                                        if (llInvitegroup != null) {
                                            llInvitegroup.removeViewAt(removeIndex);
                                        }
                                        // remove(Object) drops only the first equal entry from
                                        // each list.
                                        userId.remove(data.getUserId());
                                        userAvatar.remove(data.getAvatar());
                                        // The button label carries the count: three selected shows
                                        // "完成(3)" on the active background. An empty selection
                                        // goes back to the grey background and the plain label.
                                        if (userId.size() >= 1) {
                                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                            btnInvitegroup.setText("完成(" + userId.size() + ")");
                                        } else {
                                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                            btnInvitegroup.setText("完成");
                                        }
                                        // The bottom bar holding the chips and the button is shown
                                        // only while at least one target is selected.
                                        if (userId.size() == 0) {

                                            bottomBar.setVisibility(View.GONE);
                                            bottomBarContainer.setVisibility(View.GONE);
                                        } else {

                                            bottomBar.setVisibility(View.VISIBLE);
                                            bottomBarContainer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                                if (llInvitegroup != null) {
                                    llInvitegroup.addView(avatarView);
                                }
                                // post waits until the new chip has been laid out, so fullScroll
                                // can reach the right edge and bring the newest chip into view.
                                hsvInvitegroup.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
                                    }
                                });
                                if (userId.size() >= 1) {
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                    btnInvitegroup.setText("完成(" + userId.size() + ")");
                                } else {
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                    btnInvitegroup.setText("完成");
                                }
                                if (userId.size() == 0) {

                                    bottomBar.setVisibility(View.GONE);
                                    bottomBarContainer.setVisibility(View.GONE);

                                } else {
                                    bottomBar.setVisibility(View.VISIBLE);
                                    bottomBarContainer.setVisibility(View.VISIBLE);

                                }
                            }


                        } else {
                            // Tapping a row that is already selected follows the same removal
                            // steps as tapping its chip: read the index, remove the view, remove
                            // the list entries, refresh the button and the bar.
                            data.setIsSel(0);
                            int removeIndex = userId.indexOf(data.getUserId());
                            if (llInvitegroup != null) {
                                llInvitegroup.removeViewAt(removeIndex);

                            }
                            userId.remove(data.getUserId());
                            userAvatar.remove(data.getAvatar());
                            if (userId.size() >= 1) {
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                btnInvitegroup.setText("完成(" + userId.size() + ")");
                            } else {
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                btnInvitegroup.setText("完成");
                            }
                            if (userId.size() == 0) {

                                bottomBar.setVisibility(View.GONE);
                                bottomBarContainer.setVisibility(View.GONE);

                            } else {
                                bottomBar.setVisibility(View.VISIBLE);
                                bottomBarContainer.setVisibility(View.VISIBLE);

                            }
                        }
                        // Redraws the rows so their isSel marks match the new selection.
                        conversationAdapter.notifyDataSetChanged();

                    } else {
                        // Single-message forwarding. The popup depends on the content type: text
                        // and location use SendMsgContentPopup, image and GIF use
                        // SendMsgContentPopupAdd, and CustomSightMsgSend uses the video popup. Any
                        // other type opens nothing.
                        if (getIntent().getIntExtra("isMuti", 0) == 0) {

                            MessageContent messageContent = GlobalBaseValue.message.getContent();
                            if (messageContent instanceof TextMessage) {
                                // The popup shows the remark name when it is non-empty and the
                                // username otherwise.
                                if (!data.getRemarkName().equals("")) {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopup(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getRemarkName())).show();
                                } else {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopup(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getUsername())).show();

                                }


                            }else if (messageContent instanceof ImageMessage) {
                                if (!data.getRemarkName().equals("")) {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopupAdd(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getRemarkName())).show();

                                } else {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopupAdd(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getUsername())).show();

                                }
                            } else if (messageContent instanceof GIFMessage) {
                                if (!data.getRemarkName().equals("")) {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopupAdd(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getRemarkName())).show();

                                } else {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopupAdd(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getUsername())).show();

                                }
                            }

                            else if (messageContent instanceof LocationMessage) {
                                if (!data.getRemarkName().equals("")) {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopup(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getRemarkName())).show();
                                } else {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopup(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getUsername())).show();

                                }


                            } else if (messageContent instanceof CustomSightMsgSend) {
                                if (!data.getRemarkName().equals("")) {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopupVideo(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getRemarkName())).show();
                                } else {
                                    new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentPopupVideo(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getUsername())).show();

                                }

                            }


                        } else if (getIntent().getIntExtra("isMuti", 0) == 1) {

                            if (conversationAdapter != null) {
                                if (conversationAdapter.getIsEdit() == 1) {
                                    if (data.getIsSel() == 0) {
                                        userId.add(data.getUserId());
                                        userAvatar.add(data.getAvatar());
                                        data.setIsSel(1);

                                    } else {
                                        userId.remove(data.getUserId());
                                        userAvatar.remove(data.getAvatar());
                                        data.setIsSel(0);
                                    }
                                    conversationAdapter.notifyDataSetChanged();
                                } else {

                                    // Batch forwarding sends to one target at once, but only if
                                    // messageList is non-null and non-empty; otherwise a toast is
                                    // shown instead of a popup.
                                    if (GlobalBaseValue.messageList != null) {
                                        if (GlobalBaseValue.messageList.size() > 0) {
                                            new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMutiMsgContentPopup(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getRemarkName())).show();
                                        } else {
                                            showToastMsg("转发内容为空");

                                        }
                                    } else {
                                        showToastMsg("转发内容为空");

                                    }
                                }
                            } else {
                                if (GlobalBaseValue.messageList != null) {
                                    if (GlobalBaseValue.messageList.size() > 0) {
                                        new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMutiMsgContentPopup(ShareMsgInfoActivity.this, data.getUserId(), data.getAvatar(), data.getRemarkName())).show();
                                    } else {
                                        showToastMsg("转发内容为空");

                                    }
                                } else {
                                    showToastMsg("转发内容为空");

                                }
                            }


                        }


                    }

                }


            }
        });

        // Leaves with the default finish; only the back key gets the slide-down exit set in
        // onBackPressed.
        groupmutisendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnInvitegroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no target is selected, matching the grey button state.
                if (userId.size() > 0) {

                    if (getIntent().getIntExtra("isMuti", 0) == 1) {


                        if (GlobalBaseValue.messageList != null) {
                            if (GlobalBaseValue.messageList.size() > 0) {

                                // The popup gets the activity's own userId and userAvatar lists,
                                // which hold the ids and avatars in selection order.
                                new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMutiMsgMutiUserPopup(ShareMsgInfoActivity.this, userId, userAvatar)).show();
                            } else {
                                showToastMsg("转发内容为空");

                            }
                        } else {
                            showToastMsg("转发内容为空");

                        }

                    } else {
                        // For one message sent to many targets, sight messages use the video
                        // popup, text and location use SendMsgContentFromMutiPopup, and image and
                        // GIF use SendMsgContentAddFromMutiPopup. Other types open nothing.
                        if (GlobalBaseValue.message != null) {
                            MessageContent messageContent = GlobalBaseValue.message.getContent();
                            if (messageContent instanceof CustomSightMsgSend) {

                                new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgVideoFromMutiPopup(ShareMsgInfoActivity.this, userId, userAvatar)).show();
                            } else {

                                if (GlobalBaseValue.message != null) {
                                    if (messageContent instanceof TextMessage) {
                                        new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentFromMutiPopup(ShareMsgInfoActivity.this, userId, userAvatar)).show();

                                    } else if (messageContent instanceof ImageMessage) {
                                        new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentAddFromMutiPopup(ShareMsgInfoActivity.this, userId, userAvatar)).show();

                                    } else if (messageContent instanceof LocationMessage) {
                                        new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentFromMutiPopup(ShareMsgInfoActivity.this, userId, userAvatar)).show();
                                    } else if (messageContent instanceof GIFMessage) {
                                        new XPopup.Builder(ShareMsgInfoActivity.this).asCustom(new SendMsgContentAddFromMutiPopup(ShareMsgInfoActivity.this, userId, userAvatar)).show();
                                    }
                                }

                            }
                        }
                    }

                }

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishShareUser finishShareUser) {
        ShareMsgSuccess shareMsgSuccess = new ShareMsgSuccess();
        shareMsgSuccess.setType(finishShareUser.getType());
        EventBus.getDefault().post(shareMsgSuccess);
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ReceiveMainSearchUserInfo receiveMainSearchUserInfo) {
        if (receiveMainSearchUserInfo.getType() == 1) {

            // The add happens only when both the id and the avatar are present, so the two lists
            // stay the same length.
            if (receiveMainSearchUserInfo.getUserId() != null && receiveMainSearchUserInfo.getAvatar() != null) {
                userId.add(receiveMainSearchUserInfo.getUserId());
                userAvatar.add(receiveMainSearchUserInfo.getAvatar());
                // Marks only the first row with this id. If that conversation is not loaded yet,
                // no row is marked, but the id and chip are still added.
                for (int i = 0; i < conversationAdapter.getData().size(); i++) {
                    if (conversationAdapter.getData().get(i).getUserId().equals(receiveMainSearchUserInfo.getUserId())) {
                        conversationAdapter.getData().get(i).setIsSel(1);
                        break;
                    }
                }
                conversationAdapter.notifyDataSetChanged();
                View view = LayoutInflater.from(ShareMsgInfoActivity.this).inflate(R.layout.item_sel_useravatar, null);
                ImageView imageView = view.findViewById(R.id.sel_useravatar);
                Glide.with(ShareMsgInfoActivity.this).load(receiveMainSearchUserInfo.getAvatar()).apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(ShareMsgInfoActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                // The chip click removes the entry using the id and avatar captured from the
                // event, following the same order as the other removal paths.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < conversationAdapter.getData().size(); i++) {
                            if (conversationAdapter.getData().get(i).getUserId().equals(receiveMainSearchUserInfo.getUserId())) {
                                conversationAdapter.getData().get(i).setIsSel(0);
                                break;
                            }
                        }
                        conversationAdapter.notifyDataSetChanged();


                        // As elsewhere, the index is taken before the id leaves userId so the
                        // matching chip can be found.
                        int removeIndex = userId.indexOf(receiveMainSearchUserInfo.getUserId());
                        if (llInvitegroup != null) {
                            llInvitegroup.removeViewAt(removeIndex);

                        }

                        userId.remove(receiveMainSearchUserInfo.getUserId());
                        userAvatar.remove(receiveMainSearchUserInfo.getAvatar());
                        if (userId.size() >= 1) {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                            btnInvitegroup.setText("完成(" + userId.size() + ")");
                        } else {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                            btnInvitegroup.setText("完成");
                        }
                        if (userId.size() == 0) {

                            bottomBar.setVisibility(View.GONE);
                            bottomBarContainer.setVisibility(View.GONE);

                        } else {
                            bottomBar.setVisibility(View.VISIBLE);
                            bottomBarContainer.setVisibility(View.VISIBLE);

                        }
                    }
                });
                if (llInvitegroup != null) {
                    llInvitegroup.addView(view);
                }
                hsvInvitegroup.post(new Runnable() {
                    @Override
                    public void run() {
                        hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
                    }
                });
                if (userId.size() >= 1) {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                    btnInvitegroup.setText("完成(" + userId.size() + ")");
                } else {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                    btnInvitegroup.setText("完成");
                }
                if (userId.size() == 0) {

                    bottomBar.setVisibility(View.GONE);
                    bottomBarContainer.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBarContainer.setVisibility(View.VISIBLE);

                }
            }
        } else {

            // Only ids already selected are removed, so an unpick for a target that was never
            // chosen changes nothing.
            if (userId.contains(receiveMainSearchUserInfo.getUserId())) {
                for (int i = 0; i < conversationAdapter.getData().size(); i++) {
                    if (conversationAdapter.getData().get(i).getUserId().equals(receiveMainSearchUserInfo.getUserId())) {
                        conversationAdapter.getData().get(i).setIsSel(0);
                        break;
                    }
                }
                conversationAdapter.notifyDataSetChanged();


                int removeIndex = userId.indexOf(receiveMainSearchUserInfo.getUserId());
                if (llInvitegroup != null) {
                    llInvitegroup.removeViewAt(removeIndex);

                }

                userId.remove(receiveMainSearchUserInfo.getUserId());
                userAvatar.remove(receiveMainSearchUserInfo.getAvatar());
                if (userId.size() >= 1) {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                    btnInvitegroup.setText("完成(" + userId.size() + ")");
                } else {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                    btnInvitegroup.setText("完成");
                }
                if (userId.size() == 0) {

                    bottomBar.setVisibility(View.GONE);
                    bottomBarContainer.setVisibility(View.GONE);

                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBarContainer.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @Override
    public void initData() {
        // A sendTime of 0 asks for the first page.
        getAllConersationList(0);
    }

    /**
     * Asks RongIMClient for up to 10 private and group conversations older than sendTime. The
     * first call passes 0, and later calls pass the sent time of the last conversation on the
     * previous page.
     */
    private void getAllConersationList(long sendTime) {
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {

            @Override
            public void onSuccess(final List<Conversation> conversations) {
                if (conversations != null) {
                    if (conversations.size() > 0) {

                        StringBuilder userIds = new StringBuilder();
                        long lastMsgTime = 0;
                        for (int i = 0; i < conversations.size(); i++) {
                            Conversation conversation = conversations.get(i);
                            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                userIds.append(conversation.getTargetId());
                                userIds.append(",");

                            } else {
                                // skip the a13 and a25 targets; other private targets lose their first character
                                if (!conversation.getTargetId().equals("a13")&&!conversation.getTargetId().equals("a25")) {
                                    // For example, a group with target "g1" and a private target
                                    // "u123" give "g1,123,".
                                    userIds.append(conversation.getTargetId().substring(1, conversation.getTargetId().length()));
                                    userIds.append(",");
                                }

                            }
                            // The last conversation's sent time becomes the cursor for the next
                            // page.
                            if (i == conversations.size() - 1) {
                                lastMsgTime = conversations.get(i).getSentTime();
                            }
                        }
                        // If every conversation on the page was skipped, the string stays empty
                        // and no user-info request is made for that page.
                        if (!userIds.toString().equals("")) {
                            // Drops the trailing comma: "g1,123," becomes "g1,123".
                            getAllFriInfo(userIds.toString().substring(0, userIds.toString().length() - 1), lastMsgTime);
                        }
                    } else {
                        // An empty or null page ends paging; passing true also hides the
                        // end-of-list footer.
                        conversationAdapter.loadMoreEnd(true);
                    }
                } else {
                    conversationAdapter.loadMoreEnd(true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The toast is skipped once the activity is destroyed, but loadMoreFail still runs
                // to put the footer in its failed state.
                if (!isDestroyed()) {
                    ToastUtil.showCenterConnerBlackToast(ShareMsgInfoActivity.this, 0, "获取最近会话失败:" + errorCode.getMessage());

                }
                conversationAdapter.loadMoreFail();
            }
        }, sendTime, 10, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }


    /**
     * Requests user info for the comma-separated ids, sending the system header and the stored
     * sign token (empty if none is stored). The request runs on the IO thread and results come
     * back on the main thread.
     */
    private void getAllFriInfo(final String userIds, long lastMsgTime) {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getMutiSimpleUserInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        userIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroy can cancel this request if it is still running.
                        friInfoDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // The body is read once into a string, which is parsed twice: first as
                            // a JSON object to check the code, then with Gson into the typed bean.
                            String string = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            // Rows are added only when the code is "2000"; any other code shows
                            // the server's message instead. A missing "code" or "message" key
                            // throws JSONException, which is caught below.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                MultiSimpleUserInfo multiSimpleUserInfo = new Gson().fromJson(string, MultiSimpleUserInfo.class);
                                if (multiSimpleUserInfo.getData() != null && multiSimpleUserInfo.getData().size() > 0) {
                                    // addData appends, so rows build up across pages in the order
                                    // they arrive.
                                    conversationAdapter.addData(multiSimpleUserInfo.getData());

                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg("数据解析失败");

                        }
                        // The listener is set again after every response, and each time it
                        // captures this page's cursor. For example, if page one ends at sent time
                        // T1, scrolling to the bottom calls getAllConersationList(T1).
                        conversationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                getAllConersationList(lastMsgTime);
                            }
                        }, rvConversation);
                        // Clears the loading state so the next scroll to the bottom can trigger
                        // another load.
                        conversationAdapter.loadMoreComplete();


                    }

                    @Override
                    public void onError(Throwable t) {
                        // After a failure the same cursor is kept, so the next scroll to the
                        // bottom asks for the same page again.
                        if (!isDestroyed()) {

                            ToastUtil.showCenterConnerBlackToast(ShareMsgInfoActivity.this, 0, t.toString());
                        }
                        conversationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                getAllConersationList(lastMsgTime);
                            }
                        }, rvConversation);
                        conversationAdapter.loadMoreComplete();


                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Returns the field itself, not a copy: callers see later changes, and any change they make
     * alters the selection directly.
     */
    public List<String> getSelUserIds() {
        return userId;
    }

    public List<String> getSelUserAvatars() {
        return userAvatar;
    }


    /**
     * Adds a target from outside this class in the same way the search event does: append to both
     * lists, mark the first matching row, add a chip at the end, scroll to it and refresh the bar.
     */
    public void setSelUserInfo(String infoId, String infoAvatar) {
        this.userId.add(infoId);
        this.userAvatar.add(infoAvatar);
        for (int i = 0; i < conversationAdapter.getData().size(); i++) {
            if (conversationAdapter.getData().get(i).getUserId().equals(infoId)) {
                conversationAdapter.getData().get(i).setIsSel(1);
                break;
            }
        }
        conversationAdapter.notifyDataSetChanged();
        View view = LayoutInflater.from(ShareMsgInfoActivity.this).inflate(R.layout.item_sel_useravatar, null);
        ImageView imageView = view.findViewById(R.id.sel_useravatar);
        Glide.with(ShareMsgInfoActivity.this).load(infoAvatar).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(ShareMsgInfoActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < conversationAdapter.getData().size(); i++) {
                    if (conversationAdapter.getData().get(i).getUserId().equals(infoId)) {
                        conversationAdapter.getData().get(i).setIsSel(0);
                        break;
                    }
                }
                conversationAdapter.notifyDataSetChanged();


                // The outer class is named explicitly because this code runs inside the anonymous
                // listener; the index is read before removal so the matching chip can be found.
                int removeIndex = ShareMsgInfoActivity.this.userId.indexOf(infoId);
                if (llInvitegroup != null) {
                    llInvitegroup.removeViewAt(removeIndex);

                }

                ShareMsgInfoActivity.this.userId.remove(infoId);
                ShareMsgInfoActivity.this.userAvatar.remove(infoAvatar);
                if (ShareMsgInfoActivity.this.userId.size() >= 1) {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                    btnInvitegroup.setText("完成(" + ShareMsgInfoActivity.this.userId.size() + ")");
                } else {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                    btnInvitegroup.setText("完成");
                }
                if (ShareMsgInfoActivity.this.userId.size() == 0) {

                    bottomBar.setVisibility(View.GONE);
                    bottomBarContainer.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBarContainer.setVisibility(View.VISIBLE);

                }
            }
        });
        if (llInvitegroup != null) {
            llInvitegroup.addView(view);

        }
        hsvInvitegroup.post(new Runnable() {
            @Override
            public void run() {
                hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
            }
        });

        // After the add the count is at least one, so the button shows the count and the bottom
        // bar is visible.
        if (userId.size() >= 1) {
            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
            btnInvitegroup.setText("完成(" + userId.size() + ")");
        } else {
            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
            btnInvitegroup.setText("完成");
        }
        if (userId.size() == 0) {

            bottomBar.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.GONE);

        } else {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBarContainer.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Removes a target from outside this class. Nothing happens when the id is not selected;
     * otherwise the row is unmarked and its chip, list entries and button state are updated.
     */
    public void removeSelUserInfo(String infoId, String infoAvatar) {
        if (this.userId.contains(infoId)) {
            for (int i = 0; i < conversationAdapter.getData().size(); i++) {
                if (conversationAdapter.getData().get(i).getUserId().equals(infoId)) {
                    conversationAdapter.getData().get(i).setIsSel(0);
                    break;
                }
            }
            conversationAdapter.notifyDataSetChanged();


            // As in the other removal paths, the index is read before removal so the matching chip
            // can be found.
            int removeIndex = this.userId.indexOf(infoId);
            if (llInvitegroup != null) {
                llInvitegroup.removeViewAt(removeIndex);

            }

            this.userId.remove(infoId);
            this.userAvatar.remove(infoAvatar);
            if (this.userId.size() >= 1) {
                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                btnInvitegroup.setText("完成(" + this.userId.size() + ")");
            } else {
                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                btnInvitegroup.setText("完成");
            }
            if (this.userId.size() == 0) {

                bottomBar.setVisibility(View.GONE);
                bottomBarContainer.setVisibility(View.GONE);

            } else {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBarContainer.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the custom exit animation is applied afterwards.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_down);

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further events from reaching this screen. Disposing stops any
        // pending user-info response from touching the adapter after the screen is gone.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        friInfoDisposables.dispose();
    }
}
