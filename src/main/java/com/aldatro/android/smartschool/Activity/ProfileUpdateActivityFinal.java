/*
 * Shows the signed-in user's profile (email, school and city) for editing, and can replace the
 * profile picture with a new camera or gallery image. On start it loads the saved fields from the
 * server and the current picture by username. A new picture goes through camera or gallery, then
 * the crop screen, then EXIF rotation before it is shown. The update button checks the fields,
 * uploads the image first if one was chosen, and then posts the text fields. Text and image share
 * state through the fields: the path, the changed flag and the strings read when the button was
 * tapped.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.aldatro.android.smartschool.Croper.ImageCropActivity;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.staticfunction.Progress;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MultipartUtility;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProfileUpdateActivityFinal extends BaseActivityFinal implements View.OnClickListener{
    /**
     * Request codes for the gallery picker and the camera; the crop screen uses the literal 44.
     * onActivityResult tells the three results apart by these codes.
     */
    private static int RESULT_LOAD_IMAGE = 1,LOAD_CAMERA_RESULTS=11;
    ImageView edit;
    RippleView rectback;
    private CircularImageView imgprofile;
    /**
     * Path of the image to upload. It is empty until the camera or crop step sets it, and the
     * upload adds a file part only when it is non-empty.
     */
    String imagefilepath="";
    TextView txtheading;
    private AutoCompleteTextView txtCity;
    private String picturePath;
    private Uri fileUri;
    /**
     * Kept as a field because the camera result arrives in a later callback and still needs this
     * file's path.
     */
    private File photoFile;
    /**
     * Holds the bytes getFileDataFromDrawable returns for the rotated bitmap. The upload itself
     * reads the file at imagefilepath from disk.
     */
    byte[] imagebyte;
    String[] city;
    Button update;
    EditText emailtv,schooltv;
    /**
     * Read from the inputs when update is tapped and kept here, so the field update that follows a
     * finished image upload sends the same values.
     */
    String str_email="",str_school="",str_city="";
    /**
     * Set once a cropped image is shown and cleared after a successful upload. The update button
     * checks it to decide whether to upload the picture before sending the fields.
     */
    boolean isimagechanged=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        // Loaded before init because init builds the city dropdown adapter from this array, and
        // isValid checks typed text against it.
        city= getResources().getStringArray(R.array.city);
        init();
    }
    private void init(){
        edit=(ImageView)findViewById(R.id.edit);
        edit.setOnClickListener(this);
        rectback=(RippleView) findViewById(R.id.rectback);
        rectback.setOnClickListener(this);
        update=(Button) findViewById(R.id.update);
        update.setOnClickListener(this);
        imgprofile= (CircularImageView) findViewById(R.id.imgprofile);
        imgprofile.setOnClickListener(this);
        txtheading=(TextView)findViewById(R.id.txtheading);
        txtheading.setText("Edit Profile");
        txtCity = (AutoCompleteTextView) findViewById(R.id.txtCity);
        emailtv=(EditText)findViewById(R.id.emailtv);
        schooltv=(EditText)findViewById(R.id.schooltv);

        // The profile fields are fetched only when a network is available; otherwise the inputs
        // stay empty and an alert is shown.
        if (isNetworkAvailable(getApplicationContext())) {
            getProfile();
        } else {
            alert("No internet connection.");
        }
        // Loads the picture stored under the username, skipping both memory and network caches so
        // a newly uploaded picture is shown rather than a cached copy. The placeholder drawable
        // also stands in when loading fails.
        Picasso.with(getApplicationContext())
                .load("http://www.quizportal.example/app/quiz_engine/student/images/profile_pic/"+AppPreference.getUserName(getApplicationContext())+".jpg")
                .error(R.drawable.profile_placeholder)
                .placeholder(R.drawable.profile_placeholder)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(imgprofile);

        ArrayAdapter adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, city);
        txtCity.setAdapter(adapter);
        // With a threshold of 1, suggestions appear after the first typed character.
        txtCity.setThreshold(1);
    }
    // Returns true when the entered city is not one of the listed cities
    private boolean isValid(){
        boolean temp=true;


        // The match is exact and case-sensitive, so "pune" does not match "Pune". If the array is
        // empty, the method returns true and the city is treated as not listed.
        for(String item:city){
            if(item.equals(txtCity.getText().toString())){
                temp=false;
                break;
            }
            else{
                temp =true;
            }
        }
        return temp;
    }
    private void sendMessage(){
        // A local broadcast with the "profileupdate" action, seen only by receivers in this
        // process registered with LocalBroadcastManager. It is sent after a successful image
        // upload.
        Intent intent=new Intent("profileupdate");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    private void showOption(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Browse");
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                try {
                    // On IOException photoFile keeps its previous value (null on first use). The
                    // null checks below then skip launching the camera.
                    photoFile=createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent takePictureIntent = null;
                // fileUri is stored for galleryAddPic, which asks the media scanner to index this
                // file once the camera returns.
                if (photoFile != null) fileUri=Uri.fromFile(photoFile);
                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Continue only if the File was successfully created
                if (photoFile != null&&takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // With EXTRA_OUTPUT set, the camera writes the full image into photoFile
                    // rather than returning it in the result Intent. This is why the camera branch
                    // of onActivityResult does not read data.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));

                    startActivityForResult(takePictureIntent, LOAD_CAMERA_RESULTS);
                }
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Gallery",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                // The result comes back with RESULT_LOAD_IMAGE and a content Uri, which
                // onActivityResult turns into a file path.
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert=builder.create();
        alert.show();
    }
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Uses the shared public Pictures directory and creates it if missing, so the media
        // scanner broadcast can later make the photo visible to other apps.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Gallery result: the picked content Uri is queried for its DATA column to get a file
         // path, and that path is sent to the crop screen.
         if(requestCode == RESULT_LOAD_IMAGE && resultCode ==RESULT_OK && data != null){
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                cursor.close();





                Intent in1 = new Intent(ProfileUpdateActivityFinal.this, ImageCropActivity.class);
                in1.putExtra("ACTION",picturePath);
                // The crop screen returns under request code 44, which the last branch below
                // handles.
                startActivityForResult(in1, 44);



            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Unable to download.",Toast.LENGTH_SHORT).show();
            }
        }
        else if
                (requestCode == LOAD_CAMERA_RESULTS && resultCode == RESULT_OK) {
            // Camera result: the photo is registered with the media scanner and its path is sent
            // to the same crop screen as gallery images.
            galleryAddPic();
            imagefilepath=photoFile.getAbsolutePath();

            Intent in1 = new Intent(ProfileUpdateActivityFinal.this, ImageCropActivity.class);
            in1.putExtra("ACTION",imagefilepath);
            startActivityForResult(in1,44);
        }
        else if(requestCode==44 && resultCode == RESULT_OK){

            // The crop screen reports the cropped file's path in the "path" extra. That path
            // becomes the file uploaded later.
            imagefilepath = data.getStringExtra("path");
            int orientation = 1;
            int angle=0;
            try {

                ExifInterface exif = new ExifInterface(imagefilepath);
                // Maps EXIF orientation to a clockwise angle: ROTATE_90 gives 90, ROTATE_180 gives
                // 180, ROTATE_270 gives 270. Any other value, a missing tag, or an unreadable file
                // leaves the angle at 0.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,1);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90: {
                        angle = 90;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_180: {
                        angle = 180;
                        break;
                    }
                    case ExifInterface.ORIENTATION_ROTATE_270: {
                        angle = 270;
                        break;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            isimagechanged=true;


            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap bitmapx = BitmapFactory.decodeFile(imagefilepath);
            // The bitmap is redrawn with the rotation so the preview appears upright. Only the
            // preview and imagebyte get the rotated pixels; the file at imagefilepath is not
            // rewritten.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapx, 0, 0, bitmapx.getWidth(), bitmapx.getHeight(), matrix, true);

            imagebyte = getFileDataFromDrawable(getApplicationContext(),
                    rotatedBitmap);
            imgprofile.setImageBitmap(rotatedBitmap);


        }

    }
    private void galleryAddPic(){
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(fileUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The pencil icon and the picture itself both open the Camera/Gallery/Cancel chooser.
            case R.id.edit:
            case R.id.imgprofile:
                showOption();
                break;
            case R.id.rectback:
                onBackPressed();
                break;
            case R.id.update:
                str_email=emailtv.getText().toString();
                str_school=schooltv.getText().toString();
                str_city=txtCity.getText().toString();
                // Checks run in order and stop at the first failure, so only one error shows at a
                // time. For example, an empty email with an unknown city reports only the email.
                if(str_email.isEmpty()) {
                    emailtv.setError("Enter your Email");
                }
                else if(!isValidEmail(str_email)){
                    emailtv.setError("Enter valid Email");
                }
                else if(str_city.isEmpty()) {
                    txtCity.setError("Enter city name");
                }
                else if(isValid()){
                    txtCity.setError("Please select city from list");
                }
                else if(str_school.isEmpty()) {
                    schooltv.setError("Enter your school name");
                }
                else{

                    if (isNetworkAvailable(getApplicationContext())) {
                        // When a new image was chosen, only the upload starts here;
                        // UploadUserImage calls UpdateProfile itself after the server replies
                        // "done". Otherwise the fields are posted at once.
                        if(isimagechanged)
                            new UploadUserImage().execute();
                        else

                        UpdateProfile(str_email,str_school,str_city);
                        } else {
                        alert("No internet connection");
                    }
                  }
                break;
        }
    }

    public void showSnakebarLocal(String message){
        // Snackbar.make needs a view to attach to. With no focused view, the message is dropped
        // without being shown.
        if (getCurrentFocus() == null) {
            return;
        }
        // LENGTH_INDEFINITE keeps the bar visible until the Close action dismisses it.
        final Snackbar snackbar = Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.sky_blue));
        snackbar.setActionTextColor(Color.BLUE);
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.bluecolordark));
        Typeface font = Typeface.SANS_SERIF;
        textView.setTypeface(font);
        // The second setTypeface call replaces the first, so the text ends up bold.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        snackbar.show();

    }
    // Strips trailing spaces and line breaks from a server response
    @Override
    public String correct_returnstring(String value) {
        int i;
        do
        {
            // Drops one trailing space, \n or \r on each pass until another character is last. For
            // example "done\r\n " becomes "done", which the exact "done" checks below then match.
            i = value.length() - 1;
            String temp = value.charAt(i) + "";

            if(temp.equalsIgnoreCase(" ")  || temp.equalsIgnoreCase("\n") || temp.equalsIgnoreCase("\r"))
                value = value.substring(0, i);
            else
                break;
        }while(true);
        return value;
    }

    private void UpdateProfile(final String email_id,final String school_name,final String city)
    {
       final Progress pd = new Progress(this);
        pd.setCancelable(false);
        // Not cancelable, so the user cannot interact while the request runs. The response and
        // error callbacks both dismiss it.
        pd.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.coursehub.example/app/user_app/18_11_2016/change_details.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("REPONCECOURSSUBSCRIPTIN",""+response);

                        if (response != null) {

                            hideKeyboard();
                            if (pd != null) {
                                pd.dismiss();
                            }
                            try {
                                String fromserver = correct_returnstring(response);


                                // Server replies are compared as plain words after trimming:
                                // "done" means saved, a reply starting with "logout" signs the
                                // user out, and "not_found" or anything else shows an alert.
                                if (fromserver.equalsIgnoreCase("done")) {




                                    final CustomDialog dialog = new CustomDialog(ProfileUpdateActivityFinal.this);
                                    dialog.show();
                                    dialog.getTv_msg().setText("Successfully Updated");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            Intent smsIntent = new Intent();
                                            // The caller receives RESULT_OK and the image path in
                                            // "imagefilepath", which stays empty when no new
                                            // picture was chosen.
                                            smsIntent.putExtra("imagefilepath",imagefilepath);
                                            setResult(RESULT_OK,smsIntent);
                                            Log.i("profile,",imagefilepath);
                                           finish();
                                        }
                                    });
                                    // Runs as soon as the success dialog is shown, not when OK is
                                    // tapped. It stores the email read when update was tapped.
                                    AppPreference.setUserEmail(getApplicationContext(),str_email);
                                }
                               else if (fromserver.substring(0,6).equalsIgnoreCase("logout")) {

                                    LogOutApp();
                                }else if (fromserver.equalsIgnoreCase("not_found")) {
                                    alert("Could not get your details from server");

                                }
                                else {
                                    alert("There is some problem at our server. Please try again after sometime.");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        showSnakebarLocal("Please check internet connection");

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", AppPreference.getUserName(ProfileUpdateActivityFinal.this));
                // DEVICE_ID is inherited from BaseActivityFinal and is sent with the username to
                // identify the session.
                params.put("uuid",DEVICE_ID);
                params.put("school_name",school_name);
                params.put("email_id",email_id);
                params.put("city",city);

                return params;
            }
        };
        // Disables Volley's response cache so each save is sent to the server.
        postRequest.setShouldCache(false);
        MySingleton.getInstance(this).addToRequestQueue(postRequest);

    }
    private void alert(String msg) {
        final CustomDialog dialog = new CustomDialog(ProfileUpdateActivityFinal.this);
        dialog.show();
        dialog.getTv_msg().setText(msg);
        dialog.getLl_cancel().setVisibility(View.GONE);
        dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
private void getProfile(){
    final Progress pd = new Progress(this);
    pd.setCancelable(false);
    pd.show();

    StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.coursehub.example/app/user_app/18_11_2016/get_details.php",
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("","get profile "+response);
                    if (response != null) {

                        hideKeyboard();
                        if (pd != null) {
                            pd.dismiss();
                        }
                        try {
                            String fromserver = correct_returnstring(response);

                            // A reply beginning with "found" carries the three length-prefixed
                            // fields that parseresponse decodes. "not_found" leaves the inputs
                            // empty without an alert.
                            if (fromserver.substring(0,5).equalsIgnoreCase("found")) {
                                parseresponse(fromserver);
                            } else if (fromserver.substring(0,6).equalsIgnoreCase("logout")) {

                                LogOutApp();
                            }
                            else if (fromserver.equalsIgnoreCase("not_found")) {

                            }  else {
                                final CustomDialog dialog = new CustomDialog(ProfileUpdateActivityFinal.this);
                                dialog.show();
                                dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                dialog.getLl_cancel().setVisibility(View.GONE);
                                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
            new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    showSnakebarLocal("Please check internet connection");

                }
            }
    ) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", AppPreference.getUserName(ProfileUpdateActivityFinal.this));
            // Sends the same username and device id as UpdateProfile, with no other fields.
            params.put("uuid",DEVICE_ID);
            return params;
        }
    };
    postRequest.setShouldCache(false);
    MySingleton.getInstance(this).addToRequestQueue(postRequest);

}

   private void parseresponse(String msg){
       // "found" followed by email, school and city, each prefixed with a four-digit length
       int len_email,len_school,len_city;
       String str_email,str_city,str_school;

     // Worked example: "found0005abcde0003xyz0002pq" gives email "abcde", school "xyz" and city
     // "pq". Each four-digit prefix is read with parseInt and then removed before its field is
     // cut.
     String msgnew  =  msg.substring(5,msg.length());
       len_email=Integer.parseInt(msgnew.substring(0,4));
       msgnew=msgnew.substring(4,msgnew.length());
       str_email=msgnew.substring(0,len_email);
       msgnew=msgnew.substring(len_email,msgnew.length());
       len_school=Integer.parseInt(msgnew.substring(0,4));
       msgnew=msgnew.substring(4,msgnew.length());
       str_school=msgnew.substring(0,len_school);
       msgnew=msgnew.substring(len_school,msgnew.length());
       len_city=Integer.parseInt(msgnew.substring(0,4));
       msgnew=msgnew.substring(4,msgnew.length());
       str_city=msgnew.substring(0,len_city);
       msgnew=msgnew.substring(len_city,msgnew.length());
       // These are the method's local strings. The activity's str_email, str_school and str_city
       // fields are filled only when update is tapped.
       emailtv.setText(str_email);
       txtCity.setText(str_city);
       schooltv.setText(str_school);
   }
    class UploadUserImage extends AsyncTask<String, String, String> {
        /**
         * Created with the task, so the task must be constructed on the UI thread, as onClick
         * does.
         */
        ProgressDialog pd = new ProgressDialog(ProfileUpdateActivityFinal.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            try {
                String charset = "UTF-8";
                MultipartUtility multipart = new MultipartUtility("https://staging.quizportal.example/app/quiz_engine/student/images/upload_image_app.php", charset);


                multipart.addFormField("username",AppPreference.getUserName(ProfileUpdateActivityFinal.this));
                multipart.addFormField("password",AppPreference.getUserPass(getApplicationContext()));
                if (!imagefilepath.equals(""))
                {
                    multipart.addFilePart("Filedata", new File(imagefilepath));


                }


                List<String> response = multipart.finish();


                for (String line : response) {
                    result += line;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(pd!=null){
                pd.dismiss();
            }
            try {
                // Replies are matched without case: "unsuccessful" and "dberror" show their own
                // alerts, "invalid_access" signs the user out, and "done" continues to the field
                // update.
                if(s.equalsIgnoreCase("unsuccessful")) {
                    alert("Unsuccessful in uploading the file");
                }
                else  if(s.equalsIgnoreCase("dberror")) {
                    alert("Some DB error");
                }

                else if(s.equalsIgnoreCase("done")) {

                    // On "done", other parts of the app are notified of the new picture. The flag
                    // is cleared so a later tap does not upload again, and the fields saved at tap
                    // time are then posted.
                    sendMessage();
                   isimagechanged=false;
                   UpdateProfile(str_email,str_school,str_city);
                }
                else if (s.equalsIgnoreCase("invalid_access")) {
                    LogOutApp();
                }
                else {
                    alert("Unable to upload the picture. Please check internet connection and try again.");
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
