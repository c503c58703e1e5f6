/*
 * Shows a paged list of join records for one group. onLazyInitView starts the first request.
 * getGroupJoinRec fetches the page held in page for the groupId in the fragment arguments, parses
 * the JSON reply and fills GroupJoinRecAdapter, and each load-more callback raises page and
 * fetches again. page is state shared across requests: onPageFailed lowers it after a failed later
 * page so that page is asked for again. Subscriptions are collected in disposables and cleared in
 * onDestroyView before the views are unbound.
 */
package com.garmetra.saybox.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.garmetra.saybox.adapter.GroupJoinRecAdapter;
import com.garmetra.saybox.bean.GroupJoinRec;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.Group_Interface;
import com.garmetra.saybox.http.HeaderConfig;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinRecFragment extends BaseCommonFragment {
   private GroupJoinRecAdapter gjra;
   /**
    * A blocking loading dialog, shown for non-refresh loads and dismissed in each result branch.
    */
   private BasePopupView loadingPopup;
   /**
    * The one-based number of the page to request. It is raised before each load-more request and
    * lowered by onPageFailed when that request fails.
    */
   private int page = 1;
   @BindView(R.id.rv_group_joinrec)
   RecyclerView rvGroupJoinrec;
   Unbinder unbinder;
   /**
    * Holds every request subscription so onDestroyView can cancel pending requests in one call.
    */
   private final CompositeDisposable disposables = new CompositeDisposable();

   public static GroupJoinRecFragment newInstance() {
      return new GroupJoinRecFragment();
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_group_joinrec, container, false);
      this.initView(view);
      return view;
   }

   private void initView(View view) {
      this.unbinder = ButterKnife.bind(this, view);
      XPopup.Builder builder = new XPopup.Builder(this._mActivity);
      PopupAnimation animation = PopupAnimation.NoAnimation;
      // The dialog cannot be closed by touching outside it or by the back key, so it stays up
      // until a response handler dismisses it.
      Boolean dismiss = false;
      builder = builder.popupAnimation(animation).hasShadowBg(true).dismissOnTouchOutside(dismiss).dismissOnBackPressed(dismiss);
      this.loadingPopup = builder.asLoading("正在加载中");
      // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal item order.
      LinearLayoutManager manager = new LinearLayoutManager(this.getActivity(), 1, false);
      this.rvGroupJoinrec.setLayoutManager(manager);
      // Starts with no data; each response then either sets or appends items.
      this.gjra = new GroupJoinRecAdapter(R.layout.item_group_joinrec, null);
      this.rvGroupJoinrec.setAdapter(this.gjra);
      this.gjra.openLoadAnimation(1);
      this.gjra.disableLoadMoreIfNotFullPage(this.rvGroupJoinrec);
      // Load-more is requested once the list is scrolled to within 5 items of its end.
      this.gjra.setPreLoadNumber(5);
      this.gjra.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
         }
      });
   }

   public void onLazyInitView(Bundle savedInstanceState) {
      super.onLazyInitView(savedInstanceState);
      this.getGroupJoinRec(false);
   }

   /**
    * With isRefresh false the loading dialog is shown first. With true the dialog is skipped, and
    * a reply at the last page replaces the list rather than appending to it.
    */
   private void getGroupJoinRec(boolean isRefresh) {
      if (!isRefresh) {
         BasePopupView popup = this.loadingPopup;
         if (popup != null) {
            popup.show();
         }
      }

      // Needs a Bundle with a groupId string set on the fragment before the first load, since
      // newInstance supplies none. The request runs on the io scheduler and its results arrive on
      // the main thread.
      RetrofitServiceManager.getInstance().create(Group_Interface.class).getGroupJoinRec(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this._mActivity, "user_signtoken", ""), this.getArguments().getString("groupId"), this.page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
         public void onSubscribe(Disposable disposable) {
            // Collected so that onDestroyView can dispose a request still in flight.
            GroupJoinRecFragment.this.disposables.add(disposable);
         }

         public void onNext(ResponseBody rb) {
            try {
               // Reads the whole body into one string, then parses it twice: as a JSONObject for
               // code and message, and with Gson into GroupJoinRec.
               String json = new String(rb.bytes());
               JSONObject object = new JSONObject(json);
               // Only a code of "2000" counts as success. Any other code shows the server's
               // message.
               if ("2000".equals(object.get("code").toString())) {
                  if (!isRefresh && GroupJoinRecFragment.this.loadingPopup != null) {
                     GroupJoinRecFragment.this.loadingPopup.dismiss();
                  }

                  GroupJoinRec rec = new Gson().fromJson(json, GroupJoinRec.class);
                  if (rec.getData() != null) {
                     if (rec.getData().getList() != null) {
                        // For a non-empty page with totalPage 3, page 1 replaces the list and
                        // registers load-more. Scrolling raises page to 2, which is appended. Page
                        // 3 is appended too and, being at totalPage, ends load-more.
                        if (rec.getData().getList().size() > 0) {
                           if (isRefresh) {
                              // On refresh at or past the last page, the list is replaced by this
                              // page alone.
                              if (GroupJoinRecFragment.this.page >= rec.getData().getTotalPage()) {
                                 GroupJoinRecFragment.this.gjra.setNewData(rec.getData().getList());
                                 GroupJoinRecFragment.this.gjra.loadMoreEnd();
                              } else {
                                 if (GroupJoinRecFragment.this.page == 1) {
                                    GroupJoinRecFragment.this.gjra.setNewData(rec.getData().getList());
                                 } else {
                                    GroupJoinRecFragment.this.gjra.addData(rec.getData().getList());
                                 }

                                 // The listener is registered again after every non-final page.
                                 // Each call raises page by one before fetching.
                                 GroupJoinRecFragment.this.gjra.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                    public void onLoadMoreRequested() {
                                       ++GroupJoinRecFragment.this.page;
                                       GroupJoinRecFragment.this.getGroupJoinRec(false);
                                    }
                                 }, GroupJoinRecFragment.this.rvGroupJoinrec);
                                 GroupJoinRecFragment.this.gjra.loadMoreComplete();
                              }
                           } else if (GroupJoinRecFragment.this.page >= rec.getData().getTotalPage()) {
                              if (GroupJoinRecFragment.this.page == 1) {
                                 GroupJoinRecFragment.this.gjra.setNewData(rec.getData().getList());
                              } else {
                                 GroupJoinRecFragment.this.gjra.addData(rec.getData().getList());
                              }

                              GroupJoinRecFragment.this.gjra.loadMoreEnd();
                           } else {
                              if (GroupJoinRecFragment.this.page == 1) {
                                 GroupJoinRecFragment.this.gjra.setNewData(rec.getData().getList());
                              } else {
                                 GroupJoinRecFragment.this.gjra.addData(rec.getData().getList());
                              }

                              GroupJoinRecFragment.this.gjra.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                 public void onLoadMoreRequested() {
                                    ++GroupJoinRecFragment.this.page;
                                    GroupJoinRecFragment.this.getGroupJoinRec(false);
                                 }
                              }, GroupJoinRecFragment.this.rvGroupJoinrec);
                              GroupJoinRecFragment.this.gjra.loadMoreComplete();
                           }
                        } else {
                           // An empty list, a missing list and missing data all clear the adapter,
                           // show the empty layout and stop load-more, whatever page was asked
                           // for.
                           GroupJoinRecFragment.this.gjra.setNewData(null);
                           View emptyView = View.inflate(GroupJoinRecFragment.this._mActivity, R.layout.empty_layout_new, null);
                           GroupJoinRecFragment.this.gjra.setEmptyView(emptyView);
                           GroupJoinRecFragment.this.gjra.loadMoreEnd();
                        }
                     } else {
                        GroupJoinRecFragment.this.gjra.setNewData(null);
                        View emptyView = View.inflate(GroupJoinRecFragment.this._mActivity, R.layout.empty_layout_new, null);
                        GroupJoinRecFragment.this.gjra.setEmptyView(emptyView);
                        GroupJoinRecFragment.this.gjra.loadMoreEnd();
                     }
                  } else {
                     GroupJoinRecFragment.this.gjra.setNewData(null);
                     View emptyView = View.inflate(GroupJoinRecFragment.this._mActivity, R.layout.empty_layout_new, null);
                     GroupJoinRecFragment.this.gjra.setEmptyView(emptyView);
                     GroupJoinRecFragment.this.gjra.loadMoreEnd();
                  }
               } else {
                  if (!isRefresh && GroupJoinRecFragment.this.loadingPopup != null) {
                     GroupJoinRecFragment.this.loadingPopup.dismiss();
                  }
                  // Lowers page if this was a later page, so the next load-more asks for the same
                  // page again.
                  GroupJoinRecFragment.this.onPageFailed();

                  // The toast is skipped when the fragment is detached or its activity is
                  // destroyed.
                  if (GroupJoinRecFragment.this.getActivity() != null && !GroupJoinRecFragment.this.getActivity().isDestroyed()) {
                     ToastUtil.showCenterConnerBlackToast(GroupJoinRecFragment.this.getActivity(), 0, object.get("message").toString());
                  }
               }
            } catch (JSONException | IOException e) {
               // Unreadable body bytes and malformed JSON both end here, including a reply with no
               // code field, since JSONObject.get throws for a missing key.
               GroupJoinRecFragment.this.onPageFailed();
               if (!isRefresh && GroupJoinRecFragment.this.loadingPopup != null) {
                  GroupJoinRecFragment.this.loadingPopup.dismiss();
               }

               if (GroupJoinRecFragment.this.getActivity() != null && !GroupJoinRecFragment.this.getActivity().isDestroyed()) {
                  ToastUtil.showCenterConnerBlackToast(GroupJoinRecFragment.this.getActivity(), 0, "数据解析错误");
               }
            }

         }

         // Network failures show the throwable's text. A failed later page lowers the page counter again.
         public void onError(Throwable throwable) {
            if (!isRefresh && GroupJoinRecFragment.this.loadingPopup != null) {
               GroupJoinRecFragment.this.loadingPopup.dismiss();
            }
            GroupJoinRecFragment.this.onPageFailed();

            if (GroupJoinRecFragment.this.getActivity() != null && !GroupJoinRecFragment.this.getActivity().isDestroyed()) {
               ToastUtil.showCenterConnerBlackToast(GroupJoinRecFragment.this.getActivity(), 0, throwable.toString());
            }

         }

         public void onComplete() {
         }
      });
   }

   /**
    * For example, if a request for page 3 fails, page drops to 2 and the adapter shows its
    * load-more failure state, so the next load-more raises page back to 3. A failed first page
    * leaves page at 1 and leaves load-more alone.
    */
   private void onPageFailed() {
      if (this.page > 1) {
         --this.page;
         this.gjra.loadMoreFail();
      }
   }

   @Override
   public void onDestroyView() {
      // Disposing first keeps pending responses from reaching the adapter after the views are
      // unbound.
      this.disposables.clear();
      this.unbinder.unbind();
      super.onDestroyView();
   }
}
