/*
 * Shows a centered slider-captcha dialog built on the Captcha view, and picks one of three bundled
 * pictures at random each time it is created. The Captcha listener drives the outcome. A pass
 * reports success to VertifyCallBack after one second and then closes the dialog. A miss reports
 * the running fail count and resets the slider, while reaching the library's failure limit reports
 * limit and closes at once. The strings the listener returns go back to the Captcha view, and the
 * pass message includes the solve time formatted by division.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.luozm.captcha.Captcha;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.LogUtils.LogUtil;

import java.text.DecimalFormat;

public class VertifySeeBarPopup extends CenterPopupView {

    private Context mContext;
    private VertifyCallBack vertifyCallBack;

    public VertifySeeBarPopup(Context context, VertifyCallBack vertifyCallBack) {
        super(context);
        mContext = context;
        this.vertifyCallBack = vertifyCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        final Captcha captCha = findViewById(R.id.captCha);
        //创建数据
        int[] imgarray = {R.drawable.pic_achats,R.drawable.pic_couple,R.drawable.pic_hands};
        // Math.random() is in [0, 1), so the product is in [0, 3) and floor gives index 0, 1 or 2,
        // always within imgarray.
        int index = (int) Math.floor(Math.random()*3);
        int resId = imgarray[index];
        //设置验证图片
        captCha.setBitmap(resId);
        
        // The close handler is attached only when the Captcha view supplies a cancel view.
        if (captCha.getCancelView() != null){
            captCha.getCancelView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        //验证码事件监听
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // Both the success callback and the dismissal wait one second, so the dialog stays
                // up briefly after the pass message is returned.
                captCha.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(vertifyCallBack!=null){
                            vertifyCallBack.success();
                        }
                        dismiss();
                    }
                },1000);

                return division(time,1000)+"s完成拼合,通过验证!";
            }

            @Override
            public String onFailed(int failCount) {
                LogUtil.showLog("capture onFailed:" + failCount);
                if(vertifyCallBack!=null){
                    vertifyCallBack.fail(failCount);
                }
                // Puts the puzzle piece back at its starting position so the user can try again
                // after each miss.
                captCha.movePictureStart();
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                if(vertifyCallBack!=null){
                    vertifyCallBack.limit();
                }
                dismiss();
                return "验证超过次数";
            }
        });
    }

    /**
     * Divides as floats and formats to one decimal place. onAccess passes milliseconds and 1000,
     * so for example 2360 ms gives 2.36, which returns "2.4".
     */
    public String division(long n1,long n2) {
        float f1=n1;
        float f2=n2;
        float v=f1/f2;
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        return df.format(v);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vertifyseebar;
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
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    public interface VertifyCallBack {
        void success();

        void fail(int index);

        void limit();
    }

    /**
     * Returning false tells Android this view did not handle the touch, and the superclass touch
     * handling is skipped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触碰弹窗之外不关闭弹窗
        return false;
    }
}
