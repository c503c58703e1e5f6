/*
 * Runs a feedback screen where the user types advice, attaches up to nine images and submits them
 * with a phone number. Picked images come back from the picture selector into onActivityResult,
 * which appends each one to basePhotos (type and path) and to lifePhotos (paths shown in the
 * grid). While fewer than nine photos are attached, lifePhotos also ends with an empty placeholder
 * that acts as the add tile. Tapping a grid tile opens the picker, opens a full-screen viewer, or
 * deletes a photo from both lists. On submit, postJubao encodes the photos as base64 data URIs and
 * calls one of two endpoints, depending on whether any photos exist.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.PicFabuAdapter;
import com.garmetra.saybox.bean.PicInfo;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.advice_text)
    EditText adviceText;
    @BindView(R.id.advice_txtnum)
    TextView adviceTxtnum;
    @BindView(R.id.advice_picnum)
    TextView advicePicnum;
    @BindView(R.id.rv_advice)
    RecyclerView rvAdvice;
    @BindView(R.id.user_phone)
    EditText userPhone;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    /**
     * Backing list of the grid: one path per attached photo, in order, plus a trailing empty
     * string as the add tile while fewer than nine photos exist. Its size is therefore
     * basePhotos.size() + 1 below nine photos, and exactly 9 at nine.
     */
    private List<String> lifePhotos;
    private PicFabuAdapter lpea;
    /**
     * Attached photos with their type and path, kept index-aligned with lifePhotos. Its size is
     * the photo count used for the nine-photo cap, the n/9 counter and the viewer.
     */
    List<PicInfo> basePhotos;
    @BindView(R.id.rl_bar_manage)
    RelativeLayout rlBarManage;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;

    /**
     * Created once in initView and shown by postJubao; the network callbacks dismiss it.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_advice;
    }

    @Override
    public void initView() {
        // Must come first, because every bound field used below is filled here.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");
        tvBarTitle.setText("意见反馈");
        //设置共同沉浸式样式
        mImmersionBar.titleBarMarginTop(titlebarContainer)
                .statusBarColor(android.R.color.white).keyboardEnable(true).init();
        setToolbar();
        lifePhotos = new ArrayList<>();
        basePhotos = new ArrayList<>();
        // An 11-character stored phone is masked into the hint rather than put in the field:
        // characters 0 to 2, then four asterisks, then characters 7 to 10, so abcdefghijk becomes
        // abc****hijk. The field text stays empty in that case, so postJubao later falls back to
        // the full stored number.
        if (PreferencesUtils.getString(this, "user_phone", "").length() == 11) {
            userPhone.setHint(PreferencesUtils.getString(this, "user_phone", "").substring(0, 3)
                    + "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));
        } else {
            // Any other length, including an empty stored value, is shown as editable text
            // unmasked.
            userPhone.setText(PreferencesUtils.getString(this, "user_phone", ""));
        }
        adviceText.addTextChangedListener(new EdtListener());
        // Seeds the add-tile placeholder before the adapter gets the list, so the grid starts with
        // one tappable tile.
        lifePhotos.add("");
        rvAdvice.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is given lifePhotos itself, so the addData and remove calls in
        // onActivityResult change this same list.
        lpea = new PicFabuAdapter(R.layout.item_fabupicadd, lifePhotos);
        rvAdvice.addItemDecoration(new SpaceItemDecoration(4));
        rvAdvice.setAdapter(lpea);
        lpea.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        lpea.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_fabupic://添加照片
                        // The last tile is the placeholder only while fewer than nine photos
                        // exist. At nine the placeholder has been removed, so the last tile is the
                        // ninth photo and opens the viewer instead.
                        if (position == lifePhotos.size() - 1) {
                            if (basePhotos.size() < 9) {
                                //打开相册/照相
                                selectLifePhoto();
                            } else {//查看大图
                                // Copies only the first basePhotos.size() paths, which are all
                                // real photos.
                                List<String> s1 = new ArrayList<>();
                                for (int i = 0; i < basePhotos.size(); i++) {
                                    s1.add(lifePhotos.get(i));
                                }
                                String[] urls = s1.toArray(new String[s1.size()]);
                                // Collects the on-screen image view of each photo tile,
                                // index-aligned with urls, and hands them to the viewer together
                                // with the tapped position.
                                View[] views = new View[basePhotos.size()];
                                for (int i = 0; i < basePhotos.size(); i++) {
                                    View childView = adapter.getViewByPosition(rvAdvice, i, R.id.iv_fabupic);
                                    views[i] = childView;
                                }
                                new Diooto(FeedBackActivity.this)
                                        .urls(urls)
                                        .type(DiootoConfig.PHOTO)
                                        .position(position, 0)
                                        .views(views)
                                        .loadPhotoBeforeShowBigImage((view1, url) -> {
                                            // The second lambda argument is used as an index into
                                            // urls, so the viewer loads the path at that index.
                                            view1.displayImage(urls[url]);
                                        })
                                        .start();
                            }
                        } else {
                            //查看大图
                            List<String> s1 = new ArrayList<>();
                            // Stops at the photo count, which leaves out any trailing empty
                            // placeholder.
                            for (int i = 0; i < basePhotos.size(); i++) {
                                s1.add(lifePhotos.get(i));
                            }
                            String[] urls = s1.toArray(new String[s1.size()]);
                            // Same viewer setup as above, for a tap on any photo tile that is not
                            // last in the list.
                            View[] views = new View[basePhotos.size()];
                            for (int i = 0; i < basePhotos.size(); i++) {
                                View childView = adapter.getViewByPosition(rvAdvice, i, R.id.iv_fabupic);
                                views[i] = childView;
                            }
                            new Diooto(FeedBackActivity.this)
                                    .urls(urls)
                                    .type(DiootoConfig.PHOTO)
                                    .position(position, 0)
                                    .views(views)
                                    .loadPhotoBeforeShowBigImage((view1, url) -> {
                                        view1.displayImage(urls[url]);
                                    })
                                    .start();
                        }
                        break;
                    case R.id.iv_delete://删除图片
                        // Removes the same index from both lists to keep them aligned.
                        lifePhotos.remove(position);
                        basePhotos.remove(position);
                        // With nine photos there was no placeholder, so dropping to eight appends
                        // it back; for example 9 photos and 9 tiles become 8 photos plus the add
                        // tile. Below nine, the placeholder is already at the end and shifts down
                        // with the removal.
                        if (basePhotos.size() == 8) {
                            lifePhotos.add("");
                        }
                        lpea.notifyDataSetChanged();
                        advicePicnum.setText(basePhotos.size() + "/9");
                        break;

                }
            }
        });


        rlBarManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission requires non-empty text of at most 100 characters, the same limit the
                // counter shows; otherwise a toast explains and nothing is sent.
                if (adviceText.getText().toString().equals("")) {
                    showToastMsg("建议内容不能为空哦");
                    return;
                }

                if (adviceText.getText().toString().length() > 100) {
                    showToastMsg("建议内容长度不能超过100个字符哦");
                    return;
                }
                postJubao();
            }
        });
    }

    private void setToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Blanks the toolbar's own title before installing it, leaving the heading to
            // tvBarTitle.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // 将Toolbar显示到界面
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon behaves like the system back button.
                    onBackPressed();
                }
            });
        }
    }

    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recounted after every edit; for example 37 characters shows 37/100.
            adviceTxtnum.setText(s.length() + "/100");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave both lists and the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<PicInfo> getPhotos = new ArrayList<>();
                    List<String> getLifePhotos = new ArrayList<>();
                    // Builds one PicInfo and one display path per picked item, in the same order,
                    // so the two lists stay aligned after they are appended.
                    for (int i = 0; i < selectList.size(); i++) {
                        PicInfo pi = new PicInfo();
                        pi.setType(selectList.get(i).getPictureType());
                        // When compression applies, the compressed file path is used, otherwise
                        // the original. The same path goes into both lists.
                        if (selectList.get(0).isCompressed()) {
                            getLifePhotos.add(selectList.get(i).getCompressPath());
                            pi.setPath(selectList.get(i).getCompressPath());
                        } else {
                            getLifePhotos.add(selectList.get(i).getPath());
                            pi.setPath(selectList.get(i).getPath());
                        }
                        getPhotos.add(pi);
                    }
                    basePhotos.addAll(getPhotos);
                    // Inserts the new paths at the placeholder's index, which pushes the
                    // placeholder to the end. For example, two photos plus the placeholder (size
                    // 3) with three picks inserts at index 2, giving five photos and then the
                    // placeholder.
                    lpea.addData(lifePhotos.size() - 1, getLifePhotos);
                    // Reaching exactly nine drops the trailing placeholder. The gallery limit of 9
                    // minus the current count keeps the total from passing nine.
                    if (basePhotos.size() == 9) {
                        lpea.remove(lifePhotos.size() - 1);
                    }
                    lpea.notifyDataSetChanged();
                    advicePicnum.setText(basePhotos.size() + "/9");
                    break;
            }
        }
    }

    /*获取文件路径*/
    final String getPath() {
        // Compressed images go to a folder under the app cache; mkdirs creates it when missing,
        // and the returned path ends with a slash.
        final String path = getCacheDir() + "/unipiccompress/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    private void selectLifePhoto() {
        new XPopup.Builder(this)
                .asCenterList("请选择图片获取方式", new String[]{"相机拍摄", "相册读取"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Choice 0 takes a single camera shot. Any other choice opens the
                                // gallery with a limit of 9 minus the current photo count; for
                                // example, six attached photos allow three more.
                                if (position == 0)
                                    PictureSelector.create(FeedBackActivity.this).openCamera(PictureMimeType.ofImage())
                                            .theme(R.style.picture_white_style)
                                            .maxSelectNum(1)
                                            .minSelectNum(1)
                                            .previewImage(true)//是否显示预览按钮
                                            .previewVideo(false)
                                            .enablePreviewAudio(false)
                                            .imageFormat(".png")
                                            .isZoomAnim(true)
                                            .sizeMultiplier(0.5f)
                                            .setOutputCameraPath("/uniavatar")// 自定义拍照保存路径
                                            .enableCrop(false)// 是否裁剪
                                            .compress(true)// 是否压缩
                                            .isGif(true)
                                            .compressSavePath(getPath())//压缩图片保存地址
                                            .openClickSound(true)// 是否开启点击声音
                                            .previewEggs(true)//在点击拍照或图片后底部显示预览效果图
                                            .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                            .synOrAsy(true)//true开启异步压缩
                                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                else
                                    PictureSelector.create(FeedBackActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .theme(R.style.picture_white_style)
                                            .maxSelectNum(9 - basePhotos.size())
                                            .minSelectNum(1)
                                            .imageSpanCount(4)
                                            .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选
                                            .previewImage(true)//是否显示预览按钮
                                            .previewVideo(false)
                                            .enablePreviewAudio(false)
                                            .isCamera(false)
                                            .imageFormat(".png")
                                            .isZoomAnim(true)
                                            .sizeMultiplier(0.5f)
                                            .setOutputCameraPath("/uniavatar")// 自定义拍照保存路径
                                            .enableCrop(false)// 是否裁剪
                                            .compress(true)// 是否压缩
                                            .isGif(true)
                                            .compressSavePath(getPath())//压缩图片保存地址
                                            .freeStyleCropEnabled(true)
                                            .openClickSound(true)// 是否开启点击声音
                                            .previewEggs(true)//在点击拍照或图片后底部显示预览效果图
                                            .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                            .synOrAsy(true)//true开启异步压缩
                                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

                            }
                        }).show();
    }

    private void postJubao() {
        loadingPopup.show();
        String sbPic;
        // Each photo becomes data:<type>;base64,<encoded file>, and the URIs are joined with &.
        // Two photos give data:T1;base64,X&data:T2;base64,Y.
        if (basePhotos.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < basePhotos.size(); i++) {
                sb.append("data:" + basePhotos.get(i).getType() + ";base64," + CommonUtils.bitmapToString(basePhotos.get(i).getPath()));
                sb.append("&");
            }
            // Drops the final & appended after the last photo.
            sbPic = sb.toString().substring(0, sb.length() - 1);
        } else {
            sbPic = "";
        }
        String sb_phone = userPhone.getText().toString();
        // An empty field, which includes the masked-hint case, sends the stored phone instead.
        if (sb_phone.equals(""))
            sb_phone = PreferencesUtils.getString(this, "user_phone", "");
        // With images the request goes to postFeedBack with the joined data URIs; without images
        // it goes to postFeedBackAdd, which has no image argument. Both pass the same trailing
        // argument "3".
        if (!sbPic.equals("")) {
            final String finalSb_phone1 = sb_phone;
            // Runs on an I/O thread and delivers the response on the main thread, so the callbacks
            // can touch views and toasts.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postFeedBack(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), finalSb_phone1, adviceText.getText().toString(), sbPic, "3")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Dismissed before parsing, so the loading popup closes even when the
                            // body cannot be read or parsed.
                            loadingPopup.dismiss();
                            try {
                                String ruConfigString = new String(responseBody.bytes());
                                Log.e("33", "建议反馈:" + ruConfigString);
                                JSONObject obj = new JSONObject(ruConfigString);
                                // A code of 2000 counts as success: the screen thanks the user and
                                // closes. Any other code shows the server's message field.
                                if ("2000".equals(obj.get("code").toString())) {
                                    showToastMsg("感谢您的反馈!");
                                    finish();
                                } else {
                                    CommonUtils.comToast(FeedBackActivity.this, obj.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A read or JSON failure is only printed, so the screen stays open
                                // with no message shown.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingPopup.dismiss();
                            // Transport failures show the exception text and keep the screen open,
                            // so the user can submit again.
                            CommonUtils.comToast(FeedBackActivity.this, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            final String finalSb_phone = sb_phone;
            // Same request flow and response handling as above, without the image argument.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postFeedBackAdd(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), finalSb_phone, adviceText.getText().toString(), "3")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            loadingPopup.dismiss();
                            try {
                                String ruConfigString = new String(responseBody.bytes());
                                Log.e("33", "建议反馈:" + ruConfigString);
                                JSONObject obj = new JSONObject(ruConfigString);
                                if ("2000".equals(obj.get("code").toString())) {
                                    showToastMsg("感谢您的反馈!");
                                    finish();
                                } else {
                                    CommonUtils.comToast(FeedBackActivity.this, obj.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingPopup.dismiss();
                            CommonUtils.comToast(FeedBackActivity.this, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void initData() {

    }
}
