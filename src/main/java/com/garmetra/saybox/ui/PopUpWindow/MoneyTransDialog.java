/*
 * Centred warning dialog that shows money-transfer safety tips and ignores its confirm button
 * while a roughly three-second countdown runs. The tip text comes from the "moneytrans_tip"
 * preference and falls back to a built-in seven-point list. After the countdown ends, a confirm
 * tap stores moneytrans_isshown = 1 and closes the dialog.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

public class MoneyTransDialog extends CenterPopupView {

    private Context mContext;

    private CountDownTimer countDownTimer;
    /**
     * Becomes true only in onFinish; until then, confirm taps are ignored.
     */
    private boolean isCanClick = false;

    public MoneyTransDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView moneytrans_tip = findViewById(R.id.moneytrans_tip);
        String temp = PreferencesUtils.getString(mContext,"moneytrans_tip","1、看到“兼职、刷单、贷款、彩票、代理、兑换”等字眼时一定要提高警惕。\n" +
                "2、警惕所谓“美女空降”“上门服务”等色情诈骗。\n" +
                "3、陌生人发的链接不要轻易点开，陌生人发的二维码不要随意扫描。\n" +
                "4、不要将自己在社交、购物、支付平台的账号密码、收到的验证码发给陌生人。\n" +
                "5、要求先转账、先充值、先交手续费、先垫付本金再提供相应服务的，一定不要轻易相信。\n" +
                "6、不熟悉的人要求添加其他联系方式，到其他平台去聊天，请慎重考虑。\n" +
                "7、以交友的方式初步建立感情，然后以缺钱、投资理财等名义让其汇款的，千万不要汇款。");
        moneytrans_tip.setText(temp);
        TextView moneytrans_surebtn = findViewById(R.id.moneytrans_surebtn);
        moneytrans_surebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //倒计时结束后点击我已阅读按钮，记录为已显示
                if(isCanClick){
                    PreferencesUtils.putInt(mContext,"moneytrans_isshown",1);
                    dismiss();
                }
            }
        });

        //倒计时
        countDownTimer = new CountDownTimer(3100,1000) {
            @Override
            public void onTick(long l) {
                // With 3100 ms in total and a 1000 ms interval, ticks fall near 3100, 2100 and
                // 1100 ms left, so integer division shows 3s, 2s and 1s. A tick with under a
                // second left would give 0, which the check skips.
                long time = l/1000;
                if(time>0){
                    moneytrans_surebtn.setText("我已阅读（" + time + "s）");
                }
            }

            @Override
            public void onFinish() {
                // Switches the button to its enabled background and colour and removes the seconds
                // from the label.
                isCanClick = true;
                moneytrans_surebtn.setBackgroundResource(R.drawable.bg_chargebtn);
                moneytrans_surebtn.setTextColor(Color.parseColor("#ff2e2f30"));
                moneytrans_surebtn.setText("我已阅读");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling on dismiss stops later ticks from touching the button after the dialog
        // closes; nulling the timer makes a second dismiss skip the cancel.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_moneytrans;
    }

}
