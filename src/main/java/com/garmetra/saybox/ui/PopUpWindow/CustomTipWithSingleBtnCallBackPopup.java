/*
 * Shows a centered tip dialog with a title, a subtitle and one button whose label is passed in.
 * Tapping the button closes the popup and then calls CallBack.sure if a callback was given. It
 * uses the same layout as CustomTipWithSingleBtnPopup, so the view ids looked up in onCreate must
 * exist in that layout.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class CustomTipWithSingleBtnCallBackPopup extends CenterPopupView {
    private String title="";
    private String subtitle="";
    private String btntitle="";
    private CallBack callBack;
    private Context mContext;


    public CustomTipWithSingleBtnCallBackPopup(Context context, String title, String subtitle, String btntitle, CallBack callBack) {
        super(context);
        this.mContext=context;
        this.title=title;
        this.subtitle=subtitle;
        this.btntitle=btntitle;
        this.callBack=callBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tip_title=findViewById(R.id.tip_title);
        TextView tip_subtitle=findViewById(R.id.tip_subtitle);

        tip_title.setText(title);
        tip_subtitle.setText(subtitle);

        // The click listener goes on the whole parent layout, so the full button area responds,
        // not only its text.
        RelativeLayout tip_btn_parent=findViewById(R.id.tip_btn_parent);
        TextView tip_btn=findViewById(R.id.tip_btn);
        tip_btn.setText(btntitle);

        tip_btn_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null callback is allowed; the button then just closes the popup.
                if (callBack!=null){
                    callBack.sure();
                }
            }
        });
    }

    @Override
    protected com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_customtip_withsinglebtn;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }


    /**
     * There is a single method because the dialog has only one button.
     */
    public interface CallBack{
           void sure();
    }
}
