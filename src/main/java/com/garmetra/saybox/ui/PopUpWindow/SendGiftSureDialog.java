/*
 * Shows a centered confirmation popup with a recipient's avatar, name and a message line, plus a
 * text field for a reply. The constructor only stores the display values and the callback.
 * onCreate, which the popup library runs when it builds the view, puts those values into the
 * inflated layout and wires three click targets. Cancel and the surrounding container only
 * dismiss. Confirm hides the keyboard, dismisses, then hands the typed text to the callback.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

public class SendGiftSureDialog extends CenterPopupView {
    private Context mContext;

    private String userId;
    private String userAvatar;
    private String userName;
    private String content;
    private SendGiftSureCallBack sendGiftSureCallBack;

    private BasePopupView loadingPopup;

    /**
     * userAvatar goes to Uri.parse in onCreate, so it should be a URI string; userName and content
     * are shown as given.
     */
    public SendGiftSureDialog(Context context,String userId, String userAvatar, String userName,String content,SendGiftSureCallBack sendGiftSureCallBack) {
        super(context);
        this.mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.content = content;
        this.sendGiftSureCallBack = sendGiftSureCallBack;

        loadingPopup = new XPopup.Builder(mContext).asLoading("正在加载中");
    }

    /**
     * Package-private, so only code in this package can implement it; sure receives the reply
     * field's text.
     */
    interface SendGiftSureCallBack{
        void sure(String des);
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain every id that onCreate looks up, because each found view is used
        // without a null check.
        return R.layout.dialog_sendtxtcare;
    }



    @Override
    protected void onCreate() {
        super.onCreate();

        SimpleDraweeView avatarView  = findViewById(R.id.sendprofile_avatar);
        TextView nameView = findViewById(R.id.sendprofile_name);
        TextView titleView = findViewById(R.id.sendprofile_title);
        EditText sendprofile_reply = findViewById(R.id.sendprofile_reply);
        TextView cancelView = findViewById(R.id.sendprofile_cancel);
        TextView sureView = findViewById(R.id.sendprofile_sure);
        RelativeLayout layout = findViewById(R.id.sendprofile_canceladd);
        avatarView.setImageURI(Uri.parse(userAvatar));
        nameView.setText(userName);
        titleView.setText(content);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendGiftSureDialog.this.dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared and the keyboard hidden before dismissing, so the soft input
                // does not stay open after the popup closes.
                sendprofile_reply.clearFocus();
                CommonUtils.hideSoftInput(mContext, sendprofile_reply);
                SendGiftSureDialog.this.dismiss();
                if (sendGiftSureCallBack!=null){
                    // An untouched field yields an empty string here, so the callback may receive
                    // "".
                    sendGiftSureCallBack.sure(sendprofile_reply.getText().toString());
                }

            }
        });

        // Tapping this container closes the popup like cancel and never reaches the callback.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendGiftSureDialog.this.dismiss();
            }
        });
    }
}
