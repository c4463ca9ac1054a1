/*
 * Feeds notifications into a RecyclerView, one list_notification row each. Binding writes the
 * time, title and message of each NotificationItem into the three text views of its row.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.NotificationItem;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

    /**
     * The caller's list, used as it is; the row count follows its size.
     */
    private ArrayList<NotificationItem> notificationItems;
    private Context context;

    public NotificationListAdapter(Context context, ArrayList<NotificationItem> notificationItems){
        this.notificationItems=notificationItems;
        this.context=context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_notification_textView_title,list_notification_textView_date,list_notification_textView_message;
        public ImageView list_notification_imageView_profile;

        /**
         * Looks up the four views once, so binding does no view searches.
         */
        public MyViewHolder(View view) {
            super(view);

            list_notification_imageView_profile=view.findViewById(R.id.list_notification_imageView_profile);
            list_notification_textView_title=view.findViewById(R.id.list_notification_textView_title);
            list_notification_textView_message=view.findViewById(R.id.list_notification_textView_message);
            list_notification_textView_date=view.findViewById(R.id.list_notification_textView_date);
        }
    }

    @Override
    public NotificationListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot set to false: the RecyclerView attaches the row itself, while
        // the parent still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_notification, parent, false);

        return new NotificationListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotificationListAdapter.MyViewHolder holder, final int position) {
        final NotificationItem notificationItem = notificationItems.get(position);
        // The time is shown exactly as the item gives it, with no formatting here.
        holder.list_notification_textView_date.setText(notificationItem.getTime());
        holder.list_notification_textView_title.setText(notificationItem.getTitle());
        holder.list_notification_textView_message.setText(notificationItem.getMessage());
    }

    @Override
    public int getItemCount() {
        return notificationItems.size();
    }
}
