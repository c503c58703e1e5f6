/*
 * Shows a centered popup for editing a short remark. It opens prefilled with the given text, and
 * the confirm label turns blue while the box has text and grey when it is empty. Confirming text
 * longer than 10 characters shows a toast and keeps the popup open. Shorter text dismisses the
 * popup and is passed to the listener's sure method. Cancel only dismisses.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

/* 添加备注弹窗*/
public class SendChargeAddMarkPopup extends CenterPopupView {

    private Context mContext;
    private AddMaarkBtnListener addMaarkBtnListener;
    private String addMark = "";

    /**
     * content is stored in addMark, and onCreate writes it into the edit box.
     */
    public SendChargeAddMarkPopup(Context context,String content,AddMaarkBtnListener addMaarkBtnListener) {
        super(context);
        this.mContext = context;
        this.addMark = content;
        this.addMaarkBtnListener = addMaarkBtnListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendcharge;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        EditText sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);
        // setText runs before the TextWatcher below is attached, so the watcher does not fire for
        // the prefilled text.
        sendprofile_reply.setText(addMark);


        sendprofile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        // For that reason, the starting color for prefilled text is set once here.
        if (!sendprofile_reply.getText().toString().equals("")) {
            sendprofile_sure.setTextColor(Color.parseColor("#3F71E7"));
        }

        sendprofile_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the color changes. The confirm button still accepts taps when the box is
                // empty, so an empty remark can be confirmed.
                if (charSequence.toString().length() > 0) {
                    sendprofile_sure.setTextColor(Color.parseColor("#3F71E7"));
                } else {
                    sendprofile_sure.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendprofile_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit checks String length, so 10 characters pass and 11 are rejected with a
                // toast. On success the popup dismisses first and the listener is called
                // afterwards, only if it is non-null.
                if (sendprofile_reply.getText().toString().length() > 10) {
                    CommonUtils.comToast(mContext, "长度不能大于10个字符哦");
                } else {
                    dismiss();
                    if (addMaarkBtnListener != null) {
                        addMaarkBtnListener.sure(sendprofile_reply.getText().toString());
                    }
                }

            }
        });

    }

    public interface AddMaarkBtnListener {
        public void sure(String content);
        public void cancel();
    }
}
