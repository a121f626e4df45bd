/*
 * Shows a chapter's content sections as RecyclerView rows, each with a description text and a
 * picture chosen from the current course name and the section's description. onBindViewHolder sets
 * the text and picks a drawable through a subject-then-content lookup. It also installs a click
 * listener that opens StudyChapterTopicActivityFinal with the row's title, its path and the whole
 * list. A shared is_first_click flag and the is_first_play preference let one click through, then
 * block further clicks until the preference reads false again.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.StudyChapterChildDataActivityFinal;
import com.aldatro.android.smartschool.Activity.StudyChapterTopicActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class StudyChapterChildDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Each map is one row. The keys read here are "description", used for the text, the image
     * choice and the header, and "path_chapter", used for the topic address. The whole list is
     * also handed to the next screen.
     */
    ArrayList<HashMap<String, String>> menuItems;

    String subject_name;

    String chapter_name;

    /**
     * This is overwritten on each bind with the holder being filled, so it holds only the most
     * recently bound row. The click listener does not read it.
     */
    DataHolder dataHolder;

    int[] colours;

    /**
     * This starts at -1, meaning no row has been clicked yet. It is set to the clicked position
     * just before notifyDataSetChanged.
     */
    int selected_position = -1;

    /**
     * There is one flag for the whole adapter, not one per row. After any row's click is accepted,
     * clicks on every row are ignored until the is_first_play preference is false again.
     */
    Boolean is_first_click = true;

    /**
     * The context is used for inflation, resources, Picasso and preferences. It is also cast to
     * StudyChapterChildDataActivityFinal on click, so it must be that activity.
     */
    public StudyChapterChildDataAdapter(Context context, ArrayList<HashMap<String, String>> menuItems, int[] colours) {
        this.context = context;
        this.menuItems = menuItems;
        this.colours = colours;
        inflater = LayoutInflater.from(context);


    }

    /**
     * viewType is not used; every row inflates the same select_chapter_row_item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.select_chapter_row_item, parent, false);
        DataHolder holder = new DataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates DataHolder instances.
        dataHolder = (DataHolder) holder;



        // The raw form is kept for matching against the fixed content labels below. Only the text
        // that is shown goes through the re-decoding.
        String content_name=menuItems.get(position).get("description");

        /**
         * getting subject name for showing images
         */
        subject_name = AppPreference.getCourseName(context);
        // Both charset names must be supported by every Java platform, so the catch is not
        // expected to run; if it did, the bind would fail with an unchecked exception. Example: a
        // title whose UTF-8 bytes were read as Latin-1 characters gets those bytes back unchanged
        // from getBytes and is then decoded into the intended text.
        try {
            // re-decode the description read as Latin-1 into UTF-8
            chapter_name = new String(menuItems.get(position).get("description").getBytes("ISO-8859-1"), "utf-8");

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        dataHolder.txtchapterdesc.setText(chapter_name);

        // Black 13dp text, with the second description line hidden, is applied on every bind
        // whatever the row's content.
        dataHolder.txtchapterdesc.setTextColor(context.getResources().getColor(R.color.black));

        dataHolder.txtchapterdesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        dataHolder.txtchapterdesc1.setVisibility(View.GONE);

        // The picture depends on two case-insensitive matches. The course name read from
        // AppPreference on each bind picks the subject branch, then content_name picks the
        // drawable. Example: course "Maths" with content "NCERT Book" loads ncert_book_maths. When
        // either match fails, no load call is made and the image view keeps whatever it showed
        // before.
        if (subject_name.equalsIgnoreCase("science")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_science).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_science).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_science).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_science).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                // "Teacher Resources" loads the same learning-resources drawable as "Learning
                // Resources". The same pairing repeats in every subject branch below.
                Picasso.with(context).load(R.drawable.learning_res_science).into(dataHolder.imgsubject);
            }
        }else if (subject_name.equalsIgnoreCase("economics")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_eco).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_eco).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_eco).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eco).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eco).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("geography")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_geo).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_geo).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_geo).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_geo).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_geo).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("maths")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_maths).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_maths).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_maths).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_maths).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_maths).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("political science")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("social and political life")) {
            // This branch, for "social and political life", loads exactly the drawables of the
            // political science branch.
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_political).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("hindi")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_hindi).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_hindi).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_hindi).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_hindi).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_hindi).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("english")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_eng).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_eng).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_eng).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eng).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_eng).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("history")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_history).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_history).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_history).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_history).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_history).into(dataHolder.imgsubject);
            }

        }else if (subject_name.equalsIgnoreCase("evs")) {
            if (content_name.equalsIgnoreCase("Interactive E-Book")) {
                Picasso.with(context).load(R.drawable.interactive_application_evs).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Fully Solved NCERT")) {
                Picasso.with(context).load(R.drawable.fully_solved_ncert_evs).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("NCERT Book")) {
                Picasso.with(context).load(R.drawable.ncert_book_evs).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Learning Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_evs).into(dataHolder.imgsubject);
            }else if (content_name.equalsIgnoreCase("Teacher Resources")) {
                Picasso.with(context).load(R.drawable.learning_res_evs).into(dataHolder.imgsubject);
            }
        }
        else if (subject_name.equalsIgnoreCase("physics")) {
            // Physics recognises only the "Concepts" label; any other physics row gets no picture.
            if (content_name.equalsIgnoreCase("Concepts")) {
                Picasso.with(context).load(R.drawable.physics_notes).into(dataHolder.imgsubject);
            }
        }
        // A new listener replaces the old one on each bind. It captures this bind's final
        // position, so a click refers to the row as it was last bound.
        dataHolder.rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false is_first_play preference re-arms the shared flag, so the guard below
                // opens again once the preference has been set back.
                if (!AppPreference.get_is_first_play(context)) {
                    is_first_click = true;
                }

                // The flag is cleared and the preference set to true before the activity starts.
                // Because of that order, a second tap on this or any other row fails this check
                // until the preference turns false.
                if (is_first_click) {
                    is_first_click = false;
                    AppPreference.set_is_first_play(context, true);
                    selected_position = position;
                    // This rebinds the visible rows, and since each bind installs a fresh
                    // listener, their listeners are refreshed too.
                    notifyDataSetChanged();
                    // The intent is started through the activity's own startActivityWithAnimation.
                    // Any context other than StudyChapterChildDataActivityFinal would throw
                    // ClassCastException at that cast.
                    Intent intent = new Intent(context, StudyChapterTopicActivityFinal.class);
                    // The header is the raw description, not the re-decoded text shown in the row.
                    intent.putExtra("headername", menuItems.get(position).get("description"));
                    intent.putExtra("topic_url", menuItems.get(position).get("path_chapter"));
                    // The whole row list travels as a Serializable extra. This works because
                    // ArrayList and HashMap are serializable and the values are strings.
                    intent.putExtra("menuItemsChild", menuItems);
                    ((StudyChapterChildDataActivityFinal) context).startActivityWithAnimation(intent);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView recycles a holder
     * only for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row's views once per inflated row. rlmain, found under the id rl_mainlayout1,
     * is the view that receives clicks.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView txtsubjectname, titleTV;
        ImageView imgsubject;
        TextView txtchapterdesc, txtchapterdesc1;
        LinearLayout rlmain, chapter_layout;

        LinearLayout ll_background;
        RelativeLayout rlshape, rlshapeover, rl_mainlayout;

        public DataHolder(View itemView) {
            super(itemView);
            imgsubject = (ImageView) itemView.findViewById(R.id.imgsubject);
            rlshape = (RelativeLayout) itemView.findViewById(R.id.rlshape);
            rlshapeover = (RelativeLayout) itemView.findViewById(R.id.rlshapeover);
            txtchapterdesc = (TextView) itemView.findViewById(R.id.txtchapterdesc);
            txtchapterdesc1 = (TextView) itemView.findViewById(R.id.txtchapterdesc1);
            rlmain = (LinearLayout) itemView.findViewById(R.id.rl_mainlayout1);
            chapter_layout = (LinearLayout) itemView.findViewById(R.id.chapter_layout);
        }
    }
}
