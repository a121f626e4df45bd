/*
 * Builds one row per previously taken test from three parallel lists that share a position: the
 * quiz questions of each test, the recorded answers of each test, and a label shown as the test
 * count. Binding shows the subject, using Hindi string resources when the app language is Hindi,
 * along with the chapter of the first question and the tallies of correct and incorrect answers.
 * The info icon opens a dialog listing the distinct chapters in the test. The review area hands
 * that test's questions and records to the review screen. Every inner question list needs at least
 * one entry, because binding reads its first element.
 */
package com.aldatro.android.smartschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.TestReviewActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.Questionsofquiz;
import com.aldatro.android.smartschool.model.SessionTestRecord;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LastReviewedTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the most recently bound row; onBindViewHolder overwrites it on every call, so it
     * points at whichever row was bound last, not at a fixed one.
     */
    DataHolder dataHolder;


    /**
     * partitions decides the row count; partitions1 and list are read at the same positions, so
     * each must have at least as many entries as partitions.
     */
    List<List<Questionsofquiz>> partitions = new ArrayList<>();
    List<List<SessionTestRecord>> partitions1 = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();

    /**
     * Shared tallies for the row being bound; both are reset to zero before each tally loop, so a
     * value only describes the current bind.
     */
    int correct_count = 0;
    int incorrect_count = 0;

    public LastReviewedTestAdapter(Context context, List<List<Questionsofquiz>> partitions, List<List<SessionTestRecord>> partitions1, ArrayList<String> list) {
        this.context = context;
        this.partitions = partitions;
        this.partitions1 = partitions1;
        this.list = list;

        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.last_reviewed_test, parent, false);
        DataHolder dataHolder = new DataHolder(view);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;


        // In Hindi the subject name is mapped to a translated resource, matched without regard to
        // case; EVS Library reuses the EVS string and English grammar reuses the English one. A
        // subject outside this chain gets no setText call here.
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("hi")) {
            if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Maths")) {
                dataHolder.subject_name.setText(R.string.maths);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Science")) {
                dataHolder.subject_name.setText(R.string.science);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("EVS")) {
                dataHolder.subject_name.setText(R.string.evs);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("EVS Library")) {
                dataHolder.subject_name.setText(R.string.evs);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Computers")) {
                dataHolder.subject_name.setText(R.string.computers);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("English")) {
                dataHolder.subject_name.setText(R.string.english);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("English grammar")) {
                dataHolder.subject_name.setText(R.string.english);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Hindi")) {
                dataHolder.subject_name.setText(R.string.hindi);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("General Knowledge")) {
                dataHolder.subject_name.setText(R.string.gk);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Scholar Zone")) {
                dataHolder.subject_name.setText(R.string.scholar_zone);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("History")) {
                dataHolder.subject_name.setText(R.string.history);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Civics")) {
                dataHolder.subject_name.setText(R.string.civics);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Geography")) {
                dataHolder.subject_name.setText(R.string.geography);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Economics")) {
                dataHolder.subject_name.setText(R.string.economics);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Physics")) {
                dataHolder.subject_name.setText(R.string.physics);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Chemistry")) {
                dataHolder.subject_name.setText(R.string.chemistry);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Biology")) {
                dataHolder.subject_name.setText(R.string.biology);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Accountancy")) {
                dataHolder.subject_name.setText(R.string.accountancy);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Business Studies")) {
                dataHolder.subject_name.setText(R.string.business_studies);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Art")) {
                dataHolder.subject_name.setText(R.string.art);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Rhymes")) {
                dataHolder.subject_name.setText(R.string.rhymes);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("All")) {
                dataHolder.subject_name.setText(R.string.all);
            }  else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Special Learning Zone")) {
                dataHolder.subject_name.setText(R.string.special_learning);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Political Science")) {
                dataHolder.subject_name.setText(R.string.political_science);
            } else if (partitions.get(position).get(0).getSubject_name().equalsIgnoreCase("Social and Political Life")) {
                dataHolder.subject_name.setText(R.string.social_political);
            }

        } else {
            // Any other language shows the stored subject name unchanged.
            dataHolder.subject_name.setText(partitions.get(position).get(0).getSubject_name());
        }


        dataHolder.testcount.setText(list.get(position));
        dataHolder.chapter_name.setText(partitions.get(position).get(0).getChapter_name());

        correct_count = 0;
        incorrect_count = 0;

        // Statuses are compared without regard to case, and a status that is neither correct nor
        // incorrect adds to neither tally. For statuses correct, incorrect, correct, skipped, the
        // loop ends at 2 and 1. Each label is written only when its own tally goes up.
        for(int j=0;j<partitions1.get(position).size();j++){

            if (partitions1.get(position).get(j).getStatus().equalsIgnoreCase("correct")) {
                correct_count++;
                dataHolder.txt_correct_count.setText(String.valueOf(correct_count));
            } else if (partitions1.get(position).get(j).getStatus().equalsIgnoreCase("incorrect")) {
                incorrect_count++;
                dataHolder.txt_incorrect_count.setText(String.valueOf(incorrect_count));
            }
        }
        // Created once per bind and captured by the info listener, so each row collects its
        // chapter names into a list of its own.
        ArrayList<String> chapterlist = new ArrayList<>();
        dataHolder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the chapter name of every question in the test, then passes them through
                // a HashSet so that a chapter shared by many questions appears once. The dialog's
                // order follows the set's iteration, not the question order.
                for (int i = 0; i < partitions.get(position).size(); i++) {
                    chapterlist.add(partitions.get(position).get(i).chapter_name);
                }
                // remove duplicate chapter names
                HashSet<String> hs1 = new HashSet<>();
                hs1.addAll(chapterlist);
                chapterlist.clear();
                chapterlist.addAll(hs1);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Chapters");
                builder.setCancelable(true);
                // The distinct names become the array behind a plain single-line ListView, and
                // that ListView is the whole body of the dialog.
                String[] chapter_array = new String[chapterlist.size()];
                chapter_array = chapterlist.toArray(chapter_array);
                ListView modeList = new ListView(context);
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, chapter_array);
                modeList.setAdapter(modeAdapter);

                builder.setView(modeList);

                Dialog dialog = builder.create();
                dialog.show();
            }
        });



        dataHolder.review.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-cancelable progress dialog stays up while the review activity starts. A
                // Handler on the current thread's looper dismisses it 2000 ms later, whether or
                // not the activity has appeared by then.
                final Progress pd = new Progress(context);
                pd.setCancelable(false);
                pd.show();
                // Copied into ArrayLists so they can go into the Intent as Serializable extras;
                // the model classes must stay Serializable. The review screen reads a list of
                // tests and takes its first, so this test goes as the one entry of such a list.
                ArrayList<ArrayList<Questionsofquiz>> questionsofquizs = new ArrayList<>();
                questionsofquizs.add(new ArrayList<>(partitions.get(position)));
                ArrayList<ArrayList<SessionTestRecord>> sessionTestRecords = new ArrayList<>();
                sessionTestRecords.add(new ArrayList<>(partitions1.get(position)));
                // The context must be a BaseActivityFinal, because the launch goes through its
                // animated start method.
                Intent intent = new Intent(context, TestReviewActivityFinal.class);
                // Both one-test lists travel under fixed keys, with frag_type set to practice.
                // FLAG_ACTIVITY_CLEAR_TOP makes an instance of the review activity already in the
                // task come to the top, closing the activities above it, instead of stacking a
                // second copy.
                intent.putExtra("session_test_record", sessionTestRecords);
                intent.putExtra("questionslist", questionsofquizs);
                intent.putExtra("frag_type", "practice");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((BaseActivityFinal) context).startActivityWithAnimation(intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                }, 2000);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the question partitions alone.
        return partitions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position and never moves one row's views to another.
        return position;
    }

    /**
     * Looks up the row's views once per inflated layout; testcount is the txtchapter_count view,
     * which bind fills from the label list.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView subject_name;
        TextView chapter_name;
        TextView testcount, txt_correct_count, txt_incorrect_count;
        ImageView img;
        ImageView info;
        LinearLayoutCompat review;

        public DataHolder(View itemView) {
            super(itemView);

            subject_name = (TextView) itemView.findViewById(R.id.subject_name);
            testcount = (TextView) itemView.findViewById(R.id.txtchapter_count);
            txt_correct_count = (TextView) itemView.findViewById(R.id.txtcorrect_count);
            txt_incorrect_count = (TextView) itemView.findViewById(R.id.txtincorrect_count);
            img = (ImageView) itemView.findViewById(R.id.img);
            info = (ImageView) itemView.findViewById(R.id.info);
            review=(LinearLayoutCompat) itemView.findViewById(R.id.review_img);
            chapter_name = (TextView) itemView.findViewById(R.id.txtchapter_name);
        }
    }
}
