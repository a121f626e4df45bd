/*
 * Feeds a spinner with one row per subject model, showing each model's subject_name in the same
 * boardnamespinner layout used for standard names. A row view passed back for reuse keeps its
 * TextView in a ViewHolder tag. As a result only newly inflated rows pay for findViewById, and
 * every call just overwrites the text.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.SubjectNameModel;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter {

    Context context;

    /**
     * This list is held by reference from the constructor. getCount, getItem and getView all index
     * into it, so a position must be below its size.
     */
    ArrayList<SubjectNameModel> subject_list_progress_card;
    private LayoutInflater inflater = null;

    public SubjectAdapter(Context con, ArrayList<SubjectNameModel> subject_list_progress_card) {
        context = con;
        this.subject_list_progress_card = subject_list_progress_card;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return subject_list_progress_card.size();
    }

    public Object getItem(int position) {
        return subject_list_progress_card.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order rather than the subject itself.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View vi, ViewGroup parent) {
        View rowView = vi;
        final ViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.boardnamespinner, parent, false);
            holder = new ViewHolder();
            holder.txtboardname = (TextView) rowView.findViewById(R.id.txtboardname);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.txtboardname.setText(subject_list_progress_card.get(position).subject_name);

        return rowView;
    }

    private class ViewHolder {

        TextView txtboardname;
    }

}
