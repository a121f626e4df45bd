package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.aldatro.android.smartschool.Activity.BaseActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.adapter.ChapterListAdapter;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One tab of a subject: loads one chapter-list XML, from its URL online or from the downloaded
 * content offline, and lists its chapters with ChapterListAdapter. A chapter with parts carries a
 * "child_name" that its parts name as their "parent_name".
 */
public class StudyChapterFragment extends Fragment implements FragmentSetup {
    View view;
    private Context context;
    private RecyclerView chapterList;
    ChapterListAdapter chapterListAdapter;
    String service_pathurl, inner_path, coursename, sub_path, board_name, frag_type, path, header_name;
    String[] name_array;
    ArrayList<String> subjectList, name_list;
    /**
     * Null until the first parse, and null means not loaded. initialize loads only then, and
     * onResume shows the list only once it is set.
     */
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * Parts of every chapter in one flat list, in document order. A part belongs to the chapter
     * whose "child_name" equals its "parent_name".
     */
    ArrayList<HashMap<String, String>> menuItemsChild;
    public static final String KEY_LABEL = "label";
    public static final String KEY_PATH_CHAPTER = "path_chapter";
    public static final String KEY_DESCRIPTION = "description";
    static final String KEY_ICON = "icon";

    /**
     * Seven fixed colours handed to the list adapter together with the chapter rows.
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
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study_chapter, container, false);
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ChapterListAdapter takes one tap per instance, so a fresh adapter is set each time the
        // list is shown again, e.g. on coming back from a chapter.
        if (menuItems != null) {
            showChapters();
        }
    }

    @Override
    public void referView() {
        chapterList = view.findViewById(R.id.chapterList);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        Bundle args = getArguments();
        if (args != null) {
            service_pathurl = args.getString("service_pathurl");
            inner_path = args.getString("inner_path");
            coursename = args.getString("coursename");
            // The offline tabs pass the subject path as "Sub_path", the others as "sub_path".
            sub_path = args.getString("sub_path") != null ? args.getString("sub_path") : args.getString("Sub_path");
            board_name = args.getString("board_name");
            frag_type = args.getString("frag_type");
            path = args.getString("path");
            header_name = args.getString("header_name");
            name_array = args.getStringArray("name_array");
            subjectList = args.getStringArrayList("subjectList");
            name_list = args.getStringArrayList("name_list");
        }
        // The list was already loaded when the view is only being recreated.
        if (menuItems != null) {
            return;
        }
        if (AppPreference.getOffline(context)) {
            loadChaptersOffline();
        } else {
            // A tab without its own URL uses the inner path of the subject.
            String url = service_pathurl != null ? service_pathurl : inner_path;
            // With neither a URL nor an inner path nothing is loaded, and menuItems stays null, so
            // the next view creation tries again.
            if (url != null) {
                loadChaptersSmartSchool(url);
            }
        }
    }

    /**
     * Posts to the chapter-list URL with a blocking progress dialog; each of the two Volley
     * callbacks dismisses it.
     */
    private void loadChaptersSmartSchool(String url) {
        final Progress pd = new Progress(getActivity());
        // Back or an outside tap cannot close the dialog; only the two callbacks do.
        pd.setCancelable(false);
        pd.show();
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (pd != null) {
                    pd.dismiss();
                }
                // strip a UTF-8 byte order mark read as Latin-1
                getxmlMethod(response.replaceAll("\u00ef\u00bb\u00bf", ""));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (pd != null) {
                    pd.dismiss();
                }
                if (getActivity() != null) {
                    ((BaseActivityFinal) getActivity()).showSnakebar("Please check internet connection");
                }
            }
        }) {
        };
        // Every load goes to the server, never to Volley's response cache.
        req.setShouldCache(false);
        MySingleton.getInstance(getActivity()).addToRequestQueue(req);
    }

    /**
     * Reads the chapter-list XML from the downloaded content: content path, the subject's xml
     * path, the chosen book's folder when a board name is given, then the file of this tab.
     */
    private void loadChaptersOffline() {
        String Base_path = AppPreference.getPathBase(context);
        String xml_path = AppPreference.getXmlPath(context);
        // The offline file is named by the tab URL, or by "path" when the tab has none.
        String file_name = service_pathurl != null ? service_pathurl : path;
        File pickedDir;
        // The pieces are joined with no separator added, so the stored base and xml paths must end
        // with one.
        if (board_name != null) {
            pickedDir = new File(Base_path + xml_path + "1B_" + board_name + "/" + file_name);
        } else {
            pickedDir = new File(Base_path + xml_path + file_name);
        }
        Log.i("xml", String.valueOf(pickedDir));
        try {
            InputStream is = new FileInputStream(pickedDir.getPath());
            String xml = CharStreams.toString(new InputStreamReader(is, Charsets.UTF_8));
            is.close();
            getxmlMethod(xml);
        } catch (Exception e) {
            // A missing or unreadable file leaves menuItems null. Nothing is listed, and the next
            // view creation tries again.
            e.printStackTrace();
        }
    }

    /**
     * A node with child nodes is a chapter with parts, and its parts go to menuItemsChild; a
     * child-less node directly under the root is a chapter on its own.
     */
    private void getxmlMethod(String xmlfile) {
        try {
            // Set before parsing, so bad XML leaves empty lists rather than null. The tab then
            // stays empty and is not reloaded when its view is recreated.
            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<HashMap<String, String>>();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references stay unexpanded and external entities are not fetched, so the
            // document cannot pull in other files or URLs.
            dbf.setExpandEntityReferences(false);
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // not every parser supports these features
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            // Newlines and tabs are removed everywhere, inside attribute values too, so a label
            // split over lines is joined with no space. Carriage returns stay.
            xmlfile = xmlfile.trim().replaceAll("\n", "");
            xmlfile = xmlfile.replaceAll("\t", "");
            is.setCharacterStream(new StringReader(xmlfile));
            Document doc = db.parse(is);
            NodeList nl = doc.getElementsByTagName("node");

            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element item = (Element) nl.item(i);
                // Descendants at every depth. In a deeper tree a grandchild is counted as a part
                // of the top chapter and again as a part of its own parent.
                NodeList cNodeList = item.getElementsByTagName("node");
                if (cNodeList.getLength() > 0) {
                    // Chapters with parts get no icon entry, so their icon reads null from the
                    // map.
                    map.put(KEY_LABEL, item.getAttribute(KEY_LABEL));
                    map.put(KEY_PATH_CHAPTER, item.getAttribute(KEY_PATH_CHAPTER));
                    map.put(KEY_DESCRIPTION, item.getAttribute(KEY_DESCRIPTION));
                    // Numbered by the index in the flat list of all nodes, parts included. A
                    // chapter at index 0 with three parts gives "parent0", and the next chapter is
                    // "parent4".
                    map.put("child_name", "parent" + i);
                    menuItems.add(map);

                    for (int j = 0; j < cNodeList.getLength(); j++) {
                        HashMap<String, String> childmap = new HashMap<String, String>();
                        Element childitem = (Element) cNodeList.item(j);
                        childmap.put(KEY_LABEL, childitem.getAttribute(KEY_LABEL));
                        childmap.put(KEY_ICON, childitem.getAttribute(KEY_ICON));
                        childmap.put(KEY_PATH_CHAPTER, childitem.getAttribute(KEY_PATH_CHAPTER));
                        childmap.put(KEY_DESCRIPTION, childitem.getAttribute(KEY_DESCRIPTION));
                        childmap.put("parent_name", "parent" + i);
                        menuItemsChild.add(childmap);
                    }
                } else if (nl.item(i).getParentNode().getAttributes().getLength() == 0) {
                    map.put(KEY_LABEL, item.getAttribute(KEY_LABEL));
                    map.put(KEY_ICON, item.getAttribute(KEY_ICON));
                    map.put(KEY_PATH_CHAPTER, item.getAttribute(KEY_PATH_CHAPTER));
                    map.put(KEY_DESCRIPTION, item.getAttribute(KEY_DESCRIPTION));
                    // A chapter without parts matches no part.
                    map.put("child_name", "");
                    menuItems.add(map);
                }
            }
            Log.i("count", String.valueOf(menuItems.size()));
            Log.i("count", String.valueOf(menuItemsChild.size()));
            // Not yet true during onCreateView, so an offline load only fills the lists and
            // onResume shows them. A network reply arriving after resume shows them here.
            if (isResumed()) {
                showChapters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChapters() {
        chapterList.setLayoutManager(new LinearLayoutManager(context));
        chapterListAdapter = new ChapterListAdapter(getActivity(), menuItems, colours, menuItemsChild, new ArrayList<HashMap<String, String>>());
        chapterList.setAdapter(chapterListAdapter);
    }
}
