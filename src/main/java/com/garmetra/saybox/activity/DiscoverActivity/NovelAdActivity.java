/*
 * Loads a novel-reading ad and shows it. The ad id comes from the "zj_adId" intent extra, and
 * loadAd starts the request. When the SDK hands back the ad view in onZjAdLoad, the view is added
 * to R.id.container. The other listener callbacks are empty, so errors, impressions, clicks and
 * reading events are not acted on.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.view.View;
import android.view.ViewGroup;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNovelAd;
import com.zj.zjsdk.ad.ZjNovelTraceListener;

public class NovelAdActivity extends BaseActivity {

    @Override
    public void setRes() {
        // Uses the activity_short_video layout, which must contain R.id.container for onZjAdLoad
        // to add the ad.
        res = R.layout.activity_short_video;
    }

    @Override
    public void initView() {
        // When the extra is missing, getStringExtra returns null and that null is passed on to the
        // ad.
        ZjNovelAd zjNovelAd = new ZjNovelAd(this, getIntent().getStringExtra("zj_adId"), new ZjNovelTraceListener() {
            @Override
            public void onZjAdLoad(View view) {
                // The container is looked up when the ad arrives, so the layout must include
                // R.id.container or findViewById returns null.
                ViewGroup container = findViewById(R.id.container);
                container.addView(view);
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {

            }

            @Override
            public void onFeedShow(long l) {

            }

            @Override
            public void onFeedQuit(long l) {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onReadTime(long l) {

            }

            @Override
            public void enterReader(ZjNovelAd.NovelInfo novelInfo) {

            }

            @Override
            public void quitReader(ZjNovelAd.NovelInfo novelInfo) {

            }

            @Override
            public void feedDuration(float v) {

            }
        });
        zjNovelAd.loadAd();
    }

    @Override
    public void initData() {

    }
}
