package com.garmetra.saybox.activity.LogAndRegActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.ShopEmoticon;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.ShopEmoticonCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.umeng.socialize.UMShareAPI;
import com.yiang.phoneareacode.AreaCodeModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the login screen. It validates phone number length per area code, handles picker and
 * verify results, and can sync the emoticon cache.
 */
public class LoginActivity extends BaseActivity {

    private CountDownTimer cdtLogin;

    @BindView(R.id.phone_title)
    TextView phoneTitle;
    @BindView(R.id.phone_area)
    TextView phoneArea;
    @BindView(R.id.phone_number)
    EditText phoneNumber;//手机号
    @BindView(R.id.phone_clear)
    RelativeLayout phoneClear;
    @BindView(R.id.next_background)
    View nextBackground;//下一步背景

    private BasePopupView loadingPopup;
    /**
     * This is set only from the area picker result, and starts as domestic (0).
     */
    private int areaType = 0; //0代表中国；1代表外国
    private String currentCode = "";//当前的区域号码
    private int isFromVertifyBack = 0;//1代表从验证页面返回到登录页面

    /**
     * 获取所有表情包信息
     */

    private void getShopEmoticon() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getShopEmoticon(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The response body is read once here. The later parsing works on this
                            // string.
                            final String content = new String(responseBody.bytes());
                            Log.e("33", "获取表情包:" + content);
                            JSONObject jsonObject = new JSONObject(content);
                            String code = jsonObject.get("code").toString();
                            // Only the code "2000" syncs the cache. Any other code is ignored
                            // without logging.
                            if ("2000".equals(code)) {

                                try {

                                    // Database work runs on its own thread because onNext is
                                    // delivered on the main thread through observeOn(mainThread).
                                    // The content string is final so the Runnable can read it.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //有效的表情包
                                            ShopEmoticon shopEmoticon = new Gson().fromJson(content, ShopEmoticon.class);
                                            //删除所有未下载的表情包
                                            AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().deleteUnDownload();


                                            // With null or empty data, nothing is inserted or
                                            // pruned. Only the earlier delete of undownloaded
                                            // entries takes effect.
                                            if (shopEmoticon.getData() != null && shopEmoticon.getData().size() > 0) {
                                                //需要存储的表情包列表
                                                List<ShopEmoticonCache> list = new ArrayList<>();

                                                //接口所有表情包的typeid
                                                List<Integer> idList = new ArrayList<>();
                                                //遍历接口返回的新的表情包列表
                                                for (int i = 0; i < shopEmoticon.getData().size(); i++) {
                                                    //获取所有表情包的id
                                                    idList.add(shopEmoticon.getData().get(i).getTypeId());
                                                    //查询本地缓存表情包
                                                    List<ShopEmoticonCache> emoticonCaches = AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().getEmoticonById(shopEmoticon.getData().get(i).getTypeId());
                                                    //本地没有缓存过则保存
                                                    if (emoticonCaches == null) {//返回null，则保存
                                                        ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                                                        shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                                                        shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                                                        shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                                                        shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                                                        shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                                                        list.add(shopEmoticonCache);
                                                    } else if (emoticonCaches.size() == 0) {//返回空列表
                                                        ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                                                        shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                                                        shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                                                        shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                                                        shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                                                        shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                                                        list.add(shopEmoticonCache);
                                                    }
                                                }

                                                // The insert is skipped when every returned typeId
                                                // is already cached.
                                                if (list.size() > 0) {
                                                    synchronized (this) {
                                                        AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().insertAll(list);
                                                    }
                                                }

                                                //获取本地所有表情包
                                                List<ShopEmoticonCache> allList = AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().getAll();

                                                if(allList != null){
                                                    for (int i = 0;i<allList.size();i++){
                                                        if(allList.get(i) != null){
                                                            if(!idList.contains(allList.get(i).id)){
                                                                AppDataBase.getInstance(getApplicationContext()).shopEmoticonCacheDao().deleteById(allList.get(i).id);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    });
                                    thread.start();
                                } catch (Exception e) {
                                    Log.e("33", "存储表情包异常:" + e.toString());
                                }
                            }

                        } catch (JSONException | IOException e) {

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

    @Override
    public void onPause() {
        super.onPause();

        // The login countdown is cancelled on pause, so it never ticks while the screen is hidden.
        if (cdtLogin != null) {
            cdtLogin.cancel();
        }

        // The loading popup is dismissed only if it is currently showing.
        if (loadingPopup != null) {
            if (loadingPopup.isShow()) {
                loadingPopup.dismiss();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing this screen. The event
        // is consumed so the default back handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4368 is the area picker's request code. A null data intent skips the update, and the
        // extra is cast without a null check.
        if (requestCode == 4368 && data != null) {
            AreaCodeModel areaCodeModel = (AreaCodeModel) data.getSerializableExtra("AreaCodeModel");
            currentCode = areaCodeModel.getTel();
            phoneArea.setText("+" + currentCode);

            // "86" selects domestic mode, which needs exactly 11 characters. Any other code allows
            // 7 to 11 characters. For example, "1381234567" (10 characters) stays gray under +86
            // but is enabled under +44.
            if (currentCode.equals("86")) {
                areaType = 0;
            } else {
                areaType = 1;
            }

            if (areaType == 0) {
                // Trimmed length is used, so leading or trailing spaces do not count toward the
                // 11.
                if (phoneNumber.getText().toString().trim().length() == 11) {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                } else {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                }
            } else {
                if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                } else {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                }
            }


        }

        // 11101 marks a return from the verify page only when it ended with RESULT_OK.
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK) {
            isFromVertifyBack = 1;
        }

        // The share SDK gets the result only when isshow_secret is exactly "1". A missing key
        // defaults to "" and skips it.
        if (PreferencesUtils.getString(this, "isshow_secret", "").equals("1")) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This unregisters only when registered, so onDestroy works whether or not this screen
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 手机号监听
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button shows for any content, including spaces only, because the length
            // here is not trimmed.
            if (s.toString().length() > 0) {
                // 有内容，显示清除按钮
                phoneClear.setVisibility(View.VISIBLE);
            } else {
                // 无内容，隐藏
                phoneClear.setVisibility(View.GONE);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

            // In phone-login mode the length rules depend on areaType. Under any other title, any
            // nonblank input enables the button.
            if (phoneTitle.getText().toString().equals("手机号登录")) {
                if (areaType == 0) {
                    if (phoneNumber.getText().toString().trim().length() == 11) {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                    } else {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    }
                } else {
                    if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11) {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                    } else {
                        nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                    }
                }
            } else {
                if (phoneNumber.getText().toString().trim().length() > 0) {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn);
                } else {
                    nextBackground.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                }
            }


        }
    }

}
