/*
 * Shows a horizontal row of subjects, each with a display label, an icon and an underline that
 * turns orange for the selected row. Selecting a row, either by tapping it or automatically on the
 * first bind of the initially selected position, aggregates the progress card records for the
 * user's board and standard into pie totals, per-chapter bar entries and per-chapter percentages.
 * Position 0 aggregates every subject, and any other position aggregates only its own subject. The
 * result is handed to a new PerformanceDataFragment placed in child_container. Binding and click
 * handling share selected_position and is_first_time.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.PerformanceDataFragment;
import com.aldatro.android.smartschool.model.ChapterBarDataProgressCardModel;
import com.aldatro.android.smartschool.model.ProgressCardModel;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SuggestionModel;
import com.aldatro.android.smartschool.model.TotalPieChartProgressCardModel;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows are indexed by templist, so item count, labels, icons and the subject filter all come from
 * the same position; setdata treats position 0 as the all-subjects entry regardless of its name.
 */
public class PerformanceAnalysisAdapter extends RecyclerView.Adapter<PerformanceAnalysisAdapter.MyView> {
    private List<SaveApplicationUsageData> saveApplicationUsageData;
    private List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs;
    /**
     * Subject names, one per row; setdata casts this to ArrayList when bundling it, so the list
     * passed to the constructor must be an ArrayList instance.
     */
    private List<String> templist;
    Context context;
    /**
     * Raw records carrying board, standard, subject, chapter and the correct, incorrect and
     * notattempted counts as strings; setdata parses the counts with Integer.valueOf, so a
     * non-numeric or null count throws while aggregating.
     */
    ArrayList<ProgressCardModel> progress_card_data;
    FragmentManager fragmentManager;
    String frag_type;
    /**
     * Starts at 0 so the first row is underlined and its data loaded on the first bind; a value of
     * -1 is also handled in onBindViewHolder by underlining row 0.
     */
    int selected_position =0;
    /**
     * Limits the automatic load to one time; without it every rebind of the selected row,
     * including the rebinds triggered by notifyDataSetChanged after a tap, would call setdata
     * again and replace the fragment once more.
     */
    boolean is_first_time=true;

    /**
     * Keeps references to the caller's lists and fragment manager as given; later changes to
     * templist or progress_card_data are seen by the adapter without a copy.
     */
    public PerformanceAnalysisAdapter(List<SaveApplicationUsageData> saveApplicationUsageData, List<String> templist, Context context, FragmentManager fragmentManager, String frags_type, ArrayList<ProgressCardModel> progrss_card_data) {
        this.saveApplicationUsageData = saveApplicationUsageData;
        this.templist = templist;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.frag_type =frags_type;
        this.progress_card_data = progrss_card_data;

    }

    /**
     * Caches the label, underline and icon views of one horizontal_item row so binding does not
     * search the view tree each time.
     */
    public class MyView extends RecyclerView.ViewHolder {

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


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the returned item view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);

        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {


        // Three names get fixed labels; every other name gets its first character uppercased and
        // the rest kept, e.g. "maths" becomes "Maths" and "EVS" stays "EVS". An empty name would
        // throw from substring(0, 1).
        if(templist.get(position).equalsIgnoreCase("General Knowledge")){
            holder.textView.setText("GK");
        }else if(templist.get(position).equalsIgnoreCase("English grammar")){
            holder.textView.setText("English Grammar");
        }else if(templist.get(position).equalsIgnoreCase("Competitive physics")){
            holder.textView.setText("Competitive Physics");
        }
        else{
            holder.textView.setText(templist.get(position).substring(0, 1).toUpperCase() + templist.get(position).substring(1));
        }

        // Every row is rebound after a tap, so each row's underline must be set explicitly here:
        // orange for the selected row, white otherwise.
        if (position == selected_position) {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_theme_color));


        } else if (position == 0 && selected_position == -1) {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_theme_color));


        } else {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }


        // Icons are chosen by case-insensitive exact match on the raw templist name; only the
        // first matching branch runs, and a name with no branch makes no load call for this row.
        if (templist.get(position).equalsIgnoreCase("Maths")) {
            Picasso.with(context)
                    .load(R.drawable.maths_zee)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("Science")) {
            Picasso.with(context)
                    .load(R.drawable.science_zee)
                    .into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("EVS")) {
            Picasso.with(context)
                    .load(R.drawable.evs_icon)
                    .into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("Computers")) {
            Picasso.with(context)
                    .load(R.drawable.computer_new_icon)
                    .into(holder.subject_image);
        } else if (templist.get(position).equalsIgnoreCase("English")) {
            Picasso.with(context)
                    .load(R.drawable.english_zee)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("Hindi")) {
            Picasso.with(context)
                    .load(R.drawable.hindi_zee)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("General Knowledge")) {
            // Compares against the raw name, not the "GK" label set above, so this branch still
            // matches "General Knowledge".
            Picasso.with(context)
                    .load(R.drawable.gk_new_icon)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("Scholar Zone")) {
            Picasso.with(context)
                    .load(R.drawable.scholar_zone_new_icon)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("History")) {
            Picasso.with(context)
                    .load(R.drawable.history_zee)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("Civics")) {
            Picasso.with(context)
                    .load(R.drawable.civics_new_icon)
                    .into(holder.subject_image);
        } else  if (templist.get(position).equalsIgnoreCase("Political Science")) {
            Picasso.with(context)
                    .load(R.drawable.political_science_zee)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("Social and Political Science")) {
            // Shares the Political Science icon; several later library and grammar entries
            // likewise reuse an existing subject icon.
            Picasso.with(context)
                    .load(R.drawable.political_science_zee)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("Geography")) {
            Picasso.with(context)
                    .load(R.drawable.geography_zee)
                    .into(holder.subject_image);

        } else  if (templist.get(position).equalsIgnoreCase("Economics")) {
            Picasso.with(context)
                    .load(R.drawable.economics_zee)
                    .into(holder.subject_image);

        } else if (templist.get(position).equalsIgnoreCase("Physics")) {
            Picasso.with(context)
                    .load(R.drawable.physics_zee_icon)
                    .into(holder.subject_image);
        } else  if (templist.get(position).equalsIgnoreCase("Chemistry")) {
            Picasso.with(context)
                    .load(R.drawable.chemistry_zee_icon)
                    .into(holder.subject_image);

        }else  if (templist.get(position).equalsIgnoreCase("Biology")) {
            Picasso.with(context)
                    .load(R.drawable.bio_zee_icon)
                    .into(holder.subject_image);

        }else  if (templist.get(position).equalsIgnoreCase("Accountancy")) {
            Picasso.with(context)
                    .load(R.drawable.accountancy_zee_icon)
                    .into(holder.subject_image);

        }else  if (templist.get(position).equalsIgnoreCase("Business Studies")) {
            Picasso.with(context)
                    .load(R.drawable.business_studies_zee_icon)
                    .into(holder.subject_image);

        }
        else if (templist.get(position).equalsIgnoreCase("Maths Library")) {
            Picasso.with(context)
                    .load(R.drawable.maths_zee)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("EVS Library")) {
            Picasso.with(context)
                    .load(R.drawable.evs_icon)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("Science Library")) {
            Picasso.with(context)
                    .load(R.drawable.science_zee)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("Fun with GK")) {
            Picasso.with(context)
                    .load(R.drawable.gk_new_icon)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("Art")) {
            Picasso.with(context)
                    .load(R.drawable.art_icon_new)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("Rhymes")) {
            Picasso.with(context)
                    .load(R.drawable.rhymes_icon_new)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("English grammar")) {
            Picasso.with(context)
                    .load(R.drawable.english_zee)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("All")) {
            Picasso.with(context)
                    .load(R.drawable.over_all)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("Competitive physics")) {
        Picasso.with(context)
                .load(R.drawable.physics_zee_icon)
                .into(holder.subject_image);
    }
        else if (templist.get(position).equalsIgnoreCase("Test your IQ")) {
            // These three entries load mipmap resources instead of drawables; Picasso accepts
            // either kind of resource id.
            Picasso.with(context)
                    .load(R.mipmap.iq)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("NTSE - SAT")) {
            Picasso.with(context)
                    .load(R.mipmap.ntse_sat)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("NTSE - MAT")) {
            Picasso.with(context)
                    .load(R.mipmap.ntse_mat)
                    .into(holder.subject_image);
        }
        else if (templist.get(position).equalsIgnoreCase("Special Learning Zone")) {
            Picasso.with(context)
                    .load(R.drawable.special_learning_zone_new)
                    .into(holder.subject_image);
        }




        // On the first bind of the selected row, its data is loaded without waiting for a tap, so
        // the fragment container is filled as soon as the list first appears.
        if(position==selected_position && is_first_time){
            setdata(templist.get(position), position);
            is_first_time=false;
        }

        // The listener captures this bind's position; since every tap ends in
        // notifyDataSetChanged, all rows are rebound and their listeners replaced with current
        // positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters: the new selection is stored first so the rebind triggered
                // below underlines the tapped row and clears the previously selected one.
                selected_position=position;



                setdata(templist.get(position), position);


                notifyDataSetChanged();


            }
        });
    }

    /**
     * Builds three datasets from progress_card_data for one selection and shows them in a new
     * PerformanceDataFragment. Totals are summed over matching records, one bar entry and one
     * suggestion entry are added per matching record, and both per-chapter lists are sorted before
     * bundling. With no matching records all three totals stay 0 and both lists are empty.
     */
    private void setdata(String sub_name, int position) {
        int total_correct =0, total_incorrect =0,total_unattempted =0;
        ArrayList<TotalPieChartProgressCardModel> total_pie_data_progress_card = new ArrayList<TotalPieChartProgressCardModel>();
        ArrayList<ChapterBarDataProgressCardModel> chapter_bar_data_progress_card = new ArrayList<>();
        ArrayList<SuggestionModel> suggestions_list = new ArrayList<>();

        // Position 0 ignores sub_name and filters only on board and standard, so its totals cover
        // every subject; other positions take the else branch, which also requires a subject
        // match.
        if(position==0){
            for(int i=0; i<progress_card_data.size(); i++){
                ProgressCardModel progressCardModel = new ProgressCardModel();
                progressCardModel = progress_card_data.get(i);
                // Board and standard are read from AppPreference for each record and compared
                // case-insensitively; a null board_name or standard_name on a record would throw
                // here.
                if(progressCardModel.board_name.equalsIgnoreCase(AppPreference.getBoardname(context))
                        && progressCardModel.standard_name.equalsIgnoreCase(AppPreference.getStandardname(context))){

                    total_unattempted=total_unattempted + Integer.valueOf(progressCardModel.notattempted);
                    total_correct=total_correct + Integer.valueOf(progressCardModel.correct);
                    total_incorrect=total_incorrect + Integer.valueOf(progressCardModel.incorrect);

                    ChapterBarDataProgressCardModel chapterBarDataProgressCardModel = new ChapterBarDataProgressCardModel();
                    String name_of_chapter=progressCardModel.chapter_name;
                    // Bar labels are cut to at most five characters, e.g. "Fractions" becomes
                    // "Fract" and "Sets" stays "Sets".
                    chapterBarDataProgressCardModel.chapter = name_of_chapter.substring(0,Math.min(5, name_of_chapter.length()));
                    chapterBarDataProgressCardModel.chapter_id = progressCardModel.chapter_id;
                    chapterBarDataProgressCardModel.notattempted = progressCardModel.notattempted;
                    chapterBarDataProgressCardModel.correct = progressCardModel.correct;
                    chapterBarDataProgressCardModel.incorrect = progressCardModel.incorrect;
                    chapter_bar_data_progress_card.add(chapterBarDataProgressCardModel);



                    // Worked example: correct 6, incorrect 3, notattempted 1 gives total 10 and
                    // per = 6 / 10 * 100 = 60.0; the cast to double keeps the fraction from being
                    // truncated to 0 by integer division.
                    int correct = Integer.valueOf(progressCardModel.correct);
                    int incorrect = Integer.valueOf(progressCardModel.incorrect);
                    int notattempted = Integer.valueOf(progressCardModel.notattempted);
                    int total = correct + incorrect + notattempted;
                    double per=0;
                    SuggestionModel suggestionModel = new SuggestionModel();
                    // Guards against dividing by zero when a chapter has no questions; such a
                    // chapter still ends up with -1 because its total is below 5.
                    if(total>0){
                        per = ((double) correct / total) * 100;
                    }



                    // fewer than 5 questions: -1 marks the chapter as having too little data
                    if(total>=5){
                        suggestionModel.chapter_name=progressCardModel.chapter_name;
                        suggestionModel.suggestion=per;
                    }else {
                        suggestionModel.chapter_name=progressCardModel.chapter_name;
                        suggestionModel.suggestion=-1;
                    }


                    suggestions_list.add(suggestionModel);

                }
            }

        }else {
            // Same aggregation as the position 0 branch, with the extra case-insensitive match of
            // the record's subject_name against the selected row's raw name.
            for(int i=0; i<progress_card_data.size(); i++){
                ProgressCardModel progressCardModel = new ProgressCardModel();
                progressCardModel = progress_card_data.get(i);
                if(progressCardModel.board_name.equalsIgnoreCase(AppPreference.getBoardname(context))
                        && progressCardModel.standard_name.equalsIgnoreCase(AppPreference.getStandardname(context))
                        && progressCardModel.subject_name.equalsIgnoreCase(sub_name)){

                    total_unattempted=total_unattempted + Integer.valueOf(progressCardModel.notattempted);
                    total_correct=total_correct + Integer.valueOf(progressCardModel.correct);
                    total_incorrect=total_incorrect + Integer.valueOf(progressCardModel.incorrect);

                    ChapterBarDataProgressCardModel chapterBarDataProgressCardModel = new ChapterBarDataProgressCardModel();
                    String name_of_chapter=progressCardModel.chapter_name;
                    chapterBarDataProgressCardModel.chapter = name_of_chapter.substring(0,Math.min(5, name_of_chapter.length()));
                    chapterBarDataProgressCardModel.chapter_id = progressCardModel.chapter_id;
                    chapterBarDataProgressCardModel.notattempted = progressCardModel.notattempted;
                    chapterBarDataProgressCardModel.correct = progressCardModel.correct;
                    chapterBarDataProgressCardModel.incorrect = progressCardModel.incorrect;

                    chapter_bar_data_progress_card.add(chapterBarDataProgressCardModel);




                    int correct = Integer.valueOf(progressCardModel.correct);
                    int incorrect = Integer.valueOf(progressCardModel.incorrect);
                    int notattempted = Integer.valueOf(progressCardModel.notattempted);
                    int total = correct+incorrect+notattempted;
                    double per=0;
                    SuggestionModel suggestionModel = new SuggestionModel();
                    if(total>0){
                        per = ((double) correct / total) * 100;
                    }


                    // With correct 2, incorrect 1 and notattempted 1 the total is 4, so the
                    // suggestion is -1 rather than 50.0.
                    if(total>=5){
                        suggestionModel.chapter_name=progressCardModel.chapter_name;
                        suggestionModel.suggestion=per;
                    }else {
                        suggestionModel.chapter_name=progressCardModel.chapter_name;
                        suggestionModel.suggestion=-1;
                    }


                    suggestions_list.add(suggestionModel);

                }
            }

        }

        // Both lists are sorted by the natural ordering that SuggestionModel and
        // ChapterBarDataProgressCardModel implement, so the fragment receives them already
        // ordered.
        Collections.sort(suggestions_list);

        Collections.sort(chapter_bar_data_progress_card);
        // The pie always has exactly three slices, in the order Correct, Incorrect, Not attempted,
        // each holding the sum for that category over all matching records.
        TotalPieChartProgressCardModel totalPieChartProgressCardModel = new TotalPieChartProgressCardModel();
        totalPieChartProgressCardModel.category="Correct";
        totalPieChartProgressCardModel.score=total_correct;
        total_pie_data_progress_card.add(totalPieChartProgressCardModel);
        totalPieChartProgressCardModel = new TotalPieChartProgressCardModel();
        totalPieChartProgressCardModel.category="Incorrect";
        totalPieChartProgressCardModel.score=total_incorrect;
        total_pie_data_progress_card.add(totalPieChartProgressCardModel);
        totalPieChartProgressCardModel = new TotalPieChartProgressCardModel();
        totalPieChartProgressCardModel.category="Not attempted";
        totalPieChartProgressCardModel.score=total_unattempted;
        total_pie_data_progress_card.add(totalPieChartProgressCardModel);


        // A fresh fragment is built for every selection, and replace removes whatever fragment
        // child_container held before; commit schedules the transaction instead of running it
        // immediately.
        PerformanceDataFragment performanceDataFragment = new PerformanceDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("total_pie_data_progress_card", total_pie_data_progress_card);
        bundle.putSerializable("chapter_bar_data_progress_card", chapter_bar_data_progress_card);
        // Alongside the filtered datasets, the full unfiltered record list, the whole subject list
        // and the selected raw subject name are passed, so the fragment can work beyond the chosen
        // subject.
        bundle.putSerializable("progress_card_data", progress_card_data);
        bundle.putStringArrayList("subject_list", (ArrayList<String>) templist);
        bundle.putString("subject_name", sub_name);

        performanceDataFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.child_container, performanceDataFragment).commit();

    }

    @Override
    public int getItemCount() {
        // One row per templist entry; any change to templist needs a notify call before the row
        // count and bindings reflect it.
        return templist.size();
    }
}
