/*
 * Binds a list of BranchName objects to rows of selectboard_row_item, one button per entry,
 * labelled with getBranch_name. getView recycles rows through a ViewHolder kept in the view tag,
 * and rebinds the text and click listener on every call. A click reads the shared
 * SetterGetter.comefrom flag to decide whether to save the name through AppPreference. It then has
 * the hosting SelectBoardActivityFinal start SelectStandardActivityFinal with the name in the
 * "board_name" extra.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatro.android.smartschool.Activity.SelectBoardActivityFinal;
import com.aldatro.android.smartschool.Activity.SelectStandardActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.BranchName;
import com.aldatro.android.smartschool.model.CourseListBuySubscriptionList;
import com.aldatro.android.smartschool.model.boardlist.BoardLists;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.util.List;

/**
 * Adapter that shows one button per branch name; tapping a button stores the board name and opens
 * the standard selection screen with that branch's name as the board.
 */
public class SelectBoardAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    List<BoardLists> board_list;
    Context context;
    List<CourseListBuySubscriptionList> buy_subscription_list;
    List<BranchName> branchNames;


    /**
     * Keeps the caller's list reference, so the list must be non-null, and later changes to it
     * show only after notifyDataSetChanged.
     */
    public SelectBoardAdapter(Context mainActivity, List<BranchName> branch_names) {
        this.context = mainActivity;
        this.branchNames = branch_names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return branchNames.size();
    }

    @Override
    public Object getItem(int position) {
        return branchNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids do not stay with an entry if the list is reordered.
        return position;
    }

    /**
     * Only btnsign is looked up; coursename and iconimage stay null.
     */
    private class ViewHolder {
        Button btnsign;
        TextView coursename;
        ImageView iconimage;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectboard_row_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.btnsign = (Button) convertView.findViewById(R.id.btnsign);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind because a recycled row still shows the label of whatever
        // position it held before.
        viewHolder.btnsign.setText(branchNames.get(position).getBranch_name());

        viewHolder.btnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // comefrom must be non-null here; the compare ignores case, so "Subscription" also
                // skips saving.
                if (!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
                    AppPreference.setBoardname(context, branchNames.get(position).getBranch_name());
                }
                if (SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
                    AppPreference.setBoardname(context, branchNames.get(position).getBranch_name());

                }

                Intent i = new Intent(context, SelectStandardActivityFinal.class);
                // The next line casts context to SelectBoardActivityFinal, so under any other host
                // a click throws ClassCastException.
                i.putExtra("board_name",branchNames.get(position).getBranch_name());
                ((SelectBoardActivityFinal) context).startActivityWithAnimation(i);


            }
        });


        return convertView;
    }
}
