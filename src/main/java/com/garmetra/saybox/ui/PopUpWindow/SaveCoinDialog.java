/*
 * Shows a bottom sheet for topping up the coin balance, with a three-column grid of price
 * templates loaded from the server, a free-amount edit box and three payment-option rows. Tapping
 * a template or typing an amount rewrites the shared fields coinType and coinNum and the pay
 * button's label together. The pay button passes coinType and coinNum to the caller's callback.
 * onCreate first builds the loading popup and wires every view, then ends by calling
 * getCoinTemple, which shows the popup, requests templates on an IO thread and fills the grid on
 * the main thread.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.SaveGiftAdapter;
import com.garmetra.saybox.bean.SaveGiftTemple;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值弹窗
 */
public class SaveCoinDialog extends BottomPopupView {

    private Context mContext;
    private SaveCoinCallBack saveCoinCallBack;
    private SaveGiftAdapter saveGiftAdapter;
    /**
     * Id of the current choice. It starts at "0" before any template is tapped, becomes the tapped
     * template's id, and is set to "6" whenever the edit box holds text, so "6" marks a typed
     * amount.
     */
    private String coinType = "0";//6、自定义
    /**
     * Amount paired with coinType. It starts at 6 and is overwritten by a tapped template's price
     * or by the typed number.
     */
    private int coinNum = 6;
    /**
     * Built once in onCreate and reused by getCoinTemple. It is shown before the request and
     * dismissed in both onNext and onError, so it closes whether the request succeeds or fails.
     */
    private BasePopupView loadingPopup;//转圈圈弹窗的用法
    /**
     * Set by the three payment rows below, with the meaning of each value given in the trailing
     * comment.
     */
    private int payType = 0;//0 连你币 1 支付宝 2 微信
    /**
     * Balance passed in by the caller. It is written once into the now_coin label and is not
     * updated afterwards.
     */
    private int currCoin = 0;

    /**
     * The context is reused for the loading popup, the preference read and toasts. Every toast
     * casts it to Activity, so an Activity must be passed.
     */
    public SaveCoinDialog(Context context, SaveCoinCallBack saveCoinCallBack, int coin) {
        super(context);
        this.mContext = context;
        this.saveCoinCallBack = saveCoinCallBack;
        this.currCoin = coin;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_savecoin;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // This must run before getCoinTemple at the end of onCreate, because that method shows
        // this popup only when it is non-null.
        loadingPopup = (BasePopupView) new XPopup.Builder(mContext)
                .asLoading("正在加载中");

        RecyclerView giftRecycler = findViewById(R.id.giftRecycler);
        TextView paycoin_btn = findViewById(R.id.paycoin_btn);

        // The grid has three items per row. The adapter starts with a null list and stays empty
        // until getCoinTemple supplies data.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        giftRecycler.setLayoutManager(layoutManager);
        saveGiftAdapter = new SaveGiftAdapter(R.layout.item_gift_save,null);
        giftRecycler.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(mContext,14)));
        giftRecycler.setAdapter(saveGiftAdapter);
        saveGiftAdapter.openLoadAnimation(1);
        saveGiftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping a template clears isSel on every item, marks the tapped one and redraws
                // the whole list, so only one item is marked. For example, tapping an item priced
                // 30 sets coinNum to 30 and the label to 立即支付￥30. The text-change handler depends
                // on this mark when the edit box is cleared.
                SaveGiftTemple.DataDTO data = (SaveGiftTemple.DataDTO)baseQuickAdapter.getItem(i);
                coinType = data.getId();
                coinNum = data.getPrice();
                for (int m = 0; m < saveGiftAdapter.getData().size(); m++) {
                    saveGiftAdapter.getData().get(m).setIsSel(0);
                }
                data.setIsSel(1);
                saveGiftAdapter.notifyDataSetChanged();
                paycoin_btn.setText("立即支付￥"+ data.getPrice());
            }
        });


        RelativeLayout cancel_btn = findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        EditText edit_coinnum = findViewById(R.id.edit_coinnum);
        // When the box loses focus, only the button label is refreshed: it shows the typed text if
        // that is non-blank, and otherwise the last coinNum. The fields themselves are not changed
        // here.
        edit_coinnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (!edit_coinnum.getText().toString().trim().equals("")){
                        paycoin_btn.setText("立即支付￥"+ edit_coinnum.getText().toString().trim());
                    } else {
                        paycoin_btn.setText("立即支付￥"+ coinNum);
                    }
                }
            }
        });
        edit_coinnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text switches to a custom amount. Typing "25" sets coinType to "6", coinNum
                // to 25 and the label to 立即支付￥25. If the box is cleared, the price of the template
                // currently marked isSel 1 is restored. If no template is marked, coinNum and the
                // label keep the last typed value.
                if (StringUtils.isNotEmpty(charSequence.toString())){
                    coinType = "6";//6、自定义
                    coinNum = Integer.parseInt(charSequence.toString());
                    paycoin_btn.setText("立即支付￥"+ coinNum);
                } else {
                    for (int m = 0; m < saveGiftAdapter.getData().size(); m++) {
                        if (saveGiftAdapter.getData().get(m).getIsSel() == 1) {
                            coinNum = saveGiftAdapter.getData().get(m).getPrice();
                            paycoin_btn.setText("立即支付￥" + coinNum);
                            break;
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //支付方式选择
        RelativeLayout layout = findViewById(R.id.layout_wallet_paycoin); //连你币
        RelativeLayout layout1 = findViewById(R.id.layout_wallet_paycoin_ali); //支付宝
        RelativeLayout layout2 = findViewById(R.id.layout_wallet_paycoin_wx); //微信
        ImageView lian_gou = findViewById(R.id.lian_gou); //连你币钩
        ImageView ali_gou = findViewById(R.id.ali_gou); //支付宝钩
        ImageView wx_gou = findViewById(R.id.wx_gou); //微信钩
        // Each of the three rows sets payType, marks its own check icon as selected and resets the
        // other two, so exactly one check is shown after any tap.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 0 ;
                ali_gou.setImageResource(R.mipmap.icon_selection_unsel_24);
                wx_gou.setImageResource(R.mipmap.icon_selection_unsel_24);
                lian_gou.setImageResource(R.mipmap.icon_selection_selected_24);
            }
        });
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 1 ;
                lian_gou.setImageResource(R.mipmap.icon_selection_unsel_24);
                wx_gou.setImageResource(R.mipmap.icon_selection_unsel_24);
                ali_gou.setImageResource(R.mipmap.icon_selection_selected_24);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 2 ;
                ali_gou.setImageResource(R.mipmap.icon_selection_unsel_24);
                lian_gou.setImageResource(R.mipmap.icon_selection_unsel_24);
                wx_gou.setImageResource(R.mipmap.icon_selection_selected_24);
            }
        });

        TextView now_coin = findViewById(R.id.now_coin);
        now_coin.setText("当前余额："+currCoin);

        paycoin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over whatever coinType and coinNum hold at the moment of the tap. The
                // dialog does not dismiss itself here.
                saveCoinCallBack.save(coinType,coinNum);
            }
        });
        // This runs last because its result is written into saveGiftAdapter, which must already be
        // attached to the grid.
        getCoinTemple();
    }

    /**
     * 获取连你币的模板
     */
    private void getCoinTemple() {
        // The request sends the system header and the stored "user_signtoken" preference, which
        // defaults to an empty string. It runs on the IO scheduler, and results are delivered on
        // the main thread so the adapter and toasts can touch views.
        if (loadingPopup!= null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getCoinTemple(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext,"user_signtoken",""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (loadingPopup!= null){
                            loadingPopup.dismiss();
                        }
                        try {
                            // The body is read into a string and its "code" is checked. Only
                            // "2000" counts as success, and then the whole body is mapped by Gson
                            // into SaveGiftTemple. Any other code shows the server's "message" as
                            // a toast.
                            String result = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                Gson gson = new Gson();
                                SaveGiftTemple saveGiftTemple = gson.fromJson(result, SaveGiftTemple.class);
                                // A null or empty template list leaves the grid's existing data in
                                // place instead of clearing it.
                                if (saveGiftTemple.getData() != null && saveGiftTemple.getData().size() > 0) {
                                    saveGiftAdapter.setNewData(saveGiftTemple.getData());
                                }
                                requestLayout();
                                requestFocus();
                            } else {
                                String msg = jsonObject.get("message").toString();
                                ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0,msg);
                            }
                        } catch (JSONException e) {
                            // JSON parse failures and body-read failures show the same generic
                            // toast. The loading popup was already dismissed at the start of
                            // onNext.
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0,"数据解析异常");
                        } catch (IOException e) {
                            ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0,"数据解析异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!= null){
                            loadingPopup.dismiss();
                        }
                        // Errors raised before any body arrives are shown as the throwable's own
                        // text.
                        ToastUtil.showCenterConnerBlackToast((Activity) mContext, 0,e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * chatemp_id receives a template id, or "6" for a typed amount, and price receives coinNum.
     */
    public interface SaveCoinCallBack {
        public void save(String chatemp_id,int price);
    }
}
