/*
 * Shows a locally stored HTML page in a WebView, times how long the user stays on it, and reports
 * that time when the user backs out. onCreate loads the page and starts updateTimerThread, which
 * keeps the shared field timer current. onBackPressed stops the timer and, if timer is set, saves
 * usage rows in the local database with a flag of "0". It then posts them with Volley through
 * senddata and sendchartdata, whose response listeners set that row's flag to "1". When a prospect
 * id is stored, it also saves a SaveStudentDesc row and posts every stored row as JSON through
 * SendDeviceDetails, which deletes those rows once the reply reports success.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SaveStudentDesc;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTMLPlayerActivityFinal extends BaseActivityFinal {


    WebView webViewvideo;
    String video_url, label_heading, topic_name;
    ImageView rectback;
    TextView txtheading;
    Handler mHandler;
    Runnable mRunnable;
    boolean isstart = true;
    /**
     * Stays null until updateTimerThread first runs; onBackPressed skips both reporting blocks
     * while it is null.
     */
    String timer;
    /**
     * Base reading from SystemClock.uptimeMillis, taken in onCreate once the page load has been
     * started.
     */
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    long timeInMilliseconds = 0L;
    /**
     * Holds time from earlier timing periods; it starts at 0 and only grows in onBackPressed, so
     * until then updatedTime equals the time since startTime.
     */
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    int positionval;

    /**
     * Filled from the database in onBackPressed and scanned for a report that matches the current
     * session.
     */
    List<SaveStudentInteractiveUsageReport> saveStudentUsageReports = new ArrayList<>();
    /**
     * Starts false for each activity instance and is only ever set to true, by the match scan in
     * onBackPressed.
     */
    boolean isDuplicate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmlplayer);
        webViewvideo = (WebView) findViewById(R.id.webView);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView) findViewById(R.id.rectback);
        // video_url must be present in the intent, because the ".pdf" test below calls contains on
        // it.
        video_url = getIntent().getStringExtra("video_url");
        label_heading = getIntent().getStringExtra("label_heading");
        topic_name = getIntent().getStringExtra("topic_name");
        positionval = getIntent().getIntExtra("position", 0);
        // Topic and label are joined by three spaces; a missing extra shows up as the text "null".
        txtheading.setText(topic_name + "   " + label_heading);


        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webViewvideo.zoomIn();
        // Constructing AppWebViewClients shows a progress dialog at once, which the client
        // dismisses when the page finishes loading.
        webViewvideo.setWebViewClient(new AppWebViewClients());
        webViewvideo.getSettings().setJavaScriptEnabled(true);

        webViewvideo.getSettings().setJavaScriptEnabled(true);
        webViewvideo.getSettings().setAllowFileAccess(true);
        webViewvideo.clearHistory();
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This second call replaces the ON state set just above, so ON_DEMAND is the one that
        // takes effect.
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webViewvideo.clearFormData();


        // Passing true also removes the disk cache files, not only the in-memory cache.
        webViewvideo.clearCache(true);
        String DESKTOP_USER_AGENT ="Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
        // Pages receive this desktop Chrome user agent instead of the WebView default.
        webViewvideo.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webViewvideo.getSettings().setBuiltInZoomControls(true);
        webViewvideo.getSettings().setDisplayZoomControls(false);


        // Read from preferences and used as one folder segment in the file path below.
        String Base_Folder_name = AppPreference.getBase_Folder_name(HTMLPlayerActivityFinal.this);
        // A plain substring test decides the branch, so any url containing ".pdf" anywhere takes
        // the chapter.html path. Neither branch loads video_url itself. Both pages are read from the
        // Base_Folder_name folder under the public Documents directory.
        if (video_url.contains(".pdf")) {
            String url = "file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/MyFolder/" + Base_Folder_name + "/chapter.html";
            webViewvideo.loadUrl(url);
        } else {
            webViewvideo.loadUrl("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/MyFolder/" + Base_Folder_name + "/index.html");
        }
        // The timer starts after loadUrl has been called, so page load time counts toward the
        // session.
        startTime = SystemClock.uptimeMillis();
        // A delay of 0 posts the first tick to the main looper; the runnable then keeps reposting
        // itself.
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    protected void onDestroy() {
        // Without this the self-reposting runnable would keep running after the activity is
        // destroyed.
        customHandler.removeCallbacks(updateTimerThread);
        super.onDestroy();
    }


    /**
     * Math.random is in [0, 1), so floor(random * 9000000000) is 0 to 8999999999; adding
     * 1000000000 gives 1000000000 to 9999999999, always ten digits. For example, 0.5 gives
     * 4500000000 and then 5500000000.
     */
    private String generate_ten_digit_random_code() {
        long range = (long) 9000000000L;
        long number = (long) Math.floor(Math.random() * range);
        long series = 1000000000L + number;
        String randomNumber = String.valueOf(series);
        return randomNumber;
    }

    /**
     * Elapsed time is measured with uptimeMillis, so it ignores wall-clock changes. The text in
     * timer is mins:ss, where secs is zero-padded but minutes are not. For example, 125432 ms
     * gives "2:05", and 3725000 ms gives "62:05". The runnable posts itself again with no delay,
     * so it runs on the main looper until onBackPressed or onDestroy removes it.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timer = ("" + mins + ":" + String.format("%02d", secs));
            customHandler.postDelayed(this, 0);
        }
    };



    /**
     * POSTs a module visit as form fields with action "update_module_visit". book_board_name
     * carries board_book and video_name carries module_name. The reply is parsed as JSON and its
     * "response" value is read but not used; parse errors are printed and network errors are
     * ignored. No database row is touched.
     */
    public void senddataforvideoviewed(final String user_name, final String board, final String standard, final String subject, final String chapter, final String board_book, final String book_name, final String module_name) {


        StringRequest strReq = new StringRequest(Request.Method.POST, "https://portal.example/white_lable/grid_data/update_module.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);

                if (response != null) {

                    try {
                        JSONObject jsonObj = new JSONObject(response);

                        jsonObj.getString("response");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "update_module_visit");

                params.put("username", user_name);
                params.put("board", board);
                params.put("standard", standard);
                params.put("subject", subject);
                params.put("chapter", chapter);
                params.put("book_board_name", board_book);
                params.put("bookname", book_name);
                params.put("video_name", module_name);


                return params;
            }

        };

        // Volley does not store this response in its cache, so each visit gets its own network
        // call.
        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);



    }

    /**
     * POSTs one interactive usage report. Any successful reply, whatever its body, sets the report
     * row with random_id1 to "1". On a network error the row stays at "0".
     */
    public void sendchartdata(final String standard, final String subject, final String interactive_module_count, final String chapter,
                              final String video, final String total_module_count, final String video_watch_percentage, final String board, final String user_name,
                              final String book_name, final String book_board_name, final String mode, final String random_id1) {


        StringRequest strReq = new StringRequest(Request.Method.POST, "https://portal.example/user_app/18_11_2016/student_chart_data_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);


                DatabaseHandler databaseHandler = new DatabaseHandler(HTMLPlayerActivityFinal.this);
                databaseHandler.updateStudentInteractiveUsage(random_id1, "1");


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("username", user_name);


                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);


                params.put("chapter", chapter);
                params.put("media_name", video);
                params.put("total_module_count", total_module_count);
                params.put("interactive_module_count", interactive_module_count);


                params.put("book_name", book_name);
                params.put("book_board_name", book_board_name);
                params.put("mode", mode);
                params.put("video_watched_percentage", video_watch_percentage);
                params.put("random_id", random_id1);

                // getParams runs when Volley builds the request body, so the customer name is read
                // from preferences at send time rather than when sendchartdata is called.
                params.put("customer_name", AppPreference.getCustomerName(getApplicationContext()));


                return params;
            }

        };

        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);

    }


    /**
     * POSTs one session time row. A successful reply sets the usage row with random_id to "1"; an
     * error leaves it at "0".
     */
    private void senddata(final String todayString, final String time, final String subject, final String standard,
                          final String board, final String user_name, final String book_name, final String random_id) {


        new Progress(this);

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://portal.example/user_app/18_11_2016/save_student_usage_desc_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);


                DatabaseHandler databaseHandler = new DatabaseHandler(HTMLPlayerActivityFinal.this);
                databaseHandler.updateStudentUsage(random_id, "1");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("username", user_name);


                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);

                params.put("book_name", book_name);
                params.put("date", todayString);
                params.put("time", time);
                params.put("random_id", random_id);

                params.put("customer_name", AppPreference.getCustomerName(getApplicationContext()));


                return params;
            }

        };

        strReq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strReq);

    }


    @Override
    public void onBackPressed() {
        // The default handling runs first; the reporting below still runs in this call because
        // finishing the activity does not stop it.
        super.onBackPressed();

        try {
            // The app cache directory is deleted only when the download, extract and copy flags
            // are all 0; any exception during the check or the delete is swallowed.
            if (AppPreference.get_is_download_running(HTMLPlayerActivityFinal.this) == 0 && AppPreference.get_is_extract_running(HTMLPlayerActivityFinal.this) == 0 && AppPreference.get_is_copy_running(HTMLPlayerActivityFinal.this) == 0) {
                File dir = getCacheDir();
                deleteDir(dir);
            }
        } catch (Exception e) {
        }

        AppPreference.set_is_first_play(HTMLPlayerActivityFinal.this, false);
        // timer is not recomputed after this, so time below holds the last text the runnable
        // produced.
        timeSwapBuff += timeInMilliseconds;
        // Removing the runnable first keeps timer from changing while it is read below.
        customHandler.removeCallbacks(updateTimerThread);
        String user_name = AppPreference.getUserName(HTMLPlayerActivityFinal.this);
        String prospect_id = AppPreference.getProspect_Id(HTMLPlayerActivityFinal.this);
        AppPreference.getUserName(HTMLPlayerActivityFinal.this);
        String board = AppPreference.getBoardname(HTMLPlayerActivityFinal.this);
        String standard = AppPreference.getStandardname(HTMLPlayerActivityFinal.this);
        String subject = AppPreference.getSubject(HTMLPlayerActivityFinal.this);
        String chapter = AppPreference.getChapter_name(HTMLPlayerActivityFinal.this);
        String video = AppPreference.getVideo_name(HTMLPlayerActivityFinal.this);
        String book_name = AppPreference.getBook_name(HTMLPlayerActivityFinal.this);
        String book_board_name = AppPreference.getBook_board_name(HTMLPlayerActivityFinal.this);
        String time = timer;
        String total_module_count = AppPreference.getTotal_module_count(HTMLPlayerActivityFinal.this);
        AppPreference.getChapter_module_count(HTMLPlayerActivityFinal.this);
        String interactive_module_count = AppPreference.getInteractive_count(HTMLPlayerActivityFinal.this);
        AppPreference.getOffline(HTMLPlayerActivityFinal.this);

        // Mode is always "online" here, so the duplicate scan only matches stored reports whose
        // mode is "online".
        String mode = "online";
        // Full date and time with seconds, used only as ActivityDateTime in the prospect JSON
        // below.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date(System.currentTimeMillis()));

        Date todayDate = Calendar.getInstance().getTime();
        // Date only, as in 2024-03-09; this is the date stored and posted with the session row.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = formatter1.format(todayDate);
        if (time != null) {
            String random_id = generate_ten_digit_random_code();
            // The row is written with flag "0" before the request, so it stays in the database if
            // the POST fails. Its random_id is the key the response listener uses to update it.
            SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(random_id, todayString, time, subject, standard, board, user_name, book_name, "0");
            DatabaseHandler databaseHandler2 = new DatabaseHandler(HTMLPlayerActivityFinal.this);
            databaseHandler2.addStudentappusagedesc(saveStudentAppUsageDesc);
            senddata(todayString, time, subject, standard, board, user_name, book_name, random_id);

            // Called on every back press that has a time, with no duplicate check.
            senddataforvideoviewed(user_name, board, standard, subject, chapter, book_board_name, book_name, video);

            DatabaseHandler data = new DatabaseHandler(HTMLPlayerActivityFinal.this);
            // Compares eight fields case-insensitively. User name, standard, subject and chapter
            // are compared with preference values, and media, book board, book name and mode with
            // the local values.
            saveStudentUsageReports = data.getStudentInteractiveUsageReport();
            if (saveStudentUsageReports.size() > 0)
                for (int i = 0; i < saveStudentUsageReports.size(); i++) {
                    if (AppPreference.getUserName(HTMLPlayerActivityFinal.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name())) {
                        if (AppPreference.getStandardname(HTMLPlayerActivityFinal.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name())) {
                            // Stored subject names have the form "subject,count" (see the report
                            // built below), so only the part before the first comma is compared.
                            // Every stored subject_name must contain a comma, or substring is
                            // given an end of -1 and throws. For example, "Math,5" is compared as
                            // "Math".
                            if (saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(HTMLPlayerActivityFinal.this))) {
                                if (saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(HTMLPlayerActivityFinal.this))) {
                                    if (saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video)) {
                                        if (saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(book_board_name)) {
                                            if (saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name)) {
                                                if (saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)) {
                                                    isDuplicate = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            // Only when no stored report matched: the new report stores subject as subject plus
            // "," plus the interactive count, the percentage as "100" and the flag as "0", then
            // the same data is posted.
            if (!isDuplicate) {
                String random_id1 = generate_ten_digit_random_code();
                SaveStudentInteractiveUsageReport saveStudentUsageReport = new SaveStudentInteractiveUsageReport(random_id1, standard, subject + "," + interactive_module_count, chapter, video, total_module_count, interactive_module_count, "100", board, user_name, book_name, book_board_name, mode, "0");
                DatabaseHandler databaseHandler3 = new DatabaseHandler(HTMLPlayerActivityFinal.this);
                databaseHandler3.addStudentInteractiveUsageReport(saveStudentUsageReport);
                sendchartdata(standard, subject, interactive_module_count, chapter, video, total_module_count, "100", board, user_name, book_name, book_board_name, mode, random_id1);
            }

        }


        // Runs only for a non-empty prospect id and a non-null time, independently of the block
        // above.
        if (prospect_id != null && !prospect_id.equals("") && time != null) {
            SaveStudentDesc saveStudentDesc = new SaveStudentDesc(standard, subject, chapter, video, time, board);
            DatabaseHandler databaseHandler = new DatabaseHandler(HTMLPlayerActivityFinal.this);
            databaseHandler.addStudentDesc(saveStudentDesc);


            DatabaseHandler databaseHandler1 = new DatabaseHandler(HTMLPlayerActivityFinal.this);
            // Reads back every stored row, including this session's row, so rows left over from
            // earlier sends that did not succeed are posted again.
            List<SaveStudentDesc> listSize = databaseHandler1.getStudentDesc();
            if (listSize != null) {
                if (listSize.size() > 0) {


                    for (int i = 0; i < listSize.size(); i++) {
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("SchemaName", "mx_Custom_1");
                            // Value is the comma-joined standard, subject, chapter, video name and
                            // time of the stored row; ActivityNote below uses the same text.
                            jo.put("Value", "" + listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONArray ja = new JSONArray();
                        ja.put(jo);

                        JSONObject object = new JSONObject();
                        try {
                            object.put("RelatedProspectId", prospect_id);
                            object.put("ActivityEvent", 237);
                            object.put("ActivityNote", "" + listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                            // Every row is sent with the current time here, not with a time of its
                            // own.
                            object.put("ActivityDateTime", date);
                            object.put("Fields", ja);
                            Log.i("json", String.valueOf(object));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("Timer", time);
                        // One SendDeviceDetails task is started per stored row, and only when the
                        // offline preference is false.
                        if (!AppPreference.getOffline(HTMLPlayerActivityFinal.this)) {


                            // params[0] is the endpoint URL and params[1] is the JSON body.
                            new SendDeviceDetails().execute("https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", object.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Works depth first: children are deleted before their directory, because File.delete fails on
     * a non-empty directory. It returns false at the first failed child without trying the rest,
     * and it returns false for null or for a path that is neither a file nor a directory.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public class AppWebViewClients extends WebViewClient {

        /**
         * Created together with the client, so the dialog exists before the constructor shows it.
         */
        final Progress pd = new Progress(HTMLPlayerActivityFinal.this);

        public AppWebViewClients() {
            if (pd != null) {
                // Not cancelable, so the user cannot dismiss the dialog while the page is loading.
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // handling it, so no external browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // Dismissed after each finished page; later navigations do not show it again.
            pd.dismiss();


        }
    }

    /**
     * doInBackground POSTs the JSON in params[1] to params[0] off the main thread and returns the
     * reply text. onPostExecute parses it and, if "Status" equals "Success" ignoring case, deletes
     * all stored SaveStudentDesc rows. One success therefore clears rows that other tasks are
     * still sending.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Log.e("TAG", params[1]);
            String data = "";
            HttpURLConnection httpURLConnection = null;
            // Any exception is printed, and whatever was read so far is returned, possibly "".
            try {
                URL url = new URL(params[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);

                httpURLConnection.connect();

                DataOutputStream wr = new DataOutputStream(
                        httpURLConnection.getOutputStream());
                wr.writeBytes(params[1].toString());
                wr.flush();
                wr.close();

                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);

                // Reads one char at a time with the default charset until read returns -1 at end
                // of stream.
                int inputStreamData = inputStreamReader.read();
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();
                    data += current;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success or failure, so the connection is released either way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            Log.e("TAG", data);
            return data.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", s);

            JSONObject joRes;
            try {
                // An empty or non-JSON reply throws JSONException here, which is caught and
                // printed, and no rows are deleted.
                joRes = new JSONObject(s);
                String string = joRes.getString("Status");
                if (string.equalsIgnoreCase("Success")) {

                    DatabaseHandler databaseHandler = new DatabaseHandler(HTMLPlayerActivityFinal.this);
                    databaseHandler.deleteStudent_desc();


                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }
    }
