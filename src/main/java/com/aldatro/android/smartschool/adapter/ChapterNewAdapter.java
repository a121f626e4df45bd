/*
 * Builds the grid of study-content tiles for one subject and opens the chosen item when its tile
 * is tapped. Each row takes a file name from new_list, cleans it into a display label, and uses
 * the subject name plus that label to pick a bundled drawable, which Picasso loads into the row's
 * image. Tapping the image starts a StudyChapterFragment with the service path at the same index
 * in service_path_new, plus the inner path, subject and label, and swaps it into the main content
 * container. new_list and service_path_new are read as parallel arrays, so their entries must line
 * up index by index.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.StudyChapterFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Typed on the generic RecyclerView.ViewHolder, so each bind casts the holder to DataHolder;
 * onCreateViewHolder only ever returns DataHolder, so the cast holds.
 */
public class ChapterNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to build the inflater and as Picasso's context for every image load.
     */
    Context context;
    /**
     * Neither value is changed here; inner_path is only passed on to the fragment, while
     * subject_name also picks the icon branch in onBindViewHolder.
     */
    String inner_path,subject_name;
    /**
     * The constructor replaces this initial empty list, so the list the caller passes decides the
     * row count.
     */
    ArrayList<String> new_list = new ArrayList<>();
    private LayoutInflater inflater=null;
    /**
     * Manager whose transaction swaps the chosen content fragment into R.id.content_smartschool.
     */
    private FragmentManager fragmentManager;
    /**
     * Indexed by adapter position in the click handler, so it must have at least as many entries
     * as new_list.
     */
    String[] service_path_new;
    /**
     * Overwritten on every bind; the click listener does not read it, so each row's listener stays
     * tied to its own position and label.
     */
    DataHolder dataHolder;

    /**
     * Keeps the references it is given; the list and array are read later at bind and click time,
     * so they should not be shrunk while the adapter is in use.
     */
    public ChapterNewAdapter(Context context, String inner_path, String subject_name, ArrayList<String> new_list, FragmentManager fragmentManager, String[] service_path_new) {
        this.context=context;
        this.inner_path=inner_path;
        this.subject_name=subject_name;
        this.new_list=new_list;
        this.fragmentManager=fragmentManager;
        this.service_path_new=service_path_new;
        inflater = (LayoutInflater) LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to itself; passing the
        // parent still lets the layout's params resolve against it.
        View view = ( inflater).inflate(R.layout.select_chapter_row_item, viewGroup, false);
        // The view type i is ignored, so every position gets the same row layout even though
        // getItemViewType gives each a different type.
        return new ChapterNewAdapter.DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Safe cast because onCreateViewHolder only creates DataHolder instances.
        dataHolder=(DataHolder)viewHolder;
        // Turn the content file name into its display name
        final String content_name = new_list.get(position).replaceAll(".xml","").replaceAll("%20"," ").replaceAll("_"," ").trim();
        // Subject and label are matched with equalsIgnoreCase, so "Science" and "SCIENCE" take the
        // same branch. If neither the subject nor the label matches, no load is made and the image
        // keeps whatever the layout or an earlier bind gave it.
        if(subject_name.equalsIgnoreCase("science"))
        {
            // Labels are compared after the cleanup above, e.g. "Interactive_E-Book_Contents.xml"
            // loses ".xml" and turns underscores into spaces, giving "Interactive E-Book
            // Contents", which matches here.
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                // Picasso loads the local drawable and sets it on imgsubject, cancelling any
                // earlier request aimed at the same view.
                Picasso.with(context).load(R.drawable.e_book_science).into(dataHolder.imgsubject);
            }
            else if(content_name.equalsIgnoreCase("Experiments"))
            {
                Picasso.with(context).load(R.drawable.experiment_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Real Life Videos"))
            {
                // "Real%20Life%20Videos.xml" becomes "Real Life Videos" once "%20" is replaced by
                // spaces.
                Picasso.with(context).load(R.drawable.real_life_video_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Diagram"))
            {
                Picasso.with(context).load(R.drawable.diagram_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Sample Paper"))
            {
                Picasso.with(context).load(R.drawable.sample_paper_science).into(dataHolder.imgsubject);


            } else if(content_name.equalsIgnoreCase("HOTS"))
            {
                Picasso.with(context).load(R.drawable.hots_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book"))
            {
                Picasso.with(context).load(R.drawable.interactive_e_book_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Fully Solved NCERT"))
            {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("NCERT Book"))
            {
                Picasso.with(context).load(R.drawable.ncert_book_science).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Learning Resources"))
            {
                Picasso.with(context).load(R.drawable.learn_resources_science).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("economics"))
        {
            // Both "Interactive E-Book Contents" and "Economics" map to the same e_book_eco
            // drawable.
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                Picasso.with(context).load(R.drawable.e_book_eco).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_economics).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("Economics"))
            {
                Picasso.with(context).load(R.drawable.e_book_eco).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("geography"))
        {
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                Picasso.with(context).load(R.drawable.e_book_geo).into(dataHolder.imgsubject);

            } else if (content_name.equalsIgnoreCase("Map Work"))
            {
                Picasso.with(context).load(R.drawable.map_work_geo).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_geo).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("maths"))
        {
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                Picasso.with(context).load(R.drawable.e_book_maths).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Formulae Master"))
            {
                Picasso.with(context).load(R.drawable.formulae_master_maths).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_maths).into(dataHolder.imgsubject);
            } else if(content_name.equalsIgnoreCase("Main course (Animations)"))
            {
                // "Main course (Animations)" shares e_book_maths with the contents entry; the
                // parentheses must be present in the file name to match.
                Picasso.with(context).load(R.drawable.e_book_maths).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.maths_notes).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("political science"))
        {
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                Picasso.with(context).load(R.drawable.e_book_political).into(dataHolder.imgsubject);
            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.notes_political).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("Full Solved NCERT"))
            {
                // This branch matches the exact text "Full Solved NCERT", not the "Fully Solved
                // NCERT" form checked under science, so only the first spelling gets this icon
                // here.
                Picasso.with(context).load(R.drawable.fully_solved_ncert_political).into(dataHolder.imgsubject);
            }else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_political).into(dataHolder.imgsubject);

            }
        }
        else if(subject_name.equalsIgnoreCase("social and political life"))
        {
            // Uses the same four labels and the same drawables as the political science branch.
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                Picasso.with(context).load(R.drawable.e_book_political).into(dataHolder.imgsubject);
            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.notes_political).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("Full Solved NCERT"))
            {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_political).into(dataHolder.imgsubject);
            }else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_political).into(dataHolder.imgsubject);

            }
        }else if(subject_name.equalsIgnoreCase("hindi"))
        {
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents Hindi Book"))
            {
                Picasso.with(context).load(R.drawable.e_book_hindi).into(dataHolder.imgsubject);
            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Hindi Literature"))
            {
                Picasso.with(context).load(R.drawable.literature_hindi).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Vasant bhag"))
            {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_hindi).into(dataHolder.imgsubject);
            }else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Hindi Vyakaran"))
            {
                Picasso.with(context).load(R.drawable.vyakaran_hindi).into(dataHolder.imgsubject);
            }else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Hindi Lekhan"))
            {
                Picasso.with(context).load(R.drawable.lekhan_hindi).into(dataHolder.imgsubject);
            }else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_hindi).into(dataHolder.imgsubject);
            }
            else
            {
                // Hindi is the only subject with a final else, so any unmatched Hindi label still
                // shows the vyakaran_hindi icon.
                Picasso.with(context).load(R.drawable.vyakaran_hindi).into(dataHolder.imgsubject);
            }
        } else if(subject_name.equalsIgnoreCase("english")){
            // Each English label needs an exact match; since equalsIgnoreCase never matches part
            // of a string, the order of these checks does not change which icon is chosen.
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents English Book"))
            {
                Picasso.with(context).load(R.drawable.e_book_eng).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book Sample Paper"))
            {
                Picasso.with(context).load(R.drawable.sample_paper_eng).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Reading Comprehension"))
            {
                Picasso.with(context).load(R.drawable.reading_com_eng).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book Applied Grammar"))
            {
                Picasso.with(context).load(R.drawable.applied_grammar_eng).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book English Reading"))
            {
                Picasso.with(context).load(R.drawable.reading_com_eng).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                // Bare "Interactive E-Book Contents" is a separate exact match from the longer
                // English labels above, which never fall through to it.
                Picasso.with(context).load(R.drawable.e_book_eng).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("Interactive E-Book Fully Solved NCERT"))
            {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_eng).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents SmartSchool - Vocab"))
            {
                Picasso.with(context).load(R.drawable.vocabulary_eng).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Spelling Bee"))
            {
                Picasso.with(context).load(R.drawable.spelling_bee_eng).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Phonetics"))
            {
                Picasso.with(context).load(R.drawable.phonectics_eng).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("Interactive E-Book Contents English Writing"))
            {
                Picasso.with(context).load(R.drawable.english_writing_eng).into(dataHolder.imgsubject);
            }
            else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_english).into(dataHolder.imgsubject);

            }
            else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Grammer"))
            {
                Picasso.with(context).load(R.drawable.applied_grammar_eng).into(dataHolder.imgsubject);
            }
            else if(content_name.equalsIgnoreCase("Interactive E-Book Contents  Grammar"))
            {
                // trim only strips the ends, so a doubled underscore stays as two inner spaces:
                // "Interactive_E-Book_Contents__Grammar.xml" becomes "Interactive E-Book Contents
                // Grammar", which only this check matches.
                Picasso.with(context).load(R.drawable.applied_grammar_eng).into(dataHolder.imgsubject);
            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents Grammar"))
            {
                Picasso.with(context).load(R.drawable.applied_grammar_eng).into(dataHolder.imgsubject);
            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents General Grammar"))
            {
                // Four grammar spellings all resolve to applied_grammar_eng.
                Picasso.with(context).load(R.drawable.applied_grammar_eng).into(dataHolder.imgsubject);
            }else if(content_name.equalsIgnoreCase("Interactive E-Book English Writing"))
            {
                Picasso.with(context).load(R.drawable.english_writing_eng).into(dataHolder.imgsubject);

            }
            else if(content_name.equalsIgnoreCase("Reading Comprehension"))
            {
                Picasso.with(context).load(R.drawable.reading_com_eng).into(dataHolder.imgsubject);

            }

        } else if(subject_name.equalsIgnoreCase("history"))
        {
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                Picasso.with(context).load(R.drawable.e_book_history).into(dataHolder.imgsubject);
            }else if(content_name.equalsIgnoreCase("Interactive Applications"))
            {
                Picasso.with(context).load(R.drawable.interactive_application_history).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_history).into(dataHolder.imgsubject);

            }

        } else if(subject_name.equalsIgnoreCase("evs"))
        {
            if(content_name.equalsIgnoreCase("Interactive E-Book Contents EVs Library"))
            {
                // "EVs Library" and plain contents both resolve to e_book_evs.
                Picasso.with(context).load(R.drawable.e_book_evs).into(dataHolder.imgsubject);
            } else if(content_name.equalsIgnoreCase("Interactive E-Book Contents"))
            {
                Picasso.with(context).load(R.drawable.e_book_evs).into(dataHolder.imgsubject);

            }else if(content_name.equalsIgnoreCase("POW"))
            {
                Picasso.with(context).load(R.drawable.pow_evs).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("physics"))
        {
            // Physics, chemistry and biology each accept only "Main course (Animations)" and
            // "Notes"; any other label leaves the image as it was.
            if(content_name.equalsIgnoreCase("Main course (Animations)"))
            {
                Picasso.with(context).load(R.drawable.e_book_physics).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.physics_notes).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("chemistry"))
        {
            if(content_name.equalsIgnoreCase("Main course (Animations)"))
            {
                Picasso.with(context).load(R.drawable.e_book_chemistry).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.chemistry_notes).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("biology"))
        {
            if(content_name.equalsIgnoreCase("Main course (Animations)"))
            {
                Picasso.with(context).load(R.drawable.e_book_bio).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.bio_notes).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("accountancy"))
        {
            // Accountancy and business studies match a label named after the subject itself rather
            // than an "Interactive E-Book Contents" entry.
            if(content_name.equalsIgnoreCase("Accounts"))
            {
                Picasso.with(context).load(R.drawable.e_book_accountancy).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.accountancy_notes).into(dataHolder.imgsubject);

            }
        } else if(subject_name.equalsIgnoreCase("business studies"))
        {
            if(content_name.equalsIgnoreCase("Business Studies"))
            {
                Picasso.with(context).load(R.drawable.e_book_business).into(dataHolder.imgsubject);

            } else if(content_name.equalsIgnoreCase("Notes"))
            {
                Picasso.with(context).load(R.drawable.business_notes).into(dataHolder.imgsubject);

            }
        }

        // Only the image is clickable, not the whole row. Each bind sets a new listener, so the
        // last bind for this holder decides where a tap goes.
        dataHolder.imgsubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyChapterFragment chapterfragmentNew=new StudyChapterFragment();
                Bundle bundle = new Bundle();
                // Index lookup into the parallel array; a position past its end throws
                // ArrayIndexOutOfBoundsException at tap time, not at bind time.
                bundle.putString("service_pathurl", service_path_new[position]);
                // These four keys are what StudyChapterFragment receives as its arguments;
                // renaming a key here changes what that fragment gets under its old name.
                bundle.putString("inner_path", inner_path);
                bundle.putString("coursename", subject_name);
                // header_name carries the cleaned label, not the raw file name from new_list.
                bundle.putString("header_name", content_name);
                chapterfragmentNew.setArguments(bundle);
                // replace removes the fragment currently in content_smartschool, and
                // addToBackStack(null) lets Back bring it back. commitAllowingStateLoss still
                // commits after the activity has saved its state, where commit() would throw
                // IllegalStateException, at the cost of this transaction being lost if that state
                // is restored.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit).replace(R.id.content_smartschool, chapterfragmentNew).addToBackStack(null).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count comes only from new_list; service_path_new is not checked against it.
        return new_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so RecyclerView never hands
        // a holder made for one position to another, and each position inflates its own row.
        return position;
    }

    /**
     * Plain holder with the same three view slots as DataHolder; it does not extend
     * RecyclerView.ViewHolder.
     */
    private class ViewHolder
    {
        LinearLayout ll_background;
        ImageView imgsubject;
        TextView txtsubjectname;
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to the adapter.
     */
    class DataHolder extends RecyclerView.ViewHolder{

        /**
         * Only imgsubject is looked up in the constructor, so ll_background and txtsubjectname
         * stay null.
         */
        LinearLayout ll_background;
        ImageView imgsubject;
        TextView txtsubjectname;

        public DataHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, so binds reuse this reference instead of searching
            // the view tree again.
            imgsubject=(ImageView)itemView.findViewById(R.id.imgsubject);
        }
    }
}
