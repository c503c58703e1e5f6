/*
 * Bottom sheet that shows one inviter's avatar, name and user ID, all passed in at construction,
 * with cancel and confirm buttons that only close it.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.kproduce.roundcorners.RoundTextView;
import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.CommonUtils;

public class MineInvitorDialog extends BottomPopupView {

    /**
     * Kept as an Activity rather than a plain Context because Glide.with ties the avatar load to
     * that activity's lifecycle.
     */
    private Activity mActivity;
    private String avatar;
    private String name;
    private String userid;

    public MineInvitorDialog(Activity context,String avatar,String name,String userid) {
        super(context);
        mActivity = context;
        this.avatar = avatar;
        this.name = name;
        this.userid = userid;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout cancel_btn = findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The avatar is loaded with a circle crop. A circular default image serves as the
        // thumbnail while it loads, memory caching stays on, and disk caching covers all versions.
        ImageView bind_invitor_avatar = findViewById(R.id.bind_invitor_avatar);
        TextView bind_invitor_name = findViewById(R.id.bind_invitor_name);
        TextView bind_invitor_userid = findViewById(R.id.bind_invitor_userid);

        ((RequestBuilder) ((RequestBuilder) Glide.with(mActivity).load(avatar).apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(mActivity,R.mipmap.ic_img_default)).skipMemoryCache(false))
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(bind_invitor_avatar);

        bind_invitor_name.setText(name);
        // The ID is prefixed with "ID" and a full-width colon; a null userid would print as the
        // text "null".
        bind_invitor_userid.setText("ID：" + userid);

        // Confirm behaves exactly like cancel: both just dismiss, and no result goes back to the
        // caller.
        RoundTextView sure_btn = findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mine_invitor;
    }

}
