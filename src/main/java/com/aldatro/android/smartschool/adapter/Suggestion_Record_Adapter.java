/*
 * Shows one tab per subject name in a horizontal RecyclerView and, for the selected tab, builds
 * per-chapter suggestions from the student's progress records and shows them in a
 * SuggestionFragment. Each bound row gets a display label and an icon derived from its name, plus
 * an underline that is orange only at selected_position. The selected row's first bind and every
 * tap call setdata. setdata filters progress_card_data by the board and standard stored in
 * AppPreference and by the subject, scores each chapter, and replaces the fragment in
 * R.id.child_container. selected_position and is_first_time are the shared state that keep the
 * underline and the loaded subject in step.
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
import com.aldatro.android.smartschool.fragment.SuggestionFragment;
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

public class Suggestion_Record_Adapter extends RecyclerView.Adapter<Suggestion_Record_Adapter.MyView> {

    private List<SaveApplicationUsageData> saveApplicationUsageData;
    private List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs;
    private List<String> templist;
    Context context;
    /**
     * Index into templist of the highlighted tab. It starts at 0, so the first subject is
     * underlined and loaded before any tap.
     */
    int selected_position = 0;
    /**
     * Progress records for all boards, standards and subjects; setdata picks the matching ones on
     * each call. Their correct, incorrect and notattempted fields must hold decimal integer
     * strings, because Integer.valueOf parses them.
     */
    ArrayList<ProgressCardModel> progress_card_data;
    FragmentManager fragmentManager;
    String frag_type;
    /**
     * True until setdata has run once. It stops later binds of the selected row from loading and
     * replacing the fragment again.
     */
    Boolean is_first_time=true;
    ArrayList<SuggestionModel> suggestions_list;

    /**
     * The given lists are stored as references, not copied, so later changes to templist or
     * progress_card_data are seen on the next bind or setdata call.
     */
    public Suggestion_Record_Adapter(List<SaveApplicationUsageData> saveApplicationUsageData, List<String> templist, Context context, FragmentManager fragmentManager, String frag_type, ArrayList<ProgressCardModel> progress_card_data) {
        this.saveApplicationUsageData = saveApplicationUsageData;
        this.saveStudentAppUsageDescs = saveStudentAppUsageDescs;
        this.templist = templist;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.frag_type= frag_type;
        this.progress_card_data= progress_card_data;
    }

    /**
     * Holds the label, underline and icon views of one tab. They are looked up once when the row
     * is inflated, so each bind only sets their contents.
     */
    public class MyView extends RecyclerView.ViewHolder {

        public TextView textView;
        public View line_view;
        ImageView subject_image;

        public MyView(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.subjectName);
            line_view = (View) view.findViewById(R.id.line_view);
            subject_image= (ImageView) view.findViewById(R.id.subjectImage);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself. parent is still
        // passed so the layout params of horizontal_item are resolved against it.
        View itemView = LayoutInflater.from(
                parent.getContext())
                .inflate(R.layout.horizontal_item,
                        parent,
                        false);

        return new MyView(itemView);

    }

    /**
     * Sets label, underline colour, icon and click handler for one row. It runs again for every
     * visible row after notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        // Matching ignores case, so "GENERAL KNOWLEDGE" also shows "GK". Any name outside these
        // three has its first letter upper-cased and the rest kept, so "maths" shows as "Maths".
        // Each name must be non-empty, because substring(0,1) needs one character.
        if (templist.get(position).equalsIgnoreCase("General Knowledge")){
            holder.textView.setText("GK");
        }else if (templist.get(position).equalsIgnoreCase("English grammar")){
            holder.textView.setText("English Grammar");
        }
        else if (templist.get(position).equalsIgnoreCase("Competitive physics")){
            holder.textView.setText("Competitive Physics");
        }else {
            holder.textView.setText(templist.get(position).substring(0,1).toUpperCase() + templist.get(position).substring(1));
        }

        // Rows that are not selected are set to white explicitly, because a recycled holder may
        // still carry the orange from an earlier bind.
        if(position==selected_position){

            holder.line_view.setBackgroundColor(ContextCompat.getColor(context,R.color.orange_theme_color));

        }else {

            holder.line_view.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

        }

        // The icon is chosen by a case-insensitive match on the whole name. Several names share an
        // icon, for example Maths and Maths Library, or General Knowledge and Fun with GK. A name
        // that matches no branch loads no image on this bind.
        if(templist.get(position).equalsIgnoreCase("Maths")){

            Picasso.with(context).load(R.drawable.maths_zee).into(holder.subject_image);

        }else if (templist.get(position).equalsIgnoreCase("Science")){

            Picasso.with(context).load(R.drawable.science_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("EVS")){

            Picasso.with(context).load(R.drawable.evs_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Computers")){

            Picasso.with(context).load(R.drawable.computer_new_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("English")){

            Picasso.with(context).load(R.drawable.english_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Hindi")){

            Picasso.with(context).load(R.drawable.hindi_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("General Knowledge")){

            Picasso.with(context).load(R.drawable.gk_new_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Scholar Zone"))
        {

            Picasso.with(context).load(R.drawable.scholar_zone_new_icon).into(holder.subject_image);

        }
        else if(templist.get(position).equalsIgnoreCase("History")){

            Picasso.with(context).load(R.drawable.history_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Civics")){

            Picasso.with(context).load(R.drawable.civics_new_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Political Science")){

            Picasso.with(context).load(R.drawable.political_science_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Social and Political Science")){

            Picasso.with(context).load(R.drawable.political_science_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Geography")){

            Picasso.with(context).load(R.drawable.geography_zee).into(holder.subject_image);

        }else if (templist.get(position).equalsIgnoreCase("Economics")){

            Picasso.with(context).load(R.drawable.economics_zee).into(holder.subject_image);

        }else if (templist.get(position).equalsIgnoreCase("Physics")){

            Picasso.with(context).load(R.drawable.physics_zee_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Chemistry")){

            Picasso.with(context).load(R.drawable.chemistry_zee_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Biology")){

            Picasso.with(context).load(R.drawable.bio_zee_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Accountancy")){

            Picasso.with(context).load(R.drawable.accountancy_zee_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Business Studies")){

            Picasso.with(context).load(R.drawable.business_studies_zee_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Maths Library")){

            Picasso.with(context).load(R.drawable.maths_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("EVS Library")){

            Picasso.with(context).load(R.drawable.evs_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Science Library")){

            Picasso.with(context).load(R.drawable.science_zee).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Fun with GK")){

            Picasso.with(context).load(R.drawable.gk_new_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Art")){

            Picasso.with(context).load(R.drawable.art_icon_new).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Rhymes")){

            Picasso.with(context).load(R.drawable.rhymes_icon_new).into(holder.subject_image);

        }else if (templist.get(position).equalsIgnoreCase("English grammar")){

            Picasso.with(context).load(R.drawable.english_zee).into(holder.subject_image);

        }else if (templist.get(position).equalsIgnoreCase("All")){

            Picasso.with(context).load(R.drawable.over_all).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Competitive physics")){

            Picasso.with(context).load(R.drawable.physics_zee_icon).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Test your IQ")){

                Picasso.with(context).load(R.mipmap.iq).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("NTSE - SAT")){

                Picasso.with(context).load(R.mipmap.ntse_sat).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("NTSE - MAT")){

                Picasso.with(context).load(R.mipmap.ntse_mat).into(holder.subject_image);

        }else if(templist.get(position).equalsIgnoreCase("Special Learning Zone")){
            Picasso.with(context).load(R.drawable.special_learning_zone_new).into(holder.subject_image);
        }

        // Load the suggestions for the initially selected subject once
        if (position==selected_position) {

            // The flag is cleared straight after the call. Later binds of this row, including the
            // rebind after a tap, then do not call setdata a second time.
            if (is_first_time) {
                setdata(templist.get(position));
                is_first_time = false;
            }

        }

        // The listener captures the position from this bind. Each tap calls notifyDataSetChanged,
        // so every row is rebound and gets a listener with its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selected_position is set before setdata because setdata branches on it.
                selected_position = position;
                // Cleared so that the rebind triggered below never reloads the subject through the
                // first-bind path.
                is_first_time = false;

                setdata(templist.get(position));

                // Redraws all rows, so the previous tab's underline turns white and the tapped one
                // turns orange.
                notifyDataSetChanged();
            }

        });

    }

    /**
     * Builds the suggestion list for subject_name and shows it in a new SuggestionFragment. Along
     * the way it sums correct, incorrect and not-attempted counts into pie entries and copies each
     * chapter into a bar record; both collections are local to this call.
     */
    private void setdata(String subject_name) {
        ArrayList<TotalPieChartProgressCardModel> total_pie_data_progress_card = new ArrayList<>();

        ArrayList<ChapterBarDataProgressCardModel>  chapter_bar_data_progress_card = new ArrayList<>();

        ChapterBarDataProgressCardModel chapter_bar_data;

        ArrayList<SuggestionModel> suggestions_list = new ArrayList<>();

        int total_correct=0,total_incorrect=0,total_unattempted=0;

        // Both branches apply the same filter and build the same records; selected_position only
        // decides which loop runs.
        if (selected_position == 0) {
            for (int i = 0; i < progress_card_data.size(); i++) {
                ProgressCardModel progress_card = new ProgressCardModel();
                progress_card = progress_card_data.get(i);

                // A record counts only when its board and standard equal those saved in
                // AppPreference and its subject equals subject_name, all compared ignoring case.
                if (progress_card.board_name.equalsIgnoreCase(AppPreference.getBoardname(context)) && (progress_card.standard_name.equalsIgnoreCase(AppPreference.getStandardname(context)) && (progress_card.subject_name.equalsIgnoreCase(subject_name)))) {

                    // Running sums across every matching chapter, used for the three pie entries
                    // built after the loop.
                    total_unattempted = total_unattempted + Integer.valueOf(progress_card.notattempted);
                    total_correct = total_correct + Integer.valueOf(progress_card.correct);
                    total_incorrect = total_incorrect + Integer.valueOf(progress_card.incorrect);

                    // One bar record per matching chapter. The counts are copied as the original
                    // strings, and chapter_id identifies the chapter.
                    chapter_bar_data= new ChapterBarDataProgressCardModel();
                    String name_of_chapter = progress_card.chapter_name;
                    // Keeps the first five characters as the bar label. A chapter name shorter
                    // than five characters is kept whole.
                    chapter_bar_data.chapter =name_of_chapter.substring(0, Math.min(5, name_of_chapter.length()));
                    chapter_bar_data.chapter_id = progress_card.chapter_id;
                    chapter_bar_data.notattempted = progress_card.notattempted;
                    chapter_bar_data.correct = progress_card.correct;
                    chapter_bar_data.incorrect = progress_card.incorrect;
                    chapter_bar_data_progress_card.add(chapter_bar_data);

                    int correct = Integer.valueOf(progress_card.correct);
                    int incorrect = Integer.valueOf(progress_card.incorrect);
                    int notattempted = Integer.valueOf(progress_card.notattempted);

                    // Example: correct 7, incorrect 2 and notattempted 1 give a total of 10 and 70
                    // percent. That is grade B2, since it is below 71, and the suggestion Above
                    // average.
                    int total = correct + incorrect + notattempted;

                    SuggestionModel suggestion_model = new SuggestionModel();
                    double correct_percentage = 0;
                    // The guard keeps a chapter with no questions at 0 percent. Without it the
                    // double division 0.0/0 would yield NaN.
                    if(total>0) {
                        correct_percentage = ((double) correct / total)*100;
                    }
                    // Fewer than five questions give no reliable suggestion
                    if(total>=5) {
                        suggestion_model.chapter_name = progress_card.chapter_name;
                        // The score text reads, for example, "70.00% (Total = 10 , Grade = B2)".
                        // String.format uses the default locale, so the decimal separator can
                        // differ by device.
                        suggestion_model.score = String.format("%.2f", correct_percentage)+"%"+" (Total = "+total+" , Grade = "+grade_from_percentage(correct_percentage)+")";
                        suggestion_model.suggestion = correct_percentage;

                        suggestion_model.suggestion_text = suggestion_from_percentage(correct_percentage);
                    }else {
                        suggestion_model.chapter_name = progress_card.chapter_name;
                        suggestion_model.score = String.format("%.2f", correct_percentage)+"%"+" (Total = "+total+" , Grade = "+grade_from_percentage(correct_percentage)+")";
                        // Below five questions, the score text still shows the real percentage and
                        // grade, but suggestion is set to -1. suggestion_from_percentage maps -1
                        // to "Try more questions". For example, 3 correct out of 4 shows "75.00%
                        // (Total = 4 , Grade = B1)" with that text.
                        suggestion_model.suggestion = -1d;

                        suggestion_model.suggestion_text = suggestion_from_percentage(suggestion_model.suggestion);
                    }
                    suggestions_list.add(suggestion_model);
                }
            }

        }

        else {
            // Same filter, totals and per-chapter scoring as the branch above.
            for (int i = 0; i < progress_card_data.size(); i++) {
                ProgressCardModel progress_card = new ProgressCardModel();
                progress_card = progress_card_data.get(i);

                if (progress_card.board_name.equalsIgnoreCase(AppPreference.getBoardname(context)) && (progress_card.standard_name.equalsIgnoreCase(AppPreference.getStandardname(context)) && (progress_card.subject_name.equalsIgnoreCase(subject_name)))) {

                    total_unattempted =total_unattempted+ Integer.valueOf(progress_card.notattempted);
                    total_correct =total_correct+ Integer.valueOf(progress_card.correct);
                    total_incorrect =total_incorrect + Integer.valueOf(progress_card.incorrect);

                    chapter_bar_data= new ChapterBarDataProgressCardModel();
                    chapter_bar_data.chapter = progress_card.chapter_name.substring(0, Math.min(5, progress_card.chapter_name.length()));
                    chapter_bar_data.chapter_id = progress_card.chapter_id;
                    chapter_bar_data.notattempted = progress_card.notattempted;
                    chapter_bar_data.correct = progress_card.correct;
                    chapter_bar_data.incorrect = progress_card.incorrect;
                    chapter_bar_data_progress_card.add(chapter_bar_data);

                    int correct = Integer.valueOf(progress_card.correct);
                    int incorrect = Integer.valueOf(progress_card.incorrect);
                    int notattempted = Integer.valueOf(progress_card.notattempted);

                    int total = correct + incorrect + notattempted;

                    SuggestionModel suggestion_model = new SuggestionModel();
                    double correct_percentage = 0;
                    if(total>0) {
                        correct_percentage = ((double) correct / total)*100;
                    }
                    if(total>=5) {
                        suggestion_model.chapter_name = progress_card.chapter_name;
                        suggestion_model.score = String.format("%.2f", correct_percentage)+"%"+" (Total = "+total+" , Grade = "+grade_from_percentage(correct_percentage)+")";
                        suggestion_model.suggestion = correct_percentage;
                        suggestion_model.suggestion_text = suggestion_from_percentage(correct_percentage);
                    }else {
                        suggestion_model.chapter_name = progress_card.chapter_name;
                        suggestion_model.score = String.format("%.2f", correct_percentage)+"%"+" (Total = "+total+" , Grade = "+grade_from_percentage(correct_percentage)+")";
                        suggestion_model.suggestion = -1d;
                        suggestion_model.suggestion_text = suggestion_from_percentage(suggestion_model.suggestion);
                    }
                    suggestions_list.add(suggestion_model);
                }
            }
        }

        // Both lists are sorted by their element types' compareTo, so SuggestionModel and
        // ChapterBarDataProgressCardModel must implement Comparable. The resulting order is
        // whatever those methods define.
        Collections.sort(suggestions_list);
        Collections.sort(chapter_bar_data_progress_card);

        // Three entries in the fixed order Correct, Incorrect, Not attempted, each holding the sum
        // over the matched chapters. When no record matches, all three scores are zero.
        TotalPieChartProgressCardModel pie_data = new TotalPieChartProgressCardModel();
        pie_data.category= "Correct";
        pie_data.score = total_correct;
        total_pie_data_progress_card.add(pie_data);

        pie_data = new TotalPieChartProgressCardModel();
        pie_data.category= "Incorrect";
        pie_data.score = total_incorrect;
        total_pie_data_progress_card.add(pie_data);

        pie_data = new TotalPieChartProgressCardModel();
        pie_data.category= "Not attempted";
        pie_data.score = total_unattempted;
        total_pie_data_progress_card.add(pie_data);

        SuggestionFragment suggestionFragment = new SuggestionFragment();

        Bundle bundle = new Bundle();
        // Only the sorted suggestion list goes into the fragment arguments, under the key
        // suggestions_list. ArrayList is Serializable, so putSerializable accepts it.
        bundle.putSerializable("suggestions_list", suggestions_list);
        suggestionFragment.setArguments(bundle);

        // replace first removes whatever fragment is in child_container, so each call leaves one
        // SuggestionFragment there. commit schedules the change rather than running it at once.
        fragmentManager.beginTransaction().replace(R.id.child_container, suggestionFragment).commit();

    }

    /**
     * Maps a percentage to a grade using lower bounds checked from highest down, and the first
     * bound the score meets wins. So 90.99 gives A2, 91 gives A1, and anything below 21, including
     * 0, gives E2.
     */
    private String grade_from_percentage(double score) {

        if(score>=91) {
            return "A1";
        }else if(score>=81){
            return "A2";
        }else if(score>=71){
            return "B1";
        }else if(score>=61){
            return "B2";
        }else if(score>=51){
            return "C1";
        }else if(score>=41){
            return "C2";
        }else if(score>=33){
            return "D";
        }else if(score>=21){
            return "E1";
        }else{
            return "E2";
        }

    }

    /**
     * Uses the same bounds as grade_from_percentage down to 41. Every score from 0 up to but not
     * including 41 gives Needs improvement. Only a negative score, the -1 set for chapters with
     * fewer than five questions, reaches Try more questions.
     */
    private String suggestion_from_percentage(double score) {

        if(score>=91) {
            return "Excellent";
        }else if(score>=81){
            return "Very good";
        }else if(score>=71){
            return "Good";
        }else if(score>=61){
            return "Above average";
        }else if(score>=51){
            return "Average";
        }else if(score>=41){
            return "Below average";
        }else if(score>=33){
            return "Needs improvement";
        }else if(score>=21){
            return "Needs improvement";
        }else if(score>=0){
            return "Needs improvement";
        }else{
            return "Try more questions";
        }

    }

    /**
     * One tab per entry of templist; the other lists have no effect on the row count.
     */
    @Override
    public int getItemCount() {
        return templist.size();
    }
}
