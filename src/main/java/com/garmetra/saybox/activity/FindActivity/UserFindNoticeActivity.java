/*
 * Shows the signed-in user's notices as a paged list, with swipe-to-refresh, load-more, deletion
 * of one notice on long press, and clearing of all notices. initView sets up the list and its
 * listeners, then initData fetches the first page. getFindNoticeAll fills the adapter and adds the
 * next page when the user scrolls near the end; both delete calls update the same adapter. All of
 * these share the page counter and the adapter, and all network results are handled on the main
 * thread.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.UserFindNoticeAdapter;
import com.garmetra.saybox.bean.FindNotice;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.CustomEditTextBottomPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFindNoticeActivity extends BaseActivity{

  @BindView(R.id.msg_back)
  RelativeLayout msgBack;
  @BindView(R.id.msg_clear)
  RelativeLayout msgClear;
  @BindView(R.id.top_titlebar)
  RelativeLayout topTitlebar;
  @BindView(R.id.srl_msg)
  SwipeRefreshLayout srlMsg;
  @BindView(R.id.rv_msg)
  RecyclerView rvMsg;

  private BasePopupView loadingPopup;

  private UserFindNoticeAdapter fna;

  /**
   * The next page to fetch, starting at 1. A refresh or a successful clear resets it to 1, and the
   * load-more listener increments it before each fetch.
   */
  private int page = 1;

  @Override
  public void setRes() {
    // Supplies the layout through the inherited res field instead of a setContentView call here.
    res = R.layout.activity_find_notice;
  }

  @Override
  public void initView() {
    // Must run before anything below touches the bound views, because they stay null until
    // binding.
    ButterKnife.bind(this);

    loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
    mImmersionBar
        .titleBarMarginTop(topTitlebar)
        .keyboardEnable(true)
        .statusBarColor(android.R.color.white)
        .init();

    // Shows the spinner until the first response arrives; both callbacks of getFindNoticeAll turn
    // it off.
    srlMsg.setRefreshing(true);
    rvMsg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

    // Starts with no data; the first fetch in initData fills it.
    fna = new UserFindNoticeAdapter(R.layout.item_find_notice,null);
    rvMsg.setAdapter(fna);
    fna.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    // Keeps load-more from firing while the rows don't fill the screen.
    fna.disableLoadMoreIfNotFullPage(rvMsg);
    // Load-more fires when the user scrolls to within 5 items of the end of the list.
    fna.setPreLoadNumber(5);

    fna.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
        FindNotice.DataBean.ListBean bean = (FindNotice.DataBean.ListBean) adapter.getItem(position);
        startActivity(new Intent(UserFindNoticeActivity.this,FindetailActivity.class)
                .putExtra("threadId",bean.getPostId()));
      }
    });

    fna.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is fetched once and serves all three child views.
        FindNotice.DataBean.ListBean bean = (FindNotice.DataBean.ListBean) adapter.getItem(position);
        // The title opens the same detail screen as a tap on the whole row, passing postId as the
        // threadId extra.
        if(view.getId() == R.id.thread_title) {
          startActivity(new Intent(UserFindNoticeActivity.this,FindetailActivity.class)
                  .putExtra("threadId",bean.getPostId()));
        } else if(view.getId() == R.id.findcomment_more) {
          // Only notice types "2" and "3" open the reply box; both build the same prefix and
          // popup. Other types ignore this tap.
          if(bean.getNoticeType().equals("2")) {
            String str = "";
            // The prefix uses the remark name when one is set, otherwise the nickname.
            if(bean.getShortUserView().getRemarkName().equals("")) {
              str = "回复" +  bean.getShortUserView().getNickname() + ":";
            } else {
              str = "回复" +  bean.getShortUserView().getRemarkName() + ":";
            }
            new XPopup.Builder(UserFindNoticeActivity.this).autoOpenSoftInput(true)
                    .asCustom(new CustomEditTextBottomPopup(UserFindNoticeActivity.this,"0",bean.getCid(),str,null))
                    .show();
          } else if(bean.getNoticeType().equals("3")) {
            String str = "";
            if(bean.getShortUserView().getRemarkName().equals("")) {
              str = "回复" +  bean.getShortUserView().getNickname() + ":";
            } else {
              str = "回复" +  bean.getShortUserView().getRemarkName() + ":";
            }
            new XPopup.Builder(UserFindNoticeActivity.this).autoOpenSoftInput(true)
                    .asCustom(new CustomEditTextBottomPopup(UserFindNoticeActivity.this,"0",bean.getCid(),str,null))
                    .show();
          }

        } else if(view.getId() == R.id.findcomment_avatar) { //  点击头像
          // Opens the profile of the notice's author with the fixed type extra "7".
          startActivity(new Intent(UserFindNoticeActivity.this,UserHomeNewActivity.class)
                  .putExtra("userId",bean.getShortUserView().getUserId())
                  .putExtra("type","7"));
        }
      }
    });

    fna.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Declared final so the confirm callback below can read its noticeId after the long press
        // has returned.
        final FindNotice.DataBean.ListBean bean = (FindNotice.DataBean.ListBean) adapter.getItem(position);
             new XPopup.Builder(UserFindNoticeActivity.this)
                .setPopupCallback(new XPopupCallback(){

                  @Override
                  public void onShow() {
                  }

                  @Override
                  public void onDismiss() {
                    Log.e("tag", "onDismiss");
                  }

                  @Override
                  public boolean onBackPressed() {

                    return false;
                  }

                  @Override
                  public void onCreated() {

                  }

                  @Override
                  public void beforeShow() {
                  }
                })
                .asConfirm("确认删除该消息吗?", "删除后不可恢复哦", "取消","确定",
                        new OnConfirmListener() {
                          @Override
                          public void onConfirm() {
                            // Passes the position captured at long-press time, so the adapter
                            // removes that row only if the server confirms the delete.
                            postMsgDel(adapter,position,bean.getNoticeId());
                          }
                        }, null, false)
                .show();
        // Returning true marks the long press as handled.
        return true;
      }

    });

    srlMsg.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
    srlMsg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Resetting the page makes the refresh fetch page 1 again, and isRefresh true replaces the
        // list instead of appending to it.
        page = 1;
        // Clears any footer left on the adapter before the reloaded list comes in.
        fna.removeAllFooterView();
        getFindNoticeAll(true);
      }
    });

    msgBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    msgClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new XPopup.Builder(UserFindNoticeActivity.this)
           .setPopupCallback(new XPopupCallback(){
              @Override
              public void onShow() {
              }
   
              @Override
              public void onDismiss() {
                Log.e("tag", "onDismiss");
              }
   
              @Override
              public boolean onBackPressed() {
   
                return false;
              }
   
              @Override
              public void onCreated() {
   
              }
   
              @Override
              public void beforeShow() {
              }
            })
           .asConfirm("确认清空消息吗?", "清空后不可恢复哦", "取消","确定",
                new OnConfirmListener() {
                  @Override
                  public void onConfirm() {
                     // Calls the no-argument overload, which clears every notice and reloads the
                     // list on success.
                     postMsgDel();
                  }
                }, null, false)
           .show();
      }
    });
  }

  @Override
  public void initData() {
    // The first load appends to the empty adapter, so isRefresh can be false here.
    getFindNoticeAll(false);
  }

  /**
   * Fetches the notices for the current page. isRefresh true replaces the adapter data; false
   * appends it. Swipe refresh and a successful clear pass true with page reset to 1. The
   * no-network retry also passes true but keeps the current page.
   */
  private void getFindNoticeAll(final boolean isRefresh) {
    RetrofitServiceManager.getInstance().create(Find_Interface.class)
            .getFindNotice(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(UserFindNoticeActivity.this,"user_signtoken",""),page)
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Observer<ResponseBody>() {
              @Override
              public void onSubscribe(Disposable d) {
              }

              @Override
              public void onNext(ResponseBody responseBody) {
               // The view can be null here, so it is checked before the spinner is stopped.
               if(srlMsg != null && srlMsg.isRefreshing()) {
                 srlMsg.setRefreshing(false);
               }
               try {
                 String result = new String(responseBody.bytes());
                 JSONObject js = new JSONObject(result);
                 String code = js.get("code").toString();
                 // Only the code "2000" counts as success. Any other code shows the server's
                 // message and leaves the list as it was.
                 if ("2000".equals(code)) {
                   Gson gson = new Gson();
                   FindNotice fn = gson.fromJson(result, FindNotice.class);
                   if(fn.getData() != null) {
                     if(fn.getData().getList() != null) {
                       if(fn.getData().getList().size() > 0) {
                         if(isRefresh) {
                           fna.setNewData(fn.getData().getList());
                         } else {
                           fna.addData(fn.getData().getList());
                         }
                         // Example with totalPage 3: pages 1 and 2 (re)register the load-more
                         // listener and mark the load complete; page 3 ends load-more, so the list
                         // shows it has reached the end.
                         if(page < fn.getData().getTotalPage()) {
                           fna.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                             @Override
                             public void onLoadMoreRequested() {
                               page++;
                               getFindNoticeAll(false);
                             }
                           }, rvMsg);
                           fna.loadMoreComplete();
                         } else {
                           fna.loadMoreEnd();
                         }
                       } else {
                         // An empty page clears the list, shows the empty layout, and stops
                         // further load-more.
                         fna.setNewData(null);
                         View view = View.inflate(UserFindNoticeActivity.this, R.layout.empty_layout_new, null);
                         fna.setEmptyView(view);
                         fna.loadMoreEnd();
                       }
                     }
                   } else {
                     // A missing data object is treated the same way as an empty list.
                     fna.setNewData(null);
                     View view = View.inflate(UserFindNoticeActivity.this, R.layout.empty_layout_new, null);
                     fna.setEmptyView(view);
                     fna.loadMoreEnd();
                   }
                 } else {
                   showToastMsg(js.get("message").toString());
                 }
               } catch (JSONException | IOException e) {
                 // A body that can't be read or parsed is only logged; the user sees no message.
                 e.printStackTrace();
               }
              }

              @Override
              public void onError(Throwable e) {
                // The error view depends on connectivity: a load-error layout if the network is
                // up, otherwise a no-network layout with a retry icon.
                if(CommonUtils.isNetworkAvailable(UserFindNoticeActivity.this)) {
                  View view = View.inflate(UserFindNoticeActivity.this, R.layout.empty_load_error, null);
                  fna.setEmptyView(view);
                  fna.loadMoreEnd();
                } else {
                  View view = View.inflate(UserFindNoticeActivity.this, R.layout.empty_net_unable, null);
                  ImageView iv = view.findViewById(R.id.refresh_net);
                  iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Retries as a refresh, so the response replaces whatever the adapter holds.
                      getFindNoticeAll(true);
                    }
                  });
                  fna.setEmptyView(view);
                  fna.loadMoreEnd();
                }
                // The spinner is stopped on failure too, so a failed refresh doesn't leave it
                // spinning.
                if(srlMsg != null && srlMsg.isRefreshing()) {
                  srlMsg.setRefreshing(false);
                }
                // Shows the raw exception text to the user.
                showToastMsg(e.toString());
              }

              @Override
              public void onComplete() {
              }
            });
    
  }

  /**
   * Deletes one notice by id on the server. adapter and posi only matter on success, when that row
   * is removed locally without a reload.
   */
  private void postMsgDel(final BaseQuickAdapter adapter,final int posi,String msgCareId) {
    RetrofitServiceManager.getInstance().create(Find_Interface.class)
            .postDelFindNotice(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(UserFindNoticeActivity.this,"user_signtoken",""),msgCareId)
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Observer<ResponseBody>() {
              @Override
              public void onSubscribe(Disposable d) {
              }
              @Override
              public void onNext(ResponseBody responseBody) {
               try {
                 String result = new String(responseBody.bytes());
                 JSONObject js = new JSONObject(result);
                 String code = js.get("code").toString();
                 if ("2000".equals(code)) {
                   // Removes the row only after the server confirms, so a failed delete leaves the
                   // list unchanged.
                   adapter.remove(posi);
                   showToastMsg("删除动态消息成功");
                 } else {
                   showToastMsg(js.get("message").toString());
                 }
               } catch (JSONException | IOException e) {
                 e.printStackTrace();
               }
              }

              @Override
              public void onError(Throwable e) {
                showToastMsg(e.toString());
              }

              @Override
              public void onComplete() {
              }
            });
  }

  /**
   * Clears all of the user's notices on the server through the overload of postDelFindNotice that
   * takes no notice id.
   */
  private void postMsgDel() {
    RetrofitServiceManager.getInstance().create(Find_Interface.class)
            .postDelFindNotice(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(UserFindNoticeActivity.this,"user_signtoken",""))
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Observer<ResponseBody>() {
              @Override
              public void onSubscribe(Disposable d) {
              }

              @Override
              public void onNext(ResponseBody responseBody) {
               try {
                 String result = new String(responseBody.bytes());
                 JSONObject js = new JSONObject(result);
                 String code = js.get("code").toString();
                 if ("2000".equals(code)) {
                   // After a clear, the list is rebuilt from page 1 with a refresh, so the adapter
                   // shows whatever the server still returns.
                   page = 1;
                   fna.removeAllFooterView();
                   getFindNoticeAll(true);
                   showToastMsg("清空动态消息成功");
                 } else {
                   showToastMsg(js.get("message").toString());
                 }
               } catch (JSONException | IOException e) {
                 e.printStackTrace();
               }
              }

              @Override
              public void onError(Throwable e) {
                // Network errors only show a message; the list is left unchanged.
                showToastMsg(e.toString());
              }

              @Override
              public void onComplete() {
              }
            });
  }
}
