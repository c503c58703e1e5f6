/*
 * Centred chooser for the nearby feature, where the user taps male or female and then confirms.
 * Each tap stores the choice in currSex and swaps both icons and both title colours, so only the
 * chosen side is highlighted. Confirm passes the stored value to SelectSexCallBack and does
 * nothing until a choice has been made.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;

public class NearBySelectSexPopup extends CenterPopupView {

    private Context mContext;
    /**
     * 0 means nothing is chosen yet, 1 male and 2 female; these are the values that selectSex
     * receives.
     */
    private int currSex = 0;
    private SelectSexCallBack selectSexCallBack;

    public NearBySelectSexPopup(Context context,SelectSexCallBack selectSexCallBack) {
        super(context);
        this.mContext = context;
        this.selectSexCallBack = selectSexCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout nearby_sexparent_male = findViewById(R.id.nearby_sexparent_male);
        ImageView nearby_sexthumb_male = findViewById(R.id.nearby_sexthumb_male);
        TextView nearby_sextitle_male = findViewById(R.id.nearby_sextitle_male);
        RelativeLayout nearby_sexparent_female = findViewById(R.id.nearby_sexparent_female);
        ImageView nearby_sexthumb_female = findViewById(R.id.nearby_sexthumb_female);
        TextView nearby_sextitle_female = findViewById(R.id.nearby_sextitle_female);
        TextView nearby_sex_surebtn = findViewById(R.id.nearby_sex_surebtn);

        nearby_sexparent_male.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //male
                currSex = 1;
                nearby_sexthumb_female.setImageResource(R.mipmap.icon_gender_girl_80_nor);
                nearby_sexthumb_male.setImageResource(R.mipmap.icon_gender_man_80_h);
                nearby_sextitle_female.setTextColor(Color.parseColor("#95979A"));
                nearby_sextitle_male.setTextColor(Color.parseColor("#3F71E7"));
                // Makes the confirm button fully opaque as a ready cue. Its starting alpha comes
                // from the layout, and taps made before a choice are rejected by the currSex
                // check, not by the alpha.
                nearby_sex_surebtn.setAlpha(1.0f);
            }
        });
        nearby_sexparent_female.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //female
                currSex = 2;
                // Mirrors the male handler with the roles swapped. Each handler resets the other
                // option to its normal icon and grey title, so repeated taps always leave exactly
                // one side highlighted.
                nearby_sexthumb_male.setImageResource(R.mipmap.icon_gender_man_80_nor);
                nearby_sexthumb_female.setImageResource(R.mipmap.icon_gender_girl_80_h);
                nearby_sextitle_male.setTextColor(Color.parseColor("#95979A"));
                nearby_sextitle_female.setTextColor(Color.parseColor("#EE484C"));
                nearby_sex_surebtn.setAlpha(1.0f);
            }
        });
        nearby_sex_surebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                if(currSex!=0){
                    // The dialog closes before the callback runs; with a null callback, the dialog
                    // just closes and the choice is discarded.
                    dismiss();
                    if(selectSexCallBack!=null)
                        selectSexCallBack.selectSex(currSex);
                }
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_nearby_selectsex;
    }


    /**
     * type is 1 for male or 2 for female; 0 is never delivered because confirm rejects it.
     */
    public interface SelectSexCallBack{
        void selectSex(int type);
    }
}
