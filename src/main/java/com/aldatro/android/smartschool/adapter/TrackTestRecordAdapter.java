/*
 * Drives a horizontal strip of subjects in which each item shows a display label and an icon
 * chosen from the subject name in templist, and the selected item gets an orange underline. On the
 * first bind of the selected item, and on every item click, fill_track_record_list rebuilds two
 * parallel lists for that subject. It finds the subject id in chapter_record from the board and
 * standard held in AppPreference, reads the user's track_record rows, and turns each row into a
 * formatted date, summed answer counts, a percentage score and a comma-joined chapter list. Both
 * lists then go in a Bundle to a new TrackRecordFragment that replaces the content of
 * child_container. Each query opens and closes the shared DbManager database around its own
 * cursor.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DbManager;
import com.aldatro.android.smartschool.fragment.TrackRecordFragment;
import com.aldatro.android.smartschool.model.LookUpTableModel;
import com.aldatro.android.smartschool.model.ProgressCardModel;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.TrackRecordModel;
import com.aldatro.android.smartschool.model.TrackRecordPerformanceAnalysisModel;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TrackTestRecordAdapter extends RecyclerView.Adapter<TrackTestRecordAdapter.MyView> {

    /**
     * Subject names, one per item; it sets getItemCount and is the key for labels, icons and the
     * records query.
     */
    List<String> templist;
    /**
     * Index of the highlighted item; starting at 0 makes the first subject the one loaded when the
     * strip first appears.
     */
    int selected_position=0;

    /**
     * Chapter names for each record, in the same order as track_record_list, so index i of both
     * lists describes the same test row; board_id is reused here to hold the 1-based row number.
     */
    ArrayList<LookUpTableModel> lookUpTableModelArrayList;
    Context context;
    List<TrackRecordModel> trackRecordModelList;
    List<LookUpTableModel> lookUpTableModelstrackrecord;
    /**
     * Per-row summaries rebuilt from scratch by fill_track_record_list before every fragment swap,
     * then handed to the fragment.
     */
    ArrayList<TrackRecordPerformanceAnalysisModel> track_record_list;
    /**
     * Set to false after the automatic first load or after any click, so later rebinds of the
     * selected item (scrolling, notifyDataSetChanged) do not replace the fragment again.
     */
    Boolean is_first_time=true;
    FragmentManager fragmentManager;
    String frag_type;
    private List<SaveApplicationUsageData> saveApplicationUsageData;
    private List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs;
    /**
     * Card whose visibility is set to GONE each time a record list is loaded.
     */
    CardView info;
    ArrayList<ProgressCardModel> progress_card_data;
    // constructor
    public TrackTestRecordAdapter(List<SaveApplicationUsageData> saveApplicationUsageData, List<String> templist, Context context, FragmentManager fragmentManager, String frag_type, ArrayList<ProgressCardModel> progress_card_data, CardView info) {
        this.saveApplicationUsageData = saveApplicationUsageData;
        this.saveStudentAppUsageDescs = saveStudentAppUsageDescs;
        this.templist = templist;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.frag_type=frag_type;
        this.progress_card_data= progress_card_data;
        this.info= info;
    }

    @Override
    public TrackTestRecordAdapter.MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte the item Layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
        TrackTestRecordAdapter.MyView vh = new TrackTestRecordAdapter.MyView(itemView); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(final TrackTestRecordAdapter.MyView holder, final int position) {
        // set the data in items

        if (templist.get(position).equalsIgnoreCase("General Knowledge")) {
            holder.textView.setText("GK");
        }else if (templist.get(position).equalsIgnoreCase("English grammar")) {
            holder.textView.setText("English Grammar");
        }else if (templist.get(position).equalsIgnoreCase("Competitive physics")) {
            holder.textView.setText("Competitive Physics");
        }
        else {
            holder.textView.setText(templist.get(position).substring(0, 1).toUpperCase() + templist.get(position).substring(1));

        }
        // The selected item's underline is orange and every other item's is white; both colours
        // are set because recycled views keep the colour from their last bind.
        if (position == selected_position) {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_theme_color));

        } else {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        }

        // Icons are matched case-insensitively against fixed names. A name with no match leaves
        // the ImageView as it was, so a recycled view may keep the icon of an earlier item.
        if(templist.get(position).equalsIgnoreCase("Maths") )
        {
            Picasso.with(context).load(R.drawable.maths_zee).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("Science") )
        {
            Picasso.with(context).load(R.drawable.science_zee).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("EVS") )
        {
            Picasso.with(context).load(R.drawable.evs_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Computers") )
        {
            Picasso.with(context).load(R.drawable.computer_new_icon).into(holder.subject_image);


        }
        else if(templist.get(position).equalsIgnoreCase("English") )
        {
            Picasso.with(context).load(R.drawable.english_zee).into(holder.subject_image);
        }

        else if(templist.get(position).equalsIgnoreCase("Hindi") )
        {
            Picasso.with(context).load(R.drawable.hindi_zee).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("General Knowledge") )
        {
            Picasso.with(context).load(R.drawable.gk_new_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Scholar Zone") )
        {
            Picasso.with(context).load(R.drawable.scholar_zone_new_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("History") )
        {
            Picasso.with(context).load(R.drawable.history_zee).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Civics") )
        {
            Picasso.with(context).load(R.drawable.civics_new_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Political Science") )
        {
            Picasso.with(context).load(R.drawable.political_science_zee).into(holder.subject_image);


        }else if(templist.get(position).equalsIgnoreCase("Social and Political Science") )
        {
            // "Political Science" and "Social and Political Science" share one icon, as the
            // Library variants below share the icons of their base subjects.
            Picasso.with(context).load(R.drawable.political_science_zee).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Geography") )
        {
            Picasso.with(context).load(R.drawable.geography_zee).into(holder.subject_image);



        }

        else if(templist.get(position).equalsIgnoreCase("Economics") )
        {
            Picasso.with(context).load(R.drawable.economics_zee).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Physics") )
        {
            Picasso.with(context).load(R.drawable.physics_zee_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Chemistry") )
        {
            Picasso.with(context).load(R.drawable.chemistry_zee_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Biology") )
        {
            Picasso.with(context).load(R.drawable.bio_zee_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Accountancy") )
        {
            Picasso.with(context).load(R.drawable.accountancy_zee_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Business Studies") )
        {
            Picasso.with(context).load(R.drawable.business_studies_zee_icon).into(holder.subject_image);


        }
        else if(templist.get(position).equalsIgnoreCase("Maths Library") )
        {
            Picasso.with(context).load(R.drawable.maths_zee).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("EVS Library") )
        {
            Picasso.with(context).load(R.drawable.evs_icon).into(holder.subject_image);


        }
        else if(templist.get(position).equalsIgnoreCase("Science Library") )
        {
            Picasso.with(context).load(R.drawable.science_zee).into(holder.subject_image);


        }
        else if(templist.get(position).equalsIgnoreCase("Fun with GK") )
        {
            Picasso.with(context).load(R.drawable.gk_new_icon).into(holder.subject_image);


        }

        else if(templist.get(position).equalsIgnoreCase("Art") )
        {
            Picasso.with(context).load(R.drawable.art_icon_new).into(holder.subject_image);


        }
        else if(templist.get(position).equalsIgnoreCase("Rhymes") )
        {
            Picasso.with(context).load(R.drawable.rhymes_icon_new).into(holder.subject_image);


        }
        else if(templist.get(position).equalsIgnoreCase("English grammar") )
        {
            Picasso.with(context).load(R.drawable.english_zee).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("All") )
        {
            Picasso.with(context).load(R.drawable.over_all).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("Competitive physics") )
        {
            Picasso.with(context).load(R.drawable.physics_zee_icon).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("Test your IQ") )
        {
            Picasso.with(context).load(R.mipmap.iq).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("NTSE - SAT") )
        {
            Picasso.with(context).load(R.mipmap.ntse_sat).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("NTSE - MAT"))
        {
            Picasso.with(context).load(R.mipmap.ntse_mat).into(holder.subject_image);
        }
        else if(templist.get(position).equalsIgnoreCase("Special Learning Zone"))
        {
            Picasso.with(context).load(R.drawable.special_learning_zone_new).into(holder.subject_image);
        }

        // Only the first bind of the selected item loads data automatically. Clearing
        // is_first_time afterwards keeps later binds from creating new fragments.
        if (position == selected_position&&is_first_time) {
            // The user name, board name and standard name from AppPreference, together with this
            // item's subject name, scope the query to one student and subject.
            fill_track_record_list(AppPreference.getUserName(context), AppPreference.getBoardname(context), AppPreference.getStandardname(context), templist.get(position));

            if(track_record_list.size()==0){
                info.setVisibility(View.GONE);
            }
            else{
                info.setVisibility(View.GONE);
            }
            // A fresh fragment is built each time and receives the two lists as Serializable
            // arguments; ArrayList is Serializable, so the lists can be placed in the Bundle as
            // they are.
            TrackRecordFragment trackRecordFragment = new TrackRecordFragment();
            Bundle bundle = new Bundle();

            bundle.putSerializable("track_record_list", track_record_list);
            bundle.putSerializable("chapter_list", lookUpTableModelArrayList);


            trackRecordFragment.setArguments(bundle);
            // replace() removes whatever fragment child_container held, so only the latest
            // subject's records are shown; commit() runs the transaction asynchronously.
            fragmentManager.beginTransaction().replace(R.id.child_container, trackRecordFragment).commit();
            is_first_time=false;
        }

        // The listener captures the position from this bind, so it reads templist at that index
        // when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Handles the slider click and red line
                selected_position = position;
                // Clearing the flag here stops the bind path from loading the same subject a
                // second time when notifyDataSetChanged rebinds the selected item.
                is_first_time=false;
                fill_track_record_list(AppPreference.getUserName(context), AppPreference.getBoardname(context), AppPreference.getStandardname(context), templist.get(position));
                int list_size = track_record_list.size();
                if(track_record_list.size()==0){
                    info.setVisibility(View.GONE);
                }
                else{
                    info.setVisibility(View.GONE);
                }
                TrackRecordFragment trackRecordFragment = new TrackRecordFragment();
                Bundle bundle = new Bundle();

                bundle.putSerializable("track_record_list", track_record_list);
                bundle.putSerializable("chapter_list", lookUpTableModelArrayList);


                trackRecordFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.child_container, trackRecordFragment).commit();
                // Rebinds every item so the underline moves from the old selection to
                // selected_position.
                notifyDataSetChanged();
            }
        });

    }


    /**
     * Both lists are recreated at the start, so a subject with no id, no rows or a failed query
     * hands an empty list to the fragment rather than the previous subject's data.
     */
    private void fill_track_record_list(String username_local, String board_name_local, String standard_name_local, String subject_name_local) {
        track_record_list = new ArrayList<>();
        lookUpTableModelArrayList = new ArrayList<>();
        String subject_id_local = get_subject_id_track_record(board_name_local, standard_name_local, subject_name_local);

        // An empty id means no chapter_record row matched or the lookup failed; the lists stay
        // empty.
        if (subject_id_local.equals("")) {
            return;
        }

        try {

            // Rows arrive newest first, so the lists passed to the fragment keep that order.
            trackRecordModelList = getAllTrackRecord(username_local, subject_id_local);

            if (!trackRecordModelList.isEmpty()) {
                int count = 0;
                for (int i = 0; i < trackRecordModelList.size(); i++) {

                    TrackRecordModel row = trackRecordModelList.get(i);
                    // The pattern uses a 12-hour clock with an AM/PM marker, and both the default
                    // locale and the default time zone apply.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    String datevalue = row.date;
                    // The stored date is in seconds and SimpleDateFormat wants milliseconds, so
                    // 1500000000 becomes 1500000000000. A non-numeric value throws
                    // NumberFormatException here.
                    long datev = Long.valueOf(datevalue) * 1000L;
                    String date_local = dateFormat.format(Long.valueOf(datev));
                    // Each count column may hold several underscore-separated numbers; "3_2_5"
                    // sums to 10.
                    int correct_local = get_total_sum_from_string(row.correct);
                    int incorrect_local = get_total_sum_from_string(row.incorrect);
                    int notattempted_local = get_total_sum_from_string(row.notattempted);


                TrackRecordPerformanceAnalysisModel obj = new TrackRecordPerformanceAnalysisModel();
                obj.date = date_local;
                obj.correct = String.valueOf(correct_local);
                obj.incorrect = String.valueOf(incorrect_local);
                obj.notattempted = String.valueOf(notattempted_local);
                int total_local = correct_local + incorrect_local + notattempted_local;
                String score_local;
                // A row whose counts total zero gets "N/A" rather than dividing by zero.
                if (total_local <= 0) {
                    score_local = "N/A";
                }
                else {

                    // The cast to double keeps the fraction: correct 7, incorrect 2, not attempted
                    // 1 gives 7 / 10 * 100 = 70.0, formatted as "70.00".
                    double percent_local = (double) correct_local / total_local * 100;
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    score_local = String.format("%.2f", percent_local);
                }
                obj.score = score_local;
                // A row can cover several chapters joined by "_"; each id is looked up by name and
                // the names are comma-joined, so "12_15" becomes "<name of 12>,<name of 15>".
                List<String> chapterlist = Arrays.asList(row.chapter_id.split("_"));
                String chapterlistrecord = "";
                // The flag puts commas only between names, never before the first one.
                boolean is_first = true;
                for (int j = 0; j < (chapterlist.size()); j++) {
                    if (is_first) {
                        is_first = false;
                        chapterlistrecord = chapterlistrecord + getLookUpRecordchapter(chapterlist.get(j));

                    } else {
                        // String concatenation turns a null chapter name into the text "null".
                        chapterlistrecord = chapterlistrecord + "," + getLookUpRecordchapter(chapterlist.get(j));
                    }
                }

                // count increases once per record, so the first summary is numbered "1" and the
                // numbering matches the list index plus one.
                count++;
                LookUpTableModel lookUpTableModel = new LookUpTableModel();
                lookUpTableModel.chapter_name = chapterlistrecord;
                lookUpTableModel.board_id = String.valueOf(count);
                lookUpTableModelArrayList.add(lookUpTableModel);
                track_record_list.add(obj);
            }
        }

    }

    catch(Exception error){
            error.printStackTrace();
        }
}

    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns chapter_name (column 4) of the last row matching chapter_id, or the chapter_name of
     * a fresh LookUpTableModel when no row matches. It is called once per chapter id per record,
     * and each call opens and closes the database.
     */
    public String  getLookUpRecordchapter(String chapter_id) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT  * FROM chapter_record WHERE chapter_id = '"+ escapeSql(chapter_id) +"'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        LookUpTableModel trackdata=new LookUpTableModel();
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            // Every matching row is collected, but only the name from the final iteration is
            // returned; the list is only logged.
            if (cursor.moveToFirst()) {
                do {
                    trackdata = new LookUpTableModel();
                    trackdata.chapter_name= cursor.getString(4);
                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            // On failure, the name read so far is returned; the finally block still runs and
            // closes the cursor and the database.
            return trackdata.chapter_name;

        } finally {

            if (cursor != null) {
                cursor.close();
            }
            // Runs on every path, including the early return from the catch, so each open is
            // matched by a close.
            DbManager.getInstance().closeDatabase();

        }
        return trackdata.chapter_name;


    }

    /**
     * Returns the subject_id of the first chapter_record row for this board, standard and subject,
     * or "" when there is no row or the lookup throws. fill_track_record_list treats "" as nothing
     * to load.
     */
    private String get_subject_id_track_record(String board_name_local, String standard_name_local, String subject_name_local) {
        String subject_id_local  = "";
        try {

            // The result is also kept in a field, overwritten on each lookup.
            lookUpTableModelstrackrecord = getLookUpRecordforTrackRecord(board_name_local, standard_name_local, subject_name_local);

            if (!lookUpTableModelstrackrecord.isEmpty()) {
                LookUpTableModel row = lookUpTableModelstrackrecord.get(0);
                subject_id_local = row.subject_id;

            }
        }
        catch(Exception error){
            error.printStackTrace();
        }
        return subject_id_local;
    }

    /**
     * Reads chapter_record by column position 0 to 7, so the mapping depends on the table's column
     * order. An exception yields an empty list, which the caller turns into an empty subject id.
     */
    public List<LookUpTableModel> getLookUpRecordforTrackRecord(String board_name_local, String standard_name_local, String subject_name_local) {
        List<LookUpTableModel> trackrecordList = new ArrayList<LookUpTableModel>();
        String selectQuery = "SELECT * FROM chapter_record WHERE board_name='"+ escapeSql(board_name_local) +"' AND standard_name='"+ escapeSql(standard_name_local) + "' AND subject_name='"+ escapeSql(subject_name_local)+"'";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            // moveToFirst() returns false on an empty result, so no rows gives an empty list
            // without entering the loop.
            if (cursor.moveToFirst()) {
                do {
                    LookUpTableModel trackdata = new LookUpTableModel();
                    trackdata.chapter_id = cursor.getString(0);
                    trackdata.subject_id = cursor.getString(1);
                    trackdata.standard_id = cursor.getInt(2);
                    trackdata.board_id = cursor.getString(3);
                    trackdata.chapter_name = cursor.getString(4);
                    trackdata.subject_name = cursor.getString(5);
                    trackdata.standard_name = cursor.getString(6);
                    trackdata.board_name = cursor.getString(7);

                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbManager.getInstance().closeDatabase();

        }
        return trackrecordList;
    }

    /**
     * Returns one user's track_record rows for a subject where default_or_custom is '0', newest
     * date first. Columns 0 to 10 are read by position, and any exception yields an empty list.
     */
    public List<TrackRecordModel> getAllTrackRecord(String username_local, String subject_id_local) {
        List<TrackRecordModel> trackrecordList = new ArrayList<TrackRecordModel>();

        String selectQuery = "SELECT * FROM track_record WHERE username='" + escapeSql(username_local) + "' AND subject_id='"+escapeSql(subject_id_local)+"' AND default_or_custom='0' ORDER BY date DESC";
        Log.v("Select query  val ", selectQuery);
        Cursor cursor = null;
        try {
            DbManager.getInstance().openDatabase();
            cursor = DbManager.getInstance().getDetails(selectQuery);

            if (cursor.moveToFirst()) {
                do {
                    TrackRecordModel trackdata = new TrackRecordModel();
                    trackdata.record_id = cursor.getString(0);
                    trackdata.user_name = cursor.getString(1);
                    trackdata.defaultorcustom = cursor.getInt(2);
                    trackdata.content_id = cursor.getString(3);
                    // The date is kept as the raw stored string, seconds since the epoch, and
                    // converted in fill_track_record_list.
                    trackdata.date = cursor.getString(4);
                    trackdata.chapter_id = cursor.getString(5);;
                    trackdata.subject_id = cursor.getString(6);
                    trackdata.correct = cursor.getString(7);
                    trackdata.incorrect = cursor.getString(8);
                    trackdata.notattempted = cursor.getString(9);
                    trackdata.syncstatus = cursor.getInt(10);
                    trackrecordList.add(trackdata);
                } while (cursor.moveToNext());
                Log.v("trackrecordList val ", String.valueOf(trackrecordList));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            DbManager.getInstance().closeDatabase();
        }
        return trackrecordList;
    }

    /**
     * Adds up the integers in an underscore-separated string. For "3_4_5", it adds 3 and keeps
     * "4_5", adds 4 and keeps "5", then, with no underscore left, adds 5 and stops at 12. An empty
     * string gives 0, and a null argument throws NullPointerException on indexOf.
     */
    private int get_total_sum_from_string(String inputstring) {

        int foundlocation,total_sum=0;
        boolean shouldcontinue=true;
        int mynewlength;

        while(shouldcontinue){

            foundlocation = inputstring.indexOf("_");
            mynewlength = inputstring.length();

            // Only an underscore after at least one character counts as a separator. A string
            // starting with "_" falls to the else branch, where Integer.valueOf on the whole text
            // throws NumberFormatException.
            if(foundlocation>0){
                String mylocalstring = inputstring.substring(0,foundlocation );
                total_sum= total_sum + Integer.valueOf(mylocalstring);
                // The rest is cut off when text follows the "_". With a trailing underscore, as in
                // "3_", nothing is left, so the string becomes empty and the loop ends.
                if (mynewlength>=(foundlocation+2)){
                    inputstring = inputstring.substring((foundlocation+1),mynewlength);
                }
                else{
                    inputstring = "";
                }
            }
            else{
                // An empty remainder, left after a trailing underscore, adds nothing and ends the
                // loop.
                if (!inputstring.isEmpty()){
                    total_sum= total_sum + Integer.valueOf(inputstring);
                }
                shouldcontinue=false;
            }
        }
        return total_sum;
    }

    // get the size of the list
    @Override
    public int getItemCount() {

        return templist.size();
    }

    /**
     * Holds the label, the underline view and the icon for one subject, each looked up once when
     * the view is inflated.
     */
    public class MyView extends RecyclerView.ViewHolder {

        //TextView
        public TextView textView;
        public View line_view;

        ImageView subject_image;

        public MyView(View view) {
            super(view);

            textView = (TextView) view.findViewById(R.id.subjectName);
            line_view = (View) view.findViewById(R.id.line_view);
            subject_image = (ImageView) view.findViewById(R.id.subjectImage);

        }
    }
}
