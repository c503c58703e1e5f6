/*
 * Stand-in for com.luck.picture.lib.PictureSelectorActivity (PictureSelector 2.2.x; the served
 * 2.7/3.x releases lack this API); it must be declared in the manifest. A grid of the device's
 * images from MediaStore with an optional camera cell, or the camera alone. Picked files are
 * recompressed when asked and returned with RESULT_OK; leaving without a pick returns
 * RESULT_CANCELED.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_CAMERA = 909;

    private final List<LocalMedia> media = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private int maxSelectNum;
    private int minSelectNum;
    private boolean showCamera;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        if (in.getIntExtra("theme", 0) != 0) {
            setTheme(in.getIntExtra("theme", 0));
        }
        super.onCreate(savedInstanceState);
        maxSelectNum = in.getIntExtra("selectionMode", PictureConfig.MULTIPLE) == PictureConfig.SINGLE ? 1 : in.getIntExtra("maxSelectNum", 9);
        minSelectNum = Math.max(1, in.getIntExtra("minSelectNum", 1));
        showCamera = in.getBooleanExtra("isCamera", false);
        if (in.getBooleanExtra("camera", false)) {
            if (savedInstanceState == null) {
                openCamera();
            }
            return;
        }
        buildGrid(in.getIntExtra("imageSpanCount", 4), in.getFloatExtra("sizeMultiplier", 1f));
        load(in.getBooleanExtra("isGif", false));
    }

    private void buildGrid(int columns, final float sizeMultiplier) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> finish());
        bar.addView(cancel);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        done = new TextView(this);
        done.setPadding(pad, pad, pad, pad);
        done.setOnClickListener(v -> complete(selected));
        bar.addView(done);
        root.addView(bar);
        final int cell = getResources().getDisplayMetrics().widthPixels / Math.max(1, columns);
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return media.size() + (showCamera ? 1 : 0);
            }

            @Override
            public LocalMedia getItem(int position) {
                return showCamera ? (position == 0 ? null : media.get(position - 1)) : media.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout view = convertView != null ? (FrameLayout) convertView : cell(cell);
                ImageView image = (ImageView) view.getChildAt(0);
                TextView mark = (TextView) view.getChildAt(1);
                LocalMedia item = getItem(position);
                if (item == null) {
                    Glide.with(PictureSelectorActivity.this).clear(image);
                    image.setImageDrawable(null);
                    mark.setText("📷");
                    mark.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    Glide.with(PictureSelectorActivity.this).load(item.getPath())
                            .override(Math.max(1, (int) (cell * sizeMultiplier))).centerCrop().into(image);
                    int index = selected.indexOf(item) + 1;
                    mark.setText(index > 0 ? String.valueOf(index) : "");
                    mark.setBackgroundColor(index > 0 ? 0xFF00C853 : Color.TRANSPARENT);
                }
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            LocalMedia item = (LocalMedia) adapter.getItem(position);
            if (item == null) {
                openCamera();
            } else {
                toggle(item);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refresh();
    }

    private FrameLayout cell(int size) {
        FrameLayout view = new FrameLayout(this);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView mark = new TextView(this);
        mark.setTextColor(Color.WHITE);
        view.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    /**
     * Every image goes into one list, newest first; PictureSelector itself also groups media by
     * album folder and lets the user switch folders, which this grid does not offer.
     */
    private void load(final boolean gif) {
        new Thread(() -> {
            final List<LocalMedia> found = new ArrayList<>();
            String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
            try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    String mime = c.getString(1);
                    if (c.getString(0) != null && mime != null && (gif || !mime.contains("gif"))) {
                        found.add(new LocalMedia(c.getString(0), mime));
                    }
                }
            } catch (RuntimeException e) {
                // No media provider or no access: the grid stays empty.
            }
            runOnUiThread(() -> {
                media.addAll(found);
                refresh();
            });
        }, "media-work").start();
    }

    private void toggle(LocalMedia item) {
        if (maxSelectNum == 1) {
            selected.clear();
            selected.add(item);
            complete(selected);
            return;
        }
        if (!selected.remove(item)) {
            if (selected.size() >= maxSelectNum) {
                Toast.makeText(this, "你最多可以选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(item);
        }
        refresh();
    }

    private void refresh() {
        done.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxSelectNum + ")");
        done.setEnabled(selected.size() >= minSelectNum);
        done.setAlpha(done.isEnabled() ? 1f : 0.5f);
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // No EXTRA_OUTPUT is passed, so the camera app returns only a small thumbnail bitmap in
        // the "data" extra, and that thumbnail is what savePhoto writes; PictureSelector has the
        // camera write the full-size photo to a file instead.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        File file = photo == null ? null : savePhoto(photo);
        if (file != null) {
            ArrayList<LocalMedia> one = new ArrayList<>();
            one.add(new LocalMedia(file.getAbsolutePath(), file.getName().endsWith(".png") ? "image/png" : "image/jpeg"));
            complete(one);
        } else if (getIntent().getBooleanExtra("camera", false)) {
            finish();
        }
    }

    private File savePhoto(Bitmap photo) {
        String suffix = getIntent().getStringExtra("imageFormat");
        boolean png = ".png".equalsIgnoreCase(suffix);
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        String sub = getIntent().getStringExtra("outputCameraPath");
        File dir = sub != null ? new File(base, sub) : base;
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** Recompresses when asked (on a worker thread), then returns the picked files. */
    private void complete(final ArrayList<LocalMedia> picked) {
        if (picked.size() < minSelectNum && picked == selected) {
            return;
        }
        final Intent in = getIntent();
        new Thread(() -> {
            if (in.getBooleanExtra("compress", false)) {
                for (LocalMedia m : picked) {
                    m.setCompressPath(compress(m, in.getStringExtra("compressSavePath"), in.getIntExtra("minimumCompressSize", 100)));
                }
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, new ArrayList<>(picked)));
                finish();
            });
        }, "media-work").start();
    }

    /** A JPEG copy of at most 1280 px a side; GIFs and files at or under minKb keep their path. */
    private String compress(LocalMedia m, String dirPath, int minKb) {
        File source = new File(m.getPath());
        if (source.length() <= minKb * 1024L || m.getPictureType().contains("gif")) {
            return m.getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(m.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(m.getPath(), options);
        if (bitmap == null) {
            return m.getPath();
        }
        File dir = dirPath != null ? new File(dirPath) : getCacheDir();
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return m.getPath();
        }
    }
}
