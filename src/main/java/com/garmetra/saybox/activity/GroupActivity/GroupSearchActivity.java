/*
 * Runs a keyword search for groups against the server, shows the results in a paged list, and
 * opens a group's detail screen when a row is tapped. The keyboard's search action resets the
 * shared page counter to 1 and calls seachGroupRes. Each later page comes from a load-more
 * listener that increments page before it calls the same method. The response handlers read page
 * again to choose between replacing and appending rows, and they step it back on failure so that a
 * retry asks for the same page. Every handled outcome is reported through UmengUtils.click_search
 * with a success flag and a reason string.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.SearchGroupResAdapter;
import com.garmetra.saybox.bean.GroupSeaRes;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishGroupSeaPage;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSearchActivity extends BaseActivity {

    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.charsea_titlebar)
    LinearLayout charseaTitlebar;
    @BindView(R.id.rv_search_group)
    RecyclerView rvSearchGroup;
    @BindView(R.id.search_tip)
    TextView searchTip;
    /**
     * Loading dialog built once in initView. It is shown when a request starts and dismissed in
     * onNext or onError.
     */
    private BasePopupView loadingPopup;
    private SearchGroupResAdapter sgra;
    /**
     * One-based number of the result page being requested. The search action resets it, the
     * load-more listeners increment it and the failure paths decrement it. The response handlers
     * read it after the network call returns, so it is shared state across requests.
     */
    private int page=1;


    @Override
    public void setRes() {
        res = R.layout.activity_search_group;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(charseaTitlebar)
                .keyboardEnable(true)
                 .init();

        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");


        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSearchGroup.setLayoutManager(manager);
        // Created with no data. Rows arrive later through setNewData for page 1 or addData for
        // later pages.
        sgra=new SearchGroupResAdapter(R.layout.item_searchgroup_res, null);
        rvSearchGroup.setAdapter(sgra);
        sgra.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more is suppressed while the first page doesn't fill the screen.
        // setPreLoadNumber(5) asks for the next page when the list is five items from its end.
        sgra.disableLoadMoreIfNotFullPage(rvSearchGroup);
        sgra.setPreLoadNumber(5);
        sgra.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the data, so the click is ignored
                // in that case.
                GroupSeaRes.DataBean.ListBean slb =(GroupSeaRes.DataBean.ListBean) adapter.getItem(position);
                if (slb!=null){
                    searchEdt.clearFocus();
                    CommonUtils.hideSoftInput(GroupSearchActivity.this,searchEdt);
                    // Hides the keyboard before leaving. It passes seaType -2, while the automatic
                    // first-result path passes -1.
                    startActivity(new Intent(GroupSearchActivity.this, GroupInfoDetailActivity.class)
                            .putExtra("groupId",slb.getGroupId())
                            .putExtra("fromType",0)
                            .putExtra("seaType",-2));
                }
            }
        });
        searchEdt.addTextChangedListener(new EdtListener());

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){

                    // Blank or whitespace-only input only shows a toast and sends no request. The
                    // request itself is sent with the untrimmed text.
                    if (searchEdt.getText().toString().trim().equals("")){
                        showToastMsg("群名称或群号不能为空哦");
                    }else{
                        // Starting a new search must reset page, or the response would be treated
                        // as a later page and appended to the old rows.
                        page=1;
                        seachGroupRes(searchEdt.getText().toString());
                    }


                    // Returning true consumes the search action. Any other action returns false
                    // and keeps its default handling.
                    return true;
                }
                return false;
            }
        });

        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel.setVisibility(View.GONE);
                // Clearing the text also fires EdtListener, which passes an empty keyword to the
                // adapter.
                searchEdt.setText("");
            }
        });
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen only when the label holds the text that onTextChanged sets
                // once something has been typed.
                if (inputCancel.getText().toString().equals("取消"))
                    finish();
            }
        });

        // Focus and the soft keyboard are requested 100 ms after setup, once the view is attached,
        // rather than synchronously in initView.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInputAdd(GroupSearchActivity.this,searchEdt);
            }
        },100);

    }

    /**
     * Fetches one page of results for keyword, using the current page. It updates the list, the
     * empty tip and the page counter on the main thread according to the outcome.
     */
    private void seachGroupRes(String keyword){
        if (loadingPopup!=null)loadingPopup.show();
        // Snapshot of the page this request asks for. The handlers compare it with the live field
        // to detect replies that a newer request has overtaken.
        final int reqPage=page;
        // Sends the system header, the stored sign token (empty string if none), the keyword and
        // the page. The work runs on the IO scheduler and results are delivered on the main
        // thread.
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class)
                .postSearchGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""), keyword,page)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Drops a stale reply. For example, a page-2 request is pending when the
                        // user runs a new search that resets page to 1; the page-2 reply has
                        // reqPage 2, not 1, so it returns here.
                        if (reqPage!=page) return;
                        if (loadingPopup!=null)loadingPopup.dismiss();
                        try {
                            // The whole body is read once into a string, then parsed twice: first
                            // as a JSONObject to check the code, then with Gson into GroupSeaRes.
                            String str=new String(rb.bytes());
                            JSONObject jo=new JSONObject(str);
                            // Comparing toString() against "2000" matches whether the JSON code
                            // field is a number or a string.
                            if ("2000".equals(jo.get("code").toString())){
                                GroupSeaRes comRes=new Gson().fromJson(str,GroupSeaRes.class);
                                if (comRes.getData()!=null){
                                    if (comRes.getData().getList()!=null){
                                        if (comRes.getData().getList().size()>0){
                                            searchTip.setVisibility(View.GONE);
                                            // First page of a search. It either jumps straight to
                                            // the first result or replaces the list contents.
                                            if (page==1){
                                                UmengUtils.click_search(searchEdt.getText().toString(),"搜索群",true,"");
                                                // Flag set: open the first result's detail page directly
                                                if (comRes.getShowInfoFlag()==1){
                                                    if (!comRes.getData().getList().isEmpty()){
                                                        List<String> strings = new ArrayList<>();
                                                        if (!comRes.getData().getList().get(0).getTags().equals("")){
                                                            String[] array = comRes.getData().getList().get(0).getTags().split(",");
                                                            if (array.length > 0) {
                                                                strings.addAll(Arrays.asList(array));
                                                            }
                                                        }

                                                        // Posts FinishGroupSeaPage to any EventBus
                                                        // subscribers, then opens the first result's detail
                                                        // and closes this screen, so the list is never
                                                        // shown.
                                                        EventBus.getDefault().post(new FinishGroupSeaPage());
                                                        startActivity(new Intent(GroupSearchActivity.this, GroupInfoDetailActivity.class)
                                                                .putExtra("groupId",comRes.getData().getList().get(0).getGroupId())
                                                                .putExtra("fromType",0)
                                                                .putExtra("seaType",-1));
                                                        finish();
                                                    }
                                                }else{
                                                    // With totalPage 3: page 1 sets the data and
                                                    // registers load-more, page 2 appends and
                                                    // re-registers, and page 3 appends and calls
                                                    // loadMoreEnd, so no further request is made.
                                                    if (page>=comRes.getData().getTotalPage()){
                                                        sgra.setNewData(comRes.getData().getList());
                                                        sgra.loadMoreEnd();
                                                    }else{
                                                        sgra.setNewData(comRes.getData().getList());
                                                        // Registered again on each page. It captures
                                                        // keyword, so later pages use the original search
                                                        // text even if the box has been edited since.
                                                        sgra.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                            @Override
                                                            public void onLoadMoreRequested() {
                                                                page++;
                                                               seachGroupRes(keyword);
                                                            }
                                                        },rvSearchGroup);
                                                        // Clears the loading footer state so the next scroll
                                                        // near the end can trigger another request.
                                                        sgra.loadMoreComplete();
                                                    }
                                                }

                                            }else{
                                                // Later pages are appended, using the same last-page
                                                // test as the first page.
                                                if (page>=comRes.getData().getTotalPage()){
                                                    sgra.addData(comRes.getData().getList());
                                                    sgra.loadMoreEnd();
                                                }else{
                                                    sgra.addData(comRes.getData().getList());
                                                    sgra.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            seachGroupRes(keyword);
                                                        }
                                                    },rvSearchGroup);
                                                    sgra.loadMoreComplete();
                                                }
                                            }
                                            rvSearchGroup.setVisibility(View.VISIBLE);
                                        }else{
                                            // An empty list on page 1 clears the rows, hides the
                                            // list and shows the no-result tip. On a later page it
                                            // only ends load-more.
                                            if (page==1){
                                                UmengUtils.click_search(searchEdt.getText().toString(),"搜索群",false,"");
                                                sgra.setNewData(null);
                                                rvSearchGroup.setVisibility(View.GONE);
                                                searchTip.setVisibility(View.VISIBLE);
                                            }else{
                                                sgra.loadMoreEnd();
                                            }
                                        }
                                    }else{
                                        // A null list is handled the same way as an empty one.
                                        if (page==1){
                                            UmengUtils.click_search(searchEdt.getText().toString(),"搜索群",false,"");
                                            sgra.setNewData(null);
                                            rvSearchGroup.setVisibility(View.GONE);
                                            searchTip.setVisibility(View.VISIBLE);
                                        }else{
                                            sgra.loadMoreEnd();
                                        }
                                    }
                                }else{
                                    // A missing data object is handled the same way as an empty
                                    // list.
                                    if (page==1){
                                        UmengUtils.click_search(searchEdt.getText().toString(),"搜索群",false,"");
                                        sgra.setNewData(null);
                                        rvSearchGroup.setVisibility(View.GONE);
                                        searchTip.setVisibility(View.VISIBLE);
                                    }else{
                                        sgra.loadMoreEnd();
                                    }
                                }

                            }else{
                                // For any code other than 2000, the server message is reported and
                                // shown as a toast.
                                UmengUtils.click_search(searchEdt.getText().toString(),"搜索群",false,jo.get("message").toString());
                                if (GroupSearchActivity.this!=null && !GroupSearchActivity.this.isDestroyed())
                                ToastUtil.showCenterConnerBlackToast(GroupSearchActivity.this,0,jo.get("message").toString());
                                // Undoes the increment made before a load-more request. For
                                // example, page goes from 2 to 3, the reply fails, page returns to
                                // 2, and loadMoreFail lets the user retry, which asks for page 3
                                // again.
                                if (page>1){page--; sgra.loadMoreFail();}
                            }
                        } catch (JSONException | IOException e) {
                            if (GroupSearchActivity.this!=null && !GroupSearchActivity.this.isDestroyed())
                                ToastUtil.showCenterConnerBlackToast(GroupSearchActivity.this,0,"数据解析错误");
                            UmengUtils.click_search(searchEdt.getText().toString(),"搜索群",false,"数据解析错误");
                            if (page>1){page--; sgra.loadMoreFail();}
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back only when this request is still the current one and was a
                        // load-more request. A failed first page leaves page at 1.
                        if (reqPage==page && page>1){page--; sgra.loadMoreFail();}
                        if (loadingPopup!=null)loadingPopup.dismiss();
                        if (GroupSearchActivity.this!=null && !GroupSearchActivity.this.isDestroyed())
                            ToastUtil.showCenterConnerBlackToast(GroupSearchActivity.this,0,e.toString());

                        // Picks a reason by substring matching on the exception text. The checks
                        // run in order, so text containing both "retrofit" and "504" is labelled
                        // 504 even if it also contains "Timeout".
                        String kk;
                        if (e.toString().contains("java.lang.NullPointerException: interceptor")) {
                            kk = "失败原因:账号被封";
                        }else if (e.toString().contains("retrofit") && e.toString().contains("504"))
                            kk="失败原因:服务器错误504~";
                        else if (e.toString().contains("retrofit") && e.toString().contains("502"))
                            kk="失败原因:服务器错误502~";
                        else if (e.toString().contains("retrofit") && e.toString().contains("404"))
                            kk="失败原因:服务器错误404~";
                        else if (e.toString().contains("Timeout"))
                            kk="失败原因:网络连接超时，请重试";
                        else if (!e.toString().contains("retrofit") && (e.toString().contains("Null") || e.toString().contains("null") ||
                                e.toString().contains("NULL") ||
                                e.toString().contains("Connet") || e.toString().contains("Failed") ||
                                e.toString().contains("Unable"))
                        ) {
                            kk="失败原因:网络已断开~";
                        }else{kk="失败原因:服务器未知错误";}

                        UmengUtils.click_search(searchEdt.getText().toString(),"搜索群",false,kk);
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A zero transition animation is applied after the back press, and the same is done in
        // finish() below.
        overridePendingTransition(0,0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * Keeps the adapter's keyword and the two title-bar controls in step with the search text on
     * every edit.
     */
    class EdtListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                sgra.setKeyWord(s.toString());
                // The cancel label is set on the first non-empty text and not changed back when
                // the text is cleared. Only the delete button is hidden again.
                if (s.toString().length()>0){
                    inputCancel.setText("取消");
                    inputDel.setVisibility(View.VISIBLE);
                }else{
                    inputDel.setVisibility(View.GONE);
                }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
