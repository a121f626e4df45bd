package com.aldatro.android.smartschool.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.aldatro.android.smartschool.Activity.SmartSchoolMenuActivityFinal;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.Service.ForegroundService;
import com.aldatro.android.smartschool.database.DatabaseHandler;
import com.aldatro.android.smartschool.management.FragmentSetup;
import com.aldatro.android.smartschool.model.OfflineContentPathClass;
import com.aldatro.android.smartschool.model.zipModel;
import com.aldatro.android.smartschool.utils.AppPreference;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the zips that ClassListAdapter queued in the download table, one after another, with
 * ForegroundService running, and extracts each into the content folder
 * (Documents/MyFolder, where the offline players look). A row is done when extracted is 1; a row
 * with a zip_size has its zip on disk and only needs extracting. Pause keeps the part already
 * downloaded (path and uri in the preferences) and Resume asks the server for the rest. When every
 * row is extracted the folder is recorded as the content path of the class and as the base of the
 * offline XML reads.
 */
public class DownloadManagerFragment extends Fragment implements FragmentSetup {
    View view;
    Context context;
    TextView txtclassname, txtstatus, txtprogress, titleheader;
    ProgressBar progressdownload;
    Button btnpause;

    /**
     * The download that is running, so that the screen opened again follows it instead of
     * starting a second one.
     */
    static DownloadZipTask download_task;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.download_manager_fragment, container, false);
        context = getActivity();
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {
        txtclassname = (TextView) view.findViewById(R.id.txtclassname);
        txtstatus = (TextView) view.findViewById(R.id.txtstatus);
        txtprogress = (TextView) view.findViewById(R.id.txtprogress);
        progressdownload = (ProgressBar) view.findViewById(R.id.progressdownload);
        btnpause = (Button) view.findViewById(R.id.btnpause);
        titleheader = (TextView) ((SmartSchoolMenuActivityFinal) getActivity()).toolbar.findViewById(R.id.titleheader);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        titleheader.setText("Download Manager");
        txtclassname.setText("Class " + AppPreference.get_Current_download_class(context));
        btnpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause is only requested here; the screen changes when the task ends.
                if (isDownloadRunning()) {
                    // The download stops at its next block and then shows the paused state.
                    AppPreference.set_download_pause(context, true);
                    btnpause.setEnabled(false);
                    txtstatus.setText("Pausing...");
                } else {
                    startDownload();
                }
            }
        });

        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        List<zipModel> zipModels = databaseHandler.getDownloadData();
        boolean all_extracted = true;
        boolean paused_here = false;
        for (int i = 0; i < zipModels.size(); i++) {
            if (zipModels.get(i).getExtracted() != 1) {
                all_extracted = false;
                // A pause belongs to these rows only when the zip it stopped is one of them.
                if (zipModels.get(i).getDownload_url().equals(AppPreference.geturi(context))) {
                    paused_here = AppPreference.get_download_pause(context);
                }
            }
        }
        // Checked before all_extracted, which is also true for an empty list.
        if (zipModels.isEmpty()) {
            txtstatus.setText("Nothing to download");
            txtprogress.setText("");
            btnpause.setVisibility(View.GONE);
        } else if (all_extracted) {
            showCompleted();
        } else if (isDownloadRunning()) {
            download_task.fragment = this;
            showProgress(AppPreference.get_Progress(context), "Downloading...");
        } else if (paused_here) {
            showPaused();
        } else {
            // A new batch: the progress left by an earlier class no longer applies.
            AppPreference.set_Progress(context, 0);
            startDownload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the screen the task reports to clears the link, so a newer screen keeps it.
        if (download_task != null && download_task.fragment == this) {
            download_task.fragment = null;
        }
    }

    private boolean isDownloadRunning() {
        // The running flag lives in the preferences and outlives the process, while download_task
        // does not, so both are needed.
        return download_task != null && AppPreference.get_is_download_running(context) == 1;
    }

    private void startDownload() {
        // The task and the service outlive this fragment, so they get the application context.
        Context app_context = context.getApplicationContext();
        // Cleared first, otherwise the loop would stop at its first block.
        AppPreference.set_download_pause(app_context, false);
        AppPreference.set_is_download_running(app_context, 1);
        // ContextCompat uses startForegroundService where the platform requires it, and
        // startService before that.
        ContextCompat.startForegroundService(app_context, new Intent(app_context, ForegroundService.class));
        showProgress(AppPreference.get_Progress(context), "Downloading...");
        download_task = new DownloadZipTask(app_context);
        download_task.fragment = this;
        // Not on the serial executor: a long download must not hold up the app's other tasks.
        download_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void showProgress(int progress, String status) {
        progressdownload.setProgress(progress);
        txtprogress.setText(progress + "%");
        txtstatus.setText(status);
        btnpause.setVisibility(View.VISIBLE);
        // Kept disabled while a pause is pending, so it cannot be requested twice.
        btnpause.setEnabled(!AppPreference.get_download_pause(context));
        btnpause.setText("Pause");
    }

    void showPaused() {
        int progress = AppPreference.get_Progress(context);
        progressdownload.setProgress(progress);
        txtprogress.setText(progress + "%");
        txtstatus.setText("Paused");
        btnpause.setVisibility(View.VISIBLE);
        btnpause.setEnabled(true);
        btnpause.setText("Resume");
    }

    void showFailed() {
        txtstatus.setText("Download failed. Please check your connection and try again.");
        btnpause.setVisibility(View.VISIBLE);
        btnpause.setEnabled(true);
        btnpause.setText("Resume");
    }

    void showCompleted() {
        progressdownload.setProgress(100);
        txtprogress.setText("100%");
        txtstatus.setText("Content downloaded");
        btnpause.setVisibility(View.GONE);
    }

    /**
     * The folder the zips are extracted into. The offline HTML player reads modules from
     * MyFolder/&lt;folder&gt;/index.html under the public Documents folder.
     */
    static File getContentFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "MyFolder");
    }

    /**
     * Downloads and extracts the pending rows in table order. The result is "done", "paused" or
     * "failed". Progress values are the percentage, the 1-based zip number, the zip count and 0
     * while downloading or 1 while extracting.
     */
    static class DownloadZipTask extends AsyncTask<Void, Integer, String> {
        Context context;
        /**
         * The screen to update, or null while none is shown; every use checks it.
         */
        DownloadManagerFragment fragment;
        DatabaseHandler databaseHandler;
        /**
         * Taken from each row in turn, so the last row names the class that is recorded; all rows
         * are treated as one class.
         */
        String class_name = "";
        /**
         * Bytes of the zips already downloaded in this class.
         */
        long done_bytes = 0;

        DownloadZipTask(Context context) {
            this.context = context;
            databaseHandler = new DatabaseHandler(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // If the folder cannot be made, writing the zip throws and the result is "failed".
            File content_folder = getContentFolder();
            content_folder.mkdirs();
            List<zipModel> zipModels = databaseHandler.getDownloadData();
            for (int i = 0; i < zipModels.size(); i++) {
                zipModel zip = zipModels.get(i);
                class_name = zip.getClass_name();
                if (zip.getExtracted() == 1) {
                    // Finished rows count toward done_bytes, so byte progress includes them.
                    done_bytes = done_bytes + zip.getZip_size();
                    continue;
                }
                File zip_file = new File(content_folder, zip.getZip_name() + ".zip");
                try {
                    // A size of 0 means the zip never finished. A row with a size but no file is
                    // downloaded again; a row with both is only extracted.
                    if (zip.getZip_size() == 0 || !zip_file.exists()) {
                        if (!download(zip, zip_file)) {
                            // download returns false only for a pause; errors arrive as
                            // IOException.
                            return "paused";
                        }
                    }
                    done_bytes = done_bytes + zip.getZip_size();
                    AppPreference.set_update_content_length(context, done_bytes);
                    extract(zip, zip_file, content_folder);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clears the extract flag in case extract threw partway through.
                    AppPreference.set_is_extract_running(context, 0);
                    return "failed";
                }
            }
            return "done";
        }

        /**
         * Downloads one zip into zip_file. Returns false when a pause stopped it; the part already
         * written stays and is continued with a Range request next time.
         */
        private boolean download(zipModel zip, File zip_file) throws IOException {
            long start = 0;
            // A download resumes only when the stored uri is this zip and part of it is on disk.
            if (zip.getDownload_url().equals(AppPreference.geturi(context)) && zip_file.exists()) {
                start = zip_file.length();
            }
            // Stored before connecting, so a pause from now on belongs to this zip.
            AppPreference.seturi(context, zip.getDownload_url());
            AppPreference.setPath(context, zip_file.getAbsolutePath());

            HttpURLConnection connection = (HttpURLConnection) new URL(zip.getDownload_url()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // 206 means the Range was honoured; 200 means the whole body comes again; any other
            // code fails the run.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                if (code != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code + " for " + zip.getDownload_url());
                }
                // The whole file is sent again, so any earlier part is dropped.
                start = 0;
            }
            AppPreference.setPreviousByte(context, start);
            // The response length covers only the remaining bytes. With 3 MB on disk and 7 MB
            // sent, the length is 10 MB; an unknown length gives -1.
            long length = connection.getContentLength() > 0 ? start + connection.getContentLength() : -1;

            InputStream input = new BufferedInputStream(connection.getInputStream());
            // Appends only when resuming; otherwise the file is started again.
            OutputStream output = new FileOutputStream(zip_file, start > 0);
            byte[] buffer = new byte[8192];
            long downloaded = start;
            int last_progress = -1;
            int count;
            try {
                while ((count = input.read(buffer)) != -1) {
                    // Checked before each write, so a block already read is dropped. The next
                    // Range starts from the file length and asks for it again.
                    if (AppPreference.get_download_pause(context)) {
                        return false;
                    }
                    output.write(buffer, 0, count);
                    downloaded = downloaded + count;
                    AppPreference.setByte(context, downloaded);
                    int progress = progress(zip, downloaded, length);
                    // Published only when the percentage changes, so there are at most 101 updates
                    // per zip.
                    if (progress != last_progress) {
                        last_progress = progress;
                        AppPreference.set_Progress(context, progress);
                        publishProgress(progress, zip.getIndex_count(), zip.getTotal_zip_files(), 0);
                    }
                }
            } finally {
                output.close();
                input.close();
                connection.disconnect();
            }
            databaseHandler.UpdateDownload_data(zip.getId(), (int) downloaded);
            // The size marks the zip as fully downloaded for the loop and for later runs.
            zip.setZip_size((int) downloaded);
            return true;
        }

        /**
         * Overall percentage: by bytes when the class's total length is known, else by zips.
         */
        private int progress(zipModel zip, long downloaded, long length) {
            long total = AppPreference.get_total_content_length(context);
            long progress;
            if (total > 0) {
                // Total 200 MB, 50 MB done and 25 MB of this zip: (50 + 25) * 100 / 200 = 37.
                progress = (done_bytes + downloaded) * 100 / total;
            } else {
                long part = length > 0 ? downloaded * 100 / length : 0;
                // Zip 2 of 4, half downloaded: (100 + 50) / 4 = 37. The max with 1 avoids dividing
                // by zero when the zip count is 0.
                progress = ((zip.getIndex_count() - 1) * 100L + part) / Math.max(zip.getTotal_zip_files(), 1);
            }
            // Capped, since the bytes can exceed the recorded total.
            return (int) Math.min(progress, 100);
        }

        /**
         * Extracts the zip into the content folder with its own folder layout, records the row as
         * extracted with its output folder and deletes the zip.
         */
        private void extract(zipModel zip, File zip_file, File content_folder) throws IOException {
            AppPreference.set_is_extract_running(context, 1);
            // Extraction has no percentage of its own, so the last download percentage is shown
            // with step 1.
            publishProgress(AppPreference.get_Progress(context), zip.getIndex_count(), zip.getTotal_zip_files(), 1);
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip_file)));
            byte[] buffer = new byte[8192];
            long decompressed = 0;
            int count;
            try {
                ZipEntry entry;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    File out_file = new File(content_folder, entry.getName());
                    // The separator is appended so that a sibling folder whose name starts with
                    // "MyFolder" does not pass the prefix test.
                    if (!out_file.getCanonicalPath().startsWith(content_folder.getCanonicalPath() + File.separator)) {
                        // Entries that would land outside the content folder are not extracted.
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out_file.mkdirs();
                        continue;
                    }
                    // Entries can come before their folder entry, so the parent folders are made
                    // here.
                    out_file.getParentFile().mkdirs();
                    FileOutputStream output = new FileOutputStream(out_file);
                    try {
                        while ((count = zipInputStream.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                            decompressed = decompressed + count;
                        }
                    } finally {
                        output.close();
                    }
                    AppPreference.setDecompressByte(context, decompressed);
                }
            } finally {
                zipInputStream.close();
            }
            // The row is marked extracted before the zip is deleted; stopping in between leaves an
            // extra file, never an extracted row without content.
            databaseHandler.UpdateExtracted_data(zip.getId(), 1);
            databaseHandler.UpdatePath(zip.getId(), content_folder.getAbsolutePath());
            zip_file.delete();
            AppPreference.set_is_extract_running(context, 0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (fragment != null && fragment.isAdded()) {
                // values[3] is 0 while downloading and 1 while extracting.
                String step = values[3] == 0 ? "Downloading" : "Extracting";
                fragment.showProgress(values[0], step + " " + values[1] + " of " + values[2]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs for every result: the running flag is cleared and the service stops.
            AppPreference.set_is_download_running(context, 0);
            context.stopService(new Intent(context, ForegroundService.class));
            // Only "done" clears the uri and path. After a pause or failure they stay, so Resume
            // continues the same zip.
            if (result.equals("done")) {
                // Ends in "/" because the XML paths are appended to it directly.
                String content_path = getContentFolder().getAbsolutePath() + "/";
                // One content path per class: an earlier download of the class is replaced.
                databaseHandler.deleteContentPath(class_name);
                databaseHandler.addContentPath(new OfflineContentPathClass(AppPreference.getUserName(context),
                        AppPreference.getBoardname(context), class_name, content_path));
                AppPreference.setPathBase(context, content_path);
                AppPreference.setBasePathxml(context, content_path);
                AppPreference.set_is_download_links(context, false);
                AppPreference.set_download_pause(context, false);
                AppPreference.set_Progress(context, 100);
                AppPreference.seturi(context, "");
                AppPreference.setPath(context, "");
            }
            // A newer task may already have replaced this one; that task is left alone.
            if (download_task == this) {
                download_task = null;
            }
            if (fragment != null && fragment.isAdded()) {
                if (result.equals("done")) {
                    fragment.showCompleted();
                } else if (result.equals("paused")) {
                    fragment.showPaused();
                } else {
                    fragment.showFailed();
                }
            }
        }
    }
}
