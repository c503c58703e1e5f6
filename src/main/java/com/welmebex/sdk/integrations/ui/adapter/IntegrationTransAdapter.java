/*
 * Binds each trade bill to a shared record row. The amount gets a sign from the bill's direction,
 * and the order status goes in the note. Clicks and long presses report the row's current adapter
 * position to IntegrationTransInterface for details or deletion.
 */
package com.welmebex.sdk.integrations.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.ui.other.IntegrationTransInterface;

import java.util.List;

/**
 * Trade records: summary, time and the amount signed by direction. A click opens the details,
 * a long press asks to delete the row.
 */
public class IntegrationTransAdapter extends RecyclerView.Adapter<IntegrationRecordHolder> {
    private final Context context;
    private final List<IntegrationResponseBeans.TradeRecordBill> list;
    private final IntegrationTransInterface transInterface;

    public IntegrationTransAdapter(Context context, List<IntegrationResponseBeans.TradeRecordBill> list, IntegrationTransInterface transInterface) {
        this.context = context;
        this.list = list;
        this.transInterface = transInterface;
    }

    @NonNull
    @Override
    public IntegrationRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IntegrationRecordHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final IntegrationRecordHolder holder, int position) {
        IntegrationResponseBeans.TradeRecordBill bill = list.get(position);
        // Only the exact string DECREASE gives a minus; any other direction, null included, gets a
        // plus. For example, 12.00 with DECREASE reads -12.00.
        String sign = "DECREASE".equals(bill.getDirection()) ? "-" : "+";
        holder.bind(bill.getSummary(), bill.getCreateDateTime(), sign + bill.getAmount(), bill.getOrderStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so it follows later inserts and removals; it
                // may be -1 while changes are pending.
                transInterface.goToDetails(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                transInterface.deleteAnItem(holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
