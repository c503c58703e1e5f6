/*
 * Binds each red packet bill to a shared record row, with the note column showing received count
 * over total, e.g. 3/5. A long press reports the row's current position to
 * IntegrationRedInterface, which decides what deleting means.
 */
package com.welmebex.sdk.integrations.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.sdk.integrations.net.bean.IntegrationResponseBeans;
import com.welmebex.sdk.integrations.ui.other.IntegrationRedInterface;

import java.util.List;

/**
 * Red packet records: summary, time, amount and how many of the packets were taken. A long
 * press asks to delete the row.
 */
public class IntegrationRedAdapter extends RecyclerView.Adapter<IntegrationRecordHolder> {
    private final Context context;
    private final List<IntegrationResponseBeans.TradeRedBill> list;
    private final IntegrationRedInterface redInterface;

    public IntegrationRedAdapter(Context context, List<IntegrationResponseBeans.TradeRedBill> list, IntegrationRedInterface redInterface) {
        this.context = context;
        this.list = list;
        this.redInterface = redInterface;
    }

    @NonNull
    @Override
    public IntegrationRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built from the constructor's context, not from parent.
        return new IntegrationRecordHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final IntegrationRecordHolder holder, int position) {
        IntegrationResponseBeans.TradeRedBill bill = list.get(position);
        holder.bind(bill.getSummary(), bill.getCreateDateTime(), bill.getAmount(),
                bill.getRedPacketReceiveCount() + "/" + bill.getRedPacketCount());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read at press time, not captured at bind, so it stays correct
                // after rows above were removed; it can be -1 while a layout change is pending.
                redInterface.deleteAnItem(holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
