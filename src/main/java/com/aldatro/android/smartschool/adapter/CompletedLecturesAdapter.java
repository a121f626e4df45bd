/*
 * Lists completed lectures with name, topic, a thumbnail loaded by Picasso and the start date.
 * onBindViewHolder turns each start time, stored as a string of seconds since the epoch, into text
 * such as "MMM dd, yyyy". Tapping a thumbnail only shows and dismisses a progress dialog and
 * toggles is_first_click, which the AppPreference first-play flag can reset.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.CompletedVideo;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CompletedLecturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    DataHolder dataHolder;
    List<CompletedVideo> completedVideos = new ArrayList<>();
    /**
     * One flag shared by all rows, so a tap on any thumbnail affects the next tap on every other.
     */
    Boolean is_first_click = true;


    public CompletedLecturesAdapter(Context context, List<CompletedVideo> completedVideos) {
        this.context = context;
        this.completedVideos = completedVideos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = inflater.inflate(R.layout.completed_video_lectures, parent, false);
        return (new DataHolder((v)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;
        String imageurl = completedVideos.get(position).getLecture_video_image();
        dataHolder.lecture_name.setText(completedVideos.get(position).getLecture_name());
        dataHolder.lecture_topic.setText(completedVideos.get(position).getLecture_topic());

        // A non-numeric start time throws NumberFormatException here, and nothing catches it.
        long milliseconds = Long.parseLong(completedVideos.get(position).getLecture_start_date_and_time());
        Picasso.with(context).load(imageurl).into(dataHolder.img);


        // The formatter uses the device's default locale and time zone, so month names follow the
        // device; the ENGLISH Calendar below does not change the formatting.
        DateFormat simple = new SimpleDateFormat("MMM dd, yyyy");

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Seconds are scaled to milliseconds, e.g. 1500000000 becomes 1500000000000.
        cal.setTimeInMillis(milliseconds * 1000L);
        String upcoming_date = simple.format(cal.getTime());


        dataHolder.lecture_date.setText(upcoming_date);


        dataHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Progress pd = new Progress(context);
                pd.setCancelable(false);
                pd.show();
                // When first play is not set in preferences, the flag returns to true before it is
                // tested.
                if (!AppPreference.get_is_first_play(context)) {
                    is_first_click = true;
                }
                // The dialog is dismissed whether or not the tap is handled.
                if (is_first_click) {
                    is_first_click = false;
                    pd.dismiss();
                } else {
                    pd.dismiss();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return completedVideos.size();
    }

    /**
     * One view type per position, so holders are reused only for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {

        TextView lecture_name, lecture_topic, lecture_date;
        ImageView img;

        public DataHolder(View itemView) {
            super(itemView);

            lecture_name = (TextView) itemView.findViewById(R.id.lecture_name);
            lecture_topic = (TextView) itemView.findViewById(R.id.lecture_topic);
            lecture_date = (TextView) itemView.findViewById(R.id.lecture_date);
            img = (ImageView) itemView.findViewById(R.id.lecture_img);

        }
    }
}
