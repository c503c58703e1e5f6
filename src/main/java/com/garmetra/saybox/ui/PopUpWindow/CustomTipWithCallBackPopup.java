/*
 * Shows a centered two-button tip dialog with a caller-supplied title and subtitle, and reports
 * which button was pressed through CallBack. The popup library calls onCreate after inflating the
 * layout named by getImplLayoutId, so the views are looked up and wired there. The code string can
 * replace the text of one button; other values keep the layout's own labels. Each button closes
 * the popup first and then calls the callback if one was given. Every dismissal also clears
 * ConfigGlobalView.httpPopupView, a shared static field.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.ConfigGlobalView;

public class CustomTipWithCallBackPopup extends CenterPopupView{

    private String title="";
    private String subtitle="";
    /**
     * Read only in onCreate to pick a button label override; it has no effect on which callback a
     * button fires.
     */
    private String code="";
    private Context mContext;

    private CallBack callBack;

    /**
     * sure is fired by the clearsure_yes button and cancel by clearsure_no, each after the popup
     * has been dismissed.
     */
    public interface CallBack{
        void sure();
        void cancel();
    }

    public CustomTipWithCallBackPopup(Context context, String title, String subtitle, String code, CallBack callBack) {
        super(context);
        this.mContext=context;
        this.title=title;
        this.subtitle=subtitle;
        this.code=code;
        this.callBack=callBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tip_title=findViewById(R.id.tip_title);
        TextView tip_subtitle=findViewById(R.id.tip_subtitle);

      tip_title.setText(title);
      tip_subtitle.setText(subtitle);


        RelativeLayout clearsure_no=findViewById(R.id.clearsure_no);
        RelativeLayout clearsure_yes=findViewById(R.id.clearsure_yes);

        TextView clearsure_no_title=findViewById(R.id.clearsure_no_title);
        TextView clearsure_yes_title=findViewById(R.id.clearsure_yes_title);

        // Only one branch applies: "2005" changes the no-button text, while "yes" and "tokenerror"
        // each set a different yes-button text. Because equals is called on the literal, a null
        // code matches no branch and does not throw.
        if ("2005".equals(code)){
            clearsure_no_title.setText("继续添加");
        }else if ("yes".equals(code)){
            clearsure_yes_title.setText("好的");
        }else if ("tokenerror".equals(code)){
            clearsure_yes_title.setText("确定");
        }

        clearsure_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null callback the button only closes the popup.
                if (callBack!=null){
                    callBack.cancel();
                }
            }
        });

        clearsure_yes.setOnClickListener(new View.OnClickListener() {
           @Override
         public void onClick(View v) {

                dismiss();
                if (callBack!=null){
                    callBack.sure();
                }
            }
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs on every dismissal, by a button or any other path, so the shared field is cleared
        // whenever this popup closes.
        ConfigGlobalView.httpPopupView=null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_custom_tip;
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

    @Override
    protected com.lxj.xpopup.animator.PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
