/*
 * Lets the user file a complaint about a group chat: pick one of six reasons, enter supporting
 * text and attach up to nine photos, then submit. Photos live in two lists that share indexes:
 * lifePhotos holds the paths the grid shows, plus a trailing "" add tile, and basePhotos holds the
 * PicInfo records that get uploaded. Taps on the grid open the picker or a full-screen preview.
 * onActivityResult appends picked photos and hides the add tile once there are nine. The submit
 * button checks the form and then calls postJubao, which sends every photo as a data URI and
 * closes the screen once the server reports success.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.Manifest;
import android.content.Intent;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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

/**
 * Uses the inherited res field, mImmersionBar and showToastMsg from BaseActivity; all the setup
 * work is done in initView.
 */
public class GroupJubaoActivity extends BaseActivity {

    @Override
    public void setRes() {
        // Only stores the layout id in the inherited res field; this class never inflates the
        // layout itself.
        res = R.layout.activity_jubao;
    }

    /**
     * Left empty on purpose: nothing is loaded up front, and every view and list is prepared in
     * initView.
     */
    @Override
    public void initData() {

    }

    /**
     * These three title-bar views are bound with ids from the io.rong.imkit resource class, not
     * the app's own R.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.rl_bar_manage)
    RelativeLayout rlBarManage;
    /**
     * Each reason has a clickable row (jubaoItem*) and an icon (isjubao*) that shows whether that
     * reason is chosen; onViewClicked switches the icons.
     */
    @BindView(R.id.isjubao_one)
    ImageView isjubaoOne;
    @BindView(R.id.jubao_item_one)
    LinearLayout jubaoItemOne;
    @BindView(R.id.isjubao_two)
    ImageView isjubaoTwo;
    @BindView(R.id.jubao_item_two)
    LinearLayout jubaoItemTwo;
    @BindView(R.id.isjubao_three)
    ImageView isjubaoThree;
    @BindView(R.id.jubao_item_three)
    LinearLayout jubaoItemThree;
    @BindView(R.id.isjubao_five)
    ImageView isjubaoFive;
    @BindView(R.id.jubao_item_five)
    LinearLayout jubaoItemFive;
    @BindView(R.id.isjubao_six)
    ImageView isjubaoSix;
    @BindView(R.id.jubao_item_six)
    LinearLayout jubaoItemSix;
    @BindView(R.id.isjubao_seven)
    ImageView isjubaoSeven;
    @BindView(R.id.jubao_item_seven)
    LinearLayout jubaoItemSeven;
    /**
     * Supporting text; on submit it must not be blank and must be at most 100 characters long.
     */
    @BindView(R.id.edt_jubao)
    EditText edtJubao;
    @BindView(R.id.rv_jubao)
    RecyclerView rvJubao;

    /**
     * The delete handler edits lifePhotos directly and then calls notifyDataSetChanged, so this
     * adapter is expected to show that same list.
     */
    private PicFabuAdapter lpea;
    /**
     * Display paths. Index i matches basePhotos index i for every real photo, and a "" add tile
     * sits at the end while there are fewer than nine photos.
     */
    private List<String> lifePhotos;
    /**
     * Upload records (mime type and local path) in the order they were picked; their count decides
     * the add-tile logic, the picker limit and the upload payload.
     */
    private List<PicInfo> basePhotos;
    /**
     * Built once here; postJubao shows it, and each network callback dismisses it.
     */
    private BasePopupView loadingPopup;

    @Override
    public void initView() {
        // Must run before anything below touches the bound views, or they are still null.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");
        tvBarTitle.setText("投诉");
        mImmersionBar.titleBarMarginTop(titlebarContainer)
                .statusBarColor(android.R.color.white)
                .keyboardEnable(true)
                .init();
        setToolbar();

        lifePhotos = new ArrayList<>();
        basePhotos = new ArrayList<>();
        // Seeds the grid with only the add tile, so a fresh screen shows one tile and basePhotos
        // is empty.
        lifePhotos.add("");
        // Three columns, so nine photos fill three full rows.
        rvJubao.setLayoutManager(new GridLayoutManager(this, 3));
        lpea = new PicFabuAdapter(R.layout.item_fabupicadd, lifePhotos);
        rvJubao.addItemDecoration(new SpaceItemDecoration(4));
        rvJubao.setAdapter(lpea);
        lpea.openLoadAnimation(1);
        // Every grid action is a child-view click: iv_delete removes a photo, and iv_fabupic
        // either opens the picker or previews the photos.
        lpea.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    // Removing the same index from both lists keeps them aligned; this works
                    // because the "" tile is always after the last real photo.
                    lifePhotos.remove(position);
                    basePhotos.remove(position);
                    // If the count has just dropped from nine to eight, onActivityResult had
                    // removed the add tile, so it is added back. Example: 9 photos, delete one, 8
                    // remain and "" is appended. With fewer photos the tile is still there, so no
                    // second one is added.
                    if (basePhotos.size() == 8) {
                        lifePhotos.add("");
                    }
                    lpea.notifyDataSetChanged();
                    break;
                case R.id.iv_fabupic:
                    // The last cell is the add tile only while there are fewer than nine photos.
                    // With nine photos there is no tile, so the last cell is the ninth photo and
                    // the else branch previews it.
                    if (position == lifePhotos.size() - 1) {
                        if (basePhotos.size() < 9) {
                            selectLifePhoto();
                        } else {
                            List<String> res = new ArrayList<>();
                            // The loop covers only the real photos counted by basePhotos, so the
                            // "" add placeholder, when present, never reaches the preview.
                            for (int i = 0; i < basePhotos.size(); i++) {
                                res.add(lifePhotos.get(i));
                            }
                            String[] urls = res.toArray(new String[res.size()]);
                            // Holds one thumbnail view per real photo, in grid order, so the
                            // viewer can animate from the tapped cell.
                            View[] views = new View[basePhotos.size()];
                            for (int j = 0; j < basePhotos.size(); j++) {
                                views[j] = adapter.getViewByPosition(rvJubao, j, R.id.iv_fabupic);
                            }
                            // position(position, 0) opens the viewer on the tapped photo, which is
                            // the last one here.
                            new Diooto(GroupJubaoActivity.this)
                                    .urls(urls)// 大图 url 数组
                                    .type(DiootoConfig.PHOTO)// 设置正常查看模式
                                    .position(position, 0)
                                    .views(views)// position 对应的 view 数组
                                    .loadPhotoBeforeShowBigImage((SketchImageView imageView, int p) -> {
                                        // Images load straight from the local path held at the
                                        // same index in urls.
                                        imageView.displayImage(urls[p]);
                                    })
                                    .start();
                        }
                    } else {
                        // A tap on any cell that is not last is always a real photo. The preview
                        // is built the same way, from the first basePhotos.size() entries only.
                        List<String> res = new ArrayList<>();
                        for (int i = 0; i < basePhotos.size(); i++) {
                            res.add(lifePhotos.get(i));
                        }
                        String[] urls = res.toArray(new String[res.size()]);

                        View[] views = new View[basePhotos.size()];
                        for (int j = 0; j < basePhotos.size(); j++) {
                            views[j] = adapter.getViewByPosition(rvJubao, j, R.id.iv_fabupic);
                        }
                        new Diooto(GroupJubaoActivity.this)
                                .urls(urls)// 大图 url 数组
                                .type(DiootoConfig.PHOTO)// 设置正常查看模式
                                .position(position, 0)
                                .views(views)// position 对应的 view 数组
                                .loadPhotoBeforeShowBigImage((SketchImageView imageView, int p) -> {
                                    imageView.displayImage(urls[p]);
                                })
                                .start();
                    }
                    break;
            }
        });
        // Checks run in a fixed order and the first failure stops the rest: reason, then raw
        // length, then blank text, then at least one photo. Example: 101 spaces fails the length
        // check, not the blank check, because length is counted before trimming.
        rlBarManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jubaoSelRes.equals("")) {
                    showToastMsg("请选择投诉原因");
                } else if (edtJubao.getText().toString().length() > 100) {
                    showToastMsg("补充文字内容长度不能超过100个字符哦");
                } else if (edtJubao.getText().toString().trim().equals("")) {
                    showToastMsg("由于需要相关证据，补充文字内容必填哦");
                } else if (basePhotos.size() == 0) {
                    showToastMsg("由于需要相关证据，照片截图必须上传哦");
                } else {
                    // Runs only once a reason is set, the text is 1 to 100 characters and not
                    // blank, and at least one photo is attached.
                    postJubao();
                }

            }
        });
    }

    /**
     * Text of the chosen reason, sent as is to the server; "" means nothing has been chosen yet,
     * and submit refuses that.
     */
    private String jubaoSelRes = "";

    /**
     * One handler for all six reason rows; the last tap wins, and the reason is overwritten rather
     * than added to.
     */
    @OnClick({R.id.jubao_item_one, R.id.jubao_item_seven, R.id.jubao_item_six, R.id.jubao_item_five,
            R.id.jubao_item_three, R.id.jubao_item_two})
    public void onViewClicked(View view) {
        // Each case stores its reason text, resets the other five icons to jubao_no and marks its
        // own icon jubao_yes, so exactly one row shows as chosen.
        switch (view.getId()) {
            case R.id.jubao_item_one:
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
            case R.id.jubao_item_five:
                jubaoSelRes = "侮辱谩骂骚扰";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_yes);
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

    /**
     * Looks up the same toolbar that tvBarToolbar holds and sets an empty title. Because of the
     * null check, a layout without this toolbar just skips the back-navigation setup.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon closes the screen through normal back handling, which
                    // throws away any unsent form.
                    onBackPressed();
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes change nothing, so both lists stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> resul = PictureSelector.obtainMultipleResult(data);
                    List<PicInfo> picInfos = new ArrayList<>();
                    List<String> paths = new ArrayList<>();
                    // Builds picInfos and paths side by side, so the nth upload record and the nth
                    // display path are the same photo.
                    for (int n = 0; n < resul.size(); n++) {
                        PicInfo pi = new PicInfo();
                        pi.setType(resul.get(n).getPictureType());
                        // The first result's compressed flag decides, for every result, whether
                        // the compressed path or the original path is used.
                        if (resul.get(0).isCompressed()) {
                            paths.add(resul.get(n).getCompressPath());
                            pi.setPath(resul.get(n).getCompressPath());
                        } else {
                            paths.add(resul.get(n).getPath());
                            pi.setPath(resul.get(n).getPath());
                        }
                        picInfos.add(pi);
                    }
                    // Added to the end of basePhotos, matching the lifePhotos entries inserted on
                    // the next line.
                    basePhotos.addAll(picInfos);
                    // Inserting at lifePhotos.size() - 1 puts the new paths just before the ""
                    // tile. Example: two photos plus the tile (size 3), pick three, they go in at
                    // index 2, and the tile moves to index 5.
                    lpea.addData(lifePhotos.size() - 1, paths);
                    // Reaching exactly nine photos removes the trailing "" tile, so a full grid
                    // has no add cell; deleting one photo later adds it back.
                    if (basePhotos.size() == 9) {
                        lpea.remove(lifePhotos.size() - 1);
                    }
                    lpea.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Returns a folder inside the app cache, creating it if needed, where the picker saves
     * compressed copies. The path ends in "/". The result of mkdirs is not checked.
     */
    private String getPath() {
        String path = getCacheDir() + "/unipiccompress/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Asks for storage and camera permission first. If it is refused, only a toast is shown and no
     * picker opens.
     */
    private void selectLifePhoto() {
        //申请权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) {
                            showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                        } else {
                            //权限同意后--选择图片
                            new XPopup.Builder(GroupJubaoActivity.this)
                                    .asCenterList("请选择图片获取方式", new String[]{"相机拍摄", "相册读取"}, new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            if (position == 0) {
                                                // The camera path takes one photo per pick. It is
                                                // only reached while fewer than nine photos are
                                                // attached, so a camera result never pushes the
                                                // count past nine.
                                                PictureSelector.create(GroupJubaoActivity.this)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .theme(R.style.picture_white_style)
                                                        .maxSelectNum(1)
                                                        .minSelectNum(1)
                                                        .previewImage(true)
                                                        .previewVideo(false)
                                                        .enablePreviewAudio(false)
                                                        .imageFormat(PictureMimeType.PNG)
                                                        .isZoomAnim(true)
                                                        .sizeMultiplier(0.5f)
                                                        .setOutputCameraPath("/uniavatar")
                                                        .enableCrop(false)// 是否裁剪
                                                        .compress(true)// 是否压缩
                                                        .isGif(true)
                                                        .compressSavePath(getPath())
                                                        .openClickSound(true)// 是否开启点击声音
                                                        .previewEggs(true)
                                                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                        .synOrAsy(true)
                                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                                            } else {
                                                //相册读取
                                                PictureSelector.create(GroupJubaoActivity.this)
                                                        .openGallery(PictureMimeType.ofImage())// 图片
                                                        .theme(R.style.picture_white_style)
                                                        .maxSelectNum(9 - basePhotos.size())// 最大图片选择数量
                                                        .minSelectNum(1)// 最小选择数量
                                                        .imageSpanCount(4)// 每行显示个数
                                                        .selectionMode(PictureConfig.MULTIPLE)// 多选
                                                        .previewImage(true)// 是否可预览图片
                                                        .previewVideo(false)// 是否可预览视频
                                                        .enablePreviewAudio(false) // 是否可播放音频
                                                        .isCamera(false)// 是否显示拍照按钮
                                                        .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                                                        .isZoomAnim(true)// 图片列表点击 缩放效果
                                                        .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                                                        .setOutputCameraPath("/uniavatar")// 自定义拍照保存路径
                                                        .enableCrop(false)// 是否裁剪
                                                        .compress(true)// 是否压缩
                                                        .isGif(true)// 是否显示gif图片
                                                        .compressSavePath(getPath())
                                                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                                        .openClickSound(true)// 是否开启点击声音
                                                        .previewEggs(true)
                                                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                        .synOrAsy(true)
                                                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

    /**
     * Encodes every photo before any network call, on the calling thread, while the loading popup
     * is already up.
     */
    private void postJubao() {
        loadingPopup.show();
        String base64 = "";
        if (basePhotos.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < basePhotos.size(); i++) {
                // Each photo becomes "data:<type>;base64,<encoded bitmap>" followed by "&". With
                // two photos this gives "data:<t1>;base64,<b1>&data:<t2>;base64,<b2>&".
                sb.append("data:" + basePhotos.get(i).getType() + ";base64," + CommonUtils.bitmapToString(basePhotos.get(i).getPath()));
                sb.append("&");
            }
            // Removes the final "&", so entries are only separated by "&" and the payload does not
            // end with one.
            base64 = sb.toString().substring(0, sb.length() - 1);
        } else {
            base64 = "";
        }
        // Photos go to postJubao; without them, postJubaoAdd is called with the same fields minus
        // the image payload.
        if (!base64.equals("")) {
            // Arguments are: the system header, the saved sign token ("" if none is saved), the
            // groupId intent extra, the reason text, the untrimmed extra text, the joined images
            // and the fixed value "4".
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postJubao(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupJubaoActivity.this, "user_signtoken", ""), getIntent().getStringExtra("groupId"), jubaoSelRes, edtJubao.getText().toString(), base64, "4")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody respnse) {
                            // The popup is dismissed before parsing, so it closes even if the body
                            // cannot be read or parsed.
                            loadingPopup.dismiss();
                            try {
                                String json = new String(respnse.bytes());
                                Log.e("33", "群组举报投诉:" + json);
                                JSONObject jsonO = new JSONObject(json);
                                // Success means the code field, as a string, equals "2000"
                                // exactly: the user is thanked and the screen closes. Any other
                                // code shows the server's message and leaves the form as it was
                                // for another try.
                                if ("2000".equals(jsonO.get("code").toString())) {
                                    showToastMsg("感谢您的举报!");
                                    finish();
                                } else {
                                    CommonUtils.comToast(GroupJubaoActivity.this, jsonO.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A body that cannot be read or parsed is only printed; the user
                                // sees no message and the screen stays open.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed request dismisses the popup and shows the raw error text,
                            // and the form stays editable.
                            loadingPopup.dismiss();
                            CommonUtils.comToast(GroupJubaoActivity.this, throwable.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Same request as above minus the image payload, with the same header, token, group
            // id, reason, text and "4".
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postJubaoAdd(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupJubaoActivity.this, "user_signtoken", ""), getIntent().getStringExtra("groupId"), jubaoSelRes, edtJubao.getText().toString(), "4")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody respnse) {
                            // Same handling as the image request: dismiss first, then treat only
                            // code "2000" as success and close the screen.
                            loadingPopup.dismiss();
                            try {
                                String json = new String(respnse.bytes());
                                Log.e("33", "举报投诉:" + json);
                                JSONObject jsonO = new JSONObject(json);
                                if ("2000".equals(jsonO.get("code").toString())) {
                                    showToastMsg("感谢您的举报!");
                                    finish();
                                } else {
                                    CommonUtils.comToast(GroupJubaoActivity.this, jsonO.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // As above, a network failure shows the error text and keeps the user
                            // on the form.
                            loadingPopup.dismiss();
                            CommonUtils.comToast(GroupJubaoActivity.this, throwable.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
