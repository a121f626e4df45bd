/*
 * Shows a lesson resource in a WebView, times how long the screen stays open, and on leaving
 * records that time locally and reports it to servers. onCreate reads the intent extras,
 * configures the WebView and starts updateTimerThread, which keeps the "m:ss" string in timer
 * current. onBackPressed stops the timer and may clear the cache directory. It then writes usage
 * rows through DatabaseHandler and sends matching Volley POSTs, whose success callbacks flag the
 * rows with "1". When a prospect id is stored, it also posts each stored SaveStudentDesc row as
 * JSON through SendDeviceDetails, which deletes those rows once a "Success" status comes back.
 */
package com.aldatro.android.smartschool.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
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

public class LiveVideoActivityLatestFinal extends BaseActivityFinal {

    WebView webViewvideo;
    Handler mHandler;
    Runnable mRunnable;
    Progress pd;
    TextView txtheading;
    String topic_name;
    ImageView img_back;
    ImageView rectback;
    int positionval;
    ArrayList<HashMap<String, String>> videolist;
    String video_url;
    String label_heading;
    String vidurl = "https://cdn.learning-media.example/6th_eng_how_to_form_plural_noun_pt3.flm";

    boolean isstart = true;
    long timeInMilliseconds = 0L;
    /**
     * Holds elapsed time from earlier timing runs. onBackPressed adds the current run to it before
     * stopping the timer, and the runnable computes updatedTime as timeSwapBuff plus the time
     * since startTime.
     */
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * Stays null until updateTimerThread first runs. onBackPressed records and sends nothing that
     * depends on it while it is null.
     */
    String timer;
    private long startTime = 0L;
    /**
     * Replaced in onBackPressed by every interactive usage row read from the database, then
     * scanned for an entry matching the current lesson.
     */
    List<SaveStudentInteractiveUsageReport> saveStudentUsageReports = new ArrayList<>();
    /**
     * Starts false and is set true only inside the duplicate scan in onBackPressed. While it is
     * true, no new interactive usage row is written or sent.
     */
    boolean isDuplicate = false;

    private Handler customHandler = new Handler();

    /**
     * Runs on the main thread through customHandler and rebuilds timer from the uptime clock on
     * each pass.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Worked example: updatedTime 125300 ms gives secs 125, so mins is 2 and secs is 5.
            // The format pads the seconds, so timer becomes "2:05". Minutes are not capped, so 61
            // minutes shows as "61:00".
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timer = "" + mins + ":" + String.format("%02d", secs);
            // The runnable re-posts itself with no delay, so timer keeps updating until
            // removeCallbacks in onBackPressed or onDestroy stops it.
            customHandler.postDelayed(this, 0);

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.live_video_latest);

        pd = new Progress(this);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView) findViewById(R.id.rectback);
        webViewvideo = (WebView) findViewById(R.id.webView);
        // video_url is used below without a null check, so the launching intent must supply it.
        video_url = getIntent().getStringExtra("video_url");
        label_heading = getIntent().getStringExtra("label_heading");
        topic_name = getIntent().getStringExtra("topic_name");
        img_back = (ImageView) findViewById(R.id.imgBack);
        videolist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("videolist");
        positionval = getIntent().getIntExtra("position", 0);

        // The heading shows the topic name and the label joined by three spaces. A missing extra
        // appears as the text "null".
        txtheading.setText(topic_name + "   " + label_heading);

        // Both back images call onBackPressed, so tapping them runs the same timing and reporting
        // code as the system back key.
        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        webViewvideo.zoomIn();

        // The AppWebViewClients constructor shows pd, so pd must already exist by this point. It
        // is created near the top of onCreate.
        webViewvideo.setWebViewClient(new AppWebViewClients());
        webViewvideo.getSettings().setJavaScriptEnabled(true);
        webViewvideo.getSettings().setAllowFileAccess(true);
        webViewvideo.clearHistory();
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This second setPluginState call replaces the first one, leaving ON_DEMAND in effect.
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webViewvideo.clearFormData();
        webViewvideo.clearCache(true);

        // Pages receive a desktop Linux Chrome user agent instead of the WebView's default mobile
        // one.
        String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) " + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
        webViewvideo.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
        webViewvideo.getSettings().setBuiltInZoomControls(true);
        webViewvideo.getSettings().setDisplayZoomControls(false);
        // Any URL containing ".pdf" anywhere, not only at the end, is passed as the url parameter
        // of a hosted document viewer page. Every other URL is loaded directly.
        if (video_url.contains(".pdf")) {
            String url = "https://docs.google.com/viewer?embedded=true&url=" + video_url;
            webViewvideo.loadUrl(url);
        } else {

            webViewvideo.loadUrl(video_url);
        }


        // Timing starts here, after the page load has been requested, and runs from this uptime
        // reading.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pd != null) {

            pd.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending pass of the timer so it stops re-posting itself after the activity
        // is gone.
        customHandler.removeCallbacks(updateTimerThread);
        if (pd != null) {

            pd.dismiss();
        }

    }

    /**
     * Posts an update_module_visit record for the current module. The response is only logged and
     * parsed. Nothing local changes on success or on error, and no retry is made.
     */
    public void senddataforvideoviewed(final String user_name, final String board, final String standard, final String subject, final String chapter, final String board_book, final String book_name, final String module_name) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/white_lable/grid_data/update_module.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login "+response);

                        if (response != null){

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("response");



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
        // Caching is turned off so Volley sends each usage POST to the server instead of answering
        // it from a cached response.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(LiveVideoActivityLatestFinal.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the viewing time for the session. On any server response, the local usage row with the
     * same random_id is flagged "1". On a network error it keeps its initial "0".
     */
    private void senddata(final String todayString, final String time, final String subject, final String standard, final String board, final String user_name, final String book_name, final String random_id) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/user_app/18_11_2016/save_student_usage_desc_with_customer.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login "+response);

                        DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
                        databaseHandler.updateStudentUsage(random_id, "1");


                    }
                },
                new Response.ErrorListener() {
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
                // The customer name is read from preferences when Volley builds the body, not when
                // the request is created.
                params.put("customer_name" , AppPreference.getCustomerName(LiveVideoActivityLatestFinal.this));

                return params;
            }

        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(LiveVideoActivityLatestFinal.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // The cache directory is deleted only when the download, extract and copy flags are
            // all 0. Any exception during the deletion is swallowed, so the back action goes on.
            if (AppPreference.get_is_download_running(LiveVideoActivityLatestFinal.this) == 0) {
                if (AppPreference.get_is_extract_running(LiveVideoActivityLatestFinal.this) == 0) {
                    if (AppPreference.get_is_copy_running(LiveVideoActivityLatestFinal.this) == 0) {
                        File dir = getCacheDir();
                        deleteDir(dir);
                    }
                }
            }
        } catch (Exception e) {
        }
        AppPreference.set_async_cancel(LiveVideoActivityLatestFinal.this, false);
        AppPreference.set_is_first_play(LiveVideoActivityLatestFinal.this, false);
        // Folding the current run into timeSwapBuff and then removing the callback freezes the
        // timing. timer keeps the last value the runnable wrote.
        timeSwapBuff += timeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);
        final String user_name = AppPreference.getUserName(this);
        final String prospect_id = AppPreference.getProspect_Id(this);
        final String user_lead = AppPreference.getUserName(this);
        final String standard =  AppPreference.getStandardname(this);
        final String subject = AppPreference.getSubject(this);
        final String board = AppPreference.getBoardname(this);
        final String chapter = AppPreference.getChapter_name(this);
        final String video = AppPreference.getVideo_name(this);
        final String book_name = AppPreference.getBook_name(this);
        final String book_board_name = AppPreference.getBook_board_name(this);
        final String total_module_count = AppPreference.getTotal_module_count(this);
        final String chapter_module_count = AppPreference.getChapter_module_count(this);
        final boolean offline_status = AppPreference.getOffline(this);
        final String mode = "online";
        final String interactive_module_count = AppPreference.getInteractive_count(this);
        // A snapshot of timer, so every record below carries the same duration string.
        final String time = timer;
        // date is a full timestamp used for the prospect activity. todayString holds only the day
        // and goes into the usage rows.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date todayDate = Calendar.getInstance().getTime();
        final String date = formatter.format(new Date(System.currentTimeMillis()));
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        final String todayString = formatter1.format(todayDate);


        // If the timer never ran, timer is still null, and no usage or chart data is stored or
        // sent.
        if (time != null) {

            // The row is stored with flag "0" before the request goes out, so it survives a failed
            // request. The senddata response later flips it to "1" through the same random_id.
            final String random_id = generate_ten_digit_random_code();
            SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(random_id, todayString, time, subject, standard, board, user_name, book_name, "0");
            DatabaseHandler databaseHandler2 = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
            databaseHandler2.addStudentappusagedesc(saveStudentAppUsageDesc);
            senddata(todayString, time, subject, standard, board, user_name, book_name, random_id);

            // The module visit is posted on every exit, whatever the duplicate check below
            // decides.
            senddataforvideoviewed(user_name, board, standard, subject, chapter, book_board_name, book_name, video);

            DatabaseHandler data = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
            saveStudentUsageReports = data.getStudentInteractiveUsageReport();


            // A row counts as a duplicate only if user, board, standard, subject, chapter, media,
            // book board, book and mode all match, ignoring case.
            if (saveStudentUsageReports.size() > 0) {

                for (int i = 0; i < saveStudentUsageReports.size(); i++) {
                    if (AppPreference.getUserName(LiveVideoActivityLatestFinal.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name())) {
                        if (board.equalsIgnoreCase(saveStudentUsageReports.get(i).getBoard_name())) {
                            if (AppPreference.getStandardname(LiveVideoActivityLatestFinal.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name())) {
                                // Stored subjects have the form "subject,count", so only the text
                                // before the first comma is compared. For example, "Science,4" is
                                // compared as "Science". This relies on the stored value
                                // containing a comma, as the rows built below always do.
                                if (saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(LiveVideoActivityLatestFinal.this))) {
                                    if (saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(LiveVideoActivityLatestFinal.this))) {
                                        if (saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video)) {
                                            if (saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(book_board_name)) {
                                                if (saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name)) {
                                                    if (saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)){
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

                }
            }
            // Only the first exit for a given lesson combination creates a chart row, and its
            // watched percentage is always "100".
            if (!isDuplicate) {

                final String random_id1 = generate_ten_digit_random_code();
                // The subject is stored together with the interactive module count as
                // "subject,count", which is the form the duplicate scan above takes apart.
                SaveStudentInteractiveUsageReport saveStudentUsageReport = new SaveStudentInteractiveUsageReport(random_id1, standard, subject + "," + interactive_module_count, chapter, video, total_module_count, interactive_module_count, "100", board, user_name, book_name, book_board_name, mode, "0");
                DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
                databaseHandler.addStudentInteractiveUsageReport(saveStudentUsageReport);
                // random_id1 ties the POST to the row just inserted, so a successful response can
                // flag that row "1".
                sendchartdata(standard, subject, interactive_module_count, chapter, video, total_module_count, "100", board, user_name, book_name, book_board_name, mode, random_id1);
            }
        }
        // Prospect activity is recorded only when a non-empty prospect id is stored and a duration
        // exists.
        if (prospect_id != null && !prospect_id.isEmpty() && time != null) {
            SaveStudentDesc saveStudentDesc = new SaveStudentDesc(standard, subject, chapter, video, time, board);
            DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
            databaseHandler.addStudentDesc(saveStudentDesc);

            DatabaseHandler databaseHandler1 = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
            // Every stored desc row is sent, including older ones that were never confirmed. Each
            // row gets its own request.
            List<SaveStudentDesc> listSize = databaseHandler1.getStudentDesc();
            if (listSize != null && listSize.size() > 0) {
                for (int i = 0; i < listSize.size(); i++) {


                    JSONObject jo = new JSONObject();
                    try {
                        // The field value and the note both join standard, subject, chapter, video
                        // and time with commas, for example "6,English,Nouns,Plurals,2:05".
                        jo.put("SchemaName", "mx_Custom_1");
                        jo.put("Value", listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray ja = new JSONArray();
                    ja.put(jo);
                    JSONObject jsonparam = new JSONObject();
                    try {
                        jsonparam.put("RelatedProspectId", AppPreference.getProspect_Id(this));
                        jsonparam.put("ActivityEvent", 237);
                        jsonparam.put("ActivityNote", listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                        jsonparam.put("ActivityDateTime", date);
                        jsonparam.put("Fields", ja);

                        Log.i("json", String.valueOf(jsonparam));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("Timer", time);

                    // In offline mode nothing is posted, so the rows stay in the database and are
                    // sent on a later exit made while online.
                    if (!AppPreference.getOffline(this)) {

                        SendDeviceDetails sendDeviceDetails = new SendDeviceDetails();
                        sendDeviceDetails.execute("https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", jsonparam.toString());
                    }
                }
            }
        }

    }

    /**
     * params[0] is the endpoint URL and params[1] is the JSON body. The POST runs in
     * doInBackground and the database update runs in onPostExecute.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Log.e("TAG", params[1]);
            String data = "";

            HttpURLConnection httpURLConnection = null;
            try {

                httpURLConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(params[1].toString());
                wr.flush();
                wr.close();


                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(in);

                // Reads the reply one character at a time and appends each to data. On any
                // exception the partial or empty text is still returned, and the connection is
                // always closed in finally.
                int inputStreamData = inputStreamReader.read();
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();
                    data += current;

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            Log.e("TAG", data);

            return data.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", result);
            try {
                JSONObject jsonResponse = new JSONObject(result);
                String status = jsonResponse.getString("Status");
                if (status.equalsIgnoreCase("Success")) {
                    DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
                    databaseHandler.deleteStudent_desc();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Math.random() is in [0, 1), so the floor lies between 0 and 8,999,999,999. Adding
     * 1,000,000,000 keeps the result between 1,000,000,000 and 9,999,999,999, which is always ten
     * digits. For example, 0.5 gives 5,500,000,000.
     */
    private String generate_ten_digit_random_code() {

        long number = (long) Math.floor(Math.random() * 9_000_000_000L) + 1_000_000_000L;
        String randomNumber = String.valueOf(number);
        return randomNumber;
    }


    /**
     * Posts the chart record for one interactive usage row. Any server response flags that row "1"
     * through random_id1, and a network error leaves it at "0".
     */
    private void sendchartdata(final String standard, final String subject, final String interactive_module_count, final String chapter, final String video, final String total_module_count, final String video_watch_percentage, final String board, final String user_name, final String book_name, final String book_board_name, final String mode, final String random_id1) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.learning-portal.example/api/user_app/18_11_2016/student_chart_data_with_customer.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("REPONCE", "response login "+response);
                        DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityLatestFinal.this);
                        databaseHandler.updateStudentInteractiveUsage(random_id1, "1");
                    }
                },
                new Response.ErrorListener() {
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
                params.put("customer_name" , AppPreference.getCustomerName(LiveVideoActivityLatestFinal.this.getApplicationContext()));


                return params;
            }

        };
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(LiveVideoActivityLatestFinal.this).addToRequestQueue(stringRequest);
    }

    /**
     * Deletes depth-first, removing all children before their directory, and stops with false at
     * the first child that cannot be deleted. A null or nonexistent path also returns false.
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

    /**
     * The constructor shows a non-cancelable progress dialog. Either a finished page load or a
     * load error dismisses it.
     */
    public class AppWebViewClients extends WebViewClient {

        public AppWebViewClients() {
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pd.dismiss();
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.loadUrl("file:///android_asset/error.html");
            pd.dismiss();
        }

    }

}
