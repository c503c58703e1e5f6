/*
 * Screen that lists the user's channels in a RecyclerView with a header, offers per-row actions,
 * and has buttons for creating a channel and opening web pages. initView binds the views, builds
 * the adapter and loading popup, and wires the listeners; initData then requests the list.
 * EventBus events handled on the main thread either reload the whole list or update one row's name
 * and extra in place. Network calls run on the IO scheduler and are handled on the main thread,
 * and any response that is not a success empties the list. Creating a channel first asks the
 * server for permission and acts on the returned code.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.king.zxing.util.CodeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.adapter.ChannelManageAdapter;
import com.garmetra.saybox.bean.ChannelManageList;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivityWithTitleBar;
import com.garmetra.saybox.event.RefreshChannelManageList;
import com.garmetra.saybox.event.RefreshSingleChannelInfo;
import com.garmetra.saybox.http.ChannelManageInterface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DownLoadUtils.DownLoadUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManageActivity extends BaseActivityWithTitleBar {

    private int page = 1;

    //界面元素
    @BindView(R.id.channel_datarec_det)
    LinearLayout channelDatarecDet;
    @BindView(R.id.rv_channel_manage)
    RecyclerView rvChannelManage;
    @BindView(R.id.channel_manage_howtodo)
    LinearLayout channelManageHowtodo;
    @BindView(R.id.channel_manage_addbtn)
    RelativeLayout channelManageAddbtn;

    private ChannelManageAdapter cma;
    /**
     * Built once in initView around loadProPopup and reused for every "can add" request; it is
     * shown before that request and dismissed in both onNext and onError.
     */
    private BasePopupView loadingPopup;//加载框
    private LoadProPopup loadProPopup;
    @Override
    public void setRes() {
        res = R.layout.activity_channel_manage;
    }

    @Override
    public void initView() {
        // Must run before anything below touches the @BindView fields, which stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        // The isRegistered check guards the register call, since EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadProPopup = new LoadProPopup(this);
        // Touching outside cannot dismiss the popup, so it stays up until the request callbacks
        // dismiss it.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false).popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(loadProPopup);

        tv_bar_title.setText("渠道号管理");
        // Inflated with no parent because the adapter attaches it as a header view.
        View inflate = View.inflate(this, R.layout.item_channelmanage_header, null);
        rvChannelManage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvChannelManage.setHasFixedSize(true);
        cma = new ChannelManageAdapter(R.layout.item_channel_manage, null);
        cma.addHeaderView(inflate);
        // Keeps the header visible when the list is empty, so the stats and how-to controls inside
        // it stay reachable after a failed load clears the data.
        cma.setHeaderAndEmpty(true);
        rvChannelManage.setAdapter(cma);
        cma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        cma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the data, such as the header, so
                // the null check skips those clicks.
                ChannelManageList.DataBean item = (ChannelManageList.DataBean) adapter.getItem(position);
                if (item != null) {
                    // The detail screen is found only by the channelId extra.
                    startActivity(new Intent(ChannelManageActivity.this,ChannelDetailActivity.class)
                    .putExtra("channelId",item.getChannelId()));
                }
            }
        });
        cma.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_channelmanage:
                        // The item is captured by the three sheet listeners below, so each action
                        // works on the row that was tapped when the sheet opened.
                        ChannelManageList.DataBean item = (ChannelManageList.DataBean) adapter.getItem(position);
                        if (item != null) {
                            SheetDialog dialog = new SheetDialog(ChannelManageActivity.this, "取消")
                                    .builder();
                            dialog.setTitle("渠道号名称：" + item.getChannelName());
                            dialog.setSubTitle("渠道号：" + item.getChannelNumber());
                            dialog.addSheetItem("复制该渠道号", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData mClipData = ClipData.newPlainText("渠道号", item.getChannelNumber());
                                            if (cm != null) {
                                                cm.setPrimaryClip(mClipData);
                                                ToastUtil.showCenterConnerBlackToast(ChannelManageActivity.this,1,"渠道号复制成功");
                                            }
                                        }
                                    })
                                    .addSheetItem("下载该渠道二维码", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Permission is requested again on every tap; if it
                                            // was already granted, RxPermissions reports granted
                                            // without showing a dialog.
                                            RxPermissions rxPermissions = new RxPermissions(ChannelManageActivity.this);
                                            //申请存储权限
                                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean granted) throws Exception {
                                                    if (granted) {
                                                        // The QR code is drawn square at 44 * 4 = 176 dp,
                                                        // turned into pixels for the current screen density.
                                                        Bitmap qrcode = CodeUtils.createQRCode(item.getChannelQrCodeTxt(), CommonUtils.dp2px(ChannelManageActivity.this, 44 * 4), null);
                                                        DownLoadUtil.downloadBitmapToAlubm(ChannelManageActivity.this, qrcode, ".png","二维码保存成功");
                                                    } else {
                                                        ToastUtil.showCenterConnerBlackToast(ChannelManageActivity.this,0,"请先开启存储权限");
                                                    }
                                                }
                                            });
                                        }
                                    })
                                    .addSheetItem("复制该渠道口令", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            // The clipboard gets the full password text, while the
                                            // preference below stores getChannelPassword under
                                            // "last_usersercret", so the two values can differ.
                                            ClipData mClipData = ClipData.newPlainText("渠道口令", item.getChannelPasswordFull());
                                            // With no clipboard service nothing is copied, no
                                            // preference is written and no toast is shown.
                                            if (cm != null) {
                                                cm.setPrimaryClip(mClipData);
                                                PreferencesUtils.putString(ChannelManageActivity.this, "last_usersercret",item.getChannelPassword());//记录最后一次复制的口令
                                                ToastUtil.showCenterConnerBlackToast(ChannelManageActivity.this,1,"口令复制成功");
                                            }
                                        }
                                    })
                                    .show();
                        }
                        break;
                }
            }
        });


        channelManageHowtodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.btnCliack("渠道号页面","如何使用渠道号");
                startActivity(new Intent(ChannelManageActivity.this, CommonWebActivity.class)
                        .putExtra("url", "https://web.example/sayBoxChannelUseFunction.html"));
            }
        });
        channelManageAddbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.btnCliack("渠道号页面","创建渠道号");
                justifyIsCanAddChannel();
            }
        });
        channelDatarecDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.btnCliack("渠道号页面","统计详情");
                //拼接参数访问web页
                String userid = CommonUtils.getRandomString(5) + Base64.encodeToString(PreferencesUtils.getString(ChannelManageActivity.this, "user_id", "").getBytes(), Base64.DEFAULT);
                startActivity(new Intent(ChannelManageActivity.this, CommonWebActivity.class)
                        .putExtra("url", "https://web.example/dataCenter.html?userId=" + userid + "&active=" + 1));
            }
        });

    }


    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshChannelManageList e) {
        // Reloads the whole list from the server instead of patching rows.
        getChannelManageList();
    }

    /**
     * 刷新渠道号名字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshSingleChannelInfo e) {
        // Scans rows in order and updates only the first with a matching channelId, then returns.
        // If no row matches, nothing changes and no redraw happens.
        if(cma != null && cma.getData() != null){
            for(int i = 0;i < cma.getData().size();i++){
                if(cma.getData().get(i).getChannelId() == e.getChannelId()){
                    cma.getData().get(i).setChannelName(e.getChannelTitle());
                    cma.getData().get(i).setChannelExtra(e.getChannelExtra());
                    // Redraws the whole list, header included, instead of only the changed row.
                    cma.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void initData() {
        //获取渠道号列表
        getChannelManageList();
    }

    /**
     * 获取渠道号列表
     */
    private void getChannelManageList() {
        // Authenticated by the stored sign token; if none is stored, an empty string is sent.
        RetrofitServiceManager.getInstance().create(ChannelManageInterface.class)
                .getChannelManageList(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", "")
                )
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String s = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            // Only a code of "2000" counts as success. A missing "code" key throws
                            // JSONException, which the catch below treats the same as failure.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                ChannelManageList gm = new Gson().fromJson(s, ChannelManageList.class);
                                if(gm.getData() != null){
                                    if (gm.getData().size() > 0) {
                                        // Replaces the adapter data entirely rather than
                                        // appending, so the list never pages; loadMoreEnd(true)
                                        // hides the load-more footer.
                                        cma.setNewData(gm.getData());
                                        cma.loadMoreEnd(true);//设置不显示加载更多
                                    } else {
                                        // Null data and an empty list both end in an empty
                                        // adapter, leaving only the header shown.
                                        cma.setNewData(null);//清空列表
                                        cma.loadMoreEnd(true);//设置不显示加载更多
                                    }
                                }else {
                                    cma.setNewData(null);//清空列表
                                    cma.loadMoreEnd(true);//设置不显示加载更多
                                }
                            } else {
                                cma.setNewData(null);//清空列表
                                cma.loadMoreEnd(true);//设置不显示加载更多
                            }

                        } catch (JSONException | IOException e) {
                            // An IOException while reading the body or malformed JSON also clears
                            // the list, so stale rows never remain after a failed refresh.
                            cma.setNewData(null);//清空列表
                            cma.loadMoreEnd(true);//设置不显示加载更多
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cma.setNewData(null);//清空列表
                        cma.loadMoreEnd(true);//设置不显示加载更多
                        // Shows the raw exception text to the user.
                        showToastMsg(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 判断是否可以添加渠道号
     */

    private void justifyIsCanAddChannel() {
        // Shown before the request starts; each callback path below must dismiss it, or it stays
        // on screen because touching outside cannot close it.
        if (loadingPopup != null) {
            loadingPopup.show();//弹出加载
        }
        RetrofitServiceManager.getInstance().create(ChannelManageInterface.class)
                .getIsCanAddChannel(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", "")
                )
                .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String s = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            // "2000" opens the create screen, "2011" and "2012" show limit popups,
                            // and any other code shows the server's "message" as a toast.
                            String code = jsonObject.get("code").toString();
                            if("2000".equals(code)){
                                startActivity(new Intent(ChannelManageActivity.this,ChannelCreateActivity.class));
                            }else if ("2011".equals(code)) {
                                new XPopup.Builder(ChannelManageActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false).asCustom(new CustomTipWithSingleBtnPopup(ChannelManageActivity.this, "渠道号已达上限", "更多可联系说盒客服（iD：helpdesk01）", "确定")).show();
                            }else if ("2012".equals(code)) {
                                // This popup is attached to whatever activity AppManager reports
                                // as current, not necessarily this one.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false).asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        // The popup may outlive this screen, so the check avoids
                                        // starting an activity from a destroyed context.
                                        if (!isDestroyed()) {
                                            startActivity(new Intent(ChannelManageActivity.this, ProOpenActivity.class)
                                                    .putExtra("fromType",4));
                                        }
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                }, "提示", "免费渠道号已达上限，开通会员后可扩展为10个渠道", "取消", "确定")).show();
                            }else {
                                // If the response has no "message" key, this throws JSONException
                                // and the parse-failure toast is shown instead.
                                ToastUtil.showCenterConnerBlackToast(ChannelManageActivity.this,0,jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(ChannelManageActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(ChannelManageActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.pageview("渠道号页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so that destroyed instances stop receiving refresh
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
