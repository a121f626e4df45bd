/*
 * Shows one subject's chapters as tabs in a ViewPager, each tab a StudyChapterFragment, with all
 * inputs taken from Intent extras. onCreate looks up the views first, then starts loading only
 * once the study flag is set. Otherwise onResume shows a help overlay, sets the flag, and starts
 * loading when the user taps it. The offline path (initialize1) parses index XML files from local
 * paths built from AppPreference, while the online path (initialize) POSTs to the service paths
 * through the MySingleton request queue. Both paths sort the index entries into menuItems and
 * menuItemsChild, then read each chapter's module list into xmlitems or xmlitems1 and store video,
 * interactive and total counts in AppPreference.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.StudyChapterFragment;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.SetterGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Implements ActivitySetup; referView must run before initialize or initialize1, because both
 * write into the TextViews, pager and tabs that referView looks up.
 */
public class StudySubjectContainerActivity extends BaseActivityFinal implements ActivitySetup {

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Back button; both initializers wire it to onBackPressed.
     */
    RippleView rectback;
    public static final String KEY_LABEL = "label";
    static final String KEY_ICON = "icon";
    /**
     * Rebuilt on every index parse, so after several tabs are parsed only the last file's or
     * response's entries remain here.
     */
    ArrayList<HashMap<String, String>> menuItems, menuItemsChildToSend;
    /**
     * Descendant node entries of index nodes that have child nodes; each carries parent_name
     * "parent"+i, which matches the parent's child_name.
     */
    ArrayList<HashMap<String, String>> menuItemsChild;
    /**
     * Online module list; loadTopic responses only append to it, so it accumulates every chapter
     * of every tab loaded by this activity instance.
     */
    ArrayList<HashMap<String, String>> xmlitems = new ArrayList<HashMap<String, String>>();
    /**
     * Offline counterpart of xmlitems, filled from local chapter files by xmlparsing1 and likewise
     * only appended to.
     */
    ArrayList<HashMap<String, String>> xmlitems1 = new ArrayList<HashMap<String, String>>();
    /**
     * Reset to zero before each recount and recomputed over the whole accumulated list, so the
     * last parse determines the stored values.
     */
    int video_count = 0;
    int interactive_count = 0;
    /**
     * service_path comes from the extras; service_path_new is its sorted copy, read by tab index
     * alongside newlist.
     */
    String[] service_path, service_path_new;
    String[] namearray;
    /**
     * Tab titles built from the sorted namearray; its size sets how many tabs and per-tab requests
     * or file reads are made.
     */
    List<String> newlist;
    public String chapterlisturl;
    String sub_path;
    public static final String KEY_PATH_CHAPTER = "path_chapter";
    public static final String KEY_DESCRIPTION = "description";
    TextView publisher_name;
    String book_name, book_board_name, frag_type;
    String path;
    String inner_path;
    TextView txtheading;
    String coursename, board_name;
    /**
     * name_list is only read on the online single-tab path (setupnewViewPager); servicepatharr is
     * the sortable working copy behind service_path_new.
     */
    ArrayList<String> servicepatharr, name_list = new ArrayList<>();
    ArrayList<String> subjectList = new ArrayList<>();

    /**
     * The layout must be set before referView can find views. Loading starts here only when the
     * study flag is already true; on first use the overlay shown from onResume starts it instead,
     * so it never runs twice. The offline flag selects local files over network requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studysubjectcontainer_activity);
        referView();
        setUpActionBar();
        applyTypeFace();
        if (AppPreference.getstudy(StudySubjectContainerActivity.this)) {
            if (AppPreference.getOffline(StudySubjectContainerActivity.this)) {
                initialize1();
            } else {
                initialize();
            }
        }
    }

    /**
     * Offline setup. Example: namearray {"2Physics%Notes.xml","1Algebra.xml"} sorts to
     * "1Algebra.xml","2Physics%Notes.xml". That gives newlist "Algebra.xml","Physics Notes.xml",
     * and service_path_new holds the unsorted-name originals in the same order. Without namearray
     * a single tab is built from subjectList instead.
     */
    private void initialize1() {
        servicepatharr = new ArrayList<String>();
        sub_path = getIntent().getStringExtra("sub_path");
        coursename = getIntent().getStringExtra("coursename");
        SetterGetter.subjectname = coursename;
        namearray = getIntent().getStringArrayExtra("namearray");
        subjectList = getIntent().getStringArrayListExtra("subjectList");
        path = getIntent().getStringExtra("path");
        newlist = new ArrayList<String>();
        board_name = getIntent().getStringExtra("board_name");
        ArrayList<String> arr = new ArrayList<>();
        servicepatharr.clear();
        if (namearray != null) {
            for (int i = 0; i < namearray.length; i++) {
                servicepatharr.add(namearray[i]);
            }
            // servicepatharr and arr are both copies of namearray sorted the same way, so
            // service_path_new[i] and newlist[i] always come from the same name.
            Collections.sort(servicepatharr);
            service_path_new = servicepatharr.toArray(new String[servicepatharr.size()]);
            for (String s : namearray) {
                arr.add(s);
            }
            Collections.sort(arr);
            for (int i = 0; i < arr.size(); i++) {
                // Strips every digit and turns each % into a space, e.g. "3Light%Waves.xml"
                // becomes "Light Waves.xml".
                String page_name_check = arr.get(i).replaceAll("[0-9]", "").replaceAll("%", " ");
                newlist.add(page_name_check);
            }
            // Must run after service_path_new and newlist are filled, since setupViewPager1
            // indexes both by tab position.
            setupViewPager1(viewPager, board_name);
            // Capitalises only the first letter; coursename must be non-null and non-empty or
            // substring throws.
            txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
            // Called after the adapter is set so that the tabs take their titles from
            // getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        } else {
            setupOfflineViewPager(viewPager);
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The overlay shows only while the study flag is false; showOverLay sets it at once, so later
     * resumes skip it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AppPreference.getstudy(StudySubjectContainerActivity.this)) {
            showOverLay();
        }
    }

    /**
     * The flag is stored before the dialog appears, so closing the app without tapping still
     * counts as seen. The pager stays empty until the content area is tapped, which dismisses the
     * dialog and runs the same offline or online setup that onCreate would have run.
     */
    private void showOverLay() {
        AppPreference.setstudy(StudySubjectContainerActivity.this, true);
        // The translucent, title-less theme lets the help image cover the screen over the
        // activity.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout content = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.study);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppPreference.getOffline(StudySubjectContainerActivity.this)) {
                    initialize1();
                } else {
                    initialize();
                }
            }
        });

        dialog.show();
    }

    /**
     * Single-tab offline fallback when no namearray was passed. The fragment receives the full
     * subject list and the base path, and the tab title is empty. frag_type is assigned only in
     * initialize, so on this path it carries null.
     */
    private void setupOfflineViewPager(ViewPager viewPager) {
        // The fragment gets the course name with a lower-case first letter, while the heading uses
        // an upper-case one.
        String coursename1 = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        StudyChapterFragment studyChapterFragment = new StudyChapterFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putStringArrayList("subjectList", subjectList);
        args.putStringArray("name_array", namearray);
        args.putString("coursename", coursename1);
        args.putString("sub_path", sub_path);
        args.putString("board_name", board_name);
        args.putString("frag_type", frag_type);
        studyChapterFragment.setArguments(args);
        // Stores subjectList alongside the fragment through addFragment2's extra list.
        adapter.addFragment2(studyChapterFragment, "", subjectList, "frag");
        viewPager.setAdapter(adapter);
        txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Single-tab online fallback when namearray is missing. The fragment is driven by inner_path
     * and name_list from the extras instead of per-tab service paths.
     */
    private void setupnewViewPager(ViewPager viewPager) {
        String coursename1 = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        StudyChapterFragment studyChapterFragment = new StudyChapterFragment();
        Bundle args = new Bundle();
        args.putString("inner_path", inner_path);
        args.putStringArrayList("name_list", name_list);
        args.putString("coursename", coursename1);
        args.putString("sub_path", sub_path);
        args.putString("frag_type", frag_type);
        studyChapterFragment.setArguments(args);
        adapter.addFragment2(studyChapterFragment, "", name_list, "frag");
        viewPager.setAdapter(adapter);
        txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Works in two passes. The first parses every tab's local index file synchronously, which
     * fills xmlitems1 and the stored counts. The second builds one fragment per tab.
     */
    private void setupViewPager1(ViewPager viewPager, String board_name) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < newlist.size(); i++) {
            // This loop-local path shadows the field; the later args.putString("path", path) is
            // outside this scope and sends the field value.
            String path = service_path_new[i];
            String basePath = AppPreference.getPathBase(StudySubjectContainerActivity.this);
            String pathvalue = AppPreference.getXmlPath(StudySubjectContainerActivity.this);
            if (board_name != null) {
                // Example: base "/data/a/", xml path "x/", board "B1" and name "1Algebra.xml" give
                // "/data/a/x/1B_B1/1Algebra.xml". Without a board the "1B_" folder is left out.
                File yourDir = new File(basePath + pathvalue + "1B_" + board_name + "/" + path);
                Log.i("xml", String.valueOf(yourDir));
                getxmlMethod1(yourDir);
            } else {
                File yourDir = new File(basePath + pathvalue + path);
                Log.i("xml", String.valueOf(yourDir));
                getxmlMethod1(yourDir);
            }
        }
        String coursename2 = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);
        for (int i = 0; i < newlist.size(); i++) {
            StudyChapterFragment studyChapterFragment = new StudyChapterFragment();
            Bundle args = new Bundle();
            args.putString("service_pathurl", service_path_new[i]);
            args.putStringArray("name_array", namearray);
            args.putStringArrayList("subjectList", subjectList);
            args.putString("board_name", board_name);
            args.putString("coursename", coursename2);
            // The key is "Sub_path" with a capital S, unlike "sub_path" in the other builders, so
            // the fragment finds it only under this exact key.
            args.putString("Sub_path", sub_path);
            args.putString("path", path);
            studyChapterFragment.setArguments(args);
            // ".xml" is a regex, so any character followed by "xml" is removed; "%20" and "_"
            // become spaces. "Light_Waves.xml" becomes "Light Waves". The tag for i=2 is "frag21".
            // setAdapter runs on every pass, and the last pass leaves the adapter holding all
            // tabs.
            adapter.addFragment(studyChapterFragment, (newlist.get(i).replaceAll(".xml", "")).replaceAll("%20", " ").replaceAll("_", " "), "frag" + i + "1");
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Parses a local index file. getElementsByTagName returns every node element at any depth, in
     * document order. A node with any child nodes is recorded as a parent, and all node elements
     * beneath it become children. A node with no children is kept only if its parent has no
     * attributes. Chapter files are then parsed for the children if there are any, otherwise for
     * the top-level items.
     */
    private void getxmlMethod1(File yourDir) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<HashMap<String, String>>();
            menuItemsChild.clear();
            FileInputStream fis = new FileInputStream(yourDir.getPath());
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(fis));
            Element docEle = doc.getDocumentElement();
            NodeList nl = doc.getElementsByTagName("node");

            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                docEle.getChildNodes();
                NodeList child = ((Element) nl.item(i)).getElementsByTagName("node");

                // hasChildNodes also counts text, so a node containing only whitespace is taken as
                // a parent with no children.
                if (nl.item(i).hasChildNodes()) {
                    map.put("label", e.getAttribute("label"));
                    map.put("path_chapter", e.getAttribute("path_chapter"));
                    map.put("description", e.getAttribute("description"));
                    // i is the position among all node elements, not among parents. If node 0 is a
                    // leaf and node 1 a parent, the tag is "parent1".
                    map.put("child_name", "parent" + i);

                    menuItems.add(map);
                    for (int j = 0; j < child.getLength(); j++) {
                        HashMap<String, String> map_child = new HashMap<String, String>();
                        Element c = (Element) child.item(j);
                        map_child.put("label", c.getAttribute("label"));
                        map_child.put("icon", c.getAttribute("icon"));
                        map_child.put("path_chapter", c.getAttribute("path_chapter"));
                        map_child.put("description", c.getAttribute("description"));
                        map_child.put("parent_name", "parent" + i);
                        menuItemsChild.add(map_child);
                    }
                } else {
                    // getParentNode returns the direct parent. An attribute-less parent, such as a
                    // bare root, marks a top-level leaf. Leaves under an attributed parent are
                    // skipped here because they were already collected as that parent's children.
                    Node grandparent = nl.item(i).getParentNode();
                    NamedNodeMap attribute = grandparent.getAttributes();
                    if (attribute.getLength() == 0) {
                        map.put("label", e.getAttribute("label"));
                        map.put("icon", e.getAttribute("icon"));
                        map.put("path_chapter", e.getAttribute("path_chapter"));
                        map.put("description", e.getAttribute("description"));
                        menuItems.add(map);
                    }
                }
            }
            int count = menuItems.size();
            int count1 = menuItemsChild.size();
            Log.i("count", String.valueOf(count));
            Log.i("count", String.valueOf(count1));
            // Children take precedence. Top-level items are read only when no node has child
            // nodes, so a parent's own path_chapter is not parsed when children exist.
            if (menuItemsChild.size() > 0) {
                for (int i = 0; i < menuItemsChild.size(); i++) {
                    // Chapter files resolve against getBasePathxml, a different base from the
                    // getPathBase plus getXmlPath used for index files.
                    String basePath = AppPreference.getBasePathxml(StudySubjectContainerActivity.this);
                    File yourDir1 = new File(basePath + menuItemsChild.get(i).get("path_chapter"));
                    Log.i("xml", String.valueOf(yourDir1));
                    xmlparsing1(yourDir1);
                }
            } else if (menuItems.size() > 0) {
                for (int i = 0; i < menuItems.size(); i++) {
                    String basePath = AppPreference.getBasePathxml(StudySubjectContainerActivity.this);
                    File yourDir1 = new File(basePath + menuItems.get(i).get("path_chapter"));
                    Log.i("xml", String.valueOf(yourDir1));
                    xmlparsing1(yourDir1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole chapter file as UTF-8 and repairs it before parsing. Every & not followed by
     * "amp;" becomes "&amp;", other entity references included; "A & B" becomes "A &amp; B". Then
     * everything outside printable ASCII 0x20–0x7e is removed, including newlines, tabs and
     * non-ASCII letters.
     */
    private void xmlparsing1(File yourDir1) {
        try {
            FileInputStream fis = new FileInputStream(yourDir1.getPath());
            Reader reader = new InputStreamReader(fis, Charsets.UTF_8);
            String xml_value = CharStreams.toString(reader);
            String str_corrected = xml_value.replaceAll("&(?!amp;)", "&amp;");
            String notPrintableRemoved = str_corrected.replaceAll("[^\\x20-\\x7e]", "");
            // Logs the text after & escaping but before the non-printable removal, so the log can
            // differ from what is parsed.
            Log.i("xml_result", str_corrected);

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(notPrintableRemoved)));
            Element docElement = doc.getDocumentElement();
            NodeList nl = doc.getElementsByTagName("node");

            for (int j = 0; j < nl.getLength(); j++) {
                // creating new HashMap
                HashMap<String, String> map_child = new HashMap<String, String>();
                Element c = (Element) nl.item(j);
                map_child.put("label", c.getAttribute("label"));
                // Offline files hold the link in the "path" attribute; it is stored under
                // "urlpath" to match the key the online parser uses.
                map_child.put("urlpath", c.getAttribute("path"));
                map_child.put("thumbnail", c.getAttribute("thumbnail"));
                xmlitems1.add(map_child);
            }

            // Recounts over every entry accumulated so far, so after setupViewPager1 the stored
            // counts span all chapters of all tabs.
            video_count = 0;
            interactive_count = 0;
            for (int i = 0; i < xmlitems1.size(); i++) {
                // getAttribute returns an empty string for a missing attribute, so these checks
                // are not affected by null. Example: thumbnails "course.jpg", "quiz.png" and none
                // give video 1, interactive 2 and total 3.
                if (xmlitems1.get(i).get("thumbnail").equalsIgnoreCase("course.jpg") || xmlitems1.get(i).get("thumbnail").equalsIgnoreCase("live_video.jpg") ||
                        xmlitems1.get(i).get("thumbnail").equalsIgnoreCase("video_icon.png") || xmlitems1.get(i).get("thumbnail").equalsIgnoreCase("notes_video.jpg")) {
                    video_count = video_count + 1;
                } else {
                    interactive_count = interactive_count + 1;
                }
            }
            // Stored as strings and overwritten on each call, so the last call's cumulative totals
            // remain.
            AppPreference.setVideo_count(StudySubjectContainerActivity.this, String.valueOf(video_count));
            AppPreference.setInteractive_count(StudySubjectContainerActivity.this, String.valueOf(interactive_count));
            int total_cout = xmlitems1.size();
            AppPreference.setChapter_module_count(StudySubjectContainerActivity.this, String.valueOf(total_cout));
            Log.i("final_count", String.valueOf(total_cout));
            Log.i("video_count", String.valueOf(video_count));
            Log.i("interactive_count", String.valueOf(interactive_count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs with no body to one tab's service path and passes the response, with any decoded byte
     * order mark removed, to getxmlMethod. Requests are asynchronous, so when several tabs call
     * this, responses may arrive in any order. Failures are ignored.
     */
    private void loadChaptersSmartSchool(String service_path) {
        String url = service_path;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", response);
                        if (response != null) {
                            try {
                                if (response != null) {
                                    // strip a UTF-8 byte order mark decoded as Latin-1
                                    getxmlMethod(response.replaceAll("\u00ef\u00bb\u00bf", ""));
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };
        // Disables Volley's cache so each visit fetches the index afresh.
        postRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(postRequest);


    }

    /**
     * Online counterpart of getxmlMethod1, using the same parent, child and top-level leaf rules.
     * The response is trimmed and its newlines and tabs removed before parsing, so indentation
     * adds fewer whitespace text nodes that would make hasChildNodes true. The chosen list is
     * handed to loadTopic for network fetches instead of file reads.
     */
    private void getxmlMethod(String content) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<HashMap<String, String>>();
            menuItemsChild.clear();
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            // Example: "\n<root>\n\t<node label=\"A\"/>\n</root>" becomes "<root><node
            // label=\"A\"/></root>".
            is.setCharacterStream(new StringReader(content.trim().replaceAll("\n", "").replaceAll("\t", "")));
            Document doc = db.parse(is);
            Element docEle = doc.getDocumentElement();
            NodeList nl = doc.getElementsByTagName("node");

            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                docEle.getChildNodes();
                NodeList child = ((Element) nl.item(i)).getElementsByTagName("node");

                if (nl.item(i).hasChildNodes()) {
                    map.put("label", e.getAttribute("label"));
                    map.put("path_chapter", e.getAttribute("path_chapter"));
                    map.put("description", e.getAttribute("description"));
                    map.put("child_name", "parent" + i);
                    menuItems.add(map);
                    for (int j = 0; j < child.getLength(); j++) {
                        HashMap<String, String> map_child = new HashMap<String, String>();
                        Element c = (Element) child.item(j);
                        map_child.put("label", c.getAttribute("label"));
                        map_child.put("icon", c.getAttribute("icon"));
                        map_child.put("path_chapter", c.getAttribute("path_chapter"));
                        map_child.put("description", c.getAttribute("description"));
                        map_child.put("parent_name", "parent" + i);
                        menuItemsChild.add(map_child);
                    }
                } else {
                    Node grandparent = nl.item(i).getParentNode();
                    NamedNodeMap attribute = grandparent.getAttributes();
                    if (attribute.getLength() == 0) {
                        map.put("label", e.getAttribute("label"));
                        map.put("icon", e.getAttribute("icon"));
                        map.put("path_chapter", e.getAttribute("path_chapter"));
                        map.put("description", e.getAttribute("description"));
                        menuItems.add(map);
                    }
                }
            }
            int count = menuItems.size();
            int count1 = menuItemsChild.size();
            Log.i("count", String.valueOf(count));
            Log.i("count", String.valueOf(count1));
            // As offline, children win; top-level items are fetched only when no node has child
            // nodes.
            if (menuItemsChild.size() > 0) {
                loadTopic(menuItemsChild);
            } else if (menuItems.size() > 0) {
                loadTopic(menuItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires one index request per tab, then builds every fragment immediately without waiting. The
     * stored counts fill in later as responses arrive. service_path_new must have at least as many
     * entries as newlist.
     */
    private void setupViewPager(ViewPager viewPager) {
        String coursename1 = coursename.substring(0, 1).toLowerCase() + coursename.substring(1);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < newlist.size(); i++) {
            String path = service_path_new[i];
            loadChaptersSmartSchool(path);
        }
        for (int i = 0; i < newlist.size(); i++) {
            StudyChapterFragment studyChapterFragment = new StudyChapterFragment();
            Bundle args = new Bundle();
            args.putString("service_pathurl", service_path_new[i]);
            // Besides the tab's own service path, each fragment receives the shared inner_path and
            // frag_type.
            args.putString("inner_path", inner_path);
            args.putString("coursename", coursename1);
            args.putString("sub_path", sub_path);
            args.putString("frag_type", frag_type);
            studyChapterFragment.setArguments(args);
            adapter.addFragment(studyChapterFragment, (newlist.get(i).replaceAll(".xml", "")).replaceAll("%20", " ").replaceAll("_", " "), "frag" + i + "1");
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Also fills the publisher line as "board-book". Its visibility depends only on book_name, so
     * a null board name would print as "null".
     */
    @Override
    public void referView() {
        rectback = (RippleView) findViewById(R.id.rectback);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        txtheading = (TextView) findViewById(R.id.txtheading);
        publisher_name = (TextView) findViewById(R.id.publisher_name);
        book_name = AppPreference.getBook_name(this);
        book_board_name = AppPreference.getBook_board_name(this);
        if (book_name != null) {
            publisher_name.setText(book_board_name + "-" + book_name);
            publisher_name.setVisibility(View.VISIBLE);
        } else {
            publisher_name.setVisibility(View.GONE);
        }

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void setUpActionBar() {

    }


    /**
     * Online setup. Titles come from the sorted namearray and paths from the sorted service_path,
     * paired by sorted position. Each name matches its path only if both lists sort to the same
     * rank. service_path must be non-null whenever namearray is.
     */
    @Override
    public void initialize() {
        servicepatharr = new ArrayList<String>();
        coursename = getIntent().getStringExtra("coursename");
        sub_path = getIntent().getStringExtra("sub_path");
        SetterGetter.subjectname = coursename;
        inner_path = getIntent().getStringExtra("inner_path");
        name_list = getIntent().getStringArrayListExtra("name_list");
        service_path = getIntent().getStringArrayExtra("service_path");
        namearray = getIntent().getStringArrayExtra("namearray");
        frag_type = getIntent().getStringExtra("frag_type");
        newlist = new ArrayList<String>();
        ArrayList<String> arr = new ArrayList<>();
        if (namearray != null) {
            for (String s : namearray) {
                arr.add(s);
            }
            Collections.sort(arr);
            for (int i = 0; i < arr.size(); i++) {
                // Same clean-up as offline: digits removed and % turned into a space.
                String page_name_check = arr.get(i).replaceAll("[0-9]", "").replaceAll("%", " ");
                newlist.add(page_name_check);

            }
            servicepatharr.clear();
            for (int i = 0; i < service_path.length; i++) {
                servicepatharr.add(service_path[i]);
            }
            Collections.sort(servicepatharr);
            service_path_new = servicepatharr.toArray(new String[servicepatharr.size()]);
            setupViewPager(viewPager);
            // Keeps every tab's fragment alive off screen, so swiping back does not recreate
            // fragments that were given their arguments here.
            viewPager.setOffscreenPageLimit(service_path.length);
            txtheading.setText(coursename.substring(0, 1).toUpperCase() + coursename.substring(1));
            tabLayout.setupWithViewPager(viewPager);
        } else {
            setupnewViewPager(viewPager);
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Keeps parallel lists indexed by page position. addFragment appends to the fragment, title
     * and tag lists. addFragment2 also appends to newList, so newList lines up with the positions
     * only if every add used addFragment2.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private List<String> mFragmentTagList = new ArrayList<>();
        private ArrayList<ArrayList<String>> newList = new ArrayList<>(); // create an empty array;

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the stored instance instead of creating one; FragmentStatePagerAdapter calls
         * this whenever a page needs its fragment.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * notifyDataSetChanged after each add lets a pager already attached to this adapter pick
         * up the new count.
         */
        public void addFragment(Fragment fragment, String title, String tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentTagList.add(tag);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public List<String> getmFragmentTagList() {
            return mFragmentTagList;
        }

        /**
         * Replaces the tag list; later adds go to the new list, while fragments and titles keep
         * their old positions.
         */
        public void setmFragmentTagList(List<String> mFragmentTagList) {
            this.mFragmentTagList = mFragmentTagList;
        }

        public void addFragment2(StudyChapterFragment fragment, String title, ArrayList<String> arr, String tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            newList.add(arr);
            mFragmentTagList.add(tag);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Shows one non-cancelable progress dialog, then POSTs once for each entry's path_chapter
     * appended to a fixed library URL. An entry without path_chapter requests the bare base URL.
     * Each success is parsed into the shared xmlitems, and each failure shows a connection
     * message.
     */
    private void loadTopic(final ArrayList<HashMap<String, String>> menuitemChild) {
        hideKeyboard();
        final com.aldatro.android.smartschool.staticfunction.Progress pd = new com.aldatro.android.smartschool.staticfunction.Progress(this);
        pd.setCancelable(false);
        pd.show();
        for (int i = 0; i < menuitemChild.size(); i++) {
            String url = "https://www.content.example/library/" + menuitemChild.get(i).get("path_chapter");
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("REPONCE", response);
                            if (response != null) {
                                hideKeyboard();
                                // The first response to arrive closes the dialog, even though
                                // other chapter requests may still be pending; later responses
                                // find it already gone.
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();

                                }
                                try {
                                    if (response != null) {
                                        xmlparsing(response.replaceAll("\u00ef\u00bb\u00bf", ""));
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
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every failed request dismisses the dialog and shows the message, so
                            // several failures show it several times.
                            if (pd != null) {
                                pd.dismiss();
                            }
                            showSnakebar("Please check internet connection");
                        }
                    }) {
            };
            postRequest.setShouldCache(false);
            MySingleton.getInstance(context).addToRequestQueue(postRequest);

        }

    }

    /**
     * Parses one chapter response without the & escaping or character stripping used offline, so
     * malformed markup ends in the catch with nothing added. It reads "urlpath" and "video_id"
     * directly, appends to xmlitems, and recounts over the whole list.
     */
    private void xmlparsing(String response) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(response));
            Document doc = db.parse(is);
            NodeList nl = doc.getElementsByTagName("node");

            for (int j = 0; j < nl.getLength(); j++) {
                // creating new HashMap
                HashMap<String, String> map_child = new HashMap<String, String>();
                Element c = (Element) nl.item(j);
                map_child.put("label", c.getAttribute("label"));
                map_child.put("urlpath", c.getAttribute("urlpath"));
                map_child.put("thumbnail", c.getAttribute("thumbnail"));
                map_child.put("video_id", c.getAttribute("video_id"));
                xmlitems.add(map_child);
            }

            video_count = 0;
            interactive_count = 0;
            // Uses the same four video thumbnail names as the offline count; any other value,
            // including a missing one, counts as interactive.
            for (int i = 0; i < xmlitems.size(); i++) {
                if (xmlitems.get(i).get("thumbnail").equalsIgnoreCase("course.jpg") || xmlitems.get(i).get("thumbnail").equalsIgnoreCase("live_video.jpg") ||
                        xmlitems.get(i).get("thumbnail").equalsIgnoreCase("video_icon.png") || xmlitems.get(i).get("thumbnail").equalsIgnoreCase("notes_video.jpg")) {
                    video_count = video_count + 1;
                } else {
                    interactive_count = interactive_count + 1;
                }
            }
            AppPreference.setVideo_count(StudySubjectContainerActivity.this, String.valueOf(video_count));
            AppPreference.setInteractive_count(StudySubjectContainerActivity.this, String.valueOf(interactive_count));
            int total_cout = xmlitems.size();
            AppPreference.setChapter_module_count(StudySubjectContainerActivity.this, String.valueOf(total_cout));
            Log.i("final_count", String.valueOf(total_cout));
            Log.i("video_count", String.valueOf(video_count));
            Log.i("interactive_count", String.valueOf(interactive_count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
