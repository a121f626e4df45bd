/*
 * Shows the user's subscribed classes as a grid of buttons and, when one is tapped, makes that
 * subscription the current class by writing its board, standard, folder, subject and validity
 * values into AppPreference. Three lists from ChangeClassActivityFinal are read by the same
 * position: standard_list gives each button's label, horizontalList sets the row count and
 * supplies the board-standard string matched against the stored preferences, and
 * userSubscriptionList supplies the values saved on click. The tapped index is kept in
 * selectedPosition, and the full rebind after a click redraws every button so only that one keeps
 * the selected look.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.ChangeClassActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.OfflineContentPathClass;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.util.ArrayList;
import java.util.List;

public class ChangeClassAdapter extends RecyclerView.Adapter<ChangeClassAdapter.MyViewHolder> {

    Context context;
    /**
     * Index of the button last tapped; -1 means none, so every button uses the plain grid style
     * until the first tap.
     */
    int selectedPosition = -1;
    FragmentManager fragmentManager;
    /**
     * Button labels read by position in onBindViewHolder; it must hold at least as many entries as
     * horizontalList, which sets the row count.
     */
    ArrayList<String> standard_list;
    int positionval = -1;
    /**
     * One board-and-standard string per row; its size is the item count, and each entry is
     * compared with the board and standard stored in AppPreference.
     */
    private ArrayList<String> horizontalList;
    private ArrayList<String> board_nameList;
    /**
     * Subscription records read by the same position on click; their fields become the current
     * class in AppPreference.
     */
    private List<UserSubscriptionList> userSubscriptionList;
    private LayoutInflater inflater = null;

    /**
     * The activity is kept as the Context used for AppPreference reads and writes, resources and
     * the DatabaseHandler opened on click.
     */
    public ChangeClassAdapter(ChangeClassActivityFinal context, ArrayList<String> horizontalList,
                              ArrayList<String> board_nameList,
                              List<UserSubscriptionList> userSubscriptionList, FragmentManager fragmentManager, ArrayList<String> standard_list) {
        this.context = context;
        this.horizontalList = horizontalList;
        this.board_nameList = board_nameList;
        this.userSubscriptionList = userSubscriptionList;
        this.fragmentManager = fragmentManager;
        this.standard_list = standard_list;
        inflater = LayoutInflater.from(context);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ChangeClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.class_list_row, parent, false);

        ChangeClassAdapter.MyViewHolder viewHolder = new ChangeClassAdapter.MyViewHolder(itemView);
        return viewHolder;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChangeClassAdapter.MyViewHolder holder, final int position) {

        holder.btnsign.setText(standard_list.get(position));

        try {
            // Compares the row's string, ignoring case, with the stored board name, " - " and the
            // stored standard code converted by BaseActivityFinal.RomanNumerals, and records a
            // matching row in positionval.
            if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(context) + " - " + BaseActivityFinal.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))))) {
                positionval = position;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context))) {
                positionval = position;
            }
        }

        // Only the tapped row gets the selected background and black text; all others are reset to
        // the plain style, which matters because holders are reused for other positions.
        if (selectedPosition == position) {
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.select_class_grid_button));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.gridbutton));
            holder.btnsign.setTextColor(context.getResources().getColor(R.color.texttheme));

        }

        holder.btnsign.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Marks this row as selected so the redraw at the end of the handler
                        // highlights it.
                        selectedPosition = position;
                        // Maps the standard name to a class key and stores it as the current
                        // class; the returned key is not used here.
                        return_current_class_key(userSubscriptionList.get(position).getStandardName());
                        return_current_class_key(userSubscriptionList.get(position).getStandardName());

                        // These writes make the tapped subscription the current one: board,
                        // standard, base folder, standard code and subject code, then its lifetime
                        // flag and validity fields.
                        AppPreference.setBoardname(context, userSubscriptionList.get(position).getBoardName());
                        AppPreference.setStandardname(context, userSubscriptionList.get(position).getStandardName());
                        AppPreference.setBasefolder(context, userSubscriptionList.get(position).getBaseFolder());
                        AppPreference.setStandardcode(context, userSubscriptionList.get(position).getStandardCode());
                        AppPreference.setSubjectCode(context, userSubscriptionList.get(position).getSubjectCode());

                        AppPreference.setLife_time(context, userSubscriptionList.get(position).getIsLifetime());
                        AppPreference.setValidtill(context, userSubscriptionList.get(position).getValidTill());
                        AppPreference.setValidtillnumber(context, userSubscriptionList.get(position).getValidTillnumber());

                        // Reads back the board and standard just saved, plus the stored user name,
                        // to compare them with each stored offline content path.
                        String user_name = AppPreference.getUserName(context);
                        String board_name = AppPreference.getBoardname(context);
                        String standard_name = AppPreference.getStandardname(context);
                        DatabaseHandler databaseHandler = new DatabaseHandler(context);
                        List<OfflineContentPathClass> offlineContentPathClasses = new ArrayList<>();
                        offlineContentPathClasses = databaseHandler.getContentPath();
                        // Look for stored offline content matching the selected user, board and standard
                        if (offlineContentPathClasses.size() > 0) {
                            for (int i = 0; i < offlineContentPathClasses.size(); i++) {
                                if (user_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getUser_name())) {
                                    if (board_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getBoard_name())) {
                                        if (standard_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getStandard_name())) {
                                            break;
                                        }

                                    }
                                }

                            }
                        }

                        // notifyDataSetChanged rebinds every row, so the previously selected
                        // button loses its highlight and the tapped one gains it.
                        notifyItemChanged(position);
                        notifyDataSetChanged();

                    }
                });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Row count follows horizontalList alone; standard_list and userSubscriptionList are
        // indexed by the same position and must be at least as long.
        return horizontalList.size();
    }

    /**
     * Maps a standard name, ignoring case, to a class key and stores it with
     * AppPreference.setCurrent_class: "NURSERY", "LKG" and "UKG" all give "KG", and "1st" to
     * "12th" give the spelled ordinal, e.g. "7th" gives "seventh". Any other name, such as "Class
     * 7", gives an empty string, which is still stored.
     */
    public String return_current_class_key(String current_class) {

        String return_string = "";

        if (current_class.equalsIgnoreCase("NURSERY")) {
            return_string = "KG";
        } else if (current_class.equalsIgnoreCase("LKG")) {
            return_string = "KG";
        } else if (current_class.equalsIgnoreCase("UKG")) {
            return_string = "KG";
        } else if (current_class.equalsIgnoreCase("1st")) {
            return_string = "first";
        } else if (current_class.equalsIgnoreCase("2nd")) {
            return_string = "second";
        } else if (current_class.equalsIgnoreCase("3rd")) {
            return_string = "third";
        } else if (current_class.equalsIgnoreCase("4th")) {
            return_string = "fourth";
        } else if (current_class.equalsIgnoreCase("5th")) {
            return_string = "fifth";
        } else if (current_class.equalsIgnoreCase("6th")) {
            return_string = "sixth";
        } else if (current_class.equalsIgnoreCase("7th")) {
            return_string = "seventh";
        } else if (current_class.equalsIgnoreCase("8th")) {
            return_string = "eighth";
        } else if (current_class.equalsIgnoreCase("9th")) {
            return_string = "ninth";
        } else if (current_class.equalsIgnoreCase("10th")) {
            return_string = "tenth";
        } else if (current_class.equalsIgnoreCase("11th")) {
            return_string = "eleventh";
        } else if (current_class.equalsIgnoreCase("12th")) {
            return_string = "twelfth";
        }
        AppPreference.setCurrent_class(context, return_string);
        return return_string;
    }

    /**
     * Row holder; only btnsign is looked up, so coursename and iconimage stay null unless bound
     * elsewhere.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView coursename;
        Button btnsign;
        ImageView iconimage;

        public MyViewHolder(View view) {
            super(view);
            btnsign = (Button) view.findViewById(R.id.btnsign);
        }

    }
}
