/*
 * Draws a GiftTipMsgSend message as a centered notice with no portrait, read state or progress.
 * Its text is a fixed tip that does not depend on the message's content. newView builds the whole
 * row once, including a clickable span inside the text, and stores a ViewHolder as the view's tag
 * for bindView to read. Tapping either the span or the row starts GiftWalletActivity through the
 * context captured in newView.
 */
package com.garmetra.saybox.ui.RongMessage;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.GiftWalletActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 消息的提供者
 */

@ProviderTag(
        messageContent = GiftTipMsgSend.class,
        showPortrait = false,
        centerInHorizontal = true,
        showWarning = false,
        showReadState = false,
        showSummaryWithName = false,
        showProgress = false
)

public class GiftTipMsgReceive extends IContainerItemProvider.MessageProvider<GiftTipMsgSend> {

    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup parent) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_gifttip_message, null);

        ViewHolder holder = new ViewHolder();
        holder.gift_tip = (TextView) view.findViewById(R.id.gift_tip);

        // The span below covers a fixed offset range of this string, so rewording the tip means
        // moving the offsets 14 and 18 to the new link characters.
        String tipsStr = "对方尝试向您赠送礼物，请先去我的钱包页面开户后再领取";
        SpannableString message = new SpannableString(tipsStr);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mContext.startActivity(new Intent(mContext, GiftWalletActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the linked part with secret_tip and removes the default link underline,
                // after the superclass has applied its own link styling.
                ds.setColor(mContext.getResources().getColor(R.color.secret_tip));
                ds.setUnderlineText(false);
            }
        }, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        holder.gift_tip.setMovementMethod(LinkMovementMethod.getInstance());
        holder.gift_tip.setText(message);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final GiftTipMsgSend content, final UIMessage message) {
        ViewHolder vh = (ViewHolder) v.getTag();

    }

    @Override
    public Spannable getContentSummary(GiftTipMsgSend data) {
        return new SpannableString("[对方尝试向您赠送礼物，请先去我的钱包页面开户后再领取]");
    }

    @Override
    public void onItemClick(View view, int position, GiftTipMsgSend content, UIMessage message) {
        mContext.startActivity(new Intent(mContext, GiftWalletActivity.class));
    }

    class ViewHolder {
        TextView gift_tip;
    }
}
