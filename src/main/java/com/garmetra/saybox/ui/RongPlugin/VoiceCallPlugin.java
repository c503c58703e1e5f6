/*
 * Adds a voice call entry to the Rong extension panel. A tap asks for microphone and storage
 * permissions; if all are granted it shows VoiceCallPopup for the conversation target, otherwise a
 * toast. It uses the context saved by obtainDrawable, which onClick casts to Activity.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.PopUpWindow.VoiceCallPopup;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class VoiceCallPlugin implements IPluginModule {
    Context mcontext;

    @Override
    public Drawable obtainDrawable(Context context) {
        mcontext = context;
        return ContextCompat.getDrawable(context, R.drawable.icon_phone_60);
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        // RxPermissions needs an Activity, so obtainDrawable must have received one.
        RxPermissions rxPermissions = new RxPermissions((Activity) mcontext);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean == false) {
                    ToastUtil.showCenterConnerBlackToast(mcontext, 0, "用户没有允许需要的权限，加入通话失败");
                } else {
                    // The popup gets the target id with every "a" removed, e.g. "a77" becomes
                    // "77"; moveUpToKeyboard(false) keeps it in place when a keyboard opens.
                    new XPopup.Builder(mcontext).hasShadowBg(true).moveUpToKeyboard(false).asCustom(new VoiceCallPopup(mcontext, extension.getTargetId().replace("a", ""))).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
