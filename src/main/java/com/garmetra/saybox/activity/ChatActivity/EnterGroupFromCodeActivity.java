/*
 * Shows a group reached through its QR code, using the avatar, name, member count and optional
 * join notice passed in the launching Intent, then joins it through the server. When a notice is
 * present, isAgree starts false and must be toggled true before the accept button calls joinGroup.
 * joinGroup posts the group id and the QR code owner id with the stored sign token. On a 2000
 * reply it opens the Rong group chat and closes this screen.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫群二维码进群：显示群头像、群名和人数，群主设了入群提示时须先勾选同意，再加入群聊。
 */
public class EnterGroupFromCodeActivity extends BaseActivity {

    @BindView(R.id.joingroup_avatar)
    ImageView joingroupAvatar;
    @BindView(R.id.joingroup_name)
    TextView joingroupName;
    @BindView(R.id.joingroup_num)
    TextView joingroupNum;
    @BindView(R.id.joingroup_btn)
    ImageView joingroupBtn;
    @BindView(R.id.joingroup_suretip)
    TextView joingroupSuretip;
    @BindView(R.id.joingroup_warning)
    LinearLayout joingroupWarning;
    @BindView(R.id.joingroup_tip)
    TextView joingroupTip;
    @BindView(R.id.joingroup_tip_container)
    RelativeLayout joingroupTipContainer;
    @BindView(R.id.joingroup_accept)
    TextView joingroupAccept;

    private BasePopupView loadingPopup;
    /**
     * Kept as text for the request and the chat target; initView fills it from an int extra.
     */
    private String groupId = "";
    /**
     * Stays empty when the Intent has no groupName, so the title view and the chat title show
     * nothing.
     */
    private String groupName = "";
    /**
     * 有入群提示时须勾选同意
     */
    private boolean isAgree = true;

    @Override
    public void setRes() {
        res = R.layout.activity_entergroup_fromcode;
    }

    @Override
    public void initView() {
        // Must run before any bound view is touched below, or those fields are still null.
        ButterKnife.bind(this);
        // Built once here, then shown and dismissed around each join request.
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // Appending the int to an empty string gives text: groupId 12 gives "12", and an absent
        // extra gives "0".
        groupId = getIntent().getIntExtra("groupId", 0) + "";
        if (getIntent().getStringExtra("groupName") != null) {
            groupName = getIntent().getStringExtra("groupName");
        }
        joingroupName.setText(groupName);
        // A count extra of 35 shows "(35人)"; with no extra it shows "(0人)".
        joingroupNum.setText("(" + getIntent().getIntExtra("groupMemberCount", 0) + "人)");
        Glide.with(this).load(getIntent().getStringExtra("groupAvatar")).apply(RequestOptions.circleCropTransform()).into(joingroupAvatar);
        String tip = getIntent().getStringExtra("groupScanQrCodeTip");
        // A null or empty notice counts as none: both notice areas are hidden and isAgree stays
        // true, so joining works at once.
        if (tip != null && !tip.equals("")) {
            isAgree = false;
            joingroupTip.setText(tip);
            joingroupTipContainer.setVisibility(View.VISIBLE);
            joingroupWarning.setVisibility(View.VISIBLE);
            joingroupSuretip.setText("我已阅读并同意以上入群须知");
            // The unchecked image matches isAgree being false; each tap on the button flips both.
            joingroupBtn.setImageResource(R.mipmap.btn_unselectedadd);
        } else {
            joingroupTipContainer.setVisibility(View.GONE);
            joingroupWarning.setVisibility(View.GONE);
        }
        joingroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips agreement on each tap and redraws the image from the new value.
                isAgree = !isAgree;
                joingroupBtn.setImageResource(isAgree ? R.mipmap.btn_selectedadd : R.mipmap.btn_unselectedadd);
            }
        });
        joingroupAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent while agreement is off.
                if (!isAgree) {
                    showToastMsg("请先阅读并同意入群须知");
                    return;
                }
                joinGroup();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void joinGroup() {
        // Both onNext and onError dismiss it, so every finished request hides it again.
        loadingPopup.show();
        // The request runs on an IO thread and its result arrives on the main thread, where views
        // and toasts are touched; it sends the system header value, the stored user_signtoken
        // (empty if none), groupId and the QR code owner id from the Intent.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postJoinGroupByQrCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        groupId, getIntent().getStringExtra("qrCodeOwnerUserId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            // Reads the whole body as a string and parses it as a JSON object with
                            // code and message keys.
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            // Code is compared as text, so a numeric 2000 and a string "2000" both
                            // count as joined.
                            if ("2000".equals(object.get("code").toString())) {
                                // The Rong conversation id is the group id prefixed with "a":
                                // group 12 opens "a12".
                                RongIM.getInstance().startGroupChat(EnterGroupFromCodeActivity.this, "a" + groupId, groupName);
                                // Closed after starting the chat so this join screen is not left
                                // behind it.
                                finish();
                            } else {
                                // Any other code shows the server's own message text.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable body, or a missing code or message key, ends here and
                            // shows the exception text.
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and HTTP failures end here: hide the loading popup and show
                        // the error.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
