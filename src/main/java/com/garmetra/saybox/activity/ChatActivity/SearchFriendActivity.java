/*
 * Lets the user look up another user by the text typed into a search field, and opens that user's
 * profile when one is found. Typing switches the screen between an idle state (cancel label, hint,
 * no result row) and a ready state (search label, clear button, a row echoing the query). A search
 * can start from the keyboard's search key, the label button or the row. postSearchFriend sends
 * the query with the system header and the stored sign token, then branches on the JSON "code" on
 * the main thread. loadingPopup is shown before each request and dismissed on every response
 * branch and on error.
 */
package com.garmetra.saybox.activity.ChatActivity;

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
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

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

public class SearchFriendActivity extends BaseLogRegActivity {
    /**
     * Filled by ButterKnife.bind in initView, so these fields are null until that call has run.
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

    /**
     * Built once in initView and reused for every search, so the same popup is shown and dismissed
     * each time.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds the running search subscriptions so that onDestroy can dispose any still in flight.
     */
    private final CompositeDisposable searchDisposables = new CompositeDisposable();

    @Override
    public void setRes() {
        res = R.layout.activity_search_friend;
    }

    @Override
    public void initView() {
        // Must come before anything below, since the listeners and the delayed task all use the
        // bound fields.
        ButterKnife.bind(this);
        tv_bar_title.setText("添加好友");
        // asLoading only builds the popup here; postSearchFriend shows it.
        loadingPopup = new XPopup.Builder(SearchFriendActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*
                 * 判断是否是“搜索”键
                 */
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input is checked here and in both click handlers below, so none of
                    // these three paths sends an empty query.
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("手机号或说盒号不能为空哦");
                    } else {
                        postSearchFriend();
                    }
                    // Returning true consumes the search action even for empty input, so the
                    // keyboard's default handling does not run.
                    return true;
                }
                // Other IME actions are left to the default handling.
                return false;
            }
        });
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel.setVisibility(View.GONE);
                // setText("") also fires EdtListener with empty text, which resets the rest of the
                // screen to the idle state.
                searchEdt.setText("");
            }
        });
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its mode: EdtListener sets the cancel text when
                // the field is empty and the search text otherwise, so this either closes the
                // screen or searches.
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
        // The result row echoes the query, and tapping it runs the same search as the button.
        searchResContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEdt.getText().toString().equals("")) {
                    showToastMsg("手机号或说盒号不能为空哦");
                } else {
                    postSearchFriend();
                }
            }
        });
        // Focus and the soft keyboard are posted to run 100 ms later, after initView has returned,
        // instead of being done inline.
        searchResContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(SearchFriendActivity.this);
            }
        }, 100);
    }

    /**
     * The query is read from the field at call time, and the sign token comes from preferences,
     * defaulting to an empty string when absent.
     */
    private void postSearchFriend() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSearchFriend(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SearchFriendActivity.this, "user_signtoken", ""),
                        searchEdt.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Each request's disposable is added here so onDestroy can dispose it if
                        // it is still running.
                        searchDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once into a string so it can be parsed twice: by
                            // JSONObject for the code and message, and by Gson into UserInfo on
                            // success.
                            String response = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            // The code is compared as a string, so a numeric 2000 in the JSON also
                            // matches after toString.
                            if ("2000".equals(code)) {
                                loadingPopup.dismiss();
                                Gson gson = new Gson();
                                UserInfo logBean = gson.fromJson(response, UserInfo.class);
                                // A success code with null data counts as no result and shows the
                                // no-results tip instead of opening a profile.
                                if (logBean.getData()!=null){
                                    // The profile type comes from the field's current text:
                                    // "13800001111" is all digits and gives "2", "xyAC12" contains
                                    // "AC" and gives "3", and "alice" gives "1". The text is read
                                    // again when the response arrives, so edits made during the
                                    // request change which type is chosen.
                                    if (TextUtils.isDigitsOnly(searchEdt.getText().toString())){
                                        startActivity(new Intent(SearchFriendActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", logBean.getData().getUserId())
                                                .putExtra("type","2"));
                                    }else if (searchEdt.getText().toString().contains("AC")){
                                        startActivity(new Intent(SearchFriendActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", logBean.getData().getUserId())
                                                .putExtra("type","3"));
                                    } else {
                                        startActivity(new Intent(SearchFriendActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", logBean.getData().getUserId())
                                                .putExtra("type","1"));
                                    }
                                } else {
                                    searchResContainer.setVisibility(View.GONE);
                                    searchTip.setText("没有搜索结果");
                                    searchTip.setVisibility(View.VISIBLE);
                                }
                            } else if ("4000".equals(code)) {
                                // For code "4000" the server's message is shown in a confirm
                                // dialog; confirming signs out and returns to login, and no cancel
                                // listener is given.
                                loadingPopup.dismiss();
                                // The dialog is built on whatever activity AppManager reports as
                                // current, rather than on this activity directly.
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
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                // Returning false leaves back-press handling to the
                                                // popup's default behaviour.
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            public void onConfirm() {
                                                // The IM session is logged out and disconnected
                                                // before local data is wiped.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before the clear
                                                // below and written back after it, so these two
                                                // values are kept across the wipe of the ACHAT
                                                // preferences.
                                                String id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences sharedPreferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                com.garmetra.saybox.utils.StorageUtils.PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", id);
                                                com.garmetra.saybox.utils.StorageUtils.PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                // Login is started first, then every activity
                                                // tracked by AppManager is finished.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else if ("2002".equals(code)) {
                                // Code "2002" puts the server's message in the tip area in place
                                // of the result row, like the empty-data case above.
                                loadingPopup.dismiss();
                                searchResContainer.setVisibility(View.GONE);
                                searchTip.setText(jsonObject.get("message").toString());
                                searchTip.setVisibility(View.VISIBLE);
                            } else {
                                // Any other code only shows the server's message as a toast.
                                loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body without "code" or "message", or one that cannot be read, ends
                            // here; the popup is dismissed but no message reaches the user.
                            loadingPopup.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures arrive here, and the throwable's text is shown
                        // as a toast.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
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
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from touching views or showing
        // popups for a destroyed screen; clear also leaves the container usable.
        searchDisposables.clear();
        super.onDestroy();
    }

    /**
     * Drives the idle and ready states from the field's text, and only onTextChanged does any
     * work.
     */
    class EdtListener implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        //监听 当文本发生变化时候

        /**
         * 在这个方法当中监听
         * 当文本框 文字 变化的时候 会回调这个函数
         * 只要当文本框 文字 变化 就会回调这个函数，包括手动设置文本框文字内容
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text, even a single space, switches to the ready state and copies the
            // text into the result row.
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                inputDel.setVisibility(View.VISIBLE);
                searchTip.setVisibility(View.GONE);
                searchContent.setText(searchEdt.getText().toString());
                searchResContainer.setVisibility(View.VISIBLE);
            } else {
                // Empty text restores the idle state: cancel label, no clear button, no result
                // row, and the default hint in the tip.
                inputCancel.setText("取消");
                inputDel.setVisibility(View.GONE);
                searchResContainer.setVisibility(View.GONE);
                searchTip.setText("搜索手机号/说盒号");
                searchTip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
