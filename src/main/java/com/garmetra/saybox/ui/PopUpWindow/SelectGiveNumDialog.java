/*
 * Shows an anchored popup with six fixed gift quantities. Tapping any entry passes its count to
 * the callback and then dismisses the popup. The counts are computed from a base of 50, giving
 * 500, 100, 50, 10, 5 and 1 from the first entry to the sixth.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.garmetra.saybox.R;

/**
 * 送礼物可支持的数量
 */
public class SelectGiveNumDialog extends AttachPopupView {

    private Context mContext;
    /**
     * There is no null check on this callback, so every tap requires a non-null callback.
     */
    private GiveNumCallBack giveNumCallBack;

    public SelectGiveNumDialog(Context context,GiveNumCallBack giveNumCallBack) {
        super(context);
        this.mContext = context;
        this.giveNumCallBack = giveNumCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_givenum;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The view ids map to counts in descending order: one gives 50*10=500, two gives 100,
        // three gives 50, four gives 50/5=10, five gives 50/10=5 and six gives 50/50=1.
        TextView one = findViewById(R.id.givenum_one);
        TextView two = findViewById(R.id.givenum_two);
        TextView three = findViewById(R.id.givenum_three);
        TextView four = findViewById(R.id.givenum_four);
        TextView five = findViewById(R.id.givenum_five);
        TextView six = findViewById(R.id.givenum_six);

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler calls the callback before dismiss.
                giveNumCallBack.give(50 * 10);
                dismiss();
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveNumCallBack.give(50 * 2);
                dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveNumCallBack.give(50 * 1);
                dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveNumCallBack.give(50 / 5);
                dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveNumCallBack.give(50 / 10);
                dismiss();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveNumCallBack.give(50 / 50);
                dismiss();
            }
        });

    }

    /**
     * num is always one of 500, 100, 50, 10, 5 or 1.
     */
    public interface GiveNumCallBack {
        public void give(int num);
    }
}
