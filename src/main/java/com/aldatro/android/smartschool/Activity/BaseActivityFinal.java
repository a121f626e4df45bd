/*
 * Base activity that gives every screen a shared set of services: endpoint URL constants, a single
 * tracked progress dialog, snackbars and alerts, fragment swaps into one container, pie chart
 * setup, logout, server-time correction and parsing of the length-prefixed subscription response.
 * onCreate stores the activity as the context, initialises the database manager, reads the device
 * ID into the static DEVICE_ID and subscribes to connectivity changes. Whenever the network is
 * reported as reachable, saved viewing records are posted one by one through SendDeviceDetails and
 * then deleted locally. insert_subscriptions_of_user fills the static userSubscriptionList and
 * board_list, which other screens read. Both logout paths clear preferences and restart
 * MainActivityFinal as the only screen in a fresh task.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.database.DbManager;
import com.aldatro.android.smartschool.model.SaveStudentDesc;
import com.aldatro.android.smartschool.model.boardlist.BoardList;
import com.aldatro.android.smartschool.model.subscriptionlistmodel.UserSubscriptionList;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screens extend this class to inherit the helpers below; several of them depend on the context
 * field, which exists only after onCreate has run.
 */
public class BaseActivityFinal extends AppCompatActivity

{

    /**
     * Most endpoint constants below are built by appending a script name to this prefix, so
     * changing it moves all of them together; SETPROFILEIMAGE, IMAGEFILEPATH and the three lecture
     * APIs use their own full addresses instead.
     */
    public static final String BASE_URL = "https://www.learning-portal.example/app/user_app/18_11_2016/";
    public static final String SETPROFILEIMAGE = "https://staging.school-portal.example/app/quiz_engine/student/images/upload_image_app.php";
    public static final String REGISTER = BASE_URL + "sign_up_new.php";
    public static final String GETOTP = BASE_URL + "sign_up_otp.php";
    public static final String GETFORGOTPASSWORDOTP = BASE_URL + "forgot_password_otp.php";
    public static final String GETBOARDSTANDARD = BASE_URL + "get_courses_sign_up.php";
    public static final String LOGIN = BASE_URL + "user_login_4.php";
    public static final String LISTXML = BASE_URL + "list_xml.php";
    public static final String LISTXML2 = BASE_URL + "list_xml_2.php";
    public static final String GETTRANSACTIONID = BASE_URL + "paytm_app/get_transaction_id_2.php";
    public static final String GenerateChecksum = BASE_URL + "paytm_app/generateChecksum.php";
    public static final String VerifyChecksum = BASE_URL + "paytm_app/verifyChecksum.php";
    public static final String SaveTransaction = BASE_URL + "paytm_app/add_subscription_after_payment.php";
    public static final String GETUSERPROFILE = BASE_URL + "get_details.php";
    public static final String UPDATEUSERPROFILE = BASE_URL + "change_details.php";
    public static final String SETPASSWORD = BASE_URL + "forgot_password.php";
   public static final String GET_LIST_COURSE_SUBSCRIPTION = BASE_URL + "refresh_courses_3.php";
   public static final String REFRESH_MAIN = BASE_URL + "refresh_main.php";
    public static final String AddAccessCode = BASE_URL + "add_access_code.php";
    public static final String ADDMORETRIAL = BASE_URL + "add_more_free_trial.php";
    public  static final String requestDemo = BASE_URL + "request_demo.php";
    /**
     * getServerDate reads this endpoint with a GET and expects a JSON object whose "server_date"
     * field holds a count of seconds.
     */
    public static final String SERVER_DATE = BASE_URL+"current_server_date.php";
    /**
     * logoutSmartSchool POSTs the stored username and DEVICE_ID here and looks for a "done" or
     * "not_found" prefix in the reply.
     */
    public static final String LOGOUT = BASE_URL +"logout.php";
    public static final String Offline_Mode = BASE_URL +"Offline.php";

   public static final String upcoming_lectures_api = "https://www.learning-portal.example/test/upcoming_lectures";
    public static final String complete_lectures_api = "https://www.learning-portal.example/test/completed_lectures";
    public static final String live_lecture_api = "https://www.learning-portal.example/test/live_lecture";
    public static final String Get_Audio_Tracks = BASE_URL + "audio_track1.php";

    //ASSESSMENT CODE
    public static final String IMAGEFILEPATH = "https://www.school-portal.example/app/quiz_engine/student/images/profile_pic/";
    public static final String SYNC_FROM_SERVER = BASE_URL + "quiz_engine_app/sync_from_server.php";
    public static final String SYNC_TO_SERVER = BASE_URL + "quiz_engine_app/sync_to_server.php";
    public static final String LIST_ASSESSSMENT_SUBJECTS = BASE_URL + "quiz_engine_app/subject.php";
    public static final String LIST_ASSESSSMENT_CHAPTERS = BASE_URL + "quiz_engine_app/chapter.php";
    public static final String LIST_ASSESSSMENT_GET_QUESTIONS = BASE_URL + "quiz_engine_app/get_questions.php";

    /**
     * Stays null until insert_subscriptions_of_user gets a "found" response; after that it is
     * replaced by a new sorted list with one entry per distinct allowed board name, so code
     * holding the old reference keeps the old contents.
     */
    public static List<BoardList> board_list = null;
    /*Paytm Loaded*/
    String callback;
    String website,Industrytypeid,channelid;
    /* Set the mID provided by paytm*/
    String MID = "YOUR_PAYTM_MID";

    /**
     * Assigned in onCreate; showSnakebar, showAlert, getDeviceID and both logout paths use it, so
     * they must not run before onCreate.
     */
    private Context context = null;
    /**
     * Holds the connectivity subscription made in onCreate so that onDestroy can dispose it and
     * stop the callback once the screen is gone.
     */
    private Disposable connectivityDisposable;
    LinearLayout loadingIndicatorView;

    /**
     * Fills the gateway request fields with fixed values before any lifecycle method runs.
     */
    public BaseActivityFinal() {
        super();
        this.channelid = "WAP";
        this.Industrytypeid = "Retail109";
        this.website = "SmaEduWAP";
        this.callback = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
        // Set before onCreate, so a subclass's field initializer already gets this screen.
        instance = this;
    }

    /**
     * Each new instance overwrites this field, so getInstance returns the most recently
     * constructed screen, which is not necessarily the one in front.
     */
    private static BaseActivityFinal instance;
    /**
     * The one dialog tracked by startProgress and dismissProgress; dialogs created locally in the
     * network methods are not stored here.
     */
    Progress progress;

    public static BaseActivityFinal getInstance() {
        return instance;
    }

    /**
     * Dismisses any earlier tracked dialog first, so only one is tracked at a time;
     * setCancelable(false) stops the user from dismissing it with Back, so every caller must end
     * with dismissProgress.
     */
    public void startProgress(Context context) {
        dismissProgress();
        progress = new Progress(context);
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Can be called when nothing is showing; the field is cleared in every case, so a second call
     * does nothing.
     */
    public void dismissProgress() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        progress = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// Must come before getDeviceID below, because that method reads the content resolver through this
// field.
context=BaseActivityFinal.this;
        // Uses the application context, so the database manager does not keep a reference to this
        // activity.
        DbManager.initializeInstance(new DatabaseHandler(getApplicationContext()));
        // Stored statically so that the logout request can send it as "uuid" without an activity
        // reference.
        DEVICE_ID=   getDeviceID();
        // Subscribes for the life of this activity. Each time connectivity is reported as available,
        // it flushes the locally saved viewing records to the activity endpoint, one POST per
        // record.
        connectivityDisposable = ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // True when ReactiveNetwork reports that the internet can be reached; false
                    // events do nothing.
                    if(aBoolean)
                    {
                        final DatabaseHandler db = new DatabaseHandler(BaseActivityFinal.this);
                        // Loads every viewing record saved while offline; they are all handled in
                        // this one pass.
                        List<SaveStudentDesc> saveStudentDescs = db.getStudentDesc();
String id=  AppPreference.getProspect_Id(BaseActivityFinal.this);

                        // The timestamp is taken once, so every record sent in this pass carries
                        // the same ActivityDateTime and not the time it was watched.
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String format = sdf.format(new Date(System.currentTimeMillis()));
                        // Records are posted only when a prospect id is stored and at least one
                        // record exists; otherwise the loop is skipped.
                        if(id!=null&&id!=""&&saveStudentDescs!=null&&saveStudentDescs.size()>0){
                            for(int i=0;i<saveStudentDescs.size();i++){
                                JSONObject jsonObject=new JSONObject();
                                try {
                                    jsonObject.put("RelatedProspectId",id);
                                    jsonObject.put("ActivityEvent",237);
                                    // Joins the five record fields with commas, for example
                                    // standard "8th", subject "Maths", chapter "Ratios", video
                                    // "Intro" and time "42" give "8th,Maths,Ratios,Intro,42".
                                    jsonObject.put("ActivityNote",saveStudentDescs.get(i).getStandard_name()+","+ saveStudentDescs.get(i).getSubject_name()+","+ saveStudentDescs.get(i).getChapter_name()+","+saveStudentDescs.get(i).getVideo_name()+","+  saveStudentDescs.get(i).getTime());
                                    jsonObject.put("ActivityDateTime",format);
                                   Log.i("json", String.valueOf(jsonObject));

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                // A new task is created for each record because an AsyncTask
                                // instance can be executed only once.
                                SendDeviceDetails sendDeviceDetails=new SendDeviceDetails();
                                // The first parameter is the target address and the second is the
                                // JSON body, matching how doInBackground reads params[0] and
                                // params[1].
                                sendDeviceDetails.execute("https://api-in21.leadsquared.com/v2/ProspectActivity.svc/Create?accessKey=YOUR_ACCESS_KEY&secretKey=YOUR_SECRET_KEY",jsonObject.toString());
                            }
                        }

                        // Runs right after the tasks are started, without waiting for their
                        // results, and also when nothing was sent, so stored records are removed
                        // on every reachable event.
                        db.deleteStudent_desc();

                    }
                });
    }

    /**
     * Sends one JSON POST off the main thread and hands the raw response text to onPostExecute;
     * any failure results in whatever text was read before it, which may be empty.
     */
    private class SendDeviceDetails extends AsyncTask<String,Void ,String>
    {

        @Override
        protected String doInBackground(String... params)
        {

            // Starts empty, so a failed connection returns "" instead of null, and onPostExecute
            // then receives text that is not JSON.
            String data = "";


            HttpURLConnection httpURLConnection = null;
            try {
                Log.e("TAG",params[1]);
                // params[0] must be a full http or https address, because the cast to
                // HttpURLConnection depends on it.
                httpURLConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept", "application/json");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);

                httpURLConnection.connect();

                // Writing the body after connect() is allowed because doOutput was set to true
                // before connecting.
                DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());

                os.writeBytes(params[1].toString());
                os.flush();
                os.close();
                InputStream inputStream = httpURLConnection.getInputStream();

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                // Reads one character at a time with the platform default charset until read()
                // returns -1 at the end of the stream.
                int inputStreamData = inputStreamReader.read();
                while (inputStreamData != -1) {
                    char current = (char) inputStreamData;
                    inputStreamData = inputStreamReader.read();
                    data += current;
                }
            } catch (Exception e) {
                // Every exception, including an HTTP error status raised by getInputStream, is
                // only logged, so the task returns the text collected so far.
                e.printStackTrace();
            } finally {
                // Runs whether or not the request succeeded, releasing the connection.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            Log.e("TAG",data);
            return data.toString();
        }

        @Override
        protected void onPostExecute(String aString)
        {
            super.onPostExecute(aString);
            Log.e("TAG",aString);
            try {
                // An empty or non-JSON response, for example after a failed request, throws
                // JSONException here, and that is only logged.
                JSONObject jsonObject=new JSONObject(aString);
                if(jsonObject.getString("Status").equalsIgnoreCase("Success")){


                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Accepts an optional minus sign, digits and an optional fraction with at least one digit:
     * "-3.5" and "42" match, while "3.", ".5" and "" do not; a null argument throws
     * NullPointerException.
     */
    public static boolean isNumeric(String str) {
        return str.matches( "-?\\d+(\\.\\d+)?" );  //match a number with optional '-' and decimal.
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The subscription is disposed before super.onDestroy so that no connectivity callback
        // reaches a destroyed activity.
        if (connectivityDisposable != null && !connectivityDisposable.isDisposed())
            connectivityDisposable.dispose();
        super.onDestroy();
    }

    public void hideProgressBar() {
        dialog.dismiss();
    }
    /**
     * Compresses the bitmap to JPEG at quality 80 in memory and returns those bytes, for example
     * to use as an upload body.
     */
    public byte[] getFileDataFromDrawable(Context context, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public void startActivityWithAnimation(Intent i)
    {
        startActivity(i);
        // overridePendingTransition has to follow startActivity straight away to replace the
        // default transition.
        overridePendingTransition(R.anim.enter,R.anim.exit);
    }
    public void finishWithAnimation()
    {
        finish();
        // Uses the platform fade animations rather than the app's enter and exit animations used
        // when starting a screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    Dialog dialog;
    public void showSnakebar(String message)
    {
        // The snackbar needs a view to attach to, so when no view has focus the message is dropped
        // without notice.
        if(getCurrentFocus()==null)
            return;

        // LENGTH_INDEFINITE keeps the bar on screen until the Close action dismisses it.
        final Snackbar snackbar = Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Close", new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.sky_blue));

        snackbar.setActionTextColor(Color.WHITE);
        TextView textView = (TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context,R.color.white));
        textView.setTypeface(Typeface.SANS_SERIF);
        // This call replaces the typeface set on the line above, so the text ends up in the
        // default bold face.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        snackbar.show();
    }

    /**
     * The dialog cannot be cancelled, so the OK button is the only way to close it; it uses the
     * context field and needs onCreate to have run.
     */
    public void showAlert(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Overload for CharSequence; a String argument resolves to the static String overload below
     * instead, and both return false for null.
     */
    public boolean isValidEmail(CharSequence aEmail) {
        if(aEmail==null)
            return false;

        return Patterns.EMAIL_ADDRESS.matcher(aEmail).matches();
    }


    /**
     * Greedy conversion that depends on the LinkedHashMap keeping insertion order from largest to
     * smallest value; 1994 gives M, then CM leaves 94, XC leaves 4 and IV leaves 0, so the result
     * is "MCMXCIV"; zero or a negative number gives "".
     */
    public static  String RomanNumerals(int Int) {
        LinkedHashMap<String, Integer> roman_numerals = new LinkedHashMap<String, Integer>();
        roman_numerals.put("M", 1000);
        roman_numerals.put("CM", 900);
        roman_numerals.put("D", 500);
        roman_numerals.put("CD", 400);
        roman_numerals.put("C", 100);
        roman_numerals.put("XC", 90);
        roman_numerals.put("L", 50);
        roman_numerals.put("XL", 40);
        roman_numerals.put("X", 10);
        roman_numerals.put("IX", 9);
        roman_numerals.put("V", 5);
        roman_numerals.put("IV", 4);
        roman_numerals.put("I", 1);
        String res = "";
        for(Map.Entry<String, Integer> entry : roman_numerals.entrySet()){
            // Counts how many times this symbol fits into what remains; the remainder on the line
            // below is passed on to the smaller symbols.
            int matches = Int/entry.getValue();
            res += repeat(entry.getKey(), matches);
            Int = Int % entry.getValue();
        }
        return res;
    }
    /**
     * Returns null for a null string and "" when n is zero or negative, since the loop body never
     * runs.
     */
    public static String repeat(String s, int n) {
        if(s == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for(int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Branch order matters, because CheckBox and EditText are both subclasses of TextView and
     * would otherwise fall into the last branch; views of any other type get no message.
     */
    public void errorMsg(String aErrorStr, View aView) {


        if(aView instanceof EditText)
        {
            EditText view= (EditText) aView;
            // EditText shows the message as its built-in error bubble; the other view types get a
            // short snackbar instead.
            view.setError(aErrorStr);
            view.requestFocus();
        }
        else if(aView instanceof RadioGroup)
        {
            View view= (View) aView;
            view.requestFocus();
            Snackbar.make(view, aErrorStr, Snackbar.LENGTH_SHORT).show();
        }
        else if(aView instanceof Spinner)
        {

            Spinner view = (Spinner)aView;
            view.requestFocus();
            Snackbar.make(view, aErrorStr, Snackbar.LENGTH_SHORT).show();
        }
        else if(aView instanceof CheckBox)
        {
            CheckBox view = (CheckBox)aView;
            view.requestFocus();
            Snackbar.make(view, aErrorStr, Snackbar.LENGTH_SHORT).show();
        }
        else if(aView instanceof TextView)
        {
            TextView view = (TextView) aView;
            view.requestFocus();
            Snackbar.make(view, aErrorStr, Snackbar.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns false for null or "" before the pattern is tried.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Returns true only when a Wi-Fi or mobile network is both connected and available; other
     * network types are ignored, and a null info array gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                    if (ni.isConnected() && ni.isAvailable())
                        haveConnectedWifi = true;
                if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                    if (ni.isConnected() && ni.isAvailable())
                        haveConnectedMobile = true;
            }
            if (haveConnectedWifi || haveConnectedMobile)
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Swaps the fragment in the content_smartschool container, so the host layout must contain
     * that id; adding to the back stack lets Back restore the previous fragment.
     */
    public void replaceFragmentwithbackstack(Fragment aFragment)
    {
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // but then the change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.content_smartschool, aFragment).addToBackStack(null).commitAllowingStateLoss();
    }
    /**
     * Same swap without a back stack entry, so Back leaves the screen instead of returning to the
     * previous fragment.
     */
    public void replaceFragment(Fragment aFragment)
    {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.content_smartschool, aFragment).commitAllowingStateLoss();
    }

    /**
     * A public palette of seven colours for other screens; drawPieChart does not use it.
     */
    public static int colours[] = {Color.parseColor("#e47501"), Color.parseColor("#59d863"), Color.parseColor("#facd31"), Color.parseColor("#ad5ce9"), Color.parseColor("#e56d6a"), Color.parseColor("#20d9fb"), Color.parseColor("#303F9F")};
    /**
     * drawPieChart overwrites this array on each call outside its three-value branch, so it holds
     * whichever palette was used last.
     */
    static int COLORS[] = new int[]{Color.parseColor("#1CBD72"), Color.parseColor("#1435B0"), Color.parseColor("#DC5657")};

    /**
     * Appends one slice to the dataset and one series renderer to the chart renderer for each
     * value, and the two must stay in step because the chart pairs them by position; slices are
     * added, not replaced, so each call needs a fresh dataset and renderer.
     */
    public void drawPieChart(GraphicalView lineGraphView, DefaultRenderer graphicRenderer, CategorySeries lineGraphDataset, double[] dataValue, String[] stringValue) {
        graphicRenderer.setApplyBackgroundColor(true);
        graphicRenderer.setBackgroundColor(0);
        graphicRenderer.setChartTitleTextSize(20);
        graphicRenderer.setChartTitle("Test Review");
        graphicRenderer.setLabelsTextSize(20);
        graphicRenderer.setLabelsColor(Color.WHITE);
        graphicRenderer.setMargins(new int[]{20, 30, 15, 0});
        graphicRenderer.setZoomButtonsVisible(false);
        graphicRenderer.setZoomEnabled(false);
        graphicRenderer.setPanEnabled(false);
        graphicRenderer.setShowLegend(false);
        graphicRenderer.setDisplayValues(true);
        graphicRenderer.setShowLabels(false);
        ArrayList<Double> pieSectionValue = new ArrayList<>();
        ArrayList<String> pieSectionTitle = new ArrayList<>();
        ArrayList<Integer> clr = new ArrayList<>();

        // Exactly three values are read as correct, not attempted and incorrect, and stringValue
        // is not used; a value of zero or less is dropped together with its title and colour, so
        // {5, 0, 2} gives the slices "Correct 5.0" and "Incorrect 2.0".
        if (dataValue.length == 3) {
            for (int i = 0; i < dataValue.length; i++) {
                if (i == 0) {
                    if (dataValue[i] > 0.0) {
                        pieSectionValue.add(dataValue[i]);
                        clr.add(Color.parseColor("#1CBD72"));
                        pieSectionTitle.add("Correct");
                    }
                } else if (i == 1) {
                    if (dataValue[i] > 0.0) {
                        pieSectionValue.add(dataValue[i]);
                        clr.add(Color.parseColor("#1435B0"));
                        pieSectionTitle.add("Not Attempted");
                    }
                } else if (i == 2) {
                    if (dataValue[i] > 0.0) {
                        pieSectionValue.add(dataValue[i]);
                        clr.add(Color.parseColor("#DC5657"));
                        pieSectionTitle.add("Incorrect");
                    }
                }


            }

            // Walks the filtered lists, which have equal lengths because each accepted value adds
            // one entry to all three.
            for (int i = 0; i < pieSectionValue.size(); i++) {
                lineGraphDataset.add(pieSectionTitle.get(i) + " " + pieSectionValue.get(i), pieSectionValue.get(i));
                SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                renderer.setColor(clr.get(i));
                graphicRenderer.addSeriesRenderer(renderer);
            }
        } else {

            // For any other length, each label is stringValue[i] followed by the value, so
            // stringValue must be at least as long as dataValue.
            for (int i = 0; i < dataValue.length; i++) {
                lineGraphDataset.add(stringValue[i] + " " + dataValue[i], dataValue[i]);
                SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                // Two values take the first and third colours of the three-colour palette, so a
                // two-slice chart uses the colours of the first and last categories of the
                // three-value case.
                if(dataValue.length==2)
                {
                   COLORS = new int[]{Color.parseColor("#1CBD72"), Color.parseColor("#DC5657")};
                    renderer.setColor(COLORS[i]);
                }
                else {
                    COLORS = new int[]{Color.parseColor("#1CBD72"), Color.parseColor("#1435B0"), Color.parseColor("#DC5657")};
                    renderer.setColor(COLORS[i]);
                }

                graphicRenderer.addSeriesRenderer(renderer);
            }
        }
        // The view is optional; passing null only fills the dataset and renderer, for a view that
        // is created afterwards.
        if (lineGraphView != null)
            lineGraphView.repaint();


    }



    //Logout SmartSchool
public void LogOutApp() {
    JSONObject objParam = new JSONObject();
    try {
        objParam.put("ISLOGIN", "0");
    } catch (Exception e) {
        e.printStackTrace();
    }

    logoutSmartSchool();
}

    /**
     * Logs out locally without contacting the server: it clears preferences and restarts
     * MainActivityFinal as the only screen.
     */
    public  void LogOutAppOffline() {
        JSONObject objParam = new JSONObject();
        try {
            objParam.put("ISLOGIN", "0");

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppPreference.removePref(context);
        Intent intent = new Intent(context, MainActivityFinal.class);
        // These flags clear the whole back stack, so MainActivityFinal becomes the only screen after
        // logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithAnimation(intent);
    }


    /**
     * Empty until some screen's onCreate runs; logout sends whatever value it holds at that
     * moment.
     */
    public static  String DEVICE_ID="";
    /**
     * Reads the Settings.Secure ANDROID_ID through the context field, so it must not run before
     * that field is set in onCreate.
     */
    public String getDeviceID()
    {

       return  Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }
    /**
     * Shows its own non-cancellable progress dialog, POSTs the username and DEVICE_ID to LOGOUT,
     * and on a "done" or "not_found" reply clears preferences and restarts the main screen; any
     * other reply shows a server-problem dialog, and a network error shows a snackbar.
     */
    private void logoutSmartSchool() {
        hideKeyboard();
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest sr = new StringRequest(Request.Method.POST,LOGOUT, new Response.Listener<String>() {
            //This code is executed if the server responds, whether or not the response contains data.
            //The String 'response' contains the server's response.
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    hideKeyboard();
                    if (pd != null)
                        pd.dismiss();
                    try {
                        // Trailing spaces and line breaks are removed first, so a reply such as
                        // "done\r\n" still passes the prefix test.
                        response=correct_returnstring(response);
                        // The prefix test is case-insensitive; a reply shorter than the prefix
                        // makes substring throw, and the catch below only logs that, leaving the
                        // user on the current screen.
                        if (response.substring(0,4).equalsIgnoreCase("done")){
                            AppPreference.removePref(context);
                            Intent intent = new Intent(context, MainActivityFinal.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivityWithAnimation(intent);

                        } else if (response.substring(0,9).equalsIgnoreCase("not_found")){
                            AppPreference.removePref(context);
                            Intent intent = new Intent(context, MainActivityFinal.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivityWithAnimation(intent);
                        }

                        else {
                            final CustomDialog dialog = new CustomDialog(BaseActivityFinal.this);
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server. Please try after sometime.");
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
            public void onErrorResponse(VolleyError error) {
                if (pd != null)
                    pd.dismiss();
                    // Shown only when a view has focus, because showSnakebar returns early
                    // otherwise.
                    showSnakebar("Please check internet connection");
            }
        }) {
            // Volley sends this map as a form-encoded POST body.
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                if (TextUtils.isDigitsOnly(AppPreference.getUserName(BaseActivityFinal.this)))
                    MyData.put("username", AppPreference.getUserName(BaseActivityFinal.this));
                else
                MyData.put("username", AppPreference.getUserName(BaseActivityFinal.this));
                MyData.put("uuid", DEVICE_ID);
                return MyData;
            }
        };
        // Caching is turned off so that every logout actually reaches the server.
        sr.setShouldCache(false);
        // Requests go through the shared Volley queue; the response and error listeners run on the
        // main thread.
        MySingleton.getInstance(this).addToRequestQueue(sr);
    }
    /**
     * Repeatedly removes a trailing space, '\n' or '\r' and stops at the first other character, so
     * "ok \r\n" becomes "ok" while tabs are kept; an empty input, or one made only of these
     * characters, reaches charAt(-1) and throws StringIndexOutOfBoundsException.
     */
    public String correct_returnstring(String response) {
        String returnstring = response;
        while (true) {
            int lastposition = returnstring.length() - 1;
            String lastword = returnstring.charAt(lastposition) + "";
            if (lastword.equalsIgnoreCase(" ")) {
                returnstring = returnstring.substring(0, lastposition);
            } else if (lastword.equalsIgnoreCase("\n")) {
                returnstring = returnstring.substring(0, lastposition);
            } else if (lastword.equalsIgnoreCase("\r")) {
                returnstring = returnstring.substring(0, lastposition);
            } else {
                break;
            }
        }
        return returnstring;
    }


    /**
     * Shared by all screens; it is cleared and refilled on each call to
     * insert_subscriptions_of_user and can be reordered later by sortStandard.
     */
    public static List<UserSubscriptionList> userSubscriptionList = new ArrayList<>();
    /**
     * These fields act as scratch space for the parser; each record overwrites them, so after a
     * parse they hold the values of the last record read.
     */
    String board_name_local;
    String standard_name_local;
    String base_folder;
    String standard_code;
    String subject_code;


    /**
     * Entry point after login; it delegates to the parser, which fills both static lists.
     */
    public void prepare_for_login_view(String response) {
        insert_subscriptions_of_user(response);


    }

    /**
     * Parses "found", a four-digit width, a record count written in that many digits, and then for
     * each record eight fields, each written as a four-digit length followed by that many
     * characters: lifetime flag, expiry seconds, allowed flag, board name, standard name, base
     * folder, standard code and subject code; generate_size_string produces the same four-digit
     * prefixes.
     */
    private void insert_subscriptions_of_user(String response) {
        int count_subscription;
        String Parsechar;
        int Parsecount;
        // The list is cleared before the prefix check, so a rejected response also leaves it
        // empty.
        userSubscriptionList.clear();
        // A response shorter than five characters makes substring throw here, outside the try
        // block, so the exception reaches the caller.
        if (response.substring(0, 5).equalsIgnoreCase("found")) {
            response = response.substring(5, response.length());

            // For example "found00012..." gives a width of 1 from "0001", so the count is the
            // single digit "2" and two records follow.
            Parsecount = Integer.valueOf(response.substring(0, 4));
            response = response.substring(4, response.length());
            count_subscription = Integer.valueOf(response.substring(0, Parsecount));
            response = response.substring(Parsecount, response.length());
            try {
                for (int i = 0; i < count_subscription; i++) {
                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());
                    Parsechar = response.substring(0, Parsecount);
                    int isLifetime = Integer.valueOf(Parsechar);
                    response = response.substring(Parsecount, response.length());
                    //Valid till
                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());
                    Parsechar = response.substring(0, Parsecount);
                    String validTillnumber = Parsechar;
                    response = response.substring(Parsecount, response.length());
                    //valid tillString
                    Long milliSeconds = Long.valueOf(Parsechar);
                    String validTill;
                    // A lifetime flag of 1 replaces the date with "Unlimited", but validTillnumber
                    // still keeps the raw seconds.
                    if (isLifetime == 1) {
                        validTill = "Unlimited";
                    } else {
                        // new Date(0).getTime() is 0, so this is just seconds times 1000; for
                        // example 86400 seconds becomes 86,400,000 ms, and the Calendar reads it
                        // in the device's default time zone.
                        Long dr = (new Date(0).getTime()) + (milliSeconds) * 1000;
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(dr);
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        int hour = cal.get(Calendar.HOUR);
                        int minute = cal.get(Calendar.MINUTE);
                        int second = cal.get(Calendar.SECOND);
                        String s1 = (year + " Years " + month + " Month " + day + " Days " + hour + " Hours " + minute + " Minutes " + second + " Seconds ");
                        Date d = cal.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        System.out.println(sdf.format(d));
                        String toConvert = (sdf.format(d));
                        // Produces day, abbreviated month from returnMonth and year, so day 5 with
                        // month index 0 gives "5 Jan " followed by the year; Calendar months start
                        // at 0, which is what returnMonth expects.
                        validTill = day + " " + returnMonth(month) + " " +
                                +year;


                    }
                    //Is ALLOWED FOR THIS...
                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());
                    Parsechar = response.substring(0, Parsecount);
                    // A value of 0 marks a record as not allowed; such records stay in
                    // userSubscriptionList but are left out of board_list.
                    int isAllowed = Integer.valueOf(Parsechar);
                    response = response.substring(Parsecount, response.length());


                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());
                    Parsechar = response.substring(0, Parsecount);
                    board_name_local = Parsechar;
                    response = response.substring(Parsecount, response.length());

                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());
                    Parsechar = response.substring(0, Parsecount);
                    standard_name_local = Parsechar;
                    response = response.substring(Parsecount, response.length());

                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());
                    Parsechar = response.substring(0, Parsecount);
                    base_folder = Parsechar;
                    response = response.substring(Parsecount, response.length());

                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());
                    Parsechar = response.substring(0, Parsecount);
                    standard_code = Parsechar;
                    response = response.substring(Parsecount, response.length());
                    Parsecount = Integer.valueOf(response.substring(0, 4));
                    response = response.substring(4, response.length());

                    Parsechar = response.substring(0, Parsecount);
                    subject_code = Parsechar;
                    response = response.substring(Parsecount, response.length());
                    // One model is created per record, so the list keeps every subscription,
                    // including duplicates and records that are not allowed.
                    UserSubscriptionList subscriptionModel = new UserSubscriptionList();
                    subscriptionModel.setIsLifetime(isLifetime);
                    subscriptionModel.setValidTill(validTill);
                    subscriptionModel.setIsAllowed(isAllowed);
                    subscriptionModel.setBoardName(board_name_local);
                    subscriptionModel.setStandardName(standard_name_local);
                    subscriptionModel.setBaseFolder(base_folder);
                    subscriptionModel.setStandardCode(standard_code);
                    subscriptionModel.setValidTillnumber(validTillnumber);
                    subscriptionModel.setSubjectCode(subject_code);
                    userSubscriptionList.add(subscriptionModel);

                }
            } catch (Exception e) {
                // Any parse failure, such as a bad number or a string that ends too early,
                // triggers a server logout; records parsed before the failure remain and are still
                // sorted and grouped below.
                logoutSmartSchool();
                e.printStackTrace();
            }
            // Uses UserSubscriptionList's natural ordering, and that order decides which record
            // represents each board below.
            Collections.sort(userSubscriptionList);

            // board_list is replaced on each successful parse, never cleared in place.
            board_list = new ArrayList<>();

            for (int i = 0; i < userSubscriptionList.size(); i++) {
                if (userSubscriptionList.get(i).getIsAllowed() != 0) {
                    UserSubscriptionList current_model = userSubscriptionList.get(i);
                    boolean is_present = false;

                    // Checks only the earlier allowed records, so the first allowed record in
                    // sorted order wins for each board name, compared case-insensitively; with
                    // allowed records A (board X), B (board x) and C (board Y), board_list gets X
                    // from A and Y from C.
                    for (int j = 0; j < i; j++) {
                        UserSubscriptionList earlier_model = userSubscriptionList.get(j);

                        if (earlier_model.getIsAllowed() != 0 && earlier_model.getBoardName().equalsIgnoreCase(current_model.getBoardName())) {
                            is_present = true;
                        }
                    }
                    if (!is_present) {
                        // The board entry copies the base folder, standard and subject of that
                        // first record only; later records with the same board add nothing.
                        BoardList boardList = new BoardList();
                        boardList.setBoardName(userSubscriptionList.get(i).getBoardName());
                        boardList.setBaseFolder(userSubscriptionList.get(i).getBaseFolder());
                        boardList.setStandard_name(userSubscriptionList.get(i).getStandardName());
                        boardList.setStandard_code(userSubscriptionList.get(i).getStandardCode());
                        boardList.setSubject_code(userSubscriptionList.get(i).getSubjectCode());
                        board_list.add(boardList);
                    }
                }
            }
            Collections.sort(board_list);
            int size = board_list.size();
        } else {
            // Shown when the reply does not start with "found"; userSubscriptionList is already
            // empty by this point, while board_list keeps its previous value.
            final CustomDialog dialog = new CustomDialog(BaseActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("There is some problem in the received subscription list");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }
    }

    /**
     * Maps a standard name, ignoring case, to a key: "NURSERY", "LKG" and "UKG" give "KG", "1st"
     * to "12th" give the ordinal words, and anything else gives ""; the result, including "", is
     * saved as the current class, and a null argument throws.
     */
    public  String return_current_class_key(String current_class) {
        String return_string = "";
        if (current_class.equalsIgnoreCase("NURSERY") || current_class.equalsIgnoreCase("LKG")||current_class.equalsIgnoreCase("UKG")) {
            return_string = "KG";
        } else if (current_class.equalsIgnoreCase("1st")) {
            return_string = "first";
        } else if (current_class.equalsIgnoreCase("2nd")) {
            return_string = "second";
        } else if (current_class.equalsIgnoreCase("3rd")) {
            return_string = "third";
        } else if (current_class.equalsIgnoreCase("4th")) {
            return_string = "fourth";
        } else if (current_class.equalsIgnoreCase("5th")) {
            return_string = "fifth";
        } else if (current_class.equalsIgnoreCase("6th")) {
            return_string = "sixth";
        } else if (current_class.equalsIgnoreCase("7th")) {
            return_string = "seventh";
        } else if (current_class.equalsIgnoreCase("8th")) {
            return_string = "eighth";
        } else if (current_class.equalsIgnoreCase("9th")) {
            return_string = "ninth";
        } else if (current_class.equalsIgnoreCase("10th")) {
            return_string = "tenth";
        } else if (current_class.equalsIgnoreCase("11th")) {
            return_string = "eleventh";
        } else if (current_class.equalsIgnoreCase("12th")) {
            return_string = "twelfth";
        } else {
            return_string = "";
        }
        AppPreference.setCurrent_class(this, return_string);
        return return_string;
    }

    /**
     * Reorders userSubscriptionList in place by standard name, replacing the order set by the
     * parser.
     */
    public void sortStandard()
    {
        try {
            Collections.sort(userSubscriptionList, new Comparator<UserSubscriptionList>() {
                public int compare(UserSubscriptionList app1, UserSubscriptionList app2) {

                    String a1=app1.getStandardName();
                    String a2=app2.getStandardName();
                    // A name that is empty makes charAt(0) throw; the catch below only logs it, so
                    // the list may be left only partly sorted.
                    boolean first = Character.isDigit(a1.charAt(0));
                    boolean second = Character.isDigit(a2.charAt(0));

                    // Names that both start with digits are compared by their leading number, so
                    // "9th" comes before "10th" (9 - 10 is negative), whereas plain string order
                    // would put "10th" first.
                    if (first && second) {
                        String firstSTR ="";
                        String secondSTR ="";
                        for (int i = 0; i < a1.length(); i++) {
                            if (Character.isDigit(a1.charAt(i))) {
                                firstSTR = firstSTR+a1.charAt(i);
                            } else {
                                break;
                            }
                        }
                        for (int i = 0; i < a2.length(); i++) {
                            if (Character.isDigit(a2.charAt(i))) {
                                secondSTR = secondSTR+a2.charAt(i);
                            } else {
                                break;
                            }
                        }
                        return  Integer.valueOf(firstSTR)-Integer.valueOf(secondSTR);
                    }else if(!first && !second){

                        // When neither name starts with a digit, they are compared alphabetically,
                        // ignoring case.
                        return  a1.compareToIgnoreCase(a2);
                    }else if(first)
                    {
                        // A name starting with a digit sorts after one that does not, so "UKG"
                        // comes before "1st".
                        return  1;
                    }else
                    {
                        return  -1;
                    }

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the unsure-time flag is "1" and offline mode is on; the dialog cannot be
     * cancelled, and its Refresh button leads to getServerDate, which closes it after a successful
     * reply.
     */
    public void checkCurrentDate() {
        if (AppPreference.getIsUnsure(this).equalsIgnoreCase("1") && AppPreference.getOffline(this)) {
            final CustomDialog dialog = new CustomDialog(BaseActivityFinal.this);
            dialog.show();
            dialog.getTv_msg().setText("The system time has been modified. Press 'Refresh' button to correct this problem.");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getTv_OK().setText("Refresh");
            dialog.setCancelable(false);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network, a second dialog opens on top of the first, and the first
                    // stays open so Refresh can be tried again.
                    if(isNetworkAvailable(BaseActivityFinal.this)) {
                        getServerDate(dialog);
                    }else {
                        final CustomDialog dialog = new CustomDialog(BaseActivityFinal.this);
                        dialog.show();
                        dialog.getTv_msg().setText(BaseActivityFinal.this.getResources().getString(R.string.no_internet_error));
                        dialog.getLl_cancel().setVisibility(View.GONE);
                        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * Fetches the server's current time, stores it, and lets insertOffset compute the device clock
     * correction; the caller's dialog is dismissed only after the JSON parses, so after a network
     * error or a bad reply it stays open for another try.
     */
    public  void getServerDate(final CustomDialog dialog)
    {
        final Progress pd = new Progress(this);
        pd.setCancelable(false);
        pd.show();
        StringRequest sr = new StringRequest(Request.Method.GET, SERVER_DATE, new Response.Listener<String>() {
            //This code is executed if the server responds, whether or not the response contains data.
            //The String 'response' contains the server's response.
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", "response login " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String date = jsonObject.getString("server_date");
                    AppPreference.set_server_date(BaseActivityFinal.this,Long.valueOf(date));
                    // The offset is computed from the value read back from preferences, so it uses
                    // exactly what was stored.
                    Long server_date = AppPreference.get_server_date(BaseActivityFinal.this);
                    insertOffset(server_date);
                    dialog.dismiss();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (pd != null)
                    pd.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pd != null)
                    pd.dismiss();


            }
        }) {

        };
        // Caching is turned off, because a cached reply would give an out-of-date server time and
        // a wrong offset.
        sr.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(sr);
    }

    /**
     * The offset is server seconds minus device seconds; for example a server time of 1000500 and
     * a device time of 1000000 give +500, and the stored last system date equals the server time.
     */
    public void insertOffset(Long server_date)
    {
        Date current_date = new Date();
        Long system_date_sec = (current_date.getTime() / 1000);
        Long offset = server_date - system_date_sec;
        AppPreference.setOffset(this,offset);
        AppPreference.setLast_System_Date(this,system_date_sec + offset);
        // Setting the unsure flag to "0" means checkCurrentDate no longer shows the time dialog.
        AppPreference.setIsUnsure(this,"0");
        Log.i("Offset", String.valueOf(offset));
        Log.i("Last_System_Date", String.valueOf(system_date_sec + offset));
    }

    /**
     * Returns the length padded with zeros to four digits, so "hello" gives "0005" and a
     * 123-character string gives "0123"; this is the prefix format that
     * insert_subscriptions_of_user reads, and lengths of 10000 or more give five or more digits.
     */
    public String generate_size_string(String question_string) {
        String return_string = "";
        if (question_string.length() == 0) {
            return_string = "0000";
        } else if (question_string.length() <= 9) {
            return_string = "000" + question_string.length();
        } else if (question_string.length() <= 99) {
            return_string = "00" + question_string.length();
        } else if (question_string.length() <= 999) {
            return_string = "0" + question_string.length();
        } else {
            return_string = "" + question_string.length();
        }
        return return_string;
    }


    /**
     * Takes a 0-based Calendar month and returns its label, so 0 gives "Jan" and 11 gives "Dec";
     * any value outside 0 to 11 falls back to the starting value "Jan".
     */
    private String returnMonth(int month) {
        String returnMonth="Jan";
         if(month==0)
         {
             returnMonth="Jan";

         }
        else if(month==1)
        {
            returnMonth="Feb";
        }
        else if(month==2)
        {
            // Months 2 to 4 use full names while the others use three letters, so the labels
            // differ in length.
            returnMonth="March";
        }
        else if(month==3)
        {
            returnMonth="April";
        }
        else if(month==4)
        {
            returnMonth="May";
        }
        else if(month==5)
        {
            returnMonth="Jun";
        }
        else if(month==6)
        {
            returnMonth="Jul";
        }
        else if(month==7)
        {
            returnMonth="Aug";
        }
        else if(month==8)
        {
            returnMonth="Sep";
        }
        else if(month==9)
        {
            returnMonth="Oct";
        }
        else if(month==10)
        {
            returnMonth="Nov";
        }
        else if(month==11)
        {
            returnMonth="Dec";
        }
            return  returnMonth;
        }

}
