/*
 * Lists upcoming lectures, binding each item's name and topic, an image loaded by Picasso from the
 * item's URL, and a start time stored as a seconds string and shown as readable date text. The
 * adapter only reads the list it is given, and getItemCount follows that list's size.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.AudioTrackList;
import com.aldatro.android.smartschool.model.UpcomingVideo;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class UpcomingLecturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on every bind, so it refers to whichever holder was bound last.
     */
    DataHolder dataHolder;

    List<UpcomingVideo> upcomingVideos=new ArrayList<>();
    Boolean is_first_click=true;

    ArrayList<AudioTrackList> audioTrackLists=new ArrayList<>();
    public UpcomingLecturesAdapter(Context context, List<UpcomingVideo> upcomingVideos){
        this.context=context;
        this.upcomingVideos=upcomingVideos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;


        view = inflater.inflate(R.layout.upcoming_video_lectures, parent, false);
        DataHolder dataHolder= new DataHolder(view);
        return dataHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        dataHolder = (DataHolder) holder;
        String imageurl = upcomingVideos.get(position).getLecture_video_image();
        dataHolder.lecture_name.setText(upcomingVideos.get(position).getLecture_name());
        dataHolder.lecture_topic.setText(upcomingVideos.get(position).getLecture_topic());
        // The start time is seconds since the epoch held as text; a non-numeric value makes
        // parseLong throw and the bind fail.
        long milliseconds = Long.parseLong(upcomingVideos.get(position).getLecture_start_date_and_time());

        Picasso.with(context).load(imageurl).into(dataHolder.img);


        // The leading space in the pattern is part of the output. Formatting uses the default
        // locale and time zone, because Locale.ENGLISH below only goes to the Calendar.
        DateFormat simple = new SimpleDateFormat(" EEE, MMM dd, yyyy, hh:mm a");
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Seconds times 1000 gives milliseconds, so 1700000000 becomes 1700000000000.
        cal.setTimeInMillis(milliseconds*1000);
        String upcoming_date = simple.format(cal.getTime());
        dataHolder.lecture_date.setText(upcoming_date);
        Log.i("upcoming_date", upcoming_date);

    }

    @Override
    public int getItemCount() {
        return upcomingVideos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView keeps a separate holder pool per
        // position and never reuses a holder across different positions.
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView lecture_name,lecture_topic,lecture_date;
        ImageView img;
        public DataHolder(View itemView) {
            super(itemView);
            lecture_name=(TextView)itemView.findViewById(R.id.lecture_name);
            lecture_topic=(TextView)itemView.findViewById(R.id.lecture_topic);
            lecture_date=(TextView)itemView.findViewById(R.id.lecture_date);
            img=(ImageView)itemView.findViewById(R.id.upcoming_lecture_img);

        }





    }

}
