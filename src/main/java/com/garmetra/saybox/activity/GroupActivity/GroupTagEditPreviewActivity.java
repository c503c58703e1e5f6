/*
 * Shows a group's tags read-only in a two-column grid, built from the comma-joined "groupTags"
 * intent extra. A button lets the user move on to GroupTagEditActivity. It is the empty-view
 * button when there are no tags and the grid footer button otherwise. That button is shown only
 * when the "isMastet" extra equals 1. It forwards the same "groupId" and "groupTags" extras it
 * received.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.GroupTagBigAdapter;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupTagEditPreviewActivity extends BaseActivity {

    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.rv_group_tag)
    RecyclerView rvGroupTag;

    private GroupTagBigAdapter gtba;
    private LoadProPopup lpp;
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_group_tag;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar.titleBarMarginTop(mainbodyContainer).keyboardEnable(true).statusBarColor(android.R.color.white).
                statusBarDarkFont(true).init();
        setToolbar();
        lpp = new LoadProPopup(GroupTagEditPreviewActivity.this);
        loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);

        // Local list handed to gtba; this screen never adds to or removes from it after setup.
        List<String> groupTags = new ArrayList<>();
        // Only a non-empty extra is split, e.g. "a,b" gives two tiles; an empty string leaves the
        // grid empty.
        if (!getIntent().getStringExtra("groupTags").equals("")) {
            groupTags.addAll(Arrays.asList(getIntent().getStringExtra("groupTags").split(",")));
        }

        //设置FootView
        final View mFootView = View.inflate(this, R.layout.item_addgrouptag_footer, null);
        ImageView grouptagAddBtn = mFootView.findViewById(R.id.grouptag_add_btn);
        // A no-op placeholder. It is replaced with a working listener only when the user has
        // "isMastet" equal to 1 and tags exist.
        grouptagAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        rvGroupTag.setLayoutManager(new GridLayoutManager(GroupTagEditPreviewActivity.this, 2));
        gtba = new GroupTagBigAdapter(R.layout.item_group_tag_big, groupTags);
        gtba.setHasStableIds(true);
        gtba.addFooterView(mFootView);
        // With both flags false, the footer is hidden while the empty view is shown.
        gtba.setHeaderFooterEmpty(false, false);
        rvGroupTag.setAdapter(gtba);
        gtba.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        gtba.disableLoadMoreIfNotFullPage(rvGroupTag);

        //如果为空
        if (groupTags.isEmpty()) {
            gtba.setNewData(null);
            final View mEmptyView = View.inflate(this, R.layout.empty_grouptag_edit, null);
            ImageView grouptagEditBtn = mEmptyView.findViewById(R.id.grouptag_edit_btn);
            grouptagEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the original extras unchanged, so the editor starts from the same tag
                    // string this screen displayed.
                    startActivity(new Intent(GroupTagEditPreviewActivity.this, GroupTagEditActivity.class).
                            putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                            .putExtra("groupTags", getIntent().getStringExtra("groupTags")));

                }
            });
            // A missing "isMastet" extra reads as 0, which hides the edit button.
            if (getIntent().getIntExtra("isMastet", 0) == 1) {
                grouptagEditBtn.setVisibility(View.VISIBLE);
            } else {
                grouptagEditBtn.setVisibility(View.GONE);
            }
            gtba.setEmptyView(mEmptyView);
            gtba.loadMoreEnd();
        } else {
            // The same check gates the footer button when tags exist, so only the "isMastet" 1
            // case gets a working add button.
            if (getIntent().getIntExtra("isMastet", 0) == 1) {
                grouptagAddBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(GroupTagEditPreviewActivity.this, GroupTagEditActivity.class).
                                putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                .putExtra("groupTags", getIntent().getStringExtra("groupTags")));

                    }
                });
                grouptagAddBtn.setVisibility(View.VISIBLE);
            } else {
                grouptagAddBtn.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void initData() {

    }

    //标题栏设置
    private void setToolbar() {
        // The toolbar id is taken from the io.rong.imkit R class; the null check skips setup when
        // the layout lacks that view.
        Toolbar toolbar = (Toolbar) GroupTagEditPreviewActivity.this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            GroupTagEditPreviewActivity.this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupTagEditPreviewActivity.this.onBackPressed();
                }
            });
        }
    }
}
