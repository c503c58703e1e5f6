// Stand-in for RongCloud IMKit's io.rong.imkit.activity.GIFPreviewActivity (not served: vendor SDK).
// Shows a GIF message's picture (the intent's data) full screen.
package io.rong.imkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import io.rong.imkit.R;

public class GIFPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_gif_preview);
        ImageView image = findViewById(R.id.rc_gif_preview_image);
        Glide.with(this).load(getIntent().getData()).into(image);
    }
}
