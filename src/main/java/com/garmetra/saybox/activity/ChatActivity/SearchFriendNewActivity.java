/*
 * Runs a search screen where the user types a phone number or ID and the server is asked for a
 * matching user. Text changes switch the screen between an idle prompt and a pending query row.
 * The keyboard search key, the right-hand button in its search mode, or a tap on the query row
 * each call postSearchFriend. The request runs on an IO thread and its result is handled on the
 * main thread, where the JSON "code" chooses between opening the user's home page, a no-result
 * message, a logout dialog or a toast. Every outcome, including network errors, is reported
 * through UmengUtils.click_search, and live subscriptions sit in searchDisposables until onDestroy
 * clears them.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.SearchUserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友界面
 */
public class SearchFriendNewActivity extends BaseActivity {


    @Override
    public void setRes() {
        // The layout is supplied through the inherited res field instead of a setContentView call
        // here.
        res = R.layout.activity_search_friendnew;
    }

    /**
     * These views are bound by ButterKnife.bind in initView and are null before that call.
     */
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.search_tip)
    TextView searchTip;
    @BindView(R.id.search_content)
    TextView searchContent;
    @BindView(R.id.search_res_container)
    LinearLayout searchResContainer;
    @BindView(R.id.charsea_titlebar)
    LinearLayout charseaTitlebar;


    /**
     * Created once in initView; the null checks before each show or dismiss cover any call made
     * before it exists.
     */
    private BasePopupView loadingPopup;

    /**
     * Each search request adds its subscription here in onSubscribe, so one container spans all
     * searches and onDestroy can cancel whatever is still pending.
     */
    private final CompositeDisposable searchDisposables = new CompositeDisposable();

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binding must come first, because every listener and setting below dereferences the bound
        // view fields.
        ButterKnife.bind(this);

        // Colours the status bar white, pushes the title bar below it, and turns on keyboard
        // handling for the immersive bar.
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(charseaTitlebar).keyboardEnable(true).init();

        // One loading popup is built here and reused by every search through show and dismiss.
        loadingPopup = new XPopup.Builder(SearchFriendNewActivity.this).asLoading("正在加载中");

        // EdtListener keeps the delete button, the action label, the tip and the query row in step
        // with the input.
        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {    //键盘搜索键监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The check is against the exact empty string, so input made only of spaces,
                    // such as " ", is still sent to the server.
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("手机号或说盒号不能为空哦");
                    } else {
                        postSearchFriend();
                    }
                    return true;
                }
                return false;
            }
        });

        // Hides the delete button, then clears the text; setText("") also fires EdtListener, which
        // resets the rest of the screen to its idle state.
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                inputDel.setVisibility(View.GONE);

                searchEdt.setText("");

            }
        });

        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label doubles as the mode flag: EdtListener sets it to the cancel label when
                // the input is empty and the search label otherwise, so both strings must match
                // exactly.
                if (inputCancel.getText().toString().equals("取消")) {

                    finish();

                } else {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("手机号或说盒号不能为空哦");
                    } else {
                        postSearchFriend();
                    }
                }
            }
        });

        // The row echoes the typed query, so tapping it starts the same search as the keyboard
        // key.
        searchResContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEdt.getText().toString().equals("")) {
                    showToastMsg("手机号或说盒号不能为空哦");
                } else {
                    postSearchFriend();
                }
            }
        });

        // Focus and the soft keyboard are requested 100 ms later from the view's message queue,
        // after initView has returned.
        searchResContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(SearchFriendNewActivity.this);
            }
        },100);

    }

    /**
     * Sends one search per call using the raw input text; results and failures are handled only in
     * the observer below.
     */
    private void postSearchFriend() {

        if (loadingPopup != null) loadingPopup.show();

        // Sends the system header value, the stored sign token (empty when none is saved) and the
        // query exactly as typed.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postSearchFriend(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SearchFriendNewActivity.this, "user_signtoken", ""), searchEdt.getText().toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here lets onDestroy cancel this request if the screen closes
                        // before a reply arrives.
                        searchDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody t) {
                        try {
                            // bytes() reads the whole body, and a read failure throws IOException,
                            // which the catch below handles like a parse error.
                            String res = new String(t.bytes());
                            JSONObject jsonObject = new JSONObject(res);
                            // A missing "code" or "message" key throws JSONException. That is
                            // handled in the catch below, which shows a message to the user.
                            String code = jsonObject.get("code").toString();

                            // Only this branch parses the full payload; the other codes read just
                            // "message" from the same JSONObject.
                            if ("2000".equals(code)) {

                                if (loadingPopup != null) loadingPopup.dismiss();

                                // Gson parses the same response text again into the typed bean to
                                // reach the data fields.
                                SearchUserInfo searchUserInfo = new Gson().fromJson(res, SearchUserInfo.class);

                                SearchUserInfo.DataBean data = searchUserInfo.getData();

                                //这里判断返回的data是否有搜索到数据，没有数据的话，data==null，有数据才去进行显示
                                if (data != null) {

                                    // A hit is reported with an empty reason string.
                                    UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", true,"");

                                    // Defaults used when the server omits a field: empty channel
                                    // name and type, type "0" and channel id 0.
                                    String channelName = "";
                                    String channelType = "";
                                    String type = "0";
                                    int channelId = 0;

                                    if (searchUserInfo.getData().getChannelName() != null) {
                                        channelName = searchUserInfo.getData().getChannelName();
                                    }

                                    if (searchUserInfo.getData().getRemarkSource() != null) {
                                        type = searchUserInfo.getData().getRemarkSource();
                                    }

                                    // The id is parsed only when CommonUtils.isNumeric accepts it,
                                    // for example "12" becomes 12, while null stays 0.
                                    if (searchUserInfo.getData().getChannelId() != null && CommonUtils.isNumeric(searchUserInfo.getData().getChannelId())) {
                                        channelId = Integer.parseInt(searchUserInfo.getData().getChannelId());
                                    }

                                    if (searchUserInfo.getData().getChannelType() != null) {
                                        channelType = searchUserInfo.getData().getChannelType();
                                    }

                                    // Chooses by input form: "13800000000" is digits only, "AC123"
                                    // contains "AC", and "abc" takes the last branch; all three
                                    // open UserHomeNewActivity with the same five extras.
                                    if(TextUtils.isDigitsOnly(searchEdt.getText().toString())){  //为手机号查询，跳转新首页

                                        startActivity(new Intent(SearchFriendNewActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", searchUserInfo.getData().getUserId())
                                                .putExtra("type", type)
                                                .putExtra("channelId", channelId)
                                                .putExtra("channelName", channelName)
                                                .putExtra("channelType", channelType));

                                    }else {

                                        if (searchEdt.getText().toString().contains("AC")) {

                                            startActivity(new Intent(SearchFriendNewActivity.this, UserHomeNewActivity.class)
                                                    .putExtra("userId", searchUserInfo.getData().getUserId())
                                                    .putExtra("type", type)
                                                    .putExtra("channelId", channelId)
                                                    .putExtra("channelName", channelName)
                                                    .putExtra("channelType", channelType));

                                        } else {

                                            startActivity(new Intent(SearchFriendNewActivity.this, UserHomeNewActivity.class)
                                                    .putExtra("userId", searchUserInfo.getData().getUserId())
                                                    .putExtra("type", type)
                                                    .putExtra("channelId", channelId)
                                                    .putExtra("channelName", channelName)
                                                    .putExtra("channelType", channelType));

                                        }
                                    }

                                } else {

                                    // A "2000" reply with null data counts as a failed search, so
                                    // the query row is hidden and the no-result tip is shown.
                                    UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", false,"");

                                    searchResContainer.setVisibility(View.GONE);

                                    searchTip.setText("没有搜索结果");
                                    searchTip.setVisibility(View.VISIBLE);

                                }


                            } else if ("4000".equals(code)) {

                                // The server's message is reported as the failure reason before
                                // the dialog is shown.
                                UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", false, jsonObject.get("message").toString());

                                if (loadingPopup != null) loadingPopup.dismiss();

                                // The dialog is attached to AppManager's current activity instead
                                // of to this activity.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {
                                                // Only the dismiss callback acts, and it only writes
                                                // a log line.
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming ends the RongIM session first, then
                                                        // wipes the local login data and returns to login.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the ACHAT
                                                        // preferences are cleared and are written back
                                                        // afterwards through PreferencesUtils.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");

                                                        //清除登录身份缓存
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor edi = sp.edit();
                                                        edi.clear();
                                                        edi.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                        // The login screen is started before AppManager is
                                                        // asked to finish its activities.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();

                            } else if("2001".equals(code)){

                                // For "2001" the server message appears as a toast, and the screen
                                // also shows the fixed no-result tip.
                                UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", false, jsonObject.get("message").toString());

                                if (loadingPopup != null) loadingPopup.dismiss();

                                showToastMsg(jsonObject.get("message").toString());

                                searchResContainer.setVisibility(View.GONE);

                                searchTip.setText("没有搜索结果");
                                searchTip.setVisibility(View.VISIBLE);

                            } else if("2002".equals(code)){

                                // For "2002" no toast is shown; the server's message replaces the
                                // tip text instead.
                                UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", false, jsonObject.get("message").toString());

                                if (loadingPopup != null) loadingPopup.dismiss();

                                searchResContainer.setVisibility(View.GONE);

                                searchTip.setText(jsonObject.get("message").toString());
                                searchTip.setVisibility(View.VISIBLE);

                            } else {

                                // Any other code only shows the server's message as a toast and
                                // leaves the query row as it was.
                                UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", false, jsonObject.get("message").toString());

                                if (loadingPopup != null) loadingPopup.dismiss();

                                showToastMsg(jsonObject.get("message").toString());

                            }

                        } catch (JSONException | IOException e) {

                            // A JSONException, such as one from a missing "code" key, or a body
                            // read failure ends here, dismisses loading and shows a generic parse
                            // error.
                            if (loadingPopup != null) loadingPopup.dismiss();

                            showToastMsg("数据解析错误");

                            e.printStackTrace();

                            UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", false,"数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The user always sees the raw exception text; the label built below goes
                        // only to click_search.
                        if (loadingPopup != null) loadingPopup.dismiss();

                        showToastMsg(e.toString());

                        // Checks run in order and the first match wins; a message matching none
                        // keeps this default label.
                        String error = "失败原因:服务器未知错误";

                        // This exact text is tested before the broader null checks further down,
                        // which would also match it.
                        if (e.toString().contains("java.lang.NullPointerException: interceptor")){

                            error = "失败原因:账号被封";

                        }else if(e.toString().contains("retrofit") && e.toString().contains("504")){

                            error = "失败原因:服务器错误504~";

                        }else if(e.toString().contains("retrofit") && e.toString().contains("502")){

                            error = "失败原因:服务器错误502~";

                        }else if(e.toString().contains("retrofit") && e.toString().contains("404")){

                            error = "失败原因:服务器错误404~";

                        }else if(e.toString().contains("Timeout")){

                            error = "失败原因:网络连接超时，请重试";

                        }else if(!e.toString().contains("retrofit") && (e.toString().contains("Null") || e.toString().contains("null") || e.toString().contains("NULL")
                                || e.toString().contains("Connet") || e.toString().contains("Failed") || e.toString().contains("Unable"))){

                            error = "失败原因:网络已断开~";

                        }

                        UmengUtils.click_search(searchEdt.getText().toString(), "搜索用户", false, error);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Only onTextChanged acts: non-empty text puts the screen in search mode, and empty text
     * restores the idle prompt and cancel label.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            if (s.toString().length() > 0) {

                inputCancel.setText("搜索");

                inputDel.setVisibility(View.VISIBLE);

                searchTip.setVisibility(View.GONE);

                // Echoes the current input into the clickable row that starts the search.
                searchContent.setText(searchEdt.getText().toString());

                searchResContainer.setVisibility(View.VISIBLE);

            } else {

                inputCancel.setText("取消");

                inputDel.setVisibility(View.GONE);

                searchResContainer.setVisibility(View.GONE);

                searchTip.setText("搜索手机号/说盒号");
                searchTip.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {


        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every pending search before the activity is torn down, so no result
        // callback can reach the views afterwards.
        searchDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Disables the exit animation for a back press.
        overridePendingTransition(0, 0);

    }

    @Override
    public void finish() {
        super.finish();

        // Also disables the exit animation for finish calls, including the one from the cancel
        // button.
        overridePendingTransition(0, 0);

    }
}
