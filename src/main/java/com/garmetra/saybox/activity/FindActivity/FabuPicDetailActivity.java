/*
 * Full-screen, swipeable pager over picture URLs passed in the intent, with a header showing the
 * 1-based position and a delete action. A horizontal RecyclerView with a PagerSnapHelper shows one
 * picture per page, and currPosi tracks the page on screen. Both the fling handler and the
 * idle-scroll listener update currPosi and the title. Delete asks for confirmation and posts a
 * DelFabuPicEvent with the current index so a subscriber can remove the same picture from its own
 * list. It then removes the page from the adapter and fixes the title, closing the screen when the
 * only picture goes.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.FabuPicDetailAdapter;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.DelFabuPicEvent;
import com.garmetra.saybox.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FabuPicDetailActivity extends BaseActivity {

    public void setRes() {
        this.res = R.layout.activity_fabu_picdetail;
    }

    @BindView(R.id.rv_picthread_detail)
    RecyclerView rvPicthreadDetail;
    @BindView(R.id.picthread_detail_back)
    RelativeLayout picthreadDetailBack;
    @BindView(R.id.picthread_detail_title)
    TextView picthreadDetailTitle;
    @BindView(R.id.picthread_detail_delete)
    RelativeLayout picthreadDetailDelete;
    @BindView(R.id.picthread_detail_header)
    RelativeLayout picthreadDetailHeader;

    private List<String> threadPicDetailList;

    /**
     * Index of the picture on screen. It is set by the initial "picUrl" match, by each fling and
     * whenever scrolling settles on a page.
     */
    private int currPosi = 0;

    private FabuPicDetailAdapter ptda;

    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar.titleBarMarginTop(picthreadDetailHeader).statusBarColor(R.color.threadpic_detail_header).statusBarDarkFont(false).keyboardEnable(true).init();
        rvPicthreadDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        threadPicDetailList = new ArrayList<>();
        // Without the extra the list stays empty and the pager shows nothing. remove("") takes out
        // only the first empty string, not all of them.
        if (getIntent().getStringArrayListExtra("picUrlList") != null) {
            threadPicDetailList = getIntent().getStringArrayListExtra("picUrlList");
            threadPicDetailList.remove("");
        }

        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // velocityX above zero is a fling toward the next page. At the last index there is
                // no next page, so a toast says so. The title is set from the snap target before
                // the scroll ends; for example, target 2 of 5 shows "3/5".
                int targetPosi = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (velocityX > 0) {
                    if (currPosi == threadPicDetailList.size()-1) {
                        ToastUtil.showCenterConnerBlackToast(FabuPicDetailActivity.this, "无更多图片");
                    }
                }
                currPosi = targetPosi;
                picthreadDetailTitle.setText(currPosi + 1 + "/" + threadPicDetailList.size());
                return targetPosi;
            }

        };
        pagerSnapHelper.attachToRecyclerView(rvPicthreadDetail);
        rvPicthreadDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the page actually snapped into view replaces the value set
                // at fling time. This also covers slow drags that end without a fling and so never
                // reach findTargetSnapPosition.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (snapView != null) {
                        currPosi = recyclerView.getLayoutManager().getPosition(snapView);
                        picthreadDetailTitle.setText(currPosi + 1 + "/" + threadPicDetailList.size());
                    }
                }
            }
        });

        ptda = new FabuPicDetailAdapter(R.layout.item_threadpic_detail, threadPicDetailList);
        rvPicthreadDetail.setAdapter(ptda);
        ptda.openLoadAnimation(1);
        ptda.disableLoadMoreIfNotFullPage(rvPicthreadDetail);

        // Opens at the first entry equal to the "picUrl" extra. With [a, b, c] and b, it scrolls
        // to index 1 and shows "2/3". With no match the pager stays at 0 and the title keeps
        // whatever the layout sets.
        for (int i = 0; i < threadPicDetailList.size(); i++) {
            if (threadPicDetailList.get(i).equals(getIntent().getStringExtra("picUrl"))) {
                currPosi = i;
                rvPicthreadDetail.scrollToPosition(i);
                picthreadDetailTitle.setText(i + 1 + "/" + threadPicDetailList.size());
                break;
            }
        }
        picthreadDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        picthreadDetailDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the activity AppManager reports as current. The callback
                // does nothing, and returning false from onBackPressed leaves back presses to the
                // popup's default handling.
                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                    public void onDismiss() {

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                }).asConfirm("提示", "确认删除该照片", "取消", "删除", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The event is posted before anything is removed, so it carries
                                // the index of the picture the user saw.
                                DelFabuPicEvent delFabuPicEvent = new DelFabuPicEvent();
                                delFabuPicEvent.setPosi(currPosi);
                                EventBus.getDefault().post(delFabuPicEvent);
                                // Deleting the only picture removes its page and closes the
                                // screen.
                                if (threadPicDetailList.size() == 1) {
                                    if (currPosi < ptda.getData().size()) {
                                        ptda.remove(currPosi);
                                    } else {
                                        ptda.remove(currPosi - 1);
                                    }
                                    finish();
                                } else {
                                    // Deleting the last of several pictures: the title shows the
                                    // previous picture over the reduced count, so index 2 of 3
                                    // shows "2/2". If currPosi has run past the adapter's data,
                                    // the entry before it is removed instead and the title counts
                                    // one lower.
                                    if (currPosi == threadPicDetailList.size() - 1) {
                                        if (currPosi < ptda.getData().size()) {
                                            picthreadDetailTitle.setText(currPosi + "/" + (threadPicDetailList.size() - 1));
                                            ptda.remove(currPosi);
                                        } else {
                                            picthreadDetailTitle.setText(currPosi - 1 + "/" + (threadPicDetailList.size() - 1));
                                            ptda.remove(currPosi - 1);
                                        }
                                        // This is read after the removal, so its value depends on
                                        // whether that call also shrank this list.
                                        currPosi = threadPicDetailList.size() - 1;
                                    } else {
                                        // Deleting from the middle: the next picture slides into
                                        // the same index, so the 1-based number stays and the
                                        // count drops. For example, index 0 of 3 shows "1/2".
                                        if (currPosi < ptda.getData().size()) {
                                            picthreadDetailTitle.setText(currPosi + 1 + "/" + (threadPicDetailList.size() - 1));
                                            ptda.remove(currPosi);
                                        } else {
                                            picthreadDetailTitle.setText(currPosi + "/" + (threadPicDetailList.size() - 1));
                                            ptda.remove(currPosi - 1);
                                        }
                                    }

                                }
                            }
                        }
                        , null, false).show();

            }
        });
    }

    @Override
    public void initData() {

    }

}
