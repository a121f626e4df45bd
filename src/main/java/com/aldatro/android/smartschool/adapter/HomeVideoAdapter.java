/*
 * Shows the home video list, one row per HomeVideoClass with its name and a Picasso-loaded
 * thumbnail. Tapping a thumbnail starts HomeExoplayerClass with the video URL in the "url" extra.
 * Each bind attaches a new listener that captures that row's position.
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

import com.aldatro.android.smartschool.Activity.HomeExoplayerClass;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.HomeVideoClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    DataHolder dataHolder;
    List<HomeVideoClass> homeVideoClasses = new ArrayList<>();

    public HomeVideoAdapter(Context context, List<HomeVideoClass> homeVideoClasses) {
        this.context = context;
        this.homeVideoClasses = homeVideoClasses;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = inflater.inflate(R.layout.home_video_list, parent, false);
        return (new DataHolder((v)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;
        dataHolder.name.setText(homeVideoClasses.get(position).getName());
        // The thumbnail is loaded asynchronously into the row's image view.
        Picasso.with(context).load(homeVideoClasses.get(position).getThumbnail()).into(dataHolder.img);

        dataHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in must be an Activity
                // for this start to work.
                final Intent intent = new Intent(context, HomeExoplayerClass.class);
                // The player receives only the URL; the video's name and thumbnail are not sent.
                intent.putExtra("url", homeVideoClasses.get(position).getUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return homeVideoClasses.size();
    }

    /**
     * Each position has its own view type, so a holder is never reused for a different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;

        public DataHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
