/*
 * Lets the user search numbers by typed text and shows the matches in a two-column, paged grid. A
 * search starts only from the keyboard's search action with text that is not blank. The action
 * handler resets page to 1 before calling searchNiceId, and the load-more listener increments page
 * and repeats the same query. Each new request disposes the previous subscription held in
 * searchDisposable, and onDestroy disposes the latest one. Typing passes the text to the adapter,
 * toggles the clear button and empties the grid until the next search, and tapping a result opens
 * NiceIdDetailActivity with its number and price.
 */
package com.garmetra.saybox.activity.UserActivity;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.NiceIdSearchAdapter;
import com.garmetra.saybox.bean.NiceIdMoreList;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.PrettyId_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NiceIdSearchActivity extends BaseActivity {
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

    private BasePopupView loadingPopup;
    private NiceIdSearchAdapter searchAdapter;
    /**
     * Page sent with the next request. The search action resets it to 1, load-more raises it, and
     * failures on later pages lower it again.
     */
    private int page=1;
    /**
     * Holds only the newest request's subscription; disposing it when a new search starts keeps an
     * older response from landing in the grid after the query has changed.
     */
    private Disposable searchDisposable;

    @Override
    public void setRes() {
        res= R.layout.activity_search_nicenumber;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Makes the status bar white and pushes the title bar below it.
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(charseaTitlebar)
                .keyboardEnable(true)
                .init();

        loadingPopup = new XPopup.Builder(NiceIdSearchActivity.this).popupAnimation(PopupAnimation.NoAnimation).
                asLoading("正在加载中");

        // With nested scrolling off, the grid does not pass its scroll on to an enclosing
        // scrolling parent.
        rvSearchGroup.setNestedScrollingEnabled(false);
        rvSearchGroup.setLayoutManager(new GridLayoutManager(NiceIdSearchActivity.this,2));
        searchAdapter = new NiceIdSearchAdapter(R.layout.item_niceid,null);
        rvSearchGroup.setAdapter(searchAdapter);
        searchAdapter.disableLoadMoreIfNotFullPage(rvSearchGroup);
        // Load-more is requested once the user scrolls within 5 items of the end, not only at the
        // last item.
        searchAdapter.setPreLoadNumber(5);

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The null check skips positions that have no item; the number goes to the detail
                // screen as a string.
                NiceIdMoreList.DataBean.ListBean bean = (NiceIdMoreList.DataBean.ListBean) adapter.getItem(position);
                if(bean != null){
                    startActivity(new Intent(NiceIdSearchActivity.this, NiceIdDetailActivity.class)
                            .putExtra("niceNumberId",""+bean.getPrettyNumber())
                            .putExtra("niceNumberPrice",bean.getPrice()));
                }
            }
        });

        // The watcher is attached before any text is set here, so clearing the field through
        // inputDel also runs it.
        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed (it returns true) and other
                // actions fall through. Blank or whitespace-only text shows a toast instead, and
                // the query sent is the untrimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().trim().equals("")){
                        showToastMsg("搜索内容不能为空哦");
                    }else {
                        // Resets paging so a new query starts on page 1 and replaces the grid
                        // instead of appending to it.
                        page=1;
                        searchNiceId(searchEdt.getText().toString());
                    }

                    return true;
                }
                return false;
            }
        });

        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers EdtListener, which also empties the grid.
                inputDel.setVisibility(View.GONE);
                searchEdt.setText("");
            }
        });

        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the label with the text EdtListener sets once anything is typed; with
                // any other label the tap does nothing.
                if (inputCancel.getText().toString().equals("取消")){
                    finish();
                }
            }
        });

        // Focus and the soft keyboard are requested 100 ms later through the view's message queue,
        // not immediately during initView.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInputAdd(NiceIdSearchActivity.this,searchEdt);
            }
        },100);
    }

    @Override
    public void initData() {}

    private void searchNiceId(final String content){

        // Disposes the previous request first, so only the newest query's response updates the
        // adapter.
        if(searchDisposable != null){
            searchDisposable.dispose();
        }

        if(loadingPopup != null){
            loadingPopup.show();
        }

        // Sends the system header value, the stored sign token (empty when none is saved), page, a
        // fixed 0, and the query text; callbacks run on the main thread.
        RetrofitServiceManager.getInstance()
                .create(PrettyId_Interface.class)
                .getNiceIdListBySea(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(NiceIdSearchActivity.this,"user_signtoken",""),
                        page,0,content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Replaced on every call, so the field refers to the newest request.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {

                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }

                        try {
                            String result = new String(value.bytes());

                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            // "2000" is success, "400" empties the grid, and any other code shows
                            // the "message" field.
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                NiceIdMoreList niceIdMoreList = gson.fromJson(result, NiceIdMoreList.class);

                                if(niceIdMoreList.getData() != null){

                                    //判断list size大小
                                    if(niceIdMoreList.getData().getList() != null){

                                        if(niceIdMoreList.getData().getList().size() > 0){

                                            // A first page replaces the grid and a later page
                                            // appends to it. Reaching totalPage ends load-more;
                                            // otherwise the listener fetches the next page with
                                            // the same content. For example, page 1 of 4 keeps
                                            // load-more open, while page 4 of 4 closes it.
                                            if (page == 1) {
                                                if (page >= niceIdMoreList.getData().getTotalPage()) {
                                                    searchAdapter.setNewData(niceIdMoreList.getData().getList());
                                                    searchAdapter.loadMoreEnd();
                                                }else {
                                                    searchAdapter.setNewData(niceIdMoreList.getData().getList());
                                                    searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            // page is incremented before fetching; the failure
                                                            // paths decrement it again, so a retry repeats the
                                                            // failed page.
                                                            page ++;
                                                            searchNiceId(content);
                                                        }
                                                    },rvSearchGroup);
                                                    searchAdapter.loadMoreComplete();
                                                }
                                            }else {
                                                if (page >= niceIdMoreList.getData().getTotalPage()) {
                                                    searchAdapter.addData(niceIdMoreList.getData().getList());
                                                    searchAdapter.loadMoreEnd();
                                                }else {
                                                    searchAdapter.addData(niceIdMoreList.getData().getList());
                                                    searchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page ++;
                                                            searchNiceId(content);
                                                        }
                                                    },rvSearchGroup);
                                                    searchAdapter.loadMoreComplete();
                                                }
                                            }

                                        }else {

                                            // An empty first page shows the search empty layout;
                                            // an empty later page only ends load-more.
                                            if (page == 1) {
                                                searchAdapter.setNewData(null);
                                                View emptyviw = View.inflate(NiceIdSearchActivity.this, R.layout.empty_search_niceid, null);
                                                searchAdapter.setEmptyView(emptyviw);
                                                searchAdapter.loadMoreEnd();
                                            }else {
                                                searchAdapter.loadMoreEnd();
                                            }
                                        }


                                    }else{

                                        // A null list is handled the same way as an empty one.
                                        if (page == 1) {
                                            searchAdapter.setNewData(null);
                                            View emptyviw = View.inflate(NiceIdSearchActivity.this, R.layout.empty_search_niceid, null);
                                            searchAdapter.setEmptyView(emptyviw);
                                            searchAdapter.loadMoreEnd();
                                        }else {
                                            searchAdapter.loadMoreEnd();
                                        }
                                    }
                                }else{

                                    // Missing data is handled the same way as an empty list.
                                    if (page == 1) {
                                        searchAdapter.setNewData(null);
                                        View emptyviw = View.inflate(NiceIdSearchActivity.this, R.layout.empty_search_niceid, null);
                                        searchAdapter.setEmptyView(emptyviw);
                                        searchAdapter.loadMoreEnd();
                                    }else {
                                        searchAdapter.loadMoreEnd();
                                    }
                                }
                            }else if("400".equals(code)){

                                    // Code 400 clears the grid and shows the empty layout whatever
                                    // page was requested, with no toast.
                                    searchAdapter.setNewData(null);
                                    View emptyviw = View.inflate(NiceIdSearchActivity.this, R.layout.empty_search_niceid, null);
                                    searchAdapter.setEmptyView(emptyviw);
                                    searchAdapter.loadMoreEnd();

                            }else {
                                // A rejected later page rolls page back and marks load-more as
                                // failed so the adapter's retry asks for the same page; on page 1
                                // only the message is shown.
                                if (page > 1) {
                                    page--;
                                    searchAdapter.loadMoreFail();
                                }
                                // The toast is skipped once the activity is destroyed, since the
                                // response can arrive after the screen has closed.
                                if(NiceIdSearchActivity.this != null && !NiceIdSearchActivity.this.isDestroyed()){
                                    ToastUtil.showCenterConnerBlackToast(NiceIdSearchActivity.this,0,jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if(NiceIdSearchActivity.this != null && !NiceIdSearchActivity.this.isDestroyed()){
                                // Read or parse failures show a fixed message and leave page and
                                // the load-more state as they were.
                                ToastUtil.showCenterConnerBlackToast(NiceIdSearchActivity.this,0,"数据解析错误");
                            }
                        }

                        // Gives focus back to the search field after every onNext, parse failures
                        // included; onError does not do this.
                        searchEdt.requestFocus();

                    }

                    @Override
                    public void onError(Throwable e) {

                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }

                        // Uses the same page rollback as an error code, so a retry of load-more
                        // refetches the page that failed.
                        if (page > 1) {
                            page--;
                            searchAdapter.loadMoreFail();
                        }

                        if(NiceIdSearchActivity.this != null && !NiceIdSearchActivity.this.isDestroyed()){
                            // Shows the throwable's toString, which includes its class name and
                            // message.
                            ToastUtil.showCenterConnerBlackToast(NiceIdSearchActivity.this,0,e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposes only the latest request; any earlier ones were already disposed by
        // searchNiceId.
        if(searchDisposable != null){
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the screen without an exit animation, the same as finish below.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from the cancel button, skips the transition animation.
        overridePendingTransition(0, 0);
    }


    /**
     * Runs on each edit: it passes the text to the adapter, shows the clear button and sets the
     * cancel label when the text is not empty, and hides the button when it is. It then empties
     * the grid so the previous query's results go away as soon as the text changes.
     */
    class EdtListener implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            searchAdapter.setKeyWord(s.toString());

            if(s.toString().length() > 0){
                inputCancel.setText("取消");
                inputDel.setVisibility(View.VISIBLE);
            }else {
                inputDel.setVisibility(View.GONE);
            }
            // Runs for every change, including the empty text set by the clear button, so a new
            // search is needed to show results again.
            searchAdapter.setNewData(null);
        }
        @Override
        public void afterTextChanged(Editable s) { }
    }
}
