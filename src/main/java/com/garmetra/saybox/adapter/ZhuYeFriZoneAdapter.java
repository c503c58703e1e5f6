/*
 * Binds each post in a home-page feed: its text, with one bracketed link turned into a tappable
 * web link, a three-column grid of image thumbnails, and the creation time. Expanding the text, or
 * a nearly stationary tap on the grid, opens the post detail, unless the time field reads
 * "发布中...". Tapping an image opens a picture detail screen with the list supplied through the set,
 * clear and update methods. If starting that screen throws, a full-screen viewer opens instead,
 * where a long press can save the original image to external storage on a background thread. The
 * spacing decoration and touch coordinates are single fields shared by all rows.
 */
package com.garmetra.saybox.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.FindActivity.FindetailActivity;
import com.garmetra.saybox.activity.FindActivity.PicThreadDetailActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.TargetFindThread;
import com.garmetra.saybox.bean.ThreadPicDetail;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

public class ZhuYeFriZoneAdapter extends BaseQuickAdapter<TargetFindThread.DataBean.ListBean, BaseViewHolder> {

    /**
     * Picture-detail entries shared by every row. An image tap passes this whole list, not only
     * this post's images, and does nothing while the list is empty.
     */
    private List<ThreadPicDetail> threadPicDetailList = new ArrayList<>();

    public ZhuYeFriZoneAdapter(int layoutResId, List<TargetFindThread.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TargetFindThread.DataBean.ListBean item) {
        ExpandableTextView zhuye_frizone_context =  helper.getView(R.id.zhuye_frizone_context);
        // Empty content hides the text view; any non-empty content is shown, with at most one
        // bracketed link rewritten.
        if(!item.getContent().equals("")){
            String context = item.getContent();
            // Only the first "[" and the first "]" after it are used. For example, "see [abc.com] now"
            // becomes "see [网页链接](weblinkabc.com) now", which the text view shows as a self link.
            if(context.contains("[")&&context.indexOf("]",context.indexOf("["))!=-1){
                // ff keeps both brackets, so ff.substring(1, length-1) is the bare link. replace()
                // swaps every occurrence of that exact bracketed text, not just the first one.
                String ff = context.substring(
                        context.indexOf("["),
                        context.indexOf("]",context.indexOf("["))+1);

                /**将纯链接，替换成网页链接**/
                String s =  "[网页链接]"+"(weblink"+ff.substring(1,ff.length()-1)+")";
                zhuye_frizone_context.setContent(context.replace(ff,s));
            }else{
                zhuye_frizone_context.setContent(item.getContent());
            }
            zhuye_frizone_context.setVisibility(View.VISIBLE);
            // Only the expand event can open the detail; a contract event returns at once.
            zhuye_frizone_context.setExpandOrContractClickListener(type -> {
                if(type.equals(StatusType.STATUS_CONTRACT)){
                    return;
                }
                // While the time field holds "发布中..." the tap is ignored.
                if(item.getCreatedAt().equals("发布中...")){

                }else{
                    mContext.startActivity(new Intent(mContext, FindetailActivity.class).putExtra("threadId", item.getPostId()));
                }
            },false);
            zhuye_frizone_context.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
                @Override
                public void onLinkClickListener(LinkType type, String content, String selfContent) {
                    // Mention links are ignored. Only self links carrying the weblink prefix
                    // written above open the web screen.
                    if(type.equals(LinkType.MENTION_TYPE)){

                    }else if(type.equals(LinkType.SELF)){
                        if(selfContent.contains("weblink")){
                            String target_link = selfContent.substring("weblink".length(),selfContent.length());
                            if(!target_link.equals("")&&!target_link.contains("http")){
                                target_link = "http://"+target_link;
                            }
                            mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                                    .putExtra("url", target_link));
                        }
                    }
                }
            });
            zhuye_frizone_context.setVisibility(View.VISIBLE);
        }else{
            zhuye_frizone_context.setVisibility(View.GONE);
        }

        RecyclerView rv_zhuye_frizone_pic = helper.getView(R.id.rv_zhuye_frizone_pic);
        // The grid is built only when the attachment list is non-null. A null list hides it, while
        // an empty list still shows an empty grid.
        if(item.getPostAttach()!=null){
            // Three collections are filled by the same index: thumbnails for the grid, originals
            // for the full-screen viewer, and thumbnails again for the viewer's preview. Position
            // i therefore means the same attachment in each.
            List<String> list = new ArrayList<>();
            String[] originPic = new String[item.getPostAttach().size()];
            String[] thumbPicAdd = new String[item.getPostAttach().size()];
            for(int i =0 ;i<item.getPostAttach().size();i++){
                list.add(item.getPostAttach().get(i).getThumbAttachPath());
                originPic[i] = item.getPostAttach().get(i).getAttachPath();
                thumbPicAdd[i] = item.getPostAttach().get(i).getThumbAttachPath();
            }
            // A new inner adapter and layout manager are created on every bind, so a recycled row
            // always shows the current post's images.
            FindConPicAdapter findConPicAdapter = new FindConPicAdapter(R.layout.item_grid_trends, list);
            int spanCount = 3; // 3 columns
            rv_zhuye_frizone_pic.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            // The shared decoration is removed before it is added, so binding the same recycled
            // row again does not stack the spacing.
            rv_zhuye_frizone_pic.removeItemDecoration(sid);
            rv_zhuye_frizone_pic.addItemDecoration(sid);
            rv_zhuye_frizone_pic.setAdapter(findConPicAdapter);

            findConPicAdapter.openLoadAnimation(1);
            findConPicAdapter.setOnItemClickListener( new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(threadPicDetailList==null||threadPicDetailList.size()<=0){

                    }else{
                        try {
                            // The tapped grid position indexes this post's attachments for the
                            // picUrl extra. overridePendingTransition(0,0) turns off the activity
                            // transition animation.
                            mContext.startActivity(new Intent(mContext, PicThreadDetailActivity.class)
                                    .putExtra("picUrlList",(Serializable)threadPicDetailList)
                                    .putExtra("picUrl", item.getPostAttach().get(position).getAttachPath()));

                            ((Activity)mContext).overridePendingTransition(0,0);
                        } catch (Exception e) {
                            // Fallback viewer, reached when starting the detail screen or the cast
                            // to Activity throws. It opens the originals at the tapped position
                            // and ties its transition to the grid's image cells.
                            new Diooto(mContext)
                                    .urls(originPic)
                                    .type(DiootoConfig.PHOTO)
                                    .immersive(true)//沉浸式
                                    .fullscreen(true)//全屏
                                    .position(position,0)
                                    .views(rv_zhuye_frizone_pic, R.id.item_grida_image)
                                    .loadPhotoBeforeShowBigImage((photoView, position1) -> {
                                        // Shows the thumbnail for the viewer's current page before
                                        // the original loads.
                                        photoView.displayImage(thumbPicAdd[position1]);
                                        photoView.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // A long press shows a sheet with one save action
                                                // and a cancel button.
                                                SheetDialog dialog = new SheetDialog(v.getContext(), "取消").builder();
                                                dialog.setTitle("");
                                                dialog.addSheetItem("保存", SheetDialog.SheetItemColor.Black,
                                                        new SheetDialog.OnSheetItemClickListener() {
                                                            @Override
                                                            public void onClick(int which) {
                                                                // The save runs on a new thread that prepares its
                                                                // own Looper and posts the work to it, which keeps
                                                                // the network and file calls off the main thread.
                                                                // Quitting that Looper at the end of the task lets
                                                                // Looper.loop() return so the thread can finish.
                                                                new Thread() {
                                                                    public void run() {
                                                                        Looper.prepare();
                                                                        Handler handle = new Handler();
                                                                        handle.post(new Runnable() {
                                                                            public void run(){
                                                                                try {
                                                                                    // Downloads the original of the page being viewed.
                                                                                    // position1 matches the attachment index because the
                                                                                    // arrays were filled in attachment order.
                                                                                    URL url = new URL(item.getPostAttach().get(position1).getAttachPath());
                                                                                    HttpURLConnection connec = (HttpURLConnection) url.openConnection();//获得连接
                                                                                    connec.setConnectTimeout(6000);//设置超时时间为6000ms
                                                                                    // Only an HTTP 200 response is saved; any other
                                                                                    // code, or any exception, ends the task without a
                                                                                    // message.
                                                                                    if (connec.getResponseCode() == 200) {//连接成功
                                                                                        InputStream is = connec.getInputStream();
                                                                                        // A random id from CommonUtils goes into the file
                                                                                        // name, giving a path of the form external storage
                                                                                        // plus "/downpic", the id and ".jpg". The same path
                                                                                        // is rebuilt for the scan.
                                                                                        String randomId= CommonUtils.getRandomId();
                                                                                        CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory()+"/downpic"+randomId+".jpg"));
                                                                                        File file = new File(Environment.getExternalStorageDirectory()+"/downpic"+randomId+".jpg");

                                                                                        // The media scanner broadcast asks the system to
                                                                                        // index the new file so gallery apps can list it.
                                                                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                                                        Uri contentUri = Uri.fromFile(file);
                                                                                        mediaScanIntent.setData(contentUri);
                                                                                        mContext.sendBroadcast(mediaScanIntent);
                                                                                        // The toast is posted to the main looper, because
                                                                                        // this code runs on the worker thread's own looper.
                                                                                        new Handler(Looper.getMainLooper()).post(() -> ToastUtil.showCenterConnerBlackToast(mContext, Toast.LENGTH_LONG,"已保存至相册"));
                                                                                    }
                                                                                } catch (Exception e) {}
                                                                                Looper.myLooper().quit();
                                                                            }
                                                                        });
                                                                        Looper.loop();
                                                                    }
                                                                }.start();
                                                            }
                                                        }).show();
                                                return true;
                                            }
                                        });
                                    })
                                    .start();
                        }
                    }
                }
            });

            // Records where the finger went down. On release, it opens the post detail if the
            // finger moved at most 5 pixels on each axis: down at (100,40) and up at (103,44)
            // counts as a tap. Returning false lets the grid and its cells still handle the event.
            rv_zhuye_frizone_pic.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        scrollX = event.getX();
                        scrollY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if(v.getId()!=0){
                            /**判断位置是否有变化，若几乎保持在同一位置，此次操作是一次 有效的点击操作*/
                            if(Math.abs(scrollX-event.getX())<=5&&Math.abs(scrollY-event.getY())<=5){
                                if(item.getCreatedAt().equals("发布中...")){

                                }else{
                                    mContext.startActivity(new Intent(mContext, FindetailActivity.class).putExtra("threadId", item.getPostId()));
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            rv_zhuye_frizone_pic.setVisibility(View.VISIBLE);
        }else{
            rv_zhuye_frizone_pic.setVisibility(View.GONE);
        }
        helper
                .setText(R.id.zhuye_frizone_time,item.getCreatedAt());
    }
    /**
     * A single decoration instance is added to every row's grid; the remove-then-add step on bind
     * relies on it being the same object.
     */
    private SpaceItemDecoration sid = new SpaceItemDecoration(4);

    /**
     * Down coordinates stored on the adapter and shared by all rows: written on ACTION_DOWN and
     * compared on ACTION_UP.
     */
    float scrollX = 0 , scrollY = 0;

    /**
     * Appends, so repeated calls build up entries, duplicates included; updateThreadPicDetailList
     * replaces them instead.
     */
    public void setThreadPicDetailList(List<ThreadPicDetail> threadPicDetailList){
        this.threadPicDetailList.addAll(threadPicDetailList);
    }

    /**
     * After clearing, image taps do nothing until new entries are added.
     */
    public void clearThreadPicDetailList(){
        this.threadPicDetailList.clear();
    }

    /**
     * Replaces the contents but keeps the same list object, so rows already bound see the new
     * entries on their next image tap.
     */
    public void updateThreadPicDetailList(List<ThreadPicDetail> threadPicDetailList){
        this.threadPicDetailList.clear();
        this.threadPicDetailList.addAll(threadPicDetailList);
    }
}
