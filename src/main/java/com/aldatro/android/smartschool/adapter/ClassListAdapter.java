/*
 * Shows the list of class titles. Tapping a class replaces the queued downloads with that class's
 * zip links from a content server, then opens the download screen. onBindViewHolder highlights the
 * row at selected_position and attaches the tap handler. A tap clears the download table and calls
 * getPath, which posts the class name and starts get_total_length to fetch the content size. It
 * then writes one zipModel row per returned link, with ids continuing from the stored counter, and
 * swaps in DownloadManagerFragment. The is_first_click flag is shared by the tap handler and both
 * getPath callbacks; it blocks further taps until a request fails or returns empty, and it stays
 * false after a success.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.fragment.DownloadManagerFragment;
import com.aldatro.android.smartschool.model.zipModel;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    int[] colours;
    RelativeLayout rl_mainlayout;
    /**
     * Overwritten on every bind, so it refers only to the most recently bound row; the tap handler
     * works from the captured position instead.
     */
    DataHolder dataHolder;
    Boolean is_first_click=true;
    /**
     * -1 matches no position, because positions start at 0, so no row is highlighted until the
     * first tap.
     */
    int selected_position = -1;
    ArrayList<String> titlelist = new ArrayList<>();
    long total_content_length = 0;
    /**
     * Running zip id counter, reloaded from AppPreference before each batch and saved back after
     * every increment, so ids keep rising across classes.
     */
    int c = 0;
FragmentManager fragmentManager;
    /**
     * The FragmentManager is kept only to swap in the download screen once the links are saved.
     */
    public ClassListAdapter(Context context, ArrayList<String> titlelist, FragmentManager fragmentManager) {
        this.context = context;
        this.titlelist = titlelist;
        this.fragmentManager=fragmentManager;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v= inflater.inflate(R.layout.classlist_raw,parent,false);
        return  (new DataHolder((v)));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates DataHolder.
        dataHolder= (DataHolder) holder;
        dataHolder.txtchapterdesc1.setText(titlelist.get(position));
        // Rows are reused, so both branches set the background and the icon; the selected row gets
        // the theme colour, white text and the white icon.
        if (position == selected_position) {
            dataHolder.chapter_layout.setBackgroundColor(context.getResources().getColor(R.color.newcolortheme));
           dataHolder.txtchapterdesc1.setTextColor(context.getResources().getColor(R.color.white));
           dataHolder.txtimage.setImageDrawable(context.getResources().getDrawable(R.mipmap.white_icon));
        }else{
            dataHolder.chapter_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            dataHolder.txtimage.setImageDrawable(context.getResources().getDrawable(R.mipmap.blue_icon));
        }
        // A new listener is attached on each bind and captures this row's position.
        dataHolder.chapter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a class request is in progress; the flag is set back to
                // true when the request fails or finds nothing, so another class can be tapped.
                if (is_first_click)
                {
                    is_first_click=false;
                    selected_position = position;
                    // Rebinding every row clears the old highlight and draws the new one.
                    notifyDataSetChanged();
                    Log.i("selected_position",String.valueOf(position));
                    Log.i("position",String.valueOf(selected_position));
                    String cls_name=titlelist.get(position);
                    Toast.makeText(FacebookSdk.getApplicationContext(),cls_name, Toast.LENGTH_LONG).show();

                    // Earlier queued zips are deleted before getPath adds the new class's links,
                    // so the table holds only one class at a time.
                    DatabaseHandler db= new DatabaseHandler(context);
                    db.delete_download_zip();
                    getPath(cls_name);
                }
            }
        });
    }


    /**
     * Posts the class name, shows a non-cancelable progress dialog until the reply is handled, and
     * on a non-empty JSON array stores each link as a pending download.
     */
    private void getPath(final String cls_name) {
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        String url="https://nas1.content-server.example/smartschool_content/version_14.1/content_mobile/smartschool_content_version_14.1/sync_content.php";
        StringRequest str = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        // An empty "[]" reply only dismisses the progress dialog.
                        if (!response.equalsIgnoreCase("[]"))
                        {
                            JSONArray json = null;
                            try {
                                // The size request and the current-class preference are set only
                                // after the reply parses; the size request runs in parallel and
                                // may finish after the rows are saved.
                                json = new JSONArray(response);
                                get_total_length(cls_name);
                                AppPreference.set_Current_download_class(context, cls_name);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                is_first_click=true;
                                pd.dismiss();
                                return;
                            }

                            List<String> zip_url_list = new ArrayList<String>();
                            // Counter example: stored value 5 and three links give ids 6, 7 and 8,
                            // numbers 1 to 3, and a stored value of 8 afterwards.
                            c=AppPreference.get_download_zip_id(context);
                            int number = 0;

                            // Store each zip link of the class as a pending download
                            for (int i = 0; i < json.length(); i++) {
                                // The total link count is saved with every row, next to its
                                // 1-based number.
                                int n= json.length();

                                try {
                                    JSONObject jsonObject1 = json.getJSONObject(i);
                                    String url= jsonObject1.getString("url");
                                    String zip_name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                                    // Every "zip" in the URL is replaced, e.g.
                                    // ".../zipfiles/chap1.zip" becomes ".../txtfiles/chap1.txt".
                                    String zip_dest_path = url.replace("zip","txt");
                                    c=c+1;
                                    number=number+1;
                                    AppPreference.set_download_zip_id(context,c);
                                    zipModel savezip = new zipModel(String.valueOf(c),url,zip_name,0,zip_dest_path,0,"output_pth",cls_name,n,number);
                                    DatabaseHandler db= new DatabaseHandler(context);
                                    db.addDownloadData(savezip);
                                    AppPreference.set_is_download_links(context,true);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            Toast.makeText(context,"zip url successully saved in db",Toast.LENGTH_LONG).show();
                            DownloadManagerFragment downloadManagerFragment = new DownloadManagerFragment();
                            // commitAllowingStateLoss lets the swap go through even if the
                            // activity has already saved its state by the time the reply arrives.
                            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit).replace(R.id.content_smartschool, downloadManagerFragment, "Download_frag").addToBackStack(null).commitAllowingStateLoss();


                            if (pd != null)
                                pd.dismiss();
                        }
                        else {
                            // An empty reply re-enables taps so another class can be chosen.
                            is_first_click=true;
                            pd.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors re-enable taps as well.
                        is_first_click=true;
                        if (pd != null)
                            pd.dismiss();
                    }
                }

        ) {


            @Override
            protected Map<String, String> getParams() {
                // The class name is sent as the form field "class_name".
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_name",cls_name);
                return params;
            }

        };
        // Caching is off, so each tap asks the server again.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    /**
     * Posts the class and customer names and stores the first result's "total_length" as a long in
     * AppPreference. Errors, an empty reply or a bad value leave the stored length unchanged.
     */
    private void get_total_length(final String cls_name) {

        String url="https://www.content-server.example/user_app/18_11_2016/Total_content_length_with_customer.php";
        StringRequest str = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login " + response);
                        if (!response.equalsIgnoreCase("[]"))
                        {
                          try
                            {
                                JSONArray json = new JSONArray(response);
                                // Only the first element of the array is read.
                                String total_storage=json.getJSONObject(0).getString("total_length").trim();


                                // A non-numeric value throws NumberFormatException, which is
                                // caught below.
                                total_content_length=Long.parseLong(total_storage);
                                AppPreference.set_total_content_length(context,total_content_length);

                            }catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_name",cls_name);
                params.put("customer_name", AppPreference.getCustomerName(context));
                return params;
            }

        };
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }


    @Override
    public int getItemCount() {
        return titlelist.size();
    }

    /**
     * Giving each position its own view type means a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) { return position;
    }

    class DataHolder extends RecyclerView.ViewHolder {

        TextView txtchapterdesc1;
        LinearLayout chapter_layout;
        ImageView txtimage;

        public DataHolder(View itemView) {
            super(itemView);

            txtchapterdesc1 = (TextView) itemView.findViewById(R.id.txtchapterdesc1);
            chapter_layout = (LinearLayout) itemView.findViewById(R.id.chapter_layout);
            txtimage=(ImageView)itemView.findViewById(R.id.txtchpname);
        }
    }
}
