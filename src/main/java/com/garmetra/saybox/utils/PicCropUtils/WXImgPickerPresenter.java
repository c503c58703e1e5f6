/*
 * Adapts the image picker to the app through IPickerPresenter. Glide loads thumbnails and full
 * images, getUiConfig builds a dark theme with WXItemView and WXFolderItemView rows, and toasts
 * and a progress dialog report status. The intercept hooks decide which clicks the picker should
 * not handle itself. Item clicks on videos longer than five minutes are blocked with a popup,
 * camera clicks start the camera while the activity is alive, and completion and cancel are never
 * intercepted.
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
import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.utils.CommonUtils;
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

public class WXImgPickerPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View imageView, ImageItem item, int width, boolean isThumb) {
        // Thumbnails are requested at width by width pixels through override; full images keep
        // their natural size but decode as ARGB_8888.
        if (isThumb) {
            // imageView must actually be an ImageView or the cast throws.
            Glide.with(imageView.getContext())
                    .load(item.path).override(width)
                    .into((ImageView) imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(item.path)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .into((ImageView) imageView);
        }

    }

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig config = new PickerUiConfig();
        config.setShowStatusBar(true);
        config.setStatusBarColor(Color.parseColor("#F5F5F5"));
        config.setPickerBackgroundColor(Color.BLACK);
        config.setSingleCropBackgroundColor(Color.BLACK);
        config.setPreviewBackgroundColor(Color.BLACK);
        config.setFolderListOpenDirection(2);
        config.setFolderListOpenMaxMargin(0);
        config.setCropViewBackgroundColor(Color.BLACK);
        config.setThemeColor(context.getResources().getColor(R.color.picsel_indicator));
        if (context != null) {
            int height = PViewSizeUtils.dp(context, 100.0F);
            // Replaces the 0 margin set above with 100 dp converted to pixels for this display.
            config.setFolderListOpenMaxMargin(height);
        }
        config.setPickerUiProvider(new PickerUiProvider() {

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                // The crop controller is left as the default.
                return super.getSingleCropControllerView(context);
            }

            @Override
            public PickerItemView getItemView(Context context) {
                // The cast assumes the default item view is a WXItemView; any other type throws
                // ClassCastException.
                WXItemView itemView = (WXItemView) super.getItemView(context);
                itemView.setBackgroundColor(Color.parseColor("#303030"));
                return itemView;
            }

            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                WXFolderItemView folderItemView = new WXFolderItemView(context);
                // Folder indicators use the same color resource as the theme color.
                folderItemView.setIndicatorColor(context.getResources().getColor(R.color.picsel_indicator));
                return folderItemView;
            }
        });
        return config;
    }

    @Override
    public void tip(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The toast is shown with the application context rather than the passed one.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // For maxCount 9 this shows "最多选择9个文件".
        tip(context, "最多选择" + maxCount + "个文件");
    }

    @Override
    public DialogInterface showProgressDialog(Activity context, ProgressSceneEnum sceneEnum) {
        // Only the crop scene shows the cropping text; every other scene shows the loading text.
        // The dialog is returned as a DialogInterface for the caller to close.
        ProgressDialog dialog = ProgressDialog.show(context, null,
                sceneEnum == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
        return dialog;
    }

    /**
     * 拦截超过5分钟的视频的点击事件
     */
    @Override
    public boolean interceptItemClick(Activity context, final ImageItem imageItem, ArrayList<ImageItem> selectedList, ArrayList<ImageItem> allList, BaseSelectConfig selectOptions, PickerItemAdapter adapter, boolean isCheckClick, IReloadExecutor reloader) {
        // duration is compared in milliseconds against 300000: a 300000 ms clip passes and a
        // 300001 ms clip is blocked.
        if (imageItem.duration > 5 * 60 * 1000L) {
            // The popup is shown only when CommonUtils.isFragmentExist accepts the activity, but
            // the click is blocked either way.
            if (CommonUtils.isFragmentExist(context)) {
                // Touching outside or pressing back does not close the popup.
                new XPopup.Builder(context)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new CustomTipWithSingleBtnPopup(context,
                                "提示", "不能分享超过5分钟的视频","确定"))
                        .show();
            }
            // true reports the click as intercepted; the false below lets it through.
            return true;
        }
        return false;
    }

    @Override
    public boolean interceptCameraClick(final Activity context, final ICameraExecutor takePhoto) {
        // A null or destroyed activity returns false without starting the camera.
        if (context == null || context.isDestroyed()) {
            return false;
        }
        takePhoto.takePhoto();
        return true;
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity context, ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig) {
        return false;
    }

    @Override
    public boolean interceptPickerCancel(final Activity context, ArrayList<ImageItem> selectList) {
        return false;
    }
}
