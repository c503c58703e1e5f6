/*
 * Shows a bottom sheet whose title, subtitle and two button labels all come from the caller, and
 * reports which button was pressed through ClickCallBack. The confirm button only notifies the
 * callback and leaves the sheet open, so the caller decides whether to dismiss it. The cancel
 * button dismisses the sheet first and then notifies.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;

public class UploadIntroPicPopup extends BottomPopupView {
    private Activity mActivity;
    private String title = "";
    private String subtitle = "";
    private String btn = "";
    private String cancel = "";
    /**
     * May be null; both click handlers check it before calling.
     */
    private ClickCallBack clickCallBack;

    public UploadIntroPicPopup(Activity context, String title, String subtitle, String btn, String cancel, ClickCallBack callback) {
        super(context);
        mActivity = context;
        this.title = title;
        this.subtitle = subtitle;
        this.btn = btn;
        this.cancel = cancel;
        this.clickCallBack = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView u_title = findViewById(R.id.upload_title);
        TextView u_subtitle = findViewById(R.id.upload_subtitle);

        TextView ok = findViewById(R.id.upload_sure);
        TextView no = findViewById(R.id.upload_cancel);

        u_title.setText(title);
        u_subtitle.setText(subtitle);
        ok.setText(btn);
        no.setText(cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so the sheet stays visible after sure(), unlike the
                // cancel path below.
                if (clickCallBack != null) {
                    clickCallBack.sure();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickCallBack != null) {
                    clickCallBack.cancel();
                }
            }
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_uploadintropic;
    }

    /**
     * sure() fires on the confirm button. cancel() fires on the cancel button, after dismiss() has
     * already been called.
     */
    public interface ClickCallBack {
        void sure();

        void cancel();
    }

}
