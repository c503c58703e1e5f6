/*
 * Lets the user turn on whether others can find the group, and choose between two search modes,
 * sending each change to the server. initView lays out the screen from the seaType extra and wires
 * the switch and a bottom sheet to postEditGroupInfo. That method posts the chosen way with the
 * groupId extra and the stored sign token. On success the screen shows the new mode, and a
 * RefreshGroupSecretInfo event carries the way to subscribers. On failure the switch is set back
 * while switchRollback is true, so its listener does not send a second request. Way 0 is sent when
 * the switch is turned off, and 3 or 1 for the two modes.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshGroupSecretInfo;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSeaWayDetailActivity extends BaseLogRegActivity {
    /**
     * These four fields are null until ButterKnife.bind in initView fills them.
     */
    @BindView(R.id.sw_groupseaway)
    Switch swGroupseaway;
    @BindView(R.id.groupaddway_container)
    RelativeLayout groupaddwayContainer;
    @BindView(R.id.groupaddway_title)
    TextView groupaddwayTitle;
    @BindView(R.id.groupaddway_tip)
    TextView groupaddwayTip;
    /**
     * Built in initView and shown for each request, then dismissed in onNext or onError.
     */
    private BasePopupView loadingPopup;
    /**
     * True only while a reply handler resets the switch, so the change listener ignores that
     * setChecked call.
     */
    private boolean switchRollback;

    @Override
    public void setRes() {
        res = R.layout.activity_groupseaway_detail;
    }

    @Override
    public void initView() {
        // Binding must come before any bound field is touched below.
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(titlebar_container).keyboardEnable(true)
                .statusBarColor(
                        android.R.color.white) //修改状态栏颜色
                .statusBarDarkFont(true);
        mImmersionBar.init();


        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        tv_bar_title.setText("查找方式");
        // Each sheet option sends isChecked 2, so a failed request never moves the switch and only
        // shows the error message.
        groupaddwayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SheetDialog dialog = new SheetDialog(GroupSeaWayDetailActivity.this,"取消")
                        .builder();
                dialog.setTitle("");

                dialog.addSheetItem("通过群号或关键词", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        postEditGroupInfo(3,2);
                    }
                });

                dialog.addSheetItem("仅可通过群号", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        postEditGroupInfo(1,2);
                    }
                });
                dialog.show();
            }
        });

        // The extra defaults to 0, so a missing seaType shows the off state. Values other than 0,
        // 1 and 3 leave the layout's own defaults.
        if(getIntent().getIntExtra("seaType",0)==0){
            groupaddwayContainer.setVisibility(View.GONE);
            groupaddwayTip.setText("启用后,他人可以通过群号等方式找到本群。");
            groupaddwayTip.setVisibility(View.VISIBLE);
            swGroupseaway.setChecked(false);
        }else if(getIntent().getIntExtra("seaType",0)==3){
            groupaddwayTitle.setText("通过群号或关键词");
            groupaddwayTip.setText("在找群时,他人可通过群号或关键词找到本群。");
            groupaddwayTip.setVisibility(View.VISIBLE);
            groupaddwayContainer.setVisibility(View.VISIBLE);
            swGroupseaway.setChecked(true);
        }else if(getIntent().getIntExtra("seaType",0)==1){
            groupaddwayTitle.setText("仅可通过群号");
            groupaddwayTip.setText("在找群时,他人仅可通过群号找到本群。");
            groupaddwayTip.setVisibility(View.VISIBLE);
            groupaddwayContainer.setVisibility(View.VISIBLE);
            swGroupseaway.setChecked(true);
        }

        // The listener is attached after the initial setChecked calls above, so restoring the
        // saved state sends no request.
        swGroupseaway.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(switchRollback){
                    return;
                }
                // Turning the switch on always asks for way 3, whatever mode was set before: on
                // sends (3,1), off sends (0,0).
                if(isChecked){
                    postEditGroupInfo(3,1);
                }else{
                    postEditGroupInfo(0,0);
                }
            }
        });
    }


    /**
     * 调群信息接口
     */
    private void postEditGroupInfo(final int way,final int isChecked){
        // way is what the server receives. isChecked only tells the reply handlers how to revert
        // the switch: 1 means it was just turned on, 0 means turned off, and any other value
        // leaves it alone.
        if(loadingPopup!=null){
            loadingPopup.show();
        }

        // groupId stays 0 when the extra is missing or fails CommonUtils.isNumeric, and the
        // request is still sent with 0.
        int groupId = 0;
        if(getIntent().getStringExtra("groupId") == null
                ||!CommonUtils.isNumeric(getIntent().getStringExtra("groupId"))){
        }else{
            groupId = Integer.parseInt(getIntent().getStringExtra("groupId"));
        }
        // The call runs on the io scheduler and its handlers on the main thread, which the view
        // updates inside them require.
        RetrofitServiceManager.getInstance()
                .create(GroupInfo_Interface.class)
                .postEditGroupSeaWay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken",""),
                        groupId, way
                        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        // Dismissing before parsing closes the popup on every onNext path,
                        // including the parse-error catch.
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }


                        try {
                            // bytes() reads the whole body and may throw IOException, which is
                            // handled together with JSONException below.
                            JSONObject jsonObject = new JSONObject(new String(s.bytes()));
                            String code = jsonObject.get("code").toString();
                            // Only a code equal to the string "2000" counts as success. Any other
                            // value takes the revert branch.
                            if("2000".equals(code)){
                                // Subscribers receive type 1 with the way as content, for example
                                // 3 after the switch is turned on.
                                RefreshGroupSecretInfo refreshGroupSecretInfo = new RefreshGroupSecretInfo();
                                refreshGroupSecretInfo.setType(1);
                                refreshGroupSecretInfo.setContent(way);
                                EventBus.getDefault().post(refreshGroupSecretInfo);

                                // These texts match initView's seaType branches. The switch is
                                // left as the user set it.
                                if(way==0){
                                    groupaddwayContainer.setVisibility(View.GONE);
                                    groupaddwayTip.setText("启用后,他人可以通过群号等方式找到本群。");
                                    groupaddwayTip.setVisibility(View.VISIBLE);
                                }else if(way==3){
                                    groupaddwayTitle.setText("通过群号或关键词");
                                    groupaddwayTip.setText("在找群时,他人可通过群号或关键词找到本群。");
                                    groupaddwayTip.setVisibility(View.VISIBLE);
                                    groupaddwayContainer.setVisibility(View.VISIBLE);
                                }else if(way==1){
                                    groupaddwayTitle.setText("仅可通过群号");
                                    groupaddwayTip.setText("在找群时,他人仅可通过群号找到本群。");
                                    groupaddwayTip.setVisibility(View.VISIBLE);
                                    groupaddwayContainer.setVisibility(View.VISIBLE);
                                }

                            }else{
                                // For example, the user turns the switch on, so (3,1) is sent and
                                // rejected. setChecked(false) then runs while switchRollback is
                                // true, so the listener returns instead of sending (0,0).
                                switchRollback = true;
                                if(isChecked==1){
                                    swGroupseaway.setChecked(false);
                                }else if(isChecked==0){
                                    swGroupseaway.setChecked(true);
                                }
                                switchRollback = false;
                                // If the reply has no message field, get throws here and the catch
                                // below shows the parse error instead. The switch has already been
                                // reverted by then.
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException| IOException e) {
                            // Unreadable or malformed replies revert the switch in the same way as
                            // a rejected one.
                            switchRollback = true;
                            if(isChecked==1){
                                swGroupseaway.setChecked(false);
                            }else if(isChecked==0){
                                swGroupseaway.setChecked(true);
                            }
                            switchRollback = false;
                            showToastMsg("数据解析错误");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        // Transport and HTTP errors show the throwable's text and then revert the
                        // switch like a rejected reply.
                        showToastMsg(e.toString());

                        switchRollback = true;
                        if(isChecked==1){
                            swGroupseaway.setChecked(false);
                        }else if(isChecked==0){
                            swGroupseaway.setChecked(true);
                        }
                        switchRollback = false;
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
