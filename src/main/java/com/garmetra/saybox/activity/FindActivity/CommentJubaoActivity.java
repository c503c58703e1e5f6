/*
 * Runs a complaint form for one target, whose id comes from the "threadId" intent extra: the user
 * picks one of six reasons, writes supporting text and attaches one to nine photos. Photos come
 * back from PictureSelector through onActivityResult into two parallel lists, and a three-column
 * grid adapter shows them with a trailing add cell. Submitting checks the form, encodes each photo
 * as a base64 data URI, joins them with "&" and sends everything through jubaoRequest. The
 * server's code field then decides between closing the screen, forcing a logout to the login page,
 * or showing the server message.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.PicFabuAdapter;
import com.garmetra.saybox.bean.PicInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentJubaoActivity extends BaseActivity {
    /**
     * Check icons for the six reason rows; after any row click, onViewClicked leaves exactly one
     * of them showing jubao_yes and the rest jubao_no.
     */
    @BindView(R.id.isjubao_one)
    ImageView isjubaoOne;
    @BindView(R.id.isjubao_two)
    ImageView isjubaoTwo;
    @BindView(R.id.isjubao_three)
    ImageView isjubaoThree;
    @BindView(R.id.isjubao_five)
    ImageView isjubaoFive;
    @BindView(R.id.isjubao_six)
    ImageView isjubaoSix;
    @BindView(R.id.isjubao_seven)
    ImageView isjubaoSeven;
    @BindView(R.id.edt_jubao)
    EditText edtJubao;
    @BindView(R.id.rv_jubao)
    RecyclerView rvJubao;
    @BindView(R.id.jubao_item_one)
    LinearLayout jubaoItemOne;
    @BindView(R.id.jubao_item_two)
    LinearLayout jubaoItemTwo;
    @BindView(R.id.jubao_item_three)
    LinearLayout jubaoItemThree;
    @BindView(R.id.jubao_item_six)
    LinearLayout jubaoItemSix;
    @BindView(R.id.jubao_item_five)
    LinearLayout jubaoItemFive;
    @BindView(R.id.jubao_item_seven)
    LinearLayout jubaoItemSeven;
    /**
     * Grid adapter built over lifePhotos, so the adapter's addData and remove calls edit that same
     * list.
     */
    private PicFabuAdapter lpea;
    /**
     * Holds one path per chosen photo, plus a trailing "" placeholder that draws the add cell
     * while fewer than nine photos are attached, so its size is the photo count plus one below
     * nine and exactly nine at nine.
     */
    private List<String> lifePhotos; //图片显示地址
    /**
     * Kept index-aligned with lifePhotos: entry i here describes the photo shown at grid position
     * i, which is why removals and inserts always touch both lists at the same index.
     */
    private List<PicInfo> basePhotos;  //所有图片信息
    /**
     * Created once in initView and shown or dismissed around each submit, so repeated submits
     * reuse one popup.
     */
    private BasePopupView loadingPopup;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.rl_bar_manage)
    RelativeLayout rlBarManage;
    /**
     * Starts as the first reason's text, so the form is submittable without tapping a reason row;
     * onViewClicked overwrites it with the tapped row's text.
     */
    private String jubaoSelRes = "欺诈骗钱行为";
    @Override
    public void setRes() {
        res = R.layout.activity_jubao;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must run before any bound view field is touched below, or those fields are still null.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");
        tvBarTitle.setText("投诉");
        // Pushes the title bar below the status bar and lets the layout shift when the soft
        // keyboard opens, so the text box stays visible.
        mImmersionBar
                .titleBarMarginTop(titlebarContainer)
                .statusBarColor(android.R.color.white)
                .keyboardEnable(true)
                .init();
        setToolbar();
        lifePhotos = new ArrayList<>();
        basePhotos = new ArrayList<>();
        // The placeholder is added before the adapter is built, so the grid opens with a single
        // add cell and no photos.
        lifePhotos.add("");
        // Three columns, so nine photos fill three full rows.
        rvJubao.setLayoutManager(new GridLayoutManager(this, 3));
        lpea = new PicFabuAdapter(R.layout.item_fabupic, lifePhotos);    //创建adapter并与数据源绑定
        rvJubao.addItemDecoration(new SpaceItemDecoration(10));
        rvJubao.setAdapter(lpea);
        lpea.openLoadAnimation(1);
        lpea.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Removes the photo at the same index from both lists, which keeps them
                    // aligned.
                    case R.id.iv_delete:
                        lifePhotos.remove(position);
                        basePhotos.remove(position);
                        // Reaching 8 here means the list had been full at 9 with no add cell, so
                        // the placeholder is restored at the end; below that, the placeholder is
                        // still present and no second one is added.
                        if (basePhotos.size() == 8) {
                            lifePhotos.add("");
                        }
                        lpea.notifyDataSetChanged();
                        break;
                    case R.id.iv_fabupic:
                        // The last grid cell is the add cell unless nine photos are attached, so
                        // the same tap either opens the picker or previews the ninth photo.
                        if (position == lifePhotos.size() - 1) {
                            if (basePhotos.size() < 9) {
                                selectLifePhoto();
                            } else {
                                List<String> tempurlList = new ArrayList<>();
                                for (int i = 0; i < basePhotos.size(); i++) {
                                    tempurlList.add(lifePhotos.get(i));
                                }
                                // Only the first basePhotos.size() paths are copied, so the viewer
                                // never receives the "" placeholder.
                                String[] imgUrls = tempurlList.toArray(new String[tempurlList.size()]);
                                new Diooto(CommentJubaoActivity.this)
                                        .urls(imgUrls)//图片url（String[]类型）
                                        .type(DiootoConfig.PHOTO)
                                        .position(position, 0)
                                        .views(rvJubao, R.id.iv_fabupic)
                                        .loadPhotoBeforeShowBigImage((SketchImageView siv, int position2) -> {
                                            siv.displayImage(imgUrls[position2]);
                                        })//加载图片的方式
                                        .start();
                            }
                        } else {
                            // The loop stops at the photo count, so a trailing "" add cell, when
                            // present, is dropped and only real paths reach the viewer.
                            List<String> tempurlList = new ArrayList<>();
                            for (int i = 0; i < basePhotos.size(); i++) {
                                tempurlList.add(lifePhotos.get(i));
                            }
                            String[] imgUrls = tempurlList.toArray(new String[tempurlList.size()]);
                            new Diooto(CommentJubaoActivity.this)
                                    .urls(imgUrls)//图片url（String[]类型）
                                    .type(DiootoConfig.PHOTO)
                                    .position(position, 0)
                                    .views(rvJubao, R.id.iv_fabupic)
                                    .loadPhotoBeforeShowBigImage((SketchImageView siv, int position2) -> {
                                        siv.displayImage(imgUrls[position2]);
                                    })//加载图片的方式
                                    .start();
                        }
                        break;
                }
            }

        });

        // Acts as the submit button and checks the form in order: reason, text length, non-blank
        // text, at least one photo; only when all four pass does it call postJubao.
        rlBarManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jubaoSelRes.equals("")){
                    showToastMsg("请选择投诉原因");
                }else{
                    // The limit is checked on the untrimmed text, so leading and trailing spaces
                    // count toward the 100 characters.
                    if(edtJubao.getText().toString().length()>100){
                        showToastMsg("补充文字内容长度不能超过100个字符哦");
                    }else{
                        // Trimming here rejects text made only of whitespace, even though the
                        // length check above counted those spaces.
                        if(edtJubao.getText().toString().trim().equals("")){
                            showToastMsg("由于需要相关证据，补充文字内容必填哦");
                        }else{
                            // Evidence photos are required, so postJubao is never reached with an
                            // empty basePhotos list from this button.
                            if(basePhotos.size()==0){
                                showToastMsg("由于需要相关证据，照片截图必须上传哦");
                            }else{
                                postJubao();
                            }
                        }
                    }
                }
            }
        });
    }

    private void setToolbar() {
        Toolbar bartoolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        // The toolbar is only set up when the layout contains it, so layouts without one do not
        // crash here.
        if (bartoolbar != null) {
            bartoolbar.setTitle("");
            setSupportActionBar(bartoolbar);
            bartoolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Each row click stores its reason text and repaints all six icons, so the selection behaves
     * like a radio group with one active row.
     */
    @OnClick({R.id.jubao_item_one, R.id.jubao_item_two, R.id.jubao_item_three, R.id.jubao_item_six, R.id.jubao_item_five, R.id.jubao_item_seven})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.jubao_item_one:
                // This first-row text equals the field's initial value, so tapping this row only
                // changes the icons, not what gets sent.
                jubaoSelRes = "欺诈骗钱行为";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_two:
                jubaoSelRes = "此账号被盗用";
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoTwo.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_three:
                jubaoSelRes = "淫秽色情信息";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_six:
                jubaoSelRes = "违法有害信息";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_five:
                jubaoSelRes = "侮辱谩骂骚扰";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_seven:
                jubaoSelRes = "其他";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_yes);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, leaving both photo lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 matches the forResult code used by both the camera and the gallery branches
                // in selectLifePhoto.
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<PicInfo> infos = new ArrayList<>();
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        PicInfo rj = new PicInfo();
                        rj.setType(selectList.get(i).getPictureType());
                        if (selectList.get(0).isCompressed()) {
                            paths.add(selectList.get(i).getCompressPath());
                            rj.setPath(selectList.get(i).getCompressPath());
                        } else {
                            paths.add(selectList.get(i).getPath());
                            rj.setPath(selectList.get(i).getPath());
                        }
                        infos.add(rj);
                    }
                    // The new PicInfo entries are appended, which places them after the existing
                    // photos and in the same order the paths are inserted into the grid below.
                    basePhotos.addAll(infos);
                    // Inserting at lifePhotos.size() - 1 puts the new paths just before the
                    // placeholder; for example, with 2 photos the list has size 3, so they go in
                    // at index 2 and the "" moves to the end.
                    lpea.addData(lifePhotos.size() - 1, paths);
                    // At nine photos the last entry is still the placeholder, so removing index
                    // size - 1 drops the add cell and keeps the two lists the same size.
                    if (basePhotos.size() == 9) {
                        lpea.remove(lifePhotos.size() - 1);
                    }
                    lpea.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * 返回图片保存路径
     */
    private String getPath() {
        // A fixed folder under the app's private cache directory, ending in a slash, used as the
        // picker's compressed-image output directory.
        String path = getCacheDir() + "/unipiccompress/image/";
        File file = new File(path);
        // The mkdirs result is ignored; when the folder already exists it returns false and the
        // path is still used.
        file.mkdirs();
        return path;
    }

    /**
     * 选择图片上传
     */
    private void selectLifePhoto() {
        //Rxpermission获取权限
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permission) {
                        // The picker is offered only when this request result is true; otherwise a
                        // toast explains that both storage and camera access are needed.
                        if (permission) {
                            new XPopup.Builder(CommentJubaoActivity.this)
                                    .asCenterList("请选择图片获取方式", new String[]{"相机拍摄", "相册读取"},
                                            new OnSelectListener() {
                                                @Override
                                                public void onSelect(int position, String text) {
                                                    // Position 0 is the first option, the camera, which
                                                    // returns one shot; any other position opens the
                                                    // gallery.
                                                    if (position == 0) {
                                                        PictureSelector.create(CommentJubaoActivity.this)
                                                                .openCamera(PictureMimeType.ofImage())
                                                                .theme(R.style.picture_white_style)//主题样式
                                                                .maxSelectNum(1)
                                                                .minSelectNum(1)// 最小选择数量
                                                                .previewImage(true)
                                                                .previewVideo(false)
                                                                .enablePreviewAudio(false) // 是否播放音频
                                                                .imageFormat(".png")// 拍照保存图片格式后缀
                                                                .isZoomAnim(true)// 图片列表点击 缩放效果
                                                                .sizeMultiplier(0.5f)
                                                                .setOutputCameraPath("/uniavatar")// 自定义拍照保存路径
                                                                .enableCrop(false)// 是否裁剪
                                                                .compress(true)
                                                                .isGif(true)
                                                                .compressSavePath(getPath())// 设置保存压缩后的目录
                                                                .openClickSound(true)// 是否开启点击声音
                                                                .previewEggs(true)
                                                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                                .synOrAsy(true)
                                                                .forResult(188);
                                                    } else {
                                                        PictureSelector.create(CommentJubaoActivity.this)
                                                                .openGallery(PictureMimeType.ofImage())
                                                                .theme(R.style.picture_white_style)//主题样式
                                                                .maxSelectNum(9 - basePhotos.size()) // 最大图片选择数量
                                                                .minSelectNum(1) // 最小选择数量
                                                                .imageSpanCount(4) // 每行显示个数
                                                                .selectionMode(2)// 多选
                                                                .previewImage(true)// 是否可预览图片
                                                                .previewVideo(false)// 是否可预览视频
                                                                .enablePreviewAudio(false) // 是否播放音频
                                                                .isCamera(false)// 是否显示拍照按钮
                                                                .imageFormat(".png")// 拍照保存图片格式后缀
                                                                .isZoomAnim(true) // 图片列表点击 缩放效果
                                                                .sizeMultiplier(0.5f)// 加载图片大小
                                                                .setOutputCameraPath("/uniavatar")// 自定义拍照保存路径
                                                                .enableCrop(false)// 是否裁剪
                                                                .compress(true)// 是否压缩
                                                                .isGif(true)
                                                                .compressSavePath(getPath())// 压缩图片保存地址
                                                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                                                .openClickSound(true)// 是否开启点击声音
                                                                .previewEggs(true)
                                                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                                .synOrAsy(true) // 同步true或异步false 压缩
                                                                .forResult(188);//结果回调onActivityResult code
                                                    }
                                                }
                                            })
                                    .show();

                        } else {
                            showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                        }
                    }
                });
    }

    private void postJubao() {    //发布投诉
        // Shown before the photos are encoded, and dismissed in both onNext and onError.
        loadingPopup.show();
        // Stays "" only if no photos are attached, a case the submit button's checks already rule
        // out.
        String images = "";
        if (basePhotos.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < basePhotos.size(); i++) {
                // Each photo becomes "data:<type>;base64,<data>", with the type stored from the
                // picker and the data produced by CommonUtils.bitmapToString from the stored path;
                // this encoding runs on the calling thread, before the request is subscribed on
                // the io scheduler.
                buffer.append("data:" + basePhotos.get(i).getType() + ";base64," + CommonUtils.bitmapToString(basePhotos.get(i).getPath()));
                buffer.append("&");
            }
            // Cuts the trailing "&" left by the loop; for two photos, "A&B&" becomes "A&B".
            images = buffer.toString().substring(0, buffer.length() - 1);
        }
        // Sends the system header, the stored "user_signtoken" (or "" if absent), the target id
        // from the intent, the reason, the raw text, the joined images and the fixed type "4"; the
        // network call runs on io and the result is handled on the main thread.
        jubaoRequest(RetrofitServiceManager.getInstance().create(Msg_Interface.class),
                HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(CommentJubaoActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("threadId"), jubaoSelRes, edtJubao.getText().toString(),
                        images,"4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        JSONObject obj;
                        String code;
                        try {
                            // Reads the whole body as one JSON object; a parse or read failure
                            // goes to the catch below, with the loading popup already dismissed.
                            String val = new String(responseBody.bytes());
                            obj = new JSONObject(val);
                            code = obj.get("code").toString();
                            // "2000" is treated as success: thank the user and close this screen.
                            if ("2000".equals(code)) {
                                showToastMsg("感谢您的举报!");
                                finish();
                            } else if ("4000".equals(code)){
                                // The dialog is attached to whichever activity is current when the
                                // response arrives, which may no longer be this screen.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", obj.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {    //退出登录并跳转登录页
                                                        // Logs out of and disconnects the RongIM client
                                                        // before clearing local data.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // These two values are read before the clear and
                                                        // written back after it, so they survive the logout.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                        // Wipes every entry in the "ACHAT" preferences file
                                                        // with a single apply.
                                                        SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sp.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",last_phone);
                                                        // Starts the login screen first and then finishes
                                                        // every activity that AppManager tracks.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any other code only shows the server's message, and the form
                                // stays open for another try.
                                CommonUtils.comToast(CommentJubaoActivity.this, obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A JSON or read failure only prints the stack trace, so the user sees
                            // no message and the screen stays open.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure dismisses the loading popup and shows the exception
                        // text in a toast.
                        loadingPopup.dismiss();
                        CommonUtils.comToast(CommentJubaoActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /** The report request; ThreadJubaoActivity reports a post through its own endpoint. */
    protected Observable<ResponseBody> jubaoRequest(Msg_Interface api, String system, String token, String objId,
                                                    String fbSort, String fbContent, String fbAttach, String fbType) {
        // Protected so a subclass can override it to send the same form values through a different
        // call.
        return api.postJubao(system, token, objId, fbSort, fbContent, fbAttach, fbType);
    }
}
