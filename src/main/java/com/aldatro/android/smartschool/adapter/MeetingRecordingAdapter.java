/*
 * Lists meeting recordings, one row per MeetingModel showing its title. Tapping a row's image
 * starts PlayMeetingRecordingFile and passes that recording's file value as the file_url extra.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.PlayMeetingRecordingFile;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.MeetingModel;

import java.util.ArrayList;
import java.util.List;

public class MeetingRecordingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    DataHolder dataHolder;
    /**
     * Holds the caller's list as given; rows read it by position both at bind time and at click
     * time.
     */
    List<MeetingModel> meeting_recordings = new ArrayList<>();


    public MeetingRecordingAdapter(Context context, List<MeetingModel> meeting_recordings) {
        this.context = context;
        this.meeting_recordings = meeting_recordings;

        inflater = LayoutInflater.from(context);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.meeting_recording_list_raw, parent, false);
        DataHolder dataHolder = new DataHolder(view);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;



        dataHolder.module_name.setText(meeting_recordings.get(position).getMeeting_title());


        // The listener captures the position from this bind and looks up the file only when
        // tapped, so the list must still hold that index at that moment.
        dataHolder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, PlayMeetingRecordingFile.class);
                intent.putExtra("file_url", meeting_recordings.get(position).getMeeting_file());
                context.startActivity(intent);

            }

        });

    }

    @Override
    public int getItemCount() {
        return meeting_recordings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the row it was first
        // built for.
        return position;
    }

    /**
     * Finds the title and image views once, when the row layout is inflated.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView module_name;
        ImageView img;
        public DataHolder(View itemView) {
            super(itemView);

            module_name = (TextView) itemView.findViewById(R.id.module_name);
            img=(ImageView)itemView.findViewById(R.id.img);

        }
    }
}
