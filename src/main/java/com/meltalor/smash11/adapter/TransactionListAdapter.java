/*
 * Displays transactions as list_transaction rows. It copies a title, amount, transaction id and
 * date from each TransactionItem into four text views. It has no view types and no clicks, and it
 * uses the list as given.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.TransactionItem;

import java.util.ArrayList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.MyViewHolder> {

    private ArrayList<TransactionItem> transactionItems;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView list_transaction_textView_title, list_transaction_textView_amount, list_transaction_textView_transaction_id,
                list_transaction_textView_date;

        public RelativeLayout list_match_relativeLayout_bg;

        /**
         * Looks up the four text views once per holder, so each bind only sets text.
         */
        public MyViewHolder(View view) {
            super(view);

            // init the item view's
            list_transaction_textView_title = view.findViewById(R.id.list_transaction_textView_title);
            list_transaction_textView_amount = view.findViewById(R.id.list_transaction_textView_amount);
            list_transaction_textView_transaction_id = view.findViewById(R.id.list_transaction_textView_transaction_id);
            list_transaction_textView_date = view.findViewById(R.id.list_transaction_textView_date);
        }
    }


    public TransactionListAdapter(Context context, ArrayList<TransactionItem> transactionItems) {
        this.transactionItems = transactionItems;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_transaction, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Binding only overwrites text, so all four fields are set each time for a recycled row to
        // show the right entry.
        TransactionItem b = transactionItems.get(position);

        holder.list_transaction_textView_title.setText(b.getTitle());
        // Values go to setText unconverted, so the item supplies them already formatted; no
        // currency sign or date formatting is added here.
        holder.list_transaction_textView_amount.setText(b.getAmount());
        holder.list_transaction_textView_transaction_id.setText(b.getTrnacationId());
        holder.list_transaction_textView_date.setText(b.getDate());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, which this adapter never adds to or removes
        // from.
        return transactionItems.size();
    }
}
