/*
 * Lets the user edit an existing channel's title and extra text, starting from values passed in
 * the launching intent, and saves them to the server. initView binds the views, sets up the
 * toolbar and a loading popup, fills the fields and wires the listeners. Tapping finish with a
 * non-blank title calls postEditChannel, which sends the edit on an IO thread and handles the
 * reply on the main thread. On the success code it posts a RefreshSingleChannelInfo event with the
 * new values and closes the screen. Any other outcome shows a toast and leaves the screen open.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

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
import com.garmetra.saybox.event.RefreshSingleChannelInfo;
import com.garmetra.saybox.http.ChannelManageInterface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelEditActivity extends BaseActivity {
    @BindView(R.id.mainbody_container)
    LinearLayout mainbodyContainer;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rl_chat_titlebar;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.channelcreate_finish)
    RelativeLayout channelcreateFinish;
    @BindView(R.id.channelcreate_finish_txt)
    TextView channelcreateFinishTxt;
    @BindView(R.id.channel_create_title)
    EditText channelCreateTitle;
    @BindView(R.id.channel_number_parent)
    RelativeLayout channelNumberParent;
    @BindView(R.id.channel_create_number)
    TextView channelCreateNumber;
    @BindView(R.id.channel_create_extra)
    EditText channelCreatExtra;

    /**
     * Wraps lpp. It is shown while the edit request runs and dismissed in both onNext and onError.
     */
    private BasePopupView loadingPopup;
    private LoadProPopup lpp;

    @Override
    public void setRes() {
        // Supplies this screen's layout through the inherited res field.
        res = R.layout.activity_channel_edit;
    }

    @Override
    public void initView() {
        // Must run before any bound field is touched, because it fills them from the inflated
        // layout.
        ButterKnife.bind(this);
        // Pushes the container below the status bar and lets the layout adjust when the keyboard
        // opens.
        mImmersionBar.titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();
        setToolbar();

        lpp = new LoadProPopup(this);
        // Touching outside cannot close the popup, so it stays up until the request finishes.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(lpp);

        // The cursor is moved to the end of the pre-filled text so that typing appends to it.
        channelCreateTitle.setText(getIntent().getStringExtra("channelTitle"));
        channelCreateTitle.setSelection(channelCreateTitle.getText().toString().length());
        // The channel number is display-only. It comes from the intent and is never sent back to
        // the server.
        channelCreateNumber.setText(getIntent().getStringExtra("channelNumber"));
        channelCreatExtra.setText(getIntent().getStringExtra("channelExtra"));
        channelCreatExtra.setSelection(channelCreatExtra.getText().toString().length());

        channelCreateTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length, so a title of only spaces still gets the first colour
                // even though a click on finish will then do nothing.
                if (s.toString().length() > 0) {
                    channelcreateFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                } else {
                    channelcreateFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        channelcreateFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space title silently ignores the tap. The title is still sent
                // untrimmed when it passes.
                if (!channelCreateTitle.getText().toString().trim().equals("")) {
                    postEditChannel();
                }
            }
        });

        channelNumberParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number row is not editable, so tapping it only shows an explanatory toast.
                ToastUtil.showCenterConnerBlackToastSmall(ChannelEditActivity.this, "渠道号一旦生成无法修改");
            }
        });
    }

    private void setToolbar() {
        // Looks the toolbar up again by id instead of using the bound field. The null check lets
        // the screen work without it.
        Toolbar toolbar = (Toolbar) this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    private void postEditChannel() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the system header, the stored sign token (an empty string if none is saved), the
        // title, channelId from the intent (0 if absent) and the extra text.
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(ChannelManageInterface.class).
                postEditChannel(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        channelCreateTitle.getText().toString(),
                        getIntent().getIntExtra("channelId", 0),
                        channelCreatExtra.getText().toString());
        // Runs the request on an IO thread and delivers the callbacks on the main thread, so the
        // views can be touched in them.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                // The popup is dismissed before parsing so that it closes on every branch,
                // including the parse-failure one.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                try {
                    // Reads the whole body at once. If the "code" or "message" key is missing, get
                    // throws JSONException, which ends in the catch below.
                    String str = new String(value.bytes());
                    JSONObject jsonObject = new JSONObject(str);
                    // Compares as a string, so both a numeric 2000 and the string "2000" count as
                    // success, while for example 2001 goes to the else branch and shows the
                    // server's message.
                    if ("2000".equals(jsonObject.get("code").toString())) {
                        // Built from the current field values, not from the server reply, so
                        // listeners receive exactly what was sent.
                        RefreshSingleChannelInfo rsci = new RefreshSingleChannelInfo();
                        rsci.setChannelId(getIntent().getIntExtra("channelId", 0));
                        rsci.setChannelTitle(channelCreateTitle.getText().toString());
                        rsci.setChannelExtra(channelCreatExtra.getText().toString());
                        EventBus.getDefault().post(rsci);
                        ToastUtil.showCenterConnerBlackToast(ChannelEditActivity.this, 1, "保存成功");
                        // Runs after the event is posted, so subscribers are notified before this
                        // screen closes.
                        finish();
                    } else {
                        ToastUtil.showCenterConnerBlackToast(ChannelEditActivity.this, 0, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    ToastUtil.showCenterConnerBlackToast(ChannelEditActivity.this, 0, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                // Shows the raw exception text, including its class name.
                ToastUtil.showCenterConnerBlackToast(ChannelEditActivity.this, 0, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initData() {

    }
}
