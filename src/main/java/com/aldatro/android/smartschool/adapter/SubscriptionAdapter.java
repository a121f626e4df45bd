/*
 * Lists a user's subscriptions in a RecyclerView, one subscriptionlistraw row per entry, showing a
 * board-and-class label and the valid-till date and hiding the amount field. The class part of the
 * label is the standard code passed through BaseActivityFinal.RomanNumerals. When the code is not
 * an integer, the raw code text is shown instead.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    List<UserSubscriptionList> userSubscriptionList;

    /**
     * This is reassigned on every bind to the holder being filled; it only carries the cast holder
     * within onBindViewHolder.
     */
    DataHolder dataHolder;


    public SubscriptionAdapter(Context context, List<UserSubscriptionList> userSubscriptionList) {
        this.context = context;
        this.userSubscriptionList = userSubscriptionList;
        inflater = LayoutInflater.from(context);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.subscriptionlistraw, parent, false);
        DataHolder holder = new DataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        dataHolder = (DataHolder) holder;

        // A "CBSE" board, in any letter case, is labelled "INDIA"; other boards keep their own
        // name. Example: board "cbse" with code "8" gives "INDIA " followed by RomanNumerals(8).
        // Board "State" with code "LKG" makes Integer.valueOf throw, so the catch shows "State
        // LKG".
        try {
            if (userSubscriptionList.get(position).getBoardName().equalsIgnoreCase("CBSE")) {
                dataHolder.txtboardclassname.setText("INDIA " + BaseActivityFinal.RomanNumerals(Integer.valueOf(userSubscriptionList.get(position).getStandardCode())));
            } else {
                dataHolder.txtboardclassname.setText(userSubscriptionList.get(position).getBoardName() + " " + BaseActivityFinal.RomanNumerals(Integer.valueOf(userSubscriptionList.get(position).getStandardCode())));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (userSubscriptionList.get(position).getBoardName().equalsIgnoreCase("CBSE")) {
                dataHolder.txtboardclassname.setText("INDIA " + userSubscriptionList.get(position).getStandardCode());
            } else {
                dataHolder.txtboardclassname.setText(userSubscriptionList.get(position).getBoardName() + " " + userSubscriptionList.get(position).getStandardCode());
            }
        }
        // The amount view is hidden on every bind, so no row shows an amount. The valid-till
        // string is shown exactly as the model returns it.
        dataHolder.txtsubscriptionamt.setVisibility(View.GONE);
        dataHolder.txtvaliddate.setText(userSubscriptionList.get(position).getValidTill());
    }

    @Override
    public int getItemCount() {
        return userSubscriptionList.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView txtboardclassname, txtsubscriptionamt, txtvaliddate;


        public DataHolder(View itemView) {
            super(itemView);
            txtboardclassname = (TextView) itemView.findViewById(R.id.txtboardclassname);
            txtsubscriptionamt = (TextView) itemView.findViewById(R.id.txtsubscriptionamt);
            txtvaliddate=(TextView)itemView.findViewById(R.id.txtvaliddate);

        }
    }
}
