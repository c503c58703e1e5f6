/*
 * Picker screen of the YImagePicker stand-in (com.ypx.imagepicker, not served): a full-screen
 * dialog over the calling activity, so it needs no manifest entry. It lists MediaStore images and
 * videos of the configured types by folder, lets the user select and crop, and hands the result to
 * the listener only when something was picked. The camera is asked through the activity's
 * ActivityResultRegistry.
 */
package com.ypx.imagepicker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole picker runs as a full-screen Dialog over the caller, while YImagePicker opens its own
 * picker and crop activities.
 */
public class PickerDialog extends Dialog implements IReloadExecutor {

    private static final String ALL = "全部";
    private static int nextKey;

    private final Activity activity;
    private final IPickerPresenter presenter;
    private final BaseSelectConfig config;
    private final OnImagePickCompleteListener listener;
    private final PickerUiConfig ui;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<ImageItem>> folders = new LinkedHashMap<>();
    private final ArrayList<ImageItem> shown = new ArrayList<>();
    private final List<ImageItem> cells = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private String folder = ALL;
    private PickerItemAdapter adapter;
    private TextView complete;
    private TextView folderButton;
    private ListView folderList;

    public PickerDialog(Activity activity, IPickerPresenter presenter, BaseSelectConfig config,
                        OnImagePickCompleteListener listener) {
        super(activity, android.R.style.Theme_Black_NoTitleBar);
        this.activity = activity;
        this.presenter = presenter;
        this.config = config;
        this.listener = listener;
        PickerUiConfig uiConfig = presenter.getUiConfig(activity);
        this.ui = uiConfig != null ? uiConfig : new PickerUiConfig();
        if (getWindow() != null) {
            if (!ui.isShowStatusBar()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ui.getStatusBarColor());
        }
    }

    @Override
    public void show() {
        buildGrid();
        super.show();
        load();
    }

    @Override
    public void onBackPressed() {
        cancelPick();
    }

    private void cancelPick() {
        if (!presenter.interceptPickerCancel(activity, selected)) {
            dismiss();
        }
    }

    private void buildGrid() {
        int pad = PViewSizeUtils.dp(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ui.getPickerBackgroundColor());

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(activity);
        cancel.setText("×");
        cancel.setTextColor(Color.WHITE);
        cancel.setTextSize(22);
        cancel.setPadding(pad, 0, pad, 0);
        cancel.setOnClickListener(v -> cancelPick());
        top.addView(cancel);
        folderButton = new TextView(activity);
        folderButton.setTextColor(Color.WHITE);
        folderButton.setPadding(pad, pad, pad, pad);
        folderButton.setOnClickListener(v -> folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        View spacer = new View(activity);
        complete = new TextView(activity);
        complete.setTextColor(Color.WHITE);
        complete.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ui.getThemeColor());
        shape.setCornerRadius(pad / 3f);
        complete.setBackground(shape);
        complete.setOnClickListener(v -> completePick());
        boolean folderOnTop = ui.getFolderListOpenDirection() == PickerUiConfig.DIRECTION_TOP;
        if (folderOnTop) {
            top.addView(folderButton);
        }
        top.addView(spacer, new LinearLayout.LayoutParams(0, 1, 1));
        if (config.selectMode == BaseSelectConfig.MODE_MULTI) {
            top.addView(complete);
        }
        root.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PViewSizeUtils.dp(activity, 50)));

        FrameLayout content = new FrameLayout(activity);
        int cell = activity.getResources().getDisplayMetrics().widthPixels / Math.max(1, config.columnCount);
        adapter = new PickerItemAdapter(cells, selected, presenter, ui, cell);
        GridView grid = new GridView(activity);
        grid.setNumColumns(config.columnCount);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = cells.get(position);
            if (item == null) {
                cameraClick();
            } else {
                itemClick(item);
            }
        });
        content.addView(grid);
        folderList = new ListView(activity);
        folderList.setBackgroundColor(ui.getPickerBackgroundColor());
        folderList.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, folderOnTop ? Gravity.TOP : Gravity.BOTTOM);
        if (folderOnTop) {
            lp.bottomMargin = ui.getFolderListOpenMaxMargin();
        } else {
            lp.topMargin = ui.getFolderListOpenMaxMargin();
        }
        content.addView(folderList, lp);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (!folderOnTop) {
            root.addView(folderButton);
        }
        setContentView(root);
        refresh();
    }

    /** Reads the device's media on a worker thread, newest first. */
    private void load() {
        final DialogInterface progress = presenter.showProgressDialog(activity, ProgressSceneEnum.loadMediaItem);
        new Thread(() -> {
            final List<Row> rows = new ArrayList<>();
            if (MimeType.hasKind(config.mimeTypes, "image/")) {
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, rows);
            }
            if (MimeType.hasKind(config.mimeTypes, "video/")) {
                query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, rows);
            }
            Collections.sort(rows, (a, b) -> Long.compare(b.date, a.date));
            main.post(() -> {
                if (progress != null) {
                    progress.dismiss();
                }
                folders.clear();
                folders.put(ALL, new ArrayList<>());
                for (Row row : rows) {
                    folders.get(ALL).add(row.item);
                    if (!folders.containsKey(row.bucket)) {
                        folders.put(row.bucket, new ArrayList<>());
                    }
                    folders.get(row.bucket).add(row.item);
                }
                bindFolders();
                refresh();
            });
        }, "media-work").start();
    }

    private static class Row {
        ImageItem item;
        long date;
        String bucket;
    }

    private void query(Uri uri, boolean video, List<Row> out) {
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        try (Cursor c = activity.getContentResolver().query(uri, columns, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                String mime = c.getString(1);
                if (path == null || !MimeType.accepts(config.mimeTypes, mime)) {
                    continue;
                }
                Row row = new Row();
                row.item = new ImageItem(path, mime, c.getInt(2), c.getInt(3), video ? c.getLong(6) : 0);
                row.date = c.getLong(4);
                row.bucket = c.getString(5) == null ? "" : c.getString(5);
                out.add(row);
            }
        } catch (RuntimeException e) {
            // No media provider or no access: the grid stays empty.
        }
    }

    private void bindFolders() {
        final List<String> names = new ArrayList<>(folders.keySet());
        folderList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                PickerFolderItemView view = convertView instanceof PickerFolderItemView ? (PickerFolderItemView) convertView
                        : ui.getPickerUiProvider().getFolderItemView(activity);
                List<ImageItem> items = folders.get(names.get(position));
                view.bind(names.get(position), items.isEmpty() ? null : items.get(0), items.size(),
                        names.get(position).equals(folder), presenter);
                return view;
            }
        });
        folderList.setOnItemClickListener((parent, view, position, id) -> {
            folder = names.get(position);
            folderList.setVisibility(View.GONE);
            refresh();
        });
    }

    private void refresh() {
        shown.clear();
        if (folders.containsKey(folder)) {
            shown.addAll(folders.get(folder));
        }
        cells.clear();
        if (config.showCamera) {
            cells.add(null);
        }
        cells.addAll(shown);
        folderButton.setText(folder + " ▾");
        complete.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + config.maxCount + ")");
        complete.setEnabled(!selected.isEmpty());
        complete.setAlpha(selected.isEmpty() ? 0.5f : 1f);
        adapter.notifyDataSetChanged();
        if (folderList.getAdapter() != null) {
            ((BaseAdapter) folderList.getAdapter()).notifyDataSetChanged();
        }
    }

    private void itemClick(ImageItem item) {
        boolean multi = config.selectMode == BaseSelectConfig.MODE_MULTI;
        if (presenter.interceptItemClick(activity, item, selected, shown, config, adapter, multi, this)) {
            return;
        }
        picked(item);
    }

    /** An item chosen from the grid or the camera. */
    private void picked(ImageItem item) {
        if (config.selectMode != BaseSelectConfig.MODE_MULTI || config.crop || (item.isVideo() && config.videoSinglePick)) {
            selected.clear();
            selected.add(item);
            if (config.crop) {
                showCrop(item);
            } else {
                completePick();
            }
            return;
        }
        if (selected.remove(item)) {
            refresh();
            return;
        }
        if (selected.size() >= config.maxCount) {
            presenter.overMaxCountTip(activity, config.maxCount);
            return;
        }
        selected.add(item);
        refresh();
    }

    private void completePick() {
        if (selected.isEmpty() || presenter.interceptPickerCompleteClick(activity, selected, config)) {
            return;
        }
        dismiss();
        listener.onImagePickComplete(new ArrayList<>(selected));
    }

    private void cameraClick() {
        ICameraExecutor executor = this::takePhoto;
        if (!presenter.interceptCameraClick(activity, executor)) {
            executor.takePhoto();
        }
    }

    /** Opens the camera; a photo taken is picked, no photo leaves things as they were. */
    public void takePhoto() {
        if (!(activity instanceof ComponentActivity)) {
            presenter.tip(activity, "无法打开相机");
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Void> l = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "ImagePicker#camera" + (++nextKey), new ActivityResultContracts.TakePicturePreview(), (Bitmap bitmap) -> {
                    launcher[0].unregister();
                    if (bitmap == null) {
                        return;
                    }
                    File file = save(bitmap, false);
                    if (file == null) {
                        presenter.tip(activity, "保存照片失败");
                        return;
                    }
                    ImageItem item = new ImageItem(file.getAbsolutePath(), "image/jpeg", bitmap.getWidth(), bitmap.getHeight(), 0);
                    if (!isShowing()) {
                        super.show();
                    } else if (folders.containsKey(ALL)) {
                        folders.get(ALL).add(0, item);
                        refresh();
                    }
                    picked(item);
                });
        launcher[0] = l;
        l.launch(null);
    }

    /**
     * The crop frame is a fixed border drawn over the fitted image: the user cannot drag or zoom
     * the image as in YImagePicker's crop view, and cropFile always takes the centre.
     */
    private void showCrop(final ImageItem item) {
        int margin = Math.max(config.cropRectMargin, PViewSizeUtils.dp(activity, 16));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ui.getSingleCropBackgroundColor());
        FrameLayout stage = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(ui.getCropViewBackgroundColor());
        stage.addView(image);
        int width = activity.getResources().getDisplayMetrics().widthPixels - 2 * margin;
        int height = config.cropRatioX > 0 && config.cropRatioY > 0 ? width * config.cropRatioY / config.cropRatioX : width;
        View frame = new View(activity);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(PViewSizeUtils.dp(activity, 1), Color.WHITE);
        if (config.circle) {
            border.setShape(GradientDrawable.OVAL);
        }
        frame.setBackground(border);
        stage.addView(frame, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        root.addView(stage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        SingleCropControllerView controller = ui.getPickerUiProvider().getSingleCropControllerView(activity);
        controller.getCompleteView().setOnClickListener(v -> crop(item));
        root.addView(controller);
        setContentView(root);
        presenter.displayImage(image, item, width, false);
    }

    private void crop(final ImageItem item) {
        final DialogInterface progress = presenter.showProgressDialog(activity, ProgressSceneEnum.crop);
        new Thread(() -> {
            final File out = cropFile(item.path, config);
            main.post(() -> {
                if (progress != null) {
                    progress.dismiss();
                }
                if (out == null) {
                    presenter.tip(activity, "图片裁剪失败");
                    return;
                }
                item.setCropUrl(out.getAbsolutePath());
                completePick();
            });
        }, "media-work").start();
    }

    /** Crops the centre of the image to the ratio (or fits it in with gap colour), as a new file. */
    private File cropFile(String path, CropConfig crop) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize == 0 ? 1 : options.inSampleSize) > 2048) {
            options.inSampleSize = options.inSampleSize == 0 ? 2 : options.inSampleSize * 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float ratio = crop.cropRatioX > 0 && crop.cropRatioY > 0 ? crop.cropRatioX / (float) crop.cropRatioY : w / (float) h;
        boolean gap = crop.cropStyle == CropConfig.STYLE_GAP;
        int outW;
        int outH;
        if ((w / (float) h > ratio) != gap) {
            outH = h;
            outW = Math.round(h * ratio);
        } else {
            outW = w;
            outH = Math.round(w / ratio);
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, outW), Math.max(1, outH), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (gap) {
            canvas.drawColor(crop.cropGapBackgroundColor);
        }
        int left = (outW - w) / 2;
        int top = (outH - h) / 2;
        canvas.drawBitmap(source, null, new Rect(left, top, left + w, top + h), null);
        if (crop.circle) {
            Bitmap round = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawOval(new RectF(0, 0, round.getWidth(), round.getHeight()), paint);
            result = round;
        }
        return save(result, crop.circle || (gap && Color.alpha(crop.cropGapBackgroundColor) < 255));
    }

    private File save(Bitmap bitmap, boolean png) {
        File dir = new File(activity.getCacheDir(), "imagepicker");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
