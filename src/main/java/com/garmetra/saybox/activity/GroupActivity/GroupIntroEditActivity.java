/*
 * Lets the user edit a group's intro text and hands the result back through EventBus rather than a
 * result intent. The starting text comes from the "groupIntro" intent extra. A TextWatcher keeps a
 * length counter up to date and enables the finish control only when the text differs from that
 * start value. Tapping finish while enabled posts a RefreshGroupEditInfo of type 2 carrying the
 * text, then closes the screen.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupEditInfo;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class GroupIntroEditActivity extends BaseActivity {

    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.edittxt_finish)
    RelativeLayout edittxtFinish;
    @BindView(R.id.edittxt_finish_txt)
    TextView edittxtFinishTxt;
    @BindView(R.id.groupintro_edit_input)
    EditText groupintroEditInput;
    @BindView(R.id.groupintro_txtnum)
    TextView groupintroTxtnum;

    /**
     * The loading popup content and the popup wrapping it are built in initView(). Nothing in this
     * class shows or dismisses them.
     */
    private LoadProPopup lpp;
    private BasePopupView loadingPopup;
    /**
     * Gate for the finish tap. 1 means the text differs from the initial value, or is non-empty
     * when there was none; 0 otherwise. It starts at 0 because the prefill below runs before the
     * watcher is attached.
     */
    private int isCanPost = 0;

    @Override
    public void setRes() {
        // Layout id read by BaseActivity. It must be set here so the views exist before initView()
        // binds them.
        res = R.layout.activity_groupintro_edit;
    }

    @Override
    public void initView() {
        // Binds the @BindView fields through this activity's ViewBinding class. The call must come
        // before any field below is used.
        ButterKnife.bind(this);
        mImmersionBar.titleBarMarginTop(mainbodyContainer).keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();
        setToolbar();

        // Builds the popup so that touching outside does not dismiss it and showing it uses no
        // animation.
        lpp = new LoadProPopup(this);
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);

        // Prefills the editor before the TextWatcher is attached, so this initial text does not
        // trigger afterTextChanged or enable posting.
        groupintroEditInput.setText(getIntent().getStringExtra("groupIntro"));
        // The null check guards the length() call. With no extra, the counter starts at "0/500".
        if (getIntent().getStringExtra("groupIntro") != null) {
            groupintroTxtnum.setText(getIntent().getStringExtra("groupIntro").length() + "/500");
        } else {
            groupintroTxtnum.setText("0/500");
        }

        groupintroEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the String length over a fixed 500. For example, typing "hello"
                // shows "5/500". Nothing here stops input beyond 500.
                groupintroTxtnum.setText(s.toString().length() + "/500");
                // With an initial intro of "abc", typing "abcd" sets isCanPost to 1 and turns the
                // finish label blue. Deleting back to "abc" resets it to 0 and grey.
                if (getIntent().getStringExtra("groupIntro") != null) {
                    if (!getIntent().getStringExtra("groupIntro").equals(s.toString())) {
                        isCanPost = 1;
                        edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                    } else {
                        isCanPost = 0;
                        edittxtFinishTxt.setTextColor(Color.parseColor("#C9C9C9"));
                    }
                } else {
                    // With no initial intro, any non-empty text enables posting and clearing the
                    // field disables it again.
                    if (s.toString().length() > 0) {
                        isCanPost = 1;
                        edittxtFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                    } else {
                        isCanPost = 0;
                        edittxtFinishTxt.setTextColor(Color.parseColor("#C9C9C9"));
                    }
                }
            }
        });

        edittxtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the text is unchanged, so no event is posted and the
                // screen stays open.
                if (isCanPost == 1) {
                    postEditGroupIntro();
                }
            }
        });

        // Focuses the input and asks CommonUtils to open the keyboard for it, so the user can type
        // immediately.
        groupintroEditInput.requestFocus();
        CommonUtils.showSoftInputAdd(this,groupintroEditInput);
    }

    @Override
    public void initData() {

    }

    private void setToolbar() {
        // The toolbar id comes from the io.rong.imkit resources. If the layout has no such view,
        // the toolbar setup is skipped entirely.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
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

    private void postEditGroupIntro() {
        RefreshGroupEditInfo rgei = new RefreshGroupEditInfo();
        // Type 2 tags the event content as the intro text for whatever subscriber receives
        // RefreshGroupEditInfo. The event is posted before finish(), so it goes out while this
        // activity still exists.
        rgei.setType(2);
        rgei.setContent(groupintroEditInput.getText().toString());
        EventBus.getDefault().post(rgei);
        finish();
    }
}
