/*
 * Centered loading indicator using dialog_loadpro, the same layout as LoadProNumPopup, with a
 * default loading label. onCreate sets loadpro_tit from showTip once, so call setLoadTip before
 * onCreate runs. To change the text afterwards, set it on the view from getLoadproTit, which is
 * null until then.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class LoadProPopup extends CenterPopupView {
    private Context mContext;
    public LoadProPopup(Context context) { super(context); mContext = context; }
    @Override
    protected void onCreate() {
        super.onCreate();
        loadpro_tit = (TextView) findViewById(R.id.loadpro_tit);
        loadpro_tit.setText(showTip);
    }
    @Override
    protected int getImplLayoutId() { return R.layout.dialog_loadpro; }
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
    /**
     * The default text 加载中 (loading) is shown when setLoadTip is never called.
     */
    private String showTip = "加载中";
    public void setLoadTip(String showTip){
        this.showTip = showTip;
    };
    public TextView getLoadproTit(){
        return loadpro_tit;
    };
}
