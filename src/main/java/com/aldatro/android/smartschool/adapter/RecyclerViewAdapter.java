/*
 * Shows a horizontal strip of subjects. Each row has a label, an icon chosen by app language and
 * class standard, and an orange underline on the selected row. A tap marks the row as selected,
 * empties the shared usage list and starts the calc background task. The task totals the current
 * user's logged time per date, either for that subject or for every subject when the name is
 * "All", then refills the shared list. That same list object goes to a line chart fragment and,
 * when frag_type is "home_frag", to a pie chart fragment, each placed into containers that
 * frag_type picks. Times are summed as seconds and given to the charts as m.ss strings through
 * toSeconds and toMinutesAndSeconds.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.PieChartFragment;
import com.aldatro.android.smartschool.fragment.Subject_LineChart_Fragment;
import com.aldatro.android.smartschool.model.SaveApplicationUsageData;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.LocaleHelper;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The adapter keeps the caller's list references as given and changes saveApplicationUsageData in
 * place, so the caller and every fragment built here share one list object.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyView> {

    /**
     * Per-date usage points for the chart fragments. The caller's contents are shown on the first
     * bind of the selected row; after that, each calc task empties and refills this list.
     */
    private List<SaveApplicationUsageData> saveApplicationUsageData;
    /**
     * Raw usage entries that calc filters and totals. They are read but never changed here.
     */
    private List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs;
    /**
     * Subject names, one per row, which also decide row count, label and icon. It must be an
     * ArrayList at runtime, because it is cast to one for the pie chart's bundle.
     */
    private List<String> templist;
    Context context;
    FragmentManager fragmentManager;
    /**
     * Starts at 0, so the first row is underlined and gets its charts opened before any tap.
     */
    int selected_position = 0;
    /**
     * Selects where charts go: "home_frag" uses child_container and child_pie_container, and
     * "analysis_line_chart_frag" uses analysis_child_container. In onPostExecute, any value other
     * than "home_frag" takes the analysis path.
     */
    String frag_type;

    /**
     * Lets the home charts open from onBindViewHolder only once. After that, only a tap, through
     * calc, replaces them.
     */
    boolean is_first_time = true;

    /**
     * Holds the label, underline and icon views of one horizontal_item row, looked up once per
     * inflated view and reused as RecyclerView recycles rows.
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

    public RecyclerViewAdapter(List<SaveApplicationUsageData> saveApplicationUsageData, List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs, List<String> templist, Context context, FragmentManager fragmentManager, String frag_type) {
        this.saveApplicationUsageData = saveApplicationUsageData;
        this.saveStudentAppUsageDescs = saveStudentAppUsageDescs;
        this.templist = templist;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.frag_type = frag_type;
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView adds the returned view to
     * the parent itself.
     */
    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);

        return new MyView(itemView);
    }

    /**
     * Sets the label, underline and icon for the row, and may open chart fragments when the row is
     * the selected one. The whole body reruns on each rebind, including the full rebind a tap
     * triggers.
     */
    @Override
    public void onBindViewHolder(MyView holder, final int position) {

        // Two names get fixed labels; any other name has its first letter upper-cased, so "maths"
        // shows "Maths". An empty name makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        if (templist.get(position).equalsIgnoreCase("General Knowledge")) {
            holder.textView.setText("GK");
        } else if (templist.get(position).equalsIgnoreCase("English grammar")) {
            holder.textView.setText("English Grammar");
        } else {
            holder.textView.setText(templist.get(position).substring(0, 1).toUpperCase() +
                    templist.get(position).substring(1));
        }

        // Both branches set a colour because holders are recycled: a view that was underlined for
        // the old selection must be reset to white when it is rebound to another row.
        if (position == selected_position) {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_theme_color));
        } else {
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // A "hi" language setting picks the *_hindi icon set. Every other language uses the plain
        // set in the else branch below.
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("hi")) {

            // Nursery, LKG, UKG and 1st to 5th use one icon set. Any other standard name,
            // including an unknown one, falls to the _6th set in the else branch. The preference
            // is read again for each comparison.
            if (AppPreference.getStandardname(context).equalsIgnoreCase("LKG") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("UKG") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("Nursery") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("1st") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("2nd") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("3rd") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("4th") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("5th")) {

                // "Maths" is tested in its own if, outside the chain that follows. A name that
                // matches it then fails every test of that chain, so it is still loaded only once.
                if (templist.get(position).equalsIgnoreCase("Maths")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_hindi_big)
                            .into(holder.subject_image);
                }
                if (templist.get(position).equalsIgnoreCase("Maths Library")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science Library")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Computers")) {
                    Picasso.with(context)
                            .load(R.drawable.computer_new_icon_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English grammar")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Hindi")) {
                    Picasso.with(context)
                            .load(R.drawable.hindi_zee_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("All")) {
                    Picasso.with(context)
                            .load(R.drawable.over_all_hindi_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Scholar Zone")) {
                    Picasso.with(context)
                            .load(R.drawable.scholar_zone_new_icon_hindi_big)
                            .into(holder.subject_image);
                }
            } else {

                // Same subject list as the lower-standard chain above, mapped to the _6th icons.
                if (templist.get(position).equalsIgnoreCase("Maths")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_hindi_6th_big)
                            .into(holder.subject_image);
                }
                if (templist.get(position).equalsIgnoreCase("Maths Library")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science Library")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("All")) {
                    Picasso.with(context)
                            .load(R.drawable.over_all_hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Computers")) {
                    Picasso.with(context)
                            .load(R.drawable.computer_new_icon_hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English grammar")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Hindi")) {
                    Picasso.with(context)
                            .load(R.drawable.hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Scholar Zone")) {
                    Picasso.with(context)
                            .load(R.drawable.scholar_zone_new_icon_hindi_big_6th)
                            .into(holder.subject_image);
                }
            }

            // This chain runs whatever the standard and shares no name with the chains above, so
            // each name gets at most one image load. A name found in none of the chains triggers
            // no Picasso call for the row.
            if (templist.get(position).equalsIgnoreCase("EVS")) {
                Picasso.with(context)
                        .load(R.drawable.evs_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("General Knowledge")) {
                Picasso.with(context)
                        .load(R.drawable.gk_new_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("History")) {
                Picasso.with(context)
                        .load(R.drawable.history_zee_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Civics")) {
                Picasso.with(context)
                        .load(R.drawable.civics_new_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Political Science")) {
                Picasso.with(context)
                        .load(R.drawable.political_science_zee_hindi)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Social and Political Science")) {
                Picasso.with(context)
                        .load(R.drawable.political_science_zee_hindi)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Geography")) {
                Picasso.with(context)
                        .load(R.drawable.geography_zee_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Economics")) {
                Picasso.with(context)
                        .load(R.drawable.economics_zee_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Physics")) {
                Picasso.with(context)
                        .load(R.drawable.physics_zee_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Chemistry")) {
                Picasso.with(context)
                        .load(R.drawable.chemistry_zee_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Biology")) {
                Picasso.with(context)
                        .load(R.drawable.bio_zee_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Accountancy")) {
                Picasso.with(context)
                        .load(R.drawable.accountancy_zee_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Business Studies")) {
                Picasso.with(context)
                        .load(R.drawable.business_studies_zee_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("EVS Library")) {
                Picasso.with(context)
                        .load(R.drawable.evs_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Fun with GK")) {
                Picasso.with(context)
                        .load(R.drawable.gk_new_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Art")) {
                Picasso.with(context)
                        .load(R.drawable.art_icon_new_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Rhymes")) {
                Picasso.with(context)
                        .load(R.drawable.rhymes_icon_new_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Competitive physics")) {
                Picasso.with(context)
                        .load(R.drawable.physics_zee_icon_hindi_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Test your IQ")) {
                // These three mipmap icons are used for both languages.
                Picasso.with(context)
                        .load(R.mipmap.iq)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("NTSE - SAT")) {
                Picasso.with(context)
                        .load(R.mipmap.ntse_sat)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("NTSE - MAT")) {
                Picasso.with(context)
                        .load(R.mipmap.ntse_mat)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Special Learning Zone")) {
                Picasso.with(context)
                        .load(R.drawable.special_learning_zone_new_hindi_big)
                        .into(holder.subject_image);
            }

        } else {

            // Mirrors the Hindi branch with the non-Hindi icons: lower standards first, then the
            // _6th set, then the chain common to all standards.
            if (AppPreference.getStandardname(context).equalsIgnoreCase("LKG") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("UKG") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("Nursery") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("1st") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("2nd") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("3rd") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("4th") ||
                    AppPreference.getStandardname(context).equalsIgnoreCase("5th")) {

                if (templist.get(position).equalsIgnoreCase("Maths")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Maths Library")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science Library")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Computers")) {
                    Picasso.with(context)
                            .load(R.drawable.computer_new_icon_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English grammar")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Hindi")) {
                    Picasso.with(context)
                            .load(R.drawable.hindi_zee_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("All")) {
                    Picasso.with(context)
                            .load(R.drawable.over_all_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Scholar Zone")) {
                    Picasso.with(context)
                            .load(R.drawable.scholar_zone_new_icon_big_6th)
                            .into(holder.subject_image);
                }
            } else {

                if (templist.get(position).equalsIgnoreCase("Maths")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Maths Library")) {
                    Picasso.with(context)
                            .load(R.drawable.maths_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Science Library")) {
                    Picasso.with(context)
                            .load(R.drawable.science_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Computers")) {
                    Picasso.with(context)
                            .load(R.drawable.computer_new_icon_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("English grammar")) {
                    Picasso.with(context)
                            .load(R.drawable.english_zee_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Hindi")) {
                    Picasso.with(context)
                            .load(R.drawable.hindi_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("All")) {
                    Picasso.with(context)
                            .load(R.drawable.over_all_6th_big)
                            .into(holder.subject_image);
                } else if (templist.get(position).equalsIgnoreCase("Scholar Zone")) {
                    Picasso.with(context)
                            .load(R.drawable.scholar_zone_new_icon_big_6th)
                            .into(holder.subject_image);
                }
            }

            // Same names as the Hindi common chain, mapped to the non-Hindi icons.
            if (templist.get(position).equalsIgnoreCase("EVS")) {
                Picasso.with(context)
                        .load(R.drawable.evs_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("General Knowledge")) {
                Picasso.with(context)
                        .load(R.drawable.gk_new_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("History")) {
                Picasso.with(context)
                        .load(R.drawable.history_zee_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Civics")) {
                Picasso.with(context)
                        .load(R.drawable.civics_new_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Political Science")) {
                Picasso.with(context)
                        .load(R.drawable.political_science_zee)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Social and Political Science")) {
                Picasso.with(context)
                        .load(R.drawable.political_science_zee)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Geography")) {
                Picasso.with(context)
                        .load(R.drawable.geography_zee_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Economics")) {
                Picasso.with(context)
                        .load(R.drawable.economics_zee_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Physics")) {
                Picasso.with(context)
                        .load(R.drawable.physics_zee_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Chemistry")) {
                Picasso.with(context)
                        .load(R.drawable.chemistry_zee_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Biology")) {
                Picasso.with(context)
                        .load(R.drawable.bio_zee_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Accountancy")) {
                Picasso.with(context)
                        .load(R.drawable.accountancy_zee_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Business Studies")) {
                Picasso.with(context)
                        .load(R.drawable.business_studies_zee_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("EVS Library")) {
                Picasso.with(context)
                        .load(R.drawable.evs_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Fun with GK")) {
                Picasso.with(context)
                        .load(R.drawable.gk_new_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Art")) {
                Picasso.with(context)
                        .load(R.drawable.art_icon_new_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Rhymes")) {
                Picasso.with(context)
                        .load(R.drawable.rhymes_icon_new_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Competitive physics")) {
                Picasso.with(context)
                        .load(R.drawable.physics_zee_icon_big)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Test your IQ")) {
                Picasso.with(context)
                        .load(R.mipmap.iq)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("NTSE - SAT")) {
                Picasso.with(context)
                        .load(R.mipmap.ntse_sat)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("NTSE - MAT")) {
                Picasso.with(context)
                        .load(R.mipmap.ntse_mat)
                        .into(holder.subject_image);
            } else if (templist.get(position).equalsIgnoreCase("Special Learning Zone")) {
                Picasso.with(context)
                        .load(R.drawable.special_learning_zone_new_big)
                        .into(holder.subject_image);
            }
        }

        // On the very first bind of the selected row on the home screen, both charts open with
        // whatever list the caller passed in, before any calc task has run. The flag is cleared
        // below, so later rebinds of this row, such as the one after a tap, leave the home charts
        // for onPostExecute to replace.
        if (position == selected_position && frag_type.equalsIgnoreCase("home_frag") && is_first_time == true) {
            Subject_LineChart_Fragment subject_lineChart_fragment = new Subject_LineChart_Fragment();
            Bundle bundles = new Bundle();
            // The list must be Serializable at runtime or this cast throws ClassCastException. The
            // bundle keeps this same object, which later calc runs clear and refill.
            bundles.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles.putString("subject_name", templist.get(position));
            subject_lineChart_fragment.setArguments(bundles);

            // commit() throws IllegalStateException if the fragment manager's state is already
            // saved, so this path relies on binding happening while the host is active.
            fragmentManager.beginTransaction().replace(R.id.child_container, subject_lineChart_fragment).commit();


            PieChartFragment pieChartFragment = new PieChartFragment();
            Bundle bundles1 = new Bundle();
            bundles1.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles1.putString("subject_name", templist.get(position));
            // This cast is why templist must be an ArrayList.
            bundles1.putStringArrayList("subject_name_list", (ArrayList<String>) templist);
            pieChartFragment.setArguments(bundles1);

            // Cleared before the pie transaction, so a rebind during it cannot open the home
            // charts a second time.
            is_first_time = false;

            // addToBackStack(null) puts each pie replacement on the back stack, so Back undoes it.
            // commitAllowingStateLoss lets the commit go through even after the host's state was
            // saved, at the cost of the change being lost on restore.
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit)
                    .replace(R.id.child_pie_container, pieChartFragment).addToBackStack(null).commitAllowingStateLoss();

        } else if (position == selected_position && frag_type.equalsIgnoreCase("analysis_line_chart_frag")) {
            Subject_LineChart_Fragment subject_lineChart_fragment = new Subject_LineChart_Fragment();
            Bundle bundles = new Bundle();
            bundles.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles.putString("subject_name", templist.get(position));
            subject_lineChart_fragment.setArguments(bundles);

            fragmentManager.beginTransaction().replace(R.id.analysis_child_container, subject_lineChart_fragment).commit();
        }


        // A fresh listener is set on each bind and replaces the one the recycled view held, so the
        // captured position is the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared list is cleared on the UI thread before the background task works out
                // the new one. The bundles built in onBindViewHolder and onPostExecute hold this
                // same list object, so fragments that read it before onPostExecute see it empty.
                saveApplicationUsageData.clear();
                // onBindViewHolder reads this during the rebind below, which moves the underline
                // and, on the analysis screen, reopens the line chart for the new row.
                selected_position = position;

                // A new calc task is started on every tap. Each task puts its own result in place of
                // what saveApplicationUsageData held.
                new calc(saveStudentAppUsageDescs, templist.get(position), templist).execute();

                // Rebinds every visible row, since both the old and the new selected rows must
                // change colour.
                notifyDataSetChanged();
            }
        });
    }


    /**
     * A background task for one tapped subject. onPreExecute shows a blocking progress dialog,
     * doInBackground builds usage off the UI thread, and onPostExecute swaps usage into the shared
     * list, opens the charts and dismisses the dialog. The class has the same name as the calc
     * method below; new calc(...) constructs this class.
     */
    public class calc extends AsyncTask<String, String, List<SaveStudentAppUsageDesc>> {

        /**
         * Built when the task is constructed on the UI thread, using the adapter's context. Each
         * tap makes its own dialog.
         */
        final Progress pd = new Progress(context);
        /**
         * The adapter's raw entry list, passed in by reference.
         */
        List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs;
        ArrayList<String> subjectname = new ArrayList<>();
        /**
         * The tapped subject name; "All" selects entries of every subject.
         */
        String s;
        /**
         * Passed unchanged to the pie chart as its subject list, so it needs the same ArrayList
         * cast as in onBindViewHolder.
         */
        List<String> templist = new ArrayList<>();
        List<String> templist1 = new ArrayList<>();
        List<String> templist2 = new ArrayList<>();
        // Filled off the UI thread, and only then put into the adapter's list on the UI thread.
        List<SaveApplicationUsageData> usage = new ArrayList<>();

        public calc(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs, String s, List<String> templist) {
            this.saveStudentAppUsageDescs = saveStudentAppUsageDescs;
            this.s = s;
            this.templist = templist;
        }

        /**
         * Runs on the UI thread before doInBackground. With setCancelable(false), Back does not
         * close the dialog, so it stays until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        protected List<SaveStudentAppUsageDesc> doInBackground(String... strings) {

            // These locals hide the fields with the same names, so the fields stay empty.
            List<String> templist2 = new ArrayList<>();
            List<String> templist1 = new ArrayList<>();
            String date = "dummy_date";

            templist1.add("All");

            for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {

                if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext())) &&
                        saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext())) &&
                        saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                    if (!saveStudentAppUsageDescs.get(i).getSubject().equalsIgnoreCase("dummy")) {
                        String name = saveStudentAppUsageDescs.get(i).getSubject();
                        templist1.add(name);
                    }
                }
            }

            HashSet<String> hs1 = new HashSet<>();
            hs1.addAll(templist1);
            templist1.clear();
            templist1.addAll(hs1);

            // Gathers the dates to plot: dates of the user's entries on the current board and
            // standard, plus dates of the user's entries whose board is "dummy", whatever their
            // standard. Entries of other users or other real boards add no date.
            for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {

                // User, board and standard come from AppPreference through the SDK's application
                // context rather than the adapter's context, and are read again for every entry.
                if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext()))) {
                    if (saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext()))) {
                        if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                            String name = saveStudentAppUsageDescs.get(i).getDate();
                            templist2.add(name);
                        }
                    } else if (saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase("dummy")) {

                        String name = saveStudentAppUsageDescs.get(i).getDate();
                        templist2.add(name);

                    }
                }

            }

            // The HashSet drops repeated dates, but it compares case-sensitively and has no set
            // order. So usage comes out in the set's iteration order, not the order of the input
            // list.
            HashSet<String> hs = new HashSet<>();
            hs.addAll(templist2);
            templist2.clear();
            templist2.addAll(hs);

            // With no dates, usage stays empty, and onPostExecute then leaves the shared list
            // empty for the charts.
            if (templist2.size() > 0) {

                // One point per distinct date. Each date rescans the whole entry list, so the work
                // grows as dates times entries.
                for (int j = 0; j < templist2.size(); j++) {
                    SaveApplicationUsageData obj = new SaveApplicationUsageData();
                    date = "dummy_date";

                    double time = 0;

                    for (int k = 0; k < saveStudentAppUsageDescs.size(); k++) {
                        if (saveStudentAppUsageDescs.get(k).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext()))) {
                            if (saveStudentAppUsageDescs.get(k).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext()))) {
                                if (saveStudentAppUsageDescs.get(k).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                                    if (templist2.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getDate())) {
                                        // On a matching date, entries of the current board and
                                        // standard count only if their subject equals s, ignoring
                                        // case, or if s is "All". For example, with s "Maths",
                                        // entries Maths 1:30 and Science 2:00 on one date give 90
                                        // seconds; with "All" they give 210.
                                        if (s.equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getSubject())) {
                                            date = saveStudentAppUsageDescs.get(k).getDate();
                                            // The "m:ss" time is summed in seconds and written
                                            // back as m.ss, so two entries of "0:45" give 1.30.
                                            // Text that is not a number throws.
                                            time = time + toSeconds(saveStudentAppUsageDescs.get(k).getTime());

                                        } else if (s.equalsIgnoreCase("All")) {
                                            date = saveStudentAppUsageDescs.get(k).getDate();
                                            time = time + toSeconds(saveStudentAppUsageDescs.get(k).getTime());
                                        }
                                    }
                                }
                            } else if (saveStudentAppUsageDescs.get(k).getBoard_name().equalsIgnoreCase("dummy")) {
                                if (templist2.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getDate())) {
                                    date = saveStudentAppUsageDescs.get(k).getDate();
                                    time = time + toSeconds(saveStudentAppUsageDescs.get(k).getTime());
                                }
                            }
                        }
                    }

                    // date is "dummy_date" again for each date, so a date with no matching entry
                    // adds none.
                    if (!date.equalsIgnoreCase("dummy_date")) {
                        obj.setDate(date);
                        // The summed seconds go to the point as an m.ss string, not as a number of
                        // seconds.
                        obj.setTime(toMinutesAndSeconds(time));

                        usage.add(obj);
                    }
                }
            }


            // Returns the input list unchanged. The result that matters is usage, put into the
            // shared saveApplicationUsageData in onPostExecute.
            return saveStudentAppUsageDescs;
        }

        /**
         * Runs on the UI thread, so the shared list is changed only here and never from
         * doInBackground. Clear and addAll refill the same object, so the adapter and any chart
         * holding it see the new points.
         */
        @Override
        protected void onPostExecute(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs) {
            super.onPostExecute(saveStudentAppUsageDescs);
            // With execute(), tasks run one after another, so when taps overlap, the last task's
            // points are what stays in the list.
            saveApplicationUsageData.clear();
            saveApplicationUsageData.addAll(usage);

            // New fragments are built for each run, named after this task's subject and given the
            // refilled shared list.
            Subject_LineChart_Fragment subject_lineChart_fragment = new Subject_LineChart_Fragment();
            Bundle bundles = new Bundle();
            bundles.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles.putString("subject_name", s);
            subject_lineChart_fragment.setArguments(bundles);

            PieChartFragment pieChart_fragment = new PieChartFragment();
            Bundle bundles1 = new Bundle();
            bundles1.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles1.putString("subject_name", s);
            bundles1.putStringArrayList("subject_name_list", (ArrayList<String>) templist);
            pieChart_fragment.setArguments(bundles1);

            // The home screen gets both charts; any other frag_type gets only the line chart, in
            // analysis_child_container. Both paths use commitAllowingStateLoss, so a task that
            // ends after the host's state is saved does not throw.
            if (frag_type.equalsIgnoreCase("home_frag")) {
                fragmentManager.beginTransaction().replace(R.id.child_container, subject_lineChart_fragment).commitAllowingStateLoss();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit)
                        .replace(R.id.child_pie_container, pieChart_fragment).addToBackStack(null).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().replace(R.id.analysis_child_container, subject_lineChart_fragment).commitAllowingStateLoss();
            }


            // The dialog is dismissed only after the fragment transactions are queued, and only if
            // it is still showing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Does on the calling thread what the calc task does, then opens the charts itself. It differs
     * from the task: points are appended to saveApplicationUsageData without clearing it, dates
     * come from entries of any board other than the current one, and fragments change only when
     * some date was found. The itemView argument is not read.
     */
    public void calc(List<SaveStudentAppUsageDesc> saveStudentAppUsageDescs, String s, View itemView) {


        List<String> templist2 = new ArrayList<>();
        List<String> templist1 = new ArrayList<>();
        String date = "dummy_date";


        templist1.add("All");

        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {

            if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext())) &&
                    saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext())) &&
                    saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                if (!saveStudentAppUsageDescs.get(i).getSubject().equalsIgnoreCase("dummy")) {
                    String name = saveStudentAppUsageDescs.get(i).getSubject();
                    templist1.add(name);
                }
            }
        }


        HashSet<String> hs1 = new HashSet<>();
        hs1.addAll(templist1);
        templist1.clear();
        templist1.addAll(hs1);

        for (int i = 0; i < saveStudentAppUsageDescs.size(); i++) {

            // Unlike the task, an entry of the current user whose board differs from the
            // preference adds its date whatever that board is, not only when it is "dummy".
            if (saveStudentAppUsageDescs.get(i).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext()))) {
                if (saveStudentAppUsageDescs.get(i).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext()))) {
                    if (saveStudentAppUsageDescs.get(i).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {
                        String name = saveStudentAppUsageDescs.get(i).getDate();
                        templist2.add(name);
                    }
                } else {

                    String name = saveStudentAppUsageDescs.get(i).getDate();
                    templist2.add(name);

                }
            }

        }

        HashSet<String> hs = new HashSet<>();
        hs.addAll(templist2);
        templist2.clear();
        templist2.addAll(hs);

        // With no dates found, neither the shared list nor any fragment changes.
        if (templist2.size() > 0) {

            for (int j = 0; j < templist2.size(); j++) {
                SaveApplicationUsageData obj = new SaveApplicationUsageData();
                date = "dummy_date";

                double time = 0;

                for (int k = 0; k < saveStudentAppUsageDescs.size(); k++) {
                    if (saveStudentAppUsageDescs.get(k).getUser_name().equalsIgnoreCase(AppPreference.getUserName(FacebookSdk.getApplicationContext()))) {
                        if (saveStudentAppUsageDescs.get(k).getBoard_name().equalsIgnoreCase(AppPreference.getBoardname(FacebookSdk.getApplicationContext()))) {
                            if (saveStudentAppUsageDescs.get(k).getStandard().equalsIgnoreCase(AppPreference.getStandardname(FacebookSdk.getApplicationContext()))) {

                                if (templist2.get(j).equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getDate())) {

                                    // Same subject rule as the task: an equal subject name, or s
                                    // equal to "All", adds the entry's seconds for this date.
                                    if (s.equalsIgnoreCase(saveStudentAppUsageDescs.get(k).getSubject())) {
                                        date = saveStudentAppUsageDescs.get(k).getDate();
                                        time = time + toSeconds(saveStudentAppUsageDescs.get(k).getTime());

                                    } else if (s.equalsIgnoreCase("All")) {
                                        date = saveStudentAppUsageDescs.get(k).getDate();
                                        time = time + toSeconds(saveStudentAppUsageDescs.get(k).getTime());
                                    }
                                }
                            }
                        } else {
                            date = saveStudentAppUsageDescs.get(k).getDate();
                            time = time + toSeconds(saveStudentAppUsageDescs.get(k).getTime());
                        }
                    }
                }

                if (!date.equalsIgnoreCase("dummy_date")) {
                    obj.setDate(date);
                    obj.setTime(toMinutesAndSeconds(time));

                    // Added straight into the shared list, after any points it already held.
                    saveApplicationUsageData.add(obj);
                }
            }


            Subject_LineChart_Fragment subject_lineChart_fragment = new Subject_LineChart_Fragment();
            Bundle bundles = new Bundle();
            bundles.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles.putString("subject_name", s);
            subject_lineChart_fragment.setArguments(bundles);

            PieChartFragment pieChart_fragment = new PieChartFragment();
            Bundle bundles1 = new Bundle();
            bundles1.putSerializable("list", (Serializable) saveApplicationUsageData);
            bundles1.putString("subject_name", s);
            bundles1.putStringArrayList("subject_name_list", (ArrayList<String>) templist);
            pieChart_fragment.setArguments(bundles1);

            if (frag_type.equalsIgnoreCase("home_frag")) {
                // Uses commit(), so this must run while the fragment manager's state is not saved,
                // or it throws IllegalStateException.
                fragmentManager.beginTransaction().replace(R.id.child_container, subject_lineChart_fragment).commit();
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit)
                        .replace(R.id.child_pie_container, pieChart_fragment).addToBackStack(null).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().replace(R.id.analysis_child_container, subject_lineChart_fragment).commit();
            }

        }

    }


    /**
     * Row count follows the subject names only; the usage lists do not affect it.
     */
    @Override
    public int getItemCount() {
        return templist.size();
    }

    /** Reads a stored "m:ss" usage time as seconds; a time without ':' is whole minutes. */
    public static double toSeconds(String time) {
        // "1:30" splits into 1 and 30 and gives 90. "2" has no second part and gives 120. In
        // "1:30:15", any part after the second is ignored, which still gives 90.
        String[] parts = time.split(":");
        // Non-numeric text throws NumberFormatException, and a null time throws
        // NullPointerException.
        return Double.parseDouble(parts[0]) * 60 + (parts.length > 1 ? Double.parseDouble(parts[1]) : 0);
    }

    /** Writes seconds in the m.ss form that the charts read, e.g. 135 as 2.15. */
    public static String toMinutesAndSeconds(double seconds) {
        // Rounding to whole seconds first keeps the seconds part whole; 89.6 becomes 90, which
        // becomes 1.3.
        long whole = Math.round(seconds);
        // Minutes times 100 plus seconds, divided by 100. So 70 seconds gives 110 / 100.0, printed
        // "1.1", and 61 seconds gives "1.01"; String.valueOf drops the trailing zero. Zero seconds
        // gives "0.0".
        return String.valueOf((whole / 60 * 100 + whole % 60) / 100.0);
    }
}
