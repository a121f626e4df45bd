/*
 * Binds a list of subject names into rows that each show an icon, the name and a progress bar. The
 * icons and progress drawables are taken from the given arrays in a repeating cycle.
 * onCreateViewHolder creates a DataHolder for each row and onBindViewHolder fills it, while the
 * item count is the size of menuItems.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AnalysisChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<String> menuItems;
    DataHolder dataHolder;
    int[] colours;
    int[] icons;

    private LayoutInflater inflater;
    private Context context;

    public AnalysisChartAdapter(Context context, ArrayList<String> menuItems, int[] colours, int[] icons) {
        this.context = context;
        this.menuItems = menuItems;
        this.colours = colours;
        this.icons = icons;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.analysis_chart_view, parent, false);
        AnalysisChartAdapter.DataHolder holder = new AnalysisChartAdapter.DataHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        dataHolder = (DataHolder) holder;
        // Taking the position modulo the array length cycles through the resources; for example,
        // with 3 icons, row 4 uses icons[1]. Both arrays must be non-empty, or the modulo throws
        // ArithmeticException.
        Picasso.with(context).load(icons[position % icons.length]).into(dataHolder.imageView);
        dataHolder.subject_name.setText(menuItems.get(position));
        dataHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(colours[position % colours.length]));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView subject_name, percentage;
        ImageView imageView;

        public DataHolder(View itemView) {

            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbarCorrect);
            subject_name = (TextView) itemView.findViewById(R.id.txt_correct);
            percentage = (TextView) itemView.findViewById(R.id.correct_percent);
            imageView = (ImageView) itemView.findViewById(R.id.icons_image);
        }
    }
}
