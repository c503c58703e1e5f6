/*
 * Drives a complaint screen: the user picks one of six reasons, types supporting text and attaches
 * up to nine images, then submits them to the server. initView builds an image grid backed by two
 * parallel lists and wires the submit button. onViewClicked records the chosen reason and marks
 * its icon. selectLifePhoto launches the camera or gallery, and onActivityResult appends the
 * returned images to both lists. postJubao encodes every image as a data URI, sends the report on
 * an IO thread, handles the JSON reply on the main thread, and closes the screen on success.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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

public class JubaoActivity extends BaseActivity {

    @BindView(R.id.edt_jubao)
    EditText edtJubao;
    @BindView(R.id.rv_jubao)
    RecyclerView rvJubao;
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
    @BindView(R.id.jubao_item_one)
    LinearLayout jubaoItemOne;
    @BindView(R.id.jubao_item_two)
    LinearLayout jubaoItemTwo;
    @BindView(R.id.jubao_item_three)
    LinearLayout jubaoItemThree;
    @BindView(R.id.jubao_item_five)
    LinearLayout jubaoItemFive;
    @BindView(R.id.jubao_item_six)
    LinearLayout jubaoItemSix;
    @BindView(R.id.jubao_item_seven)
    LinearLayout jubaoItemSeven;
    @BindView(R.id.rl_bar_manage)
    RelativeLayout rlBarManage;
    /**
     * The title bar ids come from the io.rong.imkit R class, so the included title bar layout must
     * use those ids for these bindings to resolve.
     */
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    /**
     * Holds the reason label set by onViewClicked; the empty string means no reason is chosen yet,
     * and the submit handler rejects that case.
     */
    private String jubaoSelRes="";
    /**
     * Shared by both request paths in postJubao: shown before the call, and dismissed first in
     * onNext and onError.
     */
    private BasePopupView loadingPopup;
    /**
     * Grid adapter built over lifePhotos, so the positions it reports and the indexes used with
     * addData and remove are counted against lifePhotos.
     */
    private PicFabuAdapter lpea;
    /**
     * Display list for the grid: one path per attached image plus a trailing empty-string "add"
     * placeholder while fewer than nine images are attached.
     */
    private List<String> lifePhotos;//上传列表

    /**
     * Image records (path and MIME type) in the same order as the non-placeholder entries of
     * lifePhotos; its size is the attached-image count used for the nine-image cap and for upload.
     */
    private List<PicInfo> basePhotos;

    @Override
    public void setRes() {
        // Supplies the layout id to BaseActivity through the inherited res field.
        res = R.layout.activity_jubao;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);//初始化黄油刀控件绑定框架
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        tvBarTitle.setText("投诉");
        mImmersionBar.titleBarMarginTop(titlebarContainer)//解决状态栏和布局重叠问题
                .statusBarColor(android.R.color.white).keyboardEnable(true).init();
        setToolbar();

        //上传照片初始化
        lifePhotos = new ArrayList<>();
        // Starts with zero images, so lifePhotos holds only the placeholder and the grid shows a
        // single add tile.
        basePhotos=new ArrayList<>();
        lifePhotos.add("");//末尾的添加图片占位
        // Three columns, so nine images fill three full rows.
        rvJubao.setLayoutManager(new GridLayoutManager(this, 3));
        lpea = new PicFabuAdapter(R.layout.item_fabupicadd, lifePhotos);//渲染图片
        rvJubao.addItemDecoration(new SpaceItemDecoration(4));//设置间距
        rvJubao.setAdapter(lpea);
        lpea.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        lpea.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete://删除图片
                        // Removes the same index from both lists to keep them parallel; for
                        // example, deleting position 2 of 5 images leaves 4 in each, with the
                        // placeholder still last in lifePhotos.
                        lifePhotos.remove(position);
                        basePhotos.remove(position);
                        // Only a full grid has no placeholder. Dropping from 9 images to 8
                        // re-appends it, giving lifePhotos 9 entries again. Dropping from 8 to 7
                        // already had one, so nothing is added.
                        if (basePhotos.size()==8) {
                            lifePhotos.add("");//恢复末尾的添加图片占位
                        }
                        lpea.notifyDataSetChanged();
                        break;
                    case R.id.iv_fabupic://预览图片
                        // The last tile is the add placeholder unless nine images are attached.
                        // With 4 images, position 4 opens the picker; with 9 images, position 8 is
                        // a real photo and is previewed instead.
                        if (position == lifePhotos.size() - 1) {//点击最后一个执行上传
                            if (basePhotos.size() < 9) {
                                selectLifePhoto();
                            } else {
                                // The URL list takes only the first basePhotos.size() entries of
                                // lifePhotos, so a placeholder is never handed to the viewer.
                                List<String> viewString = new ArrayList<>();
                                for (int i = 0; i < basePhotos.size(); i++) {
                                    viewString.add(lifePhotos.get(i));
                                }
                                final String[] urls = viewString.toArray(new String[viewString.size()]);
                                final View[] views = new View[basePhotos.size()];
                                for (int i = 0; i < basePhotos.size(); i++) {
                                    // Collects each image cell's on-screen view so the viewer can
                                    // animate from and back to the tapped thumbnail.
                                    View view1 = adapter.getViewByPosition(rvJubao, i, R.id.iv_fabupic);
                                    views[i] = view1;
                                }
                                // position(position, 0) opens the viewer at the tapped image; the
                                // index matches urls because the images occupy the leading grid
                                // positions.
                                new Diooto(JubaoActivity.this)
                                        .urls(urls)//图片url
                                        .type(DiootoConfig.PHOTO)//显示类型
                                        .position(position, 0)
                                        .views(views)
                                        .loadPhotoBeforeShowBigImage((view1, adapterPosition) -> {
                                            // Loads the full-size image from the same path shown
                                            // in the grid cell.
                                            view1.displayImage(urls[adapterPosition]);//加载大图
                                        })
                                        .start();
                            }
                        } else {
                            // Any tile other than the last is an image, so this previews it with
                            // the same arrays the full-grid case builds, again excluding the
                            // placeholder.
                            List<String> viewString = new ArrayList<>();
                            for (int i = 0; i < basePhotos.size(); i++) {
                                viewString.add(lifePhotos.get(i));
                            }
                            final String[] urls = viewString.toArray(new String[viewString.size()]);
                            final View[] views = new View[basePhotos.size()];
                            for (int i = 0; i < basePhotos.size(); i++) {
                                View view1 = adapter.getViewByPosition(rvJubao, i, R.id.iv_fabupic);
                                views[i] = view1;
                            }
                            new Diooto(JubaoActivity.this)
                                    .urls(urls)//图片url
                                    .type(DiootoConfig.PHOTO)//显示类型
                                    .position(position, 0)
                                    .views(views)
                                    .loadPhotoBeforeShowBigImage((view1, adapterPosition) -> {
                                        view1.displayImage(urls[adapterPosition]);//加载大图
                                    })
                                    .start();
                        }
                        break;
                }
            }
        });

        /**
         * 提交投诉
         */
        rlBarManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and show only the first failure: reason, text
                // length, blank text, no images; only when all pass is postJubao called.
                if(jubaoSelRes.equals("")){
                    showToastMsg("请选择投诉原因");
                } else if(edtJubao.getText().toString().length()>100){
                    showToastMsg("补充文字内容长度不能超过100个字符哦");
                } else if(edtJubao.getText().toString().trim().equals("")){
                    showToastMsg("由于需要相关证据，补充文字内容必填哦");
                } else if(basePhotos.size()==0) {
                    showToastMsg("由于需要相关证据，照片截图必须上传哦");
                } else {
                    postJubao();
                }

            }
        });

    }

    /**
     * des:工具栏
     **/
    private void setToolbar() {
        // The lookup tolerates a layout without this toolbar; in that case no action bar or back
        // navigation is set up.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Clears the default action bar title so only tvBarTitle, set in initView, shows the
            // heading.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon behaves like the system back key.
                    onBackPressed();
                }
            });
        }

    }

    @Override
    public void initData() {

    }

    /**
     * The layout has six reason rows (one, two, three, five, six, seven); all six route here.
     */
    @OnClick({R.id.jubao_item_one, R.id.jubao_item_seven, R.id.jubao_item_six, R.id.jubao_item_three, R.id.jubao_item_five, R.id.jubao_item_two})
    public void onViewClicked(View view) {
        // Each case stores its reason label, resets the other five icons to jubao_no and marks its
        // own with jubao_yes, so exactly one reason looks selected and a later tap replaces the
        // earlier choice.
        switch (view.getId()) {
            case R.id.jubao_item_one:
                jubaoSelRes="欺诈骗钱行为";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_two:
                jubaoSelRes="此账号被盗用";
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoTwo.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_three:
                jubaoSelRes="淫秽色情信息";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_five:
                jubaoSelRes="侮辱诋毁骚扰";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_six:
                jubaoSelRes="违法有害信息";
                isjubaoTwo.setImageResource(R.mipmap.jubao_no);
                isjubaoThree.setImageResource(R.mipmap.jubao_no);
                isjubaoFive.setImageResource(R.mipmap.jubao_no);
                isjubaoOne.setImageResource(R.mipmap.jubao_no);
                isjubaoSeven.setImageResource(R.mipmap.jubao_no);
                isjubaoSix.setImageResource(R.mipmap.jubao_yes);
                break;
            case R.id.jubao_item_seven:
                jubaoSelRes="其他";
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
        // Cancelled picks are ignored and leave both lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Takes the media list that PictureSelector returns for this activity result.
                    List<LocalMedia> selectListpic = PictureSelector.obtainMultipleResult(data);
                    List<PicInfo> lp=new ArrayList<>();
                    List<String> piclp=new ArrayList<>();
                    // For each returned item, adds a display path to piclp and a PicInfo with that
                    // same path and MIME type to lp, keeping both in selection order.
                    for (int i=0;i<selectListpic.size();i++) {
                        PicInfo p= new PicInfo();
                        p.setType(selectListpic.get(i).getPictureType());
                        if (selectListpic.get(0).isCompressed()) {
                            piclp.add(selectListpic.get(i).getCompressPath());
                            p.setPath(selectListpic.get(i).getCompressPath());
                        } else {
                            piclp.add(selectListpic.get(i).getPath());
                            p.setPath(selectListpic.get(i).getPath());
                        }
                        lp.add(p);
                    }
                    // basePhotos is appended to before the grid, so the cap check below sees the
                    // new total.
                    basePhotos.addAll(lp);
                    // Inserts the new paths at the placeholder's index, which pushes the
                    // placeholder to the end. With 3 images, lifePhotos has size 4, the new paths
                    // go in at index 3, and the empty entry follows them.
                    lpea.addData(lifePhotos.size() - 1, piclp);
                    // Gallery picks are capped at 9 minus the current count and camera shots at
                    // one, so this check catches the total reaching exactly nine; the placeholder
                    // is then the last entry and is removed.
                    if(basePhotos.size()==9){
                        lpea.remove(lifePhotos.size() - 1);//已满9张，删除末尾的添加图片占位
                    }


                    lpea.notifyDataSetChanged();
                    break;
            }
        }
    }

    private String getPath() {
        // Builds a folder under the app cache directory to receive the compressed images that
        // PictureSelector writes.
        String path = getCacheDir() + "/unipiccompress/image/";
        File file = new File(path);
        // mkdirs creates missing parent folders; if the folder already exists it only returns
        // false, so the path is still usable.
        file.mkdirs();
        return path;
    }

    /**
     * des:调用系统相机或者相册
     **/
    @SuppressLint("CheckResult")
    private void selectLifePhoto() {
        // Storage and camera access are both requested before the chooser is shown, because either
        // capture source may be chosen.
        RxPermissions rxPermissions = new RxPermissions(JubaoActivity.this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasPermission) {
                // When the Boolean is false, no chooser appears and the toast below explains what
                // access is needed.
                if (hasPermission) {
                    new XPopup.Builder(JubaoActivity.this).asCenterList("请选择图片获取方式", new String[]{"相机拍摄", "相册读取"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Item 0 ("相机拍摄") opens the camera for one shot; any other
                                    // index opens the gallery.
                                    if (position == 0) {
                                        // The camera path takes one image at a time and compresses
                                        // it into getPath(). The result comes back through
                                        // onActivityResult under request code 188.
                                        PictureSelector.create(JubaoActivity.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .theme(R.style.picture_white_style)
                                                .maxSelectNum(1)// 最大图片选择数量
                                                .minSelectNum(1)// 最小选择数量
                                                .previewImage(true)// 是否可预览图片
                                                .previewVideo(false)// 是否可预览视频
                                                .enablePreviewAudio(false) // 是否可播放音频
                                                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                                                .isZoomAnim(true)// 图片列表点击 缩放效果
                                                .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                                                .setOutputCameraPath("/uniavatar")// 自定义拍照保存路径
                                                .enableCrop(false)// 是否裁剪
                                                .compress(true)// 是否压缩
                                                .isGif(true)//是否显示gif
                                                .compressSavePath(getPath())// 压缩图片保存地址
                                                .openClickSound(true)// 是否开启点击声音
                                                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                .synOrAsy(true)//同步压缩
                                                .forResult(188);//结果回调onActivityResult code
                                    } else {
                                        // The gallery allows multiple selection, up to 9 minus the
                                        // images already attached. With 6 attached, at most 3 more
                                        // can be picked, which keeps the total within the grid's
                                        // nine.
                                        PictureSelector.create(JubaoActivity.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .theme(R.style.picture_white_style)
                                                .maxSelectNum(9-basePhotos.size())// 最大图片选择数量
                                                .minSelectNum(1)// 最小选择数量
                                                .imageSpanCount(4)// 每行显示个数
                                                .selectionMode(PictureConfig.MULTIPLE)
                                                .previewImage(true)// 是否可预览图片
                                                .previewVideo(false)// 是否可预览视频
                                                .enablePreviewAudio(false) // 是否可播放音频
                                                .isCamera(false)
                                                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                                                .isZoomAnim(true)// 图片列表点击 缩放效果
                                                .sizeMultiplier(0.5f)// 加载图片大小 0~1之间
                                                .setOutputCameraPath("/uniavatar")// 自定义拍照保存路径
                                                .enableCrop(false)// 是否裁剪
                                                .compress(true)// 是否压缩
                                                .isGif(true)//是否显示gif
                                                .compressSavePath(getPath())// 压缩图片保存地址
                                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                                .openClickSound(true)// 是否开启点击声音
                                                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                                .synOrAsy(true)//同步压缩
                                                .forResult(188);//结果回调onActivityResult code
                                    }

                                }
                            }).show();
                } else {
                    showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                }
            }
        });
    }

    /*
     * 提交投诉信息
     */
    private void postJubao() {
        // The loading popup stays up until the request's onNext or onError dismisses it.
        loadingPopup.show();
        String uplistimg="";
        if(basePhotos.size()>0){
            StringBuilder str = new StringBuilder();
            // Each image becomes "data:<type>;base64,<encoded file>", followed by '&'. For two
            // images of types T1 and T2 this yields "data:T1;base64,A&data:T2;base64,B&" before
            // trimming.
            for (int i=0;i<basePhotos.size();i++){
                str.append("data:"+basePhotos.get(i).getType()+";base64,"+CommonUtils.bitmapToString(basePhotos.get(i).getPath()));
                str.append("&");
            }
            // Drops the final '&' so the images are joined only by separators, e.g.
            // "data:T1;base64,A&data:T2;base64,B".
            uplistimg= str.toString().substring(0,(str.length()-1));
        }
        // A non-empty image string selects the postJubao endpoint with images; otherwise
        // postJubaoAdd sends the report without an image field.
        if(!uplistimg.equals("")){
            // Sends the platform header, the stored sign token ("" if none is saved), the target
            // id and type passed in the launching intent, the reason, the unmodified text and the
            // joined images.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postJubao(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                            getIntent().getStringExtra("targetId"), jubaoSelRes,edtJubao.getText().toString(),uplistimg,
                            getIntent().getStringExtra("targetType"))//接口
                    .subscribeOn(Schedulers.io())//IO线程加载数据
                    .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody rb) {
                            // Dismissed before parsing, so a malformed body only prints a stack
                            // trace and leaves the user on the screen with their input intact.
                            loadingPopup.dismiss();
                            try {
                                String msgre = new String(rb.bytes());
                                JSONObject resobj = new JSONObject(msgre);
                                // Code "2000" is the success branch: it reports the reason and
                                // target id through UmengUtils, thanks the user and closes the
                                // screen; any other code shows the server's message field.
                                if ("2000".equals(resobj.get("code").toString())) {
                                    UmengUtils.report(jubaoSelRes,getIntent().getStringExtra("targetId"));
                                    showToastMsg("感谢您的举报!");
                                    finish();
                                } else {
                                    CommonUtils.comToast(JubaoActivity.this, resobj.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingPopup.dismiss();
                            // Transport or HTTP failures show the exception text and keep the
                            // screen open, so the user can submit again.
                            CommonUtils.comToast(JubaoActivity.this, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
        // Same request without the image argument; the reply is handled like the image variant,
        // except that its body is logged and nothing is reported through UmengUtils.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postJubaoAdd(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("targetId"), jubaoSelRes,edtJubao.getText().toString(),
                        getIntent().getStringExtra("targetType"))//接口
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        loadingPopup.dismiss();
                        try {
                            String msgre = new String(rb.bytes());
                            // Writes the raw response body to the error log under tag "33" before
                            // parsing it.
                            Log.e("33", "举报投诉:"+msgre);
                            JSONObject resobj = new JSONObject(msgre);
                            // On "2000" the user is thanked and the screen closes; otherwise the
                            // server's message field is shown as a toast.
                            if ("2000".equals(resobj.get("code").toString())) {
                                showToastMsg("感谢您的举报!");
                                finish();
                            } else {
                                CommonUtils.comToast(JubaoActivity.this, resobj.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismisses the loading popup and shows the exception text, leaving the
                        // user's reason, text and images in place.
                        loadingPopup.dismiss();
                        CommonUtils.comToast(JubaoActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    }



}
