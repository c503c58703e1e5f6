/*
 * Centered dialog for refusing a group join request. The user types an optional reply and toggles
 * a forever flag, and the confirm button closes the dialog and passes both values to
 * RefuseJoinCallBack.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class RefuseJoinGroupPopup extends CenterPopupView {
    private Context mContext;
    /**
     * 1 when the forever option is ticked, 0 otherwise. The toggle flips between these two values
     * and the icon follows.
     */
    private int isForever = 0;
    private RefuseJoinCallBack refuseJoinCallBack;
    public RefuseJoinGroupPopup(Context context,RefuseJoinCallBack refuseJoinCallBack) {
        super(context);
        mContext = context;
        this.refuseJoinCallBack = refuseJoinCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText refusejoinreply = findViewById(R.id.refusejoin_reply);
        LinearLayout refusejoinforever = findViewById(R.id.refusejoin_forever);
        ImageView refusejoin_forever_icon = findViewById(R.id.refusejoin_forever_icon);
        TextView cancel = findViewById(R.id.refusejoin_cancel);
        TextView sure = findViewById(R.id.refusejoin_sure);
        refusejoinforever.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForever ==0){
                    isForever = 1 ;
                    refusejoin_forever_icon.setImageResource(R.mipmap.btn_selected);
                }else{
                    isForever = 0;
                    refusejoin_forever_icon.setImageResource(R.mipmap.btn_unselected);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reads the reply text, which may be empty. Without a
                // callback the choice is dropped.
                dismiss();
                if(refuseJoinCallBack!=null){
                    refuseJoinCallBack.refuse(refusejoinreply.getText().toString(),isForever);
                }
            }
        });
    }
    /**
     * Receives the reply text and the 0 or 1 value of isForever.
     */
    public interface RefuseJoinCallBack{
        void refuse(String reply,int isForerver);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_refuse_joingroup;
    }
}
