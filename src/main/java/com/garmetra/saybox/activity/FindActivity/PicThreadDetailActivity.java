/*
 * Shows a thread's pictures in a full-screen, horizontally paged list and keeps the top header and
 * bottom bar (date, picture index, caption, like and comment counts) in step with the page in
 * view. The picture list arrives as an intent extra, goes to PicThreadDetailAdapter, and currPosi
 * tracks which entry the bars describe; the snap helper and the initial lookup both write it, and
 * the like and comment clicks read it. Liking updates the bar at once, then calls the server and
 * undoes the change on failure. EventBus events from other screens toggle the bars and refresh
 * counts, so registration in initView is paired with unregistration in onDestroy.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.PicThreadDetailAdapter;
import com.garmetra.saybox.bean.ThreadPicDetail;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BasePicThreadDetailActivity;
import com.garmetra.saybox.event.HideOrShowPicView;
import com.garmetra.saybox.event.HideShowPicViewBar;
import com.garmetra.saybox.event.PicThreadDetailThumbEvent;
import com.garmetra.saybox.event.RefreshReplyNum;
import com.garmetra.saybox.event.RefreshThumbNum;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子图片详情页
 */
public class PicThreadDetailActivity extends BasePicThreadDetailActivity{
    /**
     * These views are injected by ButterKnife.bind in initView and are null before it runs; every
     * EventBus handler below touches them, which is why registration happens only after the bind.
     */
    @BindView(R.id.picthread_detail_time)
    TextView picthreadDetailTime;
    @BindView(R.id.picthread_detail_num)
    TextView picthreadDetailNum;
    @BindView(R.id.picthread_detail_back)
    RelativeLayout picthreadDetailBack;
    @BindView(R.id.picthread_detail_content)
    TextView picthreadDetailContent;
    @BindView(R.id.picthread_detail_header)
    RelativeLayout picthreadDetailHeader;
    @BindView(R.id.picthread_detail_thumbnum)
    TextView picthreadDetailThumbnum;
    @BindView(R.id.picthread_detail_commentnum)
    TextView picthreadDetailCommentnum;
    @BindView(R.id.rv_picthread_detail)
    RecyclerView rv_picthread_detail;
    @BindView(R.id.rootView)
    FrameLayout rootView;
    @BindView(R.id.picthread_detail_thumb)
    LinearLayout picthreadDetailThumb;
    @BindView(R.id.picthread_detail_comment)
    LinearLayout picthreadDetailComment;
    @BindView(R.id.picthread_detail_thumbicon)
    ImageView picthreadDetailThumbicon;
    @BindView(R.id.picthread_detail_manage)
    LinearLayout picthreadDetailManage;

    /**
     * 1 while the header is shown and 0 while hidden; only the HideShowPicViewBar handler reads or
     * flips it, so HideOrShowPicView and setBarHideOrShow change visibility without keeping it in
     * step.
     */
    private int isShowHeader = 1;//顶部控制栏是否显示
    /**
     * Pictures to page through, read from the "picUrlList" extra and handed to the adapter;
     * several entries can share one post id when a post has several pictures.
     */
    private List<ThreadPicDetail> threadPicDetailList;
    private PicThreadDetailAdapter ptda;
    /**
     * Index into threadPicDetailList of the picture the bars describe; the like and comment
     * handlers bounds-check it before use.
     */
    private int currPosi = 0;
    /**
     * Time in milliseconds of the last accepted like tap, 0 until the first one; taps less than
     * 500 ms after it are refused.
     */
    private long exitTime = 0L;
    /**
     * True from the moment a like or unlike request is sent until its onNext or onError runs;
     * while set, further like taps are refused.
     */
    private boolean isThumbRequesting = false;
    private float x = 0.0F;
    private float y = 0.0F;
    private float cha = 0.0F;
    @Override
    public void setRes() {
        res = R.layout.activity_picthread_detail;
    }

    /**
     * Toggles the header with a slide animation; the bottom manage bar is switched at once without
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideShowPicViewBar hideShowPicViewBar){
        // Cancels any animation still running so a quick second toggle starts from the header's
        // real state.
        picthreadDetailHeader.clearAnimation();
        if(isShowHeader ==1){
            isShowHeader =0;
            picthreadDetailManage.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_slide_fade);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    picthreadDetailHeader.clearAnimation();
                    // Visibility is set to GONE only once the fade-out ends, otherwise the header
                    // would vanish before its animation is seen.
                    picthreadDetailHeader.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            picthreadDetailHeader.startAnimation(animation);
        }else{
            isShowHeader =1;
            picthreadDetailManage.setVisibility(View.VISIBLE);
            // The header must be VISIBLE before the show animation starts, since a GONE view draws
            // nothing.
            picthreadDetailHeader.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_slide_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    picthreadDetailHeader.clearAnimation();
                    picthreadDetailHeader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            picthreadDetailHeader.startAnimation(animation);
        }
    }

    /**
     * Applies a like change made elsewhere: type 1 marks matching items liked, any other type
     * unliked, and stores the new count. The loop does not stop at the first match, so every
     * picture of the same post is updated. The bar icon and label are set whenever any item
     * matches, whatever currPosi is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshThumbNum rtn){
        for (int i = 0;i<ptda.getData().size();i++){
            if(ptda.getData().get(i).getPostId().equals(rtn.getThreadId())){
                if(rtn.getType()==1){
                    ptda.getData().get(i).setAlreadyLike("1");
                    picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_like);
                }else{
                    ptda.getData().get(i).setAlreadyLike("0");
                    picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                }
                ptda.getData().get(i).setLikeCount(rtn.getThumbNum()+"");
                // A count of 0 is shown as the word "赞" rather than a number; the like click
                // handler depends on this when it does its arithmetic on the label.
                if(rtn.getThumbNum()==0){
                    picthreadDetailThumbnum.setText("赞");
                }else{
                    picthreadDetailThumbnum.setText(rtn.getThumbNum()+"");
                }
                ptda.notifyDataSetChanged();
            }
        }
    }

    /**
     * 评论数量更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshReplyNum rrn){
        for (int i = 0;i<ptda.getData().size();i++) {
            if(ptda.getData().get(i).getPostId().equals(rrn.getThreadId())){
                if(rrn.getType()==1){
                    ptda.getData().get(i).setCommentCount((Integer.parseInt(ptda.getData().get(i).getCommentCount())+1)+"");
                }else{
                    ptda.getData().get(i).setCommentCount((Integer.parseInt(ptda.getData().get(i).getCommentCount())-1)+"");
                }
                ptda.notifyDataSetChanged();
                // Zero is shown as the word "评论" instead of "0", matching how initView fills this
                // label.
                if(!ptda.getData().get(i).getCommentCount().equals("0")){
                    picthreadDetailCommentnum.setText(ptda.getData().get(i).getCommentCount());
                }else{
                    picthreadDetailCommentnum.setText("评论");
                }
            }
        }
    }

    /**
     * 隐藏或显示图片的控制栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideOrShowPicView hideOrShowPicView){
        if(hideOrShowPicView.getType()==0){
            picthreadDetailHeader.setVisibility(View.GONE);
            picthreadDetailManage.setVisibility(View.GONE);
            picthreadDetailContent.setVisibility(View.GONE);
        }else{
            picthreadDetailHeader.setVisibility(View.VISIBLE);
            picthreadDetailManage.setVisibility(View.VISIBLE);
            if(!picthreadDetailContent.getText().toString().equals("")){
                picthreadDetailContent.setVisibility(View.VISIBLE);
            }else{
                picthreadDetailContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again without failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        rv_picthread_detail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        threadPicDetailList = new ArrayList<>();
        // Without the extra the list stays empty, and the lookup loop and snap handling then have
        // no pictures to work on.
        if(getIntent().getSerializableExtra("picUrlList")!=null){
            threadPicDetailList = (ArrayList<ThreadPicDetail>)getIntent().getSerializableExtra("picUrlList");
        }
        // Snaps one picture per fling and, as a side effect, refreshes the bars for the page it
        // will land on before the scroll completes.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // A positive horizontal velocity is a fling towards the next picture; if the page
                // still showing is the last one, a "no more pictures" toast appears. This test
                // runs before currPosi is overwritten so it sees the old page.
                if(velocityX>0&&currPosi==threadPicDetailList.size()-1){
                    ToastUtil.showCenterConnerBlackToast(PicThreadDetailActivity.this,"无更多图片");
                }
                currPosi = targetPos;
                // Dates with dashes are rebuilt in Chinese form using the positions of the first
                // and second '-': for "aaaa-bb-cc" startPo is 4 and endPo is 7, giving
                // "aaaa年bb月cc日". Values without a dash are shown as they are.
                if(threadPicDetailList.get(targetPos).getCreatedAt().contains("-")){
                    int startPo = CommonUtils.getStringNum(threadPicDetailList.get(targetPos).getCreatedAt(), "-", 1);
                    int endPo = CommonUtils.getStringNum(threadPicDetailList.get(targetPos).getCreatedAt(), "-", 2);
                    String time = threadPicDetailList.get(targetPos).getCreatedAt().substring(0,startPo)+"年"+threadPicDetailList.get(targetPos).getCreatedAt().substring(startPo+1,endPo)+"月"+threadPicDetailList.get(targetPos).getCreatedAt().substring(endPo+1,threadPicDetailList.get(targetPos).getCreatedAt().length())+"日";
                    picthreadDetailTime.setText(time);
                }else{
                    picthreadDetailTime.setText(threadPicDetailList.get(targetPos).getCreatedAt());
                }
                // For multi-picture posts the index is shown one-based: mutiPosi 2 with totalNum 5
                // reads "3/5"; single pictures hide the counter.
                if(threadPicDetailList.get(targetPos).getIsMuti()==1){
                    picthreadDetailNum.setText((threadPicDetailList.get(targetPos).getMutiPosi()+1)+"/"+threadPicDetailList.get(targetPos).getTotalNum());
                    picthreadDetailNum.setVisibility(View.VISIBLE);
                }else{
                    picthreadDetailNum.setVisibility(View.GONE);
                }
                // The caption is hidden when empty so no blank text area covers the picture.
                if(!threadPicDetailList.get(targetPos).getContent().equals("")){
                    picthreadDetailContent.setText(threadPicDetailList.get(targetPos).getContent());
                    picthreadDetailContent.setVisibility(View.VISIBLE);
                }else{
                    picthreadDetailContent.setVisibility(View.GONE);
                }
                if(threadPicDetailList.get(targetPos).getAlreadyLike().equals("1")){
                    picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_like);
                }else{
                    picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                }
                // Like count "0" shows the word "赞" instead of a number; the same rule is used in
                // initView and the RefreshThumbNum handler.
                if(threadPicDetailList.get(targetPos).getLikeCount().equals("0")){
                    picthreadDetailThumbnum.setText("赞");
                }else{
                    picthreadDetailThumbnum.setText(threadPicDetailList.get(targetPos).getLikeCount());
                }
                if(!threadPicDetailList.get(targetPos).getCommentCount().equals("0")){
                    picthreadDetailCommentnum.setText(threadPicDetailList.get(targetPos).getCommentCount());
                }else{
                    picthreadDetailCommentnum.setText("评论");
                }
                // The target is returned unchanged, so snapping itself behaves as in the plain
                // PagerSnapHelper.
                return targetPos;
            }
        };
        snapHelper.attachToRecyclerView(rv_picthread_detail);
        ptda = new PicThreadDetailAdapter(R.layout.item_threadpic_detail,threadPicDetailList);
        rv_picthread_detail.setAdapter(ptda);
        ptda.openLoadAnimation(1);
        ptda.disableLoadMoreIfNotFullPage(rv_picthread_detail);
        //设置长按事件
        ptda.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        //定位图片位置
        for (int i = 0;i<threadPicDetailList.size();i++){
            if(threadPicDetailList.get(i).getPicUrl().equals(getIntent().getStringExtra("picUrl"))){
                currPosi = i;
                rv_picthread_detail.scrollToPosition(i);
                if(threadPicDetailList.get(i).getCreatedAt().contains("-")){
                    int startPo = CommonUtils.getStringNum(threadPicDetailList.get(i).getCreatedAt(), "-", 1);
                    int endPo = CommonUtils.getStringNum(threadPicDetailList.get(i).getCreatedAt(), "-", 2);
                    String time = threadPicDetailList.get(i).getCreatedAt().substring(0,startPo)+"年"+threadPicDetailList.get(i).getCreatedAt().substring(startPo+1,endPo)+"月"+threadPicDetailList.get(i).getCreatedAt().substring(endPo+1,threadPicDetailList.get(i).getCreatedAt().length())+"日";
                    picthreadDetailTime.setText(time);
                }else{
                    picthreadDetailTime.setText(threadPicDetailList.get(i).getCreatedAt());
                }
                if(threadPicDetailList.get(i).getIsMuti()==1){
                    picthreadDetailNum.setText((threadPicDetailList.get(i).getMutiPosi()+1)+"/"+threadPicDetailList.get(i).getTotalNum());
                    picthreadDetailNum.setVisibility(View.VISIBLE);
                }else{
                    picthreadDetailNum.setVisibility(View.GONE);
                }
                if(!threadPicDetailList.get(i).getContent().equals("")){
                    picthreadDetailContent.setText(threadPicDetailList.get(i).getContent());
                    picthreadDetailContent.setVisibility(View.VISIBLE);
                }else{
                    picthreadDetailContent.setVisibility(View.GONE);
                }
                if(threadPicDetailList.get(i).getAlreadyLike().equals("1")){
                    picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_like);
                }else{
                    picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                }
                if(threadPicDetailList.get(i).getLikeCount().equals("0")){
                    picthreadDetailThumbnum.setText("赞");
                }else{
                    picthreadDetailThumbnum.setText(threadPicDetailList.get(i).getLikeCount());
                }
                if(!threadPicDetailList.get(i).getCommentCount().equals("0")){
                    picthreadDetailCommentnum.setText(threadPicDetailList.get(i).getCommentCount());
                }else{
                    picthreadDetailCommentnum.setText("评论");
                }
                break;
            }
        }
        //返回
        picthreadDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Like button: after the index and null guards it refuses taps while a request is in
        // flight or within 500 ms of the last accepted tap. Accepted taps update the icon and
        // count at once and then call the server, whose handlers undo the change on failure.
        picthreadDetailThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞
                if(!(threadPicDetailList.size()>0&&currPosi<threadPicDetailList.size())){
                    return;
                }
                ThreadPicDetail item = threadPicDetailList.get(currPosi);
                if(item==null){
                    return;
                }
                if(isThumbRequesting){
                    showToastMsg("服务器需要喘口气,等会再试试");
                    return;
                }
                // exitTime is 0 only before the first accepted tap, so this branch skips the
                // interval check; otherwise it does the same work as the timed branch below.
                if(exitTime==0){
                    // The choice reads item.getAlreadyLike, which changes only after the server
                    // confirms, so the first tap on an unliked item always sends a like.
                    if (item.getAlreadyLike().equals("0")) {
                        YoYo.with(Techniques.Pulse)
                                .duration(500)
                                .repeat(1)
                                .playOn(picthreadDetailThumb);
                        picthreadDetailThumbicon.setImageResource(R.mipmap.btn_like);
                        // The label reads "赞" when the count is zero, so the first like writes
                        // "1"; otherwise a label of "12" becomes "13".
                        if (picthreadDetailThumbnum.getText().toString().equals("赞")) {
                            picthreadDetailThumbnum.setText("1");
                        }else {
                            // parseInt needs the label to be a plain decimal number; the code only
                            // ever writes "赞" or a number into it.
                            int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                            thumbnum++;
                            picthreadDetailThumbnum.setText(thumbnum+"");
                        }
                        postFindThumb(item);
                    } else {
                        picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                        // Unliking from a count of 1 restores the "赞" label, mirroring the zero
                        // display rule.
                        if (picthreadDetailThumbnum.getText().toString().equals("1")) {
                            picthreadDetailThumbnum.setText("赞");
                        }else {
                            int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                            thumbnum--;
                            picthreadDetailThumbnum.setText(thumbnum+"");
                        }
                        postFindDelThumb(item);
                    }
                    exitTime =System.currentTimeMillis();
                }else{
                    // With the previous accepted tap at time t, a tap at t+300 ms only shows the
                    // toast, while one at t+600 ms is handled.
                    if(System.currentTimeMillis()-exitTime>500){
                        if (item.getAlreadyLike().equals("0")) {
                            YoYo.with(Techniques.Pulse)
                                    .duration(500)
                                    .repeat(1)
                                    .playOn(picthreadDetailThumb);
                            picthreadDetailThumbicon.setImageResource(R.mipmap.btn_like);
                            if (picthreadDetailThumbnum.getText().toString().equals("赞")) {
                                picthreadDetailThumbnum.setText("1");
                            }else {
                                int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                                thumbnum++;
                                picthreadDetailThumbnum.setText(thumbnum+"");
                            }
                            postFindThumb(item);
                        }else{
                            picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                            if (picthreadDetailThumbnum.getText().toString().equals("1")) {
                                picthreadDetailThumbnum.setText("赞");
                            }else {
                                int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                                thumbnum--;
                                picthreadDetailThumbnum.setText(thumbnum+"");
                            }
                            postFindDelThumb(item);
                        }
                        exitTime =System.currentTimeMillis();
                    }else{
                        //提示
                        showToastMsg("服务器需要喘口气,等会再试试");
                    }
                }
            }
        });
        // Comment button: opens FindetailActivity for the current picture's post; when its comment
        // count is "0" it also passes isShowReply "1".
        picthreadDetailComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an empty list or stale index, since the get below would throw.
                if(!(currPosi<threadPicDetailList.size())){
                    return;
                }
                ThreadPicDetail item = threadPicDetailList.get(currPosi);
                if(item==null){
                    return;
                }
                //进入评论详情页
                if (item.getCommentCount().equals("0")) {
                    startActivity(new Intent(PicThreadDetailActivity.this, FindetailActivity.class).putExtra("threadId", item.getPostId()).putExtra("isShowReply","1"));
                } else {
                    startActivity(new Intent(PicThreadDetailActivity.this, FindetailActivity.class).putExtra("threadId", item.getPostId()));
                }
            }
        });

    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * 点赞
     */
    private void postFindThumb(ThreadPicDetail item) {
        isThumbRequesting = true;
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindThumb(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), item.getPostId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Cleared first so the next tap is allowed whatever the response turns out
                        // to be.
                        isThumbRequesting = false;
                        try {
                            String s = new String(rb.bytes());
                            JSONObject jo = new JSONObject(s);
                            // The code is turned into a string before comparing, so a numeric 2000
                            // and a string "2000" in the JSON are treated alike.
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                PicThreadDetailThumbEvent ftte = new PicThreadDetailThumbEvent();
                                ftte.setThreadId(item.getPostId());
                                ftte.setType(1);
                                EventBus.getDefault().post(ftte);
                                // alreadyLike changes only here, after the server confirms, so the
                                // next tap on this picture sends an unlike.
                                item.setAlreadyLike("1");
                                ToastUtil.showCenterConnerBlackToast(PicThreadDetailActivity.this,1,"点赞成功!");
                            } else {
                                // Undoes the optimistic +1: unliked icon back, and the label drops
                                // by one, with "1" turning back into "赞".
                                picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                                if (picthreadDetailThumbnum.getText().toString().equals("1")) {
                                    picthreadDetailThumbnum.setText("赞");
                                }else {
                                    // This branch checks the label is numeric before parsing; the
                                    // catch and onError paths below parse without that check.
                                    if(CommonUtils.isNumeric(picthreadDetailThumbnum.getText().toString())){
                                        int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                                        thumbnum--;
                                        picthreadDetailThumbnum.setText(thumbnum+"");
                                    }
                                }
                                ToastUtil.showCenterConnerBlackToast(PicThreadDetailActivity.this,0, jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable body or malformed JSON undoes the update the same way,
                            // without a toast.
                            picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                            if (picthreadDetailThumbnum.getText().toString().equals("1")) {
                                picthreadDetailThumbnum.setText("赞");
                            }else {
                                int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                                thumbnum--;
                                picthreadDetailThumbnum.setText(thumbnum+"");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isThumbRequesting = false;
                        picthreadDetailThumbicon.setImageResource(R.mipmap.threadpicdetail_unlike);
                        if (picthreadDetailThumbnum.getText().toString().equals("1")) {
                            picthreadDetailThumbnum.setText("赞");
                        }else {
                            int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                            thumbnum--;
                            picthreadDetailThumbnum.setText(thumbnum+"");
                        }
                        ToastUtil.showCenterConnerBlackToast(PicThreadDetailActivity.this,0,e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void postFindDelThumb(ThreadPicDetail item) {
        isThumbRequesting = true;
        RetrofitServiceManager.getInstance().create(Find_Interface.class)
                .postFindDelThumb(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), item.getPostId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        isThumbRequesting = false;
                        try {
                            String s = new String(rb.bytes());
                            JSONObject jo = new JSONObject(s);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                PicThreadDetailThumbEvent ftte = new PicThreadDetailThumbEvent();
                                ftte.setThreadId(item.getPostId());
                                ftte.setType(0);
                                EventBus.getDefault().post(ftte);
                                item.setAlreadyLike("0");
                                CommonUtils.comToast(PicThreadDetailActivity.this, "取消点赞成功!");
                            } else if("4000".equals(code)){//token失效
                                // Undoes the optimistic -1 before offering the re-login dialog, so
                                // the bar matches the server state.
                                picthreadDetailThumbicon.setImageResource(R.mipmap.btn_like);
                                if (picthreadDetailThumbnum.getText().toString().equals("赞")) {
                                    picthreadDetailThumbnum.setText("1");
                                }else {
                                    int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                                    thumbnum++;
                                    picthreadDetailThumbnum.setText(thumbnum+"");
                                }
                                // The dialog is built on the current activity from AppManager;
                                // confirming logs out of RongIM, resets local preferences and
                                // returns to the login screen.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag","onDismiss");
                                            }
                                        })
                                        .asConfirm("提醒", jo.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are held in locals across
                                                        // the clear and written back afterwards so they
                                                        // survive the logout.
                                                        String rid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                        String curr = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                        SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor spe = sp.edit();// 获取编辑器
                                                        spe.clear();
                                                        // apply empties the in-memory preferences at once
                                                        // and writes to disk in the background.
                                                        spe.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"client_id",rid);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",curr);
                                                        PicThreadDetailActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(),LoginActivity.class));
                                                        // Login is started before the existing activities
                                                        // are finished, so the login screen is what remains.
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null,true)
                                        .show();
                            } else {
                                // Any other server code puts the like back: liked icon, and the
                                // label rises by one, with "赞" becoming "1".
                                picthreadDetailThumbicon.setImageResource(R.mipmap.btn_like);
                                if (picthreadDetailThumbnum.getText().toString().equals("赞")) {
                                    picthreadDetailThumbnum.setText("1");
                                }else {
                                    int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                                    thumbnum++;
                                    picthreadDetailThumbnum.setText(thumbnum+"");
                                }
                                CommonUtils.comToast(PicThreadDetailActivity.this, jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed also restores the liked state,
                            // with no toast.
                            picthreadDetailThumbicon.setImageResource(R.mipmap.btn_like);
                            if (picthreadDetailThumbnum.getText().toString().equals("赞")) {
                                picthreadDetailThumbnum.setText("1");
                            }else {
                                int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                                thumbnum++;
                                picthreadDetailThumbnum.setText(thumbnum+"");
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure restores the liked state and shows the exception text through
                        // CommonUtils.comToast.
                        isThumbRequesting = false;
                        picthreadDetailThumbicon.setImageResource(R.mipmap.btn_like);
                        if (picthreadDetailThumbnum.getText().toString().equals("赞")) {
                            picthreadDetailThumbnum.setText("1");
                        }else {
                            int thumbnum = Integer.parseInt(picthreadDetailThumbnum.getText().toString());
                            thumbnum++;
                            picthreadDetailThumbnum.setText(thumbnum+"");
                        }
                        CommonUtils.comToast(PicThreadDetailActivity.this, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Turns a fraction into black with that alpha: the value is clamped to [0, 1], scaled to 0–255
     * and written as two hex digits before "000000". For 0.5 this gives 127, "7f" and "#7f000000";
     * for 0.02 it gives 5, padded to "05", and "#05000000".
     */
    public int convertPercentToBlackAlphaColor(float percent) {
        int intPercent = (int) (Math.min(1, Math.max(0, percent)) * 255);
        String hex = Integer.toHexString(intPercent).toLowerCase();
        return Color.parseColor("#" + (hex.length() < 2 ? "0" : "") + hex + "000000");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity and from
        // keeping a reference to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0, 0 turns off the exit transition; finish does the same so closing through the
        // back arrow also has no transition.
        overridePendingTransition( 0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
    /**
     * Gives outside code access to the root FrameLayout bound from the layout.
     */
    public FrameLayout getRootView() {
        return rootView;
    }
    public float getCha() {
        return cha;
    }
    /**
     * Like the HideOrShowPicView handler but uses INVISIBLE, so the bars keep their layout space
     * while hidden; isShowHeader is not changed here either.
     */
    public void setBarHideOrShow(int isHide) {
        if (isHide == 0) {
            picthreadDetailHeader.setVisibility(View.INVISIBLE);
            picthreadDetailManage.setVisibility(View.INVISIBLE);
            picthreadDetailContent.setVisibility(View.INVISIBLE);
        } else {
            picthreadDetailHeader.setVisibility(View.VISIBLE);
            picthreadDetailManage.setVisibility(View.VISIBLE);
            if(!picthreadDetailContent.getText().toString().equals("")){
                picthreadDetailContent.setVisibility(View.VISIBLE);
            }else{
                picthreadDetailContent.setVisibility(View.INVISIBLE);
            }
        }
    }

}
