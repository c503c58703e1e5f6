/*
 * A centered popup that asks for a short reason of at most 30 characters and hands it to EventBus
 * subscribers as a SendInviteReqToMaster event. The constructor stores the ids, avatars, names and
 * invite flag it is given. onCreate wires the two buttons: cancel only closes the popup, and
 * confirm checks the length, closes the popup and posts the event with the typed text as its
 * reason.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.event.SendInviteReqToMaster;
import com.garmetra.saybox.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class SendInviteReqPopup extends CenterPopupView {
    private Context mContext;
    private BasePopupView loadingPopup;
    public SendInviteReqPopup(Context context, String masterId, String groupId, String memberUserIds, String memberUserAvatars, String memberUserNames,String isDirectInvite) {
        super(context);
        mContext = context;
        this.masterId = masterId;
        this.groupId = groupId;
        this.memberUserIds = memberUserIds;
        this.memberUserAvatars = memberUserAvatars;
        this.memberUserNames = memberUserNames;
        this.isDirectInvite = isDirectInvite;
    }
    private String masterId;
    private String groupId;
    private String memberUserIds;
    private String memberUserAvatars;
    private String memberUserNames;
    /**
     * Field initializers run right after super(context) and before the constructor body, so the
     * constructor's assignment replaces this default with the argument passed in, even if that
     * argument is null.
     */
    private String isDirectInvite = "0";

    @Override
    protected void onCreate() {
        super.onCreate();
        loadingPopup = new XPopup.Builder(mContext)
                .asLoading("正在加载中");

        EditText sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = findViewById(R.id.sendprofile_sure);

        sendprofile_reply.setHint("请输入内容");
        // Puts the cursor after any text the layout preloads into the field; when the field is
        // empty this is position 0.
        sendprofile_reply.setSelection(sendprofile_reply.getText().toString().length());

        sendprofile_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The limit is on the String's char count: 30 characters pass, and 31 show the
                // toast and leave the popup open with the text kept for editing.
                if(sendprofile_reply.getText().toString().length()>30){

                    CommonUtils.comToast(mContext,"长度不能大于30个字符哦");

                }else{
                    // Empty text passes the check, so an empty reason can be posted; the popup is
                    // dismissed before the event goes out.
                    dismiss();
                    SendInviteReqToMaster sendInviteReqToMaster = new SendInviteReqToMaster();
                    sendInviteReqToMaster.setInviteReason(sendprofile_reply.getText().toString());
                    EventBus.getDefault().post(sendInviteReqToMaster);
                }

            }
        });

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendtomaster;
    }
}
