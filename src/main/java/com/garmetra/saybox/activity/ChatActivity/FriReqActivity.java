/*
 * Shows one friend request for another user. The screen is built entirely from Intent extras:
 * avatar, nicknames, remark flag, request id, user id, request type and source text. From it the
 * viewer can reply, send or accept a request, set a remark, open the user's home page, toggle the
 * blacklist or report the user. initView binds the views and picks one of four layouts from the
 * reqType extra, and initData then loads the latest replies and the user's relationship from the
 * server. Each network call runs on the io scheduler and handles its JSON result on the main
 * thread, branching on the response code. EventBus events update the remark display and append
 * replies, and these subscriptions last from initView until onDestroy.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.JubaoActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.NewReplyAdapter;
import com.garmetra.saybox.bean.FriReqReply;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshInviteBtn;
import com.garmetra.saybox.event.refreshRepl;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipFromAddFriPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendFriReqPopupAdd;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from mark, markDes and markEdited, the screen keeps no copy of its inputs. Every handler
 * reads the launching Intent again, so the extras shown in initView are the same ones the later
 * requests and button handlers send.
 */
public class FriReqActivity extends BaseLogRegActivity {
    /**
     * These views are injected by ButterKnife.bind at the start of initView and stay null before
     * that call, so no code may touch them earlier.
     */
    @BindView(R.id.place_one)
    View placeOne;
    @BindView(R.id.fri_avatar)
    ImageView friAvatar;
    @BindView(R.id.fri_nickname)
    TextView friNickname;
    @BindView(R.id.fri_username)
    TextView friUsername;
    @BindView(R.id.rv_reply_content)
    RecyclerView rvReplyContent;
    @BindView(R.id.reply_btn)
    TextView replyBtn;
    @BindView(R.id.frireq_state)
    TextView frireqState;
    @BindView(R.id.sendreq_btn)
    ImageView sendreqBtn;
    /**
     * placeOne and placeTwo are always shown or hidden together with souceContainer, in every
     * reqType branch of initView.
     */
    @BindView(R.id.place_two)
    View placeTwo;
    @BindView(R.id.source_title)
    TextView sourceTitle;
    @BindView(R.id.source_content)
    TextView sourceContent;
    @BindView(R.id.souce_container)
    LinearLayout souceContainer;
    @BindView(R.id.user_container)
    LinearLayout userContainer;
    /**
     * Management row. getUserInfo hides it when the shown user id equals the viewer's own user_id,
     * and otherwise shows it for relationship 0, 1 or 2.
     */
    @BindView(R.id.friuser_mange)
    LinearLayout friuserMange;
    @BindView(R.id.setmark_btn)
    TextView setmarkBtn;
    /**
     * Its text also serves as the blacklist state. The click handler in initView compares it with
     * the add label to choose between addBlack and removeBlack, and getUserInfo, addBlack and
     * removeBlack rewrite it after each server result.
     */
    @BindView(R.id.add_black)
    TextView addBlack;
    @BindView(R.id.jubao_user)
    TextView jubaoUser;
    /**
     * Second name line holding the original nickname. It is visible only while a remark is
     * displayed in friNickname.
     */
    @BindView(R.id.fri_nicknameadd)
    TextView friNicknameadd;


    /**
     * Remark and its description as last reported by an updatemark event. Both are empty until
     * then, and both are sent to SetMarkActivity by the remark button.
     */
    private String mark="";
    private String markDes="";
    /**
     * Set to true by the first updatemark event and never reset. After any edit, the remark button
     * sends mark and markDes instead of the Intent's original remark extras.
     */
    private boolean markEdited = false;

    /**
     * Created in initView. getNewReply, postNewReply and the refreshRepl handler all write into
     * it, so all three rely on initView having run first.
     */
    private NewReplyAdapter newReplyAdapter;
    /**
     * One loading dialog shared by postNewReply and addFriReq. Each shows it before its request
     * and dismisses it in both onNext and onError.
     */
    private BasePopupView loadingPopup;

    /**
     * Stores this screen's layout resource in the inherited res field for the base class to use.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_frireq;
    }



    /**
     * Applies a remark change posted by another screen. Example: the screen opens with hasMark set
     * and friNickName holding the remark, and the remark is then cleared. The event arrives with
     * an empty remark, so mark and markDes become empty and the original nickname returns to the
     * main line. Because markEdited is now true, the next remark click sends the empty values
     * rather than the Intent's old remark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updatemark uf) {
        markEdited = true;
        if (!uf.getRemark().equals("")) {
            mark=uf.getRemark();
            markDes=uf.getMarkdes();
            friNickname.setText(uf.getRemark());
            friNicknameadd.setText(getIntent().getStringExtra("oriNickName"));
            friNicknameadd.setVisibility(View.VISIBLE);
        }else {
            mark="";
            markDes="";
            friNickname.setText(getIntent().getStringExtra("oriNickName"));
            friNicknameadd.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a reply made elsewhere as a row sent by the current user to friUserId. It uses the
     * same trimming rule as postNewReply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(refreshRepl rp) {
        // With three or more rows, the first row is dropped before the append, so three rows stay
        // three. With fewer, the reply is only appended, so two become three. A longer list loaded
        // by getNewReply keeps its length, since one row goes and one comes.
        if(newReplyAdapter.getData().size() >= 3){
            newReplyAdapter.remove(0);
            FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
            dataBean.setContent(rp.getContent());
            dataBean.setSendUserId(PreferencesUtils.getString(this, "user_id", ""));
            dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
            newReplyAdapter.addData(dataBean);
        }else{
            FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
            dataBean.setContent(rp.getContent());
            dataBean.setSendUserId(PreferencesUtils.getString(this, "user_id", ""));
            dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
            newReplyAdapter.addData(dataBean);
        }

    }


    /**
     * Binds views, registers for events and fills the header from the Intent. It then configures
     * the reply area and buttons for the request type. The remark, profile, blacklist and report
     * handlers are wired last and apply to every type.
     */
    @Override
    public void initView() {
        // Must come first, because every view field used below is injected here.
        ButterKnife.bind(this);
        // The guard avoids a second registration, which EventBus rejects with an exception, should
        // initView run again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sets the toolbar title inherited from the base class. The loading dialog is only built
        // here; postNewReply and addFriReq show it later.
        tv_bar_title.setText("好友请求");
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");

        // keyboardEnable(true) on the inherited immersion bar lets the layout adjust when the soft
        // keyboard opens for the reply input.
        mImmersionBar.keyboardEnable(true).init();
        // Loads friAvatar cropped to a circle. The circular default image is the thumbnail while
        // the load runs, and every form is cached on disk.
        Glide.with(FriReqActivity.this).load(getIntent().getStringExtra("friAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(FriReqActivity.this, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(friAvatar);

        // Only the presence of hasMark matters, not its value. friNickName is the main line either
        // way, and hasMark only decides whether oriNickName appears beneath it.
        if (getIntent().getStringExtra("hasMark") != null) {
            friNickname.setText(getIntent().getStringExtra("friNickName"));
            friNicknameadd.setText(getIntent().getStringExtra("oriNickName"));
            friNicknameadd.setVisibility(View.VISIBLE);
        }else {
            friNickname.setText(getIntent().getStringExtra("friNickName"));
            friNicknameadd.setVisibility(View.GONE);
        }

        // The user name extra gets a fixed label prefix. A missing extra shows as the text null
        // after the label, since string concatenation turns null into that word.
        friUsername.setText("说盒号:" + getIntent().getStringExtra("friUserName"));


        // Vertical, non-reversed list of reply rows.
        rvReplyContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data, and getNewReply fills it later. The third argument
        // passes friNickName to the adapter.
        newReplyAdapter = new NewReplyAdapter(R.layout.item_frireq_reply, null,
                getIntent().getStringExtra("friNickName"));
        rvReplyContent.setAdapter(newReplyAdapter);
        // Enables the adapter's load animation and turns off load-more when the rows do not fill
        // the list. No further pages are requested anywhere in this screen.
        newReplyAdapter.openLoadAnimation(1);
        newReplyAdapter.disableLoadMoreIfNotFullPage(rvReplyContent);

        // reqType defaults to 0 when absent and selects one of four layouts: 0, 1, 2, and any
        // other value. Only the last of these wires the accept action.
        if (getIntent().getIntExtra("reqType", 0) == 0) {
            // reqType 0 shows the expired label with no send or reply button. A non-empty friType
            // is shown as the source text; null or empty hides the source block and both spacers.
            if (getIntent().getStringExtra("friType") != null) {
                if (!getIntent().getStringExtra("friType").equals("")) {
                    frireqState.setText("已过期");
                    sendreqBtn.setVisibility(View.GONE);
                    placeOne.setVisibility(View.VISIBLE);
                    placeTwo.setVisibility(View.VISIBLE);
                    sourceContent.setText(getIntent().getStringExtra("friType"));
                    souceContainer.setVisibility(View.VISIBLE);
                    replyBtn.setVisibility(View.GONE);
                } else {
                    frireqState.setText("已过期");
                    sendreqBtn.setVisibility(View.GONE);
                    placeOne.setVisibility(View.GONE);
                    placeTwo.setVisibility(View.GONE);
                    souceContainer.setVisibility(View.GONE);
                    replyBtn.setVisibility(View.GONE);
                }
            } else {
                frireqState.setText("已过期");
                sendreqBtn.setVisibility(View.GONE);
                placeOne.setVisibility(View.GONE);
                placeTwo.setVisibility(View.GONE);
                souceContainer.setVisibility(View.GONE);
                replyBtn.setVisibility(View.GONE);
            }
        } else if (getIntent().getIntExtra("reqType", 0) == 1) {
            // reqType 1 shows no state label, puts the send-request image on sendreqBtn and hides
            // the source block. Both reply and send stay available. replyBtn's visibility is not
            // set here, so it keeps its layout value.
            frireqState.setVisibility(View.GONE);
            sendreqBtn.setImageResource(R.mipmap.btn_senrequest);
            sendreqBtn.setVisibility(View.VISIBLE);
            placeOne.setVisibility(View.GONE);
            placeTwo.setVisibility(View.GONE);
            souceContainer.setVisibility(View.GONE);
            // The reply input is capped at 20 characters. A 20-character text goes to
            // postNewReply, while a 21-character text only shows a toast and sends nothing.
            // length() counts UTF-16 units, so some emoji count as two.
            replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(FriReqActivity.this).autoOpenSoftInput(true).asInputConfirm("请输入回复内容", null, "",
                            new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String text) {
                                    if (text.length() > 20) {
                                        showToastMsg("长度不能大于20个字符哦");
                                    } else {
                                        postNewReply(text);
                                    }
                                }
                            })
                            .setConfirmText("发送").show();
                }
            });
            // Opens the send-request popup for friUserId, passing fixed values for the popup's
            // remaining arguments.
            sendreqBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(FriReqActivity.this)
                            .autoOpenSoftInput(true)
                            .asCustom(new SendFriReqPopupAdd(FriReqActivity.this, getIntent().getStringExtra("friUserId"),
                                    "0", "0",1,"","",""))
                            .show();

                }
            });
        } else if (getIntent().getIntExtra("reqType", 0) == 2) {
            // reqType 2 shows the accepted label and the friType source text, with no send or
            // reply button.
            frireqState.setText("已接受");
            sendreqBtn.setVisibility(View.GONE);
            frireqState.setVisibility(View.VISIBLE);
            placeOne.setVisibility(View.VISIBLE);
            placeTwo.setVisibility(View.VISIBLE);
            souceContainer.setVisibility(View.VISIBLE);
            sourceContent.setText(getIntent().getStringExtra("friType"));
            replyBtn.setVisibility(View.GONE);
        } else {
            // Any other reqType puts the accept image on sendreqBtn, shows the source block and
            // offers the same reply input as reqType 1. Tapping the image calls addFriReq.
            frireqState.setVisibility(View.GONE);
            sendreqBtn.setImageResource(R.mipmap.btn_recept);
            sendreqBtn.setVisibility(View.VISIBLE);
            placeOne.setVisibility(View.VISIBLE);
            placeTwo.setVisibility(View.VISIBLE);
            souceContainer.setVisibility(View.VISIBLE);
            sourceContent.setText(getIntent().getStringExtra("friType"));
            // Same 20-character limit and postNewReply call as the reqType 1 reply handler.
            replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new XPopup.Builder(FriReqActivity.this).autoOpenSoftInput(true).asInputConfirm("请输入回复内容", null, "",
                            new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String text) {
                                    if (text.length() > 20) {
                                        showToastMsg("长度不能大于20个字符哦");
                                    } else {
                                        postNewReply(text);
                                    }
                                }
                            })
                            .setConfirmText("发送").show();
                }
            });
            sendreqBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFriReq();
                }
            });
        }

        // This screen learns of a saved remark only through the updatemark event handled above,
        // which rewrites mark, markDes and the name lines.
        setmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the screen was opened with a remark that has not been edited since, the
                // intent values are sent as the current remark and description.
                if (!markEdited && getIntent().getStringExtra("hasMark") != null) {
                    mark=getIntent().getStringExtra("friNickName");
                    markDes=getIntent().getStringExtra("friMarkDes");
                }
                // Passes the target's id, avatar and original nickname along with mark and
                // markDes. remarkSource is sent as the fixed value 1.
                startActivity(new Intent(FriReqActivity.this, SetMarkActivity.class)
                        .putExtra("targetId", getIntent().getStringExtra("friUserId"))
                        .putExtra("targetAvatar", getIntent().getStringExtra("friAvatar"))
                        .putExtra("markName", mark)
                        .putExtra("markExtra", markDes)
                        .putExtra("nickname", getIntent().getStringExtra("oriNickName"))
                        .putExtra("remarkSource", "1")
                );
            }
        });

        // Tapping the user block opens that user's home page by friUserId.
        userContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FriReqActivity.this, UserHomeNewActivity.class)
                        .putExtra("userId", getIntent().getStringExtra("friUserId")));
            }
        });

        addBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the action from the button text. The add label first asks for
                // confirmation, while any other text calls removeBlack at once with no dialog.
                if (addBlack.getText().equals("加入黑名单")) {
                    // The callback hooks only log on dismiss. Returning false from onBackPressed
                    // leaves back-key handling to XPopup's default.
                    new XPopup.Builder(FriReqActivity.this).setPopupCallback(new XPopupCallback() {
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
                        public void beforeShow() {
                        }

                        @Override
                        public void onCreated() {
                        }
                    }).asConfirm("确认拉黑该好友吗?", "拉黑后可以进个人中心-设置-隐私设置-黑名单里查找到哦", "取消", "确定",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    addBlack();
                                }
                            }, null, false)
                            .show();

                } else {
                    removeBlack();
                }
            }
        });

        // Opens the report screen for friUserId, with targetType fixed at 1.
        jubaoUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FriReqActivity.this, JubaoActivity.class)
                        .putExtra("targetId", getIntent().getStringExtra("friUserId"))
                        .putExtra("targetType", "1"));
            }
        });

    }

    /**
     * Both requests start together and may finish in either order. They update different views, so
     * neither needs to wait for the other.
     */
    @Override
    public void initData() {
        getNewReply();
        getUserInfo();
    }

    /**
     * Fetches the target's home-page info to decide whether the management row is shown and which
     * blacklist label it carries.
     */
    private void getUserInfo() {
        // Sends the system header, the stored sign token, the endpoint path and friUserId. The
        // request runs on the io scheduler and its result is handled on the main thread, where
        // views may be touched.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getUserInfoById(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqActivity.this, "user_signtoken", ""),
                "v1/userInfo/userHomePageInfo",
                getIntent().getStringExtra("friUserId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reads the whole body as text with the platform charset, which is
                            // UTF-8 on Android. The code is compared through toString, so it
                            // matches whether the JSON holds it as a number or a string.
                            String result = new String(responseBody.bytes());
                            Log.e("33", "获取用户主页信息:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            Object code = jsonObject.get("code");
                            if ("2000".equals(code.toString())) {
                                // Gson parses the same text again into UserInfo, and only after
                                // the code check has passed.
                                UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                                // Viewing oneself hides the management row whatever the
                                // relationship.
                                if (getIntent().getStringExtra("friUserId").equals(PreferencesUtils.getString(FriReqActivity.this, "user_id", ""))) {
                                    friuserMange.setVisibility(View.GONE);
                                } else {
                                    // Relationships 0 and 2 both offer adding to the blacklist,
                                    // and 1 offers removal. Any other value leaves the row and the
                                    // label as they were.
                                    if (userInfo.getData().getRelationship().equals("0")) {
                                        addBlack.setText("加入黑名单");
                                        friuserMange.setVisibility(View.VISIBLE);
                                    } else if (userInfo.getData().getRelationship().equals("2")) {
                                        addBlack.setText("加入黑名单");
                                        friuserMange.setVisibility(View.VISIBLE);
                                    } else if (userInfo.getData().getRelationship().equals("1")) {
                                        //黑名单
                                        addBlack.setText("移出黑名单");
                                        friuserMange.setVisibility(View.VISIBLE);
                                    }
                                }

                            }else if ("4000".equals(code.toString())) {
                                // Code 4000 opens a confirm dialog on whichever activity is
                                // current, showing the server message. Confirming logs the user
                                // out. Every request below repeats this handling.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        // The last asConfirm argument is XPopup's hide-cancel
                                        // flag. true here hides the cancel button, as in
                                        // getNewReply and postNewReply.
                                        return false;
                                    }

                                    @Override
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消",
                                        "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Ends the RongIM session, then resets the ACHAT
                                                // preferences while keeping two values, opens
                                                // LoginActivity and finishes all activities.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before the clear
                                                // and written back after it, so these two values
                                                // carry over the reset. The variable appVersion
                                                // holds the client_id value.
                                                String appVersion = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                // getSharedPreferences is called on this activity,
                                                // while the reads and writes around it go through
                                                // the current activity.
                                                SharedPreferences.Editor ACHATs = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                ACHATs.clear();
                                                ACHATs.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", appVersion);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Any other code only shows the server's message as a toast.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read, is not JSON, or lacks code or message
                            // only prints the stack trace and leaves the screen unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures, including HTTP errors raised by the Retrofit RxJava
                        // call, show the exception text as a toast.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the request's recent replies by friReqId and replaces the adapter's rows with them.
     */
    private void getNewReply() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getNewReply(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqActivity.this, "user_signtoken", ""),
                getIntent().getStringExtra("friReqId"))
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
                            JSONObject jsonObject = new JSONObject(result);
                            Object code = jsonObject.get("code");
                            if ("2000".equals(code.toString())) {
                                FriReqReply friReqReply = new Gson().fromJson(result, FriReqReply.class);
                                // Null or empty data leaves the current rows untouched, so the
                                // list is never cleared by this load.
                                if (friReqReply.getData() != null && friReqReply.getData().size() > 0) {
                                    // setNewData replaces every row. The server list is shown at
                                    // its full length and is not trimmed to three.
                                    newReplyAdapter.setNewData(friReqReply.getData());
                                }
                            }else if ("4000".equals(code.toString())) {
                                // Same logout confirmation as in getUserInfo, with the cancel
                                // button hidden.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消",
                                        "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String appVersion = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor ACHATs = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                ACHATs.clear();
                                                ACHATs.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", appVersion);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Other codes show the server message; transport errors show the
                                // exception text.
                                showToastMsg(jsonObject.get("message").toString());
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
     * Posts a reply text for friReqId. On success it shows the reply locally as a row from the
     * viewer, without reloading from the server.
     */
    private void postNewReply(final String msg) {
        // The loading dialog stays up until onNext or onError runs.
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postNewReply(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqActivity.this, "user_signtoken", ""),
                msg, getIntent().getStringExtra("friReqId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the dialog closes even when the body cannot
                        // be parsed.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "回复请求:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            Object code = jsonObject.get("code");
                            if ("2000".equals(code.toString())) {
                                // Trims like the refreshRepl handler: at three rows the first goes
                                // before the new row is appended, and below three the row is
                                // simply appended. Both paths show the same success toast.
                                if(newReplyAdapter.getData().size() >= 3){
                                    newReplyAdapter.remove(0);
                                    FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
                                    dataBean.setContent(msg);
                                    dataBean.setSendUserId(PreferencesUtils.getString(FriReqActivity.this, "user_id", ""));
                                    dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
                                    newReplyAdapter.addData(dataBean);
                                    showToastMsg("回复好友请求成功!");
                                }else{
                                    FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
                                    dataBean.setContent(msg);
                                    dataBean.setSendUserId(PreferencesUtils.getString(FriReqActivity.this, "user_id", ""));
                                    dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
                                    newReplyAdapter.addData(dataBean);
                                    showToastMsg("回复好友请求成功!");
                                }
                            }else if ("4000".equals(code.toString())) {
                                // Same logout confirmation as in getUserInfo.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消",
                                        "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String appVersion = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor ACHATs = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                ACHATs.clear();
                                                ACHATs.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", appVersion);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure also closes the dialog before showing the exception text.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server to blacklist friUserId. It is called only after the confirmation dialog in
     * initView.
     */
    private void addBlack() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postAddBlack(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqActivity.this, "user_signtoken", ""),
                getIntent().getStringExtra("friUserId"))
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
                            Log.e("33", "拉入黑名单:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            Object code = jsonObject.get("code");
                            // On success the label flips to the remove text, so the next tap on
                            // the same button calls removeBlack.
                            if ("2000".equals(code.toString())) {
                                addBlack.setText("移出黑名单");
                                CommonUtils.comToast(FriReqActivity.this, "加入黑名单成功!");
                            }else if ("4000".equals(code.toString())) {
                                // Same logout confirmation, but false keeps the cancel button,
                                // unlike the three requests above, which pass true.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消",
                                        "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String appVersion = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor ACHATs = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                ACHATs.clear();
                                                ACHATs.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", appVersion);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                // This method and removeBlack use CommonUtils.comToast rather than
                                // showToastMsg for messages and errors.
                                CommonUtils.comToast(FriReqActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.comToast(FriReqActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Mirror of addBlack that removes friUserId from the blacklist. No confirmation is asked
     * before it runs.
     */
    private void removeBlack() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postRemoveBlack(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqActivity.this, "user_signtoken", ""),
                getIntent().getStringExtra("friUserId"))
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
                            Log.e("33", "移出黑名单:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            Object code = jsonObject.get("code");
                            if ("2000".equals(code.toString())) {
                                // Success restores the add label, so the next tap asks for
                                // confirmation again.
                                addBlack.setText("加入黑名单");
                                CommonUtils.comToast(FriReqActivity.this, "移出黑名单成功!");
                            }else if ("4000".equals(code.toString())) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消",
                                        "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String appVersion = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor ACHATs = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                ACHATs.clear();
                                                ACHATs.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", appVersion);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                CommonUtils.comToast(FriReqActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.comToast(FriReqActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Accepts the friend request friReqId. Codes 2000 and 2005 both add the user to the local
     * friend store, while 2003, 2005 and 2006 open their own dialogs. 4000 offers logout and any
     * other code shows a toast.
     */
    private void addFriReq() {
        // The loading dialog is dismissed first thing in both onNext and onError.
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postAcceptFriReq(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(FriReqActivity.this, "user_signtoken", ""),
                getIntent().getStringExtra("friReqId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            Object code = jsonObject.get("code");
                            if ("2000".equals(code.toString())) {
                                // The name for the local friend entry is friNickName when hasMark
                                // is present, and oriNickName otherwise.
                                String sealUserName = getIntent().getStringExtra("oriNickName");
                                if (getIntent().getStringExtra("hasMark") != null) {
                                    sealUserName = getIntent().getStringExtra("friNickName");
                                }

                                // Adds the friend to SealUserInfoManager under friUserId prefixed
                                // with the letter a. The entry carries the avatar URI and the
                                // name's spelling from CharacterParser, and its other fields are
                                // null.
                                SealUserInfoManager.getInstance().addFriend(new Friend("a" + getIntent().getStringExtra("friUserId"), sealUserName,
                                        Uri.parse(getIntent().getStringExtra("friAvatar")), null, null,
                                        null, null, null, CharacterParser.getInstance().getSpelling(sealUserName), null));
                                // Posts RefreshFriends, RefreshFreList and RefreshInviteBtn for
                                // whichever screens subscribe to them.
                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(new RefreshFreList());
                                EventBus.getDefault().post(new RefreshInviteBtn());

                                showToastMsg("好友请求接受成功,已经添加对方为好友啦!");

                                // finish only schedules the close, so the following startActivity
                                // still runs and the user's home page replaces this screen.
                                finish();
                                startActivity(new Intent(FriReqActivity.this, UserHomeNewActivity.class)
                                        .putExtra("userId", getIntent().getStringExtra("friUserId")));

                            }else if ("4000".equals(code.toString())) {
                                // Same logout confirmation, with the cancel button kept.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消",
                                        "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String appVersion = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor ACHATs = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                ACHATs.clear();
                                                ACHATs.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", appVersion);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else if("2003".equals(code.toString())) {
                                // Code 2003 offers a dialog whose confirm button opens
                                // ProOpenActivity. This screen stays open either way.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("好友数量已达上限", jsonObject.get("message").toString(), "取消",
                                        "去了解", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                startActivity(new Intent(FriReqActivity.this,ProOpenActivity.class));
                                            }
                                        }, null, false)
                                        .show();
                            }else if ("2005".equals(code.toString())){
                                // This popup and the one for 2006 are built on this activity
                                // rather than the current one. Both are skipped when the activity
                                // was destroyed while the request ran.
                                if(!isDestroyed()){
                                    String sealUserName = getIntent().getStringExtra("oriNickName");
                                    if (getIntent().getStringExtra("hasMark") != null) {
                                        sealUserName = getIntent().getStringExtra("friNickName");
                                    }

                                    // Same local add as for 2000, but only two refresh events
                                    // follow; RefreshInviteBtn is not posted here.
                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + getIntent().getStringExtra("friUserId"), sealUserName,
                                            Uri.parse(getIntent().getStringExtra("friAvatar")), null, null,
                                            null, null, null, CharacterParser.getInstance().getSpelling(sealUserName), null));
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new RefreshFreList());

                                    // Both choices close this screen. cancel then opens the user's
                                    // home page, and sure opens ProOpenActivity.
                                    CustomTipFromAddFriPopup.TipBtnClickListener tipBtnClickListener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            startActivity(new Intent(FriReqActivity.this, UserHomeNewActivity.class)
                                                    .putExtra("userId", getIntent().getStringExtra("friUserId")));
                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(FriReqActivity.this,ProOpenActivity.class));
                                        }
                                    };

                                    // Touch outside and the back key are both disabled, so the
                                    // popup closes only through its own controls.
                                    new XPopup.Builder(FriReqActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(FriReqActivity.this,jsonObject.get("message").toString(),
                                                    "会员版当天可无限添加好友",code.toString(),tipBtnClickListener)).show();
                                }

                            }else if ("2006".equals(code.toString())) {
                                if(!isDestroyed()) {
                                    // Code 2006 only shows a tip. Nothing is added locally, and
                                    // the screen stays open.
                                    new XPopup.Builder(FriReqActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(FriReqActivity.this,jsonObject.get("message").toString(),
                                                    "会员版当天可无限添加好友",code.toString())).show();
                                }
                            } else {
                                // Any other code shows the server message as a toast.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure closes the loading dialog before showing the exception text.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Unregisters from EventBus so the destroyed activity receives no more updatemark or
     * refreshRepl events. The guard matches the one used for registration in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
