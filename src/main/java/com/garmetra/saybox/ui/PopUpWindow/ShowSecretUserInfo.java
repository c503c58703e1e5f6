/*
 * Shows another user's profile card in a centered popup, built only from the strings passed to the
 * constructor and with no network call of its own. onCreate fills the dialog_secretinfo views: a
 * circle-cropped avatar, the nickname, a sex icon, the account number and an optional signature.
 * The close area only dismisses the popup. The add-friend button dismisses it and then opens a
 * SendFriReqPopupAdd carrying the user and channel values.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

public class ShowSecretUserInfo extends CenterPopupView {
    private Context mContext;
    private String userId;
    private String userAvatar;
    private String userName;
    private String userNum;
    /**
     * The constructor assigns every field, so these initial values are always replaced before
     * onCreate reads them.
     */
    private String userSex = "";
    private String userSign = "";
    private String channelId = "0";
    private String remarkSource = "";
    private String channelName = "";
    private String channelType = "";

    public ShowSecretUserInfo(Context context, String userId, String userAvatar,
                              String userName, String sex, String userNum, String userSign,
                              String channelId, String remarkSource, String channelName,
                              String channelType) {
        super(context);
        this.mContext = context;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.userSex = sex;
        this.userNum = userNum;
        this.userSign = userSign;
        this.channelId = channelId;
        this.remarkSource = remarkSource;
        this.channelName = channelName;
        this.channelType = channelType;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView secret_avatar = findViewById(R.id.secret_avatar);
        TextView secret_nickname = findViewById(R.id.secret_nickname);
        ImageView secret_sex = findViewById(R.id.secret_sex);
        TextView secret_username = findViewById(R.id.secret_username);
        TextView secret_sign = findViewById(R.id.secret_sign);
        RelativeLayout rl_cancel = findViewById(R.id.rl_cancel);
        ImageView addfri_btn = findViewById(R.id.addfri_btn);
        // The avatar is loaded as a circle. The thumbnail request shows the circle-cropped default
        // image until the real one arrives. DiskCacheStrategy.ALL keeps both the source image and
        // the transformed image on disk, and skipMemoryCache(false) leaves the memory cache in
        // use.
        Glide.with(mContext)
                .load(userAvatar)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mContext, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(secret_avatar);
        secret_nickname.setText(userName);
        // An empty sex string hides the icon. "1" picks the boy icon, and any other non-empty
        // value, such as "2" or "0", picks the girl icon.
        if (!userSex.equals("")) {
            if (userSex.equals("1")) {
                secret_sex.setImageResource(R.mipmap.icon_boy);
            } else {
                secret_sex.setImageResource(R.mipmap.icon_girl);
            }
            secret_sex.setVisibility(VISIBLE);
        } else {
            secret_sex.setVisibility(GONE);
        }

        // The number is always shown, after a fixed label prefix, even when userNum is empty.
        secret_username.setText("说盒号:" + userNum);

        // An empty signature hides the line instead of showing the label with nothing after it.
        if (!userSign.equals("")) {
            secret_sign.setText("个性签名:" + userSign);
            secret_sign.setVisibility(VISIBLE);
        } else {
            secret_sign.setVisibility(GONE);
        }


        rl_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addfri_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup is dismissed before the friend-request popup is built, so the two are
                // not shown together. The request receives userId and the channel and remark
                // values from the constructor, plus the fixed arguments "0" and 1.
                // autoOpenSoftInput makes it open with the soft keyboard raised.
                dismiss();
                new XPopup.Builder(mContext).
                        autoOpenSoftInput(true).
                        asCustom(new SendFriReqPopupAdd(mContext, userId, "0", channelId,
                                1, remarkSource, channelName, channelType)).show();

            }
        });
    }

    /**
     * getMaxWidth, getMaxHeight and getPopupAnimator only return the CenterPopupView values
     * unchanged.
     */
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
        return R.layout.dialog_secretinfo;
    }

    /**
     * The popup height and width overrides both return 0 instead of a computed size.
     */
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }
}
