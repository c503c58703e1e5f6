/*
 * Shows a centred XPopup dialog that collects a short text note under a title taken from
 * vertifyName, opening the keyboard on the note box straight away. Confirming a non-empty note of
 * at most 50 characters closes the dialog and posts a PostVertifyInCardMsg on EventBus. The
 * message carries the note together with the group id, group name and the invitor's name and id.
 * The dialog makes no network call itself; EventBus is its only output.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.PostVertifyInCardMsg;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class GroupVertifyByMemberInCardPopup extends CenterPopupView {
    private Context mContext;
    /**
     * All five values are copied unchanged into the PostVertifyInCardMsg on confirm, except
     * vertifyName, which only sets the title.
     */
    private String groupId = "";
    private String vertifyName = "";
    private String invitorName = "";
    private int invitorId = 0;
    private String groupName = "";

    public GroupVertifyByMemberInCardPopup(Context context, String groupId,
                                           String vertifyName, String invitorName,
                                           int invitorId, String groupName) {
        super(context);
        mContext = context;
        this.groupId = groupId;
        this.vertifyName = vertifyName;
        this.invitorName = invitorName;
        this.invitorId = invitorId;
        this.groupName = groupName;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_groupvertify_bymember;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        final TextView title = (TextView) findViewById(R.id.groupvertify_title);
        final EditText groupvertify_content = (EditText) findViewById(R.id.groupvertify_content);
        TextView cancel = (TextView) findViewById(R.id.sendprofile_cancel);
        final TextView sendprofile_sure = (TextView) findViewById(R.id.sendprofile_sure);
        title.setText(vertifyName);

        // Focus is requested before CommonUtils.showSoftInputAdd, so the keyboard opens against
        // the note box as soon as the dialog is created.
        groupvertify_content.requestFocus();
        CommonUtils.showSoftInputAdd(mContext, groupvertify_content);

        groupvertify_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the colour changes; the button stays clickable, so the click handler
                // repeats the empty check.
                if (!s.toString().equals("")) {
                    sendprofile_sure.setTextColor(Color.parseColor("#3F71E7"));
                } else {
                    sendprofile_sure.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendprofile_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty note is ignored silently: no toast, and the dialog stays open. Length
                // is counted with String.length in UTF-16 units, so 50 characters pass and 51 show
                // the limit toast without closing.
                if (!groupvertify_content.getText().toString().equals("")) {
                    if(groupvertify_content.getText().toString().length() <= 50){
                        // The dialog closes before the event is posted. The posted content is the
                        // raw text, with no trimming.
                        dismiss();
                        PostVertifyInCardMsg addBodyMsg = new PostVertifyInCardMsg();
                        addBodyMsg.setContent(groupvertify_content.getText().toString());
                        addBodyMsg.setGroupId(groupId);
                        addBodyMsg.setInvitorName(invitorName);
                        addBodyMsg.setInvitorId(invitorId);
                        addBodyMsg.setGroupName(groupName);
                        EventBus.getDefault().post(addBodyMsg);
                    }else{
                        // The limit toast is shown on AppManager's current activity and skipped
                        // when that is null, so an over-long note then gets no feedback at all.
                        if(AppManager.AppManager.currentActivity() != null){
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0,
                                    "最多只能输入50个字符哦");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    //PopupWindow的宽度
    @Override
    protected int getPopupWidth() {
        return 0;
    }

    //PopupWindow的高度
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
