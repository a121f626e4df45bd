/*
 * Lists asked doubts by their question text. When a row's card is tapped, it opens a dialog with
 * that doubt's standard, subject, chapter, question and HTML answer. onBindViewHolder sets the
 * question and attaches a click listener that captures the row position; the listener inflates the
 * dialog layout, fills it from the same list entry and wires the close button. The dialog views
 * are kept in adapter fields and reassigned on every tap.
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
import com.aldatro.android.smartschool.model.Ask_a_doubt_model;

import java.util.ArrayList;
import java.util.List;

public class Ask_a_doubt_answer_adapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    DataHolder dataHolder;
    /**
     * Replaced by the constructor's list. The adapter holds that same reference, so changes the
     * caller makes to the list show up on the next bind.
     */
    List<Ask_a_doubt_model> ask_a_doubt_modelList= new ArrayList<>();
    TextView question,chapter,subject,standard;
    WebView html_view;
    Button close_btn;

    public Ask_a_doubt_answer_adapter(Context context,List<Ask_a_doubt_model> ask_a_doubt_modelList) {
        this.context = context;
        this.ask_a_doubt_modelList=ask_a_doubt_modelList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.answer_list_raw, parent, false);
        DataHolder holder = new DataHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        dataHolder = (DataHolder) holder;
        dataHolder.question_text.setText(ask_a_doubt_modelList.get(position).getQuestion_text());

        dataHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(context);
                // context must be able to show a dialog, such as an Activity, because both the
                // builder and the inflater use it.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                View mView = inflater.inflate(R.layout.html_answer_dialog, null);

                standard=(TextView)mView.findViewById(R.id.standard);
                subject=(TextView)mView.findViewById(R.id.subject);
                chapter=(TextView)mView.findViewById(R.id.chapter);
                question=(TextView)mView.findViewById(R.id.question);
                html_view=(WebView)mView.findViewById(R.id.html_webview);
                close_btn=(Button)mView.findViewById(R.id.close_btn);

                standard.setText(ask_a_doubt_modelList.get(position).getStandard());
                subject.setText(ask_a_doubt_modelList.get(position).getSubject());
                chapter.setText(ask_a_doubt_modelList.get(position).getChapter());
                question.setText(ask_a_doubt_modelList.get(position).getQuestion_text());
                // With a null base URL, the answer HTML is loaded as data, and relative links in
                // it have no base to resolve against. "UTF-8" tells the WebView how to decode the
                // string.
                html_view.loadDataWithBaseURL(null, ask_a_doubt_modelList.get(position).getAnswer_text(), "text/html", "UTF-8", null);

                mBuilder.setView(mView);
                final AlertDialog book_dialog = mBuilder.create();
                // The transparent window background lets the dialog layout's own shape show
                // instead of the default frame.
                book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                book_dialog.show();
                // Touching outside and the back key are both disabled, so close_btn is the only
                // way to dismiss the dialog.
                book_dialog.setCanceledOnTouchOutside(false);
                book_dialog.setCancelable(false);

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
        // Each position gets its own view type, so RecyclerView never reuses a holder across
        // positions.
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView question_text;
        CardView cardView;
        ImageView img;

        public DataHolder(View itemView) {
            super(itemView);
            question_text = (TextView) itemView.findViewById(R.id.question_name);
            img=(ImageView)itemView.findViewById(R.id.img);
            cardView = (CardView) itemView.findViewById(R.id.subjectCard);

        }

    }
}
