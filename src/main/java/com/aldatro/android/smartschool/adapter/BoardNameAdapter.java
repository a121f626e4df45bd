/*
 * Feeds board names into a spinner-style list. It inflates one boardnamespinner row per item and
 * caches that row's TextView in a ViewHolder stored as the view's tag. getCount, getItem and
 * getItemId all treat a null board list as empty.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.boardlist.BoardLists;

import java.util.ArrayList;

public class BoardNameAdapter extends BaseAdapter {

    ArrayList<BoardLists> board_list_progress_card;
    Context context;


    /**
     * Each adapter keeps its own inflater, built from the context it was given.
     */
    private LayoutInflater inflater = null;

    public BoardNameAdapter(Context context, ArrayList<BoardLists> board_list_progress_card) {
        this.context = context;
        this.board_list_progress_card = board_list_progress_card;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getCount() {
        // With a null list the count is 0, so getView is never asked for a row and needs no null
        // check of its own.
        if (board_list_progress_card == null)
            return 0;
        else
            return board_list_progress_card.size();
    }

    @Override
    public Object getItem(int position) {
        if (board_list_progress_card == null) {
            return 0;
        } else
            return board_list_progress_card.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (board_list_progress_card == null)
            return 0;
        else
            return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in the tag, so the lookup by id
        // only happens when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.boardnamespinner, parent, false);

            holder = new ViewHolder();

            holder.txtboardname = (TextView) convertView.findViewById(R.id.txtboardname);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the board_name field directly from the list entry at this position.
        holder.txtboardname.setText(board_list_progress_card.get(position).board_name);

        return convertView;
    }

    private class ViewHolder {
        TextView txtboardname;
    }
}
