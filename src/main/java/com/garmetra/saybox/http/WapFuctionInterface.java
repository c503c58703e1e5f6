/*
 * Exposes native actions to JavaScript running in an AgentWeb page: each @JavascriptInterface
 * method starts an app screen, posts an EventBus event for other parts of the app to react to, or
 * finishes the hosting activity. The page calls these methods by name, so renaming one or changing
 * its parameter types breaks the web side. WebView invokes them on its own bridge thread, not the
 * UI thread. context is used to start activities, and activity is the screen that gets finished.
 */
package com.garmetra.saybox.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.garmetra.saybox.activity.ChannelManageActivity.ChannelManageActivity;
import com.garmetra.saybox.activity.UserActivity.FeedBackActivity;
import com.garmetra.saybox.activity.UserActivity.NiceIdSquareActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.event.FinishSendChargePage;
import com.garmetra.saybox.event.RefreshGiftSave;
import com.garmetra.saybox.event.RefreshShandeWalletInfo;
import com.garmetra.saybox.event.ShowOpenVipMonthDialog;
import com.garmetra.saybox.event.ShowOpenVipYearDialog;
import com.garmetra.saybox.event.ShowPayCashDialog;
import com.garmetra.saybox.kotlin.activity.LuckPanActivity;
import com.garmetra.saybox.kotlin.activity.ShandeWalletActivity;
import com.garmetra.saybox.utils.LogUtils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class WapFuctionInterface {
    private AgentWeb agent;
    private Context context;
    private Activity activity;


    /**
     * Handler bound to the main looper, a way to move work from the JavaScript bridge thread onto
     * the UI thread.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());

    public WapFuctionInterface(AgentWeb agent, Context context, Activity activity) {
        this.agent = agent;
        this.context = context;
        this.activity = activity;
    }

    // 意见反馈
    @JavascriptInterface
    public void openAChatFeedback() {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    // 频道管理
    @JavascriptInterface
    public void openChannelManage() {
        context.startActivity(new Intent(context, ChannelManageActivity.class));
    }

    // 群组详情
    @JavascriptInterface
    public void openGroupDetail(String groupId, String id) {
        // Opens the same screen as openChannelManage and differs only in the extras:
        // isFromInnerWeb is 1, and both ids come unchanged from the page.
        context.startActivity(new Intent(context, ChannelManageActivity.class)
                .putExtra("isFromInnerWeb",1)
                .putExtra("groupId",groupId)
                .putExtra("inviteDetailId",id));
    }

    // 开通会员
    @JavascriptInterface
    public void openVIP() {
        LogUtil.showLog("WapFuctionInterface openVIP");
        EventBus.getDefault().post(new ShowOpenVipMonthDialog());
    }

    // 开通超级会员
    @JavascriptInterface
    public void openSVIP() {
        LogUtil.showLog("WapFuctionInterface openSVIP");
        EventBus.getDefault().post(new ShowOpenVipYearDialog());
    }

    // 购买群
    @JavascriptInterface
    public void buyGroup(int price) {
        LogUtil.showLog("WapFuctionInterface buyGroup:" + price);
        ShowPayCashDialog event = new ShowPayCashDialog();
        // The page's int goes onto the event unchanged, so buyGroup(30) posts an event whose price
        // is 30.
        event.setPrice(price);
        EventBus.getDefault().post(event);
    }

    // 积分抽奖
    @JavascriptInterface
    public void integralLuckDraw() {
        context.startActivity(new Intent(context, LuckPanActivity.class));
    }

    // 购买会员
    @JavascriptInterface
    public void buyVip() {
        context.startActivity(new Intent(context, ProOpenActivity.class));

    }

    // 购买靓号
    @JavascriptInterface
    public void buyPrettyNum() {
        context.startActivity(new Intent(context, NiceIdSquareActivity.class));
    }

    // 闪得回调
    @JavascriptInterface
    public void sdSuccess(int type) {
        LogUtil.showLog("sdSuccess type:" + type);
        // Every handled type ends by finishing the hosting activity, and types 1 and 3 post the
        // same wallet refresh. Any other value, such as 4, only logs and leaves the page open.
        if (type == 0) { // 打开钱包页
            context.startActivity(new Intent(context, ShandeWalletActivity.class));
            activity.finish();
        } else if (type == 1) { // 刷新钱包信息
            EventBus.getDefault().post(new RefreshShandeWalletInfo());
            activity.finish();
        } else if (type == 3) {
            EventBus.getDefault().post(new RefreshShandeWalletInfo());
            activity.finish();
        } else if (type == 2) {
            EventBus.getDefault().post(new FinishSendChargePage());
            activity.finish();
        }
    }

    // 关闭当前页面
    @JavascriptInterface
    public void finishPage() {
        // finishPage and showPassword both post RefreshGiftSave and then finish, so they differ
        // only in the log line.
        EventBus.getDefault().post(new RefreshGiftSave());
        activity.finish();
    }

    // 开户成功后关闭当前页面
    @JavascriptInterface
    public void showPassword() {
        LogUtil.showLog("开户成功,显示支付密码");
        EventBus.getDefault().post(new RefreshGiftSave());
        activity.finish();
    }
}
