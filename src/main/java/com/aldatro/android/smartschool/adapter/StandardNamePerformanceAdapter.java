/*
 * Supplies a spinner with one row per entry of a list of standard models, showing each entry's
 * standard_name field. getView inflates the boardnamespinner layout only when no recycled row is
 * passed in. It keeps the row's TextView in a ViewHolder stored as the row's tag, so recycled rows
 * skip the findViewById lookup and only have their text reset.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.StandardNameModel;

import java.util.ArrayList;

/**
 * Adapter for a spinner of standard names; each row shows the standard's name.
 */
public class StandardNamePerformanceAdapter extends BaseAdapter {


    Context context;

    /**
     * This is the caller's list itself, not a copy. The count, the items and the row text all read
     * from it, so it must not be null and positions must stay below its size.
     */
    ArrayList<StandardNameModel> standard_list_progress_card;
    private LayoutInflater inflater = null;

    public StandardNamePerformanceAdapter(Context con, ArrayList<StandardNameModel> standard_list_progress_card) {
        context = con;
        this.standard_list_progress_card = standard_list_progress_card;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return standard_list_progress_card.size();
    }

    public Object getItem(int position) {
        return standard_list_progress_card.get(position);
    }

    /**
     * Ids are the positions themselves, so an id keeps pointing at the same entry only while the
     * list order is unchanged.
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
        holder.txtboardname.setText(standard_list_progress_card.get(position).standard_name);

        return rowView;
    }

    private class ViewHolder {

        TextView txtboardname;
    }

}
