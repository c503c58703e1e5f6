/*
 * Screen for entering a link. The confirm button checks the text, then publishes it as a FabuLink
 * event on the default EventBus and closes, so whichever subscriber is registered receives the
 * link. A text watcher swaps the button image between idle and pressed as the field fills or
 * empties. A delayed task raises the keyboard if it is not already up.
 */
package com.garmetra.saybox.activity.FindActivity;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.common.FabuLink;
import com.garmetra.saybox.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class FabuLinkActivity extends BaseLogRegActivity {
    @BindView(R.id.link_input)
    EditText linkInput;
    @Override
    public void setRes() {
        res = R.layout.activity_fabu_link;
    }

    @BindView(R.id.fabulink_btn)
    ImageView fabulinkBtn;

    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar.keyboardEnable(false).init();
        linkInput.addTextChangedListener(new EdtListener());
        fabulinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is caught here. Text of spaces alone falls through to the
                // URL check, and the text posted is the raw field content, not trimmed.
                if(linkInput.getText().toString().equals("")){
                    showToastMsg("链接不能为空哦");
                }else if(!CommonUtils.isHttpUrl(linkInput.getText().toString())){
                    showToastMsg("请输入正确的链接");
                }else{
                    FabuLink fabuLink = new FabuLink();
                    fabuLink.setContent(linkInput.getText().toString());
                    EventBus.getDefault().post(fabuLink);
                    finish();
                }

            }
        });
        // Waits 500 ms so the window is laid out before the keyboard check, and requests focus
        // only when the keyboard looks hidden.
        linkInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isSoftShowing()) {
                    linkInput.requestFocus();
                    CommonUtils.showSoftInput(FabuLinkActivity.this);
                }

            }

        }, 500);
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the window
     * height. With a 1920 px window the limit is 1280, so a bottom of 1100 gives true and 1920
     * gives false. Before layout the height is 0, so this returns false.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    public void initData() {

    }

    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                fabulinkBtn.setImageResource(R.mipmap.btn_add_press);
            } else {
                fabulinkBtn.setImageResource(R.mipmap.btn_add);
            }

        }

    }

}
