/*
 * Downloads an APK from a URL into a temporary file, then either opens the system installer on it
 * or shows a failure dialog. Both background entry points run downloadApk. It streams the body in
 * 128-byte chunks, adds each read to downloadedLength and posts one progress message per chunk to
 * DownloadProgressHandler, which reads downloadedLength and totalLength to update the dialog text.
 * downloadApk leaves its outcome in downloadSucceeded and tempFile, and onDownloadFinished reads
 * both afterwards, so completion handling must come after the download.
 */
package com.fentenix.pay.mobile.iapppaysecservice.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.PaySessionStarter;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ApkDownloadTask extends ProgressDialogTask {

    private String apkUrl;
    File tempFile;
    PaySessionStarter.SessionCallback listener;
    private boolean downloadSucceeded;
    private Handler progressHandler;
    long totalLength;
    long downloadedLength;
    static final int PROGRESS_CHANGED_MSG = 1;

    public ApkDownloadTask(Activity activity, String url) {
        super(activity, "已下载 0%");
        this.apkUrl = "http://mobile.yeepay.com/sdk/Android/YeepayClient.apk";
        this.apkUrl = url;
        this.downloadSucceeded = false;
        // Progress percentages are computed against this fixed total, because the length reported
        // by the connection is never read; the handler caps the displayed figure at 100.
        this.totalLength = 536072L;
        this.downloadedLength = 0L;
        this.progressHandler = new DownloadProgressHandler(this);
    }

    /**
     * Always returns null. Success or failure shows only in downloadSucceeded: any exception (bad
     * URL, connection or write error) leaves it false, and finally closes both streams.
     */
    private Void downloadApk() {
        InputStream stream = null;
        FileOutputStream fos = null;
        try {
            URL u = new URL(apkUrl);
            URLConnection conn = u.openConnection();
            conn.connect();

            stream = conn.getInputStream();
            if (stream != null) {
                int bytesRead = 0;
                // A new temp file is made for each download and kept after this method returns,
                // because the install intent later points at it.
                tempFile = File.createTempFile("yeepay", ".apk");
                fos = new FileOutputStream(tempFile);

                byte[] buf = new byte[128];
                do {
                    bytesRead = stream.read(buf);
                    downloadedLength += bytesRead;
                    if (bytesRead <= 0) {
                        break;
                    }
                    fos.write(buf, 0, bytesRead);
                    // Posts one message per written chunk, so a 536072-byte body gives 4189
                    // messages (4188 full 128-byte chunks plus one of 8 bytes).
                    progressHandler.sendMessage(progressHandler.obtainMessage(PROGRESS_CHANGED_MSG));
                } while (true);
                downloadSucceeded = true;
            } else {
                throw new RuntimeException("stream is null");
            }
        } catch (Exception e) {
            downloadSucceeded = false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    @Override
    protected final Void downloadInBackground() {
        return downloadApk();
    }

    public final void setListener(PaySessionStarter.SessionCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onDownloadFinished(Void nothing) {
        super.onDownloadFinished(nothing);
        if(downloadSucceeded) {
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            // The package-archive MIME type on a file URI lets the system route this view intent
            // to the package installer.
            install.setDataAndType(Uri.fromFile(tempFile),
                    "application/vnd.android.package-archive");
            activity.startActivity(install);
        } else {
            AlertDialogHelper dialog = new AlertDialogHelper(activity);
            // ResourceHelper is initialised with the activity before the string lookup, and the
            // dialog's button passes control to DownloadFailClickListener with this task.
            ResourceHelper.init(activity);
            dialog.setMessage(ResourceHelper.getString("pay_download_fail"))
                    .setPositiveListener(new DownloadFailClickListener(this)).show();
        }
    }

    /**
     * This override and downloadInBackground run the same download, and onPostExecute forwards to
     * onDownloadFinished, so either execution path ends the same way.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadApk();
    }

    @Override
    protected final void onPostExecute(Object result) {
        onDownloadFinished((Void) result);
    }
}
