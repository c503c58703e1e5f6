/*
 * Starts an Alipay payment with the order string from the AliPay bean and hands the SDK's result
 * map to the activity's handler as a message whose what is 0.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.garmetra.saybox.bean.AliPay;

import java.util.Map;

class ProOpenActivityAlipayRunnable implements Runnable
{
    final ProOpenActivityAlipayOwner owner;
    final AliPay pf;

    ProOpenActivityAlipayRunnable(final ProOpenActivityAlipayOwner owner, final AliPay pf)
    {
        super();
        this.owner = owner;
        this.pf = pf;
    }

    @Override
    public void run()
    {
        final PayTask payTask = new PayTask(owner.activity);
        // payV2 blocks until the Alipay flow returns; true asks the SDK to show its own loading
        // indicator.
        final Map<String, String> result = payTask.payV2(pf.getData().getBody(), true);
        final Message message = new Message();
        message.what = 0;
        // obj carries the raw result map, with keys as the SDK returns them.
        message.obj = result;
        owner.activity.mHandler.sendMessage(message);
    }
}
