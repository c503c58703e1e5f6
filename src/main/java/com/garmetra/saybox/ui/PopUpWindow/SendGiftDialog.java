/*
 * Bottom popup where the user picks a gift and a quantity for a given user, with a shortcut into
 * the top-up flow. onCreate preselects the first gift and wires the gift grid, the quantity field
 * with its picker, and the send button. Each of these controls updates the shared fields that hold
 * the chosen gift id, title and quantity. Sending makes no server call here: after the user
 * confirms in SendGiftSureDialog, the selection goes to the caller's GiveGiftCallBack.
 * checkAccount queries the wallet before opening GiftSaveActivity, and refreshCurrCoin lets the
 * caller update the shown balance once onCreate has run.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.SendGiftAdapter;
import com.garmetra.saybox.bean.GiftList;
import com.garmetra.saybox.bean.GiftWalletInfoNew;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.kotlin.activity.GiftSaveActivity;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftDialog extends BottomPopupView {

    /**
     * Holds the caller's list itself, not a copy, so the isSel flags set here change the caller's
     * gift objects.
     */
    private List<GiftList.DataDTO.GiftTemplateDTO> giftList = new ArrayList<>();
    private Context mContext;
    /**
     * Kept as a Double for the intents, but shown truncated to an int.
     */
    private Double myAccount = 0.0;
    private TextView coin_num;
    /**
     * giftType holds the id of the selected gift. Its "0" default is replaced in onCreate by the
     * first gift's id.
     */
    private String giftType = "0", userId = "", avatar = "", name = "";
    /**
     * giveNum follows the quantity field and starts at 1, matching the text "1" that onCreate puts
     * in the field.
     */
    private int givePrice = 1, giveNum = 1;
    private String giveTitle = "";
    private BasePopupView loadingPopup;
    private GiveGiftCallBack giveGiftCallBack;

    /**
     * Only stores its arguments. giftList must hold at least one gift before onCreate runs.
     */
    public SendGiftDialog(Context context, List<GiftList.DataDTO.GiftTemplateDTO> giftList, Double myAccount, String userId, String avatar, String name, GiveGiftCallBack giveGiftCallBack) {
        super(context);
        this.giftList = giftList;
        this.mContext = context;
        this.myAccount = myAccount;
        this.userId = userId;
        this.avatar = avatar;
        this.name = name;
        this.giveGiftCallBack = giveGiftCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendgift;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");
        RecyclerView recyclerView = findViewById(R.id.rv_sendgift_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // An empty giftList makes get(0) throw IndexOutOfBoundsException here. Otherwise the first
        // gift starts selected, and its id and name become the defaults.
        giftList.get(0).setIsSel(1);
        giftType = giftList.get(0).getId();
        giveTitle = giftList.get(0).getName();
        SendGiftAdapter sendGiftAdapter = new SendGiftAdapter(R.layout.item_chatgift, giftList);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(mContext, 12)));
        recyclerView.setAdapter(sendGiftAdapter);
        sendGiftAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sendGiftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                GiftList.DataDTO.GiftTemplateDTO giftTemplateDTO = (GiftList.DataDTO.GiftTemplateDTO) baseQuickAdapter.getItem(i);
                givePrice = giftTemplateDTO.getPrice();
                giftType = giftTemplateDTO.getId();
                giveTitle = giftTemplateDTO.getName();
                // Clears every flag before setting the tapped one, so exactly one gift has isSel
                // 1. notifyDataSetChanged then redraws the whole grid.
                for (int j = 0; j < sendGiftAdapter.getData().size(); j++) {
                    sendGiftAdapter.getData().get(j).setIsSel(0);
                }
                giftTemplateDTO.setIsSel(1);
                sendGiftAdapter.notifyDataSetChanged();
            }
        });
        TextView saveCoinView = findViewById(R.id.save_coin);
        coin_num = findViewById(R.id.coin_num);
        // intValue truncates toward zero, so a balance of 12.9 shows as 12.
        int currCoin = new Double(myAccount).intValue();
        coin_num.setText(currCoin + "");

        saveCoinView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccount();
            }
        });

        RelativeLayout give_num_parent = findViewById(R.id.give_num_parent);
        EditText give_num = findViewById(R.id.give_num);
        give_num.setText("1");
        give_num.setSelection(give_num.getText().toString().length());
        give_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // giveNum changes only for non-empty text that CommonUtils.isNumeric accepts;
                // otherwise it keeps its last value. For example, typing "5" and then deleting it
                // leaves giveNum at 5 while the field is empty.
                if (!s.toString().equals("")) {
                    if (CommonUtils.isNumeric(s.toString())) {
                        giveNum = Integer.parseInt(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        give_num_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quantity picker next to give_num_parent, shifted 10 pixels vertically,
                // with no shadow behind it.
                new XPopup.Builder(getContext()).hasShadowBg(false).popupAnimation(PopupAnimation.values()[2]).atView(give_num_parent).offsetY(10).
                        asCustom(new SelectGiveNumDialog(mContext, new SelectGiveNumDialog.GiveNumCallBack() {
                            @Override
                            public void give(int i) {
                                // Setting the text also fires the TextWatcher above, which parses
                                // the same value into giveNum again.
                                giveNum = i;
                                give_num.setText(giveNum + "");
                            }
                        })).show();
            }
        });
        RelativeLayout give_btn = findViewById(R.id.give_btn);
        give_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops focus and hides the keyboard so the confirm dialog does not open over the
                // soft keyboard.
                give_num.clearFocus();
                CommonUtils.hideSoftInput(mContext, give_num);
                // The summary shown is "[礼物]" followed by the title, "×" and the count. A gift
                // titled X with giveNum 3 gives "[礼物]X×3".
                new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(new SendGiftSureDialog(mContext, userId, avatar, name, "[礼物]" + giveTitle + "×" + giveNum, new SendGiftSureDialog.SendGiftSureCallBack() {
                    @Override
                    public void sure(String remarks) {
                        // giftType and giveNum are read when the user confirms, so a later change
                        // of gift or count in this dialog is what gets sent.
                        giveGiftCallBack.give(giftType, giveNum, remarks);
                    }
                })).show();
            }
        });
    }

    /**
     * Shows the loading popup, asks the wallet service about the account, and opens the top-up
     * screen or the real-name prompt depending on the reply. Every callback that finishes the
     * request dismisses the loading popup first.
     */
    private void checkAccount() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).
                checkAccount(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", "")).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject json = new JSONObject(str);
                            // A missing "code" field throws JSONException, and the catch block
                            // below then opens GiftSaveActivity without a name.
                            if ("2000".equals(json.get("code").toString())) {
                                GiftWalletInfoNew giftWalletInfoNew = new Gson().fromJson(str, GiftWalletInfoNew.class);
                                // Only a non-null check record leads to GiftSaveActivity with the
                                // real name added. A null record shows the real-name prompt
                                // instead.
                                if (giftWalletInfoNew.getData().getUserIdNumberCheck() != null) {
                                    mContext.startActivity(new Intent(mContext, GiftSaveActivity.class).putExtra("currCoin", myAccount).putExtra("userName", giftWalletInfoNew.getData().getUserIdNumberCheck().getRealName()));
                                } else {
                                    // Casts mContext to Activity, so this branch requires the
                                    // dialog to have been built with an Activity context.
                                    new XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new CommonSecondWithTitlePopup((Activity) mContext, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                        @Override
                                        public void sure() {
                                            //去实名
                                            mContext.startActivity(new Intent(mContext, AchatWalletAccSignActivity.class).putExtra("isFromTrans", 1));

                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    }, "提示", "需要实名认证后才能使用充值功能", "取消", "去实名")).show();
                                }
                            } else {
                                // Any other code, a read or parse failure, or a request error
                                // opens GiftSaveActivity with only the balance.
                                mContext.startActivity(new Intent(mContext, GiftSaveActivity.class).putExtra("currCoin", myAccount));
                            }
                        } catch (JSONException | IOException e) {
                            mContext.startActivity(new Intent(mContext, GiftSaveActivity.class).putExtra("currCoin", myAccount));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        mContext.startActivity(new Intent(mContext, GiftSaveActivity.class).putExtra("currCoin", myAccount));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * coin_num is assigned in onCreate, so calling this before onCreate has run throws
     * NullPointerException. The count is shown truncated in the same way as in onCreate.
     */
    public void refreshCurrCoin(Double count) {
        myAccount = count;
        int currCoin = new Double(count).intValue();
        coin_num.setText(currCoin + "");
    }

    /**
     * The caller receives the selected gift id, the quantity and the remarks entered in
     * SendGiftSureDialog, and does the actual sending.
     */
    public interface GiveGiftCallBack {
        void give(String giftType, int giveNum, String remarks);
    }
}
