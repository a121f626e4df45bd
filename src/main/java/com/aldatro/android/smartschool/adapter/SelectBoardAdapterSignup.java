/*
 * Shows a list of board buttons fed by an ArrayList of BoardModel and labelled with getBoard_name,
 * reusing rows through a ViewHolder tag. A click saves the board name to AppPreference unless
 * SetterGetter.comefrom is "subscription" (ignoring case). It then asks the hosting
 * SelectBoardActivityFinal to open SelectStandardActivityFinal with "board_name" set.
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
import com.aldatro.android.smartschool.model.BoardModel;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.util.ArrayList;

public class SelectBoardAdapterSignup extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context context;
    ArrayList<BoardModel> boardModels;


    public SelectBoardAdapterSignup(Context mainActivity, ArrayList<BoardModel> boardModels) {
        this.context = mainActivity;
        this.boardModels = boardModels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return boardModels.size();
    }

    @Override
    public Object getItem(int position) {
        return boardModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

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

        // Declared final so the click listener keeps the model for this position.
        final BoardModel boardModel=boardModels.get(position);
        // For a null entry nothing is rebound, so a recycled row keeps the label and click
        // listener of the position it showed before.
        if (boardModel!=null)
        {

            viewHolder.btnsign.setText(boardModel.getBoard_name());

            viewHolder.btnsign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // comefrom must be non-null, or this throws NullPointerException on click.
                    if (!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
                        AppPreference.setBoardname(context, boardModel.getBoard_name());
                    }

                    Intent i = new Intent(context, SelectStandardActivityFinal.class);
                    // The launch goes through a cast of context to SelectBoardActivityFinal, so
                    // under any other host a click throws ClassCastException.
                    i.putExtra("board_name",boardModel.getBoard_name());
                    ((SelectBoardActivityFinal) context).startActivityWithAnimation(i);


                }
            });
        }



        return convertView;
    }
}
