/*
 * Centered confirm dialog for removing a group member, with a checkbox-style row for refusing to
 * add the member again. Tapping the row toggles isForever between 0 and 1 and swaps the icon.
 * Confirm dismisses and hands the current flag to the KickGroupMemberCallBack given at
 * construction, while cancel only dismisses.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class KickGroupMemberPopup extends CenterPopupView {
    private Context mContext;
    /**
     * 0 means unchecked and 1 means checked; the row's click handler switches the icon at the same
     * time, so flag and icon stay in step.
     */
    private int isForever = 0;//选择永不添加

    public KickGroupMemberPopup(Context context, KickGroupMemberCallBack kickGroupMemberCallBack) {
        super(context);
        mContext = context;
        this.kickGroupMemberCallBack = kickGroupMemberCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout refusejoin_forever = (LinearLayout) findViewById(R.id.refusejoin_forever);
        ImageView refusejoin_forever_icon = (ImageView) findViewById(R.id.refusejoin_forever_icon);
        TextView refusejoin_cancel = (TextView) findViewById(R.id.refusejoin_cancel);
        TextView refusejoin_sure = (TextView) findViewById(R.id.refusejoin_sure);
        refusejoin_forever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isForever == 0) {
                    isForever = 1;
                    refusejoin_forever_icon.setImageResource(R.mipmap.btn_selected);
                } else {
                    isForever = 0;
                    refusejoin_forever_icon.setImageResource(R.mipmap.btn_unselected);
                }
            }
        });
        refusejoin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        refusejoin_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs after dismiss and receives 0 or 1; with a null callback,
                // confirm behaves like cancel.
                dismiss();
                if (kickGroupMemberCallBack != null) {
                    kickGroupMemberCallBack.kick(isForever);
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_kick_groupmember;
    }

    private KickGroupMemberCallBack kickGroupMemberCallBack;

    /**
     * Implemented by the caller to carry out the removal; isForever is 1 when the row was checked
     * at the moment of confirming.
     */
    public interface KickGroupMemberCallBack {
        void kick(int isForever);
    }
}
