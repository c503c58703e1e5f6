/*
 * Stand-in for net.moyokoo.diooto.Diooto (image viewer, not served): a full-screen pager of
 * zoomable pictures over the caller. Each page first gets the listener's quick image, then the
 * full picture from urls. A tap closes it. The thumbnail views only served the opening animation
 * of the original and are not used.
 */
package net.moyokoo.diooto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.panpf.sketch.SketchImageView;

public class Diooto {

    public interface OnLoadPhotoBeforeShowBigImageListener {
        void loadView(SketchImageView sketchImageView, int position);
    }

    private final Context context;
    private String[] urls = new String[0];
    private boolean immersive;
    private boolean fullscreen;
    private int position;
    private OnLoadPhotoBeforeShowBigImageListener listener;

    public Diooto(Context context) {
        this.context = context;
    }

    public Diooto urls(String url) {
        urls = new String[]{url};
        return this;
    }

    public Diooto urls(String[] urls) {
        this.urls = urls;
        return this;
    }

    public Diooto type(int type) {
        return this;
    }

    public Diooto immersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    public Diooto fullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        return this;
    }

    public Diooto position(int position) {
        this.position = position;
        return this;
    }

    /** headerSize is the number of list rows before the first picture; the page index is position. */
    public Diooto position(int position, int headerSize) {
        this.position = position;
        return this;
    }

    /**
     * All three views(...) overloads ignore their arguments, so the pager opens directly without
     * the zoom from the tapped thumbnail that Diooto animates from these views.
     */
    public Diooto views(View view) {
        return this;
    }

    public Diooto views(View[] views) {
        return this;
    }

    public Diooto views(RecyclerView recyclerView, int imageId) {
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        this.listener = listener;
        return this;
    }

    public Diooto start() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        if (dialog.getWindow() != null) {
            if (fullscreen) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (immersive) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                SketchImageView image = new SketchImageView(context, null);
                image.setZoomEnabled(true);
                image.setOnClickListener(v -> dialog.dismiss());
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.loadView(image, index);
                }
                image.displayImage(urls[index]);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                indicator.setText((index + 1) + "/" + urls.length);
            }
        });
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        int start = Math.max(0, Math.min(position, urls.length - 1));
        pager.setCurrentItem(start);
        indicator.setText(urls.length > 1 ? (start + 1) + "/" + urls.length : "");
        dialog.setContentView(root);
        dialog.show();
        return this;
    }
}
