/*
 * Shows the chapter topics of one study subject as a list that is loaded from the network.
 * onAttach keeps the host context, and onCreateView inflates the layout and then runs referView,
 * applyTypeFace and initialize in that order. initialize reads the saved usage reports from the
 * local database, builds topic_url from the arguments and, if the host reports a network
 * connection, calls loadTopicsSmartSchool. That method POSTs to topic_url through the shared
 * Volley queue, and its response goes to getxmlMethod. getxmlMethod turns every "node" element
 * into a label/urlpath/thumbnail map and hands the maps, the colour palette, the usage reports and
 * the URL to a ChaptertopicListAdapter.
 */
package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.Activity.StudySubjectContainerActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.ChaptertopicListAdapter;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.model.SaveStudentUsageReport;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.BackPressImpl;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.OnBackPressListener;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The host activity must be a StudySubjectContainerActivityFinal, because referView and
 * loadTopicsSmartSchool cast to it and would throw ClassCastException otherwise.
 */
public class StudyChapterTopicFragment extends Fragment implements OnBackPressListener, ActivitySetup {

    View view;
    ChaptertopicListAdapter chapterListAdapter;
    /**
     * Replaced in initialize by the database rows and later passed to the adapter; these reports
     * are read before any network call, so the adapter always gets them.
     */
    List<SaveStudentUsageReport> saveStudentUsageReports = new ArrayList<SaveStudentUsageReport>();

    private Context context;
    private RecyclerView chapterList;
    private LinearLayoutManager linearLayoutManager;
    String topic_url;
    TextView titleheader;
    List<SaveStudentInteractiveUsageReport> saveStudentInteractiveUsageReports = new ArrayList<SaveStudentInteractiveUsageReport>();

    /**
     * Rebuilt from scratch on each getxmlMethod call, so a second response replaces the list
     * rather than adding to it.
     */
    ArrayList<HashMap<String, String>> menuItems;

    /**
     * A palette of seven colours given to ChaptertopicListAdapter as it stands; Color.parseColor
     * runs once per fragment instance when the field is set up.
     */
    int[] colours = new int[]{Color.parseColor("#e47501"),
            Color.parseColor("#59d863"),
            Color.parseColor("#facd31"),
            Color.parseColor("#ad5ce9"),
            Color.parseColor("#e56d6a"),
            Color.parseColor("#20d9fb"),
            Color.parseColor("#303F9F")
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the activity casts, the Toast and the adapter; it is set before onCreateView
        // runs, so the later steps can use it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.studychapterfragment, container, false);
        // referView has to run before initialize, because initialize writes to titleheader and the
        // parsed list goes into chapterList.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is handed to BackPressImpl, and its boolean result is returned unchanged.
        return new BackPressImpl(this).onBackPressed();

    }

    @Override
    public void referView() {

        chapterList = view.findViewById(R.id.chapterList);
        // The heading view belongs to the host activity's layout, not this fragment's, so the
        // title shown there changes for the whole screen.
        titleheader = ((StudySubjectContainerActivityFinal) getActivity()).findViewById(R.id.txtheading);

    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {

        DatabaseHandler db2 = new DatabaseHandler(getContext());
        // The usage reports are loaded before the request so that the adapter built in
        // getxmlMethod can be given them.
        saveStudentUsageReports = db2.getStudentUsageReport();
        saveStudentInteractiveUsageReports = db2.getStudentInteractiveUsageReport();
        Bundle args = getArguments();
        if (args != null) {
            String headername = args.getString("headername");
            topic_url = args.getString("topic_url");
            topic_url = "https://content.example/topics/" + topic_url;
            titleheader.setText(headername);
        }
        if (StudySubjectContainerActivityFinal.isNetworkAvailable(getActivity())) {
            loadTopicsSmartSchool();
        } else {
            // When offline, no request is made and the list stays empty; the Toast shows only the
            // no-connection image, with no text.
            Toast toast=new Toast(context);
            ImageView view = new ImageView(context);
            view.setImageResource(R.drawable.no_internet_conn_img);
            toast.setView(view);
            toast.show();
        }
    }

    private void loadTopicsSmartSchool() {

        ((StudySubjectContainerActivityFinal)context).hideKeyboard();

        final Progress pd = new Progress(getActivity());
        // The progress dialog cannot be cancelled by the user; it closes only in the success or
        // error listener below.
        pd.setCancelable(false);
        pd.show();


        // The anonymous subclass overrides nothing, so the POST is sent with no body parameters.
        // Volley runs the listeners on the main thread, so they can touch the views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,topic_url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE",response);
                if (response != null) {

                    ((StudySubjectContainerActivityFinal)context).hideKeyboard();
                    if (pd != null) {
                        // The dialog is dismissed before parsing, so a parse failure still leaves
                        // the screen usable.
                        pd.dismiss();
                    }
                    try {
                        if (response != null) {
                            // strip a UTF-8 byte order mark read as Latin-1
                            response = response.replaceAll("\u00ef\u00bb\u00bf", "");
                            // If the mark were left in, it would sit as text before the root
                            // element and the XML parser would reject the document.
                            getxmlMethod(response);

                        } else {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server");
                            dialog.getLl_cancel().setVisibility(View.GONE);

                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Parse and UI errors are only printed; the list keeps whatever adapter it
                        // had before, which on the first load is none.
                        e.printStackTrace();
                    }


                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ((StudySubjectContainerActivityFinal) context).showSnakebar("Please check internet connection");
                    }
                }) {


        };
        // The request runs asynchronously, so this method returns before any topics are shown.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }


    private void getxmlMethod(String xml) {

        try {
            Document doc;
            menuItems = new ArrayList<HashMap<String, String>>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity expansion and external entities are switched off, so the parser does not
            // resolve DOCTYPE entity references from the downloaded content.
            dbf.setExpandEntityReferences(false);
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // not every parser supports these features
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            // A malformed document throws here and lands in the catch below, leaving the previous
            // adapter in place.
            doc = db.parse(is);
            NodeList nl;
            if (doc.getElementsByTagName("node") != null) {

                nl = doc.getElementsByTagName("node");
                // The list takes every "node" element at any depth, in document order. For
                // example, <node label="Intro" urlpath="a.html" thumbnail="a.png"/> becomes
                // {label=Intro, urlpath=a.html, thumbnail=a.png}, and a missing attribute becomes
                // an empty string.
                for (int i = 0; i < nl.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    map.put("label", e.getAttribute("label"));
                    map.put(KEY_URL_PATH, e.getAttribute("urlpath"));
                    map.put(KEY_THUMBNAIL, e.getAttribute("thumbnail"));
                    menuItems.add(map);

                }
                // A new layout manager and adapter are created after each parse, so the
                // RecyclerView is always bound to the latest menuItems.
                linearLayoutManager = new LinearLayoutManager(context);
                chapterList.setLayoutManager(linearLayoutManager);
                chapterListAdapter = new ChaptertopicListAdapter(context, menuItems, colours, saveStudentUsageReports, saveStudentInteractiveUsageReports, topic_url);
                chapterList.setAdapter(chapterListAdapter);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * These two keys name the map entries that the adapter reads for each topic; "label" is
     * written as a literal string.
     */
    static final String KEY_THUMBNAIL = "thumbnail";
    static final String KEY_URL_PATH = "urlpath";

}
