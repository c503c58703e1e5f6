/*
 * Replaces the image of an existing reply: it shows the current picture from the picurl extra,
 * lets the user pick one new image and uploads it as a base64 data URI, with the picid extra as
 * the item id. A click on edittxtreplyFinish opens the single-choice picker. Its callback rejects
 * GIFs and calls postEditImgReply, which converts the file, posts it and handles the JSON reply on
 * the main thread. On success a RefreshAutoReply event goes out over EventBus before the screen
 * closes, so listeners elsewhere can reload.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshAutoReply;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.MimeType;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改图片招呼内容
 */
public class EditImgReplyActivity extends BaseActivity {

    @BindView(R.id.reply_img)
    ImageView replyImg;
    @BindView(R.id.edittxtreply_finish)
    RelativeLayout edittxtreplyFinish;
    @BindView(R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_edit_imgreply;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The loading popup has no animation and no shadow, and is shown only while the upload
        // runs.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false)
                .asLoading("正在加载中");
        // Offsets the custom title bar below the status bar and turns on ImmersionBar's keyboard
        // handling so the layout adjusts while the keyboard is up.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).keyboardEnable(true).init();
        setToolbar();
        Glide.with(this).load(getIntent().getStringExtra("picurl")).into(replyImg);
        edittxtreplyFinish.setOnClickListener(v -> ImagePicker
                .withMulti(new WXImgPickerPresenter())//指定presenter
                .mimeTypes(MimeType.ofImage())//设置要加载的文件类型，可指定单一类型
                .setColumnCount(4)//设置列数
                .showCamera(true)  //显示拍照
                .setSelectMode(0)//单选或者多选
                .setMaxCount(1)//设置最大选择数量
                .pick(EditImgReplyActivity.this, items -> {
                    // An empty result list leaves everything unchanged. Of one item, a MIME type
                    // of exactly image/gif is refused before any upload.
                    if (items.size() > 0) {
                        if (items.get(0).getMimeType().equals("image/gif")) {
                            showToastMsg("无法选择gif图片");
                        } else {
                            postEditImgReply(items.get(0).getMimeType(), items.get(0).getPath(), getIntent().getStringExtra("picid"));
                        }
                    }
                }));
    }

    /**
     * Clears the toolbar's own title, installs it as the action bar and maps its navigation icon
     * to back; a layout without that toolbar id skips all of this.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void initData() {

    }


    /**
     * 编辑图片回复内容
     *
     * @param imgType 图片类型
     * @param imgPath 图片路径
     * @param cid     列表id
     */
    private void postEditImgReply(String imgType, String imgPath, String cid) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The image path is turned into base64 text, and a null result stops here with a message,
        // before any request is made.
        String base64Img = CommonUtils.bitmapToStringCommon(imgPath);
        if (base64Img == null) {
            loadingPopup.dismiss();
            CommonUtils.comToast(EditImgReplyActivity.this, "图片转Bitmap失败,请稍后再试");
            return;
        }
        base64Img = base64Img.trim();
        // Builds a data URI from the picker's MIME type: for example, type image/png and text AAAA
        // give data:image/png;base64,AAAA. Trimming first keeps stray whitespace out of it.
        String base64 = "data:" + imgType + ";base64," + base64Img;
        // Sends the system header, the user_signtoken preference (empty when unset), the item id,
        // the literal 2 and the data URI.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postEditReply
                (HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(EditImgReplyActivity.this, "user_signtoken", ""), cid, 2, base64)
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
                            String responseBodyDetail = new String(responseBody.bytes());
                            Log.e("33", "修改图片招呼内容:" + responseBodyDetail);
                            JSONObject obj = new JSONObject(responseBodyDetail);
                            String code = obj.get("code").toString();
                            // Code 2000 means success. Code 2002 opens a tip popup that neither
                            // back nor an outside touch can close, and any other code toasts the
                            // server message.
                            if ("2000".equals(code)) {
                                EventBus.getDefault().post(new RefreshAutoReply());
                                EditImgReplyActivity.this.finish();
                            } else {
                                if ("2002".equals(code)){
                                    // The reply arrives asynchronously, so the activity may
                                    // already be destroyed; the popup is built only while it still
                                    // exists.
                                    if (!isDestroyed()){
                                        new XPopup.Builder(EditImgReplyActivity.this).dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipPopup(EditImgReplyActivity.this, obj.get("message").toString(), "",code)).show();
                                    }
                                }else{
                                    CommonUtils.comToast(EditImgReplyActivity.this, obj.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or is not JSON is only printed; the
                            // loading popup is already gone, so the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        CommonUtils.comToast(EditImgReplyActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
