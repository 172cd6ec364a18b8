/*
 * Downloads an addon's file over HTTP into a time-stamped zip in the given folder. The file's path
 * is recorded on the file object before the transfer starts. The caller's dialog is shown in
 * onPreExecute, gets percentage updates from the copy loop, and is closed from onPostExecute or
 * onCancelled. isCompleted is set before the dialog closes, so anything reacting to the close sees
 * the outcome.
 */
package com.belvarel.maps.Tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belvarel.maps.CatalogApplication;
import com.belvarel.maps.Models.ListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an addon's file into a folder while the dialog shows the progress. The dialog is
 * dismissed when the task ends, however it ends; its dismiss listener reads isCompleted.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Stays false after a cancel, because onCancelled does not set it.
     */
    public boolean isCompleted = false;

    private ProgressDialog progressDialog;
    private Activity activity;
    private ListItem.Addon.File file;
    private String dir;

    public DownloadTask(Context context, ProgressDialog progressDialog, Activity activity, ListItem.Addon.File file, String dir) {
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.file = file;
        this.dir = dir;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The millisecond timestamp gives each download its own name within dir.
        File target = new File(dir, "addon_" + System.currentTimeMillis() + ".zip");
        // Set before any network work, so cleanUp() can delete a partial file after a failed or
        // cancelled download.
        file.path = target.getAbsolutePath();

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(file.url).openConnection();

            // A non-200 answer returns before the output file is opened, so nothing is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                CatalogApplication.log("download", file.url + ": HTTP " + connection.getResponseCode());
                return false;
            }

            // This is -1 when the server sends no length. In that case no progress is published
            // and the dialog keeps the state the caller gave it.
            int length = connection.getContentLength();

            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;

                while ((count = in.read(buffer)) != -1) {
                    // Checked after every chunk that is read. On a cancel the partial file is left
                    // for cleanUp().
                    if (isCancelled()) {
                        return false;
                    }

                    total += count;
                    out.write(buffer, 0, count);

                    if (length > 0) {
                        // total is a long, so total * 100 does not overflow for large files. For
                        // example, 4096 of 16384 bytes publishes 25.
                        publishProgress((int) (total * 100 / length));
                    }
                }
            }

            return true;
        } catch (Exception e) {
            CatalogApplication.log("download", file.url + ": " + e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The first update turns the dialog into a determinate 0–100 bar.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean completed) {
        isCompleted = completed;
        dismiss();
    }

    @Override
    protected void onCancelled() {
        dismiss();
    }

    private void dismiss() {
        // Skips the call when the activity is finishing or the dialog is already closed, for
        // example after the user cancelled it.
        if (!activity.isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Deletes the downloaded file.
     */
    public void cleanUp() {
        // path is null only if doInBackground never reached the point where it is set.
        if (file.path != null) {
            new File(file.path).delete();
        }
    }
}
