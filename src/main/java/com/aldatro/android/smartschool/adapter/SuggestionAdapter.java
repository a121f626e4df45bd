/*
 * Shows one card per quiz result in a RecyclerView, turning each SuggestionModel's score text into
 * numbers, a message, an animated gif and a background colour. onCreateViewHolder inflates a row
 * and wraps it in a DataHolder, and onBindViewHolder parses the score and fills that holder's
 * views. The score string must contain ".", "%", "(", "=" and "," in the positions the parsing
 * expects, or binding throws.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.SuggestionModel;
import com.aldatro.android.smartschool.staticfunction.CustomDialogtoEndTest;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private LayoutInflater inflater;
    ArrayList<SuggestionModel> suggestions_list;
    /**
     * Overwritten on every bind, so it only refers to the most recently bound row, not to a
     * particular position.
     */
    DataHolder dataHolder;
    private Context context;
    public SuggestionAdapter(Context context, ArrayList<SuggestionModel> suggestions_list) {
        this.context = context;
        this.suggestions_list = suggestions_list;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.suggestionslistraw, parent, false);
        // Always a DataHolder, which is what makes the cast in onBindViewHolder succeed.
        RecyclerView.ViewHolder viewHolder = new DataHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;

        // Percentage and question total are parsed out of the score text
        String percentage = suggestions_list.get(position).score.substring(0, suggestions_list.get(position).score.indexOf("."));
        int percnt = Integer.parseInt(percentage);


        // Text before "(", kept for display with its "%" and any trailing space, so the example
        // gives "75.00% ".
        String total_percentage = suggestions_list.get(position).score.substring(0, suggestions_list.get(position).score.indexOf("("));

        // Question count between the first "=" and the first ","; in the example this is "20".
        String total = suggestions_list.get(position).score.substring(suggestions_list.get(position).score.indexOf("=") + 1, suggestions_list.get(position).score.indexOf(",")).trim();

        // Percentage times question count, which is correct answers scaled by 100: 75.00 * 20 =
        // 1500.0.
        float marks = Float.parseFloat(total_percentage.substring(0, total_percentage.indexOf("%")))*(Integer.parseInt(total));
        // Integer division truncates, so 1500 gives 15 while 33.33 * 7 = 233.31 rounds to 233 and
        // gives 2.
        int marks_scored = Math.round(marks)/100;

        int unattempted = Integer.parseInt(total);
        // Every question not counted as scored is counted as incorrect: 20 - 15 = 5.
        int incorrect = unattempted - marks_scored;

        // Zero and negative percentages fall through to the else branch; each range below is
        // inclusive and the ranges meet without gaps from 1 to 100.
        if (percnt != 0 && percnt >= 1) {

            if (percnt >= 1 && percnt <= 30) {
                dataHolder.txtSuggestion.setText("You would benefit watching videos more carefully.");
                Glide.with(context).asGif().load(R.mipmap.smile).into(dataHolder.gifImageView);
            } else if (percnt >= 31 && percnt <= 50) {
                dataHolder.txtSuggestion.setText("You seem eager to improve.");
                Glide.with(context).asGif().load(R.mipmap.nodding).into(dataHolder.gifImageView);

            } else if (percnt >= 51 && percnt <= 60) {
                dataHolder.txtSuggestion.setText("Give yourself extra time and work hard !");
                Glide.with(context).asGif().load(R.mipmap.cheeky).into(dataHolder.gifImageView);

            } else if (percnt >= 61 && percnt <= 70) {
                dataHolder.txtSuggestion.setText("A little more effort can lead you to great heights.");
                Glide.with(context).asGif().load(R.mipmap.like).into(dataHolder.gifImageView);

            } else if (percnt >= 71 && percnt <= 80) {
                dataHolder.txtSuggestion.setText("You outdid yourself today !");
                Glide.with(context).asGif().load(R.mipmap.cool).into(dataHolder.gifImageView);

            } else if (percnt >= 81 && percnt <= 99) {
                dataHolder.txtSuggestion.setText("We've never seen anyone do it better.");
                Glide.with(context).asGif().load(R.mipmap.laugh_rolling).into(dataHolder.gifImageView);

            } else if (percnt > 99 && percnt <= 100) {
                dataHolder.txtSuggestion.setText("High five for scoring 100% marks.");
                Glide.with(context).asGif().load(R.mipmap.heart_eyes).into(dataHolder.gifImageView);

            }
        } else {
            dataHolder.txtSuggestion.setText("Failure is delay not defeat.");
            Glide.with(context).asGif().load(R.mipmap.sad).into(dataHolder.gifImageView);

        }
        // Three colour bands: 30 or below (including zero), 31 to 70, and 71 to 100.
        if (percnt != 0 && percnt > 30) {
            if (percnt >= 31 && percnt <= 70) {
                dataHolder.suggestion_layout.setBackgroundColor(Color.parseColor("#EF7F1A"));
            } else if (percnt >= 71 && percnt <= 100) {
                dataHolder.suggestion_layout.setBackgroundColor(Color.parseColor("#54B77E"));
            }
        } else {
            dataHolder.suggestion_layout.setBackgroundColor(Color.parseColor("#F6454F"));
        }

        dataHolder.txtsuggestiondesc.setText(suggestions_list.get(position).chapter_name);
        dataHolder.txtPercentage.setText(total_percentage);
        dataHolder.txttotal_ques.setText(total);
        // Marks and correct answers show the same computed count.
        dataHolder.txt_marks.setText(String.valueOf(marks_scored));
        dataHolder.txt_incorrect.setText(String.valueOf(incorrect));
        dataHolder.txt_correct.setText(String.valueOf(marks_scored));

        // The button is hidden, but the listener below is still attached and would run if the
        // button were made visible.
        dataHolder.btnviewmore.setVisibility(View.GONE);

        dataHolder.btnviewmore.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Opens a dialog showing the raw score string for this row, with OK hidden so
                // Cancel is the only way to close it.
                final CustomDialogtoEndTest dialog = new CustomDialogtoEndTest(context);
                dialog.show();
                dialog.getTv_msg().setText("" + suggestions_list.get(position).score);
                dialog.getTv_OK().setVisibility(View.GONE);
                dialog.getTv_Cancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions_list.size(); //returns the number of elements the RecyclerView will display
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type; onCreateViewHolder ignores
        // viewType and inflates the same layout each time.
        return position;
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class DataHolder extends RecyclerView.ViewHolder {
        TextView txtSuggestion, txtsuggestiondesc, txtPercentage, txttotal_ques, txt_marks, txt_correct, txt_incorrect;
        Button btnviewmore;
        LinearLayout suggestion_layout;
        GifImageView gifImageView;

        public DataHolder(View itemView) {
            super(itemView);
            txtSuggestion = (TextView) itemView.findViewById(R.id.txtSuggestion);
            txtsuggestiondesc = (TextView) itemView.findViewById(R.id.txtsuggestiondesc);
            btnviewmore = (Button) itemView.findViewById(R.id.btnviewmore);
            // The coloured band is the view with id layout_remarks.
            suggestion_layout = (LinearLayout) itemView.findViewById(R.id.layout_remarks);
            txtPercentage = (TextView) itemView.findViewById(R.id.txtpercentagedesc);
            txttotal_ques = (TextView) itemView.findViewById(R.id.txttotal_ques);
            txt_marks = (TextView) itemView.findViewById(R.id.txtmarks);
            txt_correct = (TextView) itemView.findViewById(R.id.txttotal_correct_attempts);
            txt_incorrect = (TextView) itemView.findViewById(R.id.txttotal_incorrect);

            gifImageView = (GifImageView) itemView.findViewById(R.id.gif_image_view);

        }
    }
}
