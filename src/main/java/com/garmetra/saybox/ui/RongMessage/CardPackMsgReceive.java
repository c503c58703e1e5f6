/*
 * Draws chat items for coupon messages carried as CardPackMsgSend content and opens the coupon's
 * detail when one is tapped. newView inflates the item and caches its views in a ViewHolder tag.
 * It also stores the context and a loading popup in fields that the click path later reuses.
 * bindView fills the holder and picks a claimed, expired or active look, preferring a state cached
 * in Realm over the status carried in the message. A tap calls getCardDetail, which fetches the
 * detail and, on the main thread, either starts CardPackDetailActivity or shows a
 * GiveCardDetailPopup, depending on who sent or received the coupon and on its status.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.CardPackDetail;
import com.garmetra.saybox.bean.CardPackStateCache;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Luck_Interface;
import com.garmetra.saybox.kotlin.activity.CardPackDetailActivity;
import com.garmetra.saybox.ui.PopUpWindow.GiveCardDetailPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this class with the Rong IM kit as the item provider for CardPackMsgSend content, with
 * read state, portrait and warning shown, and the sender's name put before the summary in the
 * conversation list.
 */
@ProviderTag(
        messageContent = CardPackMsgSend.class,
        showReadState = true,
        showPortrait = true,
        centerInHorizontal = false,
        showSummaryWithName = true,
        showProgress = false,
        showWarning = true
)
public class CardPackMsgReceive extends IContainerItemProvider.MessageProvider<CardPackMsgSend> {

    /**
     * Overwritten on every newView call, so it holds the context of the latest inflated item.
     * Glide, preferences, toasts and the started activities all use it, and the popup path casts
     * it to Activity.
     */
    private Context mContext;
    /**
     * One loading popup shared by every item of this provider; newView creates it and
     * getCardDetail shows it.
     */
    private BasePopupView loadingPopup;

    /**
     * Caches the looked-up child views so that bindView on a recycled row reads them from the tag
     * instead of searching the layout again.
     */
    class ViewHolder {
        FrameLayout cardpack_msg;
        ImageView cardpack_thumb;
        TextView cardpack_title;
        TextView cardpack_subtitle;
        TextView cardpack_expire;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext=context;
        // A touch outside cannot close the loading popup, but back press can. onNext and onError
        // both dismiss it, so one that shows is kept.
        if (loadingPopup == null || !loadingPopup.isShow()) {
            // asLoading only builds the popup; it stays hidden until getCardDetail calls show().
            loadingPopup = new XPopup.Builder(mContext)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .asLoading("正在加载中");
        }

        // Inflating with a null root means the root's layout_* attributes get no parent to apply
        // to.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cardpack_msg,null);

        ViewHolder holder = new ViewHolder();
        holder.cardpack_msg = (FrameLayout) view.findViewById(R.id.cardpack_msg);
        holder.cardpack_thumb = (ImageView) view.findViewById(R.id.cardpack_thumb);
        holder.cardpack_title = (TextView) view.findViewById(R.id.cardpack_title);
        holder.cardpack_subtitle = (TextView) view.findViewById(R.id.cardpack_subtitle);
        holder.cardpack_expire = (TextView) view.findViewById(R.id.cardpack_expire);

        // bindView casts this tag back, so each view passed to it must come from newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, final CardPackMsgSend cardPackMsgSend, final UIMessage uiMessage) {

        ViewHolder holder = (ViewHolder) view.getTag();

        // Shows the default image until Glide finishes loading the coupon picture, or when the
        // load fails.
        Glide.with(mContext).load(cardPackMsgSend.getCouponPicture()).placeholder(R.mipmap.ic_img_default).into(holder.cardpack_thumb);
        holder.cardpack_title.setText(cardPackMsgSend.getCouponName());
        holder.cardpack_expire.setText(cardPackMsgSend.getCouponEndTime());

        // An empty remark hides the subtitle with GONE so that it takes no space; the remark must
        // be non-null for equals to be called on it.
        if(!cardPackMsgSend.getCouponRemark().equals("")){
            holder.cardpack_subtitle.setText(cardPackMsgSend.getCouponRemark());
            holder.cardpack_subtitle.setVisibility(View.VISIBLE);
        }else{
            holder.cardpack_subtitle.setVisibility(View.GONE);
        }

        // A Realm instance is opened for each bind and closed at the end, after every read from
        // the results is done.
        Realm realm = Realm.getDefaultInstance();
        // A cached row for this sendId overrides the couponStatus that is fixed inside the
        // message. For example, a cached state of 1 shows "已被领取" (already claimed) at half alpha
        // even when the message still carries "0".
        RealmQuery<CardPackStateCache> realmQuery = realm.where(CardPackStateCache.class).equalTo("sendId",cardPackMsgSend.getSendId());
        RealmResults<CardPackStateCache> realmResults= realmQuery.findAll();
        if(realmResults != null){
            if(realmResults.size() > 0){
                // Cached states are ints: 1 is claimed and 2 is expired. Any other value restores
                // the end time and full alpha, which a recycled row needs after it showed a dimmed
                // coupon.
                if(realmResults.get(0).getCardPackState() == 1){
                    holder.cardpack_expire.setText("已被领取");
                    holder.cardpack_msg.setAlpha(0.5f);
                }else if(realmResults.get(0).getCardPackState() == 2){
                    holder.cardpack_expire.setText("已过期");
                    holder.cardpack_msg.setAlpha(0.5f);
                }else{
                    holder.cardpack_expire.setText(cardPackMsgSend.getCouponEndTime());
                    holder.cardpack_msg.setAlpha(1.0f);
                }
            }else{
                // With no cached row the message's string status decides: "1" is claimed and "-1"
                // is expired, so expired is coded differently from the cached 2. Any other value,
                // such as "0", shows the end time at full alpha.
                if(cardPackMsgSend.getCouponStatus().equals("1")){
                    holder.cardpack_expire.setText("已被领取");
                    holder.cardpack_msg.setAlpha(0.5f);
                }else if(cardPackMsgSend.getCouponStatus().equals("-1")){
                    holder.cardpack_expire.setText("已过期");
                    holder.cardpack_msg.setAlpha(0.5f);
                }else{
                    holder.cardpack_expire.setText(cardPackMsgSend.getCouponEndTime());
                    holder.cardpack_msg.setAlpha(1.0f);
                }
            }
        }else{
            // Applies the same string-status mapping as when no cached row exists.
            if(cardPackMsgSend.getCouponStatus().equals("1")){
                holder.cardpack_expire.setText("已被领取");
                holder.cardpack_msg.setAlpha(0.5f);
            }else if(cardPackMsgSend.getCouponStatus().equals("-1")){
                holder.cardpack_expire.setText("已过期");
                holder.cardpack_msg.setAlpha(0.5f);
            }else{
                holder.cardpack_expire.setText(cardPackMsgSend.getCouponEndTime());
                holder.cardpack_msg.setAlpha(1.0f);
            }
        }

        // The results are not used after this line, because they become invalid once the instance
        // is closed.
        realm.close();
    }

    @Override
    public Spannable getContentSummary(CardPackMsgSend cardPackMsgSend) {
        // Fixed summary text, "[卡券] sent you a coupon", that does not depend on the message
        // fields.
        return new SpannableString("[卡券]送你一张卡券");
    }

    @Override
    public void onItemClick(View view, int i, CardPackMsgSend cardPackMsgSend, UIMessage uiMessage) {

        // Group conversations give 2 and every other type gives 1; the value is only passed on to
        // GiveCardDetailPopup.
        int sourceType = 0;
        if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
            sourceType = 2;
        }else{
            sourceType = 1;
        }
        getCardDetail(cardPackMsgSend.getSendId(),sourceType);
    }

    /**
     * Looks up the coupon by sendId and opens the matching screen. Each outcome of onNext and
     * onError dismisses the loading popup.
     */
    private void getCardDetail(String sendId,int sourceType){

        LogUtil.showLog("getCardDetail sendId:" + sendId);
        // loadingPopup is null only if newView has never run on this provider.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // Sends the system header, the stored sign token ("" if none is stored) and sendId. The
        // request runs on an io thread, and the results are observed on the main thread so that
        // the popups, activities and toasts below run on the UI thread.
        RetrofitServiceManager.getInstance().create(Luck_Interface.class)
                .getCardDetail(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""), sendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final ResponseBody body) {
                        // The popup is dismissed before parsing, so a parse failure or an early
                        // return still hides it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // body.bytes() reads the whole body and can throw IOException, which
                            // the catch below reports as a parse error.
                            String jsonStr = new String(body.bytes());
                            JSONObject obj = new JSONObject(jsonStr);

                                // The code is compared as text, so both a numeric 2000 and the
                                // string "2000" match.
                                if ("2000".equals(obj.get("code").toString())) {

                                    // The same JSON is parsed a second time with Gson into the
                                    // typed detail used by every branch below.
                                    CardPackDetail quagPack_Detail = new Gson().fromJson(jsonStr, CardPackDetail.class);

                                    // A success code with no data ends the method with no toast.
                                    if(quagPack_Detail.getData() == null){
                                        return;
                                    }

                                    // The sender id is turned into a string before it is compared
                                    // with the stored user_id. When it matches, the sender's view
                                    // opens whatever the coupon status is.
                                    boolean isMe = (quagPack_Detail.getData().getSendUserId()+"").equals(PreferencesUtils.getString(mContext, "user_id", ""));

                                    if (isMe) {
                                        // isMe=1 is present only on this sender path; the receiver
                                        // path below leaves it out.
                                        mContext.startActivity(new Intent(mContext, CardPackDetailActivity.class)
                                                .putExtra("cardPackSendAvatar",quagPack_Detail.getData().getSendUserAvatar())
                                                .putExtra("cardPackSendName",quagPack_Detail.getData().getSendNickName())
                                                .putExtra("cardPackThumb", quagPack_Detail.getData().getCouponPicture())
                                                .putExtra("cardPackTitle", quagPack_Detail.getData().getCouponName())
                                                .putExtra("cardPackSubtitle", quagPack_Detail.getData().getCouponRemark())
                                                .putExtra("cardPackExpire", quagPack_Detail.getData().getExpireTime())
                                                .putExtra("receiveUserId", quagPack_Detail.getData().getReceiveUserId())
                                                .putExtra("cardPackRecAvatar", quagPack_Detail.getData().getReceiveUserAvatar())
                                                .putExtra("cardPackRecName", quagPack_Detail.getData().getReceiveNickName())
                                                .putExtra("cardPackRecTime",quagPack_Detail.getData().getReceiveAt())
                                                .putExtra("cardPackStatus",quagPack_Detail.getData().getCouponStatus())
                                                .putExtra("isMe",1));
                                        return;
                                    }

                                    // Status 0 comes before the claimed (1) and expired (-1)
                                    // checks, so a non-sender sees the popup for a coupon that is
                                    // neither claimed nor expired. Statuses other than 0, 1 and -1
                                    // open nothing.
                                    if(quagPack_Detail.getData().getCouponStatus() == 0){

                                        // Neither back press nor a touch outside closes this
                                        // popup.
                                        XPopup.Builder mbuilder = new XPopup.Builder(mContext)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false);

                                        // This cast requires mContext to be an Activity, or it
                                        // throws ClassCastException. The callbacks do nothing
                                        // here.
                                        mbuilder.asCustom(new GiveCardDetailPopup((Activity)mContext,
                                                quagPack_Detail.getData().getSendUserAvatar(),
                                                quagPack_Detail.getData().getSendNickName(),
                                                quagPack_Detail.getData().getSendId(),
                                                quagPack_Detail.getData().getCouponId(),
                                                quagPack_Detail.getData().getCouponPicture(),
                                                quagPack_Detail.getData().getCouponName(),
                                                quagPack_Detail.getData().getCouponRemark(),
                                                quagPack_Detail.getData().getExpireTime(),
                                                quagPack_Detail.getData().getCouponStatus(),
                                                sourceType,
                                                quagPack_Detail.getData().getReceiveUserId(),
                                                quagPack_Detail.getData().getReceiveUserAvatar(),
                                                quagPack_Detail.getData().getReceiveNickName(),
                                                quagPack_Detail.getData().getReceiveAt(),
                                                new GiveCardDetailPopup.GetLuckCallBack() {
                                                    @Override
                                                    public void sure() {

                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }
                                        )).show();

                                        return;
                                    }

                                    // For a claimed coupon, the receiver gets the detail activity,
                                    // and anyone else who is not the sender gets the popup.
                                    if (quagPack_Detail.getData().getCouponStatus() == 1) {// 已被领取
                                        //判断领取人是不是自己
                                        if(("" + quagPack_Detail.getData().getReceiveUserId()).equals(PreferencesUtils.getString(mContext, "user_id", ""))){
                                            // Same extras as the sender path except isMe, so
                                            // CardPackDetailActivity receives no isMe extra here.
                                            mContext.startActivity(new Intent(mContext, CardPackDetailActivity.class)
                                                    .putExtra("cardPackSendAvatar",quagPack_Detail.getData().getSendUserAvatar())
                                                    .putExtra("cardPackSendName",quagPack_Detail.getData().getSendNickName())
                                                    .putExtra("cardPackThumb", quagPack_Detail.getData().getCouponPicture())
                                                    .putExtra("cardPackTitle", quagPack_Detail.getData().getCouponName())
                                                    .putExtra("cardPackSubtitle", quagPack_Detail.getData().getCouponRemark())
                                                    .putExtra("cardPackExpire", quagPack_Detail.getData().getExpireTime())
                                                    .putExtra("receiveUserId", quagPack_Detail.getData().getReceiveUserId())
                                                    .putExtra("cardPackRecAvatar", quagPack_Detail.getData().getReceiveUserAvatar())
                                                    .putExtra("cardPackRecName", quagPack_Detail.getData().getReceiveNickName())
                                                    .putExtra("cardPackRecTime",quagPack_Detail.getData().getReceiveAt())
                                                    .putExtra("cardPackStatus",quagPack_Detail.getData().getCouponStatus()));
                                            return;
                                        }

                                        // Reached when the coupon is claimed and the current user
                                        // is neither its sender nor its receiver.
                                        XPopup.Builder mbuilder = new XPopup.Builder(mContext)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false);

                                        mbuilder.asCustom(new GiveCardDetailPopup((Activity)mContext,
                                                quagPack_Detail.getData().getSendUserAvatar(),
                                                quagPack_Detail.getData().getSendNickName(),
                                                quagPack_Detail.getData().getSendId(),
                                                quagPack_Detail.getData().getCouponId(),
                                                quagPack_Detail.getData().getCouponPicture(),
                                                quagPack_Detail.getData().getCouponName(),
                                                quagPack_Detail.getData().getCouponRemark(),
                                                quagPack_Detail.getData().getExpireTime(),
                                                quagPack_Detail.getData().getCouponStatus(),
                                                sourceType,
                                                quagPack_Detail.getData().getReceiveUserId(),
                                                quagPack_Detail.getData().getReceiveUserAvatar(),
                                                quagPack_Detail.getData().getReceiveNickName(),
                                                quagPack_Detail.getData().getReceiveAt(),
                                                new GiveCardDetailPopup.GetLuckCallBack() {
                                                    @Override
                                                    public void sure() {

                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }
                                        )).show();

                                    } else if (quagPack_Detail.getData().getCouponStatus() == -1) {// 已过期

                                        // An expired coupon shows the popup to every non-sender,
                                        // with the status -1 passed through.
                                        XPopup.Builder mbuilder = new XPopup.Builder(mContext)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false);

                                        mbuilder.asCustom(new GiveCardDetailPopup((Activity)mContext,
                                                quagPack_Detail.getData().getSendUserAvatar(),
                                                quagPack_Detail.getData().getSendNickName(),
                                                quagPack_Detail.getData().getSendId(),
                                                quagPack_Detail.getData().getCouponId(),
                                                quagPack_Detail.getData().getCouponPicture(),
                                                quagPack_Detail.getData().getCouponName(),
                                                quagPack_Detail.getData().getCouponRemark(),
                                                quagPack_Detail.getData().getExpireTime(),
                                                quagPack_Detail.getData().getCouponStatus(),
                                                sourceType,
                                                quagPack_Detail.getData().getReceiveUserId(),
                                                quagPack_Detail.getData().getReceiveUserAvatar(),
                                                quagPack_Detail.getData().getReceiveNickName(),
                                                quagPack_Detail.getData().getReceiveAt(),
                                                new GiveCardDetailPopup.GetLuckCallBack() {
                                                    @Override
                                                    public void sure() {

                                                    }

                                                    @Override
                                                    public void cancel() {

                                                    }
                                                }
                                        )).show();

                                    }
                                } else {

                                    // A failure code shows the server's message field. If that
                                    // field is missing, get throws JSONException, and the catch
                                    // below shows the parse-error toast instead.
                                    if (mContext != null) {
                                        ToastUtil.showCenterConnerBlackToast(mContext, 0, obj.get("message").toString());
                                    }
                                }
                        } catch (JSONException | IOException e) {

                            // Shows "数据解析错误" (data parse error) for unreadable bodies, malformed
                            // JSON, or a success response with no code field.
                            if (mContext != null) {
                                ToastUtil.showCenterConnerBlackToast(mContext, 0, "数据解析错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Network and HTTP errors end here; the toast shows e.toString(), which
                        // includes the exception's class name.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (mContext != null) {
                            ToastUtil.showCenterConnerBlackToast(mContext, 0, e.toString());
                        }

                    }

                    // Nothing is left to do here, because onNext has already dismissed the popup.
                    @Override
                    public void onComplete() {

                    }
                });
    }

}
