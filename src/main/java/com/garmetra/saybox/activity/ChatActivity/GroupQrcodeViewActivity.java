/*
 * Shows a group's QR code, built on the device from a key the server returns, and offers saving it
 * to the gallery, sharing it, and turning a closed QR code back on. initView fills in the group
 * name and avatar from intent extras and shows the closed notice based on a stored
 * "isopen_groupqrcode" flag. initData then loads the key behind a loading popup. The generated
 * bitmap is kept in qrCodeBitmap, and both save and share do nothing until it exists.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupQrCode;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.ShareGroupQrcodePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群二维码：按群号取二维码内容生成图片，可保存到相册、分享，群主关闭后可重新开启。
 */
public class GroupQrcodeViewActivity extends BaseActivity {

    @BindView(R.id.back_home)
    RelativeLayout backHome;
    @BindView(R.id.toolbar_username)
    TextView toolbarUsername;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.qrcode_avatar)
    ImageView qrcodeAvatar;
    @BindView(R.id.qrcode_name)
    TextView qrcodeName;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.btn_reserve)
    ImageView btnReserve;
    @BindView(R.id.btn_share)
    ImageView btnShare;
    @BindView(R.id.qr_code_reopen)
    ImageView qrCodeReopen;
    @BindView(R.id.qr_code_close)
    LinearLayout qrCodeClose;
    @BindView(R.id.qruser_containeradd)
    CardView qruser_containeradd;
    @BindView(R.id.qruser_containeraddadd)
    RelativeLayout qruser_containeraddadd;
    @BindView(R.id.btn_reserveadd)
    ImageView btn_reserveadd;
    @BindView(R.id.btn_shareadd)
    ImageView btn_shareadd;
    @BindView(R.id.qruser_allcon)
    RelativeLayout qruser_allcon;

    /**
     * Created once in initView, shown when the QR request starts and dismissed when it answers.
     */
    private BasePopupView loadingPopup;
    /**
     * Null until a QR load returns data; save and share both check it first.
     */
    private Bitmap qrCodeBitmap;
    private String groupId = "";
    private String groupName = "";
    private String groupAvatar = "";

    @Override
    public void setRes() {
        res = R.layout.activity_group_qrcode_view;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        mImmersionBar.titleBarMarginTop(toolbar).init();
        if (getIntent().getStringExtra("groupId") != null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        if (getIntent().getStringExtra("groupName") != null) {
            groupName = getIntent().getStringExtra("groupName");
        }
        if (getIntent().getStringExtra("groupAvatar") != null) {
            groupAvatar = getIntent().getStringExtra("groupAvatar");
        }
        toolbarUsername.setText("群二维码");
        qrcodeName.setText(groupName);
        Glide.with(this).load(groupAvatar).apply(RequestOptions.circleCropTransform()).into(qrcodeAvatar);
        // The flag defaults to "1", so the closed notice appears only when "0" has been stored.
        // The key has no groupId in it, so the one value applies to every group.
        qrCodeClose.setVisibility(PreferencesUtils.getString(this, "isopen_groupqrcode", "1").equals("0") ? View.VISIBLE : View.GONE);

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One listener serves both save buttons and another serves both share buttons, so the two
        // button sets behave the same.
        View.OnClickListener reserve = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrcode();
            }
        };
        btnReserve.setOnClickListener(reserve);
        btn_reserveadd.setOnClickListener(reserve);
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until the bitmap exists; the popup receives the bitmap along
                // with the group's avatar, name and id.
                if (qrCodeBitmap != null) {
                    new XPopup.Builder(GroupQrcodeViewActivity.this)
                            .asCustom(new ShareGroupQrcodePopup(GroupQrcodeViewActivity.this, GroupQrcodeViewActivity.this, qrCodeBitmap, groupAvatar, groupName, groupId))
                            .show();
                }
            }
        };
        btnShare.setOnClickListener(share);
        btn_shareadd.setOnClickListener(share);
        qrCodeReopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postOpenQrcode();
            }
        });
    }

    @Override
    public void initData() {
        getGroupQrcode();
    }

    private void getGroupQrcode() {
        // Shown before the request and dismissed in whichever of onNext or onError runs.
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getGroupQrCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Dismissed first so the popup closes for every reply, including rejected
                        // or unparsable ones.
                        loadingPopup.dismiss();
                        try {
                            // The body is kept as a string because an OkHttp body can be read only
                            // once, and here it is parsed twice: first as a JSONObject to check
                            // the code, then by Gson into GroupQrCode.
                            String ret = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(ret);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                GroupQrCode groupQrCode = new Gson().fromJson(ret, GroupQrCode.class);
                                if (groupQrCode.getData() != null) {
                                    // The size comes from CommonUtils.dip2px for 246 and is used
                                    // for both width and height, giving a square image.
                                    int size = CommonUtils.dip2px(GroupQrcodeViewActivity.this, 246);
                                    // The QR image encodes the groupQrCodeKey string from the
                                    // reply.
                                    qrCodeBitmap = CodeUtils.createImage(groupQrCode.getData().getGroupQrCodeKey(), size, size, null);
                                    qrCode.setImageBitmap(qrCodeBitmap);
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 重新开启群二维码
     */
    private void postOpenQrcode() {
        // Sends state 1 for groupId; this screen only reopens the code and never sends 0.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .openOrCloseGroupQrcode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), 1, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(value.bytes()));
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // After acceptance the stored flag becomes "1", so the closed
                                // notice also stays hidden on later visits. The QR image is not
                                // reloaded here.
                                PreferencesUtils.putString(GroupQrcodeViewActivity.this, "isopen_groupqrcode", "1");
                                qrCodeClose.setVisibility(View.GONE);
                                showToastMsg("开启群二维码成功!");
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Does nothing without a bitmap. Otherwise it saves the bitmap through CommonUtils.saveImage,
     * and if a non-null, non-empty path comes back it confirms with a message; a null or empty
     * path shows nothing.
     */
    private void saveQrcode() {
        if (qrCodeBitmap == null) {
            return;
        }
        String path = CommonUtils.saveImage(qrCodeBitmap);
        if (path != null && !path.equals("")) {
            // Broadcasts a media scan of the saved file so the gallery lists the new image.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
            showToastMsg("已保存到手机相册");
        }
    }
}
