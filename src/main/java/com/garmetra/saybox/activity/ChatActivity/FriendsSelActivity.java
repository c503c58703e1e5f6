/*
 * Lets the user pick up to nine contacts from a friend list and keeps that choice in step with
 * ShareMsgInfoActivity, which it looks up through AppManager. The selection lives in two parallel
 * lists of ids and avatar URLs. A row of avatar chips mirrors those lists in the same order. Row
 * taps, chip taps and ReceiveMainSearchUserInfo events change the selection, and each change also
 * recomputes the done button label and the bottom bar visibility. The list is first read from the
 * Realm FriendsCache table and then fetched from the friend-list request; the result is sorted
 * with PinyinComparator, shown, and written back to the FriendsCache and InviteFriendsCache
 * tables. A fixed built-in contact goes at the head of tempList before friends are appended, and
 * getFriendList relies on the popup, tempList and adapter that initView creates, so it must not
 * run first.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.FriendsSelAdapter;
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.ReceiveMainSearchUserInfo;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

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

/**
 * 联系人
 */
public class FriendsSelActivity extends BaseActivity {

    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;//导航栏
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;//右侧字母导航
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.srl_friendslist)
    SwipeRefreshLayout srlFriendslist;
    /**
     * Done button: its label carries the selection count, for example 完成(3) with three picks, and
     * a tap only finishes the screen when at least one contact is picked.
     */
    @BindView(R.id.btn_invitegroup)
    TextView btnInvitegroup;
    /**
     * Scroll container around llInvitegroup; it is scrolled fully right after chips are added so
     * the newest chip is in view.
     */
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    /**
     * Holds one avatar chip per selected contact, in the same order as userId and userAvatar; chip
     * removal picks the child through userId.indexOf, so this order must be kept whenever either
     * side changes.
     */
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    /**
     * Shown together with bottomBar only while at least one contact is selected, and hidden when
     * the selection drops to zero.
     */
    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;
    @BindView(R.id.bottom_bar)
    View bottomBar;

    //好友搜索row
    RelativeLayout rlSearchContainer;

    /**
     * Created in initView over the contacts list; updateFriendsList clears and refills its data,
     * and the selection handlers set isSel directly on its Contact items before redrawing.
     */
    private FriendsSelAdapter friendsAdapter;
    /**
     * Starts as the list handed to the adapter; updateFriendsList then points this field at the
     * list it is given, so once a load has run it is the same object as tempList and clearing
     * either one clears both.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Loading popup that ignores outside touches, so each request path that ends a load dismisses
     * it explicitly.
     */
    private BasePopupView popupView;
    private PinyinComparator mPinyinComparator;
    /**
     * Working list where a list build collects the fixed built-in contact plus friends before they
     * are sorted into the adapter.
     */
    private List<Contact> tempList;

    /**
     * Selected user ids, parallel to userAvatar: index i in both lists and child i of
     * llInvitegroup describe the same contact. The row-click handler caps it at nine.
     */
    private List<String> userId = new ArrayList<>();
    /**
     * Avatar URLs of the selected users, kept at the same size and order as userId.
     */
    private List<String> userAvatar = new ArrayList<>();
    /**
     * Opened lazily by getFriendList and closed in onDestroy; it is used on the main thread, where
     * the request results are observed.
     */
    private Realm realm;
    /**
     * Collects each request subscription so onDestroy can dispose them and no callback touches
     * views after the screen is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Sets the inherited res field to this screen's layout resource.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_friendslist_sel;
    }

    /**
     * Binds views, registers for EventBus, seeds the selection from ShareMsgInfoActivity, builds
     * the adapter with its search header, and wires the row, chip, refresh, side-bar and done
     * handlers.
     */
    @Override
    public void initView() {

        ButterKnife.bind(this);

        // The guard avoids a second registration of the same instance, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();

        setToolbar();
        // Built once and reused; getFriendList shows it only when the cache read finds nothing to
        // display.
        popupView = new XPopup.Builder(this).dismissOnTouchOutside(false).asCustom(new LoadProPopup(this));

        tempList = new ArrayList<>();

        // Fixed built-in contact placed first in tempList; the same fields are built again on
        // pull-to-refresh, on RefreshFriends and in the request's success path, so a change here
        // must be repeated in those places.
        Contact contact = new Contact();
        contact.setUserId("26");
        contact.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
        contact.setName("官方账号");
        contact.setNickname("官方账号");
        contact.setNum("user_team0001");
        // The side-bar letter is the name's first letter, upper-cased; the side-bar handler finds
        // rows by comparing against this value.
        contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
        contact.setTime("");
        tempList.add(contact);

        mPinyinComparator = PinyinComparator.getInstance();

        // Header row that the adapter adds ahead of the data rows; the side-bar scroll adds the
        // header count to land on the right row.
        View inflate = View.inflate(this, R.layout.item_friends_selheader, null);
        rlSearchContainer = inflate.findViewById(R.id.rl_search_container);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isMuti extra of 1 opens the search screen with type 4, any other value with
                // type 2; both pass isSelect 3 and fromType 1, and overridePendingTransition(0, 0)
                // turns off the transition animation.
                if (getIntent().getIntExtra("isMuti", 0) == 1) {

                    startActivity(new Intent(FriendsSelActivity.this, SeachChatRecordMainActivity.class).putExtra("type", 4)
                            .putExtra("isSelect", "3").putExtra("fromType", 1));

                    overridePendingTransition(0, 0);
                } else {

                    startActivity(new Intent(FriendsSelActivity.this, SeachChatRecordMainActivity.class).putExtra("type", 2)
                            .putExtra("isSelect", "3").putExtra("fromType", 1));

                    overridePendingTransition(0, 0);
                }
            }
        });

        // Copies the picks already held by ShareMsgInfoActivity, when AppManager returns one, so
        // they show as chips and checked rows here.
        if (AppManager.AppManager != null && AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null) {

            ShareMsgInfoActivity shareMsgInfoActivity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
            if (shareMsgInfoActivity != null) {
                if (shareMsgInfoActivity.getSelUserIds() != null && shareMsgInfoActivity.getSelUserIds().size() > 0) {

                    userId.addAll(shareMsgInfoActivity.getSelUserIds());
                }

                if (shareMsgInfoActivity.getSelUserAvatars() != null && shareMsgInfoActivity.getSelUserAvatars().size() > 0) {

                    userAvatar.addAll(shareMsgInfoActivity.getSelUserAvatars());
                }
            }
        }

        // Chips are built only when both lists are non-empty and equal in size, because each chip
        // pairs userId.get(i) with userAvatar.get(i).
        if (userId.size() > 0 && userAvatar.size() > 0 && userId.size() == userAvatar.size()) {

            for (int i = 0; i < userId.size(); i++) {

                // Each chip shows the avatar circle-cropped, with a circular default image as the
                // thumbnail while it loads.
                View view = LayoutInflater.from(this).inflate(R.layout.item_sel_useravatar, null);
                ImageView randomAvatar = (ImageView) view.findViewById(R.id.sel_useravatar);
                Glide.with(this)
                        .load(userAvatar.get(i))
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(randomAvatar);

                // The chip's position at inflation time is stored as its content description. The
                // click handler uses the id captured here to find its current index in userId.
                view.setContentDescription("" + i);
                // Captured per chip so the handler still finds the right contact after earlier
                // chips are removed and positions shift.
                final String chipUserId = userId.get(i);
                final String chipUserAvatar = userAvatar.get(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears the flag on the first row with this id; a seeded id with no
                        // matching row leaves the rows unchanged.
                        for (int j = 0; j < friendsAdapter.getData().size(); j++) {
                            if (friendsAdapter.getData().get(j).getUserId().equals(chipUserId)) {

                                friendsAdapter.getData().get(j).setIsSel(0);
                                break;
                            }
                        }

                        // One full redraw so the cleared mark shows on the row.
                        friendsAdapter.notifyDataSetChanged();

                        // The current position, not the one at inflation: with A, B, C selected
                        // and A already removed, tapping C's chip finds index 1 and removes child
                        // 1 and element 1 of both lists.
                        int indexOf = userId.indexOf(chipUserId);
                        if (llInvitegroup != null) {
                            llInvitegroup.removeViewAt(indexOf);
                        }

                        // Removing by index keeps userId and userAvatar aligned even when two
                        // entries share an avatar URL.
                        userId.remove(indexOf);
                        userAvatar.remove(indexOf);

                        if (AppManager.AppManager != null && AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null) {

                            ShareMsgInfoActivity shareMsgInfoActivity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
                            if (shareMsgInfoActivity != null) {

                                // Keeps ShareMsgInfoActivity's copy of the selection in step with
                                // this one.
                                shareMsgInfoActivity.removeSelUserInfo(chipUserId, chipUserAvatar);
                            }
                        }

                        // The label shows the count while anything is selected and falls back to
                        // the gray plain label at zero; this block and the visibility block after
                        // it follow each selection change in this activity.
                        if (userId.size() >= 1) {

                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                            btnInvitegroup.setText("完成(" + userId.size() + ")");
                        } else {

                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                            btnInvitegroup.setText("完成");

                        }

                        // The bottom bar and its container are hidden only when the selection is
                        // empty.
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
            }

            // Posted so the scroll runs after the new chips are laid out; scrolling at once would
            // use the old content width.
            hsvInvitegroup.post(new Runnable() {
                @Override
                public void run() {
                    hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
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

        // setHasFixedSize tells RecyclerView that item changes do not resize the view itself.
        rvFriends.setLayoutManager(new LinearLayoutManager(FriendsSelActivity.this));
        rvFriends.setHasFixedSize(true);

        // Rows use the layout with a selection mark; the adapter starts with the contacts list as
        // its data.
        friendsAdapter = new FriendsSelAdapter(R.layout.item_friendslist_withsel, contacts);
        friendsAdapter.addHeaderView(inflate);//添加HeadView
        // Keeps the search header visible while the empty view set in onError is shown.
        friendsAdapter.setHeaderAndEmpty(true);

        rvFriends.setAdapter(friendsAdapter);
        friendsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//渐显
        friendsAdapter.disableLoadMoreIfNotFullPage(rvFriends);//不满一页时不加载更多

        // A tap on an unselected row appends the contact to the selection with a new chip; a tap
        // on a selected row removes it and its chip.
        friendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
                // A null item is ignored.
                final Contact item = (Contact) adapter.getItem(position);
                if (item != null) {

                    // isSel 0 means not selected; any other value takes the removal branch.
                    if (item.getIsSel() == 0) {

                        // The cap is checked before anything changes: with nine already selected,
                        // a tenth tap only shows the tip popup and returns.
                        if (userId.size() >= 9) {

                            new XPopup.Builder(FriendsSelActivity.this)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(new CustomTipWithSingleBtnPopup(FriendsSelActivity.this, "提示", "最多只能选择9个聊天", "确定"))
                                    .show();
                            return;

                        } else {

                            // Appends to both lists, and the chip below is appended last, so the
                            // chip's child index matches the new entry's index.
                            userId.add(item.getUserId());
                            userAvatar.add(item.getAvatar());

                            item.setIsSel(1);

                            View view2 = LayoutInflater.from(FriendsSelActivity.this).inflate(R.layout.item_sel_useravatar, null);
                            ImageView randomAvatar = (ImageView) view2.findViewById(R.id.sel_useravatar);
                            Glide.with(FriendsSelActivity.this)
                                    .load(item.getAvatar())
                                    .apply(RequestOptions.circleCropTransform())
                                    .thumbnail(CommonUtils.loadCircleTransform(FriendsSelActivity.this, R.mipmap.ic_img_default))
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(randomAvatar);

                            // The handler for a chip picked in this list finds the chip through
                            // the id's current index in userId.
                            view2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    item.setIsSel(0);
                                    friendsAdapter.notifyDataSetChanged();

                                    // The index is read before the removals below; read
                                    // afterwards, it would point at the next contact's chip.
                                    int indexOf = userId.indexOf(item.getUserId());
                                    if (llInvitegroup != null) {
                                        llInvitegroup.removeViewAt(indexOf);
                                    }

                                    // Removes by value: List.remove(Object) drops the first equal
                                    // element from each list.
                                    userId.remove(item.getUserId());
                                    userAvatar.remove(item.getAvatar());

                                    if (AppManager.AppManager != null && AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null) {

                                        ShareMsgInfoActivity shareMsgInfoActivity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
                                        if (shareMsgInfoActivity != null) {

                                            shareMsgInfoActivity.removeSelUserInfo(item.getUserId(), item.getAvatar());
                                        }
                                    }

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
                                llInvitegroup.addView(view2);
                            }

                            // Scrolls after layout so the chip just added is in view.
                            hsvInvitegroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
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

                            // Sends the new pick to ShareMsgInfoActivity after the local lists and
                            // chip row are updated.
                            if (AppManager.AppManager != null && AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null) {

                                ShareMsgInfoActivity shareMsgInfoActivity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
                                if (shareMsgInfoActivity != null) {

                                    shareMsgInfoActivity.setSelUserInfo(item.getUserId(), item.getAvatar());
                                }
                            }
                        }

                    } else {

                        // Deselect path: the chip is found through the same userId index before
                        // the lists shrink.
                        item.setIsSel(0);

                        int indexOf = userId.indexOf(item.getUserId());
                        if (llInvitegroup != null) {
                            llInvitegroup.removeViewAt(indexOf);
                        }

                        userId.remove(item.getUserId());
                        userAvatar.remove(item.getAvatar());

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

                        if (AppManager.AppManager != null && AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null) {

                            ShareMsgInfoActivity shareMsgInfoActivity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
                            if (shareMsgInfoActivity != null) {

                                shareMsgInfoActivity.removeSelUserInfo(item.getUserId(), item.getAvatar());
                            }
                        }
                    }

                    // A single redraw after either branch so the changed isSel flag shows on the
                    // tapped row.
                    friendsAdapter.notifyDataSetChanged();
                }
            }
        });

        friendsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a child view opens that user's home screen with their id and leaves the
                // selection unchanged.
                Contact item = (Contact) adapter.getItem(position);
                if (item != null) {

                    startActivity(new Intent(FriendsSelActivity.this, UserHomeNewActivity.class).putExtra("userId", item.getUserId()));
                }
            }
        });

        // Pull-to-refresh resets the list to only the fixed contact and reloads from the network,
        // skipping the cache read; the request callbacks stop the spinner.
        srlFriendslist.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        srlFriendslist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once a load has run, contacts and tempList are the same list, so these two calls
                // empty one object.
                contacts.clear();

                tempList.clear();

                Contact contact = new Contact();
                contact.setUserId("26");
                contact.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                contact.setName("官方账号");
                contact.setNickname("官方账号");
                contact.setNum("user_team0001");
                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                contact.setTime("");
                tempList.add(contact);

                getFriendList(true);
            }
        });

        // Scrolls the first row whose letter matches to the top; the header count is added because
        // header rows come before the data rows, so with one header, data row 4 goes to position
        // 5. No match leaves the list where it is.
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < friendsAdapter.getData().size(); i++) {
                    if (friendsAdapter.getData().get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rvFriends.getLayoutManager()).scrollToPositionWithOffset(i + friendsAdapter.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });

        // Finishing is the only action and nothing selected means the tap is ignored;
        // ShareMsgInfoActivity has already received each change as it happened.
        btnInvitegroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userId.size() > 0) {

                    finish();
                }
            }
        });
    }

    /**
     * Reloads from the network on a RefreshFriends event, on the main thread, resetting tempList
     * to the fixed contact as pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriends rf) {
        contacts.clear();

        tempList.clear();

        Contact contact = new Contact();
        contact.setUserId("26");
        contact.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
        contact.setName("官方账号");
        contact.setNickname("官方账号");
        contact.setNum("user_team0001");
        contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
        contact.setTime("");
        tempList.add(contact);

        getFriendList(true);
    }

    /**
     * Closes this screen when a FinishFriendsListPage event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage fflp) {
        finish();
    }

    /**
     * Applies a pick or removal made on the search screen: type 1 with a non-null id and avatar
     * adds the user to the selection and chip row, and any other type removes the user when
     * currently selected. Runs on the main thread so it can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ReceiveMainSearchUserInfo receiveMainSearchUserInfo) {

        if (receiveMainSearchUserInfo.getType() == 1) {

            // Both values are needed, since each goes into one of the parallel lists and the
            // avatar is loaded into the chip.
            if (receiveMainSearchUserInfo.getUserId() != null && receiveMainSearchUserInfo.getAvatar() != null) {

                userId.add(receiveMainSearchUserInfo.getUserId());
                userAvatar.add(receiveMainSearchUserInfo.getAvatar());

                // Marks the matching row, if the user is in the list, so a later row tap takes the
                // removal branch.
                for (int j = 0; j < friendsAdapter.getData().size(); j++) {
                    if (friendsAdapter.getData().get(j).getUserId().equals(receiveMainSearchUserInfo.getUserId())) {

                        friendsAdapter.getData().get(j).setIsSel(1);
                        break;
                    }
                }

                friendsAdapter.notifyDataSetChanged();

                View view2 = LayoutInflater.from(FriendsSelActivity.this).inflate(R.layout.item_sel_useravatar, null);
                ImageView randomAvatar = (ImageView) view2.findViewById(R.id.sel_useravatar);
                Glide.with(FriendsSelActivity.this)
                        .load(receiveMainSearchUserInfo.getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(FriendsSelActivity.this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(randomAvatar);

                // This chip's handler reads the captured event object, so it removes the id and
                // avatar that came with that event.
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row lookup is wrapped, so any exception in it is printed and the
                        // chip removal still continues.
                        try {

                            for (int j = 0; j < friendsAdapter.getData().size(); j++) {
                                if (friendsAdapter.getData().get(j).getUserId().equals(receiveMainSearchUserInfo.getUserId())) {

                                    friendsAdapter.getData().get(j).setIsSel(0);
                                    break;
                                }
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        friendsAdapter.notifyDataSetChanged();

                        // The index is taken before removal so the chip and list entries that go
                        // belong to the same contact.
                        int indexOf = userId.indexOf(receiveMainSearchUserInfo.getUserId());
                        if (llInvitegroup != null) {
                            llInvitegroup.removeViewAt(indexOf);
                        }

                        userId.remove(receiveMainSearchUserInfo.getUserId());
                        userAvatar.remove(receiveMainSearchUserInfo.getAvatar());

                        if (AppManager.AppManager != null && AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null) {

                            ShareMsgInfoActivity shareMsgInfoActivity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
                            if (shareMsgInfoActivity != null) {

                                shareMsgInfoActivity.removeSelUserInfo(receiveMainSearchUserInfo.getUserId(), receiveMainSearchUserInfo.getAvatar());
                            }
                        }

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
                    llInvitegroup.addView(view2);
                }

                hsvInvitegroup.post(new Runnable() {
                    @Override
                    public void run() {
                        hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });

                // Label and bar visibility are recomputed after the chip is added.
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

            // Acts only when the user is selected; for an unknown id, indexOf would return -1 and
            // removeViewAt would fail.
            if (userId.contains(receiveMainSearchUserInfo.getUserId())) {

                for (int j = 0; j < friendsAdapter.getData().size(); j++) {
                    if (friendsAdapter.getData().get(j).getUserId().equals(receiveMainSearchUserInfo.getUserId())) {

                        friendsAdapter.getData().get(j).setIsSel(0);
                        break;
                    }
                }

                friendsAdapter.notifyDataSetChanged();

                // Same index-before-removal order as the chip handlers, so child and list entries
                // stay aligned.
                int indexOf = userId.indexOf(receiveMainSearchUserInfo.getUserId());
                if (llInvitegroup != null) {
                    llInvitegroup.removeViewAt(indexOf);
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


    /**
     * Loads with the cache read enabled, so cached friends appear at once while the request runs.
     */
    @Override
    public void initData() {

        getFriendList(false);
    }

    /**
     * Installs the toolbar as the action bar with an empty title and makes its navigation icon act
     * as back; it does nothing if the layout has no toolbar.
     */
    private void setToolbar() {

        Toolbar toolbar = this.findViewById(R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * function 获取好友列表
     */

    private void getFriendList(final boolean isRefresh) {

        // Opens Realm on first use; later calls reuse the instance until onDestroy closes it.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // Without isRefresh, cached friends are appended to tempList, which already holds the
        // fixed contact from initView, and shown before the request; with no cached rows the
        // loading popup appears instead.
        if (!isRefresh) {

            RealmResults<FriendsCache> results;
            if (realm != null) {
                results = realm.where(FriendsCache.class).findAll();
                if (results != null) {
                    if (results.size() > 0) {
                        // The count adds one for the fixed contact: five cached friends give
                        // 联系人(6).
                        tv_bar_title.setText("联系人(" + (results.size() + 1) + ")");

                        for (int i = 0; i < results.size(); i++) {

                            Contact contact = new Contact();

                            // Null entries are skipped without adding a row.
                            if (results.get(i) != null) {

                                contact.setUserId("" + results.get(i).getUserId());
                                contact.setAvatar(results.get(i).getUserAvatar());
                                contact.setName(results.get(i).getUserName());
                                contact.setNickname(results.get(i).getNickName());
                                contact.setNum(results.get(i).getAchatName());
                                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                contact.setTime("");

                                // isShow is 1 when the is_pro preference is "1" and 0 otherwise,
                                // including when the preference is unset.
                                if (PreferencesUtils.getString(FriendsSelActivity.this, "is_pro", "0").equals("1")) {

                                    contact.setIsShow(1);
                                } else {

                                    contact.setIsShow(0);
                                }

                                // Users already selected, for example seeded from
                                // ShareMsgInfoActivity, come up checked.
                                if (userId.contains(contact.getUserId())) {

                                    contact.setIsSel(1);
                                } else {

                                    contact.setIsSel(0);
                                }

                                tempList.add(contact);
                            }
                        }

                        updateFriendsList(tempList, isRefresh);
                    } else {

                        popupView.show();
                    }
                } else {

                    popupView.show();
                }
            } else {

                popupView.show();
            }
        }

        // The request runs whether or not the cache was read, sending the system header value and
        // the stored sign token; it runs on an IO thread and reports on the main thread.
        Msg_Interface msg_api = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        msg_api.getFriendList(HeaderConfig.getInstance().getSystem(),

                PreferencesUtils.getString(FriendsSelActivity.this, "user_signtoken", "")
        )

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody body) {

                        try {

                            // The body is read once into a string, parsed with JSONObject for code
                            // and message, then parsed again by Gson into FriendsList.
                            String responseString = new String(body.bytes());

                            JSONObject jsonObject = new JSONObject(responseString);

                            // Only the code "2000" counts as success; any other code dismisses the
                            // popup and shows the server's message.
                            if ("2000".equals(jsonObject.get("code").toString())) {

                                FriendsList fansList = new Gson().fromJson(responseString, FriendsList.class);
                                if (fansList.getData() != null) {
                                    if (fansList.getData().getList() != null) {

                                        // An empty list leaves the rows already shown, cached or
                                        // not, as they are and only dismisses the popup.
                                        if (fansList.getData().getList().size() > 0) {

                                            tv_bar_title.setText("联系人(" + (fansList.getData().getList().size() + 1) + ")");

                                            // The list is rebuilt from scratch, so cached rows
                                            // appended earlier are replaced rather than
                                            // duplicated.
                                            tempList.clear();
                                            contacts.clear();

                                            Contact contact = new Contact();
                                            contact.setUserId("26");
                                            contact.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                            contact.setName("官方账号");
                                            contact.setNickname("官方账号");
                                            contact.setNum("user_team0001");
                                            contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                            contact.setTime("");

                                            // Selection flags are restored from userId so a reload
                                            // keeps existing picks checked.
                                            if (userId.contains(contact.getUserId())) {

                                                contact.setIsSel(1);
                                            } else {

                                                contact.setIsSel(0);
                                            }

                                            tempList.add(contact);

                                            for (int i = 0; i < fansList.getData().getList().size(); i++) {

                                                if (fansList.getData().getList().get(i) != null) {

                                                    Contact contact2 = new Contact();
                                                    contact2.setUserId(fansList.getData().getList().get(i).getUserId());
                                                    contact2.setAvatar(fansList.getData().getList().get(i).getAvatar());
                                                    // The shown name is the remark name, and the
                                                    // side-bar letter is derived from it.
                                                    contact2.setName(fansList.getData().getList().get(i).getRemarkName());
                                                    contact2.setNickname(fansList.getData().getList().get(i).getNickname());
                                                    contact2.setNum(fansList.getData().getList().get(i).getUsername());
                                                    contact2.setIndex(CommonUtils.getLetter(contact2.getName()).toUpperCase());
                                                    contact2.setTime(fansList.getData().getList().get(i).getCreatedAt());
                                                    if (PreferencesUtils.getString(FriendsSelActivity.this, "is_pro", "0").equals("1")) {

                                                        contact2.setIsShow(1);
                                                    } else {

                                                        contact2.setIsShow(0);
                                                    }

                                                    if (userId.contains(contact2.getUserId())) {

                                                        contact2.setIsSel(1);
                                                    } else {

                                                        contact2.setIsSel(0);
                                                    }

                                                    tempList.add(contact2);
                                                }
                                            }

                                            // Rows are shown before the cache writes below, so the
                                            // writes do not delay display.
                                            updateFriendsList(tempList, isRefresh);

                                            popupView.dismiss();

                                            // One cache row per non-null fetched friend, read back
                                            // by the next cache read.
                                            final List<FriendsCache> tempUserList = new ArrayList<>();

                                            for (int i = 0; i < fansList.getData().getList().size(); i++) {

                                                if (fansList.getData().getList().get(i) != null) {

                                                    FriendsCache userCache = new FriendsCache();
                                                    // The id is parsed as a long, so each user id in the
                                                    // response must be numeric text.
                                                    userCache.setUserId(Long.parseLong(fansList.getData().getList().get(i).getUserId()));
                                                    userCache.setUserAvatar(fansList.getData().getList().get(i).getAvatar());
                                                    userCache.setUserName(fansList.getData().getList().get(i).getRemarkName());
                                                    userCache.setAchatName(fansList.getData().getList().get(i).getUsername());
                                                    userCache.setNickName(fansList.getData().getList().get(i).getNickname());
                                                    userCache.setUserDes(fansList.getData().getList().get(i).getRemarkExtra());
                                                    userCache.setOnlineTIme(fansList.getData().getList().get(i).getCreatedAt());

                                                    tempUserList.add(userCache);
                                                }
                                            }

                                            try {

                                                // executeTransaction runs and commits the write on
                                                // this thread; copyToRealmOrUpdate inserts new
                                                // objects and updates those with the same primary
                                                // key. A failure here is ignored and the next write
                                                // still runs.
                                                realm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(tempUserList);
                                                    }
                                                });
                                            } catch (Exception e) {

                                            }

                                            // The second table gets the same friends without the
                                            // time field.
                                            final List<InviteFriendsCache> tempInviteUserList = new ArrayList<>();

                                            for (int i = 0; i < fansList.getData().getList().size(); i++) {

                                                if (fansList.getData().getList().get(i) != null) {

                                                    InviteFriendsCache userCache = new InviteFriendsCache();
                                                    userCache.setUserId(Long.parseLong(fansList.getData().getList().get(i).getUserId()));
                                                    userCache.setUserAvatar(fansList.getData().getList().get(i).getAvatar());
                                                    userCache.setUserName(fansList.getData().getList().get(i).getRemarkName());
                                                    userCache.setAchatName(fansList.getData().getList().get(i).getUsername());
                                                    userCache.setNickName(fansList.getData().getList().get(i).getNickname());
                                                    userCache.setUserDes(fansList.getData().getList().get(i).getRemarkExtra());

                                                    tempInviteUserList.add(userCache);
                                                }
                                            }

                                            try {

                                                realm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(tempInviteUserList);
                                                    }
                                                });
                                            } catch (Exception e) {

                                                // A failed write only dismisses the popup; the rows
                                                // already shown stay.
                                                if (popupView != null) {

                                                    popupView.dismiss();
                                                }
                                            }
                                        } else {

                                            if (popupView != null) {

                                                popupView.dismiss();
                                            }
                                        }
                                    } else {

                                        if (popupView != null) {

                                            popupView.dismiss();
                                        }
                                    }
                                } else {

                                    if (popupView != null) {

                                        popupView.dismiss();
                                    }
                                }
                            } else {

                                if (popupView != null) {

                                    popupView.dismiss();
                                }

                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {

                            // A malformed body or a read error dismisses the popup and shows a
                            // parse-failure toast.
                            if (popupView != null) {

                                popupView.dismiss();
                            }

                            showToastMsg("数据解析失败");
                        }

                        // Stops the refresh spinner after the success, server-error and
                        // parse-failure paths.
                        if (srlFriendslist != null && srlFriendslist.isRefreshing()) {
                            srlFriendslist.setRefreshing(false);
                        }
                    }

                    // A transport failure swaps the adapter's empty view: a load-error view while
                    // the network is up, or a no-network view whose refresh icon retries.
                    @Override
                    public void onError(Throwable e) {

                        if (CommonUtils.isNetworkAvailable(FriendsSelActivity.this)) {

                            View inflate = View.inflate(FriendsSelActivity.this, R.layout.empty_load_error, null);
                            friendsAdapter.setEmptyView(inflate);
                            friendsAdapter.loadMoreEnd();
                        } else {

                            View inflate = View.inflate(FriendsSelActivity.this, R.layout.empty_net_unable, null);
                            ImageView imageView1 = (ImageView) inflate.findViewById(R.id.refresh_net);
                            imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Retries with the same isRefresh, so a retry of the first
                                    // load reads the cache again.
                                    getFriendList(isRefresh);
                                }
                            });

                            friendsAdapter.setEmptyView(inflate);
                            friendsAdapter.loadMoreEnd();
                        }

                        if (popupView != null) {

                            popupView.dismiss();
                        }

                        // The raw exception text is shown as the toast.
                        showToastMsg(e.toString());

                        if (srlFriendslist != null && srlFriendslist.isRefreshing()) {
                            srlFriendslist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                        if (srlFriendslist != null && srlFriendslist.isRefreshing()) {
                            srlFriendslist.setRefreshing(false);
                        }
                    }
                });
    }


    /**
     * 更新联系人列表
     *
     * @param friendsList 联系人列表
     */
    private void updateFriendsList(List<Contact> friendsList, boolean isRefreesh) {

        // The field now refers to the caller's list; the adapter gets a sorted copy, so sorting
        // never reorders the list that was passed in.
        contacts = friendsList;

        List<Contact> contactslist = new ArrayList<>(contacts);

        // The adapter shows entries sorted by PinyinComparator. The side bar handler walks the
        // adapter's sorted data.
        Collections.sort(contactslist, mPinyinComparator);

        // The adapter's own list is cleared and refilled in place rather than replaced.
        friendsAdapter.getData().clear();
        friendsAdapter.notifyDataSetChanged();

        friendsAdapter.addData(contactslist);
        friendsAdapter.notifyDataSetChanged();
    }

    /**
     * Disposes pending requests so their callbacks stop, closes the Realm instance opened by
     * getFriendList, and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (realm != null) {
            realm.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
