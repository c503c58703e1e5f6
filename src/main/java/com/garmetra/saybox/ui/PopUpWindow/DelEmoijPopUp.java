/*
 * Asks the user to confirm deleting a set of custom emoji, and on confirm sends the delete
 * request. The confirm button closes this dialog and calls postCustomEmoijDel, which shows a
 * loading popup, joins the ids with commas, and sends the request through Retrofit on an IO
 * thread. The response is handled on the main thread: code "2000" calls refreshDelRes on the
 * hosting EmoijManageActivity, and any other code shows the server's message as a toast. Read,
 * parse and network errors are also shown as toasts, and each path hides the loading popup.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.EmoijManageActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observable;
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

public class DelEmoijPopUp extends CenterPopupView{

    /**
     * The constructor stores the caller's list reference over this default, so the ids are read at
     * request time rather than at construction.
     */
    private List<String> emoijSelectedIds=new ArrayList<>();
    private Context mContext;
    private BasePopupView loadingPopup;

    public DelEmoijPopUp(Context context, List<String> emoijSelectedIds) {
        super(context);
        mContext=context;
        this.emoijSelectedIds=emoijSelectedIds;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        // Built once per onCreate and reused; it is shown when the request starts and dismissed in
        // either onNext or onError.
        loadingPopup=new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).
        hasShadowBg(false).asLoading("正在加载中");

        TextView cancel_btn=findViewById(R.id.cancel_btn);
        TextView sure_btn=findViewById(R.id.sure_btn);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts; the request keeps using mContext,
                // so its results still reach the activity after this popup is gone.
                dismiss();
                postCustomEmoijDel();
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    private void postCustomEmoijDel(){

        loadingPopup.show();
        // Each id is followed by a comma and the last comma is cut off below: ids "a" and "b"
        // become "a,b," and then "a,b".
        StringBuilder ids=new StringBuilder();
        for (int i=0;i<emoijSelectedIds.size();i++){
            ids.append(emoijSelectedIds.get(i));
            ids.append(",");
        }

        // Arguments are the system header value, the token stored under "user_signtoken" (empty
        // string if not stored), and the joined ids.
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .customEmoijDel(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        ids.toString().substring(0,ids.toString().length()-1));

        // Subscribing on the IO scheduler keeps the request off the main thread; observing on the
        // main thread lets onNext and onError touch views and show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            // The whole body is read into one string; bytes() can throw
                            // IOException, which the catch below turns into a toast.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject=new JSONObject(result);
                          // The code is compared through toString, so the check passes whether the
                          // JSON holds the value as a number or as a string.
                          if ("2000".equals(jsonObject.get("code").toString())){
                              // The cast expects the popup to have been opened from
                              // EmoijManageActivity; the null check covers only a null context.
                              EmoijManageActivity emoijManageActivity=(EmoijManageActivity) mContext;
                              if (emoijManageActivity!=null){
                                  emoijManageActivity.refreshDelRes();
                              }
                          }else{
                              CommonUtils.comToast(mContext,jsonObject.get("message").toString());
                          }
                        } catch (JSONException | IOException e) {
                            CommonUtils.comToast(mContext,e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures hide the loader and show the exception text as a toast,
                        // just as read and parse errors do.
                        loadingPopup.dismiss();
                        CommonUtils.comToast(mContext,e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_del_emoij;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }
}
