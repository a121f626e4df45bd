/*
 * Shows the user's asked questions as cards, each with an icon that marks whether an answer
 * exists; an empty answer string counts as unanswered. The delete icon asks for confirmation
 * through CustomDialog, then removes the question from the local database by ticket id and from
 * the adapter's list. Tapping a card opens a dialog showing the question and either a waiting
 * message or the answer rendered as HTML in a WebView. Every model's answer must be non-null,
 * because both the bind and the card click call equalsIgnoreCase on it.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.Ask_a_doubt_Question_model;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class My_Asked_Question_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    DataHolder dataHolder;

    /**
     * The caller's list itself; deletions below remove items from it directly.
     */
    List<Ask_a_doubt_Question_model> ask_a_doubt_modelList = new ArrayList<>();
    /**
     * Views of the most recently opened answer dialog, reassigned on each card tap, so only the
     * latest dialog's views are held here.
     */
    TextView question, header;
    WebView html_view;
    Button close_btn;

    public My_Asked_Question_Adapter(Context context,List<Ask_a_doubt_Question_model> ask_a_doubt_modelList) {
        this.context = context;
        this.ask_a_doubt_modelList=ask_a_doubt_modelList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_asked_question_list, parent, false);
        DataHolder dataHolder = new DataHolder(view);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;

        dataHolder.question_text.setText(ask_a_doubt_modelList.get(position).getQuestion());


        // Comparing against an empty string without regard to case is simply an emptiness test; in
        // both branches Picasso loads a bundled drawable into the row's icon.
        if(ask_a_doubt_modelList.get(position).getAnswer().equalsIgnoreCase("")) {
            // IF answer is not updated then show question mark image
            Picasso.with(context).load(R.drawable.question_mark).into(dataHolder.img);
        }else{
            Picasso.with(context).load(R.drawable.answer_right).into(dataHolder.img);
        }

        // Delete Questions
        dataHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is set after show, and the cancel option is made visible so the user
                // can back out without deleting.
                final CustomDialog dialog = new CustomDialog(context);
                dialog.show();
                dialog.getTv_msg().setText("Are you sure want to delete this question.");

                dialog.getLl_cancel().setVisibility(View.VISIBLE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        DatabaseHandler databaseHandler = new DatabaseHandler(context);
                        // The stored row goes first and the list entry second, so the database and
                        // the list drop the same question.
                        databaseHandler.deletequestion(ask_a_doubt_modelList.get(position).getTicket_id());

                        // remove(Object) drops the first entry equal to the one at this position.
                        // notifyDataSetChanged then rebinds every row, so each listener gets a
                        // fresh position. For example, after deleting position 1 of 3, the old
                        // position 2 is rebound as 1.
                        ask_a_doubt_modelList.remove(ask_a_doubt_modelList.get(position));
                        notifyDataSetChanged();

                        dialog.dismiss();
                    }
                });

                dialog.getLl_cancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


        dataHolder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                final LayoutInflater inflater = LayoutInflater.from(context);
                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                // Inflated with no parent because the dialog supplies the window. The adapter
                // fields below are pointed at this dialog's views.
                View mView = inflater.inflate(R.layout.my_asked_answer_dialog, null);

                question = (TextView) mView.findViewById(R.id.question);
                html_view = (WebView) mView.findViewById(R.id.html_webview);
                close_btn = (Button) mView.findViewById(R.id.close_btn);
                header = (TextView) mView.findViewById(R.id.header);


                question.setText(ask_a_doubt_modelList.get(position).getQuestion());
                if(ask_a_doubt_modelList.get(position).getAnswer().equalsIgnoreCase("")) {
                    // if answer is not updated then show a waiting message

                    header.setText("Please wait...teacher is answering your question");
                }else{
                    // If answer is updated then show anser on Webview

                    header.setText("Answer");
                    // With a null base URL and an HTML mime type, the stored answer renders as a
                    // page inside the WebView.
                    html_view.loadDataWithBaseURL(null, ask_a_doubt_modelList.get(position).getAnswer(), "text/html", "UTF-8", null);
                }

                mBuilder.setView(mView);
                final AlertDialog book_dialog = mBuilder.create();
                // A transparent window background leaves only the layout's own drawing visible.
                // Touches outside and the back key are both disabled, so the close button is the
                // only way to dismiss the dialog.
                book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                book_dialog.show();
                book_dialog.setCanceledOnTouchOutside(false);
                book_dialog.setCancelable(false);


                //When Dialog box close button is clicked
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        book_dialog.dismiss();
                    }
                });


            }


        });






    }

    @Override
    public int getItemCount() {
        return ask_a_doubt_modelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders never move between rows.
        return position;
    }

    /**
     * Finds the question text, status icon, card and delete icon once, when the row layout is
     * inflated.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        TextView question_text;
        ImageView img, delete;
        CardView cardView;

        public DataHolder(View itemView) {
            super(itemView);

            question_text = (TextView) itemView.findViewById(R.id.question_name);
            img=(ImageView)itemView.findViewById(R.id.img);
            cardView = (CardView) itemView.findViewById(R.id.subjectCard);
            delete = (ImageView) itemView.findViewById(R.id.delete); // to delete questions from list
        }
    }
}
