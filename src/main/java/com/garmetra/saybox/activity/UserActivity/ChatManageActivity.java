/*
 * Shows the chat management screen. On entry it reads the sizes of the general cache and of stored
 * chat history, displays them, and wires four rows to clean-up actions. The two size rows open a
 * confirm popup whose sure() clears the data through DataCleanManager or ChatDataCleanManager and
 * resets the shown size to 0M. The size strings are kept in fields so each confirm text uses the
 * latest value. The message row offers three age options, each handing index 0, 1 or 2 to
 * ChatManageSurePopup, and the friend row sends 0, 1 or 2 to getUnActiveFriNum, which asks the
 * server for inactive friends and, when any come back, opens ChatManageFriSurePopup with that
 * list.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.UnActiveFri;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.ChatManageFriSurePopup;
import com.garmetra.saybox.ui.PopUpWindow.ChatManageSurePopup;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CacheUtils.ChatDataCleanManager;
import com.garmetra.saybox.utils.CacheUtils.DataCleanManager;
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

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManageActivity extends BaseLogRegActivity {

    @BindView(R.id.autoreply_unreaddot)
    View autoreplyUnreaddot;
    @BindView(R.id.clearmsg_container)
    RelativeLayout clearmsgContainer;
    @BindView(R.id.clearfri_container)
    RelativeLayout clearfriContainer;
    @BindView(R.id.chatrec_clear)
    RelativeLayout chatrecClear;
    @BindView(R.id.cache_clear)
    RelativeLayout cacheClear;
    @BindView(R.id.chatrec_clear_size)
    TextView chatrecClearSize;
    @BindView(R.id.cache_clear_size)
    TextView cacheClearSize;

    /**
     * Last cache size string shown to the user. It is read when the clear-cache confirm text is
     * built and set to 0M after clearing, so a second tap reports 0M.
     */
    private String cacheSizeTitle = "";
    /**
     * Holds the chat-history size for the clear-chat confirm popup, in the same way cacheSizeTitle
     * holds the cache size.
     */
    private String chatSizeTitle = "";

    @Override
    public void setRes() {
        // Layout id handed to the base activity through the inherited res field.
        res = R.layout.activity_chatmanage;
    }

    @Override
    public void initView() {
        // Binding has to come before any use of the @BindView fields below, which stay null until
        // this call.
        ButterKnife.bind(this);
        tv_bar_title.setText("聊天管理");

        // A failed size lookup is only logged. The label keeps the text it already has, and the
        // listeners below are still set.
        try {
            cacheSizeTitle = DataCleanManager.getTotalCacheSize(this);
            cacheClearSize.setText("缓存：" + cacheSizeTitle);
            // A zero reading comes back with a K unit and is rewritten to 0M, so an empty cache
            // reads the same as it does after clearing. Only this branch forces the label visible.
            if (cacheClearSize.getText().toString().equals("缓存：0K")) {
                cacheClearSize.setText("缓存：0M");
                cacheClearSize.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Chat history size is read in its own try block, so a failure here leaves the cache
            // label intact.
            chatSizeTitle = ChatDataCleanManager.getTotalCacheSize(this);
            chatrecClearSize.setText("聊天记录：" + chatSizeTitle);
            if (chatrecClearSize.getText().toString().equals("聊天记录：0K")) {
                chatrecClearSize.setText("聊天记录：0M");
                chatrecClearSize.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //清理缓存
        cacheClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm text joins in cacheSizeTitle at tap time, so after one clear it
                // reads 0M. Back press closes the popup, but touching outside does not.
                new XPopup.Builder(ChatManageActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false).asCustom(new CommonSecondWithTitlePopup(ChatManageActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                            @Override
                            public void sure() {
                                // Updating the field keeps later confirm popups consistent with
                                // the label set below.
                                cacheSizeTitle = "0M";
                                //执行清理缓存操作
                                DataCleanManager.clearAllCache(ChatManageActivity.this);
                                cacheClearSize.setText("缓存：0M");
                                cacheClearSize.setVisibility(View.VISIBLE);
                                showToastMsg("清理成功");
                            }

                            // Cancel leaves both the cache and its label untouched.
                            @Override
                            public void cancel() {

                            }
                        }, "提示", "缓存大小为" + cacheSizeTitle + ",确定要清理缓存吗?", "取消", "确定")).show();
            }
        });

        //清空聊天记录
        chatrecClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the cache row, but it uses ChatDataCleanManager and chatSizeTitle.
                new XPopup.Builder(ChatManageActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(false).asCustom(new CommonSecondWithTitlePopup(ChatManageActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                            @Override
                            public void sure() {
                                chatSizeTitle = "0M";
                                //清空聊天记录
                                ChatDataCleanManager.clearAllCache(ChatManageActivity.this);
                                chatrecClearSize.setText("聊天记录：0M");
                                chatrecClearSize.setVisibility(View.VISIBLE);
                                showToastMsg("清理成功");
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "提示", "聊天记录大小为" + chatSizeTitle + ",确定要清理聊天记录吗?", "取消", "确定")).show();
            }
        });

        //按天数清除聊天记录
        clearmsgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sheet with a cancel entry and three age options. The index passed to
                // ChatManageSurePopup is 0, 1 or 2, in the listed order of 15, 30 and 60 days.
                SheetDialog dialog = new SheetDialog(ChatManageActivity.this, "取消").builder();
                dialog.setTitle("清除聊天记录");
                dialog.addSheetItem("清除15天前的聊天记录", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    // Unlike the size popups, these confirm popups close neither on back press nor
                    // on an outside touch.
                    @Override
                    public void onClick(int which) {
                        //清除15天前的聊天记录
                        new XPopup.Builder(ChatManageActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false).asCustom(new ChatManageSurePopup(ChatManageActivity.this, 0)).show();
                    }
                }).addSheetItem("清除30天前的聊天记录", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //清除30天前的聊天记录
                        new XPopup.Builder(ChatManageActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false).asCustom(new ChatManageSurePopup(ChatManageActivity.this, 1)).show();
                    }
                }).addSheetItem("清除60天前的聊天记录", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //清除60天前的聊天记录
                        new XPopup.Builder(ChatManageActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false).asCustom(new ChatManageSurePopup(ChatManageActivity.this, 2)).show();
                    }
                }).show();
            }
        });

        //清理好友
        clearfriContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SheetDialog dialog = new SheetDialog(ChatManageActivity.this, "取消").builder();
                dialog.setTitle("清理好友");
                // Each option passes its list position as type. getUnActiveFriNum maps it to a day
                // count and also forwards it to the popup it opens.
                dialog.addSheetItem("清理14天不活跃的好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //清理14天不活跃的好友
                        getUnActiveFriNum(0);
                    }
                }).addSheetItem("清理30天不活跃的好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //清理30天不活跃的好友
                        getUnActiveFriNum(1);
                    }
                }).addSheetItem("清理60天不活跃的好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        //清理60天不活跃的好友
                        getUnActiveFriNum(2);
                    }
                }).show();
            }
        });
    }

    //获取不活跃好友列表，有则弹出清理确认框
    private void getUnActiveFriNum(int type) {
        // The offline check comes first, so no analytics event is sent and no request is made
        // without a network.
        if (!CommonUtils.isNetworkAvailableAdd(ChatManageActivity.this)) {
            ToastUtil.showCenterConnerBlackToastSmall(ChatManageActivity.this, "网络已断开~");
            return;
        }

        // Analytics label for each option. An unknown type is reported as the 14-day choice.
        String bntclick_title;
        switch (type) {
            case 0:
                bntclick_title = "清除14天好友";
                break;
            case 1:
                bntclick_title = "清除30天好友";
                break;
            case 2:
                bntclick_title = "清除60天好友";
                break;
            default:
                bntclick_title = "清除14天好友";
                break;
        }
        //点击事件事件埋点
        UmengUtils.bntclick_dltfrds("聊天管理页面", bntclick_title);

        // Day window sent to the server. Type 1 gives 30, type 2 gives 60, and type 0 or any other
        // value gives 14, matching the label above.
        int day;
        switch (type) {
            case 0:
                day = 14;
                break;
            case 1:
                day = 30;
                break;
            case 2:
                day = 60;
                break;
            default:
                day = 14;
                break;
        }
        // The request runs on the io scheduler and its results arrive on the main thread, because
        // the toast and popup calls below need the UI thread. The system header and the stored
        // sign token are sent with the day count.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getUnactiveFriNum(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(ChatManageActivity.this, "user_signtoken", ""), day)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once as a string and parsed twice: first as a JSONObject
                    // for the code, then by Gson into UnActiveFri.
                    String resultJson = new String(responseBody.bytes());
                    JSONObject jsonoject = new JSONObject(resultJson);
                    // A body without a code key throws JSONException, which ends in the
                    // server-error toast.
                    String code = jsonoject.get("code").toString();
                    // Only code 2000 is handled. Any other code returns with no feedback.
                    if ("2000".equals(code)) {
                        UnActiveFri friNum = new Gson().fromJson(resultJson, UnActiveFri.class);
                        // Null data and an empty list both mean there is nothing to clean, and
                        // both give the same toast.
                        if (friNum.getData() != null) {
                            if (friNum.getData().size() > 0) {
                                // The popup receives the option type, the friend count and the
                                // list itself. For example, 3 friends from the 30-day query pass
                                // type 1 and count 3.
                                new XPopup.Builder(ChatManageActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false).asCustom(new ChatManageFriSurePopup(ChatManageActivity.this, type, friNum.getData().size(), friNum.getData(), new ChatManageFriSurePopup.CallBackListener() {
                                            // Nothing on this screen is refreshed after a
                                            // successful clean.
                                            @Override
                                            public void clearSuccess() {

                                            }
                                        })).show();
                            } else {
                                ToastUtil.showCenterConnerBlackToastSmall(ChatManageActivity.this, "没有不活跃好友");
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToastSmall(ChatManageActivity.this, "没有不活跃好友");
                        }
                    }
                } catch (JSONException | IOException e) {
                    // A failure to read or parse the body is reported as a server error.
                    ToastUtil.showCenterConnerBlackToastSmall(ChatManageActivity.this, "服务器错误");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport and HTTP failures get the same server-error toast.
                ToastUtil.showCenterConnerBlackToastSmall(ChatManageActivity.this, "服务器错误");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initData() {

    }
}
