package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

/**
 * Shows a centered dialog with a close control and one action button. The close control only
 * dismisses it; the action button dismisses it and then calls CallBack.sure if a callback was
 * given.
 */
public class FinishDoubleSignupDialog extends CenterPopupView {

    private Context mContext;
    private CallBack callBack;
    public interface CallBack{
        void sure();
    }

    public FinishDoubleSignupDialog(Context context, CallBack callBack) {
        super(context);
        this.mContext=context;
        this.callBack=callBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The close control and the action button use different view types, so each lookup must
        // match its type in the layout.
        RelativeLayout openboxnew_cancel=findViewById(R.id.openboxnew_cancel);
        LinearLayout openboxnew_btn=findViewById(R.id.openboxnew_btn);

        openboxnew_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        openboxnew_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null callback makes the action button behave like the close control.
                if (callBack!=null){
                    callBack.sure();
                }
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_finishdoublesignup;
    }

    /**
     * Both size overrides return 0 and set no explicit width or height here.
     */
    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }
}
