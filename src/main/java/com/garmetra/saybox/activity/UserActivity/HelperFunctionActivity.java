/*
 * Shows a menu of helper features: auto-reply, mass-send, channel management and a data-center web
 * page. Most rows open their screen directly. The channel row first asks the server whether the
 * user has a channel, while a loading popup blocks input. A response code of "2000" opens
 * ChannelManageActivity. Any other code, and any parse or network failure, opens
 * ChannelMainActivity. The in-flight request's Disposable is kept so that a repeat click or
 * onDestroy can cancel it.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChannelManageActivity.ChannelMainActivity;
import com.garmetra.saybox.activity.ChannelManageActivity.ChannelManageActivity;
import com.garmetra.saybox.activity.ChatActivity.MutiSendMsgHelperActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.HideMainRedDot;
import com.garmetra.saybox.http.ChannelManageInterface;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperFunctionActivity extends BaseLogRegActivity{
    @BindView(R.id.mine_welcome)
    RelativeLayout mineWelcome;
    @BindView(R.id.mutisend_helper)
    RelativeLayout mutisendHelper;
    @BindView(R.id.channel_manage)
    RelativeLayout channelManage;
    @BindView(R.id.autoreply_unreaddot)
    View autoreplyUnreaddot;
    @BindView(R.id.data_center)
    RelativeLayout dataCenter;
    /**
     * Wraps lpp. It is shown for the duration of the channel check and dismissed in both onNext
     * and onError.
     */
    private BasePopupView loadingPopup;
    private LoadProPopup lpp;
    /**
     * Holds only the latest channel-check subscription. onDestroy disposes it so that no callback
     * starts an activity after the screen is gone.
     */
    private Disposable hasChannelDisposable;

    @Override
    public void setRes() {
        res = R.layout.activity_helper_function;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tv_bar_title.setText("辅助功能");
        lpp=new LoadProPopup(this);
        // Tapping outside cannot dismiss the popup, so it stays up until the request answers.
        loadingPopup=new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);
        mineWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click handler checks isDestroyed first, so clicks that arrive after
                // destruction start nothing.
                if (!HelperFunctionActivity.this.isDestroyed()){
                    // Clears the unread markers, both the main red-dot event and this row's dot,
                    // and updates the two preference flags before opening AutoReplyActivity.
                    EventBus.getDefault().post(new HideMainRedDot());
                    autoreplyUnreaddot.setVisibility(View.GONE);
                    PreferencesUtils.putString(HelperFunctionActivity.this,"autoreply_unreadmsg","1");
                    PreferencesUtils.putString(HelperFunctionActivity.this,"isget_automsg","0");
                    Intent intent=new Intent(HelperFunctionActivity.this, AutoReplyActivity.class);
                    startActivity(intent);
                }
            }
        });
        mutisendHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HelperFunctionActivity.this.isDestroyed()){
                    Intent intent=new Intent(HelperFunctionActivity.this, MutiSendMsgHelperActivity.class);
                    startActivity(intent);
                }
            }
        });
        channelManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HelperFunctionActivity.this.isDestroyed())
                getHasChannel();
            }
        });
        dataCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HelperFunctionActivity.this.isDestroyed()){
                    UmengUtils.btnCliack("我的页面","数据中心");
                    PreferencesUtils.putInt(HelperFunctionActivity.this,"datacenter_reddot",0);
                    // The URL is WAP_DATA_CENTER, then 5 random characters, then the Base64 of the
                    // stored user_id.
                    String msgid=CommonUtils.getRandomString(5);
                    startActivity(new Intent(HelperFunctionActivity.this, CommonWebActivity.class)
                            .putExtra("url", ConnectionIp.WAP_DATA_CENTER+msgid+ Base64.encodeToString(PreferencesUtils.getString(HelperFunctionActivity.this,"user_id","").getBytes(),Base64.DEFAULT)));
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Disposing before super.onDestroy cancels any pending channel check while the activity's
     * state is still intact.
     */
    @Override
    protected void onDestroy() {
        if (hasChannelDisposable != null) {
            hasChannelDisposable.dispose();
            hasChannelDisposable = null;
        }
        super.onDestroy();
    }


    /**
     * Shows the loader and then calls the channel endpoint with the stored sign token. The result
     * is chosen only inside the callbacks below.
     */
    private void getHasChannel() {
        if (loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(ChannelManageInterface.class).getHasChannel(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A second click while a request is pending disposes the earlier one, so only the
                // newest response navigates.
                if (hasChannelDisposable != null) {
                    hasChannelDisposable.dispose();
                }
                hasChannelDisposable = d;
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (loadingPopup!=null){
                    loadingPopup.dismiss();
                }
                try {
                    // The whole body is read as text, and the "code" field is compared as a
                    // string. A missing field throws JSONException and takes the fallback path.
                    String result=new String(responseBody.bytes());
                    JSONObject json=new JSONObject(result);
                    String str2 = json.get("code").toString();
                    // Only "2000" leads to ChannelManageActivity. "2002" and every other code lead
                    // to ChannelMainActivity.
                    if ("2000".equals(str2)){
                        startActivity(new Intent(HelperFunctionActivity.this, ChannelManageActivity.class));
                    }else if ("2002".equals(str2)) {
                        startActivity(new Intent(HelperFunctionActivity.this, ChannelMainActivity.class));
                    }else {
                        startActivity(new Intent(HelperFunctionActivity.this, ChannelMainActivity.class));
                    }
                }
                catch (JSONException | IOException ex){
                    // A body that cannot be read or parsed falls back to ChannelMainActivity, the
                    // same as an unknown code.
                    startActivity(new Intent(HelperFunctionActivity.this, ChannelMainActivity.class));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network or server failure, the loader is dismissed and the user still goes
                // to ChannelMainActivity.
                if (loadingPopup!=null){
                    loadingPopup.dismiss();
                }
                startActivity(new Intent(HelperFunctionActivity.this, ChannelMainActivity.class));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
