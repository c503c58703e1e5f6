/*
 * Lets the user pick a nearby place as a group's location, or pick none, and sends the choice back
 * over EventBus. initData shows a loading popup and starts a single AMap location fix; a
 * successful fix calls addNearbyFence, which asks the GeoFenceClient for keyword-matched places
 * around that point. onGeoFenceCreateFinished appends the results to fenceList and messages the
 * handler, which fills the list and dismisses the popup. The header row, the list rows and the
 * confirm button share groupLoc, groupLat, groupLng and isChanged. onDestroy stops and releases
 * the location client and removes the fences.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.GroupLocEditAdapter;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupEditInfo;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements GeoFenceListener so that initData can register this activity to receive fence results
 * in onGeoFenceCreateFinished.
 */
public class GroupLocEditActivity extends BaseActivity implements GeoFenceListener {

    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.grouploc_edit_sure)
    RelativeLayout grouplocEditSure;
    @BindView(R.id.grouploc_edit_sure_tv)
    TextView grouplocEditSureTv;
    @BindView(R.id.rv_grouploc_edit)
    RecyclerView rvGrouplocEdit;

    /**
     * The literal string "null" marks an explicit "no location" choice made from the header row.
     * An empty string means no intent value was passed, or the tapped fence had no POI name. This
     * value becomes the event content.
     */
    private String groupLoc = "";
    /**
     * groupLat and groupLng stay 0 whenever groupLoc is "null" or "", so a receiver gets zero
     * coordinates in those cases.
     */
    private double groupLat = 0;
    private double groupLng = 0;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private GeoFenceClient fenceClient = null;
    /**
     * Broadcast action given to createPendingIntent for the fence client.
     */
    static final String GEOFENCE_BROADCAST_ACTION = "com.garmetra.saybox.nearby";
    private int activatesAction = 1;
    /**
     * Appended to in onGeoFenceCreateFinished, then handed as the same list object to the adapter
     * in the handler.
     */
    private List<GeoFence> fenceList = new ArrayList<>();
    /**
     * Stays 0 until the user taps the header or a row; the confirm button does nothing while it is
     * 0.
     */
    private int isChanged = 0;

    private GroupLocEditAdapter groupLocEditAdapter;
    private LoadProPopup lpp;
    private BasePopupView loadingPopup;

    /**
     * Runs on the thread that created the activity. what 0 shows fenceList; what 1 shows a toast
     * with the error code from arg1. Both paths dismiss the loading popup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    groupLocEditAdapter.setNewData(fenceList);
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    break;

                case 1:
                    int errorCode = msg.arg1;
                    Toast.makeText(getApplicationContext(), "添加围栏失败 " + errorCode, Toast.LENGTH_SHORT).show();
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setRes() {
        // Supplies the layout id through the inherited res field.
        res = R.layout.activity_grouploc_edit;
    }

    @Override
    public void initView() {
        // Must run before any bound field is read, starting with mainbodyContainer on the next
        // statement.
        ButterKnife.bind(this);

        mImmersionBar.titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();
        setToolbar();

        lpp = new LoadProPopup(this);
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);


        rvGrouplocEdit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // A missing extra is treated as "", which leaves the header tick hidden.
        if (getIntent().getStringExtra("groupLoc") != null) {
            groupLoc = getIntent().getStringExtra("groupLoc");
        } else {
            groupLoc = "";
        }

        View headView = View.inflate(this, R.layout.item_grouploc_edit_header, null);
        RelativeLayout grouploc_edit_nosel = (RelativeLayout) headView.findViewById(R.id.grouploc_edit_nosel);
        ImageView grouploc_edit_nosel_iv = (ImageView) headView.findViewById(R.id.grouploc_edit_nosel_iv);
        // Shows the header tick only when the incoming value is the "null" marker, that is, when
        // the earlier choice was no location.
        if (groupLoc.equals("null")) {
            grouploc_edit_nosel_iv.setVisibility(View.VISIBLE);
        } else {
            grouploc_edit_nosel_iv.setVisibility(View.GONE);
        }
        // Header tap: marks the screen changed, turns the confirm text blue, stores the "null"
        // marker and hides every row tick. The coordinates keep any values from an earlier row
        // tap.
        grouploc_edit_nosel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChanged = 1;
                grouplocEditSureTv.setTextColor(Color.parseColor("#004CFF"));

                groupLoc = "null";
                grouploc_edit_nosel_iv.setVisibility(View.VISIBLE);
                groupLocEditAdapter.setCurrSelLoc("");
                if (groupLocEditAdapter != null && !groupLocEditAdapter.getData().isEmpty()) {
                    for (int i = 0; i < groupLocEditAdapter.getData().size(); i++) {
                        // Row i sits at adapter position i + 1 because the header takes position
                        // 0. getViewByPosition returns null for rows that are not laid out, so
                        // those rows are skipped.
                        ImageView loc_iv = (ImageView) groupLocEditAdapter.getViewByPosition(rvGrouplocEdit, i + 1, R.id.grouploc_edit_iv);
                        if (loc_iv != null) {
                            loc_iv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Starts with no data and an empty current selection; the handler fills it once fences
        // arrive.
        groupLocEditAdapter = new GroupLocEditAdapter(R.layout.item_grouploc_edit, null, "");
        groupLocEditAdapter.setHasStableIds(true);
        groupLocEditAdapter.addHeaderView(headView);
        // Keeps the header visible even while the empty view is shown.
        groupLocEditAdapter.setHeaderAndEmpty(true);
        rvGrouplocEdit.setAdapter(groupLocEditAdapter);
        groupLocEditAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        groupLocEditAdapter.disableLoadMoreIfNotFullPage(rvGrouplocEdit);
        groupLocEditAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position counts data items only, so getItem returns the tapped fence; its view
                // is found at position + 1 because of the header. For example, tapping the third
                // fence gives position 2 and layout position 3.
                GeoFence geoFence = (GeoFence) adapter.getItem(position);
                if (geoFence != null) {
                    isChanged = 1;
                    grouplocEditSureTv.setTextColor(Color.parseColor("#004CFF"));

                    // A fence without a POI, or with a POI that has no name, resets the choice to
                    // "" with zero coordinates; it still counts as a change.
                    if (geoFence.getPoiItem() != null) {
                        if (geoFence.getPoiItem().getPoiName() != null) {
                            groupLoc = geoFence.getPoiItem().getPoiName();
                            groupLat = geoFence.getPoiItem().getLatitude();
                            groupLng = geoFence.getPoiItem().getLongitude();
                        } else {
                            groupLoc = "";
                            groupLat = 0;
                            groupLng = 0;
                        }
                    } else {
                        groupLoc = "";
                        groupLat = 0;
                        groupLng = 0;
                    }
                    if (grouploc_edit_nosel_iv != null) {
                        grouploc_edit_nosel_iv.setVisibility(View.GONE);
                    }
                    // Clears every row tick first, so that after the next step only the tapped row
                    // shows one.
                    if (groupLocEditAdapter != null && !groupLocEditAdapter.getData().isEmpty()) {
                        for (int i = 0; i < groupLocEditAdapter.getData().size(); i++) {
                            ImageView loc_iv = (ImageView) groupLocEditAdapter.getViewByPosition(rvGrouplocEdit, i + 1, R.id.grouploc_edit_iv);
                            if (loc_iv != null) {
                                loc_iv.setVisibility(View.GONE);
                            }
                        }
                    }

                    ImageView loc_iv = (ImageView) adapter.getViewByPosition(rvGrouplocEdit, position + 1, R.id.grouploc_edit_iv);
                    if (loc_iv != null) {
                        loc_iv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        grouplocEditSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts a type 0 RefreshGroupEditInfo with the chosen name and coordinates, then
                // closes the screen. This happens only after a header or row tap.
                if (isChanged == 1) {
                    RefreshGroupEditInfo refreshGroupEditInfo = new RefreshGroupEditInfo();
                    refreshGroupEditInfo.setType(0);
                    refreshGroupEditInfo.setContent(groupLoc);
                    refreshGroupEditInfo.setAttachLat(groupLat);
                    refreshGroupEditInfo.setAttachLng(groupLng);
                    EventBus.getDefault().post(refreshGroupEditInfo);
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The popup stays up until the handler or a location failure dismisses it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        initLocation();
        startLocation();

        fenceClient = new GeoFenceClient(getApplicationContext());
        fenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        // Fence results come back to this activity. The activate flags cover entering, leaving and
        // staying.
        fenceClient.setGeoFenceListener(this);
        fenceClient.setActivateAction(
                GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
    }

    private void setToolbar() {
        // 获取顶部工具栏
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            // 将toolbar作为actionbar
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // Stops location first, then releases it. Both helpers check for null, so they are
        // harmless if the client was never created.
        super.onDestroy();
        // 停止定位
        stopLocation();
        // 销毁定位
        destroyLocation();
        // 移除围栏
        if (fenceClient != null) {
            fenceClient.removeGeoFence();
        }
    }

    /**
     * Must run before startLocation, which uses locationClient and locationOption directly.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Builds options for a single high-accuracy fix that prefers GPS, waits for fresh Wi-Fi data,
     * returns an address, and times out network requests after 10000 ms.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(10000);//设置网络请求超时时间
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(true);//设置单次定位
        mOption.setOnceLocationLatest(true);//设置等待wifi刷新
        // setLocationProtocol is static, so it sets the protocol for every location client in the
        // process, not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //设置网络请求的协议
        mOption.setSensorEnable(true);//设置使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * Applies the option again before starting, so later edits to locationOption take effect.
     */
    private void startLocation() {
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    private void stopLocation() {
        // 停止定位
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    private void destroyLocation() {
        if (null != locationClient) {
            // 释放定位客户端
            locationClient.onDestroy();
            // Clearing both fields makes later stopLocation and destroyLocation calls do nothing.
            locationClient = null;
            locationOption = null;
        }
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 means success. Any other code, or a null result, shows a toast and
                // closes the loading popup.
                if (amapLocation.getErrorCode() == 0) {
                    // Longitude is passed first, then latitude, matching the parameter order of
                    // addNearbyFence.
                    addNearbyFence(amapLocation.getLongitude(), amapLocation.getLatitude());
                } else {
                    showToastMsg("定位失败");
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                }
            } else {
                showToastMsg("定位失败");
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
            }
        }
    };

    /**
     * DPoint takes latitude first, so the arguments are swapped back here. The same pipe-separated
     * category list is passed as the first two arguments, 8000f is the search radius around
     * centerPoint, and 1000 is the requested result count.
     */
    private void addNearbyFence(double lng, double lat) {
        // 中心点（纬度，经度）
        DPoint centerPoint = new DPoint(lat, lng);
        String customId = "银行|住宅区|楼宇|学校|商场|服务区|娱乐场所|运动场馆|汽车维修|餐饮服务";
        String keyword = "银行|住宅区|楼宇|学校|商场|服务区|娱乐场所|运动场馆|汽车维修|餐饮服务";

        fenceClient.addGeoFence(keyword, customId, centerPoint, 8000f, 1000, "发帖选择地理位置");
    }

    @Override
    public void onGeoFenceCreateFinished(final List<GeoFence> geoFenceList, int errorCode, String customId) {
        // Stops location once fence results arrive, whether they succeeded or failed.
        stopLocation();
        Message msg = Message.obtain();
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
            // addAll appends, so a second success callback would add its fences after the first
            // batch instead of replacing it.
            fenceList.addAll(geoFenceList);
            msg.obj = customId;
            msg.what = 0;
        } else {
            msg.arg1 = errorCode;
            msg.what = 1;
        }
        // Sends the result to the handler so that the adapter and popup are changed there and not
        // in this callback.
        handler.sendMessage(msg);
    }
}
