/*
 * Centered popup showing a one-line completion message in dialog_loadend's loadpro_tit text view,
 * defaulting to "success". onCreate reads showTip into the view once, so setLoadTip only takes
 * effect if it is called before onCreate runs. After that, the label must be changed through the
 * view returned by getLoadproTit.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class LoadEndPopup extends CenterPopupView {
    private Context mContext;
    public LoadEndPopup(Context context) { super(context); mContext = context; }
    @Override
    protected void onCreate() {
        super.onCreate();
        loadpro_tit = (TextView) findViewById(R.id.loadpro_tit);
        loadpro_tit.setText(showTip);
    }
    @Override
    protected int getImplLayoutId() { return R.layout.dialog_loadend; }
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }
    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }
    @Override
    protected int getPopupHeight() {
        return 0;
    }
    @Override
    protected int getPopupWidth() {
        return 0;
    }
    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    private TextView loadpro_tit;
    private String showTip = "success";
    public void setLoadTip(String showTip){
        this.showTip = showTip;
    };
    /**
     * Null until onCreate has looked the view up.
     */
    public TextView getLoadproTit(){
        return loadpro_tit;
    };
}
