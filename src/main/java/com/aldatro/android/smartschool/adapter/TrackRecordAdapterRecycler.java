/*
 * Binds one practice-test result per RecyclerView row. Each row shows the date and time taken from
 * the record's date string, the correct count over the total of correct, incorrect and
 * not-attempted answers, and the chapter names. Rows read track_record_list and chapter_list at
 * the same position, so chapter_list must hold at least as many entries as track_record_list,
 * whose size alone sets the row count. Tapping a row's info icon opens a dialog that lists that
 * row's comma-separated chapters, one per line. A static helper formats epoch milliseconds with a
 * given date pattern.
 */
package com.aldatro.android.smartschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.LookUpTableModel;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceAnalysisModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TrackRecordAdapterRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds whichever row was bound last; each bind overwrites it before setting that row's texts.
     */
    DataHolder dataHolder;
    ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list;
    ArrayList<LookUpTableModel> chapter_list;
    public TrackRecordAdapterRecycler(Context context, ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list,ArrayList<LookUpTableModel> chapter_list) {
        this.context=context;
        this.track_record_list=track_record_list;
        this.chapter_list=chapter_list;
        this.inflater=LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.trackrecordlistraw,parent,false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        dataHolder=(DataHolder)holder;
        // The three counts are numeric strings: "7", "2" and "1" give 10. A non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        int totalcount = Integer.valueOf(track_record_list.get(position).correct)+Integer.valueOf(track_record_list.get(position).incorrect)
                +Integer.valueOf(track_record_list.get(position).notattempted);
        // Built before the listener so the click handler keeps this row's chapters;
        // "Algebra,Geometry" becomes two dialog entries.
        final List<String> chapterlist = Arrays.asList(chapter_list.get(position).chapter_name.split(","));
        dataHolder.txttest.setText(chapter_list.get(position).board_id);
        // The date string needs at least three space-separated parts: "12/03/2020 10:15 AM" shows
        // "12/03/2020|" here and "10:15AM" on the next line.
        dataHolder.txtdate.setText(track_record_list.get(position).date.split(" ")[0]+"|");
        dataHolder.txttime.setText(track_record_list.get(position).date.split(" ")[1]+track_record_list.get(position).date.split(" ")[2]);
        dataHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Chapters");
            builder.setCancelable(true);
            // ArrayAdapter takes an array, so the list is copied into one of matching size.
            String[] chapter_array = new String[chapterlist.size()];
            chapter_array = chapterlist.toArray(chapter_array);
                ListView modeList = new ListView(context);
               ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, chapter_array);
                modeList.setAdapter(modeAdapter);
                builder.setView(modeList);
            final Dialog dialog = builder.create();
            dialog.show();

            }
        });
        // Shows the correct count over the total computed above, for example "7/10".
        dataHolder.txtmarks.setText(track_record_list.get(position).correct+"/"+totalcount);
        dataHolder.txtanswer.setText(track_record_list.get(position).correct);
        dataHolder.txtwronganswer.setText(track_record_list.get(position).incorrect);
        dataHolder.txtunanswer.setText(track_record_list.get(position).notattempted);
        dataHolder.txt_chapter_name.setText(chapter_list.get(position).chapter_name);
    }

    @Override
    public int getItemCount() {
        // Only the record list sets the count; chapter_list is read at the same positions, so it
        // must not be shorter.
        return track_record_list.size();
    }

    class DataHolder extends RecyclerView.ViewHolder
    {
        TextView txtdate,txttime,txtmarks,txtanswer,txtwronganswer,txtunanswer,txttest;
        ImageView info;
        TextView txt_chapter_name;
        public DataHolder(View itemView) {
            super(itemView);
            txtdate=(TextView)itemView.findViewById(R.id.txtdate);
            txttime=(TextView)itemView.findViewById(R.id.txttime);
            txtmarks=(TextView)itemView.findViewById(R.id.txtmarks);
            txtanswer=(TextView)itemView.findViewById(R.id.txtanswer);
            txtwronganswer=(TextView)itemView.findViewById(R.id.txtwronganswer);
            txtunanswer=(TextView)itemView.findViewById(R.id.txtunanswer);
            txttest=(TextView)itemView.findViewById(R.id.txtchapter_count);
            info=(ImageView)itemView.findViewById(R.id.info);
            txt_chapter_name=(TextView)itemView.findViewById(R.id.chapter_name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so RecyclerView reuses a row view only for
        // that same position.
        return position;
    }

    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the device's default time zone, so the same milliseconds can
        // format differently under another zone setting.
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


}
