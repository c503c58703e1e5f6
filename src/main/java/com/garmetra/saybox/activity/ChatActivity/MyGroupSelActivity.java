/*
 * Lets the user pick up to nine of their own groups, shown as a row of removable avatar chips, and
 * passes picks and removals to a ShareMsgInfoActivity found through AppManager. The lists userId
 * and userAvatar run in parallel. Their order matches the child order of llInvitegroup, so every
 * add or removal must touch all three at the same position. initView seeds the pick from
 * ShareMsgInfoActivity and wires the group list, a local name search over groups cached in Realm,
 * and the search bar. initData then loads the group list from the server, re-ticks picked rows,
 * sorts them and refreshes the Realm cache. Picks and removals can also arrive as
 * ReceiveMainSearchUserInfo events on the main thread, and these run the same chip, button and
 * bottom-bar updates.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.MyGroupSearchAdapter;
import com.garmetra.saybox.adapter.MyGroupSelAdapter;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.MyGroup;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.ReceiveMainSearchUserInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorMyGroup;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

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

public class MyGroupSelActivity extends BaseActivity
{

	@BindView(io.rong.imkit.R.id.tv_bar_toolbar)
	Toolbar tvBarToolbar;
	@BindView(io.rong.imkit.R.id.tv_bar_title)
	TextView tvBarTitle;
	@BindView(R.id.rv_mygroup)
	RecyclerView rvMygroup;
	@BindView(R.id.ll_invitegroup)
	LinearLayout llInvitegroup;
	@BindView(R.id.hsv_invitegroup)
	HorizontalScrollView hsvInvitegroup;
	@BindView(R.id.btn_invitegroup)
	TextView btnInvitegroup;
	@BindView(R.id.rl_chat_titlebar)
	RelativeLayout rlChatTitlebar;
	@BindView(R.id.rv_mygroup_seares)
	LinearLayout rvMygroupSeares;
	@BindView(R.id.input_cancel)
	TextView inputCancel;
	@BindView(R.id.input_del)
	RelativeLayout inputDel;
	@BindView(R.id.input_del_container)
	RelativeLayout inputDelContainer;
	@BindView(R.id.rv_mygroup_yesres)
	RecyclerView rvMygroupYesres;
	@BindView(R.id.rv_mygroup_nores)
	TextView rvMygroupNores;
	@BindView(R.id.rl_list_cover)
	View rlListCover;
	@BindView(R.id.ac_et_search)
	EditText acEtSearch;
	@BindView(R.id.rl_search_titlebar)
	RelativeLayout rlSearchTitlebar;
	@BindView(R.id.bottom_bar)
	View bottomBar;
	@BindView(R.id.bottom_bar_container)
	LinearLayout bottomBarContainer;


	/**
	 * Shows the user's groups, each row carrying an isSel flag (1 picked, 0 not). The search entry
	 * is added as its header, and the data is filled in by getMyGroup.
	 */
	private MyGroupSelAdapter groupAdapter;
	/**
	 * Shows local search matches from gdgmbList. Tapping a match opens that group's chat rather
	 * than picking it.
	 */
	private MyGroupSearchAdapter searchAdapter;
	/**
	 * Group rows searched by name. initView seeds it from the Realm cache, and getMyGroup replaces
	 * it with server data once a non-empty list arrives.
	 */
	private List<GroupCache> gdgmbList;
	/**
	 * Opened in initView and closed in onDestroy. The cached rows copied into gdgmbList are
	 * managed by this instance, so it has to stay open while they are searched.
	 */
	private Realm mRealm;
	private PinyinComparatorMyGroup mPinyinComparator;
	/**
	 * Picked ids, each the group id prefixed with "a", e.g. group 57 becomes "a57". The item click
	 * path caps this at nine entries. Index i here matches index i in userAvatar and child i of
	 * llInvitegroup.
	 */
	private List<String> userId = new ArrayList<>();
	/**
	 * Avatar URL for the pick at the same index in userId.
	 */
	private List<String> userAvatar = new ArrayList<>();


	/**
	 * Lives in the inflated list header, not in the activity layout, so ButterKnife cannot bind it
	 * and initView looks it up by hand.
	 */
	RelativeLayout rlSearchContainer;

	/**
	 * Supplies the layout through the res field inherited from BaseActivity.
	 */
	@Override
	public void setRes()
	{
		res = R.layout.activity_mygroup_sel;
	}

	/**
	 * Must run in this order: bind the views, register for events, build chips for picks already
	 * held by ShareMsgInfoActivity, then set up both adapters and all listeners. initData later
	 * fills the lists.
	 */
	@Override
	public void initView()
	{

		// Every bound view used below is null until this call.
		ButterKnife.bind(this);
		// EventBus throws if the same subscriber is registered twice, so registration is guarded.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();
		setToolbar();
		mPinyinComparator = PinyinComparatorMyGroup.getInstance();

		// Inflated separately and added as the adapter's header, so the search entry scrolls with
		// the group list.
		View headerView = View.inflate(this, R.layout.item_mygroup_header, null);
		rlSearchContainer = headerView.findViewById(R.id.rl_search_container);
		rlSearchContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The isMuti extra only chooses the type passed on: 1 gives type 4, and any other
				// value or a missing extra gives type 2. Both branches disable the transition
				// animation.
				if (getIntent().getIntExtra("isMuti", 0) == 1)
				{
					startActivity(new Intent(MyGroupSelActivity.this, SeachChatRecordMainActivity.class)
							.putExtra("type", 4)
							.putExtra("isSelect", "3")
							.putExtra("fromType", 2));
					overridePendingTransition(0, 0);
				} else
				{
					startActivity(new Intent(MyGroupSelActivity.this, SeachChatRecordMainActivity.class)
							.putExtra("type", 2)
							.putExtra("isSelect", "3")
							.putExtra("fromType", 2));
					overridePendingTransition(0, 0);
				}
			}
		});
		// Seeds the pick from a ShareMsgInfoActivity still in the AppManager stack. Its ids and
		// avatars are copied into this activity's own lists.
		if (AppManager.AppManager != null)
		{
			if (AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null)
			{
				ShareMsgInfoActivity activity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
				if (activity != null)
				{
					if (activity.getSelUserIds() != null && activity.getSelUserIds().size() > 0)
					{
						userId.addAll(activity.getSelUserIds());
					}
					if (activity.getSelUserAvatars() != null && activity.getSelUserAvatars().size() > 0)
					{
						userAvatar.addAll(activity.getSelUserAvatars());
					}
				}
			}
		}
		// Chips are built only when both lists have the same non-zero size, so index i names the
		// same pick in each.
		if (userId.size() > 0 && userAvatar.size() > 0)
		{
			if (userId.size() == userAvatar.size())
			{
				for (int i = 0; i < userId.size(); i++)
				{
					View view = LayoutInflater.from(this).inflate(R.layout.item_sel_useravatar, null);
					ImageView ivAvatar = view.findViewById(R.id.sel_useravatar);

					(Glide.with(this)
							.load(userAvatar.get(i))
							.apply(RequestOptions.circleCropTransform())
							.thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
							.skipMemoryCache(false))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(ivAvatar);
					// The chip keeps its position in userId at build time as text. Its click
					// handler looks up its current position by id.
					view.setContentDescription(i + "");
					// The chip keeps the id, not i, because earlier removals shift positions. For
					// example, with chips a1, a2, a3, removing a1 moves a2 to index 0, and indexOf
					// finds it there.
					final String selId = userId.get(i);
					view.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Clears the tick on the matching row, comparing with the "a" prefix
							// that userId carries. If the list has not loaded yet, no row matches
							// and only the chip and lists change.
							for (int k = 0; k < groupAdapter.getData().size(); k++)
							{
								if (("a" + groupAdapter.getData().get(k).getGroupId()).equals(selId))
								{
									groupAdapter.getData().get(k).setIsSel(0);
									break;
								}
							}
							groupAdapter.notifyDataSetChanged();
							// Looked up before anything is removed, so the same index is valid in
							// the chip row and in both lists.
							int index = userId.indexOf(selId);
							if (llInvitegroup != null)
							{
								llInvitegroup.removeViewAt(index);
							}
							// index is a primitive int, so this calls List.remove(int) and
							// removes by position, not by value.
							String selAvatar = userAvatar.get(index);
							userId.remove(index);
							userAvatar.remove(index);
							// Tells ShareMsgInfoActivity to drop the same id and avatar, so both
							// screens agree on the pick.
							if (AppManager.AppManager != null)
							{
								if (AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null)
								{
									ShareMsgInfoActivity activity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
									if (activity != null)
									{
										activity.removeSelUserInfo(selId, selAvatar);
									}
								}
							}

							// The finish button shows the count and the active background while
							// anything is picked, e.g. three picks give "完成(3)". With none it
							// turns gray with the plain label.
							if (userId.size() >= 1)
							{
								btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
								btnInvitegroup.setText("完成(" + userId.size() + ")");
							} else
							{
								btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
								btnInvitegroup.setText("完成");
							}

							// The bottom bar holding the chips and the button is shown only while
							// at least one pick exists.
							if (userId.size() == 0)
							{
								bottomBar.setVisibility(View.GONE);
								bottomBarContainer.setVisibility(View.GONE);
							} else
							{
								bottomBar.setVisibility(View.VISIBLE);
								bottomBarContainer.setVisibility(View.VISIBLE);
							}
						}
					});
					if (llInvitegroup != null)
					{
						llInvitegroup.addView(view);
					}
				}

				// Posted so the scroll runs after the new chips are laid out. Scrolling right away
				// would use the old content width and stop short of the last chip.
				hsvInvitegroup.post(new Runnable()
				{
					@Override
					public void run()
					{
						hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

					}
				});
				// Sets the button and bottom bar once for the seeded picks, using the same rules
				// as every later change.
				if (userId.size() >= 1)
				{
					btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
					btnInvitegroup.setText("完成(" + userId.size() + ")");
				} else
				{
					btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
					btnInvitegroup.setText("完成");
				}
				if (userId.size() == 0)
				{
					bottomBar.setVisibility(View.GONE);
					bottomBarContainer.setVisibility(View.GONE);
				} else
				{
					bottomBar.setVisibility(View.VISIBLE);
					bottomBarContainer.setVisibility(View.VISIBLE);
				}
			}
		}

		// setHeaderAndEmpty(true) keeps the search header visible even while an empty or error
		// view is shown. The adapter starts with null data until getMyGroup fills it.
		rvMygroup.setLayoutManager(new LinearLayoutManager(this));
		rvMygroup.setHasFixedSize(true);
		groupAdapter = new MyGroupSelAdapter(R.layout.item_mygroup_withsel, null);
		groupAdapter.addHeaderView(headerView);
		groupAdapter.setHeaderAndEmpty(true);
		rvMygroup.setAdapter(groupAdapter);
		groupAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		groupAdapter.disableLoadMoreIfNotFullPage(rvMygroup);

		rvMygroupYesres.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		gdgmbList = new ArrayList<>();
		// Reads every cached GroupCache, so search works before the server list arrives. An empty
		// cache leaves gdgmbList empty.
		mRealm = Realm.getDefaultInstance();
		if (mRealm != null)
		{
			RealmResults<GroupCache> realmResults = mRealm.where(GroupCache.class).findAll();
			if (realmResults != null)
			{
				if (realmResults.size() > 0)
				{
					gdgmbList.addAll(realmResults);
				}
			}
		}
		searchAdapter = new MyGroupSearchAdapter(R.layout.item_mygroup, null);
		rvMygroupYesres.setAdapter(searchAdapter);
		searchAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		searchAdapter.disableLoadMoreIfNotFullPage(rvMygroupYesres);

		// Tapping a row toggles its pick. Picking appends to both lists and adds a chip at the
		// end, while unpicking removes from the same index, so all three stay aligned.
		groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				MyGroup.DataBean dataBean = (MyGroup.DataBean) adapter.getItem(position);
				if (dataBean != null)
				{
					if (dataBean.getIsSel() == 0)
					{
						// A tenth pick is refused with a popup that cannot be dismissed by back or
						// an outside tap. The method returns before any list, row or chip changes.
						if (userId.size() >= 9)
						{
							new XPopup.Builder(MyGroupSelActivity.this)
									.dismissOnTouchOutside(false)
									.dismissOnBackPressed(false)
									.dismissOnTouchOutside(false)
									.asCustom(new CustomTipWithSingleBtnPopup(MyGroupSelActivity.this, "提示", "最多只能选择9个聊天", "确定"))
									.show();
							return;
						}
						// Appended to both lists in the same step, before the chip is added, so
						// the new chip's child index equals its list index.
						userId.add("a" + dataBean.getGroupId());
						userAvatar.add(dataBean.getGroupAvatar());
						dataBean.setIsSel(1);
						View view1 = LayoutInflater.from(MyGroupSelActivity.this).inflate(R.layout.item_sel_useravatar, null);
						ImageView ivAvatar = view1.findViewById(R.id.sel_useravatar);

						(Glide.with(MyGroupSelActivity.this)
								.load(dataBean.getGroupAvatar())
								.apply(RequestOptions.circleCropTransform())
								.thumbnail(CommonUtils.loadCircleTransform(MyGroupSelActivity.this, R.mipmap.ic_img_default))
								.skipMemoryCache(false))
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(ivAvatar);
						// This chip keeps the row's bean, so it can clear the tick directly
						// instead of searching the adapter data.
						view1.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dataBean.setIsSel(0);
								groupAdapter.notifyDataSetChanged();
								// Computed before the removals below, while the id is still in
								// userId.
								int index = userId.indexOf("a" + dataBean.getGroupId());
								if (llInvitegroup != null)
								{
									llInvitegroup.removeViewAt(index);
								}
								// Both calls pass a String, so they use List.remove(Object), which
								// deletes the first element equal to the argument.
								userId.remove("a" + dataBean.getGroupId());
								userAvatar.remove(dataBean.getGroupAvatar());
								if (AppManager.AppManager != null)
								{
									if (AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null)
									{
										ShareMsgInfoActivity activity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
										if (activity != null)
										{
											activity.removeSelUserInfo("a" + dataBean.getGroupId(), dataBean.getGroupAvatar());
										}
									}
								}
								if (userId.size() >= 1)
								{
									btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
									btnInvitegroup.setText("完成(" + userId.size() + ")");
								} else
								{
									btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
									btnInvitegroup.setText("完成");
								}
								if (userId.size() == 0)
								{
									bottomBar.setVisibility(View.GONE);
									bottomBarContainer.setVisibility(View.GONE);
								} else
								{
									bottomBar.setVisibility(View.VISIBLE);
									bottomBarContainer.setVisibility(View.VISIBLE);
								}

							}
						});
						if (llInvitegroup != null)
						{
							llInvitegroup.addView(view1);
						}
						// Scrolls the chip row after layout so the chip just added is visible.
						hsvInvitegroup.post(new Runnable()
						{
							@Override
							public void run()
							{
								hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

							}
						});
						if (userId.size() >= 1)
						{
							btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
							btnInvitegroup.setText("完成(" + userId.size() + ")");
						} else
						{
							btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
							btnInvitegroup.setText("完成");
						}
						if (userId.size() == 0)
						{
							bottomBar.setVisibility(View.GONE);
							bottomBarContainer.setVisibility(View.GONE);
						} else
						{
							bottomBar.setVisibility(View.VISIBLE);
							bottomBarContainer.setVisibility(View.VISIBLE);
						}
						// Passes the new pick to ShareMsgInfoActivity, the counterpart of
						// removeSelUserInfo in the chip handler.
						if (AppManager.AppManager != null)
						{
							if (AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null)
							{
								ShareMsgInfoActivity activity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
								if (activity != null)
								{
									activity.setSelUserInfo("a" + dataBean.getGroupId(), dataBean.getGroupAvatar());
								}
							}
						}
					} else
					{
						// Unpicking from the row itself runs the same steps as tapping its chip:
						// clear the flag, remove the chip at the id's index, then remove from both
						// lists.
						dataBean.setIsSel(0);
						int index = userId.indexOf("a" + dataBean.getGroupId());
						if (llInvitegroup != null)
						{
							llInvitegroup.removeViewAt(index);
						}
						userId.remove("a" + dataBean.getGroupId());
						userAvatar.remove(dataBean.getGroupAvatar());
						if (userId.size() >= 1)
						{
							btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
							btnInvitegroup.setText("完成(" + userId.size() + ")");
						} else
						{
							btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
							btnInvitegroup.setText("完成");
						}
						if (userId.size() == 0)
						{
							bottomBar.setVisibility(View.GONE);
							bottomBarContainer.setVisibility(View.GONE);
						} else
						{
							bottomBar.setVisibility(View.VISIBLE);
							bottomBarContainer.setVisibility(View.VISIBLE);
						}
						if (AppManager.AppManager != null)
						{
							if (AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null)
							{
								ShareMsgInfoActivity activity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
								if (activity != null)
								{
									activity.removeSelUserInfo("a" + dataBean.getGroupId(), dataBean.getGroupAvatar());
								}
							}
						}
					}
					// Redraws the ticks after either branch. The bean was changed in place, so a
					// plain notify is enough.
					groupAdapter.notifyDataSetChanged();
				}
			}
		});
		// Search results do not change the pick. They start a group chat whose target id uses the
		// same "a" prefix as userId.
		searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				GroupCache groupCache = (GroupCache) adapter.getItem(position);
				if (groupCache != null)
				{
					RongIM.getInstance().startGroupChat(MyGroupSelActivity.this, "a" + groupCache.getGroupId(), groupCache.getGroupName());
				}
			}
		});
		// Leaves search mode: clears the query, which also hides results through the text watcher,
		// hides the keyboard and the dim cover, and restores the header entry and chat title bar.
		inputCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				acEtSearch.setText("");
				acEtSearch.clearFocus();
				CommonUtils.hideSoftInput(MyGroupSelActivity.this, acEtSearch);
				rlSearchTitlebar.setVisibility(View.GONE);
				rlListCover.setVisibility(View.GONE);
				rlSearchContainer.setVisibility(View.VISIBLE);
				rlChatTitlebar.setVisibility(View.VISIBLE);
			}
		});
		// Clears only the query and keeps the keyboard up, so the user stays in search mode.
		inputDel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				inputDel.setVisibility(View.INVISIBLE);
				acEtSearch.setText("");
				CommonUtils.showSoftInputAdd(MyGroupSelActivity.this, acEtSearch);
			}
		});
		// Tapping anywhere in the input area focuses the field and opens the keyboard.
		inputDelContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				acEtSearch.requestFocus();
				CommonUtils.showSoftInput(MyGroupSelActivity.this);
			}
		});
		// The dim cover closes search only while the query is empty. With a query present, taps on
		// it do nothing.
		rlListCover.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (acEtSearch.getText().toString().equals(""))
				{
					acEtSearch.setText("");
					acEtSearch.clearFocus();
					CommonUtils.hideSoftInput(MyGroupSelActivity.this, acEtSearch);
					rlSearchTitlebar.setVisibility(View.GONE);
					rlListCover.setVisibility(View.GONE);
					rlSearchContainer.setVisibility(View.VISIBLE);
					rlChatTitlebar.setVisibility(View.VISIBLE);
				}
			}
		});

		acEtSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// An empty query hides the results panel and the clear icon, but leaves search
				// mode open.
				if (s.toString().equals(""))
				{
					inputDel.setVisibility(View.INVISIBLE);
					rvMygroupSeares.setVisibility(View.GONE);
				} else
				{
					inputDel.setVisibility(View.VISIBLE);
					rvMygroupSeares.setVisibility(View.VISIBLE);
					// Passes the keyword to the adapter before the new data is set, so the rows
					// are drawn with the current keyword.
					searchAdapter.setKeyWord(s.toString());
					// Matches by case-sensitive substring of the cached group name. For example,
					// "ab" matches "Fab team" but not "AB team".
					List<GroupCache> showList = new ArrayList<>();
					for (int i = 0; i < gdgmbList.size(); i++)
					{
						if (gdgmbList.get(i).getGroupName().contains(s.toString()))
						{
							showList.add(gdgmbList.get(i));
						}
					}
					// Exactly one of the results list and the no-result text is visible after each
					// change.
					if (showList.size() > 0)
					{
						rvMygroupNores.setVisibility(View.GONE);
						rvMygroupYesres.setVisibility(View.VISIBLE);
					} else
					{
						rvMygroupYesres.setVisibility(View.GONE);
						rvMygroupNores.setVisibility(View.VISIBLE);
					}
					// Replaces the results on every keystroke, rebuilt from the full cache each
					// time.
					searchAdapter.setNewData(showList);
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		// Does nothing while nothing is picked. Otherwise it only closes this screen and sets no
		// result intent.
		btnInvitegroup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (userId.size() > 0)
				{
					finish();
				}
			}
		});
	}

	/**
	 * Starts the single server load of the group list. The false flag is only carried into the
	 * retry handler.
	 */
	@Override
	public void initData()
	{
		getMyGroup(false);
	}

	/**
	 * Type 1 adds the sent id and avatar as a pick. Any other type removes it, but only if the id
	 * is already picked.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(ReceiveMainSearchUserInfo receiveConversationInfo)
	{
		if (receiveConversationInfo.getType() == 1)
		{
			// Both values are required, because they go into the parallel lists together.
			if (receiveConversationInfo.getUserId() != null && receiveConversationInfo.getAvatar() != null)
			{
				userId.add(receiveConversationInfo.getUserId());
				userAvatar.add(receiveConversationInfo.getAvatar());
				// Ticks the matching row if the list has loaded. If not, getMyGroup will tick it
				// later from userId.
				for (int i = 0; i < groupAdapter.getData().size(); i++)
				{
					if (("a" + groupAdapter.getData().get(i).getGroupId()).equals(receiveConversationInfo.getUserId()))
					{
						groupAdapter.getData().get(i).setIsSel(1);
						break;
					}
				}
				groupAdapter.notifyDataSetChanged();
				View view1 = LayoutInflater.from(this).inflate(R.layout.item_sel_useravatar, null);
				ImageView ivAvatar = view1.findViewById(R.id.sel_useravatar);
				(Glide.with(this)
						.load(receiveConversationInfo.getAvatar())
						.apply(RequestOptions.circleCropTransform())
						.thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
						.skipMemoryCache(false))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(ivAvatar);
				// This chip keeps the event object, so its id and avatar are what it removes,
				// looked up by value at click time.
				view1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						for (int k = 0; k < groupAdapter.getData().size(); k++)
						{
							if (("a" + groupAdapter.getData().get(k).getGroupId()).equals(receiveConversationInfo.getUserId()))
							{
								groupAdapter.getData().get(k).setIsSel(0);
								break;
							}
						}
						groupAdapter.notifyDataSetChanged();
						int index = userId.indexOf(receiveConversationInfo.getUserId());
						if (llInvitegroup != null)
						{
							llInvitegroup.removeViewAt(index);
						}
						userId.remove(receiveConversationInfo.getUserId());
						userAvatar.remove(receiveConversationInfo.getAvatar());
						if (AppManager.AppManager != null)
						{
							if (AppManager.AppManager.getTargetAct("ShareMsgInfoActivity") != null)
							{
								ShareMsgInfoActivity activity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
								if (activity != null)
								{
									activity.removeSelUserInfo(receiveConversationInfo.getUserId(), receiveConversationInfo.getAvatar());
								}
							}
						}
						if (userId.size() >= 1)
						{
							btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
							btnInvitegroup.setText("完成(" + userId.size() + ")");
						} else
						{
							btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
							btnInvitegroup.setText("完成");
						}
						if (userId.size() == 0)
						{
							bottomBar.setVisibility(View.GONE);
							bottomBarContainer.setVisibility(View.GONE);
						} else
						{
							bottomBar.setVisibility(View.VISIBLE);
							bottomBarContainer.setVisibility(View.VISIBLE);
						}
					}
				});
				// Added after both lists grew, so the chip's child index matches its list index.
				if (llInvitegroup != null)
				{
					llInvitegroup.addView(view1);
				}
				hsvInvitegroup.post(new Runnable()
				{
					@Override
					public void run()
					{
						hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

					}
				});
				if (userId.size() >= 1)
				{
					btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
					btnInvitegroup.setText("完成(" + userId.size() + ")");
				} else
				{
					btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
					btnInvitegroup.setText("完成");
				}
				if (userId.size() == 0)
				{
					bottomBar.setVisibility(View.GONE);
					bottomBarContainer.setVisibility(View.GONE);
				} else
				{
					bottomBar.setVisibility(View.VISIBLE);
					bottomBarContainer.setVisibility(View.VISIBLE);
				}
			}
		} else
		{
			// The containment check keeps indexOf from returning -1, which removeViewAt would not
			// accept.
			if (userId.contains(receiveConversationInfo.getUserId()))
			{
				for (int i = 0; i < groupAdapter.getData().size(); i++)
				{
					if (("a" + groupAdapter.getData().get(i).getGroupId()).equals(receiveConversationInfo.getUserId()))
					{
						groupAdapter.getData().get(i).setIsSel(0);
						break;
					}
				}
				groupAdapter.notifyDataSetChanged();
				int index = userId.indexOf(receiveConversationInfo.getUserId());
				if (llInvitegroup != null)
				{
					llInvitegroup.removeViewAt(index);
				}
				// Removes by value, like the row and chip handlers, after the chip has been
				// removed at the id's index.
				userId.remove(receiveConversationInfo.getUserId());
				userAvatar.remove(receiveConversationInfo.getAvatar());
				if (userId.size() >= 1)
				{
					btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
					btnInvitegroup.setText("完成(" + userId.size() + ")");
				} else
				{
					btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
					btnInvitegroup.setText("完成");
				}
				if (userId.size() == 0)
				{
					bottomBar.setVisibility(View.GONE);
					bottomBarContainer.setVisibility(View.GONE);
				} else
				{
					bottomBar.setVisibility(View.VISIBLE);
					bottomBarContainer.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Clears the toolbar's own title and routes the navigation arrow through onBackPressed, so an
	 * open search closes before the screen does.
	 */
	private void setToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
		if (toolbar != null)
		{
			toolbar.setTitle("");
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}
			});
		}
	}

	/**
	 * Loads the user's groups on the io scheduler and handles the response on the main thread.
	 * Only a response whose code is 2000 updates the list, search cache, Realm and
	 * SealUserInfoManager.
	 */
	private void getMyGroup(boolean isRefresh)
	{
		RetrofitServiceManager.getInstance().create(Msg_Interface.class)
				.getMyGroupList(HeaderConfig.getInstance().getSystem(),
						PreferencesUtils.getString(this, "user_signtoken", ""))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseBody>()
				{
					@Override
					public void onSubscribe(Disposable d)
					{

					}

					@Override
					public void onNext(ResponseBody value)
					{
						try
						{
							// The body can be read only once, so it is kept as a string and parsed
							// twice: by JSONObject for the code and message, and by Gson for the
							// data.
							String s = new String(value.bytes());
							JSONObject jsonObject = new JSONObject(s);
							String code = jsonObject.get("code").toString();
							if ("2000".equals(code))
							{
								MyGroup myGroup = new Gson().fromJson(s, MyGroup.class);
								if (myGroup.getData() != null)
								{
									if (myGroup.getData().size() > 0)
									{
										List<GroupCache> tempUserList = new ArrayList<>();
										for (int i = 0; i < myGroup.getData().size(); i++)
										{
											GroupCache groupCache = new GroupCache();
											// The id goes through a string into a long, e.g. 57
											// becomes "57" and then 57L, which is the form
											// GroupCache stores.
											groupCache.setGroupId(Long.parseLong("" + myGroup.getData().get(i).getGroupId()));
											groupCache.setGroupAvatar(myGroup.getData().get(i).getGroupAvatar());
											groupCache.setGroupName(myGroup.getData().get(i).getGroupName());
											// Stores the upper-cased index letter derived from the
											// group name on the row bean.
											myGroup.getData().get(i).setIndex(CommonUtils.getLetterContainNum(myGroup.getData().get(i).getGroupName()).toUpperCase());
											tempUserList.add(groupCache);

											// Registers each group under its "a"-prefixed id with
											// its name and avatar.
											if (SealUserInfoManager.getInstance() != null)
											{
												SealUserInfoManager.getInstance().addGroup(new Groups("a" + myGroup.getData().get(i).getGroupId(),
														myGroup.getData().get(i).getGroupName(), myGroup.getData().get(i).getGroupAvatar()));
											}
										}
										// The search source is swapped only after the whole loop,
										// so a failure part way through leaves the old cache in
										// place.
										gdgmbList.clear();
										gdgmbList.addAll(tempUserList);

										// Splits groups by the first character of the name: digits
										// first, then letters, then everything else, each part
										// sorted with the pinyin comparator. Character.isLetter is
										// also true for CJK characters, so a name starting with a
										// Chinese character falls in the letter part.
										List<MyGroup.DataBean> group = new ArrayList<>(myGroup.getData());
										List<MyGroup.DataBean> regularNumList = new ArrayList<>();
										List<MyGroup.DataBean> regularList = new ArrayList<>();
										List<MyGroup.DataBean> irregularList = new ArrayList<>();
										for (int i = 0; i < group.size(); i++)
										{
											// Ticks are rebuilt from userId on every load, so
											// picks made before the list arrived show up.
											if (userId.contains("a" + group.get(i).getGroupId()))
											{
												group.get(i).setIsSel(1);
											} else
											{
												group.get(i).setIsSel(0);
											}
											// An empty group name is sorted with the names that
											// start with neither a digit nor a letter.
											char c = group.get(i).getGroupName().isEmpty() ? ' ' : group.get(i).getGroupName().charAt(0);
											if (Character.isDigit(c))
											{
												regularNumList.add(group.get(i));
												// Each part is re-sorted after every add, so it is
												// fully ordered once the loop ends.
												Collections.sort(regularNumList, mPinyinComparator);
											} else if (Character.isLetter(c))
											{
												regularList.add(group.get(i));
												Collections.sort(regularList, mPinyinComparator);
											} else
											{
												irregularList.add(group.get(i));
												Collections.sort(irregularList, mPinyinComparator);
											}
										}
										// Joins the three parts in order. For names "9 lives",
										// "Alpha" and "_crew", the result is "9 lives", "Alpha",
										// "_crew".
										List<MyGroup.DataBean> showMygroupList = new ArrayList<>();
										showMygroupList.addAll(regularNumList);
										showMygroupList.addAll(regularList);
										showMygroupList.addAll(irregularList);

										groupAdapter.setGroupData(showMygroupList);
										groupAdapter.setNewData(showMygroupList);

										// Writes the server rows into Realm on a separate instance
										// that is always closed. copyToRealmOrUpdate inserts or
										// replaces rows by primary key. A failure here is only
										// logged, and the list already on screen stays.
										try
										{
											Realm writeRealm = Realm.getDefaultInstance();
											try
											{
												writeRealm.executeTransaction(new Realm.Transaction()
												{
													@Override
													public void execute(Realm realm)
													{
														realm.copyToRealmOrUpdate(tempUserList);
													}
												});
											} finally
											{
												writeRealm.close();
											}
										} catch (Exception e)
										{
											Log.e("33", "存储异常:" + e.toString());
										}
									} else
									{
										// An empty list shows the empty-group view and ends
										// load-more.
										groupAdapter.setNewData(myGroup.getData());
										View empty = View.inflate(MyGroupSelActivity.this, R.layout.empty_mygroup, null);
										groupAdapter.setEmptyView(empty);
										groupAdapter.loadMoreEnd();
									}
								} else
								{
									// A null data field is handled the same way as an empty list.
									groupAdapter.setNewData(myGroup.getData());
									View empty = View.inflate(MyGroupSelActivity.this, R.layout.empty_mygroup, null);
									groupAdapter.setEmptyView(empty);
									groupAdapter.loadMoreEnd();
								}


							} else if ("4000".equals(code))
							{
								new XPopup.Builder(AppManager.AppManager.currentActivity())
										.setPopupCallback(new XPopupCallback()
										{
											@Override
											public void onCreated()
											{

											}

											@Override
											public void beforeShow()
											{

											}

											@Override
											public void onShow()
											{

											}

											@Override
											public void onDismiss()
											{
												Log.e("tag", "onDismiss");
											}


											@Override
											public boolean onBackPressed()
											{
												return false;
											}
										})
										.asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
												new OnConfirmListener()
												{
													@Override
													public void onConfirm()
													{
														RongIM.getInstance().logout();
														RongIM.getInstance().disconnect();
														// client_id and last_phone are read before the clear
														// and written back after it, so they survive the
														// logout.
														String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
														String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
														SharedPreferences p = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
														SharedPreferences.Editor edit = p.edit();
														edit.clear();
														edit.apply();
														PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
														PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
														startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
														AppManager.AppManager.finishAllActivity();
													}
												}, null, true)
										.show();
							} else
							{
								// Any other code shows the server's message and leaves the list
								// unchanged.
								showToastMsg(jsonObject.get("message").toString());
							}

						} catch (JSONException | IOException e)
						{
							// A body that is not valid JSON, has no code field, or cannot be read
							// ends here as a toast.
							showToastMsg(e.toString());
						}
					}

					@Override
					public void onError(Throwable e)
					{
						// If the network is up, a load-error view is shown. With no network, the
						// shown view offers a refresh button that reruns the same request. Both
						// cases also toast the error.
						if (CommonUtils.isNetworkAvailable(MyGroupSelActivity.this))
						{
							View empty = View.inflate(MyGroupSelActivity.this, R.layout.empty_load_error, null);
							groupAdapter.setEmptyView(empty);
							groupAdapter.loadMoreEnd();
						} else
						{
							View empty = View.inflate(MyGroupSelActivity.this, R.layout.empty_net_unable, null);
							ImageView refresh = empty.findViewById(R.id.refresh_net);
							refresh.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									getMyGroup(isRefresh);
								}
							});
							groupAdapter.setEmptyView(empty);
							groupAdapter.loadMoreEnd();
						}
						showToastMsg(e.toString());
					}

					@Override
					public void onComplete()
					{

					}
				});
	}

	/**
	 * A hidden chat title bar marks search mode. Back then closes search as the cancel button
	 * does, and only a second back leaves the screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (rlChatTitlebar.getVisibility() == View.GONE)
		{
			acEtSearch.setText("");
			acEtSearch.clearFocus();
			CommonUtils.hideSoftInput(MyGroupSelActivity.this, acEtSearch);
			rlSearchTitlebar.setVisibility(View.GONE);
			rlListCover.setVisibility(View.GONE);
			rlSearchContainer.setVisibility(View.VISIBLE);
			rlChatTitlebar.setVisibility(View.VISIBLE);
		} else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Undoes initView: unregisters from EventBus, so no events reach a destroyed screen, and
	 * closes the Realm opened there.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		if (mRealm != null)
		{
			mRealm.close();
		}

	}

}
