/*
 * Screen for the PC and web clients. It shows the web client address, copies either address to the
 * clipboard, and opens the QR scanner to start a login. The web address comes from the "wap_link"
 * preference, with a built-in default. It is read both when shown and again when copied, so the
 * copy uses whatever is stored at tap time.
 */
package com.garmetra.saybox.activity.QrCodeLogin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivity;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.garmetra.saybox.utils.ViewClickUtils.OnMultiClickListener;

/**
 *  说盒网页版界面
 */
public class WepAchatActivity extends BaseLogRegActivity
{

    @BindView(R.id.webachat_copy)
    TextView webachatCopy;

    @BindView(R.id.pcchat_copy)
    TextView pcchatCopy;

    @BindView(R.id.scan_login)
    RelativeLayout scanLogin;

    @BindView(R.id.wap_link)
    TextView wapLink;

    @Override
    public void initData()
    {

    }

    @Override
    public void setRes()
    {
        res = R.layout.activity_wapachat;
    }

    @Override
    public void initView()
    {
        ButterKnife.bind(this);
        // tv_bar_title is inherited from BaseLogRegActivity.
        tv_bar_title.setText("PC端及网页端");

        // Falls back to the default address when no "wap_link" value is stored.
        wapLink.setText(PreferencesUtils.getString(WepAchatActivity.this, "wap_link","https://web.messenger.example/#/login"));



        pcchatCopy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                // getSystemService may return null. The clip is set only when a clipboard exists,
                // but the success toast shows either way.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The PC address is fixed in code, unlike the web address, which comes from
                // preferences.
                ClipData myClip = ClipData.newPlainText("说盒PC端地址","https://pc.messenger.example/");
                if(cm != null)
                {
                    cm.setPrimaryClip(myClip);
                }
                ToastUtil.showCenterConnerBlackToast(WepAchatActivity.this,1,"复制成功");
            }
        });

        webachatCopy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Reads the preference again at tap time rather than copying the text on screen.
                ClipData myClip = ClipData.newPlainText("说盒网页版地址",PreferencesUtils.getString(WepAchatActivity.this, "wap_link","https://web.messenger.example/#/login"));
                if(cm != null)
                {
                    cm.setPrimaryClip(myClip);
                }
                ToastUtil.showCenterConnerBlackToast(WepAchatActivity.this,1,"复制成功");
            }
        });



        // Goes through OnMultiClickListener instead of a plain listener, so the start is handled
        // in its onMultiClick.
        scanLogin.setOnClickListener(new OnMultiClickListener()
        {

            @Override
            public void onMultiClick(View v)
            {
                startActivity(new Intent(WepAchatActivity.this, CustomScanCodeActivity.class));
            }
        });




    }

    @Override
    protected void onResume() {

        super.onResume();
        // Logs a page view on every resume, including each return from the scanner.
        UmengUtils.pageview("说盒网页版");
    }

}
