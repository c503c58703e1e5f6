/*
 * Shows a group's tags in a two-column grid built from the comma-separated groupTags string in the
 * launching intent, with an add-tag footer below the grid. With no tags, the grid shows an empty
 * view instead. It also sets up the toolbar's back navigation and a loading popup that can't be
 * dismissed by touching outside it.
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

public class GroupTagActivity extends BaseActivity {
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.rv_group_tag)
    RecyclerView rvGroupTag;
    private BasePopupView loadingPopup;
    private LoadProPopup lpp;
    private GroupTagBigAdapter gtba;

    @Override
    public void setRes() {
        res = R.layout.activity_group_tag;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar.titleBarMarginTop(mainbodyContainer).keyboardEnable(true)
                .statusBarColor(android.R.color.white).statusBarDarkFont(true)
                .init();

        setToolbar();

        lpp=new LoadProPopup(this);
        // Wraps a LoadProPopup in an XPopup that stays open on outside touches and has no
        // animation.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);


        List<String> tags=new ArrayList<>();
        // Expects the intent to carry groupTags. An empty string gives an empty list, and
        // otherwise the tags are split on commas, so "a,b" yields two tags.
        if (!getIntent().getStringExtra("groupTags").equals(""))
            tags.addAll(Arrays.asList(getIntent().getStringExtra("groupTags").split(",")));

        View footerView= View.inflate(GroupTagActivity.this,R.layout.item_addgrouptag_footer,null);
        ImageView addbtn=footerView.findViewById(R.id.grouptag_add_btn);

        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Grid of two columns per row.
        rvGroupTag.setLayoutManager(new GridLayoutManager(GroupTagActivity.this,2));
        gtba=new GroupTagBigAdapter(R.layout.item_group_tag_big,tags);
        gtba.setHasStableIds(true);
        gtba.addFooterView(footerView);
        // With both flags false, the header and footer are left out while the empty view is shown,
        // so the add footer only appears when there are tags.
        gtba.setHeaderFooterEmpty(false,false);
        rvGroupTag.setAdapter(gtba);
        gtba.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        gtba.disableLoadMoreIfNotFullPage(rvGroupTag);
        // With no tags, the adapter gets an empty view and load-more is ended at once.
        if (tags.isEmpty()){
            gtba.setNewData(null);
            View viewempty=View.inflate(GroupTagActivity.this,R.layout.empty_grouptag_edit,null);
            ImageView editbtn=viewempty.findViewById(R.id.grouptag_edit_btn);
            editbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the group id (0 if absent) and the original tag string to the edit
                    // screen.
                    startActivity(new Intent(GroupTagActivity.this,GroupTagEditActivity.class)
                            .putExtra("groupId",getIntent().getIntExtra("groupId",0))
                            .putExtra("groupTags",getIntent().getStringExtra("groupTags")));
                }
            });
            // The edit button is hidden, so only the rest of the empty layout is visible.
            editbtn.setVisibility(View.GONE);
            gtba.setEmptyView(viewempty);
            gtba.loadMoreEnd();
        }
    }

    private void setToolbar() {
        // Looks up the toolbar by an id from the imkit library's R class. If the current layout
        // has no such view, the toolbar setup is skipped.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar !=null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
    @Override
    public void initData() {

    }
}
