/*
 * Shows the signed-in user's card pack as a paged list fetched from the server, and lets the user
 * use a card, give one to a friend or, when opened with fromType 1, pick a card to give to the
 * user named in the arguments. The arguments bundle drives everything: fromType picks the adapter
 * mode, footer and click handling, while type is sent with every request and decides when the
 * first page loads and whether the total count is pushed to the host activity. All loads go
 * through getGroupJoinRec, which reads the shared page field. Scrolling near the end raises page
 * before each load-more call, and failLoadMore lowers it again when a later page fails. The
 * fragment registers on EventBus when its view is built and unregisters in onDestroyView, so
 * RefreshMineCard events reload page 1 only while a view exists.
 */
package com.garmetra.saybox.fragment.cardpack;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.NiceIdSquareActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.adapter.CardPackAdapter;
import com.garmetra.saybox.bean.MineCardPack;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.RefreshMineCard;
import com.garmetra.saybox.event.RefreshNiceId;
import com.garmetra.saybox.event.RefreshRankInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Luck_Interface;
import com.garmetra.saybox.kotlin.activity.CardPackHistoryActivity;
import com.garmetra.saybox.kotlin.activity.GiveCardSelFriActivity;
import com.garmetra.saybox.kotlin.activity.MineCardPackActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.GiveCardDialog;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineCardPackFragment extends BaseCommonFragment {
    @BindView(R.id.rv_mine_cardpack)
    RecyclerView rvMineCardpack;
    Unbinder unbinder;

    @BindView(R.id.view_card_history_parent)
    RelativeLayout view_card_history_parent;
    /**
     * One-based index of the page that the next getGroupJoinRec call asks for; load-more raises
     * it, failLoadMore lowers it, and refresh and first load set it back to 1.
     */
    private int page = 1;
    private CardPackAdapter cardPackAdapter;
    /**
     * Wraps lpp and is built once in initView, then reused for every load that is not a quiet
     * refresh and for each use-card request; every path that shows it dismisses it on success,
     * server error, parse error or network error.
     */
    private BasePopupView loadingPopup;
    private LoadProPopup lpp;
    /**
     * Holds the subscriptions of list requests so onDestroyView can cancel them and their
     * callbacks stop touching the adapter after the view is gone; use-card requests are not added
     * here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Creates the fragment without arguments, so the caller must attach a bundle before the view
     * is created, because initView and onLazyInitView call getArguments().getInt with no null
     * check.
     */
    public static MineCardPackFragment newInstance() {
        return new MineCardPackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_cardpack, container, false);
        initView(view);
        return view;
    }

    /**
     * Reloads the first page quietly, without the loading popup, when a RefreshMineCard event
     * arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMineCard refreshMineCard) {
        // Page must go back to 1 before the call so the result replaces the list through
        // setNewData instead of being appended.
        page = 1;
        getGroupJoinRec(true);
    }

    private void initView(View view) {
        // Binding must come first, since rvMineCardpack and view_card_history_parent are used by
        // every later step in this method.
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, and initView can run again for a
        // rebuilt view while the fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lpp = new LoadProPopup(getActivity());
        // The popup cannot be dismissed by touching outside, so it stays up until a response, an
        // error or onDestroyView closes it.
        loadingPopup = new XPopup.Builder(getActivity())
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);
        // Footer row with a link to the history screen; it is only attached in fromType 0, where
        // the list shows use and give buttons.
        View view1 = View.inflate(getActivity(), R.layout.item_cardpack_footer, null);
        TextView view_card_history = view1.findViewById(R.id.view_card_history);
        view_card_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(getActivity())) {
                    startActivity(new Intent(getActivity(), CardPackHistoryActivity.class));
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvMineCardpack.setLayoutManager(manager);
        // Starts with no data; rows arrive through setNewData or addData when getGroupJoinRec gets
        // a response, and fromType is passed so the adapter can lay out rows for either mode.
        cardPackAdapter = new CardPackAdapter(R.layout.item_card_pack, null, getArguments().getInt("fromType", 0));
        if (getArguments().getInt("fromType", 0) == 0) {
            cardPackAdapter.addFooterView(view1); //添加底部
            // Turns off the header and footer while the empty view is shown, so an empty pack
            // shows only the empty layout set in the response handlers.
            cardPackAdapter.setHeaderFooterEmpty(false, false);
        }
        rvMineCardpack.setAdapter(cardPackAdapter);
        cardPackAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more is disabled when the first page does not fill the screen, and
        // setPreLoadNumber(5) asks for the next page once the user scrolls within five rows of the
        // end.
        cardPackAdapter.disableLoadMoreIfNotFullPage(rvMineCardpack);
        cardPackAdapter.setPreLoadNumber(5);
        if (getArguments().getInt("fromType", 0) == 1) {
            // In fromType 1 a tap on the whole row opens GiveCardDialog with the receiver's id,
            // avatar and name taken from the arguments, plus the tapped card's id, turned into a
            // string, and its name.
            cardPackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MineCardPack.DataBean.ListBean listBean = (MineCardPack.DataBean.ListBean) adapter.getItem(position);
                    if (listBean != null) {
                        if (CommonUtils.isFragmentExist(getActivity())) {
                            new XPopup.Builder(getActivity())
                                    .asCustom(new GiveCardDialog(getActivity(), getArguments().getString("userId"), getArguments().getString("userAvatar"), getArguments().getString("userName"), "" + listBean.getId(), listBean.getName())).show();
                        }
                    }
                }
            });
        } else {
            // In every other fromType, only the use and give buttons inside a row react; the row
            // itself has no click handler.
            cardPackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.cardpack_use) {
                        MineCardPack.DataBean.ListBean listBean = (MineCardPack.DataBean.ListBean) adapter.getItem(position);
                        if (listBean != null) {
                            if (CommonUtils.isFragmentExist(getActivity())) {
                                // Cards of type 3 are not used here: a bottom sheet offers two
                                // screens, each started with the card's id and name as couponId
                                // and couponName, and the card stays in the list.
                                if (listBean.getType() == 3) {
                                    SheetDialog dialog = new SheetDialog(getActivity(), "取消").builder();
                                    dialog.setTitle("该折扣券可在会员，靓号购买中享受折扣");
                                    dialog.addSheetItem("会员特权", SheetDialog.SheetItemColor.Black,
                                            new SheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    // fromType 8 is passed to ProOpenActivity together
                                                    // with the coupon, so that screen can tell it was
                                                    // opened from a card.
                                                    startActivity(new Intent(_mActivity, ProOpenActivity.class).putExtra("fromType", 8).putExtra("couponId", listBean.getId()).putExtra("couponName", listBean.getName()));
                                                }
                                            });
                                    dialog.addSheetItem("靓号广场", SheetDialog.SheetItemColor.Black,
                                            new SheetDialog.OnSheetItemClickListener() {
                                                @Override
                                                public void onClick(int which) {
                                                    startActivity(new Intent(_mActivity, NiceIdSquareActivity.class).putExtra("couponId", listBean.getId()).putExtra("couponName", listBean.getName()));
                                                }
                                            });
                                    dialog.show();
                                } else {
                                    // Any other card type asks for confirmation first; only sure()
                                    // sends the request, passing the adapter position so the row
                                    // can be removed and the coupon value to be stored afterwards.
                                    new XPopup.Builder(getActivity()).dismissOnTouchOutside(false).dismissOnBackPressed(true).dismissOnTouchOutside(false).asCustom(new CommonSecondWithTitlePopup(getActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                        @Override
                                        public void sure() {
                                            postUseCard(listBean.getId(), position, listBean.getCoupon());
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    }, "提示", "是否确认使用卡券“" + listBean.getName() + "”，确定后将立即生效。", "取消", "确定")).show();
                                }
                            }
                        }
                    } else if (view.getId() == R.id.cardpack_give) {
                        // The give button hands the card id, as a string, and its name to the
                        // friend picker, which then does the actual giving.
                        MineCardPack.DataBean.ListBean listBean = (MineCardPack.DataBean.ListBean) adapter.getItem(position);
                        if (listBean != null) {
                            if (CommonUtils.isFragmentExist(getActivity())) {
                                startActivity(new Intent(getActivity(), GiveCardSelFriActivity.class).putExtra("cardId", "" + listBean.getId()).putExtra("cardName", listBean.getName()));
                                // Replaces the default transition so the picker slides up while
                                // this screen holds still; it must follow startActivity to take
                                // effect.
                                _mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                            }
                        }
                    }
                }
            });
        }
        // A type of 0 loads at once with the popup; other types wait for onLazyInitView, which
        // skips the request when type is 0, so each type loads once on creation.
        page = 1;
        if (getArguments().getInt("type", 0) == 0) {
            getGroupJoinRec(false);
        }
        // Checked for null here and in every other place the field is used.
        if (view_card_history_parent != null) {
            view_card_history_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFragmentExist(getActivity())) {
                        startActivity(new Intent(getActivity(), CardPackHistoryActivity.class));
                    }
                }
            });
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Mirrors the check in initView, so only non-zero types make their first request here.
        if (getArguments().getInt("type", 0) != 0) {
            getGroupJoinRec(false);
        }
    }

    /**
     * 获取卡包
     */
    private void getGroupJoinRec(boolean isRefresh) {
        // A quiet refresh from RefreshMineCard keeps the popup hidden; first loads and load-more
        // calls show it.
        if (!isRefresh) {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }
        // Sends the system header value, the stored sign token (empty if none is saved), the type
        // argument and the current page.
        RetrofitServiceManager.getInstance().create(Luck_Interface.class).getMineCardPack(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(_mActivity, "user_signtoken", ""), getArguments().getInt("type", 0), page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroyView can cancel a request still in flight.
                disposables.add(d);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once into a string, so it can be parsed twice: first as a
                    // JSONObject to read code, then by Gson into MineCardPack.
                    String s = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(s);
                    // Compares code as text, so a number 2000 or a string "2000" in the JSON both
                    // take this branch; any other code is shown to the user as the server's
                    // message.
                    if ("2000".equals(jsonObject.get("code").toString())) {
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        MineCardPack mineCardPack = new Gson().fromJson(s, MineCardPack.class);
                        if (mineCardPack.getData() != null) {
                            // The total count is sent to the host only for type 0 and only on page
                            // 1, and the cast assumes the host is MineCardPackActivity.
                            if (getArguments().getInt("type", 0) == 0) {
                                if (page == 1) {
                                    MineCardPackActivity activity = (MineCardPackActivity) getActivity();
                                    if (activity != null) {
                                        activity.setCardNum(mineCardPack.getData().getTotalCount());
                                    }
                                }
                            }
                            if (mineCardPack.getData().getList() != null) {
                                if (mineCardPack.getData().getList().size() > 0) {
                                    // The response holds rows here: the first page replaces the
                                    // adapter data and later pages append to it, whatever the
                                    // value of isRefresh.
                                    if (isRefresh) {
                                        // When the current page has reached totalPage the list is
                                        // marked as ended, e.g. page 2 of 2 appends and ends.
                                        // Otherwise, e.g. page 1 of 3, the rows are set, a
                                        // load-more listener is attached and loading is marked
                                        // complete, so more can be fetched.
                                        if (page >= mineCardPack.getData().getTotalPage()) {
                                            if (page == 1) {
                                                cardPackAdapter.setNewData(mineCardPack.getData().getList());
                                            } else {
                                                cardPackAdapter.addData(mineCardPack.getData().getList());
                                            }
                                            cardPackAdapter.loadMoreEnd();
                                        } else {
                                            if (page == 1) {
                                                cardPackAdapter.setNewData(mineCardPack.getData().getList());
                                            } else {
                                                cardPackAdapter.addData(mineCardPack.getData().getList());
                                            }
                                            // The listener is attached again after each page that
                                            // is not the last; it raises page before fetching, so
                                            // a later failure must lower it through failLoadMore.
                                            cardPackAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                @Override
                                                public void onLoadMoreRequested() {
                                                    page++;
                                                    getGroupJoinRec(false);
                                                }
                                            }, rvMineCardpack);
                                            cardPackAdapter.loadMoreComplete();
                                        }
                                    } else {
                                        // The same last-page rule as above, for the first load and
                                        // for load-more calls.
                                        if (page >= mineCardPack.getData().getTotalPage()) {
                                            if (page == 1) {
                                                cardPackAdapter.setNewData(mineCardPack.getData().getList());
                                            } else {
                                                cardPackAdapter.addData(mineCardPack.getData().getList());
                                            }
                                            cardPackAdapter.loadMoreEnd();
                                        } else {
                                            if (page == 1) {
                                                cardPackAdapter.setNewData(mineCardPack.getData().getList());
                                            } else {
                                                cardPackAdapter.addData(mineCardPack.getData().getList());
                                            }
                                            cardPackAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                @Override
                                                public void onLoadMoreRequested() {
                                                    page++;
                                                    getGroupJoinRec(false);
                                                }
                                            }, rvMineCardpack);
                                            cardPackAdapter.loadMoreComplete();
                                        }
                                    }
                                    // Once rows are shown, the separate history entry is hidden.
                                    if (view_card_history_parent != null) {
                                        view_card_history_parent.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty list on page 1 clears the data and shows the empty
                                    // layout with the history entry; on a later page it only ends
                                    // load-more, e.g. page 3 with no rows leaves the first two
                                    // pages in place.
                                    if (page == 1) {
                                        cardPackAdapter.setNewData(null);
                                        View view1 = View.inflate(_mActivity, R.layout.empty_layout_minecard, null);
                                        TextView textView = view1.findViewById(R.id.empty_title);
                                        textView.setText("暂无卡券");
                                        cardPackAdapter.setEmptyView(view1);
                                        cardPackAdapter.loadMoreEnd();
                                        if (view_card_history_parent != null) {
                                            view_card_history_parent.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        cardPackAdapter.loadMoreEnd();
                                        if (view_card_history_parent != null) {
                                            view_card_history_parent.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // A null list is handled the same way as an empty one.
                                if (page == 1) {
                                    cardPackAdapter.setNewData(null);
                                    View view1 = View.inflate(_mActivity, R.layout.empty_layout_minecard, null);
                                    TextView textView = view1.findViewById(R.id.empty_title);
                                    textView.setText("暂无卡券");
                                    cardPackAdapter.setEmptyView(view1);
                                    cardPackAdapter.loadMoreEnd();
                                    if (view_card_history_parent != null) {
                                        view_card_history_parent.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    cardPackAdapter.loadMoreEnd();
                                    if (view_card_history_parent != null) {
                                        view_card_history_parent.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // A null data object is handled the same way as an empty list.
                            if (page == 1) {
                                cardPackAdapter.setNewData(null);
                                View view1 = View.inflate(_mActivity, R.layout.empty_layout_minecard, null);
                                TextView textView = view1.findViewById(R.id.empty_title);
                                textView.setText("暂无卡券");
                                cardPackAdapter.setEmptyView(view1);
                                cardPackAdapter.loadMoreEnd();
                                if (view_card_history_parent != null) {
                                    view_card_history_parent.setVisibility(View.VISIBLE);
                                }
                            } else {
                                cardPackAdapter.loadMoreEnd();
                                if (view_card_history_parent != null) {
                                    view_card_history_parent.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // On any other code the popup closes, a failed load-more page is rolled
                        // back and the server's message is shown, but only while the activity is
                        // alive.
                        if (!isRefresh) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                        failLoadMore();
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                        }
                    }
                } catch (JSONException | IOException e) {
                    // A body that cannot be read or parsed only closes the popup and shows a
                    // generic parse-error toast; page keeps its value.
                    if (!isRefresh) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or stream errors roll back a failed load-more page first, then close the
                // popup and show the error text.
                failLoadMore();
                if (!isRefresh) {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                }
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 使用卡券
     */
    private void postUseCard(int id, int posi, int coupon) {
        // The popup is always shown here, since using a card is always a direct user action.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Only the card id is sent, with the same system header and sign token as the list
        // request.
        RetrofitServiceManager.getInstance().create(Luck_Interface.class).postUseCardId(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(_mActivity, "user_signtoken", ""), id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Dismissed before parsing, so the popup closes whether the server accepts the
                // card, rejects it or returns unreadable data.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                try {
                    String s = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(s);
                    if ("2000".equals(jsonObject.get("code").toString())) {
                        if (cardPackAdapter != null) {
                            // Removes the row at the position captured when the use button was
                            // tapped; this holds only if the list has not changed since then.
                            cardPackAdapter.remove(posi);
                        }
                        // When the removed row was the last one, the empty layout and history
                        // entry appear just as they do after an empty first page.
                        if (cardPackAdapter.getData() == null) {
                            cardPackAdapter.setNewData(null);
                            View view1 = View.inflate(_mActivity, R.layout.empty_layout_minecard, null);
                            TextView textView = view1.findViewById(R.id.empty_title);
                            textView.setText("暂无卡券");
                            cardPackAdapter.setEmptyView(view1);
                            cardPackAdapter.loadMoreEnd();
                            if (view_card_history_parent != null) {
                                view_card_history_parent.setVisibility(View.VISIBLE);
                            }
                        } else if (cardPackAdapter.getData().size() == 0) {
                            cardPackAdapter.setNewData(null);
                            View view1 = View.inflate(_mActivity, R.layout.empty_layout_minecard, null);
                            TextView textView = view1.findViewById(R.id.empty_title);
                            textView.setText("暂无卡券");
                            cardPackAdapter.setEmptyView(view1);
                            cardPackAdapter.loadMoreEnd();
                            if (view_card_history_parent != null) {
                                view_card_history_parent.setVisibility(View.VISIBLE);
                            }
                        }
                        // The host's count drops by one from its current value instead of
                        // reloading the total, e.g. 5 becomes 4.
                        MineCardPackActivity activity = (MineCardPackActivity) getActivity();
                        if (activity != null) {
                            activity.setCardNum(activity.getCurrNum() - 1);
                        }
                        // The used card's coupon value is stored under is_prerrynumber and sent in
                        // a RefreshNiceId event as a string, and a RefreshRankInfo event is
                        // posted, so other screens subscribed to these events can update.
                        PreferencesUtils.putInt(_mActivity, "is_prerrynumber", coupon);
                        RefreshNiceId refreshNiceId = new RefreshNiceId();
                        refreshNiceId.setNiceId(coupon + "");
                        EventBus.getDefault().post(refreshNiceId);
                        EventBus.getDefault().post(new RefreshRankInfo());
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "已生效");
                    } else {
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                        }
                    }
                } catch (JSONException | IOException e) {
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // List requests are cancelled before the popup is dismissed and the views are unbound, so
        // no late response writes to unbound views.
        disposables.clear();
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregistering here matches the registration in initView, so RefreshMineCard events stop
        // once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs after a failed load, which for pages above 1 was raised by the load-more listener.
     * Lowering it here makes the retry ask for the same page, e.g. page 3 fails, page drops back
     * to 2, and the next load-more asks for 3 again. Page 1 is never lowered, and the adapter
     * marks load-more as failed.
     */
    private void failLoadMore() {
        if (page > 1) {
            page--;
            cardPackAdapter.loadMoreFail();
        }
    }
}
