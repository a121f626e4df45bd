/*
 * Binds notification entries to rows showing a title, a message and a date, one row per item in
 * the caller's list. Rows are not reused across positions, and no listeners are attached, so
 * binding only sets text.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.NotificationList;
import com.aldatro.android.smartschool.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    DataHolder dataHolder;
    /**
     * Not copied: rows read the caller's list by position, so its current size is always the row
     * count.
     */
    List<NotificationList> notificationLists;

    public NotificationAdapter(Context context, List<NotificationList> notificationLists) {
        this.context = context;
        this.notificationLists = notificationLists;

        inflater = LayoutInflater.from(context);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.notification_list_raw, parent, false);
        DataHolder dataHolder = new DataHolder(view);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;

        // The title and date are set as plain strings, unlike the message below them.
        dataHolder.txt_title_name.setText(notificationLists.get(position).getTitle());
        // Html.fromHtml renders the markup in the message; the push service keeps a message with
        // no body as an empty one.
        dataHolder.txt_msg.setText(Html.fromHtml(notificationLists.get(position).getMsg()));
        dataHolder.txt_date.setText(notificationLists.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so items added to or removed from it appear only
        // after the caller notifies the adapter.
        return notificationLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is bound only to
        // the row it was created for.
        return position;
    }

    /**
     * Finds the three text views once, when the row layout is inflated; bind only sets their text.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView txt_title_name;
        TextView txt_date;
        TextView txt_msg;


        public DataHolder(View itemView) {
            super(itemView);

            txt_title_name = (TextView) itemView.findViewById(R.id.txt_title);
            txt_msg =(TextView)itemView.findViewById(R.id.txt_msg);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);

        }
    }
}
