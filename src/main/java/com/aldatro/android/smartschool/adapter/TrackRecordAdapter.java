/*
 * Fills a ListView with one row per test attempt, taken from six parallel string arrays indexed by
 * row position. getView reuses recycled rows through a ViewHolder kept in the view's tag, so the
 * six TextViews are looked up only when a row is first inflated.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;

public class TrackRecordAdapter extends BaseAdapter {
    /**
     * Parallel arrays: entry i of each describes the same attempt. Every array needs at least
     * date.length entries, because getView indexes all six by the same position.
     */
    String[] date;
    String[] time;
    String[] markscore;
    String[] correct;
    String[] incorerct;

    String[] unanswered;
    Context context;
    /**
     * Each adapter keeps its own inflater, built from the context it was given.
     */
    private LayoutInflater inflater = null;

    public TrackRecordAdapter(Context context, String[] date, String[] time, String[] markscore, String[] correct, String[] incorerct, String[] unanswered) {
        this.context = context;
        this.date = date;
        this.time = time;
        this.markscore = markscore;
        this.correct = correct;
        this.incorerct = incorerct;
        this.unanswered = unanswered;


        inflater = (LayoutInflater) LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // date alone sets the row count.
        return date.length;
    }

    /**
     * The item for a row is its date string, and its id is simply the position.
     */
    @Override
    public Object getItem(int position) {
        return date[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the stored holder is read back.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.trackrecordlistraw, parent, false);
            holder = new ViewHolder();

            holder.txtdate = (TextView) vi.findViewById(R.id.txtdate);
            holder.txttime = (TextView) vi.findViewById(R.id.txttime);
            holder.txtmarks = (TextView) vi.findViewById(R.id.txtmarks);
            holder.txtanswer = (TextView) vi.findViewById(R.id.txtanswer);
            holder.txtwronganswer = (TextView) vi.findViewById(R.id.txtwronganswer);
            holder.txtunanswer = (TextView) vi.findViewById(R.id.txtunanswer);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.txtdate.setText(date[position]);
        holder.txttime.setText(time[position]);
        holder.txtmarks.setText(markscore[position]);
        // Counts get a fixed suffix, so a correct value of "8" shows as "8 Correct".
        holder.txtanswer.setText(correct[position] + " Correct");
        holder.txtwronganswer.setText(incorerct[position] + " Incorrect");
        holder.txtunanswer.setText(unanswered[position] + " Unanswered");

        return vi;
    }


    private class ViewHolder {

        TextView txtdate, txttime, txtmarks, txtanswer, txtwronganswer, txtunanswer;

    }


}
