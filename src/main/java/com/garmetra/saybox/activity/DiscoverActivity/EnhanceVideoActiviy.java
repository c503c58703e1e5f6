/*
 * Runs a short-video feed alongside a claim button that unlocks only after enough playback has
 * been watched. A 50 ms Handler loop starts once the feed fragment loads. It lowers a 30-second
 * countdown only while the feed reports a video playing, and only during the first five seconds
 * after each newly seen position starts. At zero the button enables, and tapping it loads a
 * rewarded video whose reward callback restarts the countdown.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETVideoContent;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.listener.OSETVideoContentFragmentListener;
import com.kc.openset.util.CircularProgressView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseFindActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频激励广告
 */
public class EnhanceVideoActiviy extends BaseFindActivity {
    private CircularProgressView cpvProgress;
    private RelativeLayout rlDown;
    private TextView tvDesc;

    /**
     * Video positions that have already earned watch time; replaying one adds none.
     */
    private List<Integer> looked = new ArrayList<>();
    //点击领取后的间隔时间
    private int downTime = 30 * 1000;
    /**
     * Set between a start or resume callback and the next pause or end; ticks are skipped while it
     * is false.
     */
    private boolean isDown;
    /**
     * Each new position grants this much countdown, so six full grants of 5000 ms cover the 30000
     * ms wait.
     */
    private int timeSingle = 5 * 1000;
    /**
     * timeTemp is the unused part of the current grant; it keeps falling below zero, after which
     * ticks stop lowering time.
     */
    private int timeTemp = timeSingle;
    private int time = downTime;
    /**
     * Reposts itself every 50 ms in every branch, so it runs until onDestroy removes it.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (!isDown) {
                handler.postDelayed(run, 50);
                return;
            }
            timeTemp -= 50;
            // With a fresh grant of 5000, the first hundred ticks pass this check and lower time
            // by 5000 in total.
            if (timeTemp >= 0) {
                time -= 50;
                Log.e("time-----", time + "");
                if (time <= 0) {
                    cpvProgress.setProgress(10000);
                    rlDown.setEnabled(true);
                    tvDesc.setText("领取");
                } else {
                    // Progress runs from 0 to 10000; at time 15000 this gives 10000*15000/30000 =
                    // 5000, and the label shows 15.
                    cpvProgress.setProgress((int) (10000.0 * (downTime - time) / downTime));
                    tvDesc.setText(time / 1000 + "");
                    rlDown.setEnabled(false);
                }
            }
            handler.postDelayed(run, 50);
        }
    };

    private Handler handler = new Handler();

    @Override
    public void initView() {
        initTitle("短视频");
        cpvProgress = findViewById(R.id.cpv);
        rlDown = findViewById(R.id.rl_down);
        tvDesc = findViewById(R.id.tv_desc);
        rlDown.setEnabled(false);
        tvDesc.setText("30");

        OSETVideoContent.getInstance().showVideoContentForFragment(activity, "YOUR_VIDEO_CONTENT_AD_ID", new OSETVideoContentFragmentListener() {
            @Override
            public void onError(String s, String s1) {
                //错误回调
                Log.e("33", "加载视频广告错误:" + s + "  s1:" + s1);
            }

            // commitAllowingStateLoss lets the fragment swap go through even if the activity state
            // was already saved.
            @Override
            public void loadSuccess(Fragment fragment) {
                //广告获取成功
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_video, fragment).commitAllowingStateLoss();
                OSETVideoContent.getInstance().destroy();
                // The loop starts only here, so a failed load leaves the button disabled and
                // showing 30.
                handler.postDelayed(run, 50);
            }

            @Override
            public void startVideo(int position, boolean isAd) {
                //开始播放视频
                Log.e("videocontent", "startVideo--开始播放视频第" + position + "个");
                isDown = true;
                // Linear search; each Integer is unboxed for the comparison, so equal positions
                // match.
                boolean hasLooked = false;
                for (Integer integer : looked) {
                    if (integer == position) {
                        hasLooked = true;
                        break;
                    }
                }
                // Only a first-seen position refills the grant, so rewatching cannot push the
                // countdown further.
                if (!hasLooked) {
                    timeTemp = timeSingle;
                    looked.add(position);
                }
            }

            @Override
            public void pauseVideo(int position, boolean isAd) {
                //暂停播放视频
                isDown = false;
                Log.e("videocontent", "pauseVideo--暂停播放视频第" + position + "个");
            }

            @Override
            public void resumeVideo(int position, boolean isAd) {
                //继续播放视频
                isDown = true;
                Log.e("videocontent", "resumeVideo--继续播放视频第" + position + "个");
            }

            @Override
            public void endVideo(int position, boolean isAd) {
                //完成播放视频
                isDown = false;
                Log.e("videocontent", "endVideo--完成播放视频第" + position + "个");
            }
        });

        rlDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReward();
            }
        });
    }

    /**
     * Loads a new rewarded video on each tap and shows it from onLoad; most other callbacks are
     * empty.
     */
    private void showReward() {
        OSETRewardVideo rewardVideo = new OSETRewardVideo();
        rewardVideo.load(activity, "YOUR_REWARD_VIDEO_AD_ID", new OSETVideoListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd(String str) {

            }

            @Override
            public void onReward(String str) {
                // Restores the full 30-second wait and disables the button. timeTemp is left as it
                // is, so further progress needs newly started videos.
                time = downTime;
                cpvProgress.setProgress(0);
                tvDesc.setText("30");
                rlDown.setEnabled(false);
                Toast.makeText(activity, "奖励红包达成，发放奖励~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClose(String s) {
                //广告关闭回调
            }

            @Override
            public void onLoad() {
                //加载成功回调
                rewardVideo.showRewardAd(activity);
            }

            @Override
            public void onError(String s, String s1) {
                //加载失败回调
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Without this, the self-reposting runnable would keep running and keep referencing the
        // activity's views after it is gone.
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enhance_video;
    }
}
