/*
 * Shows one school subject as tabs in a ViewPager, each tab a StudyChapterFragment, and records
 * how many video and interactive modules its chapters hold. onCreate wires the views; once the
 * help overlay has been seen it runs either initialize1, which reads chapter index XML files from
 * local storage, or initialize, which fetches them over Volley. Both paths parse a menu of "node"
 * elements into menuItems and menuItemsChild, then parse each listed chapter file and write
 * running totals to AppPreference. On a first visit onCreate skips setup and the overlay dialog
 * runs it when tapped.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.StudyChapterFragment;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.LocaleHelper;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StudySubjectContainerActivityFinal extends BaseActivityFinal implements ActivitySetup {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    TextView txtheading;
    String board_name, book_name, book_board_name;
    ImageView rectback;
    /**
     * namearray supplies the tab titles; service_path_new holds the per-tab paths after sorting,
     * and index i in it belongs to the tab at index i of newlist.
     */
    String[] service_path, namearray, service_path_new;
    ArrayList<String> servicepatharr, subjectList = new ArrayList<>();
    /**
     * Cleaned, sorted tab titles; its size decides how many tabs and fragments are built.
     */
    List<String> newlist;
    public String chapterlisturl;
    String coursename, inner_path, path, frag_type;
    public static final String KEY_LABEL = "label";
    public static final String KEY_PATH_CHAPTER = "path_chapter";
    public static final String KEY_DESCRIPTION = "description";
    /**
     * Both lists keep growing for the life of the activity and are never cleared, so every count
     * derived from them is a total over all files or responses parsed so far.
     */
    ArrayList<HashMap<String, String>> xmlitems = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> xmlitems1 = new ArrayList<HashMap<String, String>>();
    /**
     * Rebuilt by each menu parse; a parse replaces these lists rather than appending to the old
     * ones.
     */
    ArrayList<HashMap<String, String>> menuItems;
    ArrayList<HashMap<String, String>> menuItemsChildToSend;
    static final String KEY_ICON = "icon";
    ArrayList<HashMap<String, String>> menuItemsChild;
    TextView publisher_name, txtstudent_name;
    String sub_path;
    /**
     * Reset to zero before each counting pass and then recounted over the whole accumulated list.
     */
    int video_count = 0;
    int interactive_count = 0;
    /**
     * Replaced in initialize by the intent extra, which becomes null if the extra is absent.
     */
    ArrayList<String> name_list = new ArrayList<>();
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // referView must run before either initialize method, because both write to txtheading,
        // viewPager, tabLayout and rectback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studysubjectcontainer_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        // The study flag is false on a first visit; setup is then left to the overlay, which
        // onResume shows after onCreate returns.
        if(AppPreference.getstudy(this)) {
            if (AppPreference.getOffline(this)) {
                initialize1();
            } else {
                initialize();
            }
        }
    }

    /**
     * Offline setup: namearray provides both the titles and the file paths, so both are sorted
     * from the same strings and each tab stays paired with its own file.
     */
    private void initialize1() {

        servicepatharr = new ArrayList<>();
        // The extras read here are handed to the fragments unchanged; subjectList and namearray
        // may be null when the caller does not send them.
        sub_path = getIntent().getStringExtra("sub_path");
        coursename = getIntent().getStringExtra("coursename");
        SetterGetter.subjectname = coursename;
        namearray = getIntent().getStringArrayExtra("namearray");
        subjectList = getIntent().getStringArrayListExtra("subjectList");
        path = getIntent().getStringExtra("path");
        newlist = new ArrayList<>();
        board_name = getIntent().getStringExtra("board_name");

        /*TODO
        Sorting of chapters*/
        ArrayList<String> newlist2nd = new ArrayList<>();
        servicepatharr.clear();

        if (namearray != null) {
            for (int j = 0; j < namearray.length; j++) {
                servicepatharr.add(namearray[j]);
            }
            // Sorting is by string order, so a prefix of 10 sorts before 2 unless the numbers are
            // zero-padded.
            Collections.sort(servicepatharr);
            String[] item2 = servicepatharr.toArray(new String[servicepatharr.size()]);
            service_path_new = item2;

            /*TODO
             *   **Sorting tabs with numbers.***
             *     Tab Sorting  with Digits  which is in xml files*/
            for (String aNamearray : namearray) {
                newlist2nd.add(aNamearray);
            }
            Collections.sort(newlist2nd);
            for (int i = 0; i < newlist2nd.size(); i++) {
                // Digits are removed and each % becomes a space, so "01Chapter%One" becomes
                // "Chapter One"; the digits only serve to set the order.
                newlist.add(newlist2nd.get(i).replaceAll("[0-9]", "").replaceAll("%", " "));
            }

            // Runs the file parsing for every tab before the adapter is filled, so the counts in
            // AppPreference are written before the tabs appear.
            setupViewPager1(viewPager,board_name);
            // coursename must be non-null and non-empty; substring(0, 1) throws on an empty
            // string.
            txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
            tabLayout.setupWithViewPager(viewPager);
        }else{
            // Without a name array a single untitled tab is built from the path and subject list.
            setupOfflineViewPager(viewPager);
        }
        // The back arrow uses the same path as the system back button.
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the overlay only while the study flag is false, which is the state on a first
        // visit.
        if(!AppPreference.getstudy(this)){
            showOverLay();
        }
    }

    private void showOverLay() {
        // The flag is set before the dialog is shown, so a recreated activity initializes directly
        // in onCreate even if the overlay was never tapped.
        AppPreference.setstudy(this, true);
        // Full-screen translucent dialog with no title, so the help image is drawn over the
        // activity.
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout rl=(RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img=(ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.study);
        // Tapping anywhere on the overlay content closes it and then runs the same offline or
        // online setup that onCreate skipped.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (AppPreference.getOffline(StudySubjectContainerActivityFinal.this)) {
                    initialize1();
                } else {
                    initialize();
                }
            }
        });

        dialog.show();
    }


    /**
     * Builds one fragment, added with an empty title, that receives the subject list and path and
     * does its own loading.
     */
    private void setupOfflineViewPager(ViewPager viewPager) {

        // Fragments get the subject name with its first letter lowercased, while the heading shows
        // it with the first letter uppercased.
        String subject_name = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        StudyChapterFragment chapters = new StudyChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putStringArrayList("subjectList", subjectList);
        bundle.putStringArray("name_array", namearray);
        bundle.putString("coursename", subject_name);
        bundle.putString("sub_path", sub_path);
        bundle.putString("board_name", board_name);
        bundle.putString("frag_type", frag_type);
        chapters.setArguments(bundle);
        // addFragment2 also stores the list in the adapter's newList, which is kept alongside the
        // fragment.
        adapter.addFragment2(chapters, "", subjectList, "frag");
        viewPager.setAdapter(adapter);
        txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Used by the online path when no name array arrives; the fragment gets inner_path and
     * name_list from the intent instead of per-tab service paths.
     */
    private void setupnewViewPager(ViewPager viewPager) {
        /*TODO
         *   **Viewpager for chapter**
         *     Set up a single tab holding the name list of the inner path*/

        String subject_name = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        StudyChapterFragment chapters = new StudyChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inner_path", inner_path);
        bundle.putStringArrayList("name_list", name_list);
        bundle.putString("coursename", subject_name);
        bundle.putString("sub_path", sub_path);
        bundle.putString("frag_type", frag_type);
        chapters.setArguments(bundle);
        adapter.addFragment2(chapters, "", name_list, "frag");
        viewPager.setAdapter(adapter);
        txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * board_name selects the folder layout: with a board the chapter file sits under a "1B_" plus
     * board subfolder of the XML path, otherwise directly under the XML path.
     */
    private void setupViewPager1(ViewPager viewPager,String board_name) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        /*TODO
         *      **Get Xml method**
         *          get menu items **/

        for (int i = 0; i < newlist.size(); i++) {
            // service_path_new must have at least newlist.size() entries; both come from namearray
            // here, so their lengths match.
            String service_pathurl = service_path_new[i];
            String Base_path = AppPreference.getPathBase(StudySubjectContainerActivityFinal.this);
            String xml_path = AppPreference.getXmlPath(StudySubjectContainerActivityFinal.this);
            if(board_name!=null) {
                // Example: base "/b/", xml path "x/", board "CBSE" and path "maths.xml" give
                // "/b/x/1B_CBSE/maths.xml".
                File pickedDir = new File(Base_path+ xml_path + "1B_"+board_name+"/"+service_pathurl);
                Log.i("xml", String.valueOf(pickedDir));
                // Parsing is synchronous on the UI thread; each call replaces menuItems and adds
                // to xmlitems1, so after the loop the stored counts cover all tabs.
                getxmlMethod1(pickedDir);
            }else {
                File pickedDir = new File(Base_path + xml_path + service_pathurl);
                Log.i("xml", String.valueOf(pickedDir));
                getxmlMethod1(pickedDir);
            }

        }

        String subject_name = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);
        for (int i = 0; i < newlist.size(); i++) {
            StudyChapterFragment chapters = new StudyChapterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("service_pathurl", service_path_new[i]);
            bundle.putStringArray("name_array", namearray);
            bundle.putStringArrayList("subjectList", subjectList);
            bundle.putString("board_name", this.board_name);
            bundle.putString("coursename", subject_name);
            // The key here is "Sub_path" with a capital S, while the other setup methods use
            // "sub_path".
            bundle.putString("Sub_path", sub_path);
            bundle.putString("path", path);
            chapters.setArguments(bundle);
            // The first pattern is a regular expression, so its dot matches any character before
            // "xml"; "_Algebra.xml" becomes " Algebra" after the underscore is replaced.
            adapter.addFragment(chapters, newlist.get(i).replaceAll(".xml", "").replaceAll("%20", " ").replaceAll("_", " "), "frag" + i + "1");
            // Calling setAdapter inside the loop reattaches the same adapter each time; after the
            // last pass it holds every fragment.
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Reads a chapter index file and sorts its "node" elements into parents with children and
     * plain top-level items, then parses the module file named by each entry.
     */
    private void getxmlMethod1(File pickedDir) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<HashMap<String, String>>();
            menuItemsChild.clear();
            InputStream is = null;

            is = new FileInputStream(pickedDir.getPath());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(is));

            Element e = doc.getDocumentElement();
            // getElementsByTagName returns every "node" at any depth in document order, so nested
            // nodes appear again later in this list.
            NodeList nl = doc.getElementsByTagName("node");

            //TODO Get menu items
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();

                Element item = (Element) nl.item(i);
                e.getChildNodes();
                Element child = (Element) nl.item(i);
                NodeList cNodeList = child.getElementsByTagName("node");
                // hasChildNodes is also true for a node holding only whitespace text, so an
                // indented element with no child nodes is still treated as a parent.
                if (nl.item(i).hasChildNodes()) {
                    map.put("label", item.getAttribute(KEY_LABEL));
                    map.put("path_chapter", item.getAttribute(KEY_PATH_CHAPTER));
                    map.put("description", item.getAttribute(KEY_DESCRIPTION));
                    // The tag uses the global index i, so a parent at position 3 tags its children
                    // "parent3" and the two maps can be matched by that string.
                    map.put("child_name", "parent" + i);
                    menuItems.add(map);

                    // cNodeList holds all descendant nodes, so grandchildren are added here as
                    // children of the same parent.
                    for (int j = 0; j < cNodeList.getLength(); j++) {
                        HashMap<String, String> childmap = new HashMap<String, String>();
                        Element childitem = (Element) cNodeList.item(j);
                        childmap.put("label", childitem.getAttribute(KEY_LABEL));
                        childmap.put(KEY_ICON, childitem.getAttribute(KEY_ICON));
                        childmap.put(KEY_PATH_CHAPTER, childitem.getAttribute(KEY_PATH_CHAPTER));
                        childmap.put(KEY_DESCRIPTION, childitem.getAttribute(KEY_DESCRIPTION));
                        childmap.put("parent_name", "parent" + i);
                        menuItemsChild.add(childmap);
                    }
                } else {

                    // A leaf counts as a menu item only when its parent element has no attributes,
                    // which keeps leaves already collected as children from being added twice.
                    if (nl.item(i).getParentNode().getAttributes().getLength() == 0) {
                        map.put("label", item.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, item.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, item.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, item.getAttribute(KEY_DESCRIPTION));
                        menuItems.add(map);
                    }

                }

            }
            int count = menuItems.size();
            int count1 = menuItemsChild.size();
            Log.i("count", String.valueOf(count));
            Log.i("count", String.valueOf(count1));
            // When any children exist only their files are parsed and the parents' own paths are
            // ignored; otherwise each plain menu item's file is parsed.
            if (menuItemsChild.size() > 0) {
                /*TODO
                 *   If there is a CHILD**/

                for (int t = 0; t < menuItemsChild.size(); t++) {
                    String Base_path = AppPreference.getBasePathxml(StudySubjectContainerActivityFinal.this);

                    // The chapter path from the attribute is appended directly to the XML base
                    // path; a missing attribute gives an empty string and so just the base path.
                    File pickedDir1 = new File(Base_path  + menuItemsChild.get(t).get(KEY_PATH_CHAPTER));
                    Log.i("xml", String.valueOf(pickedDir1));
                    xmlparsing1(pickedDir1);
                }

            } else {

                /*TODO
                 *     If there is no child **/
                if (menuItems.size() > 0) {
                    /*TODO
                     *   Get all XML data in local array list xml items*/
                    for (int t = 0; t < menuItems.size(); t++) {
                        String Base_path = AppPreference.getBasePathxml(StudySubjectContainerActivityFinal.this);
                        File pickedDir1 = new File(Base_path  + menuItems.get(t).get(KEY_PATH_CHAPTER));
                        Log.i("xml", String.valueOf(pickedDir1));
                        xmlparsing1(pickedDir1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one module file and recounts video and interactive entries over every module
     * collected so far.
     */
    private void xmlparsing1(File pickedDir) {
        try {
            InputStream is =new FileInputStream(pickedDir.getPath());
            // Each "&" not followed by "amp;" is escaped, so a bare "A & B" parses; any other
            // entity such as "&lt;" is escaped too and is read as literal text.
            String result = CharStreams.toString(new InputStreamReader(is, Charsets.UTF_8))
                    .replaceAll("&(?!amp;)", "&amp;");
            // Only printable ASCII from space to tilde is kept, which also removes newlines, tabs
            // and all non-ASCII letters before parsing; the log shows the text before this step.
            String response = result.replaceAll("[^\\x20-\\x7e]", "");
            Log.i("xml_result",result);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The stripped string is what gets parsed, not the raw result.
            Document doc = db.parse(new InputSource(new StringReader(response)));

            Element e = doc.getDocumentElement();
            NodeList nl = doc.getElementsByTagName("node");

            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element item = (Element) nl.item(i);
                map.put("label", item.getAttribute("label"));
                map.put("urlpath", item.getAttribute("path"));
                map.put("thumbnail", item.getAttribute("thumbnail"));
                xmlitems1.add(map);

            }
            video_count = 0;
            interactive_count = 0;
            for (int t = 0; t < xmlitems1.size(); t++) {
                // A module is a video when its thumbnail name matches one of these four file
                // names, ignoring case; anything else, including a missing thumbnail, counts as
                // interactive.
                if (xmlitems1.get(t).get("thumbnail").equalsIgnoreCase("course.jpg")
                        || xmlitems1.get(t).get("thumbnail").equalsIgnoreCase("live_video.jpg")
                        || xmlitems1.get(t).get("thumbnail").equalsIgnoreCase("video_icon.png")
                        || xmlitems1.get(t).get("thumbnail").equalsIgnoreCase("notes_video.jpg")) {
                    video_count++;
                } else {
                    interactive_count++;
                }
            }

            // Counts are stored as strings and overwritten on each call, so the last parsed file
            // leaves totals for everything in xmlitems1.
            AppPreference.setVideo_count(this,String.valueOf(video_count));
            AppPreference.setInteractive_count(this,String.valueOf(interactive_count));
            int count = xmlitems1.size();
            AppPreference.setChapter_module_count(this,String.valueOf(count));
            Log.i("final_count",String.valueOf(count));
            Log.i("video_count",String.valueOf(video_count));
            Log.i("interactive_count",String.valueOf(interactive_count));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Posts to a service URL for one tab's chapter index and hands the text to getxmlMethod;
     * errors are ignored and leave that tab's counts unchanged.
     */
    private void loadChaptersSmartSchool(final String service_url) {
        StringRequest req = new StringRequest(Request.Method.POST, service_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers the response on the main thread, so the parsing that follows
                // runs there.
                Log.e("REPONCE", response);
                if (response != null) {


                    try {

                        if (response != null) {
                            // Strip the UTF-8 byte order mark read as Latin-1
                            getxmlMethod(response.replaceAll("ï»¿", ""));
                        } else {
                            final CustomDialog dialog = new CustomDialog(context);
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
                        e.printStackTrace();


                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }
        }) {
        };
        // Caching is off so each visit fetches the current index from the server.
        req.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(req);
    }

    /**
     * Online version of getxmlMethod1: it parses the index from a string and requests the listed
     * chapters over the network instead of reading files.
     */
    private void getxmlMethod(String xmlfile) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<HashMap<String, String>>();
            menuItemsChild.clear();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            // Removing newlines and tabs keeps indentation made of those characters from becoming
            // text children, which changes what hasChildNodes reports below.
            xmlfile = xmlfile.trim().replaceAll("\n", "");
            xmlfile = xmlfile.replaceAll("\t", "");
            is.setCharacterStream(new StringReader(xmlfile));


            Document doc = db.parse(is);
            Element e = doc.getDocumentElement();
            NodeList nl = doc.getElementsByTagName("node");

            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();

                Element item = (Element) nl.item(i);
                e.getChildNodes();
                Element child = (Element) nl.item(i);
                NodeList cNodeList = child.getElementsByTagName("node");
                if (nl.item(i).hasChildNodes()) {
                    map.put("label", item.getAttribute(KEY_LABEL));
                    map.put("path_chapter", item.getAttribute(KEY_PATH_CHAPTER));
                    map.put("description", item.getAttribute(KEY_DESCRIPTION));
                    map.put("child_name", "parent" + i);
                    menuItems.add(map);

                    for (int j = 0; j < cNodeList.getLength(); j++) {
                        HashMap<String, String> childmap = new HashMap<String, String>();
                        Element childitem = (Element) cNodeList.item(j);
                        childmap.put("label", childitem.getAttribute(KEY_LABEL));
                        childmap.put(KEY_ICON, childitem.getAttribute(KEY_ICON));
                        childmap.put(KEY_PATH_CHAPTER, childitem.getAttribute(KEY_PATH_CHAPTER));
                        childmap.put(KEY_DESCRIPTION, childitem.getAttribute(KEY_DESCRIPTION));
                        childmap.put("parent_name", "parent" + i);
                        menuItemsChild.add(childmap);
                    }
                } else {

                    if (nl.item(i).getParentNode().getAttributes().getLength() == 0) {
                        map.put("label", item.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, item.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, item.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, item.getAttribute(KEY_DESCRIPTION));
                        menuItems.add(map);
                    }

                }

            }
            int count = menuItems.size();
            int count1 = menuItemsChild.size();
            Log.i("count", String.valueOf(count));
            Log.i("count", String.valueOf(count1));
            // As in the offline path, children take priority over the parents' paths, and nothing
            // is requested when the index has no nodes.
            if (menuItemsChild.size() > 0) {
                /*TODO
                 *   Call the chapter url**/
                loadTopic(menuItemsChild);
            } else {
                /*TODO
                 *   Call the chapter url**/
                if (menuItems.size() > 0) {
                    loadTopic(menuItems);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online tab setup: requests every tab's index first, then builds the fragments without
     * waiting, so counts arrive after the tabs are already shown.
     */
    private void setupViewPager(ViewPager viewPager) {
        String subject_name = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Request the chapter list of every tab from the server
        for (int i = 0; i < newlist.size(); i++) {
            String service_pathurl = service_path_new[i];
            loadChaptersSmartSchool(service_pathurl);
        }

        // service_path_new must be at least as long as newlist; tab i is paired with path i of a
        // separately sorted list, so titles and paths line up only when both sort into the same
        // order.
        for (int i = 0; i < newlist.size(); i++) {
            StudyChapterFragment chapters = new StudyChapterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("service_pathurl", service_path_new[i]);
            bundle.putString("inner_path", inner_path);
            bundle.putString("coursename", subject_name);
            bundle.putString("sub_path", sub_path);
            bundle.putString("frag_type", frag_type);
            chapters.setArguments(bundle);
            adapter.addFragment(chapters, newlist.get(i).replaceAll(".xml", "").replaceAll("%20", " ").replaceAll("_", " "), "frag" + i + "1");
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Runs getxmlMethod1 on a background thread with a blocking progress dialog shown for its
     * duration.
     */
    public class Xmlmethod extends AsyncTask<String, String, String> {

        /**
         * Created with the activity as its context so it can be shown before the background work
         * starts.
         */
        final Progress pd = new Progress(StudySubjectContainerActivityFinal.this);
        File pickedDir;


        public Xmlmethod(File pickedDir) {
            this.pickedDir = pickedDir;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        /**
         * The file parse and the AppPreference writes happen off the main thread; the return value
         * carries nothing.
         */
        @Override
        protected String doInBackground(String... strings) {
            /*TODO
             *   Call Xml methhod**/
            getxmlMethod1(pickedDir);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Keeps fragments, titles, tags and name lists in parallel lists where index i describes page
     * i; the state adapter may destroy off-screen fragments and rebuild them from their saved
     * state.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private List<String> mFragmentTagList = new ArrayList<>();
        private ArrayList<ArrayList<String>> newList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Each add notifies the pager, so a page appears as soon as it is added.
         */
        public void addFragment(Fragment fragment, String title, String tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentTagList.add(tag);

            notifyDataSetChanged();
        }

        /**
         * TabLayout reads tab labels from here after setupWithViewPager.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public List<String> getmFragmentTagList() {
            return mFragmentTagList;
        }

        public void setmFragmentTagList(List<String> mFragmentTagList) {
            this.mFragmentTagList = mFragmentTagList;
        }

        /**
         * The second argument becomes the tab title; it is always passed as "" in this activity.
         */
        public void addFragment2(StudyChapterFragment chapters, String inner_path, ArrayList<String> name_list, String frag) {

            mFragmentList.add(chapters);
            mFragmentTitleList.add(inner_path);
            newList.add(name_list);
            mFragmentTagList.add(frag);

            notifyDataSetChanged();

        }
    }


    /**
     * Also stores the activity as context for the network calls that are made later.
     */
    @Override
    public void referView() {
        context = this;
        rectback = (ImageView) findViewById(R.id.rectback);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        txtheading = (TextView) findViewById(R.id.txtheading);
        publisher_name = (TextView) findViewById(R.id.publisher_name);

        book_name = AppPreference.getBook_name(this);
        book_board_name = AppPreference.getBook_board_name(this);

        txtstudent_name=(TextView)findViewById(R.id.txtname);
        AppPreference.getName(this).replaceAll("\\s.*", "");
        // The publisher label appears as board name, a dash, then book name only when a book name
        // is stored; otherwise the view is removed from the layout.
        if(book_name!=null){
            publisher_name.setText(book_board_name+"-"+book_name);
            publisher_name.setVisibility(View.VISIBLE);
        }else{
            publisher_name.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    /**
     * Online setup: reads the service paths and titles from the intent, builds tabs, and sets a
     * localised heading.
     */
    @Override
    public void initialize() {
        servicepatharr = new ArrayList<>();
        coursename = getIntent().getStringExtra("coursename");
        sub_path = getIntent().getStringExtra("sub_path");

        SetterGetter.subjectname = coursename;
        inner_path = getIntent().getStringExtra("inner_path");
        name_list = getIntent().getStringArrayListExtra("name_list");
        service_path = getIntent().getStringArrayExtra("service_path");
        namearray = getIntent().getStringArrayExtra("namearray");
        frag_type = getIntent().getStringExtra("frag_type");
        newlist = new ArrayList<>();

        /*TODO
         *   **Sorting of chapters** */
        ArrayList<String> newlist2nd = new ArrayList<>();

        // service_path must be non-null whenever namearray is; its length is used below without a
        // check.
        if (namearray != null) {
            for (String aNamearray : namearray) {
                newlist2nd.add(aNamearray);
            }
            Collections.sort(newlist2nd);


            /*TODO
             *   **Sorting tabs with numbers.***
             *     Tab Sorting  with Digits  which is in xml files*/


            for (int i = 0; i < newlist2nd.size(); i++) {
                newlist.add(newlist2nd.get(i).replaceAll("[0-9]", "").replaceAll("%", " "));
            }
            // Paths are sorted independently of the titles, so tab i gets the i-th path in sorted
            // order.
            servicepatharr.clear();
            for (int j = 0; j < service_path.length; j++) {
                servicepatharr.add(service_path[j]);
            }
            Collections.sort(servicepatharr);
            String[] item2 = servicepatharr.toArray(new String[servicepatharr.size()]);
            service_path_new = item2;
            setupViewPager(viewPager);
            // Keeps every tab's fragment alive, so switching tabs does not rebuild fragments and
            // repeat their loading.
            viewPager.setOffscreenPageLimit(service_path.length);


            // In Hindi the heading comes from string resources; a subject not listed here leaves
            // the heading text unchanged.
            if(LocaleHelper.getLanguage(StudySubjectContainerActivityFinal.this).equalsIgnoreCase("hi")){
                if(coursename.equalsIgnoreCase("Maths")){
                    txtheading.setText(R.string.maths);
                }else if(coursename.equalsIgnoreCase("Science")){
                    txtheading.setText(R.string.science);
                }else if(coursename.equalsIgnoreCase("EVS")){
                    txtheading.setText(R.string.evs);
                }else if(coursename.equalsIgnoreCase("EVS Library")){
                    txtheading.setText(R.string.evs);
                }else if(coursename.equalsIgnoreCase("Computers")){
                    txtheading.setText(R.string.computers);
                }else if(coursename.equalsIgnoreCase("English")){
                    txtheading.setText(R.string.english);
                }else if(coursename.equalsIgnoreCase("Hindi")){
                    txtheading.setText(R.string.hindi);
                } else if(coursename.equalsIgnoreCase("General Knowledge")){
                    txtheading.setText(R.string.gk);
                }else if(coursename.equalsIgnoreCase("Scholar Zone")){
                    txtheading.setText(R.string.scholar_zone);
                }else if(coursename.equalsIgnoreCase("History")){
                    txtheading.setText(R.string.history);
                }else if(coursename.equalsIgnoreCase("Civics")){
                    txtheading.setText(R.string.civics);
                }else if(coursename.equalsIgnoreCase("Geography")){
                    txtheading.setText(R.string.geography);
                }else if(coursename.equalsIgnoreCase("Economics")){
                    txtheading.setText(R.string.economics);
                }else if(coursename.equalsIgnoreCase("Physics")){
                    txtheading.setText(R.string.physics);
                }else if(coursename.equalsIgnoreCase("Chemistry")){
                    txtheading.setText(R.string.chemistry);
                }else if(coursename.equalsIgnoreCase("Biology")){
                    txtheading.setText(R.string.biology);
                }else if(coursename.equalsIgnoreCase("Accountancy")){
                    txtheading.setText(R.string.accountancy);
                }else if(coursename.equalsIgnoreCase("Business Studies")){
                    txtheading.setText(R.string.business_studies);
                }else if(coursename.equalsIgnoreCase("Art")){
                    txtheading.setText(R.string.art);
                }else if(coursename.equalsIgnoreCase("Rhymes")){
                    txtheading.setText(R.string.rhymes);
                }else if(coursename.equalsIgnoreCase("All")){
                    txtheading.setText(R.string.all);
                } else if(coursename.equalsIgnoreCase("Special Learning Zone")){
                    txtheading.setText(R.string.special_learning);
                }else if(coursename.equalsIgnoreCase("Political Science")){
                    txtheading.setText(R.string.political_science);
                }else if(coursename.equalsIgnoreCase("Social and Political Life")){
                    txtheading.setText(R.string.social_political);
                }

            }else{
                // Other languages show the English name with its first letter uppercased, for
                // example "maths" becomes "Maths".
                txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
            }

            tabLayout.setupWithViewPager(viewPager);
        } else {
            // Without a name array the single-tab layout is built from inner_path and name_list.
            setupnewViewPager(viewPager);
        }


        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }


    /**
     * Sends one POST per entry, each to a fixed base URL plus that entry's chapter path; responses
     * come back in any order and each one is passed to xmlparsing.
     */
    private void loadTopic(final ArrayList<HashMap<String, String>> xmlUrl) {
        hideKeyboard();
        for (int u = 0; u < xmlUrl.size(); u++) {
            // A missing path attribute gives an empty string, so the request then goes to the base
            // URL alone.
            StringRequest req = new StringRequest(Request.Method.POST,  "https://www.eduportal.example/content/"+xmlUrl.get(u).get(KEY_PATH_CHAPTER), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("REPONCE", response);
                    if (response != null) {
                        hideKeyboard();

                        try {
                            if (response != null) {
                                // The byte order mark is removed before parsing, because the
                                // parser rejects characters placed before the root element.
                                xmlparsing(response.replaceAll("ï»¿", ""));
                            } else {
                                final CustomDialog dialog = new CustomDialog(getApplicationContext());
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
                            e.printStackTrace();

                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Each failed request shows its own snackbar, so several failures show several
                    // messages.
                    showSnakebar("Please check internet connection");
                }
            }) {
            };
            req.setShouldCache(false);
            // context was set in referView, so the queue is tied to this activity.
            MySingleton.getInstance(context).addToRequestQueue(req);
        }
    }

    /**
     * Parses one downloaded chapter file into xmlitems and recounts video and interactive modules
     * over every entry received so far.
     */
    private void xmlparsing(String xmlfile) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xmlfile));


            Document doc = db.parse(is);
            NodeList nl = doc.getElementsByTagName("node");

            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element item = (Element) nl.item(i);
                map.put("label", item.getAttribute("label"));
                // The online files keep the link in "urlpath", while the offline files use "path".
                map.put("urlpath", item.getAttribute("urlpath"));
                map.put("thumbnail", item.getAttribute("thumbnail"));
                map.put("video_id", item.getAttribute("video_id"));
                xmlitems.add(map);

            }
            video_count = 0;
            interactive_count = 0;
            for (int t = 0; t < xmlitems.size(); t++) {
                // Any non-empty video_id makes a video; for example 3 nodes with one video_id give
                // 1 video, 2 interactive and 3 modules, and a second response of 2 plain nodes
                // raises that to 1, 4 and 5.
                if (!xmlitems.get(t).get("video_id").equalsIgnoreCase("")) {
                    video_count++;
                } else {
                    interactive_count++;
                }
            }

            // Each response overwrites the stored counts, so they reach their final totals only
            // after the last request finishes.
            AppPreference.setVideo_count(this,String.valueOf(video_count));
            AppPreference.setInteractive_count(this,String.valueOf(interactive_count));
            int count = xmlitems.size();
            AppPreference.setChapter_module_count(this,String.valueOf(count));
            Log.i("final_count",String.valueOf(count));
            Log.i("video_count",String.valueOf(video_count));
            Log.i("interactive_count",String.valueOf(interactive_count));

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /*TODO
     *   **Calling back button pressed**
     *     button for going to previous screen.*/
    @Override
    public void onBackPressed() {
        // Only hands back to the default behaviour, which closes this activity.
        super.onBackPressed();
    }


}
