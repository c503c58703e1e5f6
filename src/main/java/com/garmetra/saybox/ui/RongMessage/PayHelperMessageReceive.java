/*
 * Renders a custom payment-notification chat message as a full-width card and opens the wallet
 * screen when the card is tapped. The chat framework calls newView to inflate the layout and cache
 * its child views in a ViewHolder stored as the view's tag. It then calls bindView to fill that
 * holder from a PayHelperMessageSend. The Context saved in newView is shared state: bindView and
 * onItemClick both read it, so they rely on newView having run first. getContentSummary chooses
 * the one-line preview text from the same type code that bindView uses.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kproduce.roundcorners.RoundLinearLayout;
import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.AlWalletCostActivity;
import com.garmetra.saybox.utils.CommonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Centered, with no portrait, read state, warning or progress indicator, so the card stands alone
 * in the row rather than looking like a chat bubble.
 */
@ProviderTag(messageContent = PayHelperMessageSend.class,showReadState = false,showWarning = false,centerInHorizontal = true,showPortrait = false,showProgress = false,showSummaryWithName = false)
public class PayHelperMessageReceive extends IContainerItemProvider.MessageProvider<PayHelperMessageSend>  {
    /**
     * Set in newView and reused later for screen-width lookups, dp conversion and starting the
     * wallet Activity.
     */
    private Context mContext;//上下文
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Kept before inflating so the later bindView and onItemClick calls have a Context to work
        // with.
        mContext = context;
//        根据之前定义好的itemView的layout文件引入布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_payhelper,null);
//        初始化view holder
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.payhelp_container = view.findViewById(R.id.payhelp_container);
        viewHolder.payhelp_containeradd = view.findViewById(R.id.payhelp_containeradd);

        viewHolder.pay_type = view.findViewById(R.id.pay_type);
        viewHolder.pay_addorlittle = view.findViewById(R.id.pay_addorlittle);
        viewHolder.pay_money = view.findViewById(R.id.pay_money);
        viewHolder.pay_source = view.findViewById(R.id.pay_source);
        viewHolder.pay_way = view.findViewById(R.id.pay_way);
        viewHolder.pay_time = view.findViewById(R.id.pay_time);
        viewHolder.pay_id = view.findViewById(R.id.pay_id);

        viewHolder.pay_source_title = view.findViewById(R.id.pay_source_title);
        viewHolder.pay_time_title = view.findViewById(R.id.pay_time_title);

        // bindView reads this tag back, so the lookups above run once per inflated view instead of
        // on every bind.
        view.setTag(viewHolder);
        return view;
    }
    //bind 需要连接数据源
    @Override
    public void bindView(View view, int i, final PayHelperMessageSend payHelperMessageSend, final UIMessage uiMessage) {
        // Each step below fixes a width to the screen width, from the grandparent down to the
        // card, so that no enclosing container keeps the card narrower than the row.
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        FrameLayout.LayoutParams params33 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params33.width = CommonUtils.getScreenWidth(mContext);
        // Depends on the framework nesting the item as LinearLayout, then ProviderContainerView,
        // then payhelp_container; if that hierarchy differs, these casts throw ClassCastException.
        LinearLayout networkParent = (LinearLayout) viewHolder.payhelp_container.getParent().getParent();
        networkParent.setLayoutParams(params33);

        LinearLayout.LayoutParams params232 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params232.width = CommonUtils.getScreenWidth(mContext);
        ProviderContainerView networkParent2 = (ProviderContainerView) viewHolder.payhelp_container.getParent();
        networkParent2.setLayoutParams(params232);

        FrameLayout.LayoutParams params50 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params50.width = CommonUtils.getScreenWidth(mContext);
        viewHolder.payhelp_container.setLayoutParams(params50);

        FrameLayout.LayoutParams params23 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Insets the inner rounded panel by 16dp at the start and 24dp at the end inside the
        // full-width card.
        params23.setMarginStart(CommonUtils.dp2px(mContext,16));
        params23.setMarginEnd(CommonUtils.dp2px(mContext,24));
        viewHolder.payhelp_containeradd.setLayoutParams(params23);

        // 只有一位小数时补 0
        if(payHelperMessageSend.getMoney().contains(".") && payHelperMessageSend.getMoney().indexOf(".") == payHelperMessageSend.getMoney().length() - 2){
            viewHolder.pay_money.setText(payHelperMessageSend.getMoney()+"0");
        } else {
            viewHolder.pay_money.setText(payHelperMessageSend.getMoney());
        }

        // Type "0" is a red-packet refund, "1" a transfer refund, "3" a gift and "4" a withdrawal.
        // Refunds show "+" with a fixed source label. Gifts and withdrawals show "-" and reuse
        // getWay() as the source text.
        if (payHelperMessageSend.getType().equals("0")){
            viewHolder.pay_type.setText("退款");
            viewHolder.pay_addorlittle.setText("+");
            viewHolder.pay_source.setText("红包");
            viewHolder.pay_source_title.setText("退款来源");
            viewHolder.pay_time_title.setText("退款时间");
        } else if (payHelperMessageSend.getType().equals("1")){
            viewHolder.pay_type.setText("退款");
            viewHolder.pay_addorlittle.setText("+");
            viewHolder.pay_source.setText("转账");
            viewHolder.pay_source_title.setText("退款来源");
            viewHolder.pay_time_title.setText("退款时间");
        } else if (payHelperMessageSend.getType().equals("3")){
            viewHolder.pay_type.setText("赠送礼物");
            viewHolder.pay_addorlittle.setText("-");
            viewHolder.pay_source.setText(payHelperMessageSend.getWay());
            viewHolder.pay_source_title.setText("赠送状态");
            viewHolder.pay_time_title.setText("赠送时间");
        } else if (payHelperMessageSend.getType().equals("4")){
            viewHolder.pay_type.setText("提现");
            viewHolder.pay_addorlittle.setText("-");
            viewHolder.pay_source.setText(payHelperMessageSend.getWay());
            viewHolder.pay_source_title.setText("提现至");
            viewHolder.pay_time_title.setText("提现时间");
        } else {
            // Any other code, including an unknown one, is shown exactly like type "0".
            viewHolder.pay_type.setText("退款");
            viewHolder.pay_addorlittle.setText("+");
            viewHolder.pay_source.setText("红包");
            viewHolder.pay_source_title.setText("退款来源");
            viewHolder.pay_time_title.setText("退款时间");
        }

        // These three fields are set on every path after the branch, so they never depend on the
        // type.
        viewHolder.pay_way.setText(payHelperMessageSend.getWay());
        viewHolder.pay_time.setText(payHelperMessageSend.getTime());
        viewHolder.pay_id.setText(payHelperMessageSend.getTransactionId());
    }

    @Override
    public Spannable getContentSummary(PayHelperMessageSend data) {
        // Type "0" has no branch here and falls to the default text, which matches how bindView
        // treats it.
        if (data.getType().equals("1")){
            return new SpannableString("转账退款通知");
        } else if (data.getType().equals("3")){
            return new SpannableString("赠送成功通知");
        } else if (data.getType().equals("4")){
            return new SpannableString("提现成功通知");
        }else {
            return new SpannableString("红包退款通知");
        }
    }

    @Override
    public void onItemClick(View view, int i, PayHelperMessageSend payHelperMessageSend, UIMessage uiMessage) {
        // The wallet screen opens the same way for every card, whatever its type or amount.
        mContext.startActivity(new Intent(mContext, AlWalletCostActivity.class));
    }

    /**
     * Holds the child views found once in newView so that bindView does not repeat findViewById.
     */
    class ViewHolder {
        FrameLayout payhelp_container;
        RoundLinearLayout payhelp_containeradd;
        TextView pay_type;
        TextView pay_addorlittle;
        TextView pay_money;
        TextView pay_source;
        TextView pay_way;
        TextView pay_time;
        TextView pay_id;
        TextView pay_source_title;
        TextView pay_time_title;
    }
}
