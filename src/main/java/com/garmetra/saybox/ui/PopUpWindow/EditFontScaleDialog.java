/*
 * Shows a bottom sheet with a seek bar for choosing the app's font scale, previewing it live on a
 * sample text. While the bar moves, progress from 3 to 10 sets the preview size to progress*5 sp
 * and computes the scale as that size divided by 15. When the finger lifts, the last computed
 * scale is stored through AppContext, the activity is recreated, and a toast is shown.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.utils.ToastUtil;
import com.xw.repo.BubbleSeekBar;

public class EditFontScaleDialog extends BottomPopupView {
    /**
     * The scale is progress * FONTSCALE_MULTIPER_BASE / FONTSCALE_MIN, so a preview size of 15 sp
     * maps to a scale of 1.0.
     */
    private static final int FONTSCALE_MIN = 15;
    private static final int FONTSCALE_MAX = 50;
    private static final int FONTSCALE_MULTIPER_BASE = 5;
    private Activity mActivity;

    /**
     * Stored as is if the bar is released without ever reaching an accepted value.
     */
    private float mCustomFontScale = 1.0f;

    public EditFontScaleDialog(Activity context) {
        super(context);
        this.mActivity=context;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

      TextView tv_show=findViewById(R.id.tv_show);
      BubbleSeekBar seekbar_text_size=findViewById(R.id.seekbar_text_size);

      seekbar_text_size.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

               // Only progress 3 to 10 is applied: 3 gives 15 sp and scale 1.0, 6 gives 30 sp and
               // 2.0, 10 gives 50 sp and about 3.33. Other values leave both the preview and the
               // last scale unchanged.
               if (progress>2&&progress<11){
                tv_show.setTextSize(progress*5);
                mCustomFontScale = (float) (progress * FONTSCALE_MULTIPER_BASE) / FONTSCALE_MIN;
               }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                // The stored scale is the one computed from the last applied progress. recreate()
                // then rebuilds the activity with the new setting.
                AppContext.getInstance().setFontScale(mCustomFontScale);
                mActivity.recreate();
                ToastUtil.showCenterConnerBlackToast(mActivity,1,"设置成功");


            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_editfontscale;
    }
}
