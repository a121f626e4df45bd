package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.Activity.StudySubjectContainerActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Horizontal subject carousel of the study tab. A tap opens the subject with one tab per
 * chapter-list XML: online the list of XML files comes from list_xml.php, offline from the
 * subject's folder in the downloaded content.
 */
public class SelectSubjectAdapter extends RecyclerView.Adapter<SelectSubjectAdapter.MyView> {
    /**
     * subjectname sets the item count; subject_path is read at the same positions, so it must be
     * at least as long.
     */
    Context context;
    /**
     * Must not be empty: the position is taken modulo its length, and a zero length throws
     * ArithmeticException.
     */
    Integer[] subjectimage;
    ArrayList<String> subjectname;
    /**
     * Background drawables, used in turn by position.
     */
    int[] colours;
    ArrayList<String> subject_path;
    /**
     * Stored as passed in; the rows show the subject images.
     */
    int[] icons;

    public class MyView extends RecyclerView.ViewHolder {
        TextView txtsubjectname;
        ImageView imgsubject;
        LinearLayout ll_background;

        public MyView(View itemView) {
            super(itemView);
            txtsubjectname = (TextView) itemView.findViewById(R.id.subjectName);
            imgsubject = (ImageView) itemView.findViewById(R.id.subjectImage);
            ll_background = (LinearLayout) itemView.findViewById(R.id.ll_background);
        }
    }

    /**
     * The lists and arrays are kept by reference, not copied.
     */
    public SelectSubjectAdapter(Context context, Integer[] subjectimage, ArrayList<String> subjectname, int[] colours, ArrayList<String> subject_path, int[] icons) {
        this.context = context;
        this.subjectimage = subjectimage;
        this.subjectname = subjectname;
        this.colours = colours;
        this.subject_path = subject_path;
        this.icons = icons;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_subject_adapter_item, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position) {
        holder.txtsubjectname.setText(subjectname.get(position));
        // Images and backgrounds repeat when there are more subjects than entries.
        holder.imgsubject.setImageResource(subjectimage[position % subjectimage.length]);
        holder.ll_background.setBackgroundResource(colours[position % colours.length]);

        holder.ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one bound to this row; the lists are read only when the row is
                // tapped.
                String subject = subjectname.get(position);
                String path = subject_path.get(position);
                // Read by the chapter screens (subject icons) and by the topic screen, which
                // stores it as the subject the players report.
                AppPreference.setCourseName(context, subject);
                // The subject a bookmark is filed under.
                AppPreference.setSubjectname(context, subject);
                // The offline setting wins even when a network is available.
                if (AppPreference.getOffline(context)) {
                    openOfflineSubject(subject, path);
                } else if (BaseActivityFinal.isNetworkAvailable(context)) {
                    getChapterListXml(subject, path);
                } else {
                    showMessage(context.getResources().getString(R.string.no_internet_error));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectname.size();
    }

    /**
     * Asks list_xml.php for the chapter-list XML files of the subject. The reply is a JSON array
     * of objects with "name" (file name, e.g. "1Chapters.xml", whose digits order the tabs) and
     * "url" (where the XML is fetched); "[]" means the subject has no content yet.
     */
    private void getChapterListXml(final String subject, final String path) {
        final Progress pd = new Progress(context);
        pd.setCancelable(false);
        pd.show();
        // A form POST whose fields come from getParams below.
        StringRequest str = new StringRequest(Request.Method.POST, BaseActivityFinal.LISTXML, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response list xml " + response);
                if (pd != null) {
                    pd.dismiss();
                }
                try {
                    JSONArray json = new JSONArray(response);
                    if (json.length() == 0) {
                        showMessage("Nothing found here");
                        return;
                    }
                    // Parallel arrays: namearray[i] and service_path[i] describe the same file.
                    String[] namearray = new String[json.length()];
                    String[] service_path = new String[json.length()];
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject object = json.getJSONObject(i);
                        namearray[i] = object.getString("name");
                        service_path[i] = object.getString("url");
                    }
                    Intent intent = new Intent(context, StudySubjectContainerActivityFinal.class);
                    intent.putExtra("coursename", subject);
                    intent.putExtra("sub_path", path);
                    intent.putExtra("namearray", namearray);
                    intent.putExtra("service_path", service_path);
                    ((BaseActivityFinal) context).startActivityWithAnimation(intent);
                } catch (Exception e) {
                    // Also reached when an object lacks "name" or "url", or when the reply is not
                    // a JSON array.
                    e.printStackTrace();
                    showMessage(context.getString(R.string.problem_at_server));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null) {
                    pd.dismiss();
                }
                ((BaseActivityFinal) context).showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppPreference.getUserName(context));
                params.put("uuid", BaseActivityFinal.DEVICE_ID);
                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                params.put("subject_path", path);
                params.put("customer_name", AppPreference.getCustomerName(context));
                return params;
            }
        };
        // Not cached, so every tap asks the server again.
        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);
    }

    /**
     * Offline, the chapter-list XML files are read from the subject's folder under the content
     * path; the folder becomes the xml path the subject screen reads them from.
     */
    private void openOfflineSubject(String subject, String path) {
        // The trailing "/" lets a file name be appended directly to the xml path.
        AppPreference.setXmlPath(context, path + "/");
        File subject_dir = new File(AppPreference.getPathBase(context) + AppPreference.getXmlPath(context));
        ArrayList<String> xml_names = new ArrayList<>();
        // list() returns null when the folder is missing or unreadable; the subject then opens
        // with no XML names.
        String[] files = subject_dir.list();
        if (files != null) {
            for (String file : files) {
                // Names are kept in the order the file system lists them, which is not sorted.
                if (file.endsWith(".xml")) {
                    xml_names.add(file);
                }
            }
        }
        Intent intent = new Intent(context, StudySubjectContainerActivityFinal.class);
        intent.putExtra("coursename", subject);
        intent.putExtra("sub_path", path);
        intent.putExtra("path", path);
        // Only the offline path passes the subject list.
        intent.putStringArrayListExtra("subjectList", subjectname);
        // With no XML files the subject screen shows a single tab for the subject path.
        if (xml_names.size() > 0) {
            intent.putExtra("namearray", xml_names.toArray(new String[xml_names.size()]));
        }
        ((BaseActivityFinal) context).startActivityWithAnimation(intent);
    }

    /**
     * Dialog with a single OK button that only closes it.
     */
    private void showMessage(String message) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.getTv_msg().setText(message);
        dialog.getLl_cancel().setVisibility(View.GONE);
        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
