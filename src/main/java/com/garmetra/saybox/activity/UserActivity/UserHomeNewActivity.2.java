package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.NewReplyAdapter;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshUserName;
import com.garmetra.saybox.listener.ScrollViewNewListener;
import com.garmetra.saybox.ui.MyScrollview.CheckDistanceScrollView;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomeNewActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sv_userhome)
    CheckDistanceScrollView svUserhome;
    @BindView(R.id.toolbar_username)
    TextView toolbarUsername;
    @BindView(R.id.lianghao_container)
    RelativeLayout lianghaoContainer;
    @BindView(R.id.userhomenew_chatbtn)
    TextView addfriImg;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_reply_content)
    RecyclerView rvReplyContent;
    @BindView(R.id.userhomenew_reply_container)
    RelativeLayout userhomenewReplyContainer;
    @BindView(R.id.userhomenew_reply_divider)
    View userhomenewReplyDivider;
    @BindView(R.id.userhomenew_moreinfo)
    LinearLayout userhomeMoreinfo;
    @BindView(R.id.userhomenew_moreinfo_divider)
    View userhomenewMoreinfoDivider;
    @BindView(R.id.userhomenew_moreinfoadd)
    RelativeLayout userhomeMoreinfoadd;
    @BindView(R.id.userhomenew_moreinfoadd_divider)
    View userhomenewMoreinfoaddDivider;
    @BindView(R.id.userhome_nickname)
    TextView userhomeNickname;
    @BindView(R.id.userhome_username)
    TextView userhomeUsername;

    private BasePopupView loadingPopup;
    private SpaceItemDecoration sid;
    private NewReplyAdapter nra;
    private String nickname = "";
    private String nicknameadd = "";
    private String remarkName = "";
    private String groupId = "0";
    private String channelName = "";
    private String userTargetId = "";
    private int isHideUserName = 0;
    private int isShowLianghao = 0;


    /**
     * Switches the page into its friend view on the main thread: a chat button, reply and
     * more-info sections hidden, the added-info section shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUserName refreshUserName) {
        // Events can arrive after the screen is gone, so views are touched only while the activity
        // is alive.
        if (!isDestroyed()) {
            if (isHideUserName == 0) {
                if (userhomeUsername != null) {
                    userhomeUsername.setVisibility(View.VISIBLE);
                }

                // With a lianghao, its container is hidden while the username text contains "隐藏中"
                // and shown otherwise.
                if (isShowLianghao > 0) {
                    if (userhomeUsername.getText().toString().contains("隐藏中")) {
                        if (lianghaoContainer != null) {
                            lianghaoContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (lianghaoContainer != null) {
                            lianghaoContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            if (addfriImg != null) {
                addfriImg.setText("聊天");
                addfriImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chat title prefers the remark name and falls back to nicknameadd
                        // when the remark is empty. The conversation target is "a" plus the user
                        // id, e.g. "42" becomes "a42".
                        if (!remarkName.equals("")) {
                            RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE, "a" + userTargetId, remarkName);
                        } else {
                            RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE, "a" + userTargetId, nicknameadd);
                        }
                    }
                });
                addfriImg.setVisibility(View.VISIBLE);
            }

            if (userhomenewReplyContainer != null) {
                userhomenewReplyContainer.setVisibility(View.GONE);
            }

            if (userhomenewReplyDivider != null) {
                userhomenewReplyDivider.setVisibility(View.GONE);
            }

            if (userhomeMoreinfo != null) {
                userhomeMoreinfo.setVisibility(View.GONE);
            }

            if (userhomenewMoreinfoDivider != null) {
                userhomenewMoreinfoDivider.setVisibility(View.GONE);
            }

            if (userhomeMoreinfoadd != null) {
                userhomeMoreinfoadd.setVisibility(View.VISIBLE);
            }
            userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);

        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        sid = new SpaceItemDecoration(5);

        // Applied to both the toolbar and the toolbar username so each sits below the status bar.
        mImmersionBar.titleBarMarginTop(toolbar).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        mImmersionBar.titleBarMarginTop(toolbarUsername).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        setToolbar();
        buttonBeyondKeyboardLayout();
        Intent intent = getIntent();
        // A link opens the page with a "userid" query parameter; other launches pass a "userId"
        // extra. userTargetId is compared with equals below, so it must end up non-null.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                userTargetId = data.getQueryParameter("userid");
            }
        } else {
            userTargetId = getIntent().getStringExtra("userId");
        }

        // groupId keeps "0" when no extra is given.
        if (getIntent().getStringExtra("groupId") != null) {
            groupId = getIntent().getStringExtra("groupId");
        }

        if (getIntent().getStringExtra("channelName") != null) {
            channelName = getIntent().getStringExtra("channelName");
        }

        // The ad loads only when viewing someone else's profile and is_pro is "0", the default
        // when unset.
        if (!userTargetId.equals(PreferencesUtils.getString(this, "user_id", "")) && PreferencesUtils.getString(this, "is_pro", "0").equals("0")) {
            getPanJuheAdv();
        }
        rvReplyContent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with no data and is filled by the info requests.
        nra = new NewReplyAdapter(R.layout.item_frireq_reply, null, getIntent().getStringExtra("friNickName"));
        rvReplyContent.setAdapter(nra);
        // The list sits inside the outer scroll view, so only that view scrolls.
        rvReplyContent.setNestedScrollingEnabled(false);
        nra.openLoadAnimation(1);
        nra.disableLoadMoreIfNotFullPage(rvReplyContent);

        svUserhome.setScrollViewListener(new ScrollViewNewListener() {
            @Override
            public void onScrollChanged(CheckDistanceScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The nickname moves to the toolbar once the scroll passes the nickname view's
                // bottom edge. With y 300 and height 60, it shows from scrollY 360.
                if (scrollView.getScrollY() >= userhomeNickname.getY() + userhomeNickname.getHeight()) {
                    toolbarUsername.setText(nickname);
                    toolbarUsername.setVisibility(View.VISIBLE);
                } else {
                    toolbarUsername.setVisibility(View.GONE);
                }
            }
        });

        lianghaoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserHomeNewActivity.this, NiceIdSquareActivity.class));
            }
        });
    }


    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refreshing uses the same own-profile test as the first load and passes true for
                // a refresh.
                if (userTargetId.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                    getMineInfo(true);
                } else {
                    getUserInfo(true);
                }
            }
        });
        // The first load passes false. Your own id loads your own info; any other id loads that
        // user's info.
        if (userTargetId.equals(PreferencesUtils.getString(this, "user_id", ""))) {
            getMineInfo(false);
        } else {
            getUserInfo(false);
        }
    }


    private void setToolbar() {
        if (toolbar != null) {
            // The title is set empty so the toolbar shows no default title.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = getIntent();
                    // When opened from a link with data, back starts a new instance of this screen
                    // with no extras. Every other case just finishes.
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        Uri data = intent.getData();
                        if (data != null) {
                            startActivity(new Intent(UserHomeNewActivity.this, UserHomeNewActivity.class));
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }
    }
}
