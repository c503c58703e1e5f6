/*
 * Lets the user enter a reason, or an answer to the group's question, and sends a request to join
 * a group. initView reads the launching Intent to pick the prompt and wires up the text field. A
 * text watcher arms the isCanPost flag, and the clear and submit buttons sit beside it. Submitting
 * calls postJoinGroupFromSea, which posts the Intent extras and the typed text through Retrofit
 * and RxJava, then branches on the JSON response code: a membership confirm dialog, a completed
 * join that opens the group chat, a result screen, or a toast. Every outcome except the dialog is
 * also reported through UmengUtils.bntclick_joingroup with a source label chosen by seaType, and
 * network failures are first turned into a reason string for that report.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.AddGroupFinishPage;
import com.garmetra.saybox.event.FinishGroupInfoDetPage;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupDetailActivity extends BaseActivity {
    /**
     * The views below are injected by ButterKnife.bind in initView, so they stay null until that
     * call has run.
     */
    @BindView(R.id.addgroup_title)
    TextView addgroupTitle;
    @BindView(R.id.addgroup_reason)
    EditText addgroupReason;
    @BindView(R.id.addgroup_cancel)
    RelativeLayout addgroupCancel;
    @BindView(R.id.edittxt_finish)
    RelativeLayout edittxtFinish;
    @BindView(R.id.edittxt_finish_txt)
    TextView edittxtFinishTxt;
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    /**
     * Submit gate: 1 when the field holds at least one non-whitespace character, 0 otherwise. The
     * text watcher sets it, the clear button resets it, and the finish button checks it.
     */
    private int isCanPost = 0;
    /**
     * Filled from the inviteorName extra in postJoinGroupFromSea and read only as the invitor name
     * in the invitation tip message. It stays empty when the extra is absent.
     */
    private String invitorName="";
    /**
     * Filled from the groupName extra in postJoinGroupFromSea and used as the chat title in the
     * fromType 2 and default branches. The fromType 1 branch reads the extra directly instead.
     */
    private String groupName="";
    /**
     * Created once in initView, shown when a request starts, and dismissed in either onNext or
     * onError.
     */
    private BasePopupView loadingPopup;
    /**
     * Stores this screen's layout id in the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_addgroup_detail;
    }

    @Override
    public void initView() {
        // Must come first: every view used below is injected here, including mainbodyContainer,
        // which gets the status bar margin.
        ButterKnife.bind(this);
        //状态栏
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        mImmersionBar.init();
        setToolbar();
        // Built once and reused for each submit; NoAnimation makes it appear and disappear without
        // a transition.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");
        // The addGroupReason extra carries a question. When it is non-empty, the title becomes the
        // question after the 问题: prefix and the hint asks for an answer; for example, the extra
        // "Favourite color?" shows 问题:Favourite color?. When it is null or empty, both fallback
        // branches show the same reason prompt.
        if (getIntent().getStringExtra("addGroupReason") != null) {
            if (!getIntent().getStringExtra("addGroupReason").equals("")){
                addgroupTitle.setText("问题:"+getIntent().getStringExtra("addGroupReason"));
                addgroupReason.setHint("输入答案");
            }else{
                addgroupTitle.setText("请填写申请入群理由：");
                addgroupReason.setHint("输入理由");
            }

        }else{
            addgroupTitle.setText("请填写申请入群理由：");
            addgroupReason.setHint("输入理由");
        }
        addgroupReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trim makes whitespace-only input count as empty: "  " leaves isCanPost at 0
                // and hides the clear button, while " a " sets it to 1. The finish label switches
                // between two colors to match. The request still sends the untrimmed field
                // contents.
                if (s.toString().trim().length() > 0) {
                    isCanPost = 1;
                    addgroupCancel.setVisibility(View.VISIBLE);
                    edittxtFinishTxt.setTextColor(Color.parseColor("#2C2F36"));
                } else {
                    isCanPost = 0;
                    addgroupCancel.setVisibility(View.GONE);
                    edittxtFinishTxt.setTextColor(Color.parseColor("#C9C9C9"));
                }
            }
        });
        addgroupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the gate and the UI directly. setText("") also fires afterTextChanged,
                // which ends in the same empty state. Focus and the keyboard then return to the
                // field for new input.
                isCanPost = 0;
                addgroupCancel.setVisibility(View.GONE);
                edittxtFinishTxt.setTextColor(Color.parseColor("#C9C9C9"));
                addgroupReason.setText("");
                CommonUtils.showSoftInputAdd(AddGroupDetailActivity.this, addgroupReason);
                addgroupReason.requestFocus();
            }
        });
        edittxtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the field is empty or whitespace-only do nothing, so no request goes
                // out without text.
                if (isCanPost == 1) {
                    postJoinGroupFromSea();
                }
            }
        });
        // Waits 800 ms after setup rather than acting at once, then focuses the field and opens
        // the soft keyboard.
        addgroupReason.postDelayed(new Runnable() {
            @Override
            public void run() {
                addgroupReason.requestFocus();
                CommonUtils.showSoftInputAdd(AddGroupDetailActivity.this, addgroupReason);
            }
        }, 800);
    }

    /**
     * Uses the toolbar with the id from the RongIM kit resources when the layout contains one;
     * otherwise the method does nothing. The title is blanked, and the navigation icon routes to
     * onBackPressed.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Shows the loader, copies the name extras into invitorName and groupName, then posts the join
     * request. Arguments in order: the system header value, the stored user_signtoken (empty if
     * unset), the int extras groupId, seaType, invitorId and inviteMasterVerify (each 0 when
     * absent), and the typed text.
     */
    private void postJoinGroupFromSea() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The Intent key is spelled inviteorName. The field keeps its previous value when the
        // extra is missing, and the same holds for groupName below.
        if (getIntent().getStringExtra("inviteorName")!=null){
            invitorName=getIntent().getStringExtra("inviteorName");
        }
        if (getIntent().getStringExtra("groupName")!=null){
            groupName=getIntent().getStringExtra("groupName");
        }
        // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) brings
        // onNext and onError back to it, so they can update views, show popups and start
        // activities.
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class)
                .postAddGroupFromSea(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getIntExtra("groupId", 0),
                        getIntent().getIntExtra("seaType", 0),
                        getIntent().getIntExtra("invitorId", 0),
                        getIntent().getIntExtra("inviteMasterVerify", 0),
                        addgroupReason.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }

                        try {
                            // Reads the whole body and decodes it with the platform default
                            // charset. An IOException from reading falls into the same catch as
                            // JSON errors.
                            String str = new String(rb.bytes());
                            JSONObject obj = new JSONObject(str);
                            // get(...).toString() makes numeric and string codes compare alike:
                            // both {"code":2000} and {"code":"2000"} give "2000". A missing code
                            // key throws JSONException and lands in the catch. The code then picks
                            // the path: 2023 shows a confirm dialog, 2000 completes the join, 2012
                            // opens AddGroupResultActivity, and anything else toasts the server
                            // message.
                            String resp_code = obj.get("code").toString();
                            //用于上传umeng服务器统计业务是否成功
                            if ("2023".equals(resp_code)) {
                                //跳转付费提示
                                ConfirmPopupView popuView  = new XPopup.Builder(AppManager.AppManager.currentActivity())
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
                                            // 如果你不想按返回键dismiss弹窗，这里返回true即可。
                                            return false;
                                         }
                                        })
                                        .asConfirm("提示", obj.get("message").toString(), "取消", "开通会员",
                                                new OnConfirmListener() {
                                                    // Only confirm has a handler. It opens
                                                    // ProOpenActivity without finishing this screen, so
                                                    // coming back lands on the filled-in form.
                                                    @Override
                                                    public void onConfirm() {
                                                        startActivity(new Intent(AddGroupDetailActivity.this, ProOpenActivity.class));
                                                    }
                                                }, null, false);
                                        // The dialog is built on
                                        // AppManager.AppManager.currentActivity() and shows the
                                        // response's message as its text. This path sends no
                                        // analytics report.
                                        popuView.show();
                            } else if ("2000".equals(resp_code)) { //加群成功
                                // Maps seaType to a source label for the report. Types 1, 2 and 5
                                // also pass invitorId; types 3, 4, 6 and 7 pass "0"; any other
                                // value, including the default 0, sends no report. The same chain
                                // repeats in the 2012, rejection, parse-error and onError paths,
                                // with only the success flag and reason changing.
                                if (getIntent().getIntExtra("seaType", 0) == 2) { //扫码加群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", getIntent().getIntExtra("invitorId", 0) + "", true, "");
                                } else if (getIntent().getIntExtra("seaType", 0) == 3) { //搜索入群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", true, "");
                                } else if (getIntent().getIntExtra("seaType", 0) == 4) { //搜索入群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==1){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", getIntent().getIntExtra("invitorId", 0) + "", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==5){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", getIntent().getIntExtra("invitorId", 0) + "", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==6){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==7){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", true, "");
                                }
                                // fromType picks the follow-up. Types 1 and 2 post
                                // FinishGroupInfoDetPage. Type 1 also posts AddGroupFinishPage
                                // with type 3, and the default branch posts it with type 1. Every
                                // branch finishes this screen and opens the group chat.
                                if (getIntent().getIntExtra("fromType", 0) == 1) {
                                    EventBus.getDefault().post(new FinishGroupInfoDetPage());
                                    showToastMsg("加群成功");
                                    AddGroupFinishPage addGroupFinishPage = new AddGroupFinishPage();
                                    addGroupFinishPage.setType(3);
                                    EventBus.getDefault().post(addGroupFinishPage);
                                    // The conversation id is the group id with an "a" prefix, so
                                    // groupId 15 opens "a15" and a missing extra opens "a0". This
                                    // branch takes the title straight from the groupName extra and
                                    // opens the chat before finishing.
                                    RongIM.getInstance()
                                            .startGroupChat(AddGroupDetailActivity.this,
                                                    "a" + getIntent().getIntExtra("groupId", 0),
                                                    getIntent().getStringExtra("groupName"));
                                    finish();
                                } else if (getIntent().getIntExtra("fromType", 0) == 2) { //同意入群邀请
                                    showToastMsg("同意邀请成功!");
                                    // Sends a TipInviteMessageSend into the group conversation.
                                    // Any exception here, such as a missing attachData or data
                                    // key, is swallowed, so the join still finishes and opens the
                                    // chat.
                                    try {
                                        //发送提示消息
                                        TipInviteMessageSend tipInviteMessageSend=new TipInviteMessageSend();
                                        tipInviteMessageSend.setInvitorId(getIntent().getIntExtra("invitorId",0)+"");
                                        tipInviteMessageSend.setInvitorName(invitorName);
                                        // Member ids and names come from the response's attachData
                                        // and data values, converted to strings.
                                        tipInviteMessageSend.setGroupMemberIds(obj.get("attachData").toString());
                                        tipInviteMessageSend.setGroupMemberNames(obj.get("data").toString());
                                        // The accepting user is identified by the stored user_id
                                        // and nick_name, which are empty strings when unset.
                                        tipInviteMessageSend.setGroupInvitememberIds(PreferencesUtils.getString(AddGroupDetailActivity.this, "user_id", ""));
                                        tipInviteMessageSend.setGroupInvitememberNames(PreferencesUtils.getString(AddGroupDetailActivity.this, "nick_name", ""));
                                        // The send callbacks do nothing, and the code below runs
                                        // without waiting for the send to finish.
                                        RongIM.getInstance()
                                                .sendMessage(Conversation.ConversationType.GROUP,
                                                        "a"+getIntent().getIntExtra("groupId",0),tipInviteMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                                    @Override
                                                    public void onAttached(Message message) {
                                                    }
                                                    @Override
                                                    public void onSuccess(Message message) {
                                                    }
                                                    @Override
                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                                    }
                                                });
                                    }catch (Exception e){
                                    }
                                    // Here the order is finish, then open the chat, the reverse of
                                    // the fromType 1 branch.
                                    EventBus.getDefault().post(new FinishGroupInfoDetPage());
                                    finish();
                                    RongIM.getInstance()
                                            .startGroupChat(AddGroupDetailActivity.this,
                                                    "a" + getIntent().getIntExtra("groupId", 0),
                                                    groupName);
                                } else {
                                    // Any other fromType, including the default 0 when the extra
                                    // is absent, takes this path and uses the groupName field as
                                    // the chat title.
                                    showToastMsg("加群成功");
                                    AddGroupFinishPage addGroupFinishPage = new AddGroupFinishPage();
                                    addGroupFinishPage.setType(1);
                                    EventBus.getDefault().post(addGroupFinishPage);
                                    finish();
                                    RongIM.getInstance()
                                            .startGroupChat(AddGroupDetailActivity.this,
                                                    "a" + getIntent().getIntExtra("groupId", 0),
                                                    groupName);
                                }
                            } else if ("2012".equals(resp_code)) {
                                // This path is reported as a success, the same as 2000.
                                if (getIntent().getIntExtra("seaType", 0) == 2) { //扫码加群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", getIntent().getIntExtra("invitorId", 0) + "", true, "");
                                } else if (getIntent().getIntExtra("seaType", 0) == 3) { //搜索入群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", true, "");
                                } else if (getIntent().getIntExtra("seaType", 0) == 4) { //搜索入群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==1){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", getIntent().getIntExtra("invitorId", 0) + "", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==5){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", getIntent().getIntExtra("invitorId", 0) + "", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==6){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", true, "");
                                }else if(getIntent().getIntExtra("seaType", 0)==7){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", true, "");
                                }
                                // Forwards fromType and isFromScan (both defaulting to 0) to
                                // AddGroupResultActivity, slides it up over a held exit animation,
                                // and closes this form.
                                startActivity(new Intent(AddGroupDetailActivity.this, AddGroupResultActivity.class).
                                        putExtra("fromType", getIntent().getIntExtra("fromType", 0)).
                                        putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0)));
                                overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                                finish();
                            } else {
                                if (getIntent().getIntExtra("seaType", 0) == 2) { //扫码加群
                                    // Server-rejected request: the report carries the response's
                                    // message as the reason, and the same message is then toasted.
                                    // A missing message key throws here and falls into the catch.
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", getIntent().getIntExtra("invitorId", 0) + "", false, obj.get("message").toString());
                                } else if (getIntent().getIntExtra("seaType", 0) == 3) { //搜索入群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, obj.get("message").toString());
                                } else if (getIntent().getIntExtra("seaType", 0) == 4) { //搜索入群
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, obj.get("message").toString());
                                }else if(getIntent().getIntExtra("seaType", 0)==1){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","好友邀请",getIntent().getIntExtra("invitorId",0)+"",false,obj.get("message").toString());
                                }else if(getIntent().getIntExtra("seaType",0)==5){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","群链接",getIntent().getIntExtra("invitorId",0)+"",false,obj.get("message").toString());
                                }else if(getIntent().getIntExtra("seaType",0)==6){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","推荐群","0",false,obj.get("message").toString());
                                }else if(getIntent().getIntExtra("seaType",0)==7){
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","附近的群","0",false,obj.get("message").toString());
                                }
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            //解析数据出错
                            if (getIntent().getIntExtra("seaType", 0) == 2) { //扫码加群
                                // Reached when the body cannot be read, is not JSON, or lacks a
                                // code or message key where one is read. The report gets a fixed
                                // parse-failure reason and the user sees no toast; the loader was
                                // already dismissed above.
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", getIntent().getIntExtra("invitorId", 0) + "", false, "数据解析失败");
                            } else if (getIntent().getIntExtra("seaType", 0) == 3) { //搜索入群
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, "数据解析失败");
                            } else if (getIntent().getIntExtra("seaType", 0) == 4) { //搜索入群
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, "数据解析失败");
                            }else if(getIntent().getIntExtra("seaType", 0)==1){
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","好友邀请",getIntent().getIntExtra("invitorId",0)+"",false,"数据解析失败");
                            }else if(getIntent().getIntExtra("seaType",0)==5){
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","群链接",getIntent().getIntExtra("invitorId",0)+"",false,"数据解析失败");
                            }else if(getIntent().getIntExtra("seaType",0)==6){
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","推荐群","0",false,"数据解析失败");
                            }else if(getIntent().getIntExtra("seaType",0)==7){
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","附近的群","0",false,"数据解析失败");
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and HTTP failures land here. The loader is dismissed and the
                        // raw exception text is toasted before classification.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                        //用于上传umeng服务器统计业务是否成功
                        String strThow = e.toString();
                        // errorMsg starts as the unknown-server-error reason and is replaced by
                        // the first substring test that matches, so the order matters. An
                        // exception whose text contains retrofit and 504 gets the 504 reason even
                        // if it also contains Timeout, because that test runs first. A
                        // java.net.SocketTimeoutException matches Timeout through its class name.
                        String errorMsg = "失败原因:服务器未知错误";
                        if (strThow.contains("java.lang.NullPointerException: interceptor")) {
                            // This first test looks for a NullPointerException whose text begins
                            // with interceptor, and maps it to the account-banned reason.
                            errorMsg = "失败原因:账号被封";
                        } else if (strThow.contains("retrofit") && strThow.contains("504")) {
                            errorMsg = "失败原因:服务器错误504~";
                        } else if (strThow.contains("retrofit") && strThow.contains("502")) {
                            errorMsg = "失败原因:服务器错误502~";
                        } else if (strThow.contains("retrofit") && strThow.contains("404")) {
                            errorMsg = "失败原因:服务器错误404~";
                        } else if (strThow.contains("Timeout")) {
                            errorMsg = "失败原因:网络连接超时，请重试";
                        } else if (!strThow.contains("retrofit") && (strThow.contains("Null") || strThow.contains("null")
                                || strThow.contains("NULL") || strThow.contains("Connet")
                                || strThow.contains("Failed") || strThow.contains("Unable"))) {
                            // Only errors without retrofit in their text reach this catch-all,
                            // which matches any of the listed words. For example, an
                            // UnknownHostException reading "Unable to resolve host" gets the
                            // network-disconnected reason.
                            errorMsg = "失败原因:网络已断开~";

                        }
                        // Reports the derived reason using the same seaType mapping as the
                        // response paths.
                        if (getIntent().getIntExtra("seaType", 0) == 2) { //扫码加群
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", getIntent().getIntExtra("invitorId", 0) + "", false, errorMsg);
                        } else if (getIntent().getIntExtra("seaType", 0) == 3) { //搜索入群
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, errorMsg);
                        } else if (getIntent().getIntExtra("seaType", 0) == 4) { //搜索入群
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, errorMsg);
                        }else if(getIntent().getIntExtra("seaType", 0)==1){
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","好友邀请",getIntent().getIntExtra("invitorId",0)+"",false,errorMsg);
                        }else if(getIntent().getIntExtra("seaType",0)==5){
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","群链接",getIntent().getIntExtra("invitorId",0)+"",false,errorMsg);
                        }else if(getIntent().getIntExtra("seaType",0)==6){
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","推荐群","0",false,errorMsg);
                        }else if(getIntent().getIntExtra("seaType",0)==7){
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId",0)+"","附近的群","0",false,errorMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Nothing is loaded here; the screen's inputs come from the launching Intent, which initView
     * and postJoinGroupFromSea read.
     */
    @Override
    public void initData() {

    }
}
