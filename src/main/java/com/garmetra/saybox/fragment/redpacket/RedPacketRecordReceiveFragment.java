/*
 * Shows the signed-in user's received red packets for one chosen year. The screen has a header
 * with the avatar, nickname, total amount and counts, plus a paged list below it. onLazyInitView
 * starts the first request. The year picker and the adapter's load-more callback both call
 * getRedPacketReordSend again, and that method reads the shared page and currYear fields, so those
 * fields must be set before each call. Each reply is routed by its code field: 2000 fills the
 * header and list, 4000 opens a confirm dialog, and any other code or a parse error shows a toast
 * and rolls page back. Tapping a row fetches that packet's details and opens
 * RedPacketDetGroActivity with them as extras.
 */
package com.garmetra.saybox.fragment.redpacket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketDetGroActivity;
import com.garmetra.saybox.adapter.RedPacketRecReceive;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketRecordReceive;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收到的红包
 */

public class RedPacketRecordReceiveFragment extends BaseCommonFragment {
    /**
     * The fields below are bound by ButterKnife in initView. They stay null until bind runs and
     * become null again after unbind, which is why the list response checks redpacketRecordMoney
     * before touching views.
     */
    @BindView(R.id.redpacket_record_curryear)
    TextView redpacketRecordCurryear;
    @BindView(R.id.redpacket_record_select)
    LinearLayout redpacketRecordSelect;
    @BindView(R.id.redpacket_record_avatar)
    ImageView redpacketRecordAvatar;
    @BindView(R.id.redpacket_record_name)
    TextView redpacketRecordName;
    @BindView(R.id.redpacket_record_money)
    TextView redpacketRecordMoney;
    @BindView(R.id.redpacket_record_num)
    TextView redpacketRecordNum;
    @BindView(R.id.rv_redpacket_record)
    RecyclerView rvRedpacketRecord;

    /**
     * Kept from ButterKnife.bind so onDestroyView can release the view references.
     */
    Unbinder unbinder;

    /**
     * 1-based page number sent with each list request. The load-more listener increments it,
     * picking a year resets it to 1, and onPageLoadFailed decrements it when a later page fails.
     */
    private int page = 1;
    private OptionsPickerView yearOptions;
    /**
     * Year strings from 2020 up to the current year. The picker's selected index maps straight
     * into this list.
     */
    private ArrayList<String> yearItems = new ArrayList<String>();
    /**
     * Year sent to the server. initView replaces it with the device's current year before any
     * request is made.
     */
    private String currYear = "2020";

    /**
     * One loading dialog shared by the list and detail requests. It cannot be closed by touch or
     * back, so every response and error path has to dismiss it itself.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds only the subscription of the most recent detail request, so that onDestroyView can
     * cancel it.
     */
    private Disposable detDisposable;

    public static RedPacketRecordReceiveFragment newInstance() {
        RedPacketRecordReceiveFragment fragment = new RedPacketRecordReceiveFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacket_record, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding has to come first because every later step in this method uses the bound views.
        unbinder=ButterKnife.bind(this,view);

        loadingPopup= new XPopup.Builder(_mActivity)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // For example, in 2023 this gives the items 2020, 2021, 2022 and 2023 and a header of
        // 2023年. Before 2020 the loop adds nothing and the list stays empty.
        int currentYear= Calendar.getInstance().get(Calendar.YEAR);
        currYear=currentYear+"";
        redpacketRecordCurryear.setText(currentYear+"年");
        for(int i=2020;i<=currentYear;i++){
            yearItems.add(i+"");
        }
        // The last index is preselected in the picker, which is the current year.
        initYearOptionsPicker(Math.max(0,yearItems.size()-1));

        // Loads the saved avatar cropped to a circle. The default image, made circular, shows as a
        // thumbnail until the avatar arrives. Results are cached on disk and in memory.
        Glide.with(_mActivity)
                .load(PreferencesUtils.getString(_mActivity,"user_avatar",""))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(_mActivity, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(redpacketRecordAvatar);
        // Header text is the stored nickname followed by 共收到, read once when the view is created.
        redpacketRecordName.setText(PreferencesUtils.getString(_mActivity,"nick_name","")+"共收到");

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        rvRedpacketRecord.setLayoutManager(layoutManager);
        // The adapter starts without data. The first successful response fills it with setNewData.
        rprs=new RedPacketRecReceive(R.layout.item_redpacketrec_receive,null);
        rvRedpacketRecord.setAdapter(rprs);

        rprs.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays off while the first page does not fill the screen, so a short list does
        // not fire another request by itself.
        rprs.disableLoadMoreIfNotFullPage(rvRedpacketRecord);
        // Load-more fires once the list is scrolled to within five items of its end.
        rprs.setPreLoadNumber(5);
        rprs.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from the adapter by position. A null item is ignored.
                RedPacketRecordReceive.DataBean.ListBean bean=(RedPacketRecordReceive.DataBean.ListBean)adapter.getItem(position);
                if(bean!=null){
                    // The row's redType goes in as both type arguments. A value of 1 picks the Ali
                    // detail endpoint inside getRedPacketDet; any other value uses the general
                    // one.
                    getRedPacketDet(bean.getOutTradeNo(),bean.getRedType(),bean.getRedType());
                }
            }
        });

        redpacketRecordSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // yearOptions is built in initView, so it is normally set by the time this click
                // can happen.
                if(yearOptions!=null){
                    yearOptions.show();
                }

            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs when the fragment is first shown. page is still 1 here, so the first page loads
        // with the loading dialog shown.
        getRedPacketReordSend(false);
    }

    @Override
    public void onDestroyView() {
        // A detail answer after this would open a screen from a detached fragment.
        if(detDisposable!=null){
            detDisposable.dispose();
        }
        // The detail subscription is disposed before the base teardown, and the views are unbound
        // last.
        super.onDestroyView();
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    private RedPacketRecReceive rprs ;

    /**
     * Requests one page of received packets for currYear. When isRefresh is false the loading
     * dialog is shown first and dismissed in every callback path. Rows replace the list when page
     * is 1 and are appended for later pages.
     */
    private void getRedPacketReordSend(boolean isRefresh){
        if(!isRefresh){
            if(loadingPopup!=null){
                loadingPopup.show();
            }
        }
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // callbacks below can update views directly. The sign token is read from preferences on
        // each call.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketRecordReceive(
                HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(_mActivity,"user_signtoken",""),page,currYear)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String jsonString;
                        try {
                            // The body is decoded with the platform default charset and parsed
                            // twice: once as a JSONObject to read code and message, and once by
                            // Gson into the bean.
                            jsonString = new String(responseBody.bytes());
                            JSONObject object=new JSONObject(jsonString);
                            // code is compared as text, so both a numeric 2000 and the string
                            // "2000" in the JSON match.
                            String code=object.get("code").toString();
                            if("2000".equals(code)){
                                // The dialog is dismissed before the view check, so it still
                                // closes when the response is dropped.
                                if(!isRefresh){
                                    if(loadingPopup!=null){
                                        loadingPopup.dismiss();
                                    }
                                }

                                // The view may already be gone when the response arrives.
                                if(redpacketRecordMoney==null){
                                    return;
                                }
                                Gson gson=new Gson();
                                RedPacketRecordReceive  rprr= gson.fromJson(jsonString,RedPacketRecordReceive.class);

                                // The total is in cents. For example, 1234 shows as 12.34, but 150
                                // shows as 1.5, because this text is not padded the way the detail
                                // amounts are.
                                redpacketRecordMoney.setText(rprr.getTotal()/100.f+"");
                                if(rprr.getData()!=null){
                                    // Shows the total packet count and the number of times this
                                    // user had the best luck.
                                    redpacketRecordNum.setText("共"+rprr.getData().getTotalCount()+"个,其中"+rprr.getIsBestLuckCount()+"次手气最佳");
                                    if(rprr.getData().getList()!=null){
                                        if(rprr.getData().getList().size()>0){
                                            if(isRefresh){
                                                // On a refresh that reaches or passes totalPage, the
                                                // rows replace the list and loadMoreEnd shows the
                                                // no-more footer.
                                                if(page>=rprr.getData().getTotalPage()){
                                                    rprs.setNewData(rprr.getData().getList());
                                                    rprs.loadMoreEnd();
                                                }else{
                                                    if(page==1){
                                                        rprs.setNewData(rprr.getData().getList());
                                                    }else{
                                                        rprs.addData(rprr.getData().getList());
                                                    }
                                                    // The listener is set again on each page that is not
                                                    // the last. It advances page before requesting, so
                                                    // if that request fails, onPageLoadFailed has to
                                                    // undo the step.
                                                    rprs.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getRedPacketReordSend(false);
                                                        }
                                                    },rvRedpacketRecord);
                                                    // Marks the current load as done so the footer can
                                                    // fire again for the next page.
                                                    rprs.loadMoreComplete();
                                                }
                                            }else{
                                                // Example with totalPage 3: page 1 sets the rows and
                                                // the listener, page 2 appends and keeps the
                                                // listener, and page 3 appends and calls
                                                // loadMoreEnd.
                                                if(page>=rprr.getData().getTotalPage()){
                                                    if(page==1){
                                                        rprs.setNewData(rprr.getData().getList());
                                                    }else{
                                                        rprs.addData(rprr.getData().getList());
                                                    }
                                                    rprs.loadMoreEnd();
                                                }else{
                                                    if(page==1){
                                                        rprs.setNewData(rprr.getData().getList());
                                                    }else{
                                                        rprs.addData(rprr.getData().getList());
                                                    }
                                                    rprs.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getRedPacketReordSend(false);
                                                        }
                                                    },rvRedpacketRecord);
                                                    rprs.loadMoreComplete();
                                                }
                                            }


                                        }else{
                                            // An empty list clears the adapter, shows the empty
                                            // layout and stops load-more. This also happens on a
                                            // later page, so rows loaded earlier are removed.
                                            rprs.setNewData(null);
                                            View emptyView= View.inflate(_mActivity,R.layout.empty_redpacket_record,null);
                                            rprs.setEmptyView(emptyView);
                                            rprs.loadMoreEnd();
                                        }

                                    }else{
                                        // A null list inside data is handled the same way as an
                                        // empty one.
                                        rprs.setNewData(null);
                                        View emptyView= View.inflate(_mActivity,R.layout.empty_redpacket_record,null);
                                        rprs.setEmptyView(emptyView);
                                        rprs.loadMoreEnd();
                                    }

                                }else{
                                    // A missing data object also leaves only the empty layout,
                                    // while the total set above stays visible.
                                    rprs.setNewData(null);
                                    View emptyView= View.inflate(_mActivity,R.layout.empty_redpacket_record,null);
                                    rprs.setEmptyView(emptyView);
                                    rprs.loadMoreEnd();
                                }

                            }else if("4000".equals(code)){
                                // Unlike the other failure paths, this branch leaves page
                                // unchanged and shows no toast.
                                if(!isRefresh){
                                    if(loadingPopup!=null){
                                        loadingPopup.dismiss();
                                    }
                                }

                                // The dialog is built on the activity returned by
                                // AppManager.AppManager.currentActivity(), not on this fragment's
                                // activity, and it shows the server's message text.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }
                                            @Override
                                            public void onDismiss() { Log.e("tag", "onDismiss"); }
                                            @Override
                                            public void beforeShow() {
                                            }
                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                            @Override
                                            public void onCreated() {

                                            }
                                        })
                                        .asConfirm("提醒",object.get("message").toString(),"取消","确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Only confirming calls CommonUtils.disableAccount.
                                                        // Cancel just closes the dialog.
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false)
                                        .show();
                            } else{
                                // Any other code counts as a failed page. The server's message is
                                // shown as a toast.
                                if(!isRefresh){
                                    if(loadingPopup!=null){
                                        loadingPopup.dismiss();
                                    }
                                }
                                onPageLoadFailed();
                                // The toast is skipped when the activity is gone or destroyed,
                                // since the reply can arrive after the user has left.
                                if ((getActivity()!=null) && !getActivity().isDestroyed()){
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0,object.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or is not valid JSON is treated like a
                            // failed page, with a generic message.
                            if(!isRefresh){
                                if(loadingPopup!=null){
                                    loadingPopup.dismiss();
                                }
                            }
                            onPageLoadFailed();

                            if ((getActivity()!=null) && !getActivity().isDestroyed()){
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0,"数据解析错误");
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP errors close the dialog, roll page back and show the
                        // throwable's text.
                        if(!isRefresh){
                            if(loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                        }
                        onPageLoadFailed();

                        if ((getActivity()!=null) && !getActivity().isDestroyed()){
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0,e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // A failed later page is taken back, so the load-more footer can retry it.
    private void onPageLoadFailed(){
        // Only pages above 1 roll back. For example, a failed page 3 sets page to 2, and the next
        // load-more raises it to 3 again. A failed first page leaves page at 1 and the footer
        // unchanged.
        if(page>1){
            page--;
            rprs.loadMoreFail();
        }
    }


    /**
     * Fetches one packet's details and opens the detail screen. redPacketType picks the endpoint
     * and is also sent as the type parameter. redType is forwarded as the payType extra only on
     * the type-1 path. The loading dialog is shown here and closed in onNext or onError.
     */
    private void getRedPacketDet(String redPacketId,int redPacketType,int redType){
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        // Type 1 uses getRedPacketDetByAli; every other type uses getRedPacketDet. Both paths
        // parse the reply the same way.
        if(redPacketType==1){
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDetByAli(HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(getActivity(),"user_signtoken",""),redPacketId,redPacketType+"")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so onDestroyView can dispose it. A later tap overwrites this
                            // field with the newer subscription.
                            detDisposable=d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed before parsing, so success, a server error and a parse
                            // failure all close the dialog.
                            if(loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            String jsonString;
                            try {
                                jsonString = new String(responseBody.bytes());
                                JSONObject object=new JSONObject(jsonString);
                                String code=object.get("code").toString();
                                if("2000".equals(code)){
                                    Gson gson=new Gson();
                                    RedPacketInfo rpi=gson.fromJson(jsonString,RedPacketInfo.class);
                                    if(rpi.getData()!=null){

                                        // Kept as a raw ArrayList so it can be passed to
                                        // putParcelableArrayListExtra. A null or empty receiver
                                        // list leaves it empty rather than null.
                                        ArrayList getUserlist=new ArrayList<>();
                                        if(rpi.getData().getReceiveRedEnvelopesList()!=null){
                                            if(rpi.getData().getReceiveRedEnvelopesList().size()>0){
                                                getUserlist.addAll(rpi.getData().getReceiveRedEnvelopesList());
                                            }
                                        }
                                        // Cents are shown with two decimals when the float text
                                        // has exactly one digit after the dot. For example, 150
                                        // gives 1.5 and then 1.50, 100 gives 1.0 and then 1.00,
                                        // and 1234 stays 12.34.
                                        String total_money=rpi.getData().getTotalFee()/100.f+"";
                                        if(total_money.contains(".")){
                                            if(total_money.indexOf(".")==total_money.length()-2){
                                                total_money+="0";
                                            }
                                        }

                                        // The same two-decimal padding is applied to myAmount,
                                        // which is sent as redPacketMeGetMoney.
                                        String me_money=rpi.getData().getMyAmount()/100.f+"";
                                        if(me_money.contains(".")){
                                            if(me_money.indexOf(".")==me_money.length()-2){
                                                me_money+="0";
                                            }
                                        }

                                        // The same padding is applied to amount, which is sent as
                                        // getMoney.
                                        String me_get_money=rpi.getData().getAmount()/100.f+"";
                                        if(me_get_money.contains(".")){
                                            if(me_get_money.indexOf(".")==me_get_money.length()-2){
                                                me_get_money+="0";
                                            }
                                        }

                                        // The receiver avatar, name and time extras are sent
                                        // blank. getNum is the number of packets already taken;
                                        // for example, a sendReCount of 10 with a stock of 3 gives
                                        // 7.
                                        Intent intent1=new Intent(getActivity(),RedPacketDetGroActivity.class)
                                                .putExtra("redPacketId",redPacketId)
                                                .putExtra("redPacketUserAvatar",rpi.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",rpi.getData().getSendNickname())
                                                .putExtra("redPacketMoney",total_money)
                                                .putExtra("redPacketRemark",rpi.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",rpi.getData().getStatus())
                                                .putExtra("getNum",rpi.getData().getSendReCount()-rpi.getData().getStock())
                                                .putExtra("totalNum",rpi.getData().getSendReCount())
                                                .putExtra("getMoney",me_get_money)
                                                .putParcelableArrayListExtra("getUserList",getUserlist)
                                                .putExtra("redPacketType",rpi.getData().getRedEnvelopesType())
                                                .putExtra("redPacketUserId",rpi.getData().getSendUserId()+"")
                                                .putExtra("redPacketMeGetMoney",me_money)
                                                .putExtra("redPacketTimeStart",rpi.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",rpi.getData().getTimeEnd())
                                                .putExtra("payType",redType+"");
                                        // The screen opens only when data is present. Otherwise a
                                        // fetch-failed toast is shown.
                                        startActivity(intent1);
                                    }else{
                                        ToastUtil.showCenterConnerBlackToast(getActivity(),0,"红包数据获取失败");
                                    }

                                }else{
                                    // A code other than 2000 shows the server's message and opens
                                    // nothing.
                                    ToastUtil.showCenterConnerBlackToast(getActivity(),0,object.get("message").toString());
                                }

                            } catch (JSONException | IOException e) {
                                ToastUtil.showCenterConnerBlackToast(getActivity(),0,"数据解析异常");

                            }



                        }

                        @Override
                        public void onError(Throwable e) {
                            if(loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(getActivity(),0,e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            // Handles the reply the same way as the type-1 branch, except that the raw reply is
            // logged first and no payType extra is added.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).getRedPacketDet(HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(getActivity(),"user_signtoken",""),redPacketId,redPacketType+"")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            detDisposable=d;
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            if(loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            String jsonString;
                            try {
                                jsonString = new String(responseBody.bytes());
                                // Logs the full detail reply through LogUtil before it is parsed.
                                LogUtil.showLog("红包信息:"+jsonString);
                                JSONObject object=new JSONObject(jsonString);
                                String code=object.get("code").toString();
                                if("2000".equals(code)){
                                    Gson gson=new Gson();
                                    RedPacketInfo rpi=gson.fromJson(jsonString,RedPacketInfo.class);
                                    if(rpi.getData()!=null){

                                        ArrayList getUserlist=new ArrayList<>();
                                        if(rpi.getData().getReceiveRedEnvelopesList()!=null){
                                            if(rpi.getData().getReceiveRedEnvelopesList().size()>0){
                                                getUserlist.addAll(rpi.getData().getReceiveRedEnvelopesList());
                                            }
                                        }
                                        String total_money=rpi.getData().getTotalFee()/100.f+"";
                                        if(total_money.contains(".")){
                                            if(total_money.indexOf(".")==total_money.length()-2){
                                                total_money+="0";
                                            }
                                        }

                                        String me_money=rpi.getData().getMyAmount()/100.f+"";
                                        if(me_money.contains(".")){
                                            if(me_money.indexOf(".")==me_money.length()-2){
                                                me_money+="0";
                                            }
                                        }

                                        String me_get_money=rpi.getData().getAmount()/100.f+"";
                                        if(me_get_money.contains(".")){
                                            if(me_get_money.indexOf(".")==me_get_money.length()-2){
                                                me_get_money+="0";
                                            }
                                        }

                                        Intent intent1=new Intent(getActivity(),RedPacketDetGroActivity.class)
                                                .putExtra("redPacketId",redPacketId)
                                                .putExtra("redPacketUserAvatar",rpi.getData().getSendAvatar())
                                                .putExtra("redPacketUserName",rpi.getData().getSendNickname())
                                                .putExtra("redPacketMoney",total_money)
                                                .putExtra("redPacketRemark",rpi.getData().getBlessingWords())
                                                .putExtra("redPacketGetAvatar","")
                                                .putExtra("redPacketGetName","")
                                                .putExtra("redPacketGetTime","")
                                                .putExtra("redPacketState",rpi.getData().getStatus())
                                                .putExtra("getNum",rpi.getData().getSendReCount()-rpi.getData().getStock())
                                                .putExtra("totalNum",rpi.getData().getSendReCount())
                                                .putExtra("getMoney",me_get_money)
                                                .putParcelableArrayListExtra("getUserList",getUserlist)
                                                .putExtra("redPacketType",rpi.getData().getRedEnvelopesType())
                                                .putExtra("redPacketUserId",rpi.getData().getSendUserId()+"")
                                                .putExtra("redPacketMeGetMoney",me_money)
                                                .putExtra("redPacketTimeStart",rpi.getData().getTimeStart())
                                                .putExtra("redPacketTimeEnd",rpi.getData().getTimeEnd());
                                        startActivity(intent1);
                                    }else{
                                        ToastUtil.showCenterConnerBlackToast(getActivity(),0,"红包数据获取失败");
                                    }

                                }else{
                                    ToastUtil.showCenterConnerBlackToast(getActivity(),0,object.get("message").toString());
                                }

                            } catch (JSONException | IOException e) {
                                ToastUtil.showCenterConnerBlackToast(getActivity(),0,"数据解析异常");

                            }



                        }

                        @Override
                        public void onError(Throwable e) {
                            if(loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(getActivity(),0,e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Builds the single-column year picker with index posi preselected. Confirming a year updates
     * the header and reloads the list from page 1 with the loading dialog shown.
     */
    private void initYearOptionsPicker(int posi){
        yearOptions=new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 is an index into yearItems, the list passed to setPicker below.
                currYear=yearItems.get(options1);
                redpacketRecordCurryear.setText(currYear+"年");
                // Resetting page is needed so the new year loads its first page and replaces the
                // old year's rows through setNewData.
                page=1;
                getRedPacketReordSend(false);
            }
        }).setTitleText("选择年月")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(posi)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#FFF5F5F5"))
                .setTitleColor(Color.parseColor("#FF030303"))
                .setCancelColor(Color.parseColor("#FF1283FE"))
                .setSubmitColor(Color.parseColor("#FF1283FE"))
                .isRestoreItem(false)
                .setOutSideColor(0x50000000)
                .build();
        // Passing a single list to setPicker gives the picker one column, which is why only
        // options1 is read.
        yearOptions.setPicker(yearItems);

        // The year selector is made visible only once the picker exists, so its click listener has
        // something to show.
        redpacketRecordSelect.setVisibility(View.VISIBLE);
    }
}
