/*
 * Inflates dialog_groupnameedit and fills the title, hint, text and both button labels from the
 * constructor arguments. Both buttons notify the optional listener, then dismiss. The length
 * filter goes on before the preset text, so the preset text is checked against the same limit the
 * user types under.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

/**
 * 通用的单行输入弹窗：标题、预填内容、提示文字、最大长度（中文算2个字符）；
 * 确定时把输入内容原样交给EditCallListener.sure，取消时调用cancel，两者都会关闭弹窗
 */
public class CommonEditPopup extends CenterPopupView {

    private final String title;
    private final String content;
    private final String hint;
    private final String cancelTxt;
    private final String sureTxt;
    private final int maxLength;
    private final EditCallListener editCallListener;

    public interface EditCallListener {
        void sure(String content);

        void cancel();
    }

    public CommonEditPopup(Context context, String title, String content, String hint, String cancelTxt, String sureTxt, int maxLength, EditCallListener editCallListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.hint = hint;
        this.cancelTxt = cancelTxt;
        this.sureTxt = sureTxt;
        this.maxLength = maxLength;
        this.editCallListener = editCallListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_groupnameedit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(R.id.sendprofile_title);
        final EditText input = findViewById(R.id.sendprofile_reply);
        TextView cancel = findViewById(R.id.sendprofile_cancel);
        TextView sure = findViewById(R.id.sendprofile_sure);

        titleView.setText(title);
        input.setHint(hint);
        // Set before setText because TextView runs its filters on setText too; a preset content
        // longer than CommonUtils.lengthResult allows is cut here.
        input.setFilters(new InputFilter[]{CommonUtils.lengthResult(maxLength)});
        input.setText(content);
        // Uses the text actually in the field, not content's length, which could exceed it after
        // filtering and make setSelection throw.
        input.setSelection(input.getText().toString().length());
        cancel.setText(cancelTxt);
        sure.setText(sureTxt);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the listener first and then dismiss; with a null listener they
                // only close the popup.
                if (editCallListener != null) {
                    editCallListener.cancel();
                }
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editCallListener != null) {
                    editCallListener.sure(input.getText().toString());
                }
                dismiss();
            }
        });
    }
}
