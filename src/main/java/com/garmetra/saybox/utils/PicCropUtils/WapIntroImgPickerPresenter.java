/*
 * Supplies the image picker's presenter callbacks: Glide loading for grid thumbnails and full
 * previews, a dark PickerUiConfig, toasts, a progress dialog and a gate on item taps. The gate
 * rejects any image narrower than 800 or shorter than 900 pixels, any image whose width-to-height
 * ratio as a float isn't exactly 4:4.5, and any file over 1024 KB. The class has no fields, so
 * each callback works only from its arguments and the callbacks can run in any order. Camera taps
 * are handled here while the activity is alive, and cancel and complete are left to the picker.
 */
package com.garmetra.saybox.utils.PicCropUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.FileUtils.FileSizeUtil;
import com.garmetra.saybox.utils.ToastUtil;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXFolderItemView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.util.ArrayList;

/**
 * Wap端预览图上传
 */
public class WapIntroImgPickerPresenter implements IPickerPresenter {

    /**
     * Assumes coverView is an ImageView; both branches cast it and would throw ClassCastException
     * for any other view.
     */
    @Override
    public void displayImage(View coverView, ImageItem imageItem, int maxSize, boolean isThumb) {
        if (isThumb) {//缩略图按指定尺寸加载
            // Glide's single-argument override sets both width and height to maxSize, so
            // thumbnails are decoded for a maxSize square target.
            Glide.with(coverView.getContext()).load(imageItem.path).override(maxSize).into((ImageView) coverView);
        } else {//预览大图采取ARGB_8888模式加载
            // Full previews skip the size override and ask for 32-bit ARGB_8888 decoding, which
            // costs 4 bytes per pixel.
            Glide.with(coverView.getContext()).load(imageItem.path)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).into((ImageView) coverView);
        }
    }

    /**
     * Builds a new config on every call, so changes a caller makes to one result don't carry over
     * to the next.
     */
    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig pickerUiConfig = new PickerUiConfig();
        pickerUiConfig.setShowStatusBar(true);
        pickerUiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));
        pickerUiConfig.setPickerBackgroundColor(Color.BLACK);
        pickerUiConfig.setSingleCropBackgroundColor(Color.BLACK);
        pickerUiConfig.setPreviewBackgroundColor(Color.BLACK);
        pickerUiConfig.setFolderListOpenDirection(2);//设置文件夹列表打开方向
        pickerUiConfig.setFolderListOpenMaxMargin(0);//设置文件夹列表内容距离边框的边距
        pickerUiConfig.setCropViewBackgroundColor(Color.BLACK);
        // The same picsel_indicator colour is given to the folder indicator in getFolderItemView,
        // so the two stay in step.
        pickerUiConfig.setThemeColor(context.getResources().getColor(R.color.picsel_indicator));
        if (context != null) {
            // Overwrites the 0 margin set above; the later setter call is the value that stays.
            pickerUiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));
        }
        // Folder rows and grid cells come from WXFolderItemView and WXItemView, while the
        // single-crop controller is just the provider's default.
        PickerUiProvider uiProvider = new PickerUiProvider() {

            // 返回自定义文件夹Item布局,可继承PickerFolderItemView实现自定义
            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                WXFolderItemView wxFolderItemView = new WXFolderItemView(context);
                wxFolderItemView.setIndicatorColor(context.getResources().getColor(R.color.picsel_indicator));
                return wxFolderItemView;
            }

            /**
             * 返回自定义图片Item布局,可继承PickerItemView实现自定义
             */
            @Override
            public PickerItemView getItemView(Context context) {
                // The cast relies on the default provider returning a WXItemView; any other type
                // would throw ClassCastException here.
                WXItemView pickerItemView = (WXItemView) super.getItemView(context);
                // Each grid cell gets a #303030 grey so it stands out against the black picker
                // background.
                pickerItemView.setBackgroundColor(Color.parseColor("#303030"));
                return pickerItemView;
            }

            /**
             * 返回自定义单图裁剪控制器布局,可继承SingleCropControllerView实现自定义
             */
            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return super.getSingleCropControllerView(context);
            }
        };
        pickerUiConfig.setPickerUiProvider(uiProvider);
        return pickerUiConfig;
    }

    @Override
    public void tip(Context context, String tip) {
        // With no context the tip is dropped silently and nothing is shown.
        if (context == null) {
            return;
        }
        // The application context keeps the toast from depending on the lifetime of the context
        // passed in.
        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void overMaxCountTip(Context context, int maxChooseCount) {
        // For a limit of 9 the message reads 最多选择9个文件.
        tip(context, "最多选择" + maxChooseCount + "个文件");
    }

    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum scene) {
        // Crop scenes get the cropping text and every other scene the loading text; the dialog has
        // no title and is returned so the caller can dismiss it.
        return ProgressDialog.show(activity, null, scene == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }


    /**
     * Returns true to block the tap, after an optional toast, and false to let the picker select
     * the image; only imageItem and activity are read.
     */
    @Override
    public boolean interceptItemClick(Activity activity, ImageItem imageItem, ArrayList<ImageItem> selectImageList, ArrayList<ImageItem> allSetImageList, BaseSelectConfig config, PickerItemAdapter adapter, boolean isCheckBoxClick, IReloadExecutor reloadExecutor) {
        // 1.0f forces float division, because int 800/900 would be 0. The ratio must equal
        // (float)(4.0/4.5) exactly, so 800x900 and 1600x1800 pass while 1000x1100 (about 0.909)
        // and 801x901 fail. Height must be at least 900 before the division, so it never divides
        // by zero.
        if ((imageItem.width >= 800 && imageItem.height >= 900) && ( 1.0f * imageItem.width / imageItem.height == (float) (4.0 / 4.5))) {//4:4.5 竖图，且大小不超过1024KB

            double fileSize = FileSizeUtil.getFileOrFilesSize(imageItem.getPath(), 2);//2: 以KB为单位
            // The limit is inclusive: a file of exactly 1024 KB passes and one of 1024.5 KB is
            // rejected.
            if (fileSize > 1024) {
                // When isFragmentExist returns false the toast is skipped, but the tap is still
                // blocked.
                if (CommonUtils.isFragmentExist(activity)) {
                    ToastUtil.showCenterConnerBlackToast(activity, Toast.LENGTH_SHORT, "格式不符，请重新上传");
                }
                return true;
            }
            // Both the size and the file checks passed, so the picker goes on with its normal
            // selection.
            return false;
        } else {
            if (CommonUtils.isFragmentExist(activity)) {
                ToastUtil.showCenterConnerBlackToast(activity, Toast.LENGTH_SHORT, "格式不符，请重新上传");
            }
            return true;
        }
    }

    @Override
    public boolean interceptCameraClick(final Activity activity, final ICameraExecutor takePhotoExecutor) {
        // Only a live activity starts the photo; true then marks the camera tap as handled here,
        // and false leaves it to the picker.
        if (activity != null && !activity.isDestroyed()) {
            takePhotoExecutor.takePhoto();
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptPickerCancel(final Activity activity, ArrayList<ImageItem> selectImageList) {
        // Cancel is never intercepted, so the picker's own cancel handling runs.
        return false;
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig config) {
        // Completion is never intercepted either, so the picker's default completion runs with the
        // list unchanged.
        return false;
    }
}
