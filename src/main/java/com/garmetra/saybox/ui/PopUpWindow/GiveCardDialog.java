/*
 * Shows a centred confirmation popup for giving a card to one recipient, with the recipient's
 * avatar and name, the card title and an optional remark. Confirming dismisses the popup, shows a
 * separate loading popup, and sends the gift request through Msg_Interface on an io thread, with
 * the reply handled on the main thread. A reply whose code is 2000 posts three EventBus events and
 * shows a toast through mContext. Any other code, and any parse or transport error, is toasted on
 * the current activity when one exists.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.FinishFriendSelFroGive;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.event.RefreshMineCard;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GiveCardDialog extends CenterPopupView {

    private Context mContext;
    /**
     * Recipient id as the caller passed it; postGiveCard derives both the bind type and the id it
     * sends from this.
     */
    private String userId;
    private String userName;
    private String userAvatar;
    /**
     * The empty default is always overwritten by the constructor, so this holds whatever the
     * caller passed, null included.
     */
    private String cardId = "";
    private String cardName;
    /**
     * Built in onCreate; the null checks around show and dismiss only skip the loading popup if it
     * was never built.
     */
    private BasePopupView loadingPopup;
    /**
     * Kept as a field so the confirm listener reads the remark text when the button is clicked.
     */
    private EditText sendprofile_reply;

    public GiveCardDialog(Context _context, String userId,
                          String userAvatar, String userName, String cardId, String cardName){
        super(_context);
        this.mContext = _context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.cardId = cardId;
        this.cardName = cardName;
    }

    @Override protected int getImplLayoutId() {
        return R.layout.dialog_sendmsgcontent;
    }

    @Override protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    protected void onCreate() {
        super.onCreate();
        // Touching outside does not close the loading popup, so it stays up until onNext or
        // onError dismisses it.
        loadingPopup = new XPopup.Builder(mContext)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .asLoading("正在加载中");
        ImageView sendprofile_avatar = (ImageView)findViewById(R.id.sendprofile_avatar);
        TextView sendprofile_name = (TextView)findViewById(R.id.sendprofile_name);
        TextView sendprofile_title = (TextView)findViewById(R.id.sendprofile_title);
        sendprofile_reply = (EditText)findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = (TextView)findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = (TextView)findViewById(R.id.sendprofile_sure);

        // Loads the avatar circle-cropped, with the default image as a circular thumbnail while it
        // loads; both the memory and disk caches are used.
        Glide.with(mContext).load(userAvatar).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(mContext,R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(sendprofile_avatar);
        sendprofile_name.setText(userName);
        sendprofile_title.setText("[卡券]"+cardName);
        sendprofile_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the remark is read right after, so results are
                // reported only through the loading popup and toasts.
                dismiss();
                postGiveCard(sendprofile_reply.getText().toString());
            }
        });
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    private void postGiveCard(String remark){
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Bind type is 1 unless userId contains the letter a; for example, a123 gives bind type 2
        // and sends 123, while 123 gives bind type 1 and sends 123. replace strips every a, not
        // only a leading one.
        int bindType = 1;
        if(userId.contains("a")){
            bindType = 2;
        }
        // The token comes from preferences under user_signtoken, or is empty if unset. The request
        // runs on an io thread, and the observer runs on the main thread so it can show toasts.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postGiveCard(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        userId.replace("a",""), cardId, bindType,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(ResponseBody body) {
                        // The loading popup is dismissed before parsing, so it closes even when
                        // the body cannot be read or parsed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // The whole body is decoded with the platform default charset and
                            // parsed as a JSON object; a body that is not an object, or has no
                            // code key, throws JSONException into the catch.
                            String response = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // All three events are posted before the toast; whatever
                                // subscribes to them is outside this class.
                                EventBus.getDefault().post(new RefreshMineCard());
                                EventBus.getDefault().post(new FinishShareUser());
                                EventBus.getDefault().post(new FinishFriendSelFroGive());
                                ToastUtil.showCenterConnerBlackToast(mContext, 1, "赠送成功");
                            } else {
                                // Other codes show the server's message on the current activity
                                // rather than mContext, and nothing is shown when no activity is
                                // current.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            if (AppManager.AppManager.currentActivity() != null) {
                                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, e.toString());
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // onError also dismisses the loading popup, so either outcome closes it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null) {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, e.toString());
                        }
                    }
                    @Override
                    public void onComplete() { }
                });
    }
}
