/*
 * Lets the user edit a group's tags, which arrive as one comma-joined string in the "groupTags"
 * intent extra. The tags are shown as a two-column grid and, in edit mode, as a vertical list with
 * swipe-to-delete rows. Both adapters are built on the same groupTags list, so an add or delete
 * changes what either one holds once it is notified. After each change the list is joined back
 * into a comma-separated string and posted on EventBus as a RefreshGroupEditInfo of type 1. The
 * grid's footer button, or its empty view, hides the grid, shows the edit panel and opens the
 * keyboard.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.GroupTagBigAdapter;
import com.garmetra.saybox.adapter.GroupTagEditAdapter;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupEditInfo;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StringUtils.StringNewUtils;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupTagEditActivity extends BaseActivity {

    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.grouptag_edit_input)
    EditText grouptagEditInput;
    @BindView(R.id.grouptag_edit_addbtn)
    RelativeLayout grouptagEditAddbtn;
    @BindView(R.id.rv_grouptag_edit)
    RecyclerView rvGrouptagEdit;
    @BindView(R.id.rv_grouptag_editmode)
    LinearLayout rvGrouptagEditmode;
    @BindView(R.id.rv_group_tag)
    RecyclerView rvGroupTag;


    private LoadProPopup lpp;
    private BasePopupView loadingPopup;
    private GroupTagBigAdapter gtba;
    /**
     * Single list handed to both groupTagEditAdapter and gtba; it is changed in place by the add
     * button and postDelGroupTag, never replaced.
     */
    private List<String> groupTags = new ArrayList<>();
    private GroupTagEditAdapter groupTagEditAdapter;

    @Override
    public void setRes() {
        res = R.layout.activity_grouptag_edit;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        // keyboardEnable(true) lets ImmersionBar move the layout when the soft keyboard opens, so
        // the tag input stays visible.
        mImmersionBar.titleBarMarginTop(mainbodyContainer).keyboardEnable(true).statusBarColor(android.R.color.white).
                statusBarDarkFont(true).init();
        setToolbar();
        lpp = new LoadProPopup(GroupTagEditActivity.this);
        loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);

        rvGrouptagEdit.setLayoutManager(new LinearLayoutManager(GroupTagEditActivity.this, LinearLayoutManager.VERTICAL, false));

        // A null or empty extra leaves the list empty. Otherwise "work,music" splits into two
        // tags; String.split drops trailing empty pieces, so "work,music," also gives two.
        if (!StringUtils.isNullOrEmpty(getIntent().getStringExtra("groupTags"))) {
            groupTags.addAll(Arrays.asList(getIntent().getStringExtra("groupTags").split(",")));
        }
        groupTagEditAdapter = new GroupTagEditAdapter(R.layout.item_grouptag_edit, groupTags);
        rvGrouptagEdit.setAdapter(groupTagEditAdapter);
        groupTagEditAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        groupTagEditAdapter.disableLoadMoreIfNotFullPage(rvGrouptagEdit);
        groupTagEditAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getViewByPosition returns null for a row that is not laid out, which is why both
                // branches check slideView before using it.
                SwipeRevealLayout slideView = (SwipeRevealLayout) adapter.getViewByPosition(rvGrouptagEdit, position, R.id.srl_grouptag_edit);
                String bean = (String) adapter.getItem(position);
                LogUtil.showLog("onItemChildClick swipe_container:" + slideView);
                if (bean == null) {
                    return;
                }
                // The delete control closes the swiped row before the data changes. A tap on the
                // row body opens the swipe to reveal delete.
                if (view.getId() == R.id.item_delete) {
                    if (slideView != null) {
                        slideView.close(true);
                    }
                    postDelGroupTag(adapter, position);
                } else if (view.getId() == R.id.grouptag_edit_click) {
                    if (slideView != null) {
                        slideView.open(true);
                    }
                }

            }
        });

        grouptagEditAddbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty after trimming is rejected, but the tag stored further down
                // is the untrimmed text.
                if (grouptagEditInput.getText().toString().trim().equals("")) {
                    showToastMsg("请填写群标签");
                    return;
                }
                if (!StringNewUtils.limitStringNoFlag(grouptagEditInput.getText().toString())) {
                    showToastMsg("标签只能包含中英文和数字哦");
                    return;
                }
                // Length is measured by CommonUtils.lengthResultByContent and must not exceed 16.
                // No duplicate check is made, so the same tag can be added twice.
                if (CommonUtils.lengthResultByContent(grouptagEditInput.getText().toString()) > 16) {
                    showToastMsg("最多支持8个中文字符或16个英文字符");
                    return;
                }

                groupTags.add(grouptagEditInput.getText().toString());

                // Joins every tag followed by a comma and then cuts the last character, e.g.
                // [work, music] gives "work,music," and then "work,music". The list always holds
                // at least the new tag here, so the content is always set.
                StringBuilder gStringBuilder = new StringBuilder();
                for (int i = 0; i < groupTags.size(); i++) {
                    gStringBuilder.append(groupTags.get(i));
                    gStringBuilder.append(",");
                }
                RefreshGroupEditInfo refreshGroupEditInfo = new RefreshGroupEditInfo();
                refreshGroupEditInfo.setType(1);
                if (!gStringBuilder.toString().equals("")) {
                    refreshGroupEditInfo.setContent(gStringBuilder.toString().substring(0, gStringBuilder.toString().length() - 1));
                }
                EventBus.getDefault().post(refreshGroupEditInfo);
                // Only the edit list's adapter is notified; gtba is not refreshed by this handler.
                groupTagEditAdapter.notifyDataSetChanged();

                // Clearing the field and returning focus with the keyboard lets the next tag be
                // typed straight away.
                grouptagEditInput.setText("");
                grouptagEditInput.requestFocus();
                CommonUtils.showSoftInputAdd(GroupTagEditActivity.this, grouptagEditInput);
            }
        });


        //设置FootView
        final View mFootView = View.inflate(this, R.layout.item_addgrouptag_footer, null);
        // Starts as a no-op; a working listener replaces it in the non-empty branch below. In the
        // empty branch it stays a no-op.
        ImageView grouptagAddBtn = mFootView.findViewById(R.id.grouptag_add_btn);
        grouptagAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        rvGroupTag.setLayoutManager(new GridLayoutManager(GroupTagEditActivity.this, 2));
        gtba = new GroupTagBigAdapter(R.layout.item_group_tag_big, groupTags);
        gtba.setHasStableIds(true);
        gtba.addFooterView(mFootView);
        // With both flags false, the footer is not shown while the empty view is showing.
        gtba.setHeaderFooterEmpty(false, false);
        rvGroupTag.setAdapter(gtba);
        gtba.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        gtba.disableLoadMoreIfNotFullPage(rvGroupTag);

        //如果为空
        if (groupTags.isEmpty()) {
            // Clears the grid adapter's data so that the empty view set below is the content
            // shown.
            gtba.setNewData(null);
            final View mEmptyView = View.inflate(this, R.layout.empty_grouptag_edit, null);
            ImageView grouptagEditBtn = mEmptyView.findViewById(R.id.grouptag_edit_btn);
            // Same action as the footer button in the other branch: switch from the grid to the
            // edit panel and focus the input.
            grouptagEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rvGroupTag.setVisibility(View.GONE);
                    rvGrouptagEditmode.setVisibility(View.VISIBLE);
                    grouptagEditInput.requestFocus();
                    CommonUtils.showSoftInputAdd(GroupTagEditActivity.this, grouptagEditInput);
                }
            });
            grouptagEditBtn.setVisibility(View.VISIBLE);
            gtba.setEmptyView(mEmptyView);
            // Marks load-more finished so the adapter does not ask for another page.
            gtba.loadMoreEnd();
        } else {
            grouptagAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rvGroupTag.setVisibility(View.GONE);
                    rvGrouptagEditmode.setVisibility(View.VISIBLE);
                    grouptagEditInput.requestFocus();
                    CommonUtils.showSoftInputAdd(GroupTagEditActivity.this, grouptagEditInput);
                }
            });
            grouptagAddBtn.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void initData() {

    }


    //标题栏设置
    private void setToolbar() {
        // The toolbar id comes from the io.rong.imkit R class; if the layout has no such view, the
        // title bar is left as it is.
        Toolbar toolbar = (Toolbar) GroupTagEditActivity.this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            GroupTagEditActivity.this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupTagEditActivity.this.onBackPressed();
                }
            });
        }
    }

    /**
     * 删除群标签
     * posi
     */
    private void postDelGroupTag(BaseQuickAdapter adapter, final int posi) {
        // position indexes groupTags directly; this works because the edit adapter has no header.
        // After the removal, the remaining tags are joined as in the add handler, e.g. [a, b, c]
        // minus index 1 gives "a,c".
        groupTags.remove(posi);
        StringBuilder gStringBuilder = new StringBuilder();
        for (int i = 0; i < groupTags.size(); i++) {
            gStringBuilder.append(groupTags.get(i));
            gStringBuilder.append(",");
        }

        RefreshGroupEditInfo refreshGroupEditInfo = new RefreshGroupEditInfo();
        refreshGroupEditInfo.setType(1);
        if (!gStringBuilder.toString().equals("")) {
            refreshGroupEditInfo.setContent(gStringBuilder.toString().substring(0, gStringBuilder.toString().length() - 1));
        } else {
            // When the last tag is removed, the content is set to an empty string explicitly, so
            // listeners receive "" and not an unset value.
            refreshGroupEditInfo.setContent("");
        }
        EventBus.getDefault().post(refreshGroupEditInfo);
        // adapter is the edit list's adapter passed from the click callback.
        adapter.notifyDataSetChanged();
    }

}
