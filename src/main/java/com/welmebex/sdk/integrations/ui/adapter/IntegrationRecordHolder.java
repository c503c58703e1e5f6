/*
 * Builds its row in code as a horizontal LinearLayout. A weighted left column sits beside a right
 * column aligned to the end. Both adapters create one per view holder and call bind with four
 * strings for each position.
 */
package com.welmebex.sdk.integrations.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One record row of the two record adapters: title and time on the left, amount and a note on
 * the right.
 */
class IntegrationRecordHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView time;
    private final TextView amount;
    private final TextView note;

    IntegrationRecordHolder(Context context) {
        super(new LinearLayout(context));
        LinearLayout row = (LinearLayout) itemView;
        // The row is the item view added straight to the RecyclerView, so it uses that list's
        // LayoutParams and spans the full width.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 gives the left column whatever width the right column leaves after
        // wrapping its content.
        row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.END);
        row.addView(right);
        title = new TextView(context);
        time = new TextView(context);
        amount = new TextView(context);
        note = new TextView(context);
        left.addView(title);
        left.addView(time);
        right.addView(amount);
        right.addView(note);
    }

    /**
     * The adapters rely on this order: title, time, amount, note.
     */
    void bind(String title, String time, String amount, String note) {
        this.title.setText(title);
        this.time.setText(time);
        this.amount.setText(amount);
        this.note.setText(note);
    }
}
