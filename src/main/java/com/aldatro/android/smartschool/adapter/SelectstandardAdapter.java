/*
 * Shows a fixed String array of standard names as buttons, one per entry, using the same row
 * layout and ViewHolder recycling as the board adapters. Unless SetterGetter.comefrom is
 * "subscription" (ignoring case), tapping a button saves that name through
 * AppPreference.setStandardname. The hosting SelectStandardActivityFinal then opens
 * SignupActivityFinal; in the subscription flow the tap does nothing.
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

import com.aldatro.android.smartschool.Activity.SelectStandardActivityFinal;
import com.aldatro.android.smartschool.Activity.SignupActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.SetterGetter;

public class SelectstandardAdapter extends BaseAdapter {
    /**
     * Each adapter keeps its own inflater, built from the context it was given.
     */
    private LayoutInflater inflater = null;
    Context context;
    String[] coursename;


    /**
     * The array is kept as given; its length fixes getCount, and a null array throws on first use.
     */
    public SelectstandardAdapter(Context mainActivity, String[] coursename) {
        this.context = mainActivity;
        this.coursename = coursename;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return coursename.length;
    }

    @Override
    public Object getItem(int position) {
        return coursename[position];
    }

    @Override
    public long getItemId(int position) {
        // The index doubles as the id, so ids only hold while the array order is unchanged.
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
        // The text is rebound on every call because a recycled row still carries the previous
        // label.
        viewHolder.btnsign.setText(coursename[position]);

        viewHolder.btnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // comefrom must be non-null, or the click throws NullPointerException.
                if (!SetterGetter.comefrom.equalsIgnoreCase("subscription")) {
                    AppPreference.setStandardname(context, coursename[position]);
                    // The launch below casts context to SelectStandardActivityFinal, so under any
                    // other host a click throws ClassCastException.
                    Intent i = new Intent(context, SignupActivityFinal.class);

                    ((SelectStandardActivityFinal) context).startActivityWithAnimation(i);


                }

            }
        });


        return convertView;
    }
}
