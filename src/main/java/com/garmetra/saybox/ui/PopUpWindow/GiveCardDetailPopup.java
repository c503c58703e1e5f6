/*
 * Shows the details of a card coupon sent by another user and lets the viewer claim it. The
 * constructor stores the sender, card and receiver data. onCreate builds a loading popup, fills
 * the views and picks a state from status: 0 shows a claim button, 1 shows a link that opens
 * CardPackDetailActivity with the stored receiver details, and -1 says the card was returned.
 * Pressing claim dismisses the popup, notifies the callback and, for status 0, runs
 * postReceiveCardId. That method posts the send id on an IO thread and handles the reply on the
 * main thread. On success it opens CardPackDetailActivity again, this time with the current user's
 * stored profile as receiver.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Luck_Interface;
import com.garmetra.saybox.kotlin.activity.CardPackDetailActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GiveCardDetailPopup extends CenterPopupView {

    private String userAvatar = "";
    private String userName = "";
    /**
     * Id of this sending record. It is sent as a decimal string when the card is claimed.
     */
    private int sendId = 0;
    private int cardId = 0;
    private String cardThumb = "";
    private String cardName = "";
    private String cardRemark = "";
    private String cardEndTime = "";
    /**
     * 0 means unclaimed, 1 claimed and -1 expired. Any other value leaves the status text, button
     * and tip as the layout declares them.
     */
    private int status = 0;
    /**
     * Passed unchanged as the last argument of the claim request.
     */
    private int targetType = 1;
    private Activity mContext;
    private GetLuckCallBack getLuckCallBack;
    /**
     * The fields from here to cardPackRecTime are used only by the status 1 detail link. They are
     * forwarded to the activity as given.
     */
    private int receiveUserId = 0;
    private String cardPackRecAvatar = "";
    private String cardPackRecName = "";
    private int cardPackRecTime = 0;
    /**
     * Created in onCreate, so it is null until the view has been built. Every use checks for null
     * first.
     */
    private BasePopupView loadingPopup;
    private LoadProPopup lpp;

    public GiveCardDetailPopup(Activity context, String userAvatar, String userName, int sendId, int cardId, String cardThumb, String cardName, String cardRemark, String cardEndTime, int status, int targetType, int receiveUserId, String cardPackRecAvatar, String cardPackRecName, int cardPackRecTime, GetLuckCallBack getLuckCallBack) {
        super(context);
        mContext = context;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.sendId = sendId;
        this.cardId = cardId;
        this.cardThumb = cardThumb;
        this.cardName = cardName;
        this.cardRemark = cardRemark;
        this.cardEndTime = cardEndTime;
        this.status = status;
        this.targetType = targetType;
        this.receiveUserId = receiveUserId;
        this.cardPackRecAvatar = cardPackRecAvatar;
        this.cardPackRecName = cardPackRecName;
        this.cardPackRecTime = cardPackRecTime;
        this.getLuckCallBack = getLuckCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_givecard_detail;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        lpp = new LoadProPopup(mContext);
        // dismissOnTouchOutside(false) keeps the loading overlay up until the request ends.
        // NoAnimation makes it appear and disappear at once.
        loadingPopup = new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);
        RelativeLayout cancelLayout = findViewById(R.id.carddetail_cancel);
        ImageView userAvatarView = findViewById(R.id.carddetail_useravatar);
        TextView userNameView = findViewById(R.id.carddetail_username);
        TextView statusView = findViewById(R.id.carddetail_status);
        ImageView cardThumnView = findViewById(R.id.carddetail_cardthumb);
        TextView cardNameView = findViewById(R.id.carddetail_cardname);
        TextView cardRemarkView = findViewById(R.id.carddetail_cardremark);
        TextView cardEndTimeView = findViewById(R.id.carddetail_cardendtime);
        TextView getButton = findViewById(R.id.carddetail_getbtn);
        TextView tipTextView = findViewById(R.id.carddetail_tiptxt);

        // Loads the avatar cropped to a circle, with a circular default image as the thumbnail
        // while it loads. DiskCacheStrategy.ALL caches both the source and the transformed image
        // on disk.
        Glide.with(mContext).load(userAvatar).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(userAvatarView);
        userNameView.setText(userName);
        if (status == 0) {
            statusView.setText("送你一张说盒卡券");
            tipTextView.setVisibility(View.GONE);
            getButton.setBackgroundResource(R.drawable.bg_round_themebtn);
            getButton.setTextColor(Color.parseColor("#2e2f30"));
            getButton.setText("领取");
            getButton.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            statusView.setText("已领完");
            getButton.setVisibility(View.GONE);
            tipTextView.setText("查看领取详情>>");
            // The link forwards the receiver details given to the constructor. The success path in
            // postReceiveCardId uses the current user's stored profile instead.
            tipTextView.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, CardPackDetailActivity.class)
                        .putExtra("cardPackSendAvatar", userAvatar)
                        .putExtra("cardPackSendName", userName)
                        .putExtra("cardPackThumb", cardThumb)
                        .putExtra("cardPackTitle", cardName)
                        .putExtra("cardPackSubtitle", cardRemark)
                        .putExtra("cardPackExpire", cardEndTime)
                        .putExtra("receiveUserId", receiveUserId)
                        .putExtra("cardPackRecAvatar", cardPackRecAvatar)
                        .putExtra("cardPackRecName", cardPackRecName)
                        .putExtra("cardPackRecTime", cardPackRecTime)
                        .putExtra("cardPackStatus", status));
            });
            tipTextView.setVisibility(View.VISIBLE);
        } else if (status == -1) {
            statusView.setText("已过期");
            getButton.setVisibility(View.GONE);
            tipTextView.setText("卡券已退还");
            tipTextView.setVisibility(View.VISIBLE);
        }
        // The default image shows until the card thumbnail has loaded.
        Glide.with(mContext).load(cardThumb).placeholder(R.mipmap.ic_img_default).into(cardThumnView);
        cardNameView.setText(cardName);
        cardRemarkView.setText(cardRemark);
        cardEndTimeView.setText(cardEndTime);
        cancelLayout.setOnClickListener(v -> {
            dismiss();
            if (getLuckCallBack != null) {
                getLuckCallBack.cancel();
            }
        });
        // dismiss and sure run whatever the status, but the request is sent only for status 0.
        // That is also the only state in which the button is made visible here.
        getButton.setOnClickListener(v -> {
            dismiss();
            if (getLuckCallBack != null) {
                getLuckCallBack.sure();
            }
            if (status == 0) {
                postReceiveCardId();
            }
        });
    }

    /**
     * Shows the loading popup only if onCreate has already created it. The sign token is read from
     * the user_signtoken preference and is empty when unset.
     */
    private void postReceiveCardId() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Luck_Interface.class)
                .postReceiveCardId(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""), sendId + "", targetType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() reads the whole body. An IOException here, or a missing code
                            // or message field, falls to the catch and shows a parse-error toast.
                            String json = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // The code is compared through toString, so both a numeric 2000 and
                            // the string "2000" count as success. Any other code shows the
                            // server's message.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                dismiss();
                                ToastUtil.showCenterConnerBlackToast(mContext, 1, "领取成功");
                                // Uses the stored user_id only when it is non-empty and numeric,
                                // otherwise 0. For example, "1024" gives 1024, while "" or "abc"
                                // gives 0, and an unset value falls back to "0", which also gives
                                // 0.
                                int recUserId = !PreferencesUtils.getString(mContext, "user_id", "0").equals("") && CommonUtils.isNumeric(PreferencesUtils.getString(mContext, "user_id", "0")) ? Integer.parseInt(PreferencesUtils.getString(mContext, "user_id", "0")) : 0;
                                // The claim time is the current time in seconds since the epoch,
                                // cast to int. The status is fixed at 1, so the detail screen
                                // shows the card as claimed.
                                mContext.startActivity(new Intent(mContext, CardPackDetailActivity.class)
                                        .putExtra("cardPackSendAvatar", userAvatar)
                                        .putExtra("cardPackSendName", userName)
                                        .putExtra("cardPackThumb", cardThumb)
                                        .putExtra("cardPackTitle", cardName)
                                        .putExtra("cardPackSubtitle", cardRemark)
                                        .putExtra("cardPackExpire", cardEndTime)
                                        .putExtra("receiveUserId", recUserId)
                                        .putExtra("cardPackRecAvatar", PreferencesUtils.getString(mContext, "user_avatar", ""))
                                        .putExtra("cardPackRecName", PreferencesUtils.getString(mContext, "nick_name", ""))
                                        .putExtra("cardPackRecTime", (int) (System.currentTimeMillis() / 1000))
                                        .putExtra("cardPackStatus", 1));
                            } else {
                                // Returns without a toast when the activity is null or destroyed,
                                // because the reply can arrive after the screen has closed.
                                if (mContext == null || mContext.isDestroyed()) {
                                    return;
                                }
                                ToastUtil.showCenterConnerBlackToast(mContext, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (mContext == null || mContext.isDestroyed()) {
                                return;
                            }
                            ToastUtil.showCenterConnerBlackToast(mContext, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and stream failures end here. The loading overlay is closed
                        // first so it cannot stay on screen, and the throwable's text is shown as
                        // it is.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (mContext == null || mContext.isDestroyed()) {
                            return;
                        }
                        ToastUtil.showCenterConnerBlackToast(mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * sure fires before the claim request starts, so it cannot report whether the claim succeeded.
     * cancel fires only from the close area.
     */
    public interface GetLuckCallBack {
        void sure();

        void cancel();
    }

}
