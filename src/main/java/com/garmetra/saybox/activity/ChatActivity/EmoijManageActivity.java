/*
 * Shows the user's custom stickers in a four-column grid and lets the user add, reorder and delete
 * them on a server. getCustomEmoij loads the list and fills emoijIds and the emoijOriginIds
 * baseline. In browse mode it puts a blank placeholder tile at position 0 that opens the image
 * picker. The header button switches to selection mode, which drops the placeholder and shows the
 * bottom bar; the current mode is read back from that button's text ("整理" or "完成"), so the text
 * doubles as state. Picked images are size-checked and uploaded by postCustomEmoij, and selected
 * ids are moved to the front and sent by postCustomEmoijPosi. Each successful change clears the
 * selection, resets the baseline and reloads the list.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.EmoijManageAdapter;
import com.garmetra.saybox.bean.SingleEmoij;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.DelEmoijPopUp;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopupAddEmoij;
import com.garmetra.saybox.ui.layout.SpaceItemDecorationEmoij;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.PicCropUtils.WXImgPickerPresenter;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.yalantis.ucrop.UCrop;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout id goes into the inherited res field, and mImmersionBar is also inherited from
 * BaseActivity.
 */
public class EmoijManageActivity extends BaseActivity {

    @BindView(R.id.msgcare_header)
    RelativeLayout msgcare_header;
    @BindView(R.id.cancel_emoijmanage)
    RelativeLayout cancelEmoijmanage;
    @BindView(R.id.tit_emoijmanage)
    TextView titEmoijmanage;
    @BindView(R.id.edit_emoijmanage)
    TextView editEmoijmanage;
    @BindView(R.id.edit_emoijmanage_btn)
    RelativeLayout editEmoijmanageBtn;
    @BindView(R.id.rv_emoijmanage)
    RecyclerView rvEmoijmanage;
    @BindView(R.id.emoijman_selnum)
    TextView emoijmanSelnum;
    @BindView(R.id.emoijman_setfront)
    TextView emoijmanSetfront;
    @BindView(R.id.emoijman_del)
    TextView emoijmanDel;
    @BindView(R.id.manage_bottom)
    LinearLayout manageBottom;
    private EmoijManageAdapter ema;
    /**
     * Package-visible so that EmoijDeleteObserver can dismiss it; it is the spinner for the
     * reorder request and for delete replies.
     */
    BasePopupView loadingPopup;

    /**
     * Progress popup that cannot be dismissed by an outside touch, shown while a new sticker is
     * uploaded; both upload callbacks dismiss it.
     */
    private BasePopupView bpv;

    /**
     * Local file path of the image to upload, written by the picker, crop and gallery callbacks
     * and read by postCustomEmoij.
     */
    private String avatarPath = "";
    /**
     * MIME type of that image; postCustomEmoij replaces an empty value with image/png before
     * building the file part.
     */
    private String avatarType = "";

    /**
     * Server order as last loaded or last saved; the move-to-front button compares emoijIds
     * against it to skip a request when nothing moved.
     */
    List<String> emoijOriginIds = new ArrayList<>();
    /**
     * Sticker ids in the current order, without the placeholder; the move-to-front edits it in
     * place and postCustomEmoijPosi sends it.
     */
    List<String> emoijIds = new ArrayList<>();
    /**
     * Ids ticked in selection mode, in the order they were ticked; that order becomes the new
     * front of emoijIds.
     */
    List<String> emoijSelectedIds = new ArrayList<>();

    @Override
    public void setRes() {
        res = R.layout.activity_emoijmanage;
    }

    @Override
    public void initView() {
        // Binding must run first, since every @BindView field used below is null until then.
        ButterKnife.bind(this);
        mImmersionBar
                .titleBarMarginTop(msgcare_header)
                .statusBarColor(android.R.color.white)
                .init();
        // Shared spinner with no animation and no dimmed background.
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        LoadProPopupAddEmoij loadProPopup = new LoadProPopupAddEmoij(AppManager.AppManager.currentActivity());
        bpv = new XPopup.Builder(AppManager.AppManager.currentActivity())
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(loadProPopup);
        // When getLoadproTit returns null, the tip text goes through setLoadTip instead, so the
        // label is set in both cases.
        if (loadProPopup.getLoadproTit() != null) {
            loadProPopup.getLoadproTit().setText("表情生成中");
        } else {
            loadProPopup.setLoadTip("表情生成中");
        }
        // The adapter starts with no data; getCustomEmoij fills it after the first request.
        rvEmoijmanage.setLayoutManager(new GridLayoutManager(this, 4));
        ema = new EmoijManageAdapter(R.layout.item_emoijmanage, null);
        ema.setHasStableIds(true);
        rvEmoijmanage.addItemDecoration(new SpaceItemDecorationEmoij());
        // Change animations are turned off so that redrawing the selection ticks through
        // notifyDataSetChanged does not cross-fade every tile.
        if (rvEmoijmanage.getItemAnimator() != null) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) rvEmoijmanage.getItemAnimator();
            if (simpleItemAnimator != null) {
                simpleItemAnimator.setSupportsChangeAnimations(false);
            }
        }
        rvEmoijmanage.setAdapter(ema);
        ema.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        ema.disableLoadMoreIfNotFullPage(rvEmoijmanage);
        // A tap has three outcomes: the blank placeholder opens the picker, a sticker in selection
        // mode toggles its tick, and a sticker in browse mode opens the full-screen viewer.
        ema.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SingleEmoij.DataBean dataBean = (SingleEmoij.DataBean) adapter.getItem(position);
                if (dataBean != null) {
                    // An empty thumbnail URL marks the placeholder. getThumbnailImgUrl must not
                    // return null here, because equals is called on its result.
                    if (dataBean.getThumbnailImgUrl().equals("")) {
                        //打开相册
                        ImagePicker.withMulti(new WXImgPickerPresenter())
                                .mimeTypes(MimeType.ofImage())
                                .setMaxCount(1)
                                .setColumnCount(4)
                                .showCamera(false)
                                .setSelectMode(0)
                                .setCropRatio(1, 1)
                                .cropStyle(2)
                                .cropGapBackgroundColor(0)
                                .crop(EmoijManageActivity.this, new OnImagePickCompleteListener() {
                                    @Override
                                    public void onImagePickComplete(ArrayList<ImageItem> items) {

                                        // The cropped path is taken first. For a GIF it is
                                        // replaced by the source path, so animated images are
                                        // uploaded uncropped.
                                        avatarPath = items.get(0).getCropUrl();
                                        avatarType = items.get(0).getMimeType();
                                        if (avatarType.equals("image/gif")) {
                                            avatarPath = items.get(0).getPath();

                                            File myFile = new File(avatarPath);
                                            // The 2 MiB limit is 1024 * 1024 * 2 = 2,097,152
                                            // bytes. A file of 2,097,153 bytes is refused, and one
                                            // of exactly 2,097,152 bytes is uploaded.
                                            if (myFile.length() > 1024 * 1024 * 2) {
                                                showToastMsg("图片过大,最多只能上传2M的图片哦");
                                            } else {
                                                bpv.show();
                                                // The upload starts 100 ms after the progress popup
                                                // is shown, posted on the grid's message queue.
                                                rvEmoijmanage.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        postCustomEmoij();
                                                    }
                                                }, 100);
                                            }
                                        } else {
                                            File myFile = new File(avatarPath);
                                            // Nothing is shown or uploaded if the activity was
                                            // destroyed while the picker was open.
                                            if (!EmoijManageActivity.this.isDestroyed()) {
                                                bpv.show();
                                                rvEmoijmanage.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // An empty crop path means no cropped file came
                                                        // back. The popup is closed and an error toast is
                                                        // shown instead of uploading.
                                                        if (!avatarPath.equals("")) {
                                                            // In this branch the size check runs inside the
                                                            // delayed task, after the popup is already visible,
                                                            // so a rejection must dismiss it. The GIF branch
                                                            // checks before showing it.
                                                            if (myFile.length() > 1024 * 1024 * 2) {
                                                                bpv.dismiss();
                                                                showToastMsg("图片过大,最多只能上传2M的图片哦");
                                                            } else {
                                                                postCustomEmoij();
                                                            }

                                                        } else {
                                                            bpv.dismiss();
                                                            showToastMsg("转gif失败，请稍后再试!");
                                                        }
                                                    }
                                                }, 100);
                                            }
                                        }
                                    }

                                });
                    } else {
                        // Selection mode is recognised only by the header text "完成".
                        if (editEmoijmanage.getText().toString().equals("完成")) {
                            if (dataBean.getIsSelected() == 1) {
                                dataBean.setIsSelected(0);
                                ema.notifyDataSetChanged();
                                // remove(Object) drops the first equal id. Each id is in the list
                                // at most once, because it is added only when its tile was
                                // unticked.
                                emoijSelectedIds.remove(dataBean.getStickerEmojiId());
                                // With nothing selected, both bottom actions are greyed; ticking
                                // any tile colours them again.
                                if (emoijSelectedIds.size() == 0) {
                                    emoijmanSetfront.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                    emoijmanDel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                }
                            } else {
                                dataBean.setIsSelected(1);
                                ema.notifyDataSetChanged();
                                emoijSelectedIds.add(dataBean.getStickerEmojiId());
                                emoijmanSetfront.setTextColor(Color.parseColor("#ff2c2f36"));
                                emoijmanDel.setTextColor(Color.parseColor("#fffe474c"));
                            }

                            // For example, ticking three tiles shows 已选择3个, and unticking the last
                            // ticked tile hides the counter.
                            if (emoijSelectedIds.size() == 0) {
                                emoijmanSelnum.setVisibility(View.GONE);
                            } else {
                                emoijmanSelnum.setText("已选择" + emoijSelectedIds.size() + "个");
                                emoijmanSelnum.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Browse mode keeps the placeholder at 0, so the viewer gets size - 1
                            // URLs shifted by one. With the placeholder and 5 stickers, imgUrls
                            // holds items 1 to 5, and a tap on position 3 opens index 2.
                            String imgUrls[] = new String[ema.getData().size() - 1];
                            for (int j = 0; j < ema.getData().size() - 1; j++) {
                                imgUrls[j] = ema.getData().get(j + 1).getThumbnailImgUrl();
                            }
                            // The source views for the opening animation come from the same
                            // shifted positions, so thumbnailViews[k] matches imgUrls[k].
                            View[] thumbnailViews = new View[adapter.getItemCount() - 1];
                            for (int k = 0; k < adapter.getItemCount() - 1; k++) {
                                View itemView = adapter.getViewByPosition(rvEmoijmanage, k + 1, R.id.sdv_singleemoij);
                                thumbnailViews[k] = itemView;
                            }

                            new Diooto(EmoijManageActivity.this)
                                    .urls(imgUrls)//图片地址数组
                                    .type(DiootoConfig.PHOTO)
                                    .immersive(true)//沉浸式
                                    .fullscreen(true)
                                    .position(position - 1, 0)//设置显示的位置
                                    .views(thumbnailViews)
                                    .loadPhotoBeforeShowBigImage(((photoView, integer) -> {
                                        SketchImageView sdv_singleemoij = photoView;
                                        sdv_singleemoij.displayImage(imgUrls[integer]);
                                    }))
                                    .start();
                        }

                    }
                }
            }
        });
        cancelEmoijmanage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Switches between browse and selection mode. With no stickers loaded, the button can only
        // leave selection mode.
        editEmoijmanageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emoijIds.size() > 0) {
                    if (editEmoijmanage.getText().toString().equals("整理")) {
                        emoijmanSelnum.setVisibility(View.GONE);
                        emoijmanSetfront.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        emoijmanDel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        // Entering selection mode removes the placeholder at 0, so every remaining
                        // tile is a sticker that can be ticked.
                        ema.remove(0);
                        editEmoijmanage.setTextColor(Color.parseColor("#3F71E7"));
                        editEmoijmanage.setText("完成");
                        // All ticks start cleared, so no marks from an earlier session show up.
                        for (int i = 0; i < ema.getData().size(); i++) {
                            ema.getData().get(i).setIsSelected(0);
                        }
                        ema.setSelectShow(true);
                        ema.notifyDataSetChanged();
                        manageBottom.setVisibility(View.VISIBLE);
                    } else {
                        // Leaving selection mode discards the selection and puts a fresh
                        // placeholder back at position 0; its empty thumbnail URL is what the tap
                        // handler tests.
                        emoijSelectedIds.clear();
                        SingleEmoij.DataBean dataBean = new SingleEmoij.DataBean();
                        dataBean.setStickerEmojiId("");
                        dataBean.setThumbnailImgUrl("");
                        dataBean.setUserId("");
                        ema.addData(0, dataBean);
                        editEmoijmanage.setTextColor(Color.parseColor("#333333"));
                        editEmoijmanage.setText("整理");
                        for (int i = 0; i < ema.getData().size(); i++) {
                            ema.getData().get(i).setIsSelected(0);
                        }
                        ema.setSelectShow(false);
                        ema.notifyDataSetChanged();
                        if (emoijSelectedIds.size() == 0) {
                            emoijmanSelnum.setVisibility(View.GONE);
                        } else {
                            emoijmanSelnum.setText("已选择0个");
                            emoijmanSelnum.setVisibility(View.VISIBLE);
                        }
                        manageBottom.setVisibility(View.GONE);
                    }
                } else {
                    // With no stickers, this restores browse mode in the same way as the branch
                    // above, including the new placeholder.
                    if (editEmoijmanage.getText().toString().equals("完成")) {
                        emoijSelectedIds.clear();
                        SingleEmoij.DataBean dataBean = new SingleEmoij.DataBean();
                        dataBean.setStickerEmojiId("");
                        dataBean.setThumbnailImgUrl("");
                        dataBean.setUserId("");
                        ema.addData(0, dataBean);
                        editEmoijmanage.setTextColor(Color.parseColor("#333333"));
                        editEmoijmanage.setText("整理");
                        for (int i = 0; i < ema.getData().size(); i++) {
                            ema.getData().get(i).setIsSelected(0);
                        }
                        ema.setSelectShow(false);
                        ema.notifyDataSetChanged();
                        if (emoijSelectedIds.size() == 0) {
                            emoijmanSelnum.setVisibility(View.GONE);
                        } else {
                            emoijmanSelnum.setText("已选择0个");
                            emoijmanSelnum.setVisibility(View.VISIBLE);
                        }
                        manageBottom.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Moves the ticked stickers to the front of the order, in the order they were ticked.
        emoijmanSetfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emoijSelectedIds.size() > 0) {
                    // removeAll followed by addAll(0, ...) performs the move. With emoijIds
                    // [a,b,c,d] and selection [c,a], removing gives [b,d] and inserting gives
                    // [c,a,b,d].
                    emoijIds.removeAll(emoijSelectedIds);
                    emoijIds.addAll(0, emoijSelectedIds);
                    Log.e("33", "emoijIds第一个:" + emoijIds.toString() + "    emoijOriginIds第一个:" + emoijOriginIds.toString());
                    // If the order is unchanged, for example when selecting only a while a is
                    // already first, the state is reset locally with no request. Otherwise the new
                    // order is sent.
                    if (eqList(emoijIds, emoijOriginIds)) {
                        emoijmanSelnum.setText("已选择0个");
                        emoijSelectedIds.clear();
                        emoijOriginIds.clear();
                        emoijOriginIds.addAll(emoijIds);
                        // Ticks are cleared on the adapter items so that the grid matches the
                        // emptied selection.
                        for (int i = 0; i < ema.getData().size(); i++) {
                            ema.getData().get(i).setIsSelected(0);
                        }
                        ema.notifyDataSetChanged();
                        emoijmanSelnum.setText("已选择0个");
                        emoijmanSelnum.setVisibility(View.GONE);
                        if (emoijSelectedIds.size() == 0) {
                            emoijmanSetfront.setTextColor(getResources().getColor(android.R.color.darker_gray));
                            emoijmanDel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        }
                    } else {
                        postCustomEmoijPosi();
                    }
                }
            }
        });
        // Deletion is confirmed in a DelEmoijPopUp that is handed the emoijSelectedIds list object
        // itself.
        emoijmanDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emoijSelectedIds.size() > 0) {
                    BasePopupView basePopup2 = new XPopup.Builder(EmoijManageActivity.this)
                            .hasShadowBg(true)
                            .asCustom(new DelEmoijPopUp(EmoijManageActivity.this, emoijSelectedIds));
                    basePopup2.show();
                }
            }
        });
    }

    /**
     * Resets the screen after a deletion. It repeats EmoijDeleteObserver's success steps and also
     * hides the counter and greys the bottom actions before reloading.
     */
    public void refreshDelRes() {
        emoijmanSelnum.setText("已选择0个");
        emoijmanSelnum.setVisibility(View.GONE);
        emoijSelectedIds.clear();
        emoijOriginIds.clear();
        emoijOriginIds.addAll(emoijIds);
        // The selection was cleared just above, so the bottom actions are greyed here.
        if (emoijSelectedIds.size() == 0) {
            emoijmanSetfront.setTextColor(getResources().getColor(android.R.color.darker_gray));
            emoijmanDel.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "emoij_cache", "0");
        getCustomEmoij(true);
    }

    /**
     * Order-sensitive, element-by-element equality. It returns true only when both lists have the
     * same size and equal strings at every index, so [a,b] against [b,a] is false and two empty
     * lists are true. Elements of ori must be non-null, because equals is called on them.
     */
    public static boolean eqList(List<String> ori, List<String> trg) {
        boolean eq = false;
        if (ori.size() == trg.size()) {
            eq = true;
            for (int i = 0; i < ori.size(); i++) {
                if (ori.get(i).equals(trg.get(i))) {
                    eq = true;
                } else {
                    eq = false;
                    break;
                }
            }
        } else {
            eq = false;
        }
        return eq;
    }

    /**
     * 获取裁剪后的圖片保存路徑
     */
    private String getPath() {
        // The directory sits under the app's external cache. mkdirs creates any missing parents;
        // its result is not checked, so the path is returned either way.
        String path = getExternalCacheDir() + "/achatcrop/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Handles results from activity-based pickers, namely a UCrop crop or a PictureSelector
     * choice. The ImagePicker flow in initView reports through its own listener instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择返回
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList;
                    // Only the first chosen item is used; the compressed file is preferred when
                    // compression ran.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("33", "是否压缩正常:" + selectList.get(0).isCompressed());
                    Log.e("33", "是否裁剪正常:" + selectList.get(0).isCut());
                    if (selectList.get(0).isCompressed()) {
                        avatarPath = selectList.get(0).getCompressPath();
                        Log.e("33", "压缩后路径:" + selectList.get(0).getCompressPath());
                    } else {
                        avatarPath = selectList.get(0).getPath();
                        Log.e("33", "原图路径:" + selectList.get(0).getPath());
                    }
                    avatarType = selectList.get(0).getPictureType();

                    // GIFs skip cropping and go straight to upload after the 2 MiB check.
                    if (avatarType.contains("gif")) {
                        File myFile = new File(avatarPath);
                        if (myFile.length() > 1024 * 1024 * 2) {
                            showToastMsg("图片过大,最多只能上传2M的图片哦");
                        } else {
                            bpv.show();
                            postCustomEmoij();
                        }
                    } else {
                        ImagePicker.withMulti(new WXImgPickerPresenter())
                                .mimeTypes(MimeType.ofImage())
                                .filterMimeTypes(MimeType.GIF)
                                .setCropRatio(1, 1)
                                .cropRectMinMargin(50)
                                .crop(EmoijManageActivity.this, new OnImagePickCompleteListener() {
                                    @Override
                                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    }
                                });
                    }
                    break;
            }
        }
        // This is checked separately from RESULT_OK, so a crop failure is reported whatever the
        // request code.
        if (resultCode == com.yalantis.ucrop.UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

    }

    /**
     * Turns the crop output URI into a file path, applies the 2 MiB limit and uploads; a missing
     * URI shows a crop error toast.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = com.yalantis.ucrop.UCrop.getOutput(result);
        if (resultUri != null) {
            Log.e("33", "裁剪后的uri:" + resultUri);
            avatarPath = getRealFilePath(this, resultUri);
            File myFile = new File(avatarPath);
            if (myFile.length() > 1024 * 1024 * 2) {
                showToastMsg("图片过大,最多只能上传2M的图片哦");
            } else {
                bpv.show();
                postCustomEmoij();
            }
        } else {
            Toast.makeText(this, "裁剪异常!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the crop error's own message when UCrop supplies one, otherwise a generic toast.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = com.yalantis.ucrop.UCrop.getError(result);
        if (cropError != null) {
            Log.e("33", "handleCropError: ", cropError);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "裁剪异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回uri对应文件的真实地址
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        // A URI with no scheme or with the file scheme gives uri.getPath(). The content scheme
        // reads the MediaStore DATA column of the first row. Any other scheme returns null.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is queried. A null cursor, an empty result or a missing column
            // leaves data null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever the query returned one, including when no row was
                // found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void initData() {
        // The first load passes false for isPostEvent; reloads after a change pass true.
        getLocalEmoij();
    }

    private void getLocalEmoij() {
        getCustomEmoij(false);
    }

    /**
     * 获取网络表情
     */
    final void getCustomEmoij(boolean isPostEvent) {
        // The sign token falls back to an empty string when none is stored. The request runs on
        // the io scheduler, and results arrive on the main thread so the views can be updated.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getEmoijs(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(EmoijManageActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String res = new String(responseBody.bytes());
                            Log.e("33", "获取自定义表情:" + res);
                            JSONObject jsonObject = new JSONObject(res);
                            String errcode = jsonObject.get("code").toString();
                            // Only code 2000 updates the screen; any other code shows the server's
                            // message field as a toast.
                            if ("2000".equals(errcode)) {
                                Gson gson = new Gson();
                                SingleEmoij singleEmoij = gson.fromJson(res, SingleEmoij.class);
                                // Both id lists are rebuilt from the server order, so any local
                                // reordering that was not sent is lost on reload.
                                emoijOriginIds.clear();
                                if (singleEmoij.getData() != null && singleEmoij.getData().size() > 0) {
                                    for (int i = 0; i < singleEmoij.getData().size(); i++) {
                                        emoijOriginIds.add(singleEmoij.getData().get(i).getStickerEmojiId());
                                    }
                                }
                                if (singleEmoij.getData() != null) {
                                    if (singleEmoij.getData().size() > 0) {

                                        // The title shows the count, for example 表情管理(7) for seven
                                        // stickers, and no count when the list is empty or absent.
                                        titEmoijmanage.setText("表情管理(" + singleEmoij.getData().size() + ")");
                                    } else {
                                        titEmoijmanage.setText("表情管理");
                                    }
                                } else {
                                    titEmoijmanage.setText("表情管理");
                                }
                                emoijIds.clear();
                                if (singleEmoij.getData() != null) {
                                    if (singleEmoij.getData().size() > 0) {
                                        // With stickers present, the header button is coloured
                                        // active but its text is left alone, so a reload during
                                        // selection mode stays in that mode.
                                        editEmoijmanage.setTextColor(Color.parseColor("#3F71E7"));
                                        for (int i = 0; i < singleEmoij.getData().size(); i++) {
                                            emoijIds.add(singleEmoij.getData().get(i).getStickerEmojiId());
                                        }
                                        //填充表情的数据
                                        List<SingleEmoij.DataBean> tempData = new ArrayList<>();
                                        if (singleEmoij.getData() != null && singleEmoij.getData().size() > 0) {
                                            tempData.addAll(singleEmoij.getData());
                                        }
                                        // The placeholder is inserted only in browse mode; in
                                        // selection mode the list is shown without it.
                                        if (editEmoijmanage.getText().toString().equals("整理")) {
                                            SingleEmoij.DataBean dataBean = new SingleEmoij.DataBean();
                                            dataBean.setStickerEmojiId("");
                                            dataBean.setThumbnailImgUrl("");
                                            dataBean.setUserId("");
                                            tempData.add(0, dataBean);
                                        }
                                        singleEmoij.setData(tempData);
                                    } else {
                                        // With an empty list the screen is forced back to browse
                                        // mode: the header text is reset, ticks are cleared, the
                                        // counter and bottom bar are hidden, and a list holding
                                        // only the placeholder is prepared.
                                        editEmoijmanage.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                        editEmoijmanage.setText("整理");
                                        //填充表情的数据
                                        if (editEmoijmanage.getText().toString().equals("整理")) {
                                            SingleEmoij.DataBean dataBean = new SingleEmoij.DataBean();
                                            dataBean.setStickerEmojiId("");
                                            dataBean.setThumbnailImgUrl("");
                                            dataBean.setUserId("");
                                            List<SingleEmoij.DataBean> tempData = new ArrayList<>();
                                            if (singleEmoij.getData() != null && singleEmoij.getData().size() > 0) {
                                                tempData.addAll(singleEmoij.getData());
                                            }
                                            tempData.add(0, dataBean);
                                            singleEmoij.setData(tempData);
                                        }
                                        // These ticks are cleared on the adapter's old data, which
                                        // setNewData replaces further down.
                                        for (int i = 0; i < ema.getData().size(); i++) {
                                            ema.getData().get(i).setIsSelected(0);
                                        }
                                        ema.setSelectShow(false);
                                        ema.notifyDataSetChanged();
                                        emoijmanSelnum.setVisibility(View.GONE);
                                        manageBottom.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A missing data array is treated the same way as an empty
                                    // one.
                                    editEmoijmanage.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                    editEmoijmanage.setText("整理");
                                    //填充表情的数据
                                    if (editEmoijmanage.getText().toString().equals("整理")) {
                                        SingleEmoij.DataBean dataBean = new SingleEmoij.DataBean();
                                        dataBean.setStickerEmojiId("");
                                        dataBean.setThumbnailImgUrl("");
                                        dataBean.setUserId("");
                                        List<SingleEmoij.DataBean> tempData = new ArrayList<>();
                                        if (singleEmoij.getData() != null && singleEmoij.getData().size() > 0) {
                                            tempData.addAll(singleEmoij.getData());
                                        }
                                        tempData.add(0, dataBean);
                                        singleEmoij.setData(tempData);
                                    }
                                    for (int i = 0; i < ema.getData().size(); i++) {
                                        ema.getData().get(i).setIsSelected(0);
                                    }
                                    ema.setSelectShow(false);
                                    ema.notifyDataSetChanged();
                                    emoijmanSelnum.setVisibility(View.GONE);
                                    manageBottom.setVisibility(View.GONE);
                                }
                                // Replaces the adapter contents with the rebuilt list, including
                                // the placeholder when one was added.
                                ema.setNewData(singleEmoij.getData());
                                // 广播表情已更新
                                Intent intent = new Intent();
                                // The com.update.emoij broadcast is sent after each successful
                                // load, including the first one from initData.
                                intent.setAction("com.update.emoij");
                                sendBroadcast(intent);
                            } else {
                                CommonUtils.comToast(EmoijManageActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            CommonUtils.comToast(EmoijManageActivity.this, e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.comToast(EmoijManageActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Wraps a string as a text/plain part for the multipart upload.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * 表情上传
     */
    public void postCustomEmoij() {
        HashMap<String, RequestBody> params = new HashMap<>();
        // Fixed fields go with the file part: width and height of 100, and packageId 0.
        params.put("width", toRequestBody("100"));
        params.put("height", toRequestBody("100"));
        params.put("packageId", toRequestBody("0"));
        if (avatarPath != "") {
            File file = new File(avatarPath);
            if (avatarType.equals("")) {
                avatarType = "image/png";
            }
            // The file part is built from the file on disk with the chosen MIME type.
            RequestBody requestFile = RequestBody.create(MediaType.parse(avatarType), file);
            // With a part map, Retrofit wraps the key in quotes inside the form-data header. A key
            // of stickerEmojiFile"; filename="x.png therefore yields name="stickerEmojiFile";
            // filename="x.png", which carries the file name.
            params.put("stickerEmojiFile\"; filename=\"" + file.getName(), requestFile);
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .addCustomEmoij(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(EmoijManageActivity.this, "user_signtoken", ""), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final ResponseBody responseBody) {
                        // The reply is handled 500 ms later on the bottom bar's message queue, and
                        // the body is read inside that delayed task.
                        manageBottom.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Both popups are dismissed before the reply is examined, so they
                                // close whether the upload succeeded or not.
                                loadingPopup.dismiss();
                                bpv.dismiss();
                                try {
                                    String res = new String(responseBody.bytes());
                                    Log.e("33", "上传自定义表情:" + res);
                                    JSONObject jsonObject = new JSONObject(res);
                                    String errcode = jsonObject.get("code").toString();
                                    if ("2000".equals(errcode)) {
                                        // On success a custom tip layout is shown on the current
                                        // activity, then the selection and baseline are reset and
                                        // the list is reloaded.
                                        CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip);

                                        emoijSelectedIds.clear();
                                        emoijOriginIds.clear();
                                        emoijOriginIds.addAll(emoijIds);
                                        getCustomEmoij(true);
                                    } else {
                                        CommonUtils.comToast(EmoijManageActivity.this, jsonObject.get("message").toString());
                                    }
                                } catch (JSONException | IOException e) {
                                    CommonUtils.comToast(EmoijManageActivity.this, e.toString());
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure closes both popups immediately, without the 500 ms
                        // delay used for replies.
                        loadingPopup.dismiss();
                        bpv.dismiss();
                        CommonUtils.comToast(EmoijManageActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 管理表情排位
     */
    private void postCustomEmoijPosi() {
        // The spinner is shown before the ids are joined; both onNext and onError dismiss it.
        loadingPopup.show();
        StringBuilder sb = new StringBuilder();
        // Each id is joined with a trailing comma, and substring then drops the last character, so
        // [c,a,b] gives c,a,b. emoijIds must be non-empty or substring(0, -1) throws; the only
        // caller guarantees this because it has just inserted a non-empty selection.
        for (int i = 0; i < emoijIds.size(); i++) {
            sb.append(emoijIds.get(i));
            sb.append(",");
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postCustomEmoijPosi(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(EmoijManageActivity.this, "user_signtoken", ""),
                        sb.toString().substring(0, sb.toString().length() - 1))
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
                            String res = new String(responseBody.bytes());
                            Log.e("33", "自定义表情排序:" + res);
                            JSONObject jsonObject = new JSONObject(res);
                            String errcode = jsonObject.get("code").toString();
                            // On success the selection and baseline are reset and the bottom
                            // actions greyed, the same way the unchanged-order path does locally.
                            if ("2000".equals(errcode)) {

                                emoijmanSelnum.setText("已选择0个");
                                emoijSelectedIds.clear();
                                emoijOriginIds.clear();
                                emoijOriginIds.addAll(emoijIds);
                                emoijmanSelnum.setText("已选择0个");
                                emoijmanSelnum.setVisibility(View.GONE);
                                if (emoijSelectedIds.size() == 0) {
                                    emoijmanSetfront.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                    emoijmanDel.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                }
                                // The cache preference is set to "0" before reloading, as in both
                                // delete paths.
                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "emoij_cache", "0");
                                getCustomEmoij(true);
                            } else {
                                CommonUtils.comToast(EmoijManageActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            CommonUtils.comToast(EmoijManageActivity.this, e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        CommonUtils.comToast(EmoijManageActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
