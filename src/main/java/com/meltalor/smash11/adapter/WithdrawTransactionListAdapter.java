/*
 * Displays withdrawal transactions as list_withdraw_transaction rows, one per
 * WithdrawTransactionItem. Each bind colours the status text by whether the status is pending,
 * then fills in the title, amount, id, date and status. It has no clicks and no view types, and it
 * shows the list as given.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.WithdrawTransactionItem;

import java.util.ArrayList;

public class WithdrawTransactionListAdapter extends RecyclerView.Adapter<WithdrawTransactionListAdapter.MyViewHolder> {

    private ArrayList<WithdrawTransactionItem> withdrawTransactionItems;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView list_withdraw_transaction_textView_title, list_withdraw_transaction_textView_amount, list_withdraw_transaction_textView_transaction_id,
                list_withdraw_transaction_textView_status, list_withdraw_transaction_textView_date;

        public RelativeLayout list_match_relativeLayout_bg;

        /**
         * Looks up the five text views once per holder, so each bind only sets text and colour.
         */
        public MyViewHolder(View view) {
            super(view);

            // init the item view's
            list_withdraw_transaction_textView_title = view.findViewById(R.id.list_withdraw_transaction_textView_title);
            list_withdraw_transaction_textView_amount = view.findViewById(R.id.list_withdraw_transaction_textView_amount);
            list_withdraw_transaction_textView_transaction_id = view.findViewById(R.id.list_withdraw_transaction_textView_transaction_id);
            list_withdraw_transaction_textView_status = view.findViewById(R.id.list_withdraw_transaction_textView_status);
            list_withdraw_transaction_textView_date = view.findViewById(R.id.list_withdraw_transaction_textView_date);
        }
    }


    public WithdrawTransactionListAdapter(Context context, ArrayList<WithdrawTransactionItem> withdrawTransactionItems) {
        this.withdrawTransactionItems = withdrawTransactionItems;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_withdraw_transaction, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        WithdrawTransactionItem b = withdrawTransactionItems.get(position);
        // The status comes in brackets, as MyTransactionActivity shows it. The match ignores case,
        // so "(pending)" or "(PENDING)" also gets the first colour. Any other status, including an
        // empty one, gets the second. A null status throws here.
        if (b.getStatus().equalsIgnoreCase("(Pending)")) {
            // The colour is set on every bind in both branches, so a recycled row never keeps the
            // previous entry's colour.
            holder.list_withdraw_transaction_textView_status.setTextColor(Color.parseColor("#eb3136"));
        } else {
            holder.list_withdraw_transaction_textView_status.setTextColor(Color.parseColor("#007b12"));
        }
        holder.list_withdraw_transaction_textView_title.setText(b.getTitle());
        // Prefixes the amount with U+20B9, the Indian rupee sign. The amount itself appears as the
        // item holds it.
        holder.list_withdraw_transaction_textView_amount.setText("\u20B9" + b.getAmount());
        holder.list_withdraw_transaction_textView_transaction_id.setText(b.getId());
        holder.list_withdraw_transaction_textView_date.setText(b.getDate());
        // Shows the status string with its brackets, the same value the pending test compared.
        holder.list_withdraw_transaction_textView_status.setText(b.getStatus());
    }

    @Override
    public int getItemCount() {
        return withdrawTransactionItems.size();
    }
}
