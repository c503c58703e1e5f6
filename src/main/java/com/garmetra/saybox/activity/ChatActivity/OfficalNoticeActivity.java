/*
 * Shows a screen of official notices loaded page by page from the server, with the newest page at
 * the bottom and older pages added above as the user scrolls up. initView sets up the list, its
 * adapter and a click handler, and initData then requests page 1. getOfficalNotice sends the
 * request on an IO thread and handles the reply on the main thread. It reverses each page, fills
 * or prepends it, and installs an up-fetch listener while more pages remain. The page counter,
 * adapter, layout manager and loading popup are fields shared by the request code and its
 * callbacks.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.adapter.OfficalNoticeAdapter;
import com.garmetra.saybox.bean.OfficalNoticeCallBack;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/*官方通知*/
public class OfficalNoticeActivity extends BaseLogRegActivity {
    /**
     * Filled by the ButterKnife.bind call in initView, through the generated binding class, and
     * must not be used before that call.
     */
    @BindView(R.id.rv_offical_notice)
    RecyclerView rvOfficalNotice;

    /**
     * 1-based page number sent to the server. Only the up-fetch listener increments it (a failed
     * up-fetch takes it back), and nothing here resets it.
     */
    private int page = 1;
    /**
     * Kept as a field so the first page can be scrolled to its last item after it loads.
     */
    private LinearLayoutManager mutiSendLayout;

    /**
     * Created with no data; the first successful page becomes its data through setNewData, and
     * later pages are inserted at index 0.
     */
    private OfficalNoticeAdapter officalNoticeAdapter;

    /**
     * Shown at the start of every request, up-fetches included, and dismissed in both onNext and
     * onError.
     */
    private BasePopupView loadingPopup;

    /**
     * Holds only the most recent request's subscription; each new request replaces it, and
     * onDestroy disposes whatever it holds then.
     */
    private Disposable noticeDisposable;

    @Override
    public void setRes() {
        res = R.layout.activity_offical_notice;
    }

    @Override
    public void initView() {
        // Must run before rvOfficalNotice is touched below, because that field is null until
        // binding.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");

        // tv_bar_title is inherited from the base activity, not bound here.
        tv_bar_title.setText("说盒公告");

        mutiSendLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvOfficalNotice.setLayoutManager(mutiSendLayout);

        // The adapter starts empty, so before the first reply the list shows nothing.
        officalNoticeAdapter = new OfficalNoticeAdapter(null);
        rvOfficalNotice.setAdapter(officalNoticeAdapter);

        officalNoticeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Up-fetch is on from the start, but no listener is attached until a page reply shows that
        // more pages remain.
        officalNoticeAdapter.setUpFetchEnable(true);
        officalNoticeAdapter.setStartUpFetchPosition(2);

        // Type 2 notices open their picture full screen and type 3 notices open their link in
        // CommonWebActivity; other types and null items do nothing.
        officalNoticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OfficalNoticeCallBack.DataBean.ListBean item = (OfficalNoticeCallBack.DataBean.ListBean) adapter.getItem(position);
                if (item != null) {
                    if (item.getNoticeType() == 2) {
                        //查看纯图片--大图
                        ImageView contentImage = (ImageView) adapter.getViewByPosition(rvOfficalNotice, position,R.id.notice_purepic_thumb);
                        // The thumbnail view is found only for a row the list can currently
                        // resolve; if it is null, no viewer opens.
                        if (contentImage != null) {
                            // Opens a one-image viewer at index 0, anchored to the tapped
                            // thumbnail so it can animate from it.
                            new Diooto(OfficalNoticeActivity.this)
                                    .urls(item.getPicture()) // 大图网址
                                    .type(DiootoConfig.PHOTO) // 配置类型
                                    .immersive(true) // 沉浸式
                                    .fullscreen(true) // 全屏
                                    .position(0) // 图片位置
                                    .views(contentImage) // 大图控件
                                    .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                        @Override
                                        public void loadView(SketchImageView sketchImageView, int position) {
                                            // The viewer loads the same picture URL into its own
                                            // image view before showing it large.
                                            sketchImageView.displayImage(item.getPicture());
                                        }
                                    }) // 打开大图前需要先加载图片
                                    .start();
                        }
                    } else if (item.getNoticeType() == 3) {
                        //跳转外链H5
                        if (item.getNoticeUrl().contains("http")) {
                            startActivity(new Intent(OfficalNoticeActivity.this, CommonWebActivity.class)
                                    .putExtra("url", item.getNoticeUrl()));
                        } else {
                            startActivity(new Intent(OfficalNoticeActivity.this, CommonWebActivity.class)
                                    .putExtra("url", "http://" + item.getNoticeUrl()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load passes true, so a failure here never changes page.
        getOfficalNotice(true);
    }

    @Override
    protected void onDestroy() {
        // Stops delivery of the latest request's result after the activity is gone, so callbacks
        // do not touch released views.
        if (noticeDisposable != null) {
            noticeDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * is1 is true only for the first load; false marks an up-fetch, which has already incremented
     * page and so must take it back on any failure.
     */
    private void getOfficalNotice(boolean is1) {
        if (!is1) {
            officalNoticeAdapter.setUpFetching(true);
        }

        // A null check guards the popup, although initView always creates it before any request.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // Sends the system header value, the stored sign token (empty string if none) and the
        // current page; subscribeOn runs the call on an IO thread and observeOn delivers the reply
        // on the main thread.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getNoticeList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so onDestroy can cancel this request.
                        noticeDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Popup and up-fetch state are released before parsing, so every outcome
                        // below, including a parse error, leaves them cleared.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        officalNoticeAdapter.setUpFetching(false);
                        try {
                            // The body is decoded with the platform default charset, then parsed
                            // twice: as a JSONObject to check code, and with Gson into the typed
                            // callback.
                            String str = new String(value.bytes());
                            JSONObject jObject = new JSONObject(str);
                            // Comparing the string form accepts a code sent either as the number
                            // 2000 or as the string "2000".
                            if ("2000".equals(jObject.get("code").toString())) {
                                OfficalNoticeCallBack officalNoticeCallBack = new Gson().fromJson(str, OfficalNoticeCallBack.class);
                                // A null data or a null list is handled like an empty list: page 1
                                // shows the empty layout, and later pages only end loading.
                                if (officalNoticeCallBack.getData() != null) {
                                    if (officalNoticeCallBack.getData().getList() != null) {
                                        if (officalNoticeCallBack.getData().getList().size() > 0) {
                                            if (page == 1) {
                                                // Runs before the reversal, so it stores the id of
                                                // the first notice in the server's order for page 1.
                                                PreferencesUtils.putInt(OfficalNoticeActivity.this, "last_noticeid", officalNoticeCallBack.getData().getList().get(0).getNoticeId());
                                            }

                                            // Reversing puts each page in display order; for
                                            // example, page 1 [A,B,C] shows as [C,B,A], and page 2
                                            // [D,E,F] inserted at index 0 gives [F,E,D,C,B,A].
                                            Collections.reverse(officalNoticeCallBack.getData().getList());

                                            // On the last page up-fetch is turned off, so no
                                            // further request is made; for example, with totalPage
                                            // 3 this happens when page reaches 3, and with
                                            // totalPage 0 or 1 it happens on page 1.
                                            if (page >= officalNoticeCallBack.getData().getTotalPage()) {
                                                if (page == 1) {
                                                    officalNoticeAdapter.setNewData(officalNoticeCallBack.getData().getList());
                                                    officalNoticeAdapter.setUpFetchEnable(false);
                                                } else {
                                                    officalNoticeAdapter.addData(0, officalNoticeCallBack.getData().getList());
                                                    officalNoticeAdapter.setUpFetchEnable(false);
                                                }
                                            } else {
                                                if (page == 1) {
                                                    officalNoticeAdapter.setNewData(officalNoticeCallBack.getData().getList());
                                                } else {
                                                    officalNoticeAdapter.addData(0, officalNoticeCallBack.getData().getList());
                                                }
                                                // While pages remain, up-fetch is re-enabled and a
                                                // listener is set again; the listener increments
                                                // page before calling getOfficalNotice, which is why
                                                // failures of that call take page back.
                                                officalNoticeAdapter.setUpFetchEnable(true);
                                                officalNoticeAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
                                                    @Override
                                                    public void onUpFetch() {
                                                        page++;
                                                        getOfficalNotice(false);
                                                    }
                                                });
                                            }
                                            officalNoticeAdapter.setUpFetching(false);
                                            if (page == 1) {
                                                // Page 1 scrolls to its last item so the first rows
                                                // shown are the bottom of the list. The same scroll
                                                // repeats 500 ms later, after the list has had time
                                                // to lay out.
                                                mutiSendLayout.scrollToPositionWithOffset(officalNoticeAdapter.getData().size() - 1, 0);
                                                rvOfficalNotice.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mutiSendLayout.scrollToPositionWithOffset(officalNoticeAdapter.getData().size() - 1, 0);
                                                    }
                                                }, 500);
                                            }
                                        } else {
                                            if (page == 1) {
                                                // An empty first page shows the empty layout; on
                                                // later pages only loadMoreEnd is called, and page
                                                // keeps its incremented value.
                                                View inflate_empty = View.inflate(OfficalNoticeActivity.this, R.layout.empty_layout, null);
                                                officalNoticeAdapter.setEmptyView(inflate_empty);
                                                officalNoticeAdapter.loadMoreEnd();
                                            } else {
                                                officalNoticeAdapter.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            View inflate_empty = View.inflate(OfficalNoticeActivity.this, R.layout.empty_layout, null);
                                            officalNoticeAdapter.setEmptyView(inflate_empty);
                                            officalNoticeAdapter.loadMoreEnd();
                                        } else {
                                            officalNoticeAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        View inflate_empty = View.inflate(OfficalNoticeActivity.this, R.layout.empty_layout, null);
                                        officalNoticeAdapter.setEmptyView(inflate_empty);
                                        officalNoticeAdapter.loadMoreEnd();
                                    } else {
                                        officalNoticeAdapter.loadMoreEnd();
                                    }
                                }
                            } else {
                                // A non-2000 reply to an up-fetch takes page back, so the next
                                // up-fetch asks for the same page; the server's message is shown
                                // as a toast.
                                if (!is1) {
                                    page--;
                                }
                                showToastMsg(jObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Unreadable or malformed bodies are only logged, without a toast, but
                            // an up-fetch's page is still taken back.
                            e.printStackTrace();
                            if (!is1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        officalNoticeAdapter.setUpFetching(false);
                        // A failed up-fetch asks for the same page again next time.
                        if (!is1) {
                            page--;
                        }
                        // Shows the throwable's toString, which includes its class name.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
