/*
 * Fetches a zip archive of filter images from the URL in the filter_images_url setting and writes
 * its files into filter_images under the app's files folder. getFilterImage reads that same folder
 * back as a sorted list of paths. downloadFilterImage checks for a network, then hands the URL to
 * DownloadTask. DownloadTask runs its steps in AsyncTask order: it shows the optional dialog,
 * downloads and unzips off the main thread, forwards percentages, and finally dismisses the dialog
 * and calls exactly one listener method. Its result code picks that method.
 */
package com.km.photoeditorlive.downloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.km.photoeditorlive.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the zip archive of filter images named by the filter_images_url setting and keeps its
 * images in the app's own files folder.
 */
public class FilterEffectImageDownloader {

  /**
   * onNetworkProblem comes either straight from downloadFilterImage, on the caller's thread, when
   * there is no network, or later from onPostExecute when the server can't be reached.
   */
  public interface DownloadListener {
    void onNetworkProblem();

    /** Called on the main thread with the folder that holds the images. */
    void onFileDownloaded(String filePath);

    /** The percentage of the archive received so far. */
    void onDownloadProgressUpdate(int progress);

    void onDownloadFailed();
  }

  /**
   * Codes that doInBackground returns and onPostExecute maps to a listener call.
   */
  private static final int RESULT_DOWNLOADED = 0;
  private static final int RESULT_NETWORK_PROBLEM = 1;
  private static final int RESULT_FAILED = 2;

  /**
   * The one location shared by download and lookup, so the images written are exactly the ones
   * getFilterImage lists.
   */
  private static File getFolder(Context context) {
    return new File(context.getFilesDir(), "filter_images");
  }

  /**
   * The paths of the stored filter images, sorted, or null when there are none.
   */
  public String[] getFilterImage(Context context) {
    // listFiles gives null when the folder does not exist yet, and it counts every file present,
    // including files left from earlier downloads.
    File[] files = getFolder(context).listFiles();
    if (files == null || files.length == 0) {
      return null;
    }
    String[] paths = new String[files.length];
    for (int i = 0; i < files.length; i++) {
      paths[i] = files[i].getAbsolutePath();
    }
    // Sorting orders the paths by name, so the entries one.png, three.png and two.png come back in
    // that order.
    Arrays.sort(paths);
    return paths;
  }

  /**
   * Reports onNetworkProblem at once when there is no active network; otherwise downloads off the
   * main thread, showing the progress in a dialog on context when showProgress is set.
   */
  public void downloadFilterImage(final Context context, final DownloadListener listener, final boolean showProgress) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null || !networkInfo.isConnected()) {
      listener.onNetworkProblem();
      return;
    }
    // AsyncTask.execute passes the URL to doInBackground as urls[0].
    new DownloadTask(context, listener, showProgress).execute(context.getString(R.string.filter_images_url));
  }

  /**
   * The task is static, so it holds no reference to a downloader instance, only the context and
   * listener it was given.
   */
  private static class DownloadTask extends AsyncTask<String, Integer, Integer> {

    private final Context context;
    private final DownloadListener listener;
    private final boolean showProgress;
    /**
     * Stays null unless showProgress is set, which is why the later callbacks check for null.
     */
    private ProgressDialog progressDialog;

    DownloadTask(Context context, DownloadListener listener, boolean showProgress) {
      this.context = context;
      this.listener = listener;
      this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
      if (showProgress) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading filter images");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum of 100 matches the percentage scale that doInBackground publishes. Because
        // the dialog can't be cancelled, it stays up until onPostExecute dismisses it.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
      }
    }

    @Override
    protected Integer doInBackground(String... urls) {
      HttpURLConnection connection;
      int responseCode;
      try {
        connection = (HttpURLConnection) new URL(urls[0]).openConnection();
        // No answer at all means that the server can't be reached.
        responseCode = connection.getResponseCode();
      } catch (IOException e) {
        return RESULT_NETWORK_PROBLEM;
      }
      try {
        // A reply other than 200, such as 404, counts as a failure rather than a network problem.
        // The finally block still disconnects.
        if (responseCode != HttpURLConnection.HTTP_OK) {
          return RESULT_FAILED;
        }
        // This is -1 when the server sends no Content-Length, and then no progress is published.
        // The 100L keeps the product in long so it can't overflow. For example, 1500 of 3000 bytes
        // gives 150000 / 3000 = 50.
        int length = connection.getContentLength();
        InputStream in = connection.getInputStream();
        // The whole archive is buffered in memory before anything is unzipped, so a read that
        // fails partway writes no files.
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
          archive.write(buffer, 0, n);
          if (length > 0) {
            publishProgress((int) (archive.size() * 100L / length));
          }
        }
        in.close();

        File folder = getFolder(context);
        // The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream below
        // throws and the task reports a failure.
        folder.mkdirs();
        int images = 0;
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive.toByteArray()));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
          if (entry.isDirectory()) {
            continue;
          }
          // Only the last segment of the entry name is kept, so a/b.png is written as b.png. Two
          // entries with the same last segment overwrite each other, yet both are counted in
          // images.
          try (FileOutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
            for (int n; (n = zip.read(buffer)) != -1; ) {
              out.write(buffer, 0, n);
            }
          }
          images++;
        }
        // An archive that is empty or holds only directories reports a failure, though the folder
        // may now exist empty.
        return images > 0 ? RESULT_DOWNLOADED : RESULT_FAILED;
      } catch (IOException e) {
        // A read or unzip error reports a failure. Files already written stay on disk.
        return RESULT_FAILED;
      } finally {
        connection.disconnect();
      }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
      if (progressDialog != null) {
        progressDialog.setProgress(progress[0]);
      }
      listener.onDownloadProgressUpdate(progress[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
      // The dialog is dismissed before the listener runs, so the listener sees it closed.
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      if (result == RESULT_DOWNLOADED) {
        // The listener receives the folder path, not the list of files; getFilterImage gives that
        // list.
        listener.onFileDownloaded(getFolder(context).getAbsolutePath());
      } else if (result == RESULT_NETWORK_PROBLEM) {
        listener.onNetworkProblem();
      } else {
        listener.onDownloadFailed();
      }
    }
  }
}
