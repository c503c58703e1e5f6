/*
 * Bottom sheet offering edit, delete and cancel for one item; its id is fixed at construction and
 * handed back through ManageCallBack. Passing isShowEdit as 0 hides the edit button together with
 * its divider, and any other value leaves both visible.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;

public class ManageSolitaireDialog extends BottomPopupView {

    private Context mContext;
    private int id = 0;
    private int isShowEdit = 1;
    /**
     * Must be non-null, because the edit and delete handlers both call it without a check.
     */
    private ManageCallBack manageCallBack;

    public ManageSolitaireDialog(Context context,int id,int isShowEdit,ManageCallBack manageCallBack) {
        super(context);
        this.mContext = context;
        this.id = id;
        this.isShowEdit = isShowEdit;
        this.manageCallBack = manageCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView edit_btn = findViewById(R.id.edit_btn);
        View divider_line = findViewById(R.id.divider_line);
        TextView del_btn = findViewById(R.id.del_btn);
        TextView cancel_btn = findViewById(R.id.cancel_btn);
        if(isShowEdit==0){
            edit_btn.setVisibility(GONE);
            divider_line.setVisibility(GONE);
        }

        edit_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so the callback runs while this
                // sheet is already closing.
                dismiss();
                manageCallBack.edit(id);
            }
        });
        del_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                manageCallBack.del(id);
            }
        });
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_managesolitaire;
    }

    /**
     * Both methods receive the constructor's id unchanged; which one runs depends only on the
     * button tapped.
     */
    public interface ManageCallBack{
        void edit(int id);
        void del(int id);
    }
}
