/*
 * Shows each image path as a zoomable picture loaded through Sketch, with GIF and animated WebP
 * decoding enabled. A spinning loading indicator is started on every bind and stopped and hidden
 * when the display completes or fails. A long press opens a bottom sheet whose "保存" item
 * broadcasts a media-scan request for the item's path and then shows a toast. The display listener
 * is attached before the load is committed, so the load's callbacks reach it.
 */
package com.garmetra.saybox.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.CustomImageView.CustomSketchImageView;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;

import java.io.File;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

public class FabuPicDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FabuPicDetailAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        // The layout must supply a CustomSketchImageView under photo_view, or this cast fails.
        final CustomSketchImageView photoView = (CustomSketchImageView)helper.getView(R.id.photo_view);
        final ImageView loading = (ImageView)helper.getView(R.id.photo_loading);

        //设置动画
        loading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_animation));
        // Made visible on every bind because a recycled holder may have hidden it in an earlier
        // onCompleted or onError.
        loading.setVisibility(View.VISIBLE);

        photoView.setZoomEnabled(true);
        photoView.getZoomer().setReadMode(true);
        photoView.setDisplayListener(new DisplayListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted(@NonNull Drawable drawable, @NonNull ImageFrom imageFrom, @NonNull ImageAttrs imageAttrs) {
                // The animation is cleared before hiding the view; otherwise the running animation
                // would continue.
                loading.clearAnimation();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onCanceled(@NonNull CancelCause cancelCause) {
            }

            @Override
            public void onError(@NonNull ErrorCause errorCause) {
                loading.clearAnimation();
                loading.setVisibility(View.GONE);
            }
        });

        // The listener is replaced on every bind, so it always captures the current item.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            //长按事件
            @Override
            public boolean onLongClick(View view) {
                SheetDialog dialog = new SheetDialog(view.getContext(),"取消").builder();
                // An empty title leaves the sheet with only the save item and the cancel button.
                dialog.setTitle("");
                dialog.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The task is posted to the main looper and this thread's
                                // looper is quit before loop(), so loop() returns at once and
                                // the thread ends.
                                new Thread(){
                                    @Override
                                    public void run() {
                                        Looper.prepare();
                                        new Handler(Looper.getMainLooper()).post(new Runnable(){
                                            public void run() {
                                                // The item is treated as a local file path. The
                                                // broadcast only asks the system to index the file
                                                // at that path; no image data is written here.
                                                String path = item;
                                                File file = new File(path);
                                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                intent.setData(Uri.fromFile(file));
                                                mContext.sendBroadcast(intent);
                                                CommonUtils.comToast(mContext, "已保存至相册");
                                            }});
                                        Looper.myLooper().quit();
                                        Looper.loop();
                                    }
                                }.start();
                            }
                        }).show();
                // Returning false reports the long press as not consumed, so the view may still
                // treat the release as a click.
                return false;
            }
        });

        // GIF decoding is enabled both on the view's options and on the request below, so the
        // display decodes animated frames.
        photoView.getOptions().setDecodeGifImage(true);
        // Starting the display triggers the listener set above; the item string is passed to
        // Sketch unchanged as the image URI.
        Sketch.with(mContext)
                .display(item, photoView)
                .decodeGifImage()   //解码gif图或者webp动态图
                .commit();

    }
}
