/*
 * Shows a lesson resource passed in by intent: a path containing ".pdf" goes to an external viewer
 * through a FileProvider URI, and anything else loads into a WebView with a progress dialog that
 * stays up until the page finishes or fails. onCreate starts a main-thread runnable that keeps a
 * running minutes:seconds string in the timer field until the user backs out. onBackPressed then
 * clears the cache directory when no download, extraction or copy is flagged as running. It also
 * stores usage rows in the local database and posts them with Volley, marking each row as sent
 * once its request gets a response. For prospects, stored view descriptions are also posted as
 * JSON through an AsyncTask, and stored descriptions are deleted when a reply's Status is Success.
 */
package com.aldatro.android.smartschool.Activity;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.core.content.FileProvider;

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

/**
 * State is shared between onCreate, the timer runnable and onBackPressed, which reads the timer
 * string as the watched duration.
 */
public class LiveVideoActivityFinalLatest extends BaseActivityFinal {

    /**
     * Filled from the launching intent in onCreate, except timer. Timer stays null until the
     * runnable first runs, and onBackPressed skips all usage reporting while it is null.
     */
    String video_url, label_heading, topic_name, timer;
    ImageView rectback;
    WebView webViewvideo;
    TextView txtheading;
    String vidurl = "https://cdn.edu-host.example/6th_eng_how_to_form_plural_noun_pt3.flm";
    ArrayList<HashMap<String, String>> videolist;
    int positionval;
    Handler mHandler;
    Runnable mRunnable;
    /**
     * Shown by the AppWebViewClients constructor, and dismissed on page finish, page error, pause,
     * destroy or a failed PDF hand-off.
     */
    Progress pd;
    boolean isstart = true;
    /**
     * timeInMilliseconds is the uptime elapsed since startTime, and updatedTime adds timeSwapBuff
     * to it. Uptime does not advance while the device is in deep sleep.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    private long startTime = 0L;
    /**
     * Replaced in onBackPressed by every stored interactive usage report, which is then scanned
     * for a matching entry.
     */
    List<SaveStudentInteractiveUsageReport> saveStudentUsageReports = new ArrayList<SaveStudentInteractiveUsageReport>();
    /**
     * Only ever set to true, so once a match is found it stays true for this activity instance.
     */
    boolean isDuplicate = false;
    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so the timer runnable runs on the main thread.
     */
    private Handler customHandler = new Handler();
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            // timeSwapBuff lets earlier elapsed time count toward the total. In this class it only
            // grows in onBackPressed, after the runnable has been removed.
            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Example: updatedTime 125400 ms gives secs 125, then mins 2 and secs 5, so timer is
            // "2:05". Minutes are not padded or wrapped, so 3725000 ms gives "62:05".
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timer = ("" + mins + ":"
                    + String.format("%02d", secs));

            // Re-posts itself with zero delay, so it runs again on each pass of the main message
            // queue until removeCallbacks in onBackPressed or onDestroy stops it.
            customHandler.postDelayed(this, 0);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the txtheading, rectback and webView ids looked up below.
        setContentView(R.layout.live_video_latest);


        pd = new Progress(LiveVideoActivityFinalLatest.this);
        txtheading = (TextView) findViewById(R.id.txtheading);
        rectback = (ImageView) findViewById(R.id.rectback);
        webViewvideo = (WebView) findViewById(R.id.webView);

        // video_url must be present, because it is tested with contains before anything else uses
        // it.
        video_url = getIntent().getStringExtra("video_url");
        label_heading = getIntent().getStringExtra("label_heading");
        topic_name = getIntent().getStringExtra("topic_name");
        // Unchecked cast of the serializable extra; it is null when the caller did not supply a
        // list.
        videolist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("videolist");
        positionval = getIntent().getIntExtra("position", 0);

        // A missing topic or label extra appears on screen as the text "null", because Java string
        // concatenation prints null references that way.
        txtheading.setText(topic_name + "   " + label_heading);

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed so that the same cleanup and usage
                // reporting run as for the system back key.
                onBackPressed();
            }
        });


        webViewvideo.zoomIn();
        // Building AppWebViewClients shows the progress dialog before any load starts, and this
        // happens on the PDF branch too.
        webViewvideo.setWebViewClient(new AppWebViewClients());
        webViewvideo.getSettings().setJavaScriptEnabled(true);
        // File access lets the WebView open local file paths passed as video_url.
        webViewvideo.getSettings().setAllowFileAccess(true);
        webViewvideo.clearHistory();
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);


        webViewvideo.clearFormData();
        webViewvideo.clearCache(true);
        String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
        // The desktop user agent asks servers for their desktop page instead of a mobile one.
        webViewvideo.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
        // Pinch zoom is enabled, while the on-screen zoom buttons stay hidden.
        webViewvideo.getSettings().setBuiltInZoomControls(true);
        webViewvideo.getSettings().setDisplayZoomControls(false);


        // Case-sensitive substring test: "/lesson.pdf" takes the viewer branch, while
        // "/lesson.PDF" loads in the WebView.
        if (video_url.contains(".pdf")) {
            File file = new File(video_url);
            // The authority must match a provider declared in the manifest, and the file must lie
            // under one of its configured paths, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(LiveVideoActivityFinalLatest.this, "com.aldatro.android.smartschool.provider", file);
            Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
            pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read grant lets the external viewer open the content URI, which it could not
            // otherwise read.
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfOpenintent.setDataAndType(uri, "application/pdf");
            try {
                startActivity(pdfOpenintent);
                // The activity closes only after a successful hand-off. If no app accepts the
                // intent, the toast shows and the user stays on this screen with the dialog
                // dismissed.
                finishWithAnimation();
            } catch (Exception e) {
                Toast.makeText(LiveVideoActivityFinalLatest.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                pd.dismiss();
            }
        } else {
            webViewvideo.loadUrl(video_url);
        }
        // The timer starts in both branches, right after the load or hand-off has begun.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    protected void onPause() {
        // Dismissing here keeps the dialog from staying attached while paused. The timer keeps
        // counting during a pause, because only onBackPressed and onDestroy remove it.
        super.onPause();
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the self-reposting runnable would keep running and keep the
        // destroyed activity referenced.
        customHandler.removeCallbacks(updateTimerThread);
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * An inner class, so its callbacks can reach the activity's progress dialog.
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

            // Every link is loaded in this same WebView, and returning true tells the WebView the
            // host has handled the navigation.
            view.loadUrl(url);
            return true;


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including the bundled error page loaded after a
            // failure.
            pd.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String
                description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the failed page with a bundled asset page, whose load then reaches
            // onPageFinished again.
            view.loadUrl("file:///android_asset/error.html");
            pd.dismiss();
        }

    }


    /**
     * Posts a module-visit record for the given user and content. The error listener is empty, so
     * a failed post leaves no trace.
     */
    public void senddataforvideoviewed(final String user_name, final String board, final String standard, final String subject, final String chapter, final String board_book, final String book_name, final String module_name) {

        StringRequest strreq = new StringRequest(Request.Method.POST, "https://www.edu-host.example/api/white_lable/grid_data/update_module.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                if (response != null) {
                    String success_result = "";
                    try {
                        JSONObject json_objects = new JSONObject(response);
                        success_result = json_objects.getString("response");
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
            // Volley calls this while building the form-encoded body, so the values are the final
            // parameters captured at call time.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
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
        // With caching off, each POST goes to the network.
        strreq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strreq);
    }


    /**
     * Posts one app-usage row. random_id is the key of the local row stored just before the call,
     * so the reply can mark that exact row.
     */
    private void senddata(final String todayString, final String time, final String subject, final String standard, final String board, final String user_name, final String book_name, final String random_id) {

        StringRequest strreq = new StringRequest(Request.Method.POST, "https://www.edu-host.example/api/user_app/18_11_2016/save_student_usage_desc_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityFinalLatest.this);
                // Any response, whatever its content, flags the row as sent with "1". On error the
                // row keeps the "0" it was created with.
                databaseHandler.updateStudentUsage(random_id, "1");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", user_name);
                params.put("board_name", board);
                params.put("standard_name", standard);
                params.put("subject_name", subject);
                params.put("book_name", book_name);
                params.put("date", todayString);
                params.put("time", time);
                params.put("random_id", random_id);
                params.put("customer_name", AppPreference.getCustomerName(LiveVideoActivityFinalLatest.this));
                return params;
            }
        };
        strreq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strreq);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed begins finishing the activity first, and everything below still runs
        // on the finishing activity.
        super.onBackPressed();
        File dir;
        try {
            // The cache directory is cleared only when all three job flags are 0. Any exception
            // from the flags or the deletion is swallowed.
            if (AppPreference.get_is_download_running(this) == 0 && AppPreference.get_is_extract_running(this) == 0 && AppPreference.get_is_copy_running(this) == 0) {

                dir = getCacheDir();
                deleteDir(dir);
            }
        } catch (Exception e) {

        }
        AppPreference.set_async_cancel(LiveVideoActivityFinalLatest.this, false);
        AppPreference.set_is_first_play(LiveVideoActivityFinalLatest.this, false);
        // Folds the current stretch into timeSwapBuff. The reported time is whatever string the
        // runnable last produced.
        timeSwapBuff += timeInMilliseconds;
        // Stops the runnable so the timer string no longer changes while the reports below are
        // built.
        customHandler.removeCallbacks(updateTimerThread);


        String user_name = AppPreference.getUserName(LiveVideoActivityFinalLatest.this);
        String prospect_id = AppPreference.getProspect_Id(LiveVideoActivityFinalLatest.this);
        String student_name = AppPreference.getUserName(LiveVideoActivityFinalLatest.this);
        String standard = AppPreference.getStandardname(LiveVideoActivityFinalLatest.this);
        String subject = AppPreference.getSubject(LiveVideoActivityFinalLatest.this);
        String board = AppPreference.getBoardname(LiveVideoActivityFinalLatest.this);
        String chapter = AppPreference.getChapter_name(LiveVideoActivityFinalLatest.this);
        String video = AppPreference.getVideo_name(LiveVideoActivityFinalLatest.this);
        String book_name = AppPreference.getBook_name(LiveVideoActivityFinalLatest.this);
        String book_board_name = AppPreference.getBook_board_name(LiveVideoActivityFinalLatest.this);
        String total_module_count = AppPreference.getTotal_module_count(LiveVideoActivityFinalLatest.this);
        String chapter_module_count = AppPreference.getChapter_module_count(LiveVideoActivityFinalLatest.this);
        Boolean offline = AppPreference.getOffline(LiveVideoActivityFinalLatest.this);
        // Mode is fixed to "online", so the duplicate check and the interactive report always use
        // that value.
        String mode = "online";
        String interactive_module_count = AppPreference.getInteractive_count(LiveVideoActivityFinalLatest.this);
        String time = timer;


        // date is the full timestamp sent with the prospect activity, and todayString is the
        // date-only value stored with usage rows. Both use the device's default time zone.
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        String date = df1.format(new Date(System.currentTimeMillis()));
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = inputFormat.format(cal.getTime());


        // time is null only if the runnable never ran, and in that case no usage rows or visit are
        // recorded.
        if (time != null) {

            String random_id = generate_ten_digit_random_code();
            // The trailing "0" marks the row unsent; the reply handler in senddata flips it to
            // "1".
            SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(random_id, todayString, time, subject, standard, board, user_name, book_name, "0");
            DatabaseHandler databaseHandler2 = new DatabaseHandler(LiveVideoActivityFinalLatest.this);
            databaseHandler2.addStudentappusagedesc(saveStudentAppUsageDesc);

            senddata(todayString, time, subject, standard, board, user_name, book_name, random_id);

            // The module visit is posted on every exit, whether or not the interactive report
            // below turns out to be a duplicate.
            senddataforvideoviewed(user_name, board, standard, subject, chapter, book_board_name, book_name, video);


            DatabaseHandler data = new DatabaseHandler(this);
            saveStudentUsageReports = data.getStudentInteractiveUsageReport();

            // An existing report for the same user, book, chapter and video marks this one as a duplicate
            if (saveStudentUsageReports.size() > 0) {
                for (int i = 0; i < saveStudentUsageReports.size(); i++) {

                    // Stored subjects have the form subject,count, so only the part before the
                    // first comma is compared. For example, "Science,12" matches "Science". This
                    // relies on every stored subject containing a comma, as the rows written below
                    // do.
                    if ((AppPreference.getUserName(this).equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name())) && (board.equalsIgnoreCase(saveStudentUsageReports.get(i).getBoard_name())) && (AppPreference.getStandardname(this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name())) && (saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(",")).equalsIgnoreCase(AppPreference.getSubject(this))) && (saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(this)))) {
                        if (saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video)) {
                            if (saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(book_board_name)) {
                                if (saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name)) {
                                    if (saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)) {

                                        // The loop keeps scanning after a match, since only the
                                        // presence of a match matters.
                                        isDuplicate = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Only the first exit for a given combination creates an interactive report, and it
            // always records a watch percentage of "100".
            if (!isDuplicate) {
                String random_id1 = generate_ten_digit_random_code();
                // The subject is stored together with the interactive count, for example
                // "Maths,8", which is the form the duplicate check above splits apart.
                SaveStudentInteractiveUsageReport saveStudentUsageReport = new SaveStudentInteractiveUsageReport(random_id1, standard, subject + "," + interactive_module_count, chapter, video, total_module_count, interactive_module_count, "100", board, user_name, book_name, book_board_name, mode, "0");
                DatabaseHandler databaseHandler3 = new DatabaseHandler(LiveVideoActivityFinalLatest.this);
                databaseHandler3.addStudentInteractiveUsageReport(saveStudentUsageReport);
                // random_id1 links the server reply to the local report row, so that row can be
                // marked sent.
                sendchartdata(standard, subject, interactive_module_count, chapter, video, total_module_count, "100", board, user_name, book_name, book_board_name, mode, random_id1);
            }
        }


        // Report the viewing activity for the prospect to the lead tracking service
        if (prospect_id != null && !prospect_id.isEmpty()) {
            if (time != null) {

                // The new description is stored first, then every stored description is read back
                // and sent, including rows kept from earlier exits.
                SaveStudentDesc saveStudentDesc = new SaveStudentDesc(standard, subject, chapter, video, time, board);
                DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityFinalLatest.this);
                databaseHandler.addStudentDesc(saveStudentDesc);


                DatabaseHandler databaseHandler1 = new DatabaseHandler(LiveVideoActivityFinalLatest.this);
                List<SaveStudentDesc> listSize = databaseHandler1.getStudentDesc();

                if (listSize != null && listSize.size() > 0) {


                    // Each stored description gets its own request. A Success reply clears stored
                    // descriptions through deleteStudent_desc.
                    for (int i = 0; i < listSize.size(); i++) {

                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("SchemaName", "mx_Custom_1");
                            // Joins five stored fields with commas, for example
                            // "7,Science,Light,Intro,2:05". The same string is used for
                            // ActivityNote below.
                            jo.put("Value", listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        JSONArray ja = new JSONArray();
                        ja.put(jo);

                        JSONObject object = new JSONObject();
                        try {

                            object.put("RelatedProspectId", AppPreference.getProspect_Id(this));
                            object.put("ActivityEvent", 237);
                            object.put("ActivityNote", listSize.get(i).getStandard_name() + "," + listSize.get(i).getSubject_name() + "," + listSize.get(i).getChapter_name() + "," + listSize.get(i).getVideo_name() + "," + listSize.get(i).getTime());
                            // Every request from this exit carries the same exit timestamp, even
                            // for descriptions stored earlier.
                            object.put("ActivityDateTime", date);
                            object.put("Fields", ja);

                            Log.i("json", String.valueOf(object));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("Timer", time);
                        // No request is made while the offline flag is set, so the descriptions
                        // stay stored for a later exit.
                        if (!(AppPreference.getOffline(this))) {
                            new SendDeviceDetails().execute("https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", object.toString());
                        }
                    }
                }

            }
        }


    }

    /**
     * data[0] is the endpoint and data[1] is the JSON body. The request runs off the main thread,
     * and the reply is handled back on it.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... data) {
            Log.e("TAG", data[1]);

            String response = "";
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(data[0]);
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                urlConnection.connect();
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(data[1].toString());

                wr.flush();
                wr.close();

                // getInputStream throws on an HTTP error status. That exception is caught, so the
                // method then returns an empty string.
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in);

                int data1 = isw.read();
                // Reads the reply one character at a time until read returns -1 at end of stream.
                while (data1 != -1) {
                    char current = (char) data1;
                    data1 = isw.read();
                    response += current;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            Log.e("TAG", response);
            return response.toString();
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            Log.e("TAG", results);
            String success_result = "";
            try {
                // An empty or non-JSON result throws JSONException, which is caught, so nothing is
                // deleted and the descriptions are resent on a later exit.
                JSONObject json_objects = new JSONObject(results);
                success_result = json_objects.getString("Status");
                if (success_result.equalsIgnoreCase("Success")) {
                    DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityFinalLatest.this);
                    databaseHandler.deleteStudent_desc();

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }


    private String generate_ten_digit_random_code() {
        // Math.random is in [0, 1), so the floored product lies in 0 to 8999999999, and adding
        // 1000000000 always gives ten digits. For example, 0.5 gives 1000000000 + 4500000000 =
        // 5500000000.
        long Number = 1000000000L + (long) Math.floor(Math.random() * 9E9);
        String randomNumber = String.valueOf(Number);
        return randomNumber;
    }


    /**
     * Posts one interactive usage report. Its reply flags the local row matching random_id1 as
     * sent, and errors are ignored.
     */
    private void sendchartdata(final String standard, final String subject, final String interactive_module_count, final String chapter, final String video, final String total_module_count, final String video_watch_percentage, final String board, final String user_name, final String book_name, final String book_board_name, final String mode, final String random_id1) {

        StringRequest strreq = new StringRequest(Request.Method.POST, "https://www.edu-host.example/api/user_app/18_11_2016/student_chart_data_with_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);

                DatabaseHandler databaseHandler = new DatabaseHandler(LiveVideoActivityFinalLatest.this);
                databaseHandler.updateStudentInteractiveUsage(random_id1, "1");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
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
                // The customer name is read at the moment Volley builds the request body.
                params.put("customer_name", AppPreference.getCustomerName(getApplicationContext()));
                return params;
            }
        };
        strreq.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(strreq);

    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false and leaving the
     * rest in place. A null or missing path returns false.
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
            // A directory can only be deleted once it is empty, which is why its children are
            // removed first.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

}
