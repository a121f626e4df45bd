/*
 * Fills a horizontal RecyclerView with practice subjects. Each row's icon is picked from the
 * subject description, the app language and the student's stored standard, and a tap changes what
 * the host screen shows. onBindViewHolder loads the icon through Picasso, then reads the shared
 * selected_position to underline the chosen row and to decide which of two host panels is visible.
 * A tap writes selected_position and saves the subject name in AppPreference. It then either shows
 * the popular_videos panel (first row) or hides the card, shows the frame and swaps a
 * PracticeTestSelectSubjectFragment into child_container, and ends with notifyDataSetChanged so
 * every visible row is rebound against the new selection.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.PracticeTestSelectSubjectFragment;
import com.aldatro.android.smartschool.model.PracticeSubjectList;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.LocaleHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The panels, card and fragment manager belong to the host screen; this adapter only changes their
 * visibility and content, so it relies on them staying attached while rows are bound or tapped.
 */
public class PracticeSelectsubjectAdapter extends RecyclerView.Adapter<PracticeSelectsubjectAdapter.MyView>  {
    /**
     * Used in every bind for preference reads, the locale lookup, Picasso and color resolution.
     */
    Context context;
    /**
     * Made visible, together with the fragment placed in child_container, when a row other than
     * the first is selected.
     */
    FrameLayout frameLayout;
    /**
     * Hidden when a row other than the first is tapped; nothing in this adapter makes it visible
     * again.
     */
    CardView cardView;
    /**
     * Panel visible while the first row is selected and hidden otherwise; it is the constructor's
     * linearLayout argument.
     */
    LinearLayout popular_videos;
    int[] colours;
    int[] icons;
    /**
     * Backing list, held by reference; getItemCount, the bind and the click listener all index
     * into it.
     */
    ArrayList<PracticeSubjectList> practiceSubjectListArrayList;
    private LayoutInflater inflater = null;
    /**
     * Holder for one horizontal_item row: the subject icon, which also receives the click
     * listener, and the underline view whose color marks the selection.
     */
    public class MyView extends RecyclerView.ViewHolder
    {
        TextView  txtsubjectname;
        ImageView imgsubject;
        LinearLayout ll_background;
        View line_view;
        public MyView(View itemView) {
            super(itemView);
            // The lookups happen once per holder, so later binds of a recycled holder reuse these
            // cached views.
            txtsubjectname =(TextView)itemView.findViewById(R.id.subjectName);
            imgsubject =(ImageView)itemView.findViewById(R.id.subjectImage);
// line_view must exist in horizontal_item; without that id it would be null and the first bind
// would throw when coloring it.
line_view=(View)itemView.findViewById(R.id.line_view);
            }
    }
    /**
     * Used to replace the contents of child_container when a subject other than the first is
     * tapped.
     */
    FragmentManager fragmentManager;
    /**
     * Arguments map to fields by role: linearLayout becomes popular_videos and layout becomes
     * frameLayout. cxt supplies preferences, locale and colors for all later binds.
     */
    public PracticeSelectsubjectAdapter(Context cxt,ArrayList<PracticeSubjectList> practiceSubjectListArrayList,int[] colours, int[] icons, LinearLayout linearLayout, FragmentManager fragmentManager, FrameLayout layout, CardView cardView) {
        context = cxt;
        this.colours = colours;
        this.icons = icons;
        this.frameLayout=layout;
        this.practiceSubjectListArrayList = practiceSubjectListArrayList;
        this.popular_videos=linearLayout;
        this.fragmentManager=fragmentManager;
        this.cardView=cardView;
        inflater = (LayoutInflater.from(context));
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent's
     * context gives the row the parent's theme.
     */
    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);
        MyView mv = new MyView(view);
        return mv;
    }
    /**
     * Index of the selected row, shared between binding and the click listener. It starts at 0, so
     * on the first layout pass the first row is underlined and popular_videos is shown.
     */
    int selected_position=0;

    /**
     * Binding runs in three stages: pick and load the icon, apply the selection styling and panel
     * visibility, then attach a click listener that captures this position and subject name.
     */
    @Override
    public void onBindViewHolder(MyView holder, final int position)
    {

        // Final so the click listener can capture it; a null description would throw at the first
        // equalsIgnoreCase call.
        final  String  subjectname=practiceSubjectListArrayList.get(position).description;
        if(subjectname.equalsIgnoreCase("English grammar"))
        {
        }else  if(subjectname.equalsIgnoreCase("Competitive physics"))
        {
        }
    // Only the code "hi", ignoring case, selects the drawables whose names contain hindi; every
    // other language falls through to the default set in the outer else.
    String langPref = LocaleHelper.getLanguage(context);
    if (langPref.equalsIgnoreCase("hi")) {
        // LKG, UKG, Nursery and 1st to 5th form the junior group; every other standard, including
        // one not listed anywhere, uses the artwork whose names end in _6th. The preference is
        // reread for each comparison.
        if(AppPreference.getStandardname(context).equalsIgnoreCase("LKG")||AppPreference.getStandardname(context).equalsIgnoreCase("UKG")||AppPreference.getStandardname(context).equalsIgnoreCase("Nursery")||
                AppPreference.getStandardname(context).equalsIgnoreCase("1st")
                ||AppPreference.getStandardname(context).equalsIgnoreCase("2nd")||AppPreference.getStandardname(context).equalsIgnoreCase("3rd")||AppPreference.getStandardname(context).equalsIgnoreCase("4th")
                ||AppPreference.getStandardname(context).equalsIgnoreCase("5th")) {
            // This chain covers only Maths, Science, Computers, English, Hindi, their library or
            // grammar variants, All and Scholar Zone. Any other subject matches nothing here and
            // is handled by the chain after this block.
            if (subjectname.equalsIgnoreCase("Maths"))
            {
                // Picasso loads the drawable resource into the holder's ImageView; into() first
                // cancels any earlier request still pending on that same recycled view, so a fast
                // scroll cannot leave a stale icon from a slower load.
                Picasso.with(context).load(R.drawable.maths_zee_hindi_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Maths Library"))
            {
                Picasso.with(context).load(R.drawable.maths_zee_hindi_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Science"))
            {
                Picasso.with(context).load(R.drawable.science_zee_hindi_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Science Library"))
            {
                Picasso.with(context).load(R.drawable.science_zee_hindi_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Computers")) {
                Picasso.with(context).load(R.drawable.computer_new_icon_hindi_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("English"))
            {
                Picasso.with(context).load(R.drawable.english_zee_hindi_big).into(holder.imgsubject);
            }else  if (subjectname.equalsIgnoreCase("English grammar")) {
                Picasso.with(context).load(R.drawable.english_zee_hindi_big).into(holder.imgsubject);
                Picasso.with(context).load(R.drawable.english_zee_hindi_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("Hindi"))
            {
                Picasso.with(context).load(R.drawable.hindi_zee_hindi_big).into(holder.imgsubject);

            }else  if (subjectname.equalsIgnoreCase("All"))
            {
                Picasso.with(context).load(R.drawable.over_all_hindi_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("Scholar Zone"))
            {
                Picasso.with(context).load(R.drawable.scholar_zone_new_icon_hindi_big).into(holder.imgsubject);
            }
        } else   {
            // Same subjects as the junior branch above, but each loads the _6th variant; for
            // example, Hindi loads hindi_6th_big here.
            if (subjectname.equalsIgnoreCase("Maths"))
            {
                Picasso.with(context).load(R.drawable.maths_zee_hindi_6th_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Maths Library"))
            {
                Picasso.with(context).load(R.drawable.maths_zee_hindi_6th_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Science"))
            {
                Picasso.with(context).load(R.drawable.science_zee_hindi_6th_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("Science Library"))
            {
                Picasso.with(context).load(R.drawable.science_zee_hindi_6th_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("Computers"))
            {
                Picasso.with(context).load(R.drawable.computer_new_icon_hindi_6th_big).into(holder.imgsubject);
            }
            else if (subjectname.equalsIgnoreCase("English"))
            {
                Picasso.with(context).load(R.drawable.english_zee_hindi_6th_big).into(holder.imgsubject);
            }else  if (subjectname.equalsIgnoreCase("English grammar"))
            {
                Picasso.with(context).load(R.drawable.english_zee_hindi_6th_big).into(holder.imgsubject);
                Picasso.with(context).load(R.drawable.english_zee_hindi_6th_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("Hindi"))
            {
                Picasso.with(context).load(R.drawable.hindi_6th_big).into(holder.imgsubject);
            }else  if (subjectname.equalsIgnoreCase("All"))
            {
                Picasso.with(context).load(R.drawable.over_all_hindi_6th_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("Scholar Zone"))
            {
                Picasso.with(context).load(R.drawable.scholar_zone_new_icon_hindi_big_6th).into(holder.imgsubject);
            }
        }
        // Runs after the standard-dependent chain whatever the standard. Its subject names do not
        // overlap those of the first chain, so each description triggers at most one load. A
        // description found in neither chain starts no request, and the ImageView keeps whatever a
        // previous binding put in it.
        if (subjectname.equalsIgnoreCase("EVS"))
        {
            // EVS and EVS Library share one icon, chosen by language alone.
            Picasso.with(context).load(R.drawable.evs_icon_hindi_big).into(holder.imgsubject);
        }
        else if (subjectname.equalsIgnoreCase("EVS Library"))
        {
            Picasso.with(context).load(R.drawable.evs_icon_hindi_big).into(holder.imgsubject);
        }
        else  if (subjectname.equalsIgnoreCase("General Knowledge"))
            {
            // General Knowledge and Fun with GK share one icon in this language.
            Picasso.with(context).load(R.drawable.gk_new_icon_hindi_big).into(holder.imgsubject);

        }
        else  if (subjectname.equalsIgnoreCase("Fun with GK"))
        {

                Picasso.with(context).load(R.drawable.gk_new_icon_hindi_big).into(holder.imgsubject);

        }

        else  if (subjectname.equalsIgnoreCase("History"))
        {
                Picasso.with(context).load(R.drawable.history_zee_hindi_big).into(holder.imgsubject);

        }
        else  if (subjectname.equalsIgnoreCase("Civics"))
        {
            if(AppPreference.getStandardname(context).equalsIgnoreCase("9th")||AppPreference.getStandardname(context).equalsIgnoreCase("10th")) {
                Picasso.with(context).load(R.drawable.civics_new_icon_hindi_big).into(holder.imgsubject);

            }
            else   {
                Picasso.with(context).load(R.drawable.civics_new_icon_hindi_big).into(holder.imgsubject);

            }
        }
        else  if (subjectname.equalsIgnoreCase("Political Science"))
        {
            if(AppPreference.getStandardname(context).equalsIgnoreCase("9th")||AppPreference.getStandardname(context).equalsIgnoreCase("10th")) {
                Picasso.with(context).load(R.drawable.political_science_zee_hindi).into(holder.imgsubject);

            }
            else   {
                Picasso.with(context).load(R.drawable.political_science_zee_hindi).into(holder.imgsubject);
            }
        }
        else  if (subjectname.equalsIgnoreCase("Social and Political Science"))
        {
            if(AppPreference.getStandardname(context).equalsIgnoreCase("9th")||AppPreference.getStandardname(context).equalsIgnoreCase("10th")) {
                Picasso.with(context).load(R.drawable.political_science_zee_hindi).into(holder.imgsubject);


            }
            else   {
                Picasso.with(context).load(R.drawable.political_science_zee_hindi).into(holder.imgsubject);
            }
                } else  if (subjectname.equalsIgnoreCase("Geography")) {
            Picasso.with(context).load(R.drawable.geography_zee_hindi_big).into(holder.imgsubject);
        }
        else  if (subjectname.equalsIgnoreCase("Economics"))
        {
                    if(AppPreference.getStandardname(context).equalsIgnoreCase("11th"))
                    {
                        Picasso.with(context).load(R.drawable.economics_zee_hindi_big).into(holder.imgsubject);
                    }
                    else
                    {
                        Picasso.with(context).load(R.drawable.economics_zee_hindi_big).into(holder.imgsubject);
                    }
        }
        else  if (subjectname.equalsIgnoreCase("Physics"))   Picasso.with(context).load(R.drawable.physics_zee_icon_hindi_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Chemistry"))    Picasso.with(context).load(R.drawable.chemistry_zee_icon_hindi_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Biology"))   Picasso.with(context).load(R.drawable.bio_zee_icon_hindi_big).into(holder.imgsubject);
             else  if (subjectname.equalsIgnoreCase("Accountancy"))   Picasso.with(context).load(R.drawable.accountancy_zee_icon_hindi_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Business Studies"))   Picasso.with(context).load(R.drawable.business_studies_zee_icon_hindi_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Rhymes"))   Picasso.with(context).load(R.drawable.rhymes_icon_new_hindi_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Art"))   Picasso.with(context).load(R.drawable.art_icon_new_hindi_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Competitive physics"))   Picasso.with(context).load(R.drawable.physics_zee_icon_hindi_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Test your IQ"))   Picasso.with(context).load(R.mipmap.iq).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("NTSE - MAT"))   Picasso.with(context).load(R.mipmap.ntse_mat).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("NTSE - SAT"))   Picasso.with(context).load(R.mipmap.ntse_sat).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Special Learning Zone"))   Picasso.with(context).load(R.drawable.special_learning_zone_new_hindi_big).into(holder.imgsubject);
        }
        else {

            // Default-language path: the same junior grouping of standards chooses between the
            // junior and _6th artwork, mirroring the hi branch with the drawables whose names lack
            // hindi.
            if(AppPreference.getStandardname(context).equalsIgnoreCase("LKG")||AppPreference.getStandardname(context).equalsIgnoreCase("UKG")||AppPreference.getStandardname(context).equalsIgnoreCase("Nursery")||AppPreference.getStandardname(context).equalsIgnoreCase("1st")
                    ||AppPreference.getStandardname(context).equalsIgnoreCase("2nd")||AppPreference.getStandardname(context).equalsIgnoreCase("3rd")||AppPreference.getStandardname(context).equalsIgnoreCase("4th")
                    ||AppPreference.getStandardname(context).equalsIgnoreCase("5th"))
            {
                // For example, standard "2nd" with subject "Computers" loads
                // computer_new_icon_big, while standard "8th" with the same subject loads
                // computer_new_icon_6th_big.
                if(subjectname.equalsIgnoreCase("Maths")) {
                    Picasso.with(context).load(R.drawable.maths_zee_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Maths Library")) {
                    Picasso.with(context).load(R.drawable.maths_zee_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Science")) {
                    Picasso.with(context).load(R.drawable.science_zee_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Science Library")) {
                    Picasso.with(context).load(R.drawable.science_zee_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Computers")) {
                    Picasso.with(context).load(R.drawable.computer_new_icon_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("English")) {
                    Picasso.with(context).load(R.drawable.english_zee_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("English grammar")) {
                    Picasso.with(context).load(R.drawable.english_zee_6th_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Hindi")) {
                    Picasso.with(context).load(R.drawable.hindi_zee_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("All")) {
                    Picasso.with(context).load(R.drawable.over_all_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Scholar Zone")) {
                    Picasso.with(context).load(R.drawable.scholar_zone_new_icon_big_6th).into(holder.imgsubject);
                }
            }
            else  {
                if(subjectname.equalsIgnoreCase("Maths")){
                    Picasso.with(context).load(R.drawable.maths_zee_6th_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Maths Library")) {
                    Picasso.with(context).load(R.drawable.maths_zee_6th_big).into(holder.imgsubject);

                }
                else  if (subjectname.equalsIgnoreCase("Science")){
                    Picasso.with(context).load(R.drawable.science_zee_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("Science Library")){
                    Picasso.with(context).load(R.drawable.science_zee_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("Computers")) {
                    Picasso.with(context).load(R.drawable.computer_new_icon_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("English")){
                    Picasso.with(context).load(R.drawable.english_zee_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("English grammar")){
                    Picasso.with(context).load(R.drawable.english_zee_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("Hindi")){
                    Picasso.with(context).load(R.drawable.hindi_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("All")){
                    Picasso.with(context).load(R.drawable.over_all_6th_big).into(holder.imgsubject);
                }
                else  if (subjectname.equalsIgnoreCase("Scholar Zone")){
                    Picasso.with(context).load(R.drawable.scholar_zone_new_icon_big_6th).into(holder.imgsubject);
                }
            }
            // Mirrors the language-independent chain of the hi branch with default-language
            // drawables; for example, EVS loads evs_icon_big here and evs_icon_hindi_big under hi.
            if (subjectname.equalsIgnoreCase("EVS")) {

                Picasso.with(context).load(R.drawable.evs_icon_big).into(holder.imgsubject);
            }
            else if (subjectname.equalsIgnoreCase("EVS Library")) {

                Picasso.with(context).load(R.drawable.evs_icon_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("General Knowledge")) {

                Picasso.with(context).load(R.drawable.gk_new_icon_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Fun with GK")) {

                Picasso.with(context).load(R.drawable.gk_new_icon_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("History")) {

                Picasso.with(context).load(R.drawable.history_zee_big).into(holder.imgsubject);

            }
            else  if (subjectname.equalsIgnoreCase("Civics")) {
                if(AppPreference.getStandardname(context).equalsIgnoreCase("9th")||AppPreference.getStandardname(context).equalsIgnoreCase("10th")) {

                    Picasso.with(context).load(R.drawable.civics_new_icon_big).into(holder.imgsubject);
                }
                else   {
                    Picasso.with(context).load(R.drawable.civics_new_icon_big).into(holder.imgsubject);
                }
            }
            else  if (subjectname.equalsIgnoreCase("Political Science")) {
                if(AppPreference.getStandardname(context).equalsIgnoreCase("9th")||AppPreference.getStandardname(context).equalsIgnoreCase("10th")) {
                    Picasso.with(context).load(R.drawable.political_science_zee).into(holder.imgsubject);

                }
                else   {
                    Picasso.with(context).load(R.drawable.political_science_zee).into(holder.imgsubject);

                }
            }
            else  if (subjectname.equalsIgnoreCase("Social and Political Science")) {
                if(AppPreference.getStandardname(context).equalsIgnoreCase("9th")||AppPreference.getStandardname(context).equalsIgnoreCase("10th")) {
                    Picasso.with(context).load(R.drawable.political_science_zee).into(holder.imgsubject);
                }
                else   {
                    Picasso.with(context).load(R.drawable.political_science_zee).into(holder.imgsubject);

                }

            }
            else  if (subjectname.equalsIgnoreCase("Geography"))
            {
                Picasso.with(context).load(R.drawable.geography_zee_big).into(holder.imgsubject);
            }
            else  if (subjectname.equalsIgnoreCase("Economics"))
            {
                if(AppPreference.getStandardname(context).equalsIgnoreCase("11th"))
                {
                    Picasso.with(context).load(R.drawable.economics_zee_big).into(holder.imgsubject);
                }
                else
                {
                    Picasso.with(context).load(R.drawable.economics_zee_big).into(holder.imgsubject);
                }


            }
            else  if (subjectname.equalsIgnoreCase("Physics"))  Picasso.with(context).load(R.drawable.physics_zee_icon_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Chemistry"))   Picasso.with(context).load(R.drawable.chemistry_zee_icon_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Biology"))   Picasso.with(context).load(R.drawable.bio_zee_icon_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Accountancy"))   Picasso.with(context).load(R.drawable.accountancy_zee_icon_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Business Studies"))   Picasso.with(context).load(R.drawable.business_studies_zee_icon_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Rhymes"))   Picasso.with(context).load(R.drawable.rhymes_icon_new_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Art"))   Picasso.with(context).load(R.drawable.art_icon_new_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Competitive physics"))  Picasso.with(context).load(R.drawable.physics_zee_icon_big).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Test your IQ"))   Picasso.with(context).load(R.mipmap.iq).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("NTSE - MAT"))   Picasso.with(context).load(R.mipmap.ntse_mat).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("NTSE - SAT"))   Picasso.with(context).load(R.mipmap.ntse_sat).into(holder.imgsubject);
            else  if (subjectname.equalsIgnoreCase("Special Learning Zone"))   Picasso.with(context).load(R.drawable.special_learning_zone_new_big).into(holder.imgsubject);
        }
        // Selection styling is applied on every bind because holders are recycled. The bind of the
        // selected row also drives the host panels, so they are reset whenever that row is
        // rebound.
        if (position == selected_position) {
            // Row 0 stands for the popular videos panel: selecting it shows popular_videos and
            // hides the frame, while any other selected row does the reverse.
            if (selected_position==0)
            {
                popular_videos.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }
            else
            {
                popular_videos.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }
            // The newblue underline marks the selected row.
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.newblue));
        }
        else  if (position == 0&&selected_position==-1) {
            // Applies when selected_position holds -1: the first row is then styled as selected
            // and popular_videos is shown, as if row 0 had been chosen.
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.newblue));
            popular_videos.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        }
        else {
            // Reset to transparent so a recycled holder that last showed the selected row does not
            // keep its blue underline.
            holder.line_view.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        // A new listener replaces the old one on each bind, so the captured position and subject
        // name always match the data this holder now shows.
        holder.imgsubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this holder was bound; the notifyDataSetChanged
                // at the end of the tap rebinds every row with fresh indices.
                selected_position = position;
                // Persists the tapped subject's description through AppPreference before any panel
                // or fragment change.
                AppPreference.setSub_name(context, subjectname);
             // First row: only the panels are switched; no fragment transaction is made and
             // cardView is left as it is.
             if (selected_position==0)
             {
                 popular_videos.setVisibility(View.VISIBLE);
                 frameLayout.setVisibility(View.GONE);
             }
                 else  {

             // Hides the card and swaps the panels before loading the subject's practice test
             // fragment into the frame area.
             cardView.setVisibility(View.GONE);
                 popular_videos.setVisibility(View.GONE);
                 frameLayout.setVisibility(View.VISIBLE);
                // A new fragment instance is made on each tap; the subject reaches it only through
                // the argument Bundle, under the key "subject_name".
                PracticeTestSelectSubjectFragment practiceTestSelectSubjectFragment=new PracticeTestSelectSubjectFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("subject_name",practiceSubjectListArrayList.get(position).description);
                    practiceTestSelectSubjectFragment.setArguments(bundle);
                    // replace removes whatever fragment is in child_container, and
                    // addToBackStack(null) lets Back undo the swap. commitAllowingStateLoss lets
                    // the commit run even after the host has saved its state, though the change
                    // can then be lost if that state is restored.
                    fragmentManager.beginTransaction().replace(R.id.child_container, practiceTestSelectSubjectFragment).addToBackStack(null).commitAllowingStateLoss();
             }
                // Rebinds all rows so the old selection loses its underline, the new one gains it,
                // and the panel visibility is reapplied from the new selected_position.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the current size of the shared list; a null list passed to the
        // constructor would throw here on the first layout.
        return practiceSubjectListArrayList.size();
    }
}
