/*
 * Lists subscription standards from CourseListBuySubscriptionList entries as buttons, labelled
 * with the standard name plus validity in days when known, and highlights the last one tapped. A
 * tap stores the position, saves the standard name through AppPreference.set_class_name and
 * rebinds all rows. What happens next depends on the shared SetterGetter.comefrom flag and on
 * standard_code. Outside the "addmoretry" flow the tap opens either the subscription detail screen
 * or signup through the hosting SelectStandardActivityFinal; inside it, the tap is only reported
 * to the listener set with setListner. updateStandard is a separate Volley POST that reports a
 * standard for an access code.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.SelectStandardActivityFinal;
import com.aldatro.android.smartschool.Activity.SignupActivityFinal;
import com.aldatro.android.smartschool.Activity.SubscriptionActivityFinal;
import com.aldatro.android.smartschool.Activity.SubscriptionDetailActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.CourseListBuySubscriptionList;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectStandardSubscriptionAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context context;
    List<CourseListBuySubscriptionList> buy_subscription_list;
    String access_code;
    /**
     * Optional; only the "addmoretry" branch of the click handler calls it, and only when it is
     * non-null.
     */
    onClick listner;
   /**
    * Callback that receives the clicked button and its list position.
    */
   public interface onClick
    {
        public void onclick(View v, int pos);
    }
    
    public void setListner(onClick listner1)
    {
        listner= listner1;
    }

    /**
     * -1 means nothing is highlighted; being an index, it tracks a position, not a particular
     * course.
     */
    int selected_position = -1;


    /**
     * This constructor leaves access_code null.
     */
    public SelectStandardSubscriptionAdapter(Context mainActivity, List<CourseListBuySubscriptionList> buy_subscription_list) {
        this.context = mainActivity;
        this.buy_subscription_list = buy_subscription_list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return buy_subscription_list.size();
    }

    @Override
    public Object getItem(int position) {
        return buy_subscription_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        Button btnsign;
        TextView coursename;
        ImageView iconimage;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectboard_row_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.btnsign = (Button) convertView.findViewById(R.id.btnsign);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches restyle the button so a recycled row drops the highlight it had for
        // another position.
        if (selected_position==position)
        {
            viewHolder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.select_class_grid_button));
            viewHolder.btnsign.setTextColor(context.getResources().getColor(R.color.black));
        }
        else
        {
            viewHolder.btnsign.setBackground(context.getResources().getDrawable(R.drawable.gridbutton));
            viewHolder.btnsign.setTextColor(context.getResources().getColor(R.color.texttheme));
        }
        try {
            // validity may arrive as null or as the literal text "null"; in either case only the
            // name is shown. Example: standard_name "Class 8" with validity "90" gives "Class 8
            // (90 Days)".
            if (buy_subscription_list.get(position).validity==null || buy_subscription_list.get(position).validity.equals("null"))
            {
                viewHolder.btnsign.setText(buy_subscription_list.get(position).standard_name);

            }
            else
            viewHolder.btnsign.setText(buy_subscription_list.get(position).standard_name+" ("+buy_subscription_list.get(position).validity+" Days)");


        }catch (NumberFormatException e)
        {
            e.printStackTrace();
            viewHolder.btnsign.setText(buy_subscription_list.get(position).standard_code);
        }

        viewHolder.btnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before notifyDataSetChanged so the rebind highlights this row.
                selected_position=position;
                // Stores the name here, whereas the StandardListZee adapter stores an id under the
                // same preference.
                AppPreference.set_class_name(context,buy_subscription_list.get(position).standard_name);
                notifyDataSetChanged();
                // comefrom must be non-null; the compare ignores case.
                if (!SetterGetter.comefrom.equalsIgnoreCase("addmoretry")) {
                    // A non-empty standard_code leads to the detail screen with the course fields
                    // as extras; an empty one saves the standard name and goes to signup. A null
                    // standard_code throws NullPointerException here.
                    if (!buy_subscription_list.get(position).standard_code.equals("")) {

                        Intent intent = new Intent(context, SubscriptionDetailActivityFinal.class);
                        intent.putExtra("board_name", buy_subscription_list.get(position).board_name);
                        intent.putExtra("standard_name", buy_subscription_list.get(position).standard_name);
                        intent.putExtra("standard_code", buy_subscription_list.get(position).standard_code);
                        intent.putExtra("price", buy_subscription_list.get(position).price);
                        // price_2 is sent under the key "price_off", so the receiving screen must
                        // read that key.
                        intent.putExtra("price_off", buy_subscription_list.get(position).price_2);
                        intent.putExtra("description", buy_subscription_list.get(position).description);
                        intent.putExtra("validity", buy_subscription_list.get(position).validity);
                        intent.putExtra("extend_days", buy_subscription_list.get(position).extend_days);
                        // The launch after this casts context to SelectStandardActivityFinal, so
                        // other hosts throw ClassCastException; the signup branch does the same.
                        intent.putExtra("course_id", buy_subscription_list.get(position).course_id);
                        ((SelectStandardActivityFinal) context).startActivityWithAnimation(intent);
                    } else {
                        // Only this branch saves the standard name with setStandardname.
                        AppPreference.setStandardname(context, buy_subscription_list.get(position).standard_name);
                        Intent i = new Intent(context, SignupActivityFinal.class);

                        ((SelectStandardActivityFinal) context).startActivityWithAnimation(i);


                    }
                }
                else {
                    // In the "addmoretry" flow the adapter opens nothing itself; without a
                    // listener, the tap only changes the highlight and the saved class name.
                    if (listner!=null)
                    {
                        listner.onclick(view,position);
                    }

                }

            }
        });


        return convertView;
    }

    /**
     * Shows a non-cancelable Progress dialog, then POSTs action, access_code, standard_id and the
     * saved customer name. A JSON reply whose "response" is "success" starts
     * SubscriptionActivityFinal carrying the access code, and "error" shows the "message" text in
     * a CustomDialog with OK only. Other values or parse failures just print a stack trace.
     */
    private void updateStandard(final String access_code, final String standard_id) {

        final Progress pd = new Progress(context);

        pd.setCancelable(false);
        pd.show();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.school-portal.example/service/endpoint.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {

                            // The dialog is dismissed before parsing, so it closes even when the
                            // JSON is malformed.
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                JSONObject object = new JSONObject(response);

                                String response_msg = object.getString("response");
                                if (response_msg.equalsIgnoreCase("success")) {
                                    Intent intent = new Intent(context, SubscriptionActivityFinal.class);
                                    intent.putExtra("access_code",access_code);


                                    context.startActivity(intent);


                                }
                                else if (response_msg.equalsIgnoreCase("error")) {
                                    final CustomDialog dialog = new CustomDialog(context);

                                    dialog.show();

                                    dialog.getTv_msg().setText(object.getString("message"));
                                    // Hiding cancel leaves OK, which only dismisses, as the single
                                    // way out.
                                    dialog.getLl_cancel().setVisibility(View.GONE);

                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();
                                        }
                                    });


                                }


                            } catch (Exception e) {

                                e.printStackTrace();
                            }


                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures and timeouts close the dialog without telling the user.
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("action", "update_access_code_standard");

                params.put("access_code", access_code);
                params.put("standard_id", standard_id);
                params.put("customer_name", AppPreference.getCustomerName(context));

                return params;
            }

        };
        // With a 7500 ms timeout and 0 retries, the update is sent once and fails after 7.5
        // seconds without a reply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        stringRequest.setShouldCache(false);
        // With caching switched off just before, each call reaches the server; the request joins
        // the queue held by MySingleton.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
}
