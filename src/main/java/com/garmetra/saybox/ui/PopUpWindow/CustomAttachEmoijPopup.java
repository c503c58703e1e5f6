/*
 * Shows an attach popup that displays one emoji image, which Glide loads from the URL given to the
 * constructor into the emoij_bigshow view when the popup is created.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;

public class CustomAttachEmoijPopup extends AttachPopupView {
    private Context mContext;
    private String emoijUrl = "";

    public CustomAttachEmoijPopup(Context context, String emoijUrl) {
        super(context);
        this.mContext = context;
        this.emoijUrl = emoijUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView emoij_bigshow = findViewById(R.id.emoij_bigshow);
        // Glide shows the emoij_placeholder image until the load finishes and rounds the corners
        // with a 2 pixel radius. skipMemoryCache(false) and DiskCacheStrategy.ALL keep both the
        // memory and disk caches on, so a repeat of the same URL can be served without a new
        // download.
        Glide.with(mContext).load(emoijUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(2))).
                skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.emoij_placeholder).into(emoij_bigshow);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_emoijshow;
    }
}
