/*
 * Shows a grid of standard buttons from a StandardListZee list and tracks one selected position.
 * Tapping a button records the position and saves that standard's id through
 * AppPreference.set_class_name. It then calls notifyDataSetChanged so every visible row is
 * rebound: the selected one gets the select_class_grid_button background and black text, the rest
 * get gridbutton and texttheme. updateStandard is a separate Volley POST that reports a standard
 * choice for an access code and, on a "success" reply, opens SubscriptionActivityFinal.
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
import com.aldatro.android.smartschool.Activity.SubscriptionActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.model.StandardListZee;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectStandardForAnyone extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context context;
    List<StandardListZee> buy_subscription_list;
    String access_code;
    onClick listner;
   public interface onClick
    {
        public void onclick(View v, int pos);
    }
    
    public void setListner(onClick listner1)
    {
        listner= listner1;
    }

    /**
     * -1 means no button is highlighted; because it is an index, after the list changes the
     * highlight stays on the same index, not the same standard.
     */
    int selected_position = -1;


    public SelectStandardForAnyone(Context mainActivity, List<StandardListZee> buy_subscription_list, String access_code) {
        this.context = mainActivity;
        this.buy_subscription_list = buy_subscription_list;
        // Held for the adapter's lifetime; updateStandard takes its own access_code parameter,
        // which shadows this field.
        this.access_code = access_code;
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

        // Both branches set the background and text colour so a recycled row never keeps the
        // highlight of its previous position.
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
     viewHolder.btnsign.setText(buy_subscription_list.get(position).getStandard_name());

        viewHolder.btnsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: tapping index 2 after index 0 sets this to 2, and the rebind after
                // notifyDataSetChanged moves the highlight from row 0 to row 2.
                selected_position=position;
                AppPreference.set_class_name(context,buy_subscription_list.get(position).getStandard_id());
                notifyDataSetChanged();

            }
        });


        return convertView;
    }
    /**
     * Shows a non-cancelable Progress dialog, then POSTs action, access_code, standard_id and the
     * saved customer name as form fields. The reply must be JSON with a "response" field:
     * "success" starts SubscriptionActivityFinal with the access code, and "error" shows the
     * "message" text in a CustomDialog with only the OK button. Any other value, or a parse
     * failure, leaves the user where they are with only a stack trace printed.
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
                        // The progress dialog is dismissed before parsing, so it closes even when
                        // the JSON is malformed.
                        if (response != null) {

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
                                    // Hiding the cancel area leaves OK as the only way to close,
                                    // and its handler only dismisses.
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
                // On a timeout or network failure only the dialog is closed; no message is shown.
                if (pd != null) {
                    pd.dismiss();
                }
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("action", "update_access_code_standard");

                params.put("access_code", access_code);
                params.put("standard_id", standard_id);
                params.put("customer_name", AppPreference.getCustomerName(context));

                return params;
            }

        };
        // A 7500 ms timeout with 0 retries means a slow server fails once after 7.5 seconds
        // instead of the update being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        stringRequest.setShouldCache(false);
        // With caching switched off just before, each call reaches the server; the request joins
        // the queue held by MySingleton.
        MySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
}
