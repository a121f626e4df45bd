/*
 * Shows an HTML package stored on the device in a WebView and times how long the screen stays
 * open. A main-thread runnable keeps the elapsed time formatted as "m:ss" in the timer field while
 * the screen is open. On back press the session is saved to the local database, and an interactive
 * report row is added only when no matching row exists. When a prospect id is stored and the app
 * is online, each stored description row is posted as JSON to a remote activity endpoint by an
 * AsyncTask. The task's reply decides whether stored descriptions are cleared.
 */
package com.aldatro.android.smartschool.Activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.model.SaveStudentAppUsageDesc;
import com.aldatro.android.smartschool.model.SaveStudentDesc;
import com.aldatro.android.smartschool.model.SaveStudentInteractiveUsageReport;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that plays the local interactive content and records a usage session when the user leaves
 * through back.
 */
public class HTMLPlayerActivity extends BaseActivityFinal {

    WebView webViewvideo;
    Handler mHandler;
    String video_url;
    Runnable mRunnable;
    TextView txtheading;
    boolean isstart=true;

    /**
     * Milliseconds since startTime, recomputed on every timer run; onBackPressed adds it into
     * timeSwapBuff.
     */
    long timeInMilliseconds = 0L;

    /**
     * Time already banked before the current start; it is zero until onBackPressed adds to it.
     */
    long timeSwapBuff = 0L;

    /**
     * Banked time plus current elapsed time; the timer string is derived from this.
     */
    long updatedTime = 0L;
    /**
     * Taken from the uptime clock in onCreate, so time the device spends in deep sleep is not
     * counted.
     */
    private  long startTime = 0L;
    List<SaveStudentInteractiveUsageReport> saveStudentUsageReports = new ArrayList<>();
    /**
     * Created during field initialisation on the main thread, so posted runnables run on the UI
     * looper.
     */
    private Handler customHandler = new Handler();
    String label_heading;
    int positionval;
    String topic_name;
    RippleView rectback;
    /**
     * Set when a stored interactive report matches the current content; it blocks adding a second
     * row.
     */
    boolean isDuplicate = false;
    /**
     * Stays null until the runnable has run once; onBackPressed saves nothing to the usage tables
     * while it is null.
     */
    String timer;

    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;
            // Example: updatedTime 125400 gives secs 125, mins 2, secs 5, so timer becomes "2:05".
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timer = (""+mins + ":"
                    + String.format("%02d", secs));

            // Reposts itself with no delay, so it keeps running on the main looper until
            // removeCallbacks stops it.
            customHandler.postDelayed(this, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmlplayer);

        webViewvideo=(WebView)findViewById(R.id.webView);

        txtheading=(TextView)findViewById(R.id.txtheading);

        rectback = (RippleView)findViewById(R.id.rectback) ;

        // Missing extras give null strings, and position falls back to 0.
        label_heading=getIntent().getStringExtra("label_heading");
        topic_name=getIntent().getStringExtra("topic_name");
        positionval=getIntent().getIntExtra("position",0);

        // Example: topic "Algebra" and label "Quiz" show as "Algebra   Quiz".
        txtheading.setText(topic_name +"   "+label_heading );

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        webViewvideo.zoomIn();
        // Set before loadUrl so the client's progress dialog covers the first load and links open
        // in this view.
        webViewvideo.setWebViewClient(new AppWebViewClients());
        webViewvideo.getSettings().setJavaScriptEnabled(true);

        webViewvideo.getSettings().setJavaScriptEnabled(true);
        webViewvideo.clearHistory();
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        // This later call sets the final plugin state, ON_DEMAND.
        webViewvideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webViewvideo.clearFormData();
        webViewvideo.clearCache(true);
        webViewvideo.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");

        webViewvideo.getSettings().setBuiltInZoomControls(true);

        // Hide the on-screen zoom controls
        webViewvideo.getSettings().setDisplayZoomControls(false);

        String paths = AppPreference.getBase_Folder_name(HTMLPlayerActivity.this);

        webViewvideo.loadUrl("file://"+Environment.getExternalStorageDirectory()+"/MyFolder/"+paths +"/index.html");

        // Timing starts only after the page load has been requested.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting runnable so it does not keep running after the screen is gone.
        customHandler.removeCallbacks(updateTimerThread);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {



        // super runs first, so the activity is already finishing while the rest of this method
        // saves the session.
        super.onBackPressed();

        AppPreference.set_is_first_play(HTMLPlayerActivity.this, false);

        // Banks the last elapsed value; timer is not reformatted after this, so the saved time is
        // its last formatted value.
        timeSwapBuff += timeInMilliseconds;

        customHandler.removeCallbacks(updateTimerThread);

        String user_name = AppPreference.getUserName(HTMLPlayerActivity.this);
        String prospect_id = AppPreference.getProspect_Id(HTMLPlayerActivity.this);
        AppPreference.getUserName(HTMLPlayerActivity.this);

        String standard_name = AppPreference.getStandardname(HTMLPlayerActivity.this);
        String board_name = AppPreference.getBoardname(HTMLPlayerActivity.this);
        String subject_name = AppPreference.getSubject(HTMLPlayerActivity.this);
        String chapter_name = AppPreference.getChapter_name(HTMLPlayerActivity.this);
        String video_name = AppPreference.getVideo_name(HTMLPlayerActivity.this);
        String book_name = AppPreference.getBook_name(HTMLPlayerActivity.this);
        String book_board_name = AppPreference.getBook_board_name(HTMLPlayerActivity.this);
        // Null when the runnable never ran, which skips both the usage save and the remote send.
        String time = timer;
        String total_module_count = AppPreference.getTotal_module_count(HTMLPlayerActivity.this);
        AppPreference.getChapter_module_count(HTMLPlayerActivity.this);
        String interactive_count = AppPreference.getInteractive_count(HTMLPlayerActivity.this);
        String mode = "";
        // The mode string is stored in the report and is also part of the duplicate match below.
        if ((Boolean.valueOf(AppPreference.getOffline(HTMLPlayerActivity.this))) == true) {
            mode = "offline";
        } else {
            mode = "online";
        }

        String activityDateTime = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Full timestamp for the remote payload; the date-only value below goes into the app usage
        // row.
        activityDateTime = formatter.format(new Date(System.currentTimeMillis()));
        Date date = Calendar.getInstance().getTime();

        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(date);

        if (time != null) {

            SaveStudentAppUsageDesc saveStudentAppUsageDesc = new SaveStudentAppUsageDesc(today, time, subject_name, standard_name, board_name, user_name, book_name);
            // An app usage row is added on every back press that has a time, with no duplicate
            // check.
            new DatabaseHandler(HTMLPlayerActivity.this).addStudentappusagedesc(saveStudentAppUsageDesc);


            saveStudentUsageReports = (new DatabaseHandler(HTMLPlayerActivity.this)).getStudentInteractiveUsageReport();

            if (saveStudentUsageReports.size() > 0) {

                for (int i = 0; i < saveStudentUsageReports.size(); i++) {

                    // Subjects are stored as "subject,count", as built at 211, so only the text
                    // before the first comma is compared, e.g. "Physics,3" gives "Physics". All
                    // other fields are compared ignoring case.
                    if (AppPreference.getUserName(HTMLPlayerActivity.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getUser_name())
                            && AppPreference.getStandardname(HTMLPlayerActivity.this).equalsIgnoreCase(saveStudentUsageReports.get(i).getStandard_name())
                            && (saveStudentUsageReports.get(i).getSubject_name().substring(0, saveStudentUsageReports.get(i).getSubject_name().indexOf(","))).equalsIgnoreCase(AppPreference.getSubject(HTMLPlayerActivity.this))
                            && saveStudentUsageReports.get(i).getChapter_name().equalsIgnoreCase(AppPreference.getChapter_name(HTMLPlayerActivity.this))
                            && saveStudentUsageReports.get(i).getMedia_name().equalsIgnoreCase(video_name)
                            && saveStudentUsageReports.get(i).getBook_board_name().equalsIgnoreCase(book_board_name)
                            && saveStudentUsageReports.get(i).getBook_name().equalsIgnoreCase(book_name)
                            && saveStudentUsageReports.get(i).getMode().equalsIgnoreCase(mode)
                            )
                    {
                        isDuplicate = true;
                    }
                }

            }

            if (!isDuplicate) {


                // The subject is joined with the interactive count so later matching can split it
                // at the comma.
                SaveStudentInteractiveUsageReport saveStudentInteractiveUsageReport = new SaveStudentInteractiveUsageReport(standard_name, subject_name + "," + interactive_count, chapter_name, video_name, total_module_count, interactive_count, "100", board_name, user_name, book_name, book_board_name, mode);
                new DatabaseHandler(HTMLPlayerActivity.this).addStudentInteractiveUsageReport(saveStudentInteractiveUsageReport);

            }
        }



        // Remote reporting needs a stored prospect id that is not empty.
        if (prospect_id != null && !prospect_id.equals("") ) {
            if (time != null) {

                SaveStudentDesc saveStudentDesc = new SaveStudentDesc(standard_name, subject_name, chapter_name, video_name, time, board_name);
                // The new description is added before the table is read back, so earlier stored
                // rows are sent again with it.
                new DatabaseHandler(HTMLPlayerActivity.this).addStudentDesc(saveStudentDesc);


                List<SaveStudentDesc> studentDescList = (List<SaveStudentDesc>) (new DatabaseHandler(HTMLPlayerActivity.this)).getStudentDesc();

                if(studentDescList != null && studentDescList.size() > 0) {
                    for(int i=0; i<studentDescList.size() ; i++) {

                        JSONObject job = new JSONObject();
                        try {
                            job.put("SchemaName", "mx_Custom_1");
                            // Standard, subject, chapter, video and time are joined with commas
                            // into one custom field value.
                            job.put("Value", studentDescList.get(i).getStandard_name() + "," + studentDescList.get(i).getSubject_name() + ","
                                    + studentDescList.get(i).getChapter_name() + "," + studentDescList.get(i).getVideo_name() + "," + studentDescList.get(i).getTime());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONArray jsonArr = new JSONArray();
                        jsonArr.put(job);

                        JSONObject wsob = new JSONObject();
                        try {
                            wsob.put("RelatedProspectId", prospect_id);
                            wsob.put("ActivityEvent", 237);
                            wsob.put("ActivityNote", studentDescList.get(i).getStandard_name() + "," + studentDescList.get(i).getSubject_name() + "," + studentDescList.get(i).getChapter_name() + "," + studentDescList.get(i).getVideo_name() + "," + studentDescList.get(i).getTime() );
                            // Every entry sent in one back press carries the same timestamp.
                            wsob.put("ActivityDateTime", activityDateTime);
                            wsob.put("Fields", jsonArr);
                            Log.i("json", String.valueOf(wsob));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.i("Timer", time);

                        // In offline mode nothing is posted, and stored rows stay in the table.
                        if (!AppPreference.getOffline(HTMLPlayerActivity.this)) {

                            // Starts one separate POST task per stored row, with the endpoint URL
                            // and the JSON body as the two arguments.
                            new SendDeviceDetails().execute(
                                    "https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY", wsob.toString());
                        }

                    }
                }
            }
        }

    }

    /**
     * Posts the JSON in data[1] to the URL in data[0] off the main thread and returns the raw
     * reply text.
     */
    private class SendDeviceDetails extends AsyncTask<String, Void, String> {


        protected String doInBackground(String... data) {
            Log.e("TAG", data[1]);
            String url = data[0];
            String stringUrl = url;
            // Stays empty if the request fails before any reply is read.
            String result = "";
            URL myFileUrl =null;
            HttpURLConnection connection=null;
            try {
                myFileUrl= new URL(stringUrl);
                connection =(HttpURLConnection) myFileUrl.openConnection();
                connection.setRequestMethod("POST");

                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                // Output must be enabled before connect so the body can be written.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.connect();
                //write
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(data[1].toString());
                wr.flush();
                wr.close();
                //read
                InputStream is = connection.getInputStream();
                InputStreamReader rd = new InputStreamReader(is);
                int c =0;
                // Reads the reply one char at a time with the platform default charset and appends
                // it to result.
                while((c = rd.read())!=-1){
                    result = result + (char)c;
                }
            }catch (Exception e) {
                // Any failure is caught here, and whatever was read so far is returned.
                e.printStackTrace();
            }finally{
                if(connection!=null)
                {
                    // The connection is released whether or not the request succeeded.
                    connection.disconnect();
                }
            }


            Log.e("TAG",result);

            return result.toString();
        }

        /**
         * Runs on the main thread. An empty or non-JSON reply throws JSONException, which is
         * caught, so nothing is deleted. deleteStudent_desc is called only when Status equals
         * "Success", ignoring case.
         */
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            Log.e("TAG",results);
            try {
                JSONObject jsonObject = new JSONObject(results);
                String messageStatus = jsonObject.getString("Status");
                if(messageStatus.equalsIgnoreCase("Success")) {

                    new DatabaseHandler(HTMLPlayerActivity.this).deleteStudent_desc();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Shows a progress dialog that cannot be cancelled from the moment this client is created
     * until a page finishes loading.
     */
    public class AppWebViewClients extends WebViewClient {

        final com.aldatro.android.smartschool.staticfunction.Progress pd = new com.aldatro.android.smartschool.staticfunction.Progress(HTMLPlayerActivity.this);
        public AppWebViewClients() {

            if(pd!=null){
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each navigated URL in the same WebView and returns true, so the link is not
            // handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The first finished page dismisses the dialog shown by the constructor.
            pd.dismiss();
        }
    }
}
