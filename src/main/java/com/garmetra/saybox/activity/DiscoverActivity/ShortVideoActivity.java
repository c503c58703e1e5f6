/*
 * Loads a content-video ad from the zjsdk library and shows it inside this activity. initView
 * builds a ZjContentVideo with a position id and a load listener, then starts the load. On
 * success, it attaches an interaction listener whose callbacks are all empty and shows the ad in
 * the view R.id.container. On failure, a toast shows the error.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.widget.Toast;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentVideo;

public class ShortVideoActivity extends BaseActivity {

    @Override
    public void setRes() {
        // Sets the inherited res field to this activity's layout id.
        res = R.layout.activity_short_video;
    }

    @Override
    public void initView() {
        ZjContentVideo contentVideo = new ZjContentVideo("YOUR_ZJ_AD_POSITION_ID", new ZjContentVideo.LoadListener() {
            @Override
            public void onZjAdLoadSuccess(ZjContentVideo.ContentVideoAd zjAd) {
                zjAd.setInteractionListener(new ZjContentVideo.InteractionListener() {
                    @Override
                    public void onPageEnter() {

                    }

                    @Override
                    public void onPageLeave() {

                    }

                    @Override
                    public void onVideoStart(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoPaused(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoResume(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoCompleted(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoError(ZjContentVideo.ContentItem contentItem, int i, int i1) {

                    }

                    @Override
                    public void onZjAdShowError(ZjAdError zjAdError) {

                    }
                });
                // R.id.container must exist in activity_short_video, because the ad is placed
                // inside that view.
                zjAd.showAd(ShortVideoActivity.this, R.id.container);
            }

            @Override
            public void onZjAdLoadError(ZjAdError zjAdError) {
                // The error code and message are joined by a dash. For example, code 40020 with
                // message "no fill" shows "40020-no fill".
                Toast.makeText(ShortVideoActivity.this, zjAdError.getErrorCode() + "-" + zjAdError.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
        // The listener is given in the constructor, before this call, so a load result is never
        // missed. Nothing is shown until onZjAdLoadSuccess runs.
        contentVideo.loadAd();
    }

    @Override
    public void initData() {

    }
}
