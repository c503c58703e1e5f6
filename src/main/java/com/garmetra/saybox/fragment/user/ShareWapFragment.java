/*
 * Shows the signed-in user's shareable web home page card: avatar, nickname, account name,
 * signature, intro picture, join button and page link. initView binds the views, registers with
 * EventBus, fills the card from cached preference values and calls getWapHomeInfo. When that
 * request succeeds, it repaints the card, stores status, link and share metadata in fields, and
 * installs listeners for copying, previewing, link editing and page editing. Three main-thread
 * EventBus handlers later patch parts of the card from EditUpdateInfo, RefreshWapLinkInfo and
 * RefreshShareMainHome events. onDestroyView undoes the setup by cancelling the request,
 * dismissing the popup, unbinding views and unregistering.
 */
package com.garmetra.saybox.fragment.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ShareWapInfo;
import com.garmetra.saybox.bean.UserPhotoInfo;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.event.RefreshShareMainHome;
import com.garmetra.saybox.event.RefreshWapLinkInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.WapHoneEditActivity;
import com.garmetra.saybox.kotlin.activity.WapLinkActivity;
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

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareWapFragment extends BaseCommonFragment {


    @BindView(R.id.link_container) RelativeLayout linkContainer;
    @BindView(R.id.sharewap_avatar) ImageView sharewapAvatar;
    @BindView(R.id.sharewap_link_one) ImageView sharewapLinkOne;
    @BindView(R.id.sharewap_link_two) TextView sharewapLinkTwo;
    @BindView(R.id.sharewap_link) LinearLayout sharewapLink;
    @BindView(R.id.sharewap_intro) ImageView sharewapIntro;
    @BindView(R.id.sharewap_joinbtn) ImageView sharewapJoinbtn;
    @BindView(R.id.sharewap_joinbtn_text) TextView sharewapJoinbtnText;
    @BindView(R.id.sharewap_name) TextView sharewapName;
    @BindView(R.id.sharewap_username) TextView sharewapUsername;
    @BindView(R.id.sharewap_username_copy) LinearLayout sharewapUsernameCopy;
    @BindView(R.id.sharewap_sign) TextView sharewapSign;
    @BindView(R.id.sharewap_custombtn) ImageView sharewapCustombtn;
    @BindView(R.id.sharewap_preview) RelativeLayout sharewapPreview;
    @BindView(R.id.sharewap_htmlurl) TextView sharewapHtmlurl;
    @BindView(R.id.sharewap_warning_txt) TextView sharewapWarningTxt;
    @BindView(R.id.sharewap_warning) RelativeLayout sharewapWarning;
    @BindView(R.id.sharewap_warning_cancel) RelativeLayout sharewapWarningCancel;

    /**
     * Wrapper around sharewapIntro whose layout params are replaced in the RefreshShareMainHome
     * handler to give it 8dp margins on every side.
     */
    @BindView(R.id.sharewap_intro_parent) RoundRelativeLayout sharewap_intro_parent;

    /**
     * Handle returned by ButterKnife.bind in initView; released in onDestroyView so the bound view
     * fields are cleared with the view.
     */
    Unbinder unbinder;

    /**
     * Created in initView only when the activity check passes, so every use is null-checked. It is
     * shown before the home request and dismissed on success, error or view teardown.
     */
    private BasePopupView loadingPopup;

    /**
     * Captured in onSubscribe of the home request so onDestroyView can cancel it while it is still
     * running; a later call to getWapHomeInfo overwrites it with the newest subscription.
     */
    private Disposable wapHomeDisposable;

    /**
     * Starts at 10 and changes only when the server returns a non-null status. 10 matches none of
     * the 0, 5 and 6 branches in getWapHomeInfo, so until then the edit button opens the editor.
     */
    private int status = 10;
    /**
     * Host and open id joined by "/" with no scheme, set on each successful home response; stays
     * "" until one arrives.
     */
    private String currUrl = "";

    /**
     * Share icon, title and description from the response's share data; they stay "" if the
     * response carries none, and keep older values otherwise.
     */
    private String thumb = "";
    private String title = "";
    private String subTitle = "";


    /**
     * Takes no arguments; all content is loaded in initView from preferences and the network.
     */
    public static ShareWapFragment newInstance(){
        return new ShareWapFragment();
    }

    /**
     * initView runs before the view is returned, so binding, EventBus registration and the home
     * request all start during view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharewap, container, false);
        initView(view);
        return view;
    }

    /**
     * Patches one part of the card depending on the event type: 0 reloads the round-cropped
     * avatar, 1 sets the nickname, 4 sets the account line and its copy action, 5 sets the
     * signature. Any other type is ignored, and nothing happens when the activity check fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final EditUpdateInfo editUpdateInfo) {
        if(CommonUtils.isFragmentExist(getActivity())){
            if(editUpdateInfo.getType() == 0){
                Glide.with(getActivity())
                        .load(editUpdateInfo.getContent())
                        .apply(RequestOptions.circleCropTransform())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(sharewapAvatar);
            }else if(editUpdateInfo.getType() == 1){
                // Only this path truncates. For example, a 15-character name shows its first 12
                // characters plus "...", while a name of exactly 12 characters is shown whole.
                // initView and getWapHomeInfo set the name untruncated.
                if(editUpdateInfo.getContent().length() > 12){
                    sharewapName.setText(editUpdateInfo.getContent().substring(0, 12)+"...");
                }else{
                    sharewapName.setText(editUpdateInfo.getContent());
                }

            }else if(editUpdateInfo.getType() == 4){
                sharewapUsername.setText("说盒号："+editUpdateInfo.getContent());
                // Replaces any earlier copy listener, so later taps copy this event's content
                // instead of the value from preferences or the server.
                sharewapUsernameCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(CommonUtils.isFragmentExist(getActivity())){
                            ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(editUpdateInfo.getContent());
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                        }
                    }
                });
            }else if(editUpdateInfo.getType() == 5){
                sharewapSign.setText(editUpdateInfo.getContent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final RefreshWapLinkInfo refreshWapLinkInfo) {
        sharewapHtmlurl.setText("http://"+refreshWapLinkInfo.getHtmlUrl()+"/"+refreshWapLinkInfo.getHtmlPath());

        sharewapLinkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.isFragmentExist(getActivity())){
                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText("http://"+refreshWapLinkInfo.getHtmlUrl()+"/"+refreshWapLinkInfo.getHtmlPath());
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                }
            }
        });
        sharewapLinkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.isFragmentExist(getActivity())){
                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText("http://"+refreshWapLinkInfo.getHtmlUrl()+"/"+refreshWapLinkInfo.getHtmlPath());
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                }
            }
        });
        linkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.isFragmentExist(getActivity())){

                    // Host and path are passed separately as "currLink" and "currPath", without
                    // the scheme.
                    startActivity(new Intent(getActivity(), WapLinkActivity.class).putExtra("currLink", refreshWapLinkInfo.getHtmlUrl()).putExtra("currPath", refreshWapLinkInfo.getHtmlPath()));
                }
            }
        });

        sharewapPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.isFragmentExist(getActivity())){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://"+refreshWapLinkInfo.getHtmlUrl()+"/"+refreshWapLinkInfo.getHtmlPath()));
                    // The preview listener set in getWapHomeInfo opens the link without this flag;
                    // only this event-driven one adds it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Applies the intro picture, button picture and button name independently. Each is applied
     * only when it is not the empty string, so an empty field leaves the current image or text in
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final RefreshShareMainHome refreshShareMainHome) {
        if(!refreshShareMainHome.getIntroPic().equals("")){

            // Replaces the parent's params with full width, wrapped height and 8dp margins on all
            // sides, converted to pixels through CommonUtils.dp2px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(CommonUtils.dp2px(getActivity(), 8), CommonUtils.dp2px(getActivity(), 8), CommonUtils.dp2px(getActivity(), 8), CommonUtils.dp2px(getActivity(), 8));
            sharewap_intro_parent.setLayoutParams(layoutParams);

            // With full width, wrapped height and adjustViewBounds, the ImageView can size its
            // height to keep the loaded picture's aspect ratio.
            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sharewapIntro.setLayoutParams(llParams);
            sharewapIntro.setAdjustViewBounds(true);


            Glide.with(getActivity())
                    .load(refreshShareMainHome.getIntroPic())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sharewapIntro);
        }
        if(!refreshShareMainHome.getBtnPic().equals("")){
            Glide.with(getActivity())
                    .load(refreshShareMainHome.getBtnPic())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sharewapJoinbtn);
        }
        if(!refreshShareMainHome.getBtnName().equals("")){
            sharewapJoinbtnText.setText(refreshShareMainHome.getBtnName());
        }
    }


    private void initView(View rootView){
        unbinder = ButterKnife.bind(this, rootView);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        if(CommonUtils.isFragmentExist(getActivity())){


            // Neither an outside touch nor the back key closes this popup, so only the dismiss
            // calls in the request callbacks and onDestroyView hide it.
            loadingPopup = new XPopup.Builder(getActivity())
                    .popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true).dismissOnTouchOutside(false).dismissOnBackPressed(false)//显示动画
                    .asLoading("正在加载中");

            // Fills the card at once from the preference keys "user_avatar", "nick_name" and
            // "user_name", each defaulting to "". The home response overwrites these values when
            // it arrives.
            Glide.with(getActivity())
                    .load(PreferencesUtils.getString(getActivity(), "user_avatar", ""))
                    .apply(RequestOptions.circleCropTransform())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sharewapAvatar);
            sharewapName.setText(PreferencesUtils.getString(getActivity(), "nick_name", ""));
            sharewapUsername.setText("说盒号："+PreferencesUtils.getString(getActivity(), "user_name", ""));
            sharewapUsernameCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(CommonUtils.isFragmentExist(getActivity())){
                        ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(PreferencesUtils.getString(getActivity(), "user_name", ""));
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                    }
                }
            });


            // Saves the current status under "last_wapstatus" and hides the banner. On a later
            // load, getWapHomeInfo hides the banner again while the server returns this same
            // status and shows it when the status changes.
            sharewapWarningCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferencesUtils.putInt(getActivity(), "last_wapstatus", status);
                    sharewapWarning.setVisibility(View.GONE);
                }
            });

            // The request starts only after loadingPopup exists so show() has an effect. When the
            // activity check fails, neither the popup nor the request is created.
            getWapHomeInfo();
        }
    }

    /**
     * Fetches home page data for the stored "user_id" via the path "v2/user/getMyHomePageInfo". On
     * code "2000" with non-null data, it repaints the avatar, nickname, account line and copy
     * action. Errors and other codes produce no visible change.
     */
    private void getUserInfo(){
        RetrofitServiceManager retrofitServiceManagerException = RetrofitServiceManager.getInstance();
        UserInfo_Interface networkRequestexception = retrofitServiceManagerException.create(UserInfo_Interface.class);
        networkRequestexception.getUserInfoById(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), "v2/user/getMyHomePageInfo",PreferencesUtils.getString(getActivity(), "user_id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The whole body is read into a String with the platform default
                            // charset and parsed twice: once by JSONObject to check the code and
                            // once by Gson into the model.
                            String result = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // get("code").toString() lets both a numeric 2000 and a string "2000"
                            // match. For example, {"code":2000} yields an Integer whose text is
                            // "2000". A missing code throws JSONException, which lands in the
                            // catch.
                            if ("2000".equals(jsonObject.get("code").toString())) {

                                UserPhotoInfo userPhotoInfo =  new Gson().fromJson(result, UserPhotoInfo.class);
                                if(userPhotoInfo.getData() != null){

                                    if(CommonUtils.isFragmentExist(getActivity())){
                                        Glide.with(getActivity())
                                                .load(userPhotoInfo.getData().getAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(sharewapAvatar);
                                        sharewapName.setText(userPhotoInfo.getData().getNickname());
                                        sharewapUsername.setText("说盒号："+userPhotoInfo.getData().getUsername());
                                        sharewapUsernameCopy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(CommonUtils.isFragmentExist(getActivity())){
                                                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    clipboard.setText(userPhotoInfo.getData().getUsername());
                                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                                                }
                                            }
                                        });
                                    }

                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Main load of the card. It shows the loading popup, requests the home info with the stored
     * "user_signtoken", and on code "2000" updates the fields and views and rewires every click
     * listener. Errors dismiss the popup and show the throwable's text in a toast.
     */
    private void getWapHomeInfo(){

        if(loadingPopup != null){
            loadingPopup.show();
        }

        RetrofitServiceManager retrofitServiceManagerException = RetrofitServiceManager.getInstance();
        UserInfo_Interface networkRequestexception = retrofitServiceManagerException.create(UserInfo_Interface.class);
        networkRequestexception.getWapHomeInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroyView can dispose the subscription, which stops onNext
                        // and onError from reaching the unbound views.
                        wapHomeDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Dismissed before parsing, so the popup closes even when the code is not
                        // "2000" or the body fails to parse.
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {

                                ShareWapInfo shareWapInfo =  new Gson().fromJson(result, ShareWapInfo.class);
                                if(shareWapInfo.getData() != null){
                                    // A null status keeps the previous value, so the default 10
                                    // can survive a successful response.
                                    if(shareWapInfo.getData().getStatus() != null){
                                        status = shareWapInfo.getData().getStatus();
                                    }
                                    // Example: host "h" and open id "o" give "h/o". It has no
                                    // scheme, unlike the preview URI built below.
                                    currUrl = shareWapInfo.getData().getHtmlUrl() + "/" + shareWapInfo.getData().getOpenId();
                                    // Share metadata is replaced only when shareData is present.
                                    // Otherwise values from an earlier response, or "", remain.
                                    if(shareWapInfo.getShareData() != null){
                                        thumb = shareWapInfo.getShareData().getIcon();
                                        title = shareWapInfo.getShareData().getTitle();
                                        subTitle = shareWapInfo.getShareData().getDescription();
                                    }

                                    // The fields above are updated even when this check fails;
                                    // only the view updates and listeners depend on it.
                                    if(CommonUtils.isFragmentExist(getActivity())){
                                        Glide.with(getActivity())
                                                .load(shareWapInfo.getData().getAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(sharewapAvatar);
                                        sharewapName.setText(shareWapInfo.getData().getNickname());
                                        sharewapUsername.setText("说盒号："+shareWapInfo.getData().getUsername());
                                        sharewapSign.setText(shareWapInfo.getData().getSignature());

                                        sharewapHtmlurl.setText(shareWapInfo.getData().getHtmlUrl() + "/" + shareWapInfo.getData().getOpenId());


                                        // Every listener set here captures this response's
                                        // shareWapInfo, so later taps use its values until a newer
                                        // response or a RefreshWapLinkInfo event rebinds them.
                                        sharewapUsernameCopy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(CommonUtils.isFragmentExist(getActivity())){
                                                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    clipboard.setText(shareWapInfo.getData().getUsername());
                                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                                                }
                                            }
                                        });
                                        Glide.with(getActivity())
                                                .load(shareWapInfo.getData().getPicture())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(sharewapIntro);
                                        Glide.with(getActivity())
                                                .load(shareWapInfo.getData().getBtnBackground())
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(sharewapJoinbtn);
                                        sharewapJoinbtnText.setText(shareWapInfo.getData().getBtnName());

                                        // "last_wapstatus" defaults to 100 when nothing is saved
                                        // yet, so a first load shows the banner for status 5, 0 or
                                        // 6. Example: status 5 with nothing saved shows the
                                        // banner. Cancelling saves 5, so the next load with 5
                                        // hides it, and a later 6 shows it again with 6's text.
                                        // Any other status hides the banner.
                                        if(PreferencesUtils.getInt(getActivity(), "last_wapstatus", 100) != status){
                                            if(status == 5){
                                                sharewapWarningTxt.setText("主页网址内容存在违规，请尽快修改");
                                                sharewapWarning.setVisibility(View.VISIBLE);
                                            }else if(status == 0){
                                                sharewapWarningTxt.setText("主页网址内容存在违规，已限制分享和访问");
                                                sharewapWarning.setVisibility(View.VISIBLE);
                                            }else if(status == 6){
                                                sharewapWarningTxt.setText("主页网址内容正在审核中，请耐心等待");
                                                sharewapWarning.setVisibility(View.VISIBLE);
                                            }else{
                                                sharewapWarning.setVisibility(View.GONE);
                                            }
                                        }else{
                                            sharewapWarning.setVisibility(View.GONE);
                                        }





                                        // Reads the status field at click time, so it reflects the
                                        // latest response. Statuses 0 and 6 block editing with a
                                        // toast; anything else, including 5 and the default 10,
                                        // opens WapHoneEditActivity.
                                        sharewapCustombtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(status == 0){
                                                    if(CommonUtils.isFragmentExist(getActivity())){
                                                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "该网址存在违规内容，暂时无法编辑");
                                                    }
                                                }else if(status == 6){
                                                    if(CommonUtils.isFragmentExist(getActivity())){
                                                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "内容审核中，暂时无法编辑");
                                                    }
                                                }else{
                                                    if(CommonUtils.isFragmentExist(getActivity())){
                                                        startActivity(new Intent(getActivity(), WapHoneEditActivity.class));
                                                    }
                                                }
                                            }
                                        });

                                        // Opens the link through the system VIEW action; the
                                        // event-driven version of this listener also adds
                                        // FLAG_ACTIVITY_NEW_TASK.
                                        sharewapPreview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(CommonUtils.isFragmentExist(getActivity())){
                                                    Intent intent = new Intent();
                                                    intent.setAction("android.intent.action.VIEW");
                                                    // Opens the link as the server returned it,
                                                    // joined with "/" and prefixed with "http://".
                                                    intent.setData(Uri.parse("http://" + shareWapInfo.getData().getHtmlUrl() + "/" + shareWapInfo.getData().getOpenId()));
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        // Both link views copy the same text, host "/" open id
                                        // with no scheme, which matches currUrl.
                                        sharewapLinkOne.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(CommonUtils.isFragmentExist(getActivity())){
                                                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    clipboard.setText(shareWapInfo.getData().getHtmlUrl() + "/" + shareWapInfo.getData().getOpenId());
                                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                                                }
                                            }
                                        });
                                        sharewapLinkTwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(CommonUtils.isFragmentExist(getActivity())){
                                                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                                    clipboard.setText(shareWapInfo.getData().getHtmlUrl() + "/" + shareWapInfo.getData().getOpenId());
                                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "复制成功");
                                                }
                                            }
                                        });
                                        // Passes host and open id as "currLink" and "currPath",
                                        // the same extras the RefreshWapLinkInfo handler sends.
                                        linkContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if(CommonUtils.isFragmentExist(getActivity())){
                                                    startActivity(new Intent(getActivity(), WapLinkActivity.class).putExtra("currLink", shareWapInfo.getData().getHtmlUrl()).putExtra("currPath", shareWapInfo.getData().getOpenId()));
                                                }
                                            }
                                        });
                                    }


                                }
                            }
                        } catch (JSONException | IOException e) {
                            // Catches both a body read failure and a JSON failure; the card keeps
                            // its earlier contents.
                            LogUtil.showLog("getWapHomeInfo接口调用返回的JSONException："+e.toString());
                            e.printStackTrace();
                        }
                    }

                    // Dismisses the popup, logs the error and shows its text to the user; the
                    // fields keep their previous values.
                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        LogUtil.showLog("getWapHomeInfo接口调用返回的throwable："+e.toString());
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the value from the last successful response that carried a status, or 10.
     */
    public int getStatus(){
        return status;
    }

    /**
     * Returns the last host "/" open id joined in getWapHomeInfo, without a scheme, or "".
     */
    public String getCurrUrl(){
        return currUrl;
    }

    /**
     * This getter and the two below return the last share metadata received, or "".
     */
    public String getThumb(){
        return thumb;
    }

    public String getTitle(){
        return title;
    }

    public String getSubTitle(){
        return subTitle;
    }

    /**
     * Tears down in the reverse order of setup, after the base class, so callbacks and events stop
     * reaching the view fields once they are unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops delivery of a response still in flight, which would otherwise dismiss
        // the popup and write to unbound views.
        if (wapHomeDisposable != null && !wapHomeDisposable.isDisposed()) {
            wapHomeDisposable.dispose();
        }
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Guarded like the registration in initView, so a view that never registered does not try
        // to unregister.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
